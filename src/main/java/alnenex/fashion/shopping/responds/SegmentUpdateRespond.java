package alnenex.fashion.shopping.responds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import alnenex.fashion.shopping.feed_models.Segment;

/**
 * Reply to the create and update calls on a look's segments. segment is null if the key is
 * absent.
 */
public class SegmentUpdateRespond {

    @SerializedName("segment")
    @Expose
    private Segment segment;

    public Segment getSegment() {
        return segment;
    }

}
