/*
 * Thin wrapper over one shared Gson instance that serializes objects to JSON and parses JSON into
 * a class or a generic Type.
 */
package SolbeMex.Utility;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 序列化（字段名按声明原样）
 */
public class JSONHelper {
    private static final Gson _gson = new Gson();

    public static String toJSON(Object obj) {
        return _gson.toJson(obj);
    }

    public static <T> T forJSON(String json, Class<T> classOfT) {
        return _gson.fromJson(json, classOfT);
    }

    /**
     * Use this overload for generic targets such as lists, whose element type a Class object
     * cannot carry.
     */
    public static <T> T forJSON(String json, Type typeOfT) {
        return _gson.fromJson(json, typeOfT);
    }
}
