/*
 * Sends POST requests built from a parameter object and turns the JSON reply into a result object
 * for a RequestListener. sendPostRequest needs a stored token. It reads the object's non-public
 * fields through their getters into a string map, adds token and lang, and queues the request on
 * the shared RequestManager under the caller's tag. When the reply arrives, disposeResponse parses
 * it into the type found by scanning the listener's one-argument methods. It then routes the
 * result by its code to success, error or forced logout.
 */
package com.zallevan.virsical.server;

import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.google.gson.internal.$Gson$Types;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.logoff.LogOff;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.Util;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 功能描述:对象请求的NetworkHelper
 */
public class ObjectNetworkHelper<T> extends NetworkHelper {

    public ObjectNetworkHelper(RequestListener requestListener) {
        setRequestListener(requestListener);
    }

    /**
     * 提取父类的泛型参数类型，只有这个类被继承才能使用，否则没有<T>作为泛型参数，抛出异常
     *
     * @param subclass
     * @return Type
     */
    public static Type getSuperTypeParameter(Class<?> subclass) {
        // Works only on a subclass that names a concrete type argument, e.g. class Foo extends
        // ObjectNetworkHelper<UserResult> yields UserResult; a raw superclass comes back as a
        // plain Class rather than a ParameterizedType, so it is rejected.
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Only the first type argument is used, normalized by Gson into its own comparable Type
        // form.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }
    
    /**
     * Picks the class to parse the reply into: the first of the listener's own declared methods,
     * in reflection order, with exactly one parameter that is not Object. A listener declaring
     * success(LoginResult r) gives LoginResult, and the Object check skips the bridge method for
     * the generic success(T). With no listener or no match, BaseResult is used.
     */
    private static Class getResultType(RequestListener requestListener) {
    	if (requestListener == null) {
    		return BaseResult.class;
    	}
    	
    	Method[] methods = requestListener.getClass().getDeclaredMethods();
        for (int k = 0; k < methods.length; k++) {
            Util.print("```````````````````method name is: "+methods[k].getName());
            Class<?> params[] = methods[k].getParameterTypes();
            Util.print("```````````````````param count is: "+params.length);
            if(params.length ==1){
            	if (params[0] == Object.class) {
            		continue;
            	}
            	return params[0];
            }
        }
    	return BaseResult.class;
    }

    @Override
    protected void disposeResponse(String response) {
        // The parsed type must be BaseResult or a subclass, because the value is cast to it.
        BaseResult baseResult = (BaseResult) JSONUtils.fromJson(response, getResultType(requestListener));

        // 如果为空按请求错误处理
        if (baseResult == null) {
            notifyErrorHappened("", R.string.server_return_data_json);
            return;
        }

        // Result 0 is success, 1 is an error carrying the server message and 9 is a forced logout
        // with that message; any other code notifies the listener of nothing.
        switch (baseResult.getResult()) {
        case 0:
            notifySuccess(baseResult);
            break;
        case 1:
            notifyErrorHappened("type_1", getErrorMessage(baseResult));
            break;
        case 9:
        	// 踢掉登录
        	LogOff.byKickoff(baseResult.getMsg());
        	break;
        default:
            break;
        }
    }

    /**
     * Subclasses can override this to show another message for a failed result; by default the
     * server's msg is passed through.
     */
    protected String getErrorMessage(@NonNull BaseResult baseResult) {
        return baseResult.getMsg();
    }

    protected void notifySuccess(BaseResult baseResult) {
        // With no listener the result is dropped.
        if (requestListener != null)
            requestListener.success(baseResult);
    }

    /**
     * 用于向服务器发送请求
     *
     * @param apiName 服务器接口名称
     * @param o 请求参数，其字段通过get方法读取后作为请求参数
     * @param tag 请求标识便于取消该次请求
     */
    public void sendPostRequest(String apiName, Object o, Object tag){
        // A negative token id means there is no login; onNoToken is called and no request is made.
        if (PrefName.getTokenId() < 0) {
            onNoToken();
            return;
        }
        // true adds the token parameter in front of the object's fields.
        Map<String, String> map = getMapFromObjectParams(o, true);
        Request newRequest = getRequestForPost(apiName, map);
        RequestManager.INSTANCE.addRequest(newRequest, tag);
    }

    /*
     * 从参数对象中复制非public字段的值到map
     *
     */
    @SuppressWarnings({ "rawtypes", "unused" })
    private static Map<String,String> getMapFromObjectParams(Object o, boolean needToken){
        Map<String,String> map = new HashMap<>();
        // readableMap exists only for the log line and shows the token as *** so its value is not
        // printed.
        StringBuffer readableMap= new StringBuffer();
        if(needToken){
            map.put("token",PrefName.getToken());
            readableMap.append("\n").append("token").append("=").append("***");
        }
        map.put("lang", LanguageSetting.getCurrLangStr());
        readableMap.append("\n").append("lang").append("=").append(LanguageSetting.getCurrLangStr());
        if(o!=null){
            Class objectClass = o.getClass();
            Field[] fields = objectClass.getDeclaredFields();
            Map<String,Method> methods = new HashMap<>();

            for(int i=0; i<fields.length; i++){
                Field field = fields[i];
                // Public fields are skipped; only non-public fields declared directly on the
                // object's class, not inherited ones, are sent, each read through a public getter.
                if(Modifier.toString(field.getModifiers()).contains("public")) {
                    continue;
                }
                String fieldName = field.getName();
                if(fieldName.equals("serialVersionUID")) {
                    continue;
                }
                String methodName = null;
                // policyField chooses the getter name: a field like xPos maps to getxPos, while
                // name maps to getName.
                if(policyField(fieldName)){
                    methodName = "get" + fieldName;
                }else{
                    methodName = "get" + fieldName.substring(0, 1).toUpperCase()+ fieldName.substring(1);
                }
                try {
                    Method method;
                    // Boolean fields may use an is-prefixed getter instead, e.g. active falls back
                    // from getActive to isActive; for other types a missing getter is rethrown and
                    // the catch below drops the field.
                    try {
                        method = objectClass.getMethod(methodName);
                    } catch (NoSuchMethodException nsme) {
                        if (field.getType() != boolean.class && field.getType() != Boolean.class) {
                            throw nsme;
                        }
                        method = objectClass.getMethod("is" + methodName.substring(3));
                    }
                    Object result = method.invoke(o);

                    // Null values are left out of the map entirely rather than sent as empty text.
                    if(result == null) {
                        continue;
                    }
                    String subS = null;
                    // File values are skipped here, so they never become form strings.
                    if(result.getClass().equals(File.class)){
                        Util.print("found");
                        continue;
                    }else{
                        // Integer, Long, Float, Double and String values are sent as toString
                        // text; any other object, such as a list or a Boolean, is serialized as
                        // JSON.
                        if(isSimpleType(result)) {
                            subS = result.toString();
                        }else{
                            subS = JSONUtils.toJsonString(result);
                        }
                    }
                    map.put(fieldName,subS);
                    readableMap.append("\n").append(fieldName).append("=").append(subS);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        Util.print("post params is: " + readableMap.toString());
        return map;
    }

    /**
     * Decides whether a getter value can be sent as plain text; null counts as simple.
     */
    private static boolean isSimpleType(Object o) {
        if (o == null) {
            return true;
        }
        if (o.getClass() == int.class || o.getClass() == Integer.class) {
            return true;
        }
        if (o.getClass() == long.class || o.getClass() == Long.class) {
            return true;
        }
        if (o.getClass() == float.class || o.getClass() == Float.class) {
            return true;
        }
        if (o.getClass() == double.class || o.getClass() == Double.class) {
            return true;
        }
        if (o.getClass() == String.class) {
            return true;
        }

        return false;

    }

    /**
     * True when the first character is unchanged by lower-casing and the second by upper-casing,
     * e.g. xPos or a1; names shorter than two characters give false. Locale.US keeps the case
     * mapping independent of the device language.
     */
    private static boolean policyField(String fieldName){
        if(fieldName.length()<2){
            return false;
        }
        String first = fieldName.substring(0, 1);
        String second = fieldName.substring(1,2);
        return first.toLowerCase(Locale.US).equals(first)
               && second.toUpperCase(Locale.US).equals(second);
    }
}
