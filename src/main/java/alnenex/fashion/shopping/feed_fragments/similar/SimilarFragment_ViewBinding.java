/*
 * Connects SimilarFragment's `@BindView` fields to the views of an inflated layout and releases
 * them again. The constructor looks up each id in the source view and casts it to the field's
 * type. `unbind()` drops the fragment reference and nulls every field. A second `unbind()` throws
 * IllegalStateException because the target is already null.
 */
package alnenex.fashion.shopping.feed_fragments.similar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alnenex.fashion.shopping.R;

import me.relex.circleindicator.CircleIndicator;

public class SimilarFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; becoming null after `unbind` is how a repeated unbind is detected.
   */
  private SimilarFragment target;

  @UiThread
  public SimilarFragment_ViewBinding(SimilarFragment target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws when an id is missing from the layout or the view has a
    // different type. The quoted field name appears in that error, so a layout mismatch shows up
    // at bind time, not as a null later.
    target.mBookmark = Utils.findRequiredViewAsType(source, R.id.similar_good_bookmark, "field 'mBookmark'", ImageButton.class);
    target.mHome = Utils.findRequiredViewAsType(source, R.id.similar_good_home, "field 'mHome'", ImageButton.class);
    target.mMainImage = Utils.findRequiredViewAsType(source, R.id.similar_good_image, "field 'mMainImage'", ImageView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.similar_good_price, "field 'mPrice'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.similar_good_name, "field 'mName'", TextView.class);
    target.mToolbarText = Utils.findRequiredViewAsType(source, R.id.fragment_similar_toolbar_text, "field 'mToolbarText'", TextView.class);
    target.mImageHolder = Utils.findRequiredViewAsType(source, R.id.similar_good_cv, "field 'mImageHolder'", CardView.class);
    target.mGoToBtn = Utils.findRequiredViewAsType(source, R.id.similar_good_go_to_button, "field 'mGoToBtn'", Button.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fragment_similar_good_toolbar, "field 'mToolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.similar_good_pager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.similar_good_indicator, "field 'indicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimilarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binding no longer holds the
    // fragment even though every field is reset afterwards.
    this.target = null;

    target.mBookmark = null;
    target.mHome = null;
    target.mMainImage = null;
    target.mPrice = null;
    target.mName = null;
    target.mToolbarText = null;
    target.mImageHolder = null;
    target.mGoToBtn = null;
    target.mToolbar = null;
    target.viewPager = null;
    target.indicator = null;
  }
}
