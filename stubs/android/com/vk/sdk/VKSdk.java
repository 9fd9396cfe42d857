// Stand-in for com.vk.sdk.VKSdk (VK SDK). login starts an activity for result with the action
// LOGIN_ACTION and the request code REQUEST_CODE; the host (Robolectric in tests, or the start
// driver) answers it. onActivityResult takes only that request code: RESULT_OK signs in the
// stand-in account (com/vk/sdk/account.properties) and calls onResult, any other result calls
// onError.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.sdk.api.VKError;

public class VKSdk {
    public static final String LOGIN_ACTION = "com.vk.sdk.stub.LOGIN";
    public static final int REQUEST_CODE = 10485;

    private static VKAccessToken sAccessToken;

    private VKSdk() {
    }

    public static void login(Activity activity, String... scope) {
        activity.startActivityForResult(new Intent(LOGIN_ACTION), REQUEST_CODE);
    }

    /**
     * False, and nothing called, for a request code that is not REQUEST_CODE.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data,
                                           VKCallback<VKAccessToken> callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            sAccessToken = new VKAccessToken(StubAccount.get("user_id"), StubAccount.get("email"));
            callback.onResult(sAccessToken);
        } else {
            callback.onError(new VKError("Login failed, result code " + resultCode));
        }
        return true;
    }

    public static VKAccessToken getAccessToken() {
        return sAccessToken;
    }

    public static void logout() {
        sAccessToken = null;
    }
}
