// Stand-in for com.vk.sdk.api.model.VKApiCountry (VK SDK).
package com.vk.sdk.api.model;

public class VKApiCountry {
    public String title;
}
