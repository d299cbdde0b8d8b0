package com.norvevik.lawyer.data.entity.base;

/**
 * 服务器返回的统一结构：code 为 1 表示成功，否则 msg 说明原因。
 */
public class HttpResult<T> {
    public int code;
    public String msg;
    public T data;
    public String token;
}
