/*
 * Turns JSON text into model objects. It builds either a single BaseData subtype through Gson or a
 * list of PersonalData, filled field by field from the login, id and avatar_url keys. The JSON
 * text is held from construction, so after the no-argument constructor only the map-taking list
 * method is useful, because the others then return null. Each list method logs what it parsed
 * under the notedev tag.
 */
package app_note.api;

import android.util.Log;

import app_note.module.PersonalData;

import com.mimerio.basiclib.module.BaseData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把JSON数据转换成model实体类
 */
public class Json2Bean<T extends BaseData> {

    private String json;
    /**
     * Holds the last result of String2Bean; no other method reads it.
     */
    private T basedate;

    /**
     * @param jsonstring
     *         json数据
     */
    public Json2Bean(String jsonstring) {
        this.json = jsonstring;
    }

    public Json2Bean() {
    }

    /**
     * json 转 为对象
     */
    public T String2Bean() {
        if (json == null) {
            return null;
        }
        // The superclass is parameterized only when the caller creates an anonymous subclass, such
        // as new Json2Bean<NoteData>(json) {}. In that case its first type argument tells Gson the
        // target class; otherwise the type comes from a TypeToken over T.
        Type superType = getClass().getGenericSuperclass();
        Type type = superType instanceof ParameterizedType
                ? ((ParameterizedType) superType).getActualTypeArguments()[0]
                : new TypeToken<T>() {
                }.getType();

        Gson gson = new Gson();
        basedate = gson.fromJson(json, type);

        return basedate;

    }

    /**
     * 返回数据，解析为List
     */
    public List<Object> String2ListBean() {
        if (json == null) {
            return null;
        }
        List<Object> infos = new ArrayList<>();
        Gson gson = new Gson();
        List<Map<String, Object>> modle = gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        Log.i("notedev", " modelmodelmodel >>>>>> " + modle);
        if (modle != null) {
            for (int i = 0; i < modle.size(); i++) {
                // Concatenating with an empty string turns a missing key into the text null rather
                // than a null reference. For id, Gson's number 7.0 becomes "7.0", is parsed back
                // to 7.0 and is cast to 7.
                String login = "" + modle.get(i).get("login");
                String id = "" + modle.get(i).get("id");
                String avatar_url = "" + modle.get(i).get("avatar_url");
                PersonalData personalData = new PersonalData();
                personalData.setLogin(login);
                // Gson parses untyped numbers as Double, e.g. "1.0"
                personalData.setId((int) Double.parseDouble(id));
                personalData.setAvatar_url(avatar_url);
                infos.add(personalData);
            }
        }
        return infos;
    }

    public List<Object> String2ListBean3() {
        if (json == null) {
            return null;
        }
        List<Object> infos = new ArrayList<>();
        JSONArray carArray = null;
        try {
            // Any JSONException, such as a missing login key, ends the loop silently, and the
            // entries built before it are still returned.
            carArray = new JSONArray(json);
            if (carArray != null) {
                for (int i = 0; i < carArray.length(); i++) {
                    PersonalData personalData = new PersonalData();
                    JSONObject car = (JSONObject) carArray.opt(i);
                    Log.i("notedev", " modelmodelmodel " + car.toString());
                    String login = car.getString("login");
                    int id = car.getInt("id");
                    String avatar_url = "" + car.getString("avatar_url");
                    personalData.setLogin(login);
                    personalData.setId(id);
                    personalData.setAvatar_url(avatar_url);
                    infos.add(personalData);
                }

            }

        } catch (JSONException e) {
        }
        return infos;
    }

    /**
     * 返回数据，解析为List
     */
    public List<Object> String2ListBean(List<Map<String, Object>> modle) {
        if (modle == null) {
            return null;
        }
        List<Object> infos = new ArrayList<>();

        Log.i("notedev", " modelmodelmodel >>>>>> " + modle.toString());
        if (modle != null) {
            for (int i = 0; i < modle.size(); i++) {
                String login = "" + modle.get(i).get("login");
                // Unlike the JSON-string form, this needs the id to already be a Double, as Gson
                // produces for numbers in untyped maps; 3.0 is narrowed to 3.
                double id = (Double) modle.get(i).get("id");
                String avatar_url = "" + modle.get(i).get("avatar_url");
                PersonalData personalData = new PersonalData();
                personalData.setLogin(login);
                personalData.setId((int) id);
                personalData.setAvatar_url(avatar_url);
                infos.add(personalData);
            }
        }
        return infos;
    }

}
