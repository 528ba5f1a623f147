/*
 * Reads and writes named SharedPreferences files, choosing the typed getter or setter from the
 * runtime class of the value or the default. Any other object, including null, is Java-serialized
 * and stored as a Base64 string. Every method that writes builds an editor and hands it to
 * EditorCommitter, which calls commit. getWakeupInterval builds on getPref: it turns a stored
 * index and a counter from the route_service_data file into an entry of WAKE_INTERVALS. Every
 * method is static and the constructor throws, so the class is used only through its static
 * methods.
 */
package com.zenrelio.dl.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences 访问助手，统一存取应用配置数据；
 * 非基本类型的对象经序列化后以 Base64 字符串保存。
 */
public class PrefsHelper {

    // 唤醒间隔表
    public static long[] WAKE_INTERVALS = new long[]{55000, 115000, 175000, 235000, 295000, -1, 0};

    // 获取唤醒间隔
    public static long getWakeupInterval(Context context) {
        // WAKEUP_INTERVAL holds an index into WAKE_INTERVALS, not a duration, and the -1 default
        // marks it as never stored.
        int index = (int) PrefsHelper.getPref(context, "route_service_data",
                "WAKEUP_INTERVAL", -1);
        // With no stored index and a protect_count above 5, such as 6, the index becomes 1, which
        // gives 115000.
        if (index == -1 && (int) PrefsHelper.getPref(context, "route_service_data",
                "protect_count", 0) > 5) {
            index = 1;
        }
        // Any other negative index, including an unset one with a protect_count of 5 or less,
        // falls back to index 2, which gives 175000.
        if (index < 0) {
            index = 2;
        }
        // Indexes 5 and 6 return the table's -1 and 0 entries as they stand, and an index of 7 or
        // more throws ArrayIndexOutOfBoundsException.
        return WAKE_INTERVALS[index];
    }

    public PrefsHelper() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static class EditorCommitter {
        /**
         * Looked up once, when the nested class is first loaded, and stays null when Editor has no
         * public apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            Method method = null;
            try {
                method = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
            }
            return method;
        }

        public static void commit(SharedPreferences.Editor editor) {
            // commit blocks the calling thread until the write finishes, and its boolean result is
            // not passed back to callers.
            editor.commit();
        }
    }

    public static void putPref(Context context, String prefName, String key, Object value) {
        // MODE_MULTI_PROCESS asks Android to reload the file when another process has changed it,
        // so getPref in one process can see what putPref wrote in another.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE).edit();
        // The branch follows the runtime class of value, so an int stored here must be read back
        // with an Integer default, because SharedPreferences throws ClassCastException when the
        // stored type and the getter differ.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Everything else, including null and types such as Double, goes through
            // ObjectOutputStream; a value that does not implement Serializable makes writeObject
            // throw, and that exception is an IOException.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(value);
                // If writeObject throws, this line is skipped and the key keeps its old value, but
                // the editor is still committed below.
                editor.putString(key, new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT)));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                    if (oos != null) {
                        oos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        EditorCommitter.commit(editor);
    }


    /**
     * The getter is chosen from the runtime class of defaultObject, so the default must match the
     * type that putPref stored, and a null default selects the deserialization path.
     */
    public static Object getPref(Context context, String prefName, String key, Object defaultObject) {
        Object result;
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            result = sharedPreferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            result = sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            result = sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            result = sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            result = sharedPreferences.getLong(key, (Long) defaultObject);
        } else {
            // A missing key yields null here, so the default is returned without any decoding.
            String objBase64 = sharedPreferences.getString(key, null);
            if (objBase64 != null) {
                // Base64.DEFAULT matches the flag used in putPref, so the stored text decodes back
                // to the serialized bytes.
                byte[] base64Bytes = Base64.decode(objBase64, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = null;
                try {
                    ois = new ObjectInputStream(bais);
                    // The object read is not checked against the type of the default, so callers
                    // cast it themselves.
                    result = ois.readObject();
                } catch (StreamCorruptedException e) {
                    e.printStackTrace();
                    result = defaultObject;
                } catch (IOException e) {
                    e.printStackTrace();
                    result = defaultObject;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    result = defaultObject;
                } finally {
                    try {
                        if (bais != null) {
                            bais.close();
                        }
                        if (ois != null) {
                            ois.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                result = defaultObject;
            }
        }
        return result;
    }

    /**
     * Like clearPrefs, hasPref and getAllPrefs, this opens the file with MODE_PRIVATE only,
     * without the multi-process flag that putPref and getPref pass.
     */
    public static void removePref(Context context, String prefName, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        EditorCommitter.commit(editor);
    }


    public static void clearPrefs(Context context, String prefName) {
        // A null context makes this call do nothing, whereas the other methods dereference context
        // directly.
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
            editor.clear();
            EditorCommitter.commit(editor);
        }
    }

    public static boolean hasPref(Context context, String prefName, String key) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).contains(key);
    }

    public static Map<String, ?> getAllPrefs(Context context, String prefName) {
        // getAll returns every key with its stored type, so serialized objects show up as their
        // Base64 strings.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getAll();
    }
}
