/*
 * Thin wrapper over Reservoir storage keyed by string, used by DataStore's cookie jar; the
 * application must initialise Reservoir first.
 */
package com.norvevik.lawyer.data.cache;

import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirGetCallback;

/**
 * 本地缓存：按 key 保存对象，应用重启后仍在。
 */
public class LocalCache {

    public <T> void get(String key, Class<T> type, ReservoirGetCallback<T> callback) {
        Reservoir.getAsync(key, type, callback);
    }

    /** 同步读取，没有该 key 时返回 null。 */
    public <T> T get(String key, Class<T> type) {
        // Any failure, such as a stored value that cannot be read as the requested type, also
        // yields null, so callers cannot tell it from an absent key.
        try {
            return Reservoir.contains(key) ? Reservoir.get(key, type) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void refresh(String key, Object value) {
        Reservoir.put(key, value);
    }

    public void delete(String key) {
        Reservoir.delete(key);
    }
}
