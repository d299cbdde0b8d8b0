/*
 * Implements AppComponent with one Provider per exposed object, and each accessor just calls get
 * on its provider. Providers wrapped in DoubleCheck create their object on the first get and
 * return that same instance afterwards. Context, RxBus, LocalCache and DataStore are therefore
 * single per component, while ToastUtils is not cached here. Nothing is built until first
 * requested, and the Builder, with an AppModule set, is the only way to construct it.
 */
package com.norvevik.lawyer.di.components;

import android.content.Context;

import com.norvevik.lawyer.data.DataStore;
import com.norvevik.lawyer.data.cache.LocalCache;
import com.norvevik.lawyer.di.modules.AppModule;
import com.norvevik.lawyer.util.RxBus;
import com.norvevik.lawyer.util.RxBus_Factory;
import com.norvevik.lawyer.util.ToastUtils;
import com.norvevik.lawyer.util.ToastUtils_Factory;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> contextProvider;
  private Provider<RxBus> rxBusProvider;
  private Provider<ToastUtils> toastUtilsProvider;
  private Provider<LocalCache> localCacheProvider;
  private Provider<DataStore> dataStoreProvider;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    AppModule appModule = builder.appModule;
    this.contextProvider = DoubleCheck.provider(appModule::provideContext);
    this.rxBusProvider = DoubleCheck.provider(RxBus_Factory.create());
    // ToastUtils receives the cached Context provider, but its own provider is not wrapped in
    // DoubleCheck.
    this.toastUtilsProvider = ToastUtils_Factory.create(contextProvider);
    this.localCacheProvider = DoubleCheck.provider(appModule::provideLocalCache);
    // DataStore takes its LocalCache from localCacheProvider, so dataStore() and localCache()
    // share one cache instance, and asking for DataStore first also creates the cache.
    this.dataStoreProvider = DoubleCheck.provider(() -> appModule.provideDataStore(localCacheProvider.get()));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public Context context() {
    return contextProvider.get();
  }

  @Override
  public RxBus rxBus() {
    return rxBusProvider.get();
  }

  @Override
  public ToastUtils toastUtils() {
    return toastUtilsProvider.get();
  }

  @Override
  public DataStore dataStore() {
    return dataStoreProvider.get();
  }

  @Override
  public LocalCache localCache() {
    return localCacheProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Building without an AppModule fails here rather than later, at the first lazy get.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
