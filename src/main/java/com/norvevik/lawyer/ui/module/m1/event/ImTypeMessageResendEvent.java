/*
 * Posted on EventBus; ChatFragment resends the message only if its own list holds it.
 */
package com.norvevik.lawyer.ui.module.m1.event;

import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * 重新发送一条发送失败的消息。
 */
public class ImTypeMessageResendEvent {
    public AVIMMessage message;
}
