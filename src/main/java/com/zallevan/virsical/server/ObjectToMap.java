/*
 * Converts an object into a string map of its non-public fields other than serialVersionUID, each
 * read through its getter, for use as request parameters. Unlike the helper's own variant, a
 * missing getter or a failing call propagates as an exception instead of skipping the field.
 */
package com.zallevan.virsical.server;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 将object转化为map
 *
 */
public class ObjectToMap {

	/**
	 * 传入一个对象，获取该对象所有非public的属性,并封装成map
	 * 
	 * @param obj
	 * @return Map
	 */
	public static Map<String, String> getMapObject(Object obj) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException, InstantiationException {
		Class<? extends Object> c = null;
		String fieldName = null;
		String methodName = null;
		Map<String, String> map = null;
		// A null object returns null, not an empty map.
		if (obj != null) {
			c = obj.getClass();
			Method m = null;
			Field[] fs = c.getDeclaredFields();
			map = new HashMap<String, String>();

			/**
			 * 根据字段名获取get开头的方法：如果字段首字母小写且第二个字母大写，
			 * 则get后直接跟字段名称，否则为get+字段首字母大写方法
			 */
			for (int i = 0; i < fs.length; i++) {
				Field tempField = fs[i];
				if (!Modifier.toString(tempField.getModifiers()).contains("public")) {
					fieldName = tempField.getName();
					if (!fieldName.equals("serialVersionUID")) {
						if (policyField(fieldName)) {
							methodName = "get" + fieldName;
						} else {
							methodName = "get"
									+ fieldName.substring(0, 1).toUpperCase()
									+ fieldName.substring(1);
						}

						// The respInfos field is never added to the map.
						if (!methodName.equals("getRespInfos")) {
							// getMethod sees only public getters; a missing one throws
							// NoSuchMethodException out of the whole call.
							m = c.getMethod(methodName);
							// 判断类型以实现不同的翻译方式
							String s = "";
							// Primitive int, long and double returns become decimal text, e.g. 5
							// gives "5". A null object value becomes an empty string, and any
							// other return is cast, so it must be a String.
							if (m.getReturnType() == int.class) {
								s = "" + (Integer) m.invoke(obj);
							} else if (m.getReturnType() == long.class) {
								s = "" + (Long) m.invoke(obj);
							} else if (m.getReturnType() == double.class) {
								s = "" + (Double) m.invoke(obj);
							} else if (m.invoke(obj) == null) {
								s = "";
							} else {
								s = (String) m.invoke(obj);
							}
							map.put(fieldName, s);
						}
					}
				}
			}
		}
		return map;
	}

	/**
	 * 参数是否首字母小写且第二个字母大写
	 * 
	 * @return true or false
	 */
	private static boolean policyField(String field) {
		// Same naming rule as the helper: e.g. xPos needs getxPos, while a one-character name
		// always uses the capitalized form.
		if (field.length() < 2) {
			return false;
		}
		String prefix = field.substring(0, 1);
		String postfix = field.substring(1, 2);
		if (prefix.toLowerCase().equals(prefix) && postfix.toUpperCase().equals(postfix)) {
			return true;
		}
		return false;
	}
}
