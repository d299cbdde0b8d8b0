/*
 * Contract for carrying an exception; DefaultErrorBundle hands back the one it was given.
 */
package com.norvevik.lawyer.data.exception;

/**
 * 包装请求过程中出现的异常。
 */
public interface ErrorBundle {
    Exception getException();
}
