/*
 * Looks up the fragment's three views by id in the inflated layout, assigns them to its fields,
 * and clears those fields again on unbind. Each lookup throws if the id is missing or the view has
 * another type, and the error names the field.
 */
package alnenex.fashion.shopping.feed_fragments.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alnenex.fashion.shopping.R;

public class FeedFragment_ViewBinding implements Unbinder {
  private FeedFragment target;

  @UiThread
  public FeedFragment_ViewBinding(FeedFragment target, View source) {
    this.target = target;

    target.mRvFeed = Utils.findRequiredViewAsType(source, R.id.rv_feed, "field 'mRvFeed'", RecyclerView.class);
    target.mSwipeContainer = Utils.findRequiredViewAsType(source, R.id.feed_swipe_container, "field 'mSwipeContainer'", SwipeRefreshLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.feed_progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvFeed = null;
    target.mSwipeContainer = null;
    target.mProgress = null;
  }
}
