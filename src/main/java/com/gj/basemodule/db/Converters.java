package com.gj.basemodule.db;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Type converters of {@link AppDatabase}. No column of schema version 11 needs one (every entity
 * field is a String or a primitive), so the DAO implementations require none; these are here for
 * {@code Date} fields.
 */
public class Converters {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
