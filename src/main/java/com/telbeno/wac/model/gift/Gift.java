package com.telbeno.wac.model.gift;

/** A welcome gift. */
public class Gift {
}
