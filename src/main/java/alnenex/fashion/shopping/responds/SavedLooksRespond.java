/*
 * Holds the getSavedLooks reply, laid out like SavedGoodsRespond but with Look items read from
 * "profile_saved_looks".
 */
package alnenex.fashion.shopping.responds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import alnenex.fashion.shopping.feed_models.Look;

public class SavedLooksRespond {

    @SerializedName("profile_saved_looks")
    @Expose
    private List<Look> profileSavedLooks = null;

    public List<Look> getProfileSavedLooks() {
        return profileSavedLooks;
    }

    public void setProfileSavedLooks(List<Look> profileSavedLooks) {
        this.profileSavedLooks = profileSavedLooks;
    }


    /**
     * Accepts any JSON value. Gson turns objects into maps and arrays into lists, so callers must
     * check the type and cast.
     */
    @SerializedName("meta")
    @Expose
    private Object meta;

    public Object getMeta() {
        return meta;
    }

    public void setMeta(Object meta) {
        this.meta = meta;
    }

}
