// Stand-in for the JSON API library (com.gustavofao.jsonapi), which no registry serves:
// the base of every JSON:API resource, its id and its type (from the class's @Type).
package com.gustavofao.jsonapi.Models;

import com.gustavofao.jsonapi.Annotations.Type;

public class Resource {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        Type type = getClass().getAnnotation(Type.class);
        return type == null ? null : type.value();
    }
}
