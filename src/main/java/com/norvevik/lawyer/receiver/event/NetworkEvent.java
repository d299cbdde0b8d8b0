/*
 * A plain value carrier for EventBus; the receiver shown posts it only with 0.
 */
package com.norvevik.lawyer.receiver.event;

/**
 * 网络状态变化事件：eventAction 为 0 表示网络断开。
 */
public class NetworkEvent {
    public int eventAction;

    public NetworkEvent(int eventAction) {
        this.eventAction = eventAction;
    }
}
