/*
 * Stores each value as a Java-serialized object in its own file, named by the key. get builds a
 * new instance on every call, all pointing at the same directory, so instances share data only
 * through the files.
 */
package com.welrorio.fanxian.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的文件缓存：每个 key 一个文件，放在应用缓存目录的 ACache 下。put 空值即删除该 key
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        // The cast selects the Serializable overload; without it, this call would resolve to this
        // same method and recurse.
        put(key, (Serializable) value);
    }

    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        File file = new File(dir, key);
        // A missing file returns null; a file that fails to deserialize is logged and also returns
        // null.
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // A stored object that is not a String reads back as null here.
        return value instanceof String ? (String) value : null;
    }

    public String getString(String key) {
        return getAsString(key);
    }

    public void remove(String key) {
        new File(dir, key).delete();
    }
}
