/*
 * Stand-in for utilcode's CacheUtils, the disk cache of older utilcode releases, which utilcode 1.30.7
 * no longer has. The calls are handed on to 1.30.7's CacheDiskUtils, which keeps the same disk cache.
 */
package com.blankj.utilcode.util;

public final class CacheUtils {

    private final CacheDiskUtils disk;

    private CacheUtils(CacheDiskUtils disk) {
        this.disk = disk;
    }

    public static CacheUtils getInstance() {
        return new CacheUtils(CacheDiskUtils.getInstance());
    }

    /** Removes every entry of the cache. */
    public boolean clear() {
        return disk.clear();
    }
}
