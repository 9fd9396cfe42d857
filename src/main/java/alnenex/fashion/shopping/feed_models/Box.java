package alnenex.fashion.shopping.feed_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A segment's rectangle in pixels of the look image, as the app writes it:
 * {"x": 10, "y": 20, "width": 100, "height": 50}. The values are boxed and stay null when a key
 * is missing.
 */
public class Box implements Serializable {

    @SerializedName("x")
    @Expose
    private Integer x;
    @SerializedName("y")
    @Expose
    private Integer y;
    @SerializedName("width")
    @Expose
    private Integer width;
    @SerializedName("height")
    @Expose
    private Integer height;

    public Integer getX() {
        return x;
    }

    public Integer getY() {
        return y;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

}
