// Stand-in for com.vk.sdk.api.VKResponse (VK SDK).
package com.vk.sdk.api;

public class VKResponse {
    public Object parsedModel;
}
