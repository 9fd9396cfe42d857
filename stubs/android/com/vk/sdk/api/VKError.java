// Stand-in for com.vk.sdk.api.VKError (VK SDK).
package com.vk.sdk.api;

public class VKError {
    public String errorMessage;

    public VKError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "VKError (" + errorMessage + ")";
    }
}
