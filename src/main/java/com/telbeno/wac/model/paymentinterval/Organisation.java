package com.telbeno.wac.model.paymentinterval;

/** The organisation of a payment. */
public class Organisation {
}
