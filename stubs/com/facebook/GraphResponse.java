// Stand-in for the Facebook SDK's GraphResponse (an outside SDK, not rebuilt): a Graph answer, its
// JSON body or its error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject json;
    private final FacebookRequestError error;

    GraphResponse(JSONObject json, FacebookRequestError error) {
        this.json = json;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return json;
    }

    public FacebookRequestError getError() {
        return error;
    }

    @Override
    public String toString() {
        return error != null ? error.toString() : String.valueOf(json);
    }
}
