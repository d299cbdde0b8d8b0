// Stand-in for AVOSCloud IM's AVIMFileMessage: a chat message carrying a local file.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 带文件的消息。没有文件服务器，发送成功后 {@link #getFile()} 的 "url" 指向本地文件（file://）。
 */
public abstract class AVIMFileMessage extends AVIMMessage {
    private final String localFilePath;
    private final Map<String, Object> file = new HashMap<>();

    protected AVIMFileMessage(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    /** The uploaded file's description: "url" once the message is sent, empty before. */
    public Map<String, Object> getFile() {
        return file;
    }
}
