/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.telbeno.wac.model.eventbus;

public class EventBusForLoadFragment {
}
