/*
 * Keeps one map for the whole process, from long keys to objects, that any thread can use. Keys
 * come from generateKey, and an entry stays until removeDataFromMemory drops it.
 */
package com.xh.common.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands large objects to services in memory: the sender stores the object under a fresh key and
 * puts only the key into the Intent; the service reads and removes it.
 */
public class CacheHelper {

    private static final CacheHelper sInstance = new CacheHelper();

    private final ConcurrentHashMap<Long, Object> memory = new ConcurrentHashMap<>();
    private final AtomicLong lastKey = new AtomicLong();

    public static CacheHelper getInstance() {
        return sInstance;
    }

    /**
     * A key not handed out before (also used as a unique message id).
     */
    public long generateKey() {
        long now = System.currentTimeMillis();
        // Keys always go up, even within one millisecond: last 1000 with clock 1000 gives 1001,
        // and clock 2000 then gives 2000.
        return lastKey.updateAndGet(last -> Math.max(last + 1, now));
    }

    public void addDataToMemory(long key, Object data) {
        // Null isn't stored, so getDataFromMemCache gives null both for a missing key and for null
        // data.
        if (data != null) {
            memory.put(key, data);
        }
    }

    public Object getDataFromMemCache(long key) {
        return memory.get(key);
    }

    public void removeDataFromMemory(long key) {
        memory.remove(key);
    }
}
