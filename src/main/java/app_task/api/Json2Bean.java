/*
 * Turns a JSON string, stored by the constructor, into objects. String2Bean maps the whole string
 * into a subclass's type argument with Gson. The list methods turn an array of objects carrying
 * login, id and avatar_url into PersonalData items: one via Gson maps, one via org.json, and one
 * from a map list that is already parsed. With the no-argument constructor the string stays null,
 * so every string-based method returns null.
 */
package app_task.api;

import android.util.Log;

import app_task.module.PersonalData;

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

public class Json2Bean<T extends BaseData> {


    /**
     * 传入的json字符串
     */
    private String json;


    public Json2Bean() {
    }

    public Json2Bean(String json) {
        this.json = json;
    }

    /**
     * Holds the last result of String2Bean and is overwritten on each call.
     */
    private T basedate;


    public T String2Bean() {
        if (json == null)
            return null;
        // Reads T from the generic superclass, so this only works on a subclass that fixes T, for
        // example new Json2Bean<X>(s){}. On a plain Json2Bean the superclass is Object and the
        // cast throws ClassCastException.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Gson gson = new Gson();
        basedate = gson.fromJson(json, type);
        return basedate;
    }


    /**
     * json串部分json数组，转成ArrayList集合
     */
    public List<Object> String2ListBean() {
        List<Object> temp = null;
        if (json == null)
            return null;
        else temp = new ArrayList<>();
        Gson gson = new Gson();

        // Into untyped maps, Gson reads every JSON number as a Double.
        List<Map<String, Object>> model = gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        Log.i("Json2Bean", " modelmodelmodel >>>>>> " + model);

        if (model != null) {
            for (int i = 0; i < model.size(); i++) {
                // String concatenation turns a missing key into the text "null" instead of
                // failing.
                String login = "" + model.get(i).get("login");
                String id = "" + model.get(i).get("id");
                String avatar_url = "" + model.get(i).get("avatar_url");

                PersonalData data = new PersonalData();

                data.setLogin(login);
                // The id comes back as a Double and is round-tripped through text, for example 42
                // becomes 42.0, then "42.0", then 42. A missing id gives "null", which makes
                // parseDouble throw NumberFormatException.
                data.setId((int) Double.parseDouble(id));
                data.setAvatar_url(avatar_url);

                temp.add(data);
            }
        }
        return temp;
    }


    /**
     * json串部分json数组，转成ArrayList集合
     */
    public List<Object> String2ListBean3() {
        List<Object> temp = null;
        if (json == null)
            return null;
        else temp = new ArrayList<>();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(json);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    PersonalData data = new PersonalData();
                    // opt returns null past the end, but the loop bound keeps i within range.
                    JSONObject obj = (JSONObject) jsonArray.opt(i);
                    Log.i("Json2Bean", " modelmodelmodel " + obj.toString());
                    String login = obj.getString("login");
                    // getString and getInt throw JSONException for a missing key, which ends the
                    // loop at that element.
                    int id = obj.getInt("id");
                    String avatar_url = "" + obj.getString("avatar_url");
                    data.setLogin(login);
                    data.setId(id);
                    data.setAvatar_url(avatar_url);
                    temp.add(data);
                }
            }
        } catch (JSONException e) {
            // 解析失败时返回已解析的部分
        }
        return temp;
    }


    /**
     * 已解析的Map列表，转成ArrayList集合
     */
    public List<Object> String2ListBean(List<Map<String, Object>> json) {
        List<Object> temp = null;
        if (json == null)
            return null;
        else temp = new ArrayList<>();
        Log.i("Json2Bean", " modelmodelmodel >>>>>> " + json.toString());

        if (json != null) {
            for (int i = 0; i < json.size(); i++) {
                String login = "" + json.get(i).get("login");
                // The cast unboxes a Double, as Gson produces for untyped maps. A null id throws
                // NullPointerException, and an id of any other type throws ClassCastException.
                double id = (double) json.get(i).get("id");
                String avatar_url = "" + json.get(i).get("avatar_url");

                PersonalData data = new PersonalData();

                data.setLogin(login);
                // The cast truncates toward zero, so 3.9 would become 3.
                data.setId((int) id);
                data.setAvatar_url(avatar_url);

                temp.add(data);
            }
        }
        return temp;
    }


}
