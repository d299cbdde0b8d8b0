/*
 * Supplies the application-wide objects: the Context passed from LawyerApplication, one LocalCache
 * and one DataStore. DataStore receives the LocalCache from the graph rather than making its own,
 * so its cookie jar and the other cache users share one store.
 */
package com.norvevik.lawyer.di.modules;

import android.content.Context;

import com.norvevik.lawyer.data.DataStore;
import com.norvevik.lawyer.data.cache.LocalCache;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    public LocalCache provideLocalCache() {
        return new LocalCache();
    }

    @Provides
    @Singleton
    public DataStore provideDataStore(LocalCache localCache) {
        return new DataStore(localCache);
    }
}
