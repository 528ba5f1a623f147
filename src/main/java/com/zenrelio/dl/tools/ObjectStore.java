/*
 * Serialises objects to JSON with fastjson and keeps each one under its key in a private
 * SharedPreferences file for each name. The four save names all go through save, and readObject
 * parses a value back into the requested class.
 */
package com.zenrelio.dl.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * 把对象以 JSON 形式保存在名为 name 的配置文件中，按 key 存取
 */
public class ObjectStore {
    private final SharedPreferences prefs;

    public ObjectStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void save(String key, Object obj) {
        // Saving null deletes the key, so readObject then returns null. commit writes
        // synchronously on the calling thread.
        if (obj == null)
            prefs.edit().remove(key).commit();
        else
            prefs.edit().putString(key, JSON.toJSONString(obj)).commit();
    }

    public void put(String key, Object obj) {
        save(key, obj);
    }

    public void putObject(String key, Object obj) {
        save(key, obj);
    }

    public void saveObject(String key, Object obj) {
        save(key, obj);
    }

    /** 没有保存过或内容无法解析时返回 null */
    public <T> T readObject(String key, Class<T> clazz) {
        String json = prefs.getString(key, null);
        if (json == null)
            return null;
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
