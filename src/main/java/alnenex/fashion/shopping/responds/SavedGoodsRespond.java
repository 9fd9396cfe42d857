/*
 * Holds the getSavedGoods reply. Gson fills the Good list from "profile_saved_goods" and meta from
 * "meta"; the order of fields in the class has no effect on parsing.
 */
package alnenex.fashion.shopping.responds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import alnenex.fashion.shopping.feed_models.Good;

public class SavedGoodsRespond {

    /**
     * Null, not an empty list, when the key is absent; a JSON [] gives an empty list.
     */
    @SerializedName("profile_saved_goods")
    @Expose
    private List<Good> profileSavedGoods = null;

    public List<Good> getProfileSavedGoods() {
        return profileSavedGoods;
    }

    public void setProfileSavedGoods(List<Good> profileSavedGoods) {
        this.profileSavedGoods = profileSavedGoods;
    }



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
