package alnenex.fashion.shopping.responds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import alnenex.fashion.shopping.feed_models.Good;

/**
 * Reply listing the goods similar to a segment. The list is null, not empty, when "goods" is
 * absent.
 */
public class SimilarRespond {

    @SerializedName("goods")
    @Expose
    private List<Good> goods = null;

    public List<Good> getGoods() {
        return goods;
    }

    public void setGoods(List<Good> goods) {
        this.goods = goods;
    }

}
