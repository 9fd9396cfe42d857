/*
 * Connects the fragment's view fields to the inflated layout by id and clears them again. The
 * constructor fills each field with the matching child of the source view.
 * Utils.findRequiredViewAsType throws when the id is missing or the view has a different type, and
 * it names the field in the error message. unbind sets every field and the stored target to null,
 * so the fragment drops its view references after its view is destroyed.
 */
package alnenex.fashion.shopping.feed_fragments.similar_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alnenex.fashion.shopping.R;

public class SimilarListFragment_ViewBinding implements Unbinder {
  private SimilarListFragment target;

  @UiThread
  public SimilarListFragment_ViewBinding(SimilarListFragment target, View source) {
    this.target = target;

    // Each lookup ties one @BindView id in SimilarListFragment to its field; if the id is renamed
    // in one place and not the other, binding fails when the view is created.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.fragment_simialr_segments_rv, "field 'mRv'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.similar_segments_progress, "field 'mProgress'", ProgressBar.class);
    target.mRelNotFound = Utils.findRequiredViewAsType(source, R.id.fragment_similar_rel_no_matches, "field 'mRelNotFound'", RelativeLayout.class);
    target.mRelButtons = Utils.findRequiredViewAsType(source, R.id.similar_sex_table_rel, "field 'mRelButtons'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fragment_similar_segments_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwipeContainer = Utils.findRequiredViewAsType(source, R.id.similar_swipe_container, "field 'mSwipeContainer'", SwipeRefreshLayout.class);
    target.mBtnMen = Utils.findRequiredViewAsType(source, R.id.similar_list_man, "field 'mBtnMen'", Button.class);
    target.mBtnWomen = Utils.findRequiredViewAsType(source, R.id.similar_list_woman, "field 'mBtnWomen'", Button.class);
    target.mBtnUnisex = Utils.findRequiredViewAsType(source, R.id.similar_list_unisex, "field 'mBtnUnisex'", Button.class);
    target.mUnderCover = Utils.findRequiredViewAsType(source, R.id.similar_list_undercover, "field 'mUnderCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimilarListFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared through a local copy of the target, since this.target is already null
    // at this point.
    target.mRv = null;
    target.mProgress = null;
    target.mRelNotFound = null;
    target.mRelButtons = null;
    target.mToolbar = null;
    target.mSwipeContainer = null;
    target.mBtnMen = null;
    target.mBtnWomen = null;
    target.mBtnUnisex = null;
    target.mUnderCover = null;
  }
}
