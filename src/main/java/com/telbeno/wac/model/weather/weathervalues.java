package com.telbeno.wac.model.weather;

/** Part of a Weather answer. */
public class weathervalues {
}
