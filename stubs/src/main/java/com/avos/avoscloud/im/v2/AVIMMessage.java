// Stand-in for AVOSCloud IM's AVIMMessage: a chat message and its delivery state.
package com.avos.avoscloud.im.v2;

/**
 * 会话消息。发送时由 {@link AVIMConversation#sendMessage} 填入会话、发送者、时间和 id。
 */
public class AVIMMessage {
    public enum AVIMMessageStatus {
        AVIMMessageStatusNone, AVIMMessageStatusSending, AVIMMessageStatusSent, AVIMMessageStatusFailed
    }

    String conversationId;
    String from;
    String messageId;
    long timestamp;
    AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;

    /** Send time in milliseconds, 0 before sending. */
    public long getTimestamp() {
        return timestamp;
    }

    public AVIMMessageStatus getMessageStatus() {
        return status;
    }

    public String getFrom() {
        return from;
    }

    public String getConversationId() {
        return conversationId;
    }

    /** Set once the message is sent. */
    public String getMessageId() {
        return messageId;
    }
}
