/*
 * Looks up the settings screen's eight views in a root view and stores them in the fragment's
 * fields. The constructor does every lookup at once when the view is created. unbind releases them
 * again and may be called only once for each binding.
 */
package alnenex.fashion.shopping.profile_fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import alnenex.fashion.shopping.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Each lookup throws, with a message naming the field, if source has no view with that id or
    // the view is of another type. The layout must therefore contain all eight ids with the types
    // shown.
    target.mAva = Utils.findRequiredViewAsType(source, R.id.profile_settings_avatar, "field 'mAva'", CircleImageView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.profile_settings_name, "field 'mTxtName'", TextView.class);
    target.mTxtLocation = Utils.findRequiredViewAsType(source, R.id.profile_settings_location, "field 'mTxtLocation'", TextView.class);
    target.mTxtGender = Utils.findRequiredViewAsType(source, R.id.profile_settings_gender, "field 'mTxtGender'", TextView.class);
    target.mTxtAge = Utils.findRequiredViewAsType(source, R.id.profile_settings_age, "field 'mTxtAge'", TextView.class);
    target.mBtnLogout = Utils.findRequiredViewAsType(source, R.id.profile_settings_btn_logout, "field 'mBtnLogout'", Button.class);
    target.mBtnDeleteAcc = Utils.findRequiredViewAsType(source, R.id.profile_settings_btn_delete_acc, "field 'mBtnDeleteAcc'", Button.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fragment_profile_settings_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and this.target is nulled before the fields are cleared. A
    // second unbind then finds null and throws instead of clearing an already released fragment.
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the fragment's references to the old view hierarchy. After
    // unbind, code in the fragment must not touch these fields until a new binding is made.
    target.mAva = null;
    target.mTxtName = null;
    target.mTxtLocation = null;
    target.mTxtGender = null;
    target.mTxtAge = null;
    target.mBtnLogout = null;
    target.mBtnDeleteAcc = null;
    target.mToolbar = null;
  }
}
