/*
 * Finds three views of MainActivity under a given root, stores them in the activity's fields, and
 * on unbind clears them again along with its own hold on the activity; unbind can run only once.
 */
package alnenex.fashion.shopping.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import alnenex.fashion.shopping.R;

/**
 * Binds MainActivity's three views. ButterKnife.bind(activity) uses the (target, View) constructor
 * with the window's decor view.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here marks the bindings as cleared.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, quoting the field string, if the id is missing
    // under source or the view there is of another type.
    target.mTransparentRel = Utils.findRequiredViewAsType(source, R.id.transparent_layout, "field 'mTransparentRel'", RelativeLayout.class);
    target.mBottomNavBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavBar'", BottomNavigationBar.class);
    target.mMainProgress = Utils.findRequiredViewAsType(source, R.id.mainProgressBar, "field 'mMainProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so a second unbind meets the null check above and throws.
    this.target = null;

    target.mTransparentRel = null;
    target.mBottomNavBar = null;
    target.mMainProgress = null;
  }
}
