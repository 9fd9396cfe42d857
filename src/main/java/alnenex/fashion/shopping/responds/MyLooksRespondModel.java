/*
 * Holds the getMyLooks reply: the "uploaded_looks" list, its count and meta. Gson fills each one
 * from the key named in @SerializedName.
 */
package alnenex.fashion.shopping.responds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import alnenex.fashion.shopping.feed_models.Look;

public class MyLooksRespondModel {

    @SerializedName("uploaded_looks")
    @Expose
    private List<Look> looks = null;
    @SerializedName("count")
    @Expose
    private Integer count;

    /**
     * Typed Object, so Gson fills it with its default shapes: maps for objects, lists for arrays
     * and Double for numbers.
     */
    @SerializedName("meta")
    @Expose
    private Object meta;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<Look> getLooks() {
        return looks;
    }

    public void setLooks(List<Look> uploadedLooks) {
        this.looks = uploadedLooks;
    }

    public Object getMeta() {
        return meta;
    }

    public void setMeta(Object meta) {
        this.meta = meta;
    }

}
