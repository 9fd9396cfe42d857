// Stand-in for com.vk.sdk.VKAccessToken (VK SDK): the token of the stand-in account.
package com.vk.sdk;

public class VKAccessToken {
    public String userId;
    public String email;

    VKAccessToken(String userId, String email) {
        this.userId = userId;
        this.email = email;
    }
}
