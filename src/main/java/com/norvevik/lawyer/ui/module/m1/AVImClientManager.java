package com.norvevik.lawyer.ui.module.m1;

import com.avos.avoscloud.im.v2.AVIMClient;

/**
 * 聊天客户端。
 */
public class AVImClientManager {
    private static final AVImClientManager INSTANCE = new AVImClientManager();
    private AVIMClient client;

    public static AVImClientManager getInstance() {
        return INSTANCE;
    }

    public AVIMClient getClient() {
        return client;
    }
}
