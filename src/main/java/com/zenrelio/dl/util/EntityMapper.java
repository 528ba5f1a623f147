/*
 * Reflection-based mapper. fieldsOf collects the instance fields of a class and its superclasses,
 * and findField matches a column to a field by exact name or by toCamel. put routes each value to
 * the typed ContentValues overload. The ContentValues writers, fillFromCursor and copy all build
 * on these, and the other public methods are aliases. Field lists are rebuilt on every call.
 */
package com.zenrelio.dl.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 按字段名在对象、ContentValues、Cursor 之间搬运数据（反射）。
 * 列名可与字段同名，或为字段名的下划线写法（user_id 对应 userId，_id 对应 id）。
 */
public class EntityMapper {

    /** 对象及其父类的实例字段（不含静态和编译器生成的字段） */
    public static Iterator<Field> getFields(Object obj) {
        return fieldsOf(obj.getClass()).iterator();
    }

    private static List<Field> fieldsOf(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        // Walks from the given class up to but not including Object, subclass first, so a field
        // shadowed by a subclass is found before the superclass one; setAccessible lets private
        // fields be read and set.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
        return fields;
    }

    private static Field findField(Class<?> clazz, String column) {
        String camel = toCamel(column);
        // Returns the first field, in subclass-first order, whose name equals either the column or
        // its camel form; null when none does.
        for (Field f : fieldsOf(clazz))
            if (f.getName().equals(column) || f.getName().equals(camel))
                return f;
        return null;
    }

    private static String toCamel(String column) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char ch : column.toCharArray()) {
            // An underscore marks the next character for upper case only once something has been
            // written, so "user_id" becomes "userId", "_id" becomes "id", and repeated underscores
            // act as one.
            if (ch == '_') {
                upper = sb.length() > 0;
            } else {
                sb.append(upper ? Character.toUpperCase(ch) : ch);
                upper = false;
            }
        }
        return sb.toString();
    }

    private static boolean isSimple(Class<?> t) {
        return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class;
    }

    private static void put(ContentValues values, String key, Object v) {
        // Each boxed number or Boolean goes to its own typed overload; anything else, such as
        // Character or BigDecimal, is stored as String.valueOf.
        if (v == null) values.putNull(key);
        else if (v instanceof Integer) values.put(key, (Integer) v);
        else if (v instanceof Long) values.put(key, (Long) v);
        else if (v instanceof Float) values.put(key, (Float) v);
        else if (v instanceof Double) values.put(key, (Double) v);
        else if (v instanceof Short) values.put(key, (Short) v);
        else if (v instanceof Byte) values.put(key, (Byte) v);
        else if (v instanceof Boolean) values.put(key, (Boolean) v);
        else values.put(key, String.valueOf(v));
    }

    private static Object get(Field f, Object obj) {
        try {
            // A field that cannot be read yields null, which put then stores with putNull.
            return f.get(obj);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /** 简单类型字段以字段名为键 */
    public static ContentValues toContentValues(Object obj) {
        ContentValues values = new ContentValues();
        // Keys are field names rather than underscore column names; fields that are not simple,
        // such as lists or nested objects, are left out.
        for (Field f : fieldsOf(obj.getClass()))
            if (isSimple(f.getType()))
                put(values, f.getName(), get(f, obj));
        return values;
    }

    /** 只写入 columns 中列出的列 */
    public static void toContentValues(Object obj, ContentValues values, String[] columns) {
        // Keys here are the column names as given, so "user_id" stays the key while its value
        // comes from userId; columns with no matching field are skipped.
        for (String column : columns) {
            Field f = findField(obj.getClass(), column);
            if (f != null)
                put(values, column, get(f, obj));
        }
    }

    public static void copyToValues(Object obj, ContentValues values, String[] columns) {
        toContentValues(obj, values, columns);
    }

    /** 按游标当前行的列给同名字段赋值 */
    public static void fillFromCursor(Object obj, Cursor cursor) {
        for (String column : cursor.getColumnNames()) {
            Field f = findField(obj.getClass(), column);
            if (f == null)
                continue;
            int i = cursor.getColumnIndex(column);
            Class<?> t = f.getType();
            try {
                // A null column clears a boxed field but leaves a primitive at its current value;
                // a boolean is true for any non-zero int, and field types outside this list are
                // not set.
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) f.set(obj, null);
                } else if (t == int.class || t == Integer.class) f.set(obj, cursor.getInt(i));
                else if (t == long.class || t == Long.class) f.set(obj, cursor.getLong(i));
                else if (t == float.class || t == Float.class) f.set(obj, cursor.getFloat(i));
                else if (t == double.class || t == Double.class) f.set(obj, cursor.getDouble(i));
                else if (t == short.class || t == Short.class) f.set(obj, cursor.getShort(i));
                else if (t == boolean.class || t == Boolean.class) f.set(obj, cursor.getInt(i) != 0);
                else if (t == String.class) f.set(obj, cursor.getString(i));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void mapFromCursor(Object obj, Cursor cursor) {
        fillFromCursor(obj, cursor);
    }

    public static void fillObject(Object obj, Cursor cursor) {
        fillFromCursor(obj, cursor);
    }

    /** 把 src 中与 dest 同名且类型相容的字段值复制到 dest */
    public static void copy(Object dest, Object src) {
        if (dest == null || src == null)
            return;
        for (Field sf : fieldsOf(src.getClass())) {
            // Source field names are matched on dest by the same rules as columns, so a src field
            // user_id would also fill a dest field userId.
            Field df = findField(dest.getClass(), sf.getName());
            if (df == null || Modifier.isFinal(df.getModifiers()))
                continue;
            Object v = get(sf, src);
            // Null cannot go into a primitive, so such a field keeps its value; a type mismatch
            // makes set throw, and the catch skips that field.
            if (v == null && df.getType().isPrimitive())
                continue;
            try {
                df.set(dest, v);
            } catch (Exception e) {
                // 类型不相容的字段跳过
            }
        }
    }

    public static void copyFields(Object dest, Object src) {
        copy(dest, src);
    }

    public static void copyProperties(Object dest, Object src) {
        copy(dest, src);
    }

    public static void copyFromBean(Object dest, Object src) {
        copy(dest, src);
    }

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    /** 类名{字段=值, ...} */
    public static String describe(Object obj) {
        StringBuilder sb = new StringBuilder(obj.getClass().getSimpleName()).append('{');
        for (Field f : fieldsOf(obj.getClass()))
            sb.append(f.getName()).append('=').append(get(f, obj)).append(", ");
        // With no fields the last character is '{', so nothing is trimmed and the result is
        // "Foo{}"; otherwise the final ", " is removed, as in "Foo{a=1, b=x}".
        if (sb.charAt(sb.length() - 1) == ' ')
            sb.setLength(sb.length() - 2);
        return sb.append('}').toString();
    }

    /** 状态行和响应头 */
    public static String getResponseInfo(HttpResponse response) {
        StringBuilder sb = new StringBuilder(String.valueOf(response.getStatusLine()));
        // Produces, for example, "HTTP/1.1 200 OK; Content-Type: text/html".
        for (Header h : response.getAllHeaders())
            sb.append("; ").append(h.getName()).append(": ").append(h.getValue());
        return sb.toString();
    }
}
