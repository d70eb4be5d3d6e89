// Stand-in for the JSON API library (com.gustavofao.jsonapi), which no registry serves:
// writes a resource as a JSON:API document, {"data": {"type", "id", "attributes", "relationships"}}.
// Attributes are the resource's non-null fields under their @SerialName (else the field name);
// fields holding resources, or lists of them, become relationships.
package com.gustavofao.jsonapi;

import com.gustavofao.jsonapi.Annotations.SerialName;
import com.gustavofao.jsonapi.Annotations.Type;
import com.gustavofao.jsonapi.Models.Resource;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only writes documents; the library's converter also parses them through fromJson, which this
 * stub lacks.
 */
public class JSONApiConverter {
    private final List<Class<?>> types;

    public JSONApiConverter(Class<?>... types) {
        this.types = Arrays.asList(types);
    }

    public String toJson(Resource resource) throws JSONException {
        if (!types.contains(resource.getClass())) {
            throw new JSONException("Unregistered resource class " + resource.getClass().getName());
        }
        JSONObject data = identifier(resource);
        JSONObject attributes = new JSONObject();
        JSONObject relationships = new JSONObject();
        for (Class<?> c = resource.getClass(); c != Resource.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(resource);
                } catch (IllegalAccessException e) {
                    throw new JSONException(e.toString());
                }
                if (value == null) continue;
                SerialName serialName = field.getAnnotation(SerialName.class);
                String name = serialName != null ? serialName.value() : field.getName();
                if (value instanceof Resource) {
                    relationships.put(name, new JSONObject().put("data", identifier((Resource) value)));
                } else if (value instanceof Collection && !((Collection<?>) value).isEmpty()
                        && ((Collection<?>) value).iterator().next() instanceof Resource) {
                    JSONArray list = new JSONArray();
                    for (Object item : (Collection<?>) value) list.put(identifier((Resource) item));
                    relationships.put(name, new JSONObject().put("data", list));
                } else {
                    attributes.put(name, JSONObject.wrap(value));
                }
            }
        }
        data.put("attributes", attributes);
        if (relationships.length() > 0) data.put("relationships", relationships);
        return new JSONObject().put("data", data).toString();
    }

    private static JSONObject identifier(Resource resource) throws JSONException {
        Type type = resource.getClass().getAnnotation(Type.class);
        JSONObject identifier = new JSONObject().put("type", type != null ? type.value() : resource.getType());
        if (resource.getId() != null) identifier.put("id", resource.getId());
        return identifier;
    }
}
