/*
 * Carries content plus a tag for the sending bar; ChatFragment acts only when the tag equals its
 * conversation id.
 */
package com.norvevik.lawyer.ui.module.m1.event;

/**
 * 输入栏发出的消息：type 3 为文字，4 为录音文件的路径。
 */
public class InputBottomBarTextEvent {
    public int type;
    public String content;
    public Object tag;

    public InputBottomBarTextEvent(int type, String content, Object tag) {
        this.type = type;
        this.content = content;
        this.tag = tag;
    }
}
