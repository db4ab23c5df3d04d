/*
 * Wraps one JSON string and converts it with Gson, either into a typed bean or into an untyped
 * list.
 */
package com.mimerio.basiclib.retrofit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class Json2Bean<T>
{
    private String json;

    private T basedate;


    public Json2Bean(String json)
    {
        this.json = json;
    }

    public T String2Bean()
    {
        // A null json returns null without calling Gson.
        if (json == null)
        {
            return null;
        }
        // The superclass is parameterised only when the caller creates an anonymous subclass, such
        // as new Json2Bean<Foo>(json){}, and then Foo becomes the target type. A plain instance
        // takes the TypeToken branch instead.
        Type superType = getClass().getGenericSuperclass();
        Type listType = superType instanceof ParameterizedType
                ? ((ParameterizedType) superType).getActualTypeArguments()[0]
                : new TypeToken<T>()
                {
                }.getType();
        Gson gson = new Gson();
        basedate = gson.fromJson(json, listType);
        return basedate;
    }

    public List<Object> String2ListBean()
    {
        if (json==null)
        {
            return null;
        }
        // Gson fills the list with untyped values: objects become maps and numbers become Double.
        Type listType = new TypeToken<List<Object>>()
        {
        }.getType();
        Gson gson = new Gson();
        List<Object> arrayList = gson.fromJson(json,listType);
        return arrayList;
    }
}
