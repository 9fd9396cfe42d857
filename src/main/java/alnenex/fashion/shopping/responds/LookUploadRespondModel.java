/*
 * Wraps the single Look that Gson reads from the "look" key of the postLook and updateLook
 * replies; it is null if the key is absent.
 */
package alnenex.fashion.shopping.responds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import alnenex.fashion.shopping.feed_models.Look;

public class LookUploadRespondModel {

    @SerializedName("look")
    @Expose
    private Look look;

    public Look getLook() {
        return look;
    }

    public void setLook(Look look) {
        this.look = look;
    }

}
