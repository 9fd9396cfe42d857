// Stand-in for com.facebook.GraphResponse (Facebook SDK).
package com.facebook;

import org.json.JSONObject;

/**
 * Has no getError, unlike the SDK class.
 */
public class GraphResponse {
    private final JSONObject mJsonObject;
    private final String mRawResponse;

    GraphResponse(JSONObject jsonObject, String rawResponse) {
        mJsonObject = jsonObject;
        mRawResponse = rawResponse;
    }

    public JSONObject getJSONObject() {
        return mJsonObject;
    }

    public String getRawResponse() {
        return mRawResponse;
    }
}
