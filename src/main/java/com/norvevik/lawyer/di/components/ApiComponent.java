/*
 * Exposes the shared DataStore and LocalCache; AppComponent inherits both, so they come from the
 * app-wide graph.
 */
package com.norvevik.lawyer.di.components;

import com.norvevik.lawyer.data.DataStore;
import com.norvevik.lawyer.data.cache.LocalCache;

/**
 * 网络与缓存：页面通过 getApiComponent() 取得。
 */
public interface ApiComponent {
    DataStore dataStore();

    LocalCache localCache();
}
