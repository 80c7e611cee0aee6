/*
 * Keeps the current user in a key-value store as a JSON string under one key and mirrors it in an
 * in-memory cache. Reads go through getUser under a read lock, which loads and caches the stored
 * JSON on first use. Writes go through setUser under a write lock: it keeps the old token when the
 * new model has none, then saves the model and replaces the cache. updateUser changes one field
 * picked by name, converts the string value to that field's type by reflection and saves the
 * result through setUser.
 */
package com.norvarel.cydarex.lib.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.norvarel.cydarex.lib.Modules;
import com.norvarel.cydarex.lib.account.model.UserModel;

import io.reactivex.annotations.Nullable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 本地用户信息管理
 *
 */
class InnerAccountLocal {
    private static final String TAG = "InnerAccountLocal";
    private static InnerAccountLocal INSTANCE;
    /**
     * Null until the first successful load or a save, and set back to null when setUser receives
     * null.
     */
    private volatile UserModel memCache;
    /**
     * Guards the first load of memCache, because many threads may hold the read lock at once.
     */
    private final Object memUpdateLock = new Object();
    private ReentrantReadWriteLock lock;
    private ReentrantReadWriteLock.ReadLock readLock;
    private ReentrantReadWriteLock.WriteLock writeLock;

    /**
     * Used by wrap so that primitive field types can be tested against Number and Boolean.
     */
    private static final Map<Class<?>, Class<?>> PRIMITIVES_TO_WRAPPERS = new HashMap<>();

    static {
        PRIMITIVES_TO_WRAPPERS.put(boolean.class, Boolean.class);
        PRIMITIVES_TO_WRAPPERS.put(byte.class, Byte.class);
        PRIMITIVES_TO_WRAPPERS.put(char.class, Character.class);
        PRIMITIVES_TO_WRAPPERS.put(double.class, Double.class);
        PRIMITIVES_TO_WRAPPERS.put(float.class, Float.class);
        PRIMITIVES_TO_WRAPPERS.put(int.class, Integer.class);
        PRIMITIVES_TO_WRAPPERS.put(long.class, Long.class);
        PRIMITIVES_TO_WRAPPERS.put(short.class, Short.class);
        PRIMITIVES_TO_WRAPPERS.put(void.class, Void.class);
    }

    static synchronized InnerAccountLocal get() {
        if (INSTANCE == null) {
            INSTANCE = new InnerAccountLocal();
        }

        return INSTANCE;
    }

    InnerAccountLocal() {
        lock = new ReentrantReadWriteLock();
        readLock = lock.readLock();
        writeLock = lock.writeLock();
    }

    /**
     * Returns UserModel.EMPTY when the context is null, nothing is stored or the JSON fails to
     * parse. When nothing is stored, memCache stays null, so the store is read again on the next
     * call.
     */
    @Nullable
    UserModel getUser(Context context) {
        readLock.lock();
        UserModel userModel = UserModel.EMPTY;

        try {
            if (!this.checkContext(context)) {
                return userModel;
            }

            if (memCache == null) {
                // Checked a second time inside the lock so that only one of several concurrent
                // readers parses and assigns the cache.
                synchronized (memUpdateLock) {
                    if (memCache == null) {
                        String managedData = Modules.dataSource(context).kv().getString("key_account_lib_user", "");
                        if (!TextUtils.isEmpty(managedData)) {
                            userModel = new Gson().fromJson(managedData, UserModel.class);
                            memCache = userModel;
                        }
                    }
                }
            } else {
                userModel = memCache;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } finally {
            readLock.unlock();
        }

        return userModel;
    }

    /**
     * Passing null stores an empty string and clears the cache, so later reads return
     * UserModel.EMPTY.
     */
    void setUser(Context context, UserModel userModel) {
        writeLock.lock();

        try {
            if (!this.checkContext(context)) {
                return;
            }

            // 新数据没有token时，沿用之前保存的token
            if (userModel != null) {
                // This calls getUser while the thread holds the write lock; ReentrantReadWriteLock
                // lets the write-lock holder also take the read lock, so the call does not block.
                this.attachTokenToUserModel(context, userModel);
            }

            String managedData = userModel != null ? new Gson().toJson(userModel) : "";
            Modules.dataSource(context).kv().putString("key_account_lib_user", managedData);
            memCache = userModel;
        } finally {
            writeLock.unlock();
        }
    }

    private void attachTokenToUserModel(Context context, UserModel newUserModel) {
        UserModel oldUserModel = getUser(context);
        if (TextUtils.isEmpty(newUserModel.getToken())) {
            newUserModel.setToken(oldUserModel.getToken());
        }
    }

    /**
     * Does nothing for an empty key or value. Any failure, such as a failed cast or reflective
     * set, is printed and nothing is saved.
     */
    void updateUser(Context context, String infoKey, String infoValue) {
        try {
            if (TextUtils.isEmpty(infoKey) || TextUtils.isEmpty(infoValue)) {
                return;
            }

            UserModel userModel = getUser(context);
            // A fresh model is made so that the shared EMPTY object is never changed.
            if (userModel == UserModel.EMPTY) {
                userModel = new UserModel();
            }
            Field[] declaredFields = UserModel.class.getDeclaredFields();

            Field targetField = null;

            // The first declared field whose Java name or @SerializedName value equals infoKey is
            // chosen, so the key may be either the field name or its JSON name.
            for (Field field : declaredFields) {
                field.setAccessible(true);

                String fieldName = field.getName();
                if (infoKey.equals(fieldName)) {
                    targetField = field;
                    break;
                }

                SerializedName serializedName = field.getAnnotation(SerializedName.class);
                if (serializedName != null && infoKey.equals(serializedName.value())) {
                    targetField = field;
                    break;
                }
            }

            if (targetField != null) {
                // The model from getUser may be the cached instance itself, so the field changes
                // in memory before setUser saves it.
                targetField.set(userModel, this.castValue(infoValue, targetField));
                setUser(context, userModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Primitive field types are first swapped for their wrappers, so an int field given "42" gets
     * Integer 42. A Boolean is true only for "true", ignoring case. Any other type is cast
     * directly, which throws ClassCastException for a field that is not a String.
     */
    private Object castValue(String infoValue, Field targetField) {
        Object castedValue;

        Class<?> cls = InnerAccountLocal.wrap(targetField.getType());

        if (Number.class.isAssignableFrom(cls)) {
            try {
                castedValue = InnerAccountLocal.parseNumbers(cls, infoValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // A value that fails to parse is stored as Integer 0.
                castedValue = 0;
            }
        } else if (Boolean.class.isAssignableFrom(cls)) {
            castedValue = Boolean.parseBoolean(infoValue);
        } else {
            castedValue = targetField.getType().cast(infoValue);
        }

        return castedValue;
    }

    /**
     * Logs with a new exception so that the calling stack is recorded, and returns false so the
     * caller stops.
     */
    private boolean checkContext(Context context) {
        if (context == null) {
            Log.e(TAG, "setUid: context == null", new RuntimeException());
            return false;
        }

        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> wrap(Class<T> c) {
        return c.isPrimitive() ? (Class<T>) PRIMITIVES_TO_WRAPPERS.get(c) : c;
    }

    /**
     * Chooses the parser by exact wrapper class. Number types without a branch, such as
     * BigDecimal, yield 0.
     */
    private static Object parseNumbers(Class<?> cls, String target) {
        Object returnValue;
        if (cls == Boolean.class) {
            returnValue = Boolean.valueOf(target);
        } else if (cls == Byte.class) {
            returnValue = Byte.parseByte(target);
        } else if (cls == Character.class) {
            returnValue = Byte.parseByte(target);
        } else if (cls == Double.class) {
            returnValue = Double.parseDouble(target);
        } else if (cls == Float.class) {
            returnValue = Float.parseFloat(target);
        } else if (cls == Integer.class) {
            returnValue = Integer.parseInt(target);
        } else if (cls == Long.class) {
            returnValue = Long.parseLong(target);
        } else if (cls == Short.class) {
            returnValue = Short.parseShort(target);
        } else {
            returnValue = 0;
        }

        return returnValue;
    }
}
