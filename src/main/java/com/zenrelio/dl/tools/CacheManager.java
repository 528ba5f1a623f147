/*
 * Holds one shared map for the process. Because get is synchronized, the contact map is loaded
 * from ContactManager at most once, on the first lookup of the contact key; a null result is
 * stored too. No other key is filled here, so any other lookup returns what the map already holds,
 * or null.
 */
package com.zenrelio.dl.tools;

import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.ContactManager;

import java.util.HashMap;

/**
 * 进程内共享数据；通讯录按号码索引的表首次取用时从 ContactManager 载入
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final HashMap<String, Object> cache = new HashMap<String, Object>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized Object get(String key) {
        if (!cache.containsKey(key) && AppConstants.ContactKeys.CONTACT.equals(key))
            cache.put(key, ContactManager.getInstance(DLApplication.getInstance()).getContactMap());
        return cache.get(key);
    }
}
