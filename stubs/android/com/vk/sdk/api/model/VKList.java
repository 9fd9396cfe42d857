// Stand-in for com.vk.sdk.api.model.VKList (VK SDK): a list of parsed API objects.
package com.vk.sdk.api.model;

import java.util.ArrayList;

public class VKList<T> extends ArrayList<T> {
}
