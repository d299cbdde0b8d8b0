/*
 * All three callbacks do nothing, so an error is ignored unless a subclass overrides onError.
 */
package com.norvevik.lawyer.interactor;

import rx.Subscriber;

/**
 * 请求结果的默认订阅者，子类按需覆盖。
 */
public class DefaultSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
