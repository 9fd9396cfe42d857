// Stand-in for com.vk.sdk.api.model.VKApiCity (VK SDK).
package com.vk.sdk.api.model;

public class VKApiCity {
    public String title;
}
