/*
 * Wraps two shared Gson instances: gson maps every field, while exposeGson maps only fields marked
 * with @Expose and backs every method with Exposed in its name. The remaining methods parse into
 * classes, generic types or maps, or serialize objects. fromJsonArray parses a JSON array and
 * hands each element's text to a caller-supplied Deserializer.
 */
package cn.jpush.im.android.message;

import com.google.gson.jpush.Gson;
import com.google.gson.jpush.GsonBuilder;
import com.google.gson.jpush.JsonArray;
import com.google.gson.jpush.JsonElement;
import com.google.gson.jpush.JsonSyntaxException;
import com.google.gson.jpush.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class JsonUtil {
    private static final String[] strings = new String[] { decode(""), decode("") };

    /**
     * Handles all fields; used by fromJson, toJson, toStringMap and toObjectMap.
     */
    private static Gson gson = new GsonBuilder().create();
    private static Gson exposeGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    // Strings are stored XOR-masked with a five-value repeating key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    public static JsonElement toExposedJsonTree(Object obj) {
        return exposeGson.toJsonTree(obj);
    }

    public static <T> T fromJson(JsonElement json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }

    public static <T> T fromJson(JsonElement json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * Returns null when the text parses to no array, or when any element deserializes to null; in
     * that second case items already collected are discarded. On an exception it logs and returns
     * whatever was collected so far, which is null if the failure came before the list was
     * created.
     */
    public static <T> Collection<T> fromJsonArray(String json, JsonUtil.Deserializer<T> deserializer) {
        ArrayList<T> result = null;

        try {
            JsonArray array = fromJson(json, JsonArray.class);
            if (array == null) {
                return null;
            }

            result = new ArrayList<>();

            for (JsonElement item : array) {
                // Each element is serialized back to text because the Deserializer works on
                // strings, not JsonElements.
                T object = deserializer.fromJson(item.toString());
                if (object == null) {
                    return null;
                }
                result.add(object);
            }
        } catch (Exception e) {
            Logger.warn(strings[0], new StringBuilder(strings[1]).append(e.getMessage()).toString());
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The anonymous TypeToken subclass captures the full generic type, which a plain class literal
     * cannot express; malformed input throws JsonSyntaxException.
     */
    public static Map<String, String> toStringMap(String json) throws JsonSyntaxException {
        TypeToken<Map<String, String>> type = new TypeToken<Map<String, String>>() {
        };
        return gson.fromJson(json, type.getType());
    }

    public static <T> T fromExposedJson(String json, TypeToken<T> typeToken) {
        return exposeGson.fromJson(json, typeToken.getType());
    }

    public static <T> T fromExposedJson(String json, Class<T> classOfT) {
        return exposeGson.fromJson(json, classOfT);
    }

    public static String toExposedJson(Object src) {
        return exposeGson.toJson(src);
    }

    /**
     * Values get Gson's default types for Object, so JSON numbers come back as Double and nested
     * objects as maps.
     */
    public static Map<String, Object> toObjectMap(String json) throws JsonSyntaxException {
        TypeToken<Map<String, Object>> type = new TypeToken<Map<String, Object>>() {
        };
        return gson.fromJson(json, type.getType());
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    /**
     * Called once per array element by fromJsonArray; returning null makes that whole call return
     * null.
     */
    public interface Deserializer<T> {
        T fromJson(String json);
    }
}
