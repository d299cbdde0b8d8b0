/*
 * Single-method callback that takes one value of type T.
 */
package com.norvevik.lawyer.interfaces;

/**
 * 通用回调。
 */
public interface VuCallBack<T> {
    void execute(T data);
}
