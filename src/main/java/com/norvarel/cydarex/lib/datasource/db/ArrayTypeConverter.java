/*
 * Lets the database store String arrays as JSON text through Gson and read them back.
 */
package com.norvarel.cydarex.lib.datasource.db;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;

public class ArrayTypeConverter {
    @TypeConverter
    public static String fromStringArray(String[] array) {
        // A null array is written as an empty string, not as NULL.
        return array == null? "" : new Gson().toJson(array);
    }

    @TypeConverter
    public static String[] strToStringArray(String data) {
        // Stays null if Gson throws; the error is printed and swallowed.
        String[] array = null;
        try {
            array = new Gson().fromJson(data, String[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }
}
