/*
 * Looks up the profile screen's views in an inflated layout and stores them in the matching fields
 * of a ProfileFragment, then clears those fields again on unbind. The constructor runs on the UI
 * thread with the fragment's root view as source. Each lookup goes through
 * Utils.findRequiredViewAsType, which fails when the id is absent or the view has a different
 * class. unbind may be called once per binding: the target reference is the only state, and it is
 * nulled on the first call.
 */
package alnenex.fashion.shopping.profile_fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import alnenex.fashion.shopping.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled; null means unbind has already run.
   */
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // The quoted string only names the field in the exception thrown for a missing or mistyped
    // view; it plays no part in the lookup itself.
    target.mAva = Utils.findRequiredViewAsType(source, R.id.profile_avatar, "field 'mAva'", CircleImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'mName'", TextView.class);
    target.mLooksCount = Utils.findRequiredViewAsType(source, R.id.profile_looks_count, "field 'mLooksCount'", TextView.class);
    target.mLikesCount = Utils.findRequiredViewAsType(source, R.id.profile_likes_count, "field 'mLikesCount'", TextView.class);
    target.mBtnSettings = Utils.findRequiredViewAsType(source, R.id.fragment_profile_btn_settings2, "field 'mBtnSettings'", ImageButton.class);
    target.mSwipeContainer = Utils.findRequiredViewAsType(source, R.id.profile_swipe_container, "field 'mSwipeContainer'", SwipeRefreshLayout.class);
    target.mAddBtn = Utils.findRequiredViewAsType(source, R.id.fragment_profile_add_look, "field 'mAddBtn'", ImageButton.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.profile_progress2, "field 'mProgress'", ProgressBar.class);
    target.mRelNoData = Utils.findRequiredViewAsType(source, R.id.profile_rel_no_data, "field 'mRelNoData'", RelativeLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.fragment_profile_appbar, "field 'appbar'", AppBarLayout.class);
    target.mNameToolbar = Utils.findRequiredViewAsType(source, R.id.profile_name_2, "field 'mNameToolbar'", TextView.class);
    target.mTextNoDataSub = Utils.findRequiredViewAsType(source, R.id.text_profile_no_data, "field 'mTextNoDataSub'", TextView.class);
    target.mLikesLinear = Utils.findRequiredViewAsType(source, R.id.profile_linear_likes, "field 'mLikesLinear'", LinearLayout.class);
    target.mMainRel = Utils.findRequiredViewAsType(source, R.id.profile_main_rel, "field 'mMainRel'", RelativeLayout.class);
    target.mGuestRel = Utils.findRequiredViewAsType(source, R.id.profile_for_guest, "field 'mGuestRel'", RelativeLayout.class);
    target.mGoToReg = Utils.findRequiredViewAsType(source, R.id.profile_go_to_reg, "field 'mGoToReg'", Button.class);
    // The RecyclerView is bound like every other view, so the fragment must set its adapter itself
    // after binding.
    target.mRvLooks = Utils.findRequiredViewAsType(source, R.id.rv_profile_looks, "field 'mRvLooks'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the method null this.target first and still reach the fragment's
    // fields below.
    ProfileFragment target = this.target;
    // A second unbind on the same binding object fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references into the view hierarchy once its
    // views are torn down.
    target.mAva = null;
    target.mName = null;
    target.mLooksCount = null;
    target.mLikesCount = null;
    target.mBtnSettings = null;
    target.mSwipeContainer = null;
    target.mAddBtn = null;
    target.mProgress = null;
    target.mRelNoData = null;
    target.appbar = null;
    target.mNameToolbar = null;
    target.mTextNoDataSub = null;
    target.mLikesLinear = null;
    target.mMainRel = null;
    target.mGuestRel = null;
    target.mGoToReg = null;
    target.mRvLooks = null;
  }
}
