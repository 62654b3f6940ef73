package com.telbeno.wac.model.thanks;

/** A thanks message. */
public class ThanksMessage {
}
