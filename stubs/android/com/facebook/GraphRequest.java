// Stand-in for com.facebook.GraphRequest (Facebook SDK). Only the path "me" is answered, with the
// stand-in account (com/facebook/account.properties), and only while a token is given; anything
// else answers with an error and no JSON object. The "fields" parameter is not looked at: the
// answer holds every key of the stand-in account. Runs on the calling thread.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken mAccessToken;
    private final String mGraphPath;

    public GraphRequest(AccessToken accessToken, String graphPath) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
    }

    public void setParameters(Bundle parameters) {
    }

    public GraphResponse executeAndWait() {
        if (mAccessToken == null || !"me".equals(mGraphPath)) {
            return new GraphResponse(null,
                    "{\"error\":{\"message\":\"stand-in answers only /me with a token\"}}");
        }
        try {
            JSONObject me = new JSONObject();
            me.put("id", mAccessToken.getUserId());
            me.put("name", StubAccount.get("name"));
            me.put("email", StubAccount.get("email"));
            me.put("gender", StubAccount.get("gender"));
            me.put("age_range", new JSONObject().put("min",
                    Integer.parseInt(StubAccount.get("age_range_min"))));
            me.put("location", new JSONObject().put("name", StubAccount.get("location")));
            return new GraphResponse(me, me.toString());
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
    }
}
