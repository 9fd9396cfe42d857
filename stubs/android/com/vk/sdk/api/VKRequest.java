// Stand-in for com.vk.sdk.api.VKRequest (VK SDK). Only "users.get" is answered: a list holding
// the stand-in account (com/vk/sdk/account.properties), whatever fields are asked for. Runs on
// the calling thread; the listener is called before executeWithListener returns.
package com.vk.sdk.api;

import com.vk.sdk.StubAccount;
import com.vk.sdk.api.model.VKApiCity;
import com.vk.sdk.api.model.VKApiCountry;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

public class VKRequest {
    private final String mMethodName;

    public VKRequest(String methodName, VKParameters parameters) {
        mMethodName = methodName;
    }

    /**
     * No onError here, unlike the VK SDK's listener, so no failure ever reaches the app's
     * listener.
     */
    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }
    }

    public void executeWithListener(VKRequestListener listener) {
        if (!"users.get".equals(mMethodName)) {
            // Other method names throw here, while the VK SDK sends any method name to the API.
            throw new UnsupportedOperationException("stand-in answers only users.get");
        }
        VKApiUserFull user = new VKApiUserFull();
        user.first_name = StubAccount.get("first_name");
        user.last_name = StubAccount.get("last_name");
        user.bdate = StubAccount.get("bdate");
        user.photo_max_orig = StubAccount.get("photo_max_orig");
        user.sex = toInt(StubAccount.get("sex"));
        user.relation = toInt(StubAccount.get("relation"));
        if (StubAccount.get("city") != null) {
            user.city = new VKApiCity();
            user.city.title = StubAccount.get("city");
        }
        if (StubAccount.get("country") != null) {
            user.country = new VKApiCountry();
            user.country.title = StubAccount.get("country");
        }
        VKList<VKApiUserFull> users = new VKList<>();
        users.add(user);
        VKResponse response = new VKResponse();
        response.parsedModel = users;
        listener.onComplete(response);
    }

    /**
     * -1 for no value.
     */
    private static int toInt(String value) {
        return value != null ? Integer.parseInt(value) : -1;
    }
}
