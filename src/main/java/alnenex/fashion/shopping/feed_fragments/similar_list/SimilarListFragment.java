/*
 * Shows a two-column grid of products similar to one segment, together with a cover image and
 * man/woman/unisex filter buttons. The segment id and image URL arrive as fragment arguments and
 * are handed to the injected presenter once the view exists. On resume the presenter is asked to
 * set up the view, restore the saved scroll state and rebind the adapter; on pause the layout
 * manager state is handed back to it. Button taps save the scroll state and then pass the chosen
 * gender to the presenter, which calls back into showWhichButton, presentAdapter and the
 * visibility methods. Pull to refresh asks the presenter for a fresh list.
 */
package alnenex.fashion.shopping.feed_fragments.similar_list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.adapters.SimilarSegmentsRvAdapter;
import alnenex.fashion.shopping.responds.SimilarRespond;
import alnenex.fashion.shopping.root.App;

public class SimilarListFragment extends Fragment implements SimilarListMVP.View, View.OnClickListener {
    @BindView(R.id.fragment_simialr_segments_rv)
    RecyclerView mRv;

    private ActionBar mActionBar;
    @BindView(R.id.similar_segments_progress)
    ProgressBar mProgress;
    @BindView(R.id.fragment_similar_rel_no_matches)
    RelativeLayout mRelNotFound;
    @BindView(R.id.similar_sex_table_rel)
    RelativeLayout mRelButtons;
    @BindView(R.id.fragment_similar_segments_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.similar_swipe_container)
    SwipeRefreshLayout mSwipeContainer;
    /**
     * Created in prepareView and null before that, so onPause, onClick and restoreState depend on
     * prepareView having run first.
     */
    private GridLayoutManager mManager;
    @BindView(R.id.similar_list_man)
    Button mBtnMen;
    @BindView(R.id.similar_list_woman)
    Button mBtnWomen;
    @BindView(R.id.similar_list_unisex)
    Button mBtnUnisex;
    @BindView(R.id.similar_list_undercover)
    ImageView mUnderCover;
    /**
     * Replaced on every presentAdapter call and null until the first one, which is why
     * notifyAdapter checks it.
     */
    private SimilarSegmentsRvAdapter mAdapter;

    @Inject
    SimilarListMVP.Presenter presenter;
    /**
     * Both values are read from the arguments in onCreate and passed to the presenter in
     * onViewCreated.
     */
    private int mSegmentId;
    private String mUrl;


    public SimilarListFragment() {
    }

    /**
     * The keys "segmentId" and "mUrl" must match the ones onCreate reads, or it gets 0 and null
     * instead.
     */
    public static SimilarListFragment getInstance(int segmentId, String url) {
        SimilarListFragment similarFragment = new SimilarListFragment();
        final Bundle args = new Bundle();
        args.putInt("segmentId", segmentId);
        args.putString("mUrl", url);
        similarFragment.setArguments(args);
        return similarFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((App) getActivity().getApplication()).getComponent().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSegmentId = getArguments().getInt("segmentId");
        mUrl = getArguments().getString("mUrl");
        // The analytics event is logged every time the fragment is created, including when it is
        // recreated.
        FlurryAgent.logEvent(getResources().getString(R.string.kAnalyticSearchingSimilarProducts));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_similar_segments_new, container, false);
        // The bound view fields are null until this call, so no view method may run before it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setView must come first, so that any view callbacks the presenter makes while storing
        // the id and URL reach this fragment.
        presenter.setView(this);
        presenter.saveSegmentId(mSegmentId);
        presenter.saveImageUrl(mUrl);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The grid scroll position is stored in the presenter so that onResume can restore it.
        presenter.saveAdapterState(mManager.onSaveInstanceState());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setup has to come before the restore, because restoreState uses the layout manager that
        // prepareView creates.
        presenter.setupView();
        presenter.restoreAdapterState();
        presenter.notifyAdapter();

    }

    @Override
    public void notifyAdapter() {
        if (mAdapter != null)
            mAdapter.rebindAll();
    }

    @Override
    public void restoreState(Parcelable state) {
        mManager.onRestoreInstanceState(state);
    }

    /**
     * Sets up the toolbar as the action bar with a back arrow, hooks pull to refresh, hides the
     * empty, progress and button panels, and installs the grid layout manager.
     */
    @Override
    public void prepareView() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getNewSimilar();
            }
        });

        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Below API 21 the navigation icon is tinted by hand with the status-bar color; this
        // relies on the toolbar already having an icon after home-as-up was enabled.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            Drawable icon = mToolbar.getNavigationIcon();
            icon.setColorFilter(getResources().getColor(R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
            mToolbar.setNavigationIcon(icon);
        }

        mRelNotFound.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        mRelButtons.setVisibility(View.GONE);
        mBtnMen.setOnClickListener(this);
        mBtnWomen.setOnClickListener(this);
        mBtnUnisex.setOnClickListener(this);
        // Two columns, built with the application context.
        mManager = new GridLayoutManager(App.getInstance(), 2);
        mRv.setLayoutManager(mManager);

    }


    @Override
    public void showList(boolean isShow) {
        if (isShow)
            mRelButtons.setVisibility(View.VISIBLE);
        else
            mRelButtons.setVisibility(View.GONE);
    }

    @Override
    public void showVoid(boolean isShow) {
        if (isShow) {
            mRelNotFound.setVisibility(View.VISIBLE);
            // The empty-result panel zooms in once over 700 ms; repeat(0) plays it a single time.
            YoYo.with(Techniques.ZoomInDown)
                    .duration(700)
                    .repeat(0)
                    .playOn(mRelNotFound);
        } else
            mRelNotFound.setVisibility(View.GONE);
    }

    @Override
    public void showProgress(boolean isShow) {
        // The progress bar and the swipe spinner are always switched together, so ending a refresh
        // also clears the pull indicator.
        if (isShow) {
            mProgress.setVisibility(View.VISIBLE);
            mSwipeContainer.setRefreshing(true);
        } else {
            mProgress.setVisibility(View.GONE);
            mSwipeContainer.setRefreshing(false);
        }
    }

    @Override
    public void presentAdapter(SimilarRespond similarRespond, int profileId, int segmentId) {
        // A new adapter is built for each result from its goods, with the profile and segment ids
        // passed through unchanged.
        mAdapter = new SimilarSegmentsRvAdapter(getActivity(), similarRespond.getGoods(), profileId, segmentId);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void showError(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showWhichButton(String gender) {
        // All three buttons are reset to white first, so at most one is red afterwards; a gender
        // other than "man", "woman" or "unisex" leaves all of them white.
        mBtnMen.setBackgroundResource(R.drawable.my_white_button);
        mBtnWomen.setBackgroundResource(R.drawable.my_white_button);
        mBtnUnisex.setBackgroundResource(R.drawable.my_white_button);
        mBtnMen.setTextColor(ContextCompat.getColor(
                App.getInstance(), R.color.colorStatusBar));
        mBtnWomen.setTextColor(ContextCompat.getColor(
                App.getInstance(), R.color.colorStatusBar));
        mBtnUnisex.setTextColor(ContextCompat.getColor(
                App.getInstance(), R.color.colorStatusBar));
        switch (gender) {
            case "man":
                mBtnMen.setBackgroundResource(R.drawable.my_red_button);
                mBtnMen.setTextColor(ContextCompat.getColor(
                        App.getInstance(), R.color.colorBackground));
                break;
            case "woman":
                mBtnWomen.setBackgroundResource(R.drawable.my_red_button);
                mBtnWomen.setTextColor(ContextCompat.getColor(
                        App.getInstance(), R.color.colorBackground));
                break;
            case "unisex":
                mBtnUnisex.setBackgroundResource(R.drawable.my_red_button);
                mBtnUnisex.setTextColor(ContextCompat.getColor(
                        App.getInstance(), R.color.colorBackground));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The scroll state is saved before the gender changes, so the presenter still holds the
        // position it had before the list is rebuilt.
        presenter.saveAdapterState(mManager.onSaveInstanceState());
        switch (v.getId()) {
            case R.id.similar_list_woman:
                presenter.setCurrentGender("woman");
                break;
            case R.id.similar_list_man:
                presenter.setCurrentGender("man");
                break;
            case R.id.similar_list_unisex:
                presenter.setCurrentGender("unisex");
                break;
        }
    }

    @Override
    public void scrollToStart() {
        mRv.smoothScrollToPosition(0);
    }

    @Override
    public void showImage(String url) {
        // A height of 0 tells Picasso to keep the aspect ratio at 500 px wide. The postponed enter
        // transition is started on both success and error, so the screen still appears if the
        // image fails to load.
        Picasso.with(getActivity()).load(url).resize(500, 0).into(mUnderCover, new Callback() {
            @Override
            public void onSuccess() {
                startPostponedEnterTransition();
            }

            @Override
            public void onError() {
                startPostponedEnterTransition();
            }
        });

    }

    @Override
    public void hideImage() {
        // Clears the cover image without hiding the view.
        mUnderCover.setImageBitmap(null);
    }
}
