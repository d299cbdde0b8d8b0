/*
 * Dagger factory for RxUtils: its single enum constant returns a new RxUtils per get.
 */
package com.norvevik.lawyer.util;

import dagger.internal.Factory;

public enum RxUtils_Factory implements Factory<RxUtils> {
    INSTANCE;

    @Override
    public RxUtils get() {
        return new RxUtils();
    }

    public static Factory<RxUtils> create() {
        return INSTANCE;
    }
}
