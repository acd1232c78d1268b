/*
 * Event object carrying a single boolean flag set by its constructor.
 */
package com.nornezo.nongken.eventbus;

public class CollectionEvent {

    public boolean flag = true;

    public CollectionEvent(boolean flag) {
        this.flag = flag;
    }
}
