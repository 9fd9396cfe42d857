package alnenex.fashion.shopping.responds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import alnenex.fashion.shopping.register_models.Profile;

/**
 * Reply to the create and get calls on /profiles. profile is null if the key is absent.
 */
public class CreateProfileRespondModel {

    @SerializedName("profile")
    @Expose
    private Profile profile;

    public Profile getProfile() {
        return profile;
    }

}
