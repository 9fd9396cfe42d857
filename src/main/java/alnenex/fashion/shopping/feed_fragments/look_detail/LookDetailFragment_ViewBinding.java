/*
 * Binds the look detail layout's views to the fragment's fields by id and clears them again on
 * unbind. The constructor looks up each id in the given root view and casts it to the field's
 * type, so the layout must contain all twelve views. unbind nulls every field and may run only
 * once.
 */
package alnenex.fashion.shopping.feed_fragments.look_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import alnenex.fashion.shopping.R;

public class LookDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks this binding as already cleared.
   */
  private LookDetailFragment target;

  @UiThread
  public LookDetailFragment_ViewBinding(LookDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the quoted
    // field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fragment_look_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBookmark = Utils.findRequiredViewAsType(source, R.id.look_bookmark, "field 'mBookmark'", ImageButton.class);
    target.mLike = Utils.findRequiredViewAsType(source, R.id.look_like, "field 'mLike'", ImageButton.class);
    target.mMenu = Utils.findRequiredViewAsType(source, R.id.look_menu, "field 'mMenu'", ImageButton.class);
    target.mMainImage = Utils.findRequiredViewAsType(source, R.id.look_main_image, "field 'mMainImage'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.look_description, "field 'mDescription'", TextView.class);
    target.mProfileName = Utils.findRequiredViewAsType(source, R.id.look_profile_name, "field 'mProfileName'", TextView.class);
    target.mProfileDate = Utils.findRequiredViewAsType(source, R.id.look_profile_date, "field 'mProfileDate'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.look_rv_segments, "field 'mRv'", RecyclerView.class);
    target.mCvHolder = Utils.findRequiredViewAsType(source, R.id.look_main_cv, "field 'mCvHolder'", CardView.class);
    target.mProfileAva = Utils.findRequiredViewAsType(source, R.id.look_profile_avatar, "field 'mProfileAva'", CircleImageView.class);
    target.mUnderCover = Utils.findRequiredViewAsType(source, R.id.look_detail_undercover, "field 'mUnderCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookDetailFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so the view hierarchy can
    // be released while the fragment object lives on.
    target.mToolbar = null;
    target.mBookmark = null;
    target.mLike = null;
    target.mMenu = null;
    target.mMainImage = null;
    target.mDescription = null;
    target.mProfileName = null;
    target.mProfileDate = null;
    target.mRv = null;
    target.mCvHolder = null;
    target.mProfileAva = null;
    target.mUnderCover = null;
  }
}
