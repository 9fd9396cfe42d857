package alnenex.fashion.shopping.responds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import alnenex.fashion.shopping.feed_models.Look;

/**
 * Reply listing the public looks, newest first. Gson fills the list with an ArrayList, so callers
 * add to it and remove from it. The list is null, not empty, when "looks" is absent.
 */
public class FeedRespondModel {

    @SerializedName("looks")
    @Expose
    private List<Look> looks = null;

    public List<Look> getLooks() {
        return looks;
    }

}
