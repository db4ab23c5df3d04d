/*
 * Stand-in for the copy of gson that the IM SDK (JMessage) carries under com.google.gson.jpush, which
 * no registry serves: it hands on to gson's own TypeToken.
 */
package com.google.gson.jpush.reflect;

public class TypeToken<T> extends com.google.gson.reflect.TypeToken<T> {
    protected TypeToken() {
    }
}
