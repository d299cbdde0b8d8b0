/*
 * Dagger factory for RxBus: its single enum constant returns a new RxBus per get.
 */
package com.norvevik.lawyer.util;

import dagger.internal.Factory;

public enum RxBus_Factory implements Factory<RxBus> {
    INSTANCE;

    @Override
    public RxBus get() {
        return new RxBus();
    }

    public static Factory<RxBus> create() {
        return INSTANCE;
    }
}
