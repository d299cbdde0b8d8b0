/*
 * Pushes events into a PublishSubject wrapped in a SerializedSubject, which serializes onNext
 * calls made from different threads.
 */
package com.norvevik.lawyer.util;

import javax.inject.Inject;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 应用内事件总线。
 */
public class RxBus {
    /**
     * Private, and send is the only method that touches it.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    @Inject
    public RxBus() {
    }

    public void send(Object event) {
        bus.onNext(event);
    }
}
