/*
 * A single process-wide holder for the chat client. open starts an asynchronous login for the
 * given id, and only a successful callback stores the client that getClient then returns. A failed
 * open leaves any earlier client in place.
 */
package com.norvevik.lawyer.ui.module.m1;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

/**
 * 聊天客户端：登录后以律师的 id 打开，之后由聊天页面取用。
 */
public class AVImClientManager {
    private static final AVImClientManager INSTANCE = new AVImClientManager();
    private AVIMClient client;

    public static AVImClientManager getInstance() {
        return INSTANCE;
    }

    /**
     * 打开 clientId 的客户端，打开成功后由 {@link #getClient()} 交出。
     */
    public void open(String clientId) {
        AVIMClient.getInstance(clientId).open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    client = avimClient;
                }
            }
        });
    }

    /**
     * 打开的客户端，尚未打开时为 null。
     */
    public AVIMClient getClient() {
        return client;
    }
}
