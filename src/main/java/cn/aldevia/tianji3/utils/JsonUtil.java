/*
 * Converts between JSON text and Java objects through one shared Gson instance. Every method
 * catches any exception, prints its stack trace and returns null, so callers must treat null as a
 * failed parse or serialisation.
 */
package cn.aldevia.tianji3.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

    private static Gson gson = new Gson();

    public static <T> T parseJson(String response, Class<T> clazz) {
        T result = null;
        try {
            result = gson.fromJson(response, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Type overload for generic targets such as lists; the result is cast to T unchecked, so a
     * mismatch only shows up where the caller uses it.
     */
    public static <T> T parseJson(String response, Type type) {
        T result = null;
        try {
            result = gson.fromJson(response, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toJson(Object object) {
        String result = null;
        try {
            result = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
