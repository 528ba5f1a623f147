/*
 * Queries every row through InterestDao on the application's DatabaseHelper and keys each item by
 * String.valueOf of its id. Items that share an id keep only the last one read, and an empty table
 * gives an empty map.
 */
package com.zenrelio.dl.tools;

import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.InterestDao;
import com.zenrelio.dl.mode.InterestItem;

import java.util.HashMap;

/**
 * 从本地库读出全部兴趣运动，以 id 字符串为键
 */
public class InterestStore {

    public HashMap<String, InterestItem> loadAll() {
        HashMap<String, InterestItem> items = new HashMap<String, InterestItem>();
        for (InterestItem item : new InterestDao(DatabaseHelper.getInstance(DLApplication.getInstance())).queryAll())
            items.put(String.valueOf(item.id), item);
        return items;
    }
}
