/*
 * HashMap from string keys whose get(key, i) returns an empty string where a key is absent or maps
 * to null; i is never read.
 */
package com.zenrelio.dl.custom;

import java.util.HashMap;

/**
 * 提供get(key, i)方法，值为null时返回空字符串
 */
public class DLMap extends HashMap<String,Object> {

    private static final long serialVersionUID = 3179337020063467757L;

    /**
     * 方便在适配器的adapter中设置null值填充
     */
    public Object get(Object key,int i){
        return super.get(key) == null ? "" : super.get(key);
    }

}
