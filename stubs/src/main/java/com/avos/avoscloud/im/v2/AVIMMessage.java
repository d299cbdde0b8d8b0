// Stand-in for AVOSCloud IM's AVIMMessage: a chat message and its delivery state.
package com.avos.avoscloud.im.v2;

/**
 * 会话消息。发送时由 {@link AVIMConversation#sendMessage} 填入时间。
 */
public class AVIMMessage {
    public enum AVIMMessageStatus {
        AVIMMessageStatusNone, AVIMMessageStatusSending, AVIMMessageStatusSent, AVIMMessageStatusFailed
    }

    long timestamp;
    AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;

    /** Send time in milliseconds, 0 before sending. */
    public long getTimestamp() {
        return timestamp;
    }

    public AVIMMessageStatus getMessageStatus() {
        return status;
    }
}
