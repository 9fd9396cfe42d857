package alnenex.fashion.shopping.feed_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image held by a look, a segment or a good. Serializable, because looks, segments and goods
 * travel in Bundles.
 */
public class Image implements Serializable {

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

}
