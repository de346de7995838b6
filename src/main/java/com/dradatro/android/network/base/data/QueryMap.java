package com.dradatro.android.network.base.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Query parameters grouped under one key: each field that is set becomes "key[name]", where name is
 * the field's {@link QueryKey} or else its own name. Unset fields are left out.
 */
public abstract class QueryMap {

    protected abstract String getKey();

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        for (Field field : getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            Object value;
            try {
                value = field.get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null) {
                continue;
            }
            QueryKey queryKey = field.getAnnotation(QueryKey.class);
            String name = queryKey != null ? queryKey.name() : field.getName();
            map.put(getKey() + "[" + name + "]", String.valueOf(value));
        }
        return map;
    }
}
