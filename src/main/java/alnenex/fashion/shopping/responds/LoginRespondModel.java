package alnenex.fashion.shopping.responds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import alnenex.fashion.shopping.register_models.Profile;

/**
 * Reply to the login call: the profile whose token was sent. Login answers 404 for an unknown
 * token, and Retrofit gives no body then.
 */
public class LoginRespondModel {

    @SerializedName("profile")
    @Expose
    private Profile profile;

    public Profile getProfile() {
        return profile;
    }

}
