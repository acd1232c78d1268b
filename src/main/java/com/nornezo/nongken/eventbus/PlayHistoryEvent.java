/*
 * Event object carrying a single boolean flag set by its constructor.
 */
package com.nornezo.nongken.eventbus;

public class PlayHistoryEvent {

    public boolean flag = true;

    public PlayHistoryEvent(boolean flag) {
        this.flag = flag;
    }
}
