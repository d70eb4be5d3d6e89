// Stand-in for the Facebook SDK's GraphResponse: the answer of a Graph request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    public final JSONObject json;
    public final String error;

    public GraphResponse(JSONObject json, String error) {
        this.json = json;
        this.error = error;
    }
}
