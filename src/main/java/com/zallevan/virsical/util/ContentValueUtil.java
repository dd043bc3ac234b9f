/*
 * Maps between Android database rows and model objects by reflection, pairing each declared field
 * with a column of the same name and with its public get or set accessor. mapperData fills a new
 * instance from the cursor's current row through setters, while getDataValues reads getters into
 * ContentValues. Both skip a field silently when its accessor is missing or the call fails, so a
 * misnamed accessor shows up only as a missing value.
 */
package com.zallevan.virsical.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.zallevan.virsical.model.ContentType;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * ContentValues、cursor和对象相互转换
 */
public class ContentValueUtil {
    /**
     * cursor转换成对象
     */
    public static Object mapperData(Class<?> className, Cursor cursor) {
        Object data = null;
        try {
            // Needs an accessible no-argument constructor; otherwise the method returns null.
            data = className.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
        // getDeclaredFields covers this class only, so inherited fields are never filled.
        Field[] fds = className.getDeclaredFields();
        for (int i = 0; i < fds.length; i++) {
            try {
                Field field = fds[i];
                String fieldName = field.getName();
                // set 方法
                String methodNameGet = "set" + fieldName.substring(0, 1).toUpperCase(Locale.US) + fieldName.substring(1);
                Class<?> fieldType = field.getType();
                // The setter must take exactly the field's declared type; a field without such a
                // public setter, such as a constant, is skipped through the caught
                // NoSuchMethodException.
                Method methodGet = className.getMethod(methodNameGet, fieldType);
                // 列索引
                int index = cursor.getColumnIndex(fieldName);
                // A missing column gives -1, leaving the field at its constructor value.
                if (index > -1) {
                    if (fieldType == String.class) {
                        String value = cursor.getString(index);
                        // Text that StringUtil.isBlank accepts is stored as "", so the setter gets
                        // "" instead of that text.
                        if (StringUtil.isBlank(value)) {
                            value = "";
                        }
                        methodGet.invoke(data, value);
                    } else if (fieldType == ContentType.class) {
                        String value = cursor.getString(index);
                        // Only the exact texts "APPLINK" and "TEXT_PLAIN" map to constants; any
                        // other text, or a null column, sets the field to null.
                        methodGet.invoke(data, "APPLINK".equals(value) ? ContentType.APPLINK :
                            "TEXT_PLAIN".equals(value) ? ContentType.TEXT_PLAIN : null);
                    } else if (fieldType == int.class) {
                        methodGet.invoke(data, cursor.getInt(index));
                    } else if (fieldType == float.class) {
                        methodGet.invoke(data, cursor.getFloat(index));
                    } else if (fieldType == long.class) {
                        methodGet.invoke(data, cursor.getLong(index));
                    } else if (fieldType == boolean.class) {
                        // Booleans are stored as integers, and any value above 0 reads as true.
                        methodGet.invoke(data, cursor.getInt(index) > 0);
                    } else {
                        // Every other field type is handed the raw blob; if its setter does not
                        // take a byte array the invoke fails and the field is skipped.
                        methodGet.invoke(data, cursor.getBlob(index));
                    }
                }
            } catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
            }
        }
        return data;
    }

    /**
     * 对象转换成ContentValues
     */
    public static ContentValues getDataValues(Object data) {
        Field[] fds = data.getClass().getDeclaredFields();
        ContentValues contentValues = new ContentValues();
        for (Field field : fds) {
            try {
                String fieldName = field.getName();
                // 跳过非表字段
                if (fieldName.equals("selectType")) {
                    continue;
                }
                // get 属性
                String methodNameGet = "get" + fieldName.substring(0, 1).toUpperCase(Locale.US) + fieldName.substring(1);
                Method methodGet = data.getClass().getMethod(methodNameGet);
                Class<?> fieldType = field.getType();
                // Only String, int, float and long fields are written; boolean, ContentType and
                // other types never reach the ContentValues.
                if (fieldType == String.class) {
                    String value = (String) methodGet.invoke(data);
                    // Empty or null strings and zero numbers are left out rather than stored, so
                    // this path cannot write "" or 0 over a column; an object with id 0 and name
                    // "a" yields only name=a.
                    if (!"".equals(value) && value != null) {
                        contentValues.put(fieldName, value);
                    }
                } else if (fieldType == int.class) {
                    int value = (int) methodGet.invoke(data);
                    if (value != 0) {
                        contentValues.put(fieldName, value);
                    }
                } else if (fieldType == float.class) {
                    float value = (float) methodGet.invoke(data);
                    if (value != 0) {
                        contentValues.put(fieldName, value);
                    }
                } else if (fieldType == long.class) {
                    long value = (long) methodGet.invoke(data);
                    if (value != 0) {
                        contentValues.put(fieldName, value);
                    }
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException
                | NoSuchMethodException ignored) {
            }
        }
        return contentValues;
    }

}
