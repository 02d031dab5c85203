/*
 * A fixed pair of an int type code and any value.
 */
package com.fenvilin.lib.event;

/**
 * 事件：类型码和所带的值
 */
public class BaseEvent {

	public final int type;

	public final Object value;

	public BaseEvent(int type, Object value) {
		this.type = type;
		this.value = value;
	}
}
