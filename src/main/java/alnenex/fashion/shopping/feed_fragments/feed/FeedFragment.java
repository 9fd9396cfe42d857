/*
 * Shows the looks feed as a two-column vertical staggered grid with pull-to-refresh and a progress
 * spinner, and acts as the passive view that the injected presenter drives. onAttach injects the
 * presenter and onCreateView binds the three views. onViewCreated then hands the fragment to the
 * presenter, which calls back into setupAdapter and presentAdapter. The grid's scroll state goes
 * to the presenter on pause and on save, and comes back on resume through adapterToState. Those
 * steps share the layout manager field, and each presentAdapter call replaces it with a new
 * manager.
 */
package alnenex.fashion.shopping.feed_fragments.feed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.adapters.FeedRecyclerViewAdapter;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.responds.FeedRespondModel;
import alnenex.fashion.shopping.root.App;

public class FeedFragment extends Fragment implements FeedFragmentMVP.View {

    private FeedRecyclerViewAdapter mFeedAdapter;

    @BindView(R.id.rv_feed)
    RecyclerView mRvFeed;

    @BindView(R.id.feed_swipe_container)
    SwipeRefreshLayout mSwipeContainer;

    @BindView(R.id.feed_progress)
    ProgressBar mProgress;

    /**
     * Public so the member injector can assign it directly; it stays null until onAttach has run
     * the injection.
     */
    @Inject
    public FeedFragmentMVP.Presenter presenter;

    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Relies on staggeredGridLayoutManager having been created by setupAdapter, which the
        // presenter triggers from onViewCreated.
        presenter.saveAdapterState(staggeredGridLayoutManager.onSaveInstanceState());
    }

    public static FeedFragment getInstance(){
        return new FeedFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((App)getActivity().getApplication()).getComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the view is set first because every presenter method skips its work while
        // the view is null, and setupAdapter creates the layout manager before getCurrentFeed may
        // replace it in presentAdapter.
        presenter.setView(this);
        presenter.setupAdapter();
        presenter.getCurrentFeed();
    }

    @Override
    public void onStart(){
        super.onStart();
        presenter.showTapBar(true);
    }

    @Override
    public void onResume(){
        super.onResume();

        // On first show this runs after onViewCreated, so the layout manager exists; the presenter
        // applies a saved state only when the model returns a non-null one.
        presenter.restoreAdapterState();
    }

    @Override
    public void onPause(){
        super.onPause();

        presenter.saveAdapterState(staggeredGridLayoutManager.onSaveInstanceState());
        // Hides the bottom bar while the feed is not in front; onStart shows it again.
        presenter.showTapBar(false);
    }

    @Override
    public void showTapBar(boolean show){
        // Assumes the hosting activity is MainActivity; any other host makes this cast throw
        // ClassCastException.
        MainActivity activity = (MainActivity)getActivity();
        activity.presenter.showBottomNavBar(show);
    }


    @Override
    public void adapterToState(Parcelable state){
        // Applies the state to the manager held at this moment; a later presentAdapter call builds
        // a fresh manager that does not carry this state over.
        staggeredGridLayoutManager.onRestoreInstanceState(state);
    }

    @Override
    public void setupAdapter() {

        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull goes straight to a network fetch, and the presenter turns the swipe
                // spinner off when the response or failure arrives.
                presenter.getNewFeed();
            }
        });

        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvFeed.setLayoutManager(staggeredGridLayoutManager);
    }

    @Override
    public void presentAdapter(FeedRespondModel feed, int userId) {
        // A new manager is built on every call, so the grid starts from a fresh layout; the gap
        // strategy lets items move between the two columns to fill gaps.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        mRvFeed.setLayoutManager(staggeredGridLayoutManager);
        mRvFeed.setHasFixedSize(true);
        mRvFeed.setItemViewCacheSize(20);
        mRvFeed.setDrawingCacheEnabled(true);
        mRvFeed.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRvFeed.setAdapter(null);
        mRvFeed.setItemAnimator(new DefaultItemAnimator());

        // Takes the activity as context, the feed's looks list, which the presenter has already
        // checked is not null, the user id and a false flag that is passed as is.
        mFeedAdapter = new FeedRecyclerViewAdapter(getActivity(), feed.getLooks(), userId, false);
        mRvFeed.setAdapter(mFeedAdapter);
    }

    @Override
    public void notifyAdapter(){
        // Needs presentAdapter to have run at least once, since mFeedAdapter is only assigned
        // there.
        mFeedAdapter.rebindAll();
    }

    @Override
    public void showProgress(boolean show){
        if(show){
            mProgress.setVisibility(View.VISIBLE);
        }
        else{
            mProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSwipeProgress(boolean show){
        mSwipeContainer.setRefreshing(show);
    }

    @Override
    public void showError(String error) {
        // Uses the application context, so showing the message does not depend on the fragment
        // still being attached.
        Toast.makeText(App.getInstance(), error, Toast.LENGTH_SHORT).show();
    }

    public void scrollToTop() {
        // Jumps to the first item without a smooth scroll; this method is public but is not part
        // of FeedFragmentMVP.View.
        mRvFeed.scrollToPosition(0);
    }
}
