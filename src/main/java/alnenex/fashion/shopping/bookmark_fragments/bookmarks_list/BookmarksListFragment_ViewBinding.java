package alnenex.fashion.shopping.bookmark_fragments.bookmarks_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alnenex.fashion.shopping.R;

/**
 * Simple implementation of the [Unbinder] interface generated for [BookmarksListFragment].
 */
public class BookmarksListFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private BookmarksListFragment target;
  /**
   * Initializes bindings for target and view hierarchy.

   * @param target Target class for view binding
   * @param source View on which IDs will be searched for view binding
   */
  @UiThread
  public BookmarksListFragment_ViewBinding(BookmarksListFragment target, View source) {
    this.target = target;

    // Throws if a view is missing from the layout or has the wrong type. The quoted text names the
    // field in that error.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.bookmark_list_rv, "field 'mRv'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.bookmarks_progress, "field 'mProgress'", ProgressBar.class);
    target.mRelNoData = Utils.findRequiredViewAsType(source, R.id.bookmark_list_no_data_rel, "field 'mRelNoData'", RelativeLayout.class);
    target.mTextSub = Utils.findRequiredViewAsType(source, R.id.bookmark_list_text_subtitle, "field 'mTextSub'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookmarksListFragment target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected once the fragment's view is gone.
    // The fields must not be used after unbind.
    target.mRv = null;
    target.mProgress = null;
    target.mRelNoData = null;
    target.mTextSub = null;
  }
}
