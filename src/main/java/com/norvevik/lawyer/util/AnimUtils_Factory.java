/*
 * Dagger factory for AnimUtils: its single enum constant builds a new AnimUtils on each get call.
 */
package com.norvevik.lawyer.util;

import dagger.internal.Factory;

public enum AnimUtils_Factory implements Factory<AnimUtils> {
    INSTANCE;

    @Override
    public AnimUtils get() {
        return new AnimUtils();
    }

    public static Factory<AnimUtils> create() {
        return INSTANCE;
    }
}
