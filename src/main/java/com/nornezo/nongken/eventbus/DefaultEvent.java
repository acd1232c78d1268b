/*
 * Event with no payload, so subscribers react to its type alone.
 */
package com.nornezo.nongken.eventbus;

/**
 * 缺省事件
 */
public class DefaultEvent {

    public DefaultEvent() {

    }

}
