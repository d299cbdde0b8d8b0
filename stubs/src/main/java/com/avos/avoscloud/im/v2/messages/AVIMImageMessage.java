// Stand-in for AVOSCloud IM's AVIMImageMessage: an image chat message.
package com.avos.avoscloud.im.v2.messages;

public class AVIMImageMessage extends AVIMFileMessage {
    public AVIMImageMessage(String localFilePath) {
        super(localFilePath);
    }
}
