/*
 * Shows one bookmark list, looks or goods, chosen by the type passed to getInstance, and acts as
 * the view that the presenter drives. The presenter is injected in onAttach. onViewCreated then
 * attaches this fragment, stores the type and asks for setup, and onStart asks the presenter to
 * restore the scroll position. In response the presenter calls back to choose a layout manager,
 * fill the list with an adapter, or toggle the progress bar, the empty placeholder and error
 * messages.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

import javax.inject.Inject;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.adapters.SavedGoodsRvAdapter;
import alnenex.fashion.shopping.adapters.SavedLooksRvAdapter;
import alnenex.fashion.shopping.feed_models.Good;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.root.App;

public class BookmarksListFragment extends Fragment implements BookmarkListMVP.View {

    @BindView(R.id.bookmark_list_rv)
    RecyclerView mRv;

    @BindView(R.id.bookmarks_progress)
    ProgressBar mProgress;

    @BindView(R.id.bookmark_list_no_data_rel)
    RelativeLayout mRelNoData;

    @BindView(R.id.bookmark_list_text_subtitle)
    TextView mTextSub;

    /**
     * Both managers are static and shared by every instance. Each setup or present call replaces
     * them, and the restore methods scroll whichever was assigned last. A list lets go of its own
     * when its view is destroyed, so the static never keeps a gone view tree and its activity.
     */
    public static GridLayoutManager mManager;
    public static StaggeredGridLayoutManager staggeredGridLayoutManager;

    private SavedGoodsRvAdapter mGoodAdapter;
    private SavedLooksRvAdapter mLookAdapter;

    @Inject
    BookmarkListMVP.Presenter presenter;

    /**
     * The type goes into the arguments bundle under "type", which onViewCreated reads back,
     * including after the fragment is recreated.
     */
    public static BookmarksListFragment getInstance(int type) {
        BookmarksListFragment bookmarkListFragment = new BookmarksListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        bookmarkListFragment.setArguments(args);
        return bookmarkListFragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection happens here so the presenter field is set before onViewCreated uses it.
        super.onAttach(context);
        ((App) getActivity().getApplication()).getComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmarks_list_new, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.setView(this);
        // The type must be stored before setupView, which reads it back from the model to choose
        // between looks and goods.
        presenter.saveType(getArguments().getInt("type"));
        presenter.setupView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to this fragment scrolls to whatever position the
        // model reports.
        presenter.restoreAdapterState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRv.getLayoutManager() == mManager) mManager = null;
        if (mRv.getLayoutManager() == staggeredGridLayoutManager) staggeredGridLayoutManager = null;
    }

    @Override
    public void showList() {
        mRelNoData.setVisibility(View.GONE);
    }

    @Override
    public void showVoid(SpannableString string) {
        mRelNoData.setVisibility(View.VISIBLE);
        mTextSub.setText(string);
        // Zooms the placeholder in over 700 milliseconds and plays once.
        YoYo.with(Techniques.ZoomInDown).duration(700).repeat(0).playOn(mRelNoData);
    }

    @Override
    public void restoreLookAdapter(int state) {
        // -1 means no position was saved.
        if (state != -1) {
            BookmarksListFragment.staggeredGridLayoutManager.scrollToPosition(state);
        }
    }

    @Override
    public void restoreGoodAdapter(int state) {
        if (state != -1) {
            BookmarksListFragment.mManager.scrollToPosition(state);
        }
    }

    @Override
    public void setupLooksAdapter() {
        // Three vertical columns.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRv.setLayoutManager(staggeredGridLayoutManager);
    }

    @Override
    public void setupGoodsAdapter() {
        mManager = new GridLayoutManager(App.getInstance(), 3);
        mRv.setLayoutManager(mManager);
    }

    @Override
    public void presentLooksAdapter(List<Look> profileSavedLooks) {
        // A fresh manager replaces the one from setupLooksAdapter, and the old adapter is cleared
        // before the new one, built from the given list, is attached.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(staggeredGridLayoutManager);
        mRv.setAdapter(null);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mLookAdapter = new SavedLooksRvAdapter(getActivity(), profileSavedLooks);
        mRv.setAdapter(mLookAdapter);
    }

    @Override
    public void showError(String error) {
        // Uses the application context rather than the activity.
        Toast.makeText(App.getInstance(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(boolean visible) {
        if (visible)
            mProgress.setVisibility(View.VISIBLE);
        else mProgress.setVisibility(View.GONE);
    }

    @Override
    public void presentGoodsAdapter(List<Good> profileSavedGoods) {
        // The three columns here match the spans in the lookup below, where a span of 3 fills a
        // whole row.
        mManager = new GridLayoutManager(App.getInstance(), 3);
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(mManager);
        mRv.setAdapter(null);
        mGoodAdapter = new SavedGoodsRvAdapter(getActivity(), App.profileSavedGoods);
        // The adapter is assigned just above because getSpanSize asks it for each position's view
        // type.
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 0 takes a single column, every other type spans the full row
                switch (mGoodAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    default:
                        return 3;
                }
            }
        });
        mRv.setAdapter(mGoodAdapter);
    }
}
