/*
 * Dagger factory that builds a new ToastUtils on each get call. It takes the Context from the
 * provider at that moment, not at construction.
 */
package com.norvevik.lawyer.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ToastUtils_Factory implements Factory<ToastUtils> {
  private final Provider<Context> contextProvider;

  public ToastUtils_Factory(Provider<Context> contextProvider) {
    // The assert runs only when assertions are enabled, so otherwise a null provider fails later
    // in get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ToastUtils get() {
    return new ToastUtils(contextProvider.get());
  }

  public static Factory<ToastUtils> create(Provider<Context> contextProvider) {
    return new ToastUtils_Factory(contextProvider);
  }
}
