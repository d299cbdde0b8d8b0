// Stand-in for AVOSCloud IM's AVIMException: the error handed to IM callbacks.
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {
    public AVIMException(String message) {
        super(message);
    }
}
