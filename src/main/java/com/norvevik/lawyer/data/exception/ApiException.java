package com.norvevik.lawyer.data.exception;

/**
 * 服务器返回 code 不为 1 时的错误，message 为服务器给出的 msg。
 */
public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
