/*
 * Pairs one of two type codes, refresh or load more, with a value and passes both to BaseEvent.
 */
package com.fenvilin.lib.event;

public class RefreshViewEvent extends BaseEvent {

    public static final int EVENT_REFRESH = 0x01;

    public static final int EVENT_LOAD_MORE = 0x02;

    public RefreshViewEvent(int type, Object value) {
        super(type, value);
    }
}
