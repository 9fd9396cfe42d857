// Stand-in for com.vk.sdk.api.model.VKApiUserFull (VK SDK): only the fields the app reads. sex and
// relation are -1 when not known.
package com.vk.sdk.api.model;

public class VKApiUserFull {
    public String first_name;
    public String last_name;
    public String bdate;
    public String photo_max_orig;
    public int sex = -1;
    public int relation = -1;
    public VKApiCity city;
    public VKApiCountry country;
}
