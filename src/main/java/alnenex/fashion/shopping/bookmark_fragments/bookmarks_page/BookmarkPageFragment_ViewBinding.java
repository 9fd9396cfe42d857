/*
 * Butter Knife binding that looks up six views by id in the given source view when it is
 * constructed and assigns them to the fragment's fields, then clears those fields in unbind. It
 * holds the target reference only between those two calls, so a binding can be unbound once.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alnenex.fashion.shopping.R;

public class BookmarkPageFragment_ViewBinding implements Unbinder {
  private BookmarkPageFragment target;

  @UiThread
  public BookmarkPageFragment_ViewBinding(BookmarkPageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from the source or the view has another
    // type; the quoted field name is only used in that error message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bookmark_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.bookmark_vp, "field 'viewPager'", ViewPager.class);
    target.mainRel = Utils.findRequiredViewAsType(source, R.id.bookmark_rel, "field 'mainRel'", RelativeLayout.class);
    target.relativeForGuest = Utils.findRequiredViewAsType(source, R.id.bookmarks_for_guest, "field 'relativeForGuest'", RelativeLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.fragment_bookmarks_appbar, "field 'appbarLayout'", AppBarLayout.class);
    target.btnGoToRegister = Utils.findRequiredViewAsType(source, R.id.bookmarks_go_to_reg, "field 'btnGoToRegister'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookmarkPageFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so fragment code must not touch them once
    // the binding is cleared.
    target.tabLayout = null;
    target.viewPager = null;
    target.mainRel = null;
    target.relativeForGuest = null;
    target.appbarLayout = null;
    target.btnGoToRegister = null;
  }
}
