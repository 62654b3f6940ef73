package com.telbeno.wac.model.review;

/** A review the user sent. */
public class Review {
}
