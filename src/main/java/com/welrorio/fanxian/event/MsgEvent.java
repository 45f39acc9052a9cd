/*
 * Carries an int action and an optional payload through the event bus; after the one-argument
 * constructor, getT returns null.
 */
package com.welrorio.fanxian.event;

/**
 * EventBus 消息：action 见 EventAction，t 为携带的数据
 */
public class MsgEvent<T> {
    private int action;
    private T t;

    public MsgEvent(int action) {
        this.action = action;
    }

    public MsgEvent(int action, T t) {
        this.action = action;
        this.t = t;
    }

    public int getAction() {
        return action;
    }

    public T getT() {
        return t;
    }
}
