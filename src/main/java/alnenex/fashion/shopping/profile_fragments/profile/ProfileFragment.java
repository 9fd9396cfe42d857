/*
 * Shows the signed-in user's profile screen, or a guest panel with a register button, acting as
 * the passive view that ProfileMVP.Presenter drives. The profile screen has the avatar, the name,
 * the like and look counts, and a three-column grid of the user's looks. onAttach gets the
 * presenter injected, onViewCreated hands this view to it, and onStart asks it to choose between
 * the page and the guest panel. onResume and onPause restore and save the grid's scroll state
 * through the presenter. Moves to registration, settings, likes and the add-look tab go through
 * MainActivity's presenter, so the host activity must be a MainActivity.
 */
package alnenex.fashion.shopping.profile_fragments.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import javax.inject.Inject;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.adapters.FeedRecyclerViewAdapter;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.profile_fragments.ProfileLikesFragment;
import alnenex.fashion.shopping.profile_fragments.settings.SettingsFragment;
import alnenex.fashion.shopping.register_fragment.HelloRegisterFragment;
import alnenex.fashion.shopping.responds.MyLooksRespondModel;
import alnenex.fashion.shopping.root.App;

public class ProfileFragment extends Fragment implements ProfileMVP.View, View.OnClickListener {


    /**
     * Filled in by onAttach from the App component. Every later lifecycle callback calls into it,
     * so it must be set before onViewCreated runs.
     */
    @Inject
    public ProfileMVP.Presenter presenter;

    @BindView(R.id.profile_linear_likes)
    LinearLayout mLikesLinear;
    @BindView(R.id.fragment_profile_add_look)
    ImageButton mAddBtn;
    @BindView(R.id.fragment_profile_btn_settings2)
    ImageButton mBtnSettings;
    @BindView(R.id.profile_avatar)
    CircleImageView mAva;
    @BindView(R.id.profile_likes_count)
    TextView mLikesCount;
    @BindView(R.id.profile_looks_count)
    TextView mLooksCount;
    @BindView(R.id.profile_name)
    TextView mName;
    @BindView(R.id.profile_name_2)
    TextView mNameToolbar;
    @BindView(R.id.profile_swipe_container)
    SwipeRefreshLayout mSwipeContainer;
    @BindView(R.id.profile_progress2)
    ProgressBar mProgress;
    @BindView(R.id.rv_profile_looks)
    RecyclerView mRvLooks;
    @BindView(R.id.profile_rel_no_data)
    RelativeLayout mRelNoData;
    @BindView(R.id.text_profile_no_data)
    TextView mTextNoDataSub;
    @BindView(R.id.fragment_profile_appbar)
    AppBarLayout appbar;
    @BindView(R.id.profile_for_guest)
    RelativeLayout mGuestRel;
    @BindView(R.id.profile_go_to_reg)
    Button mGoToReg;
    @BindView(R.id.profile_main_rel)
    RelativeLayout mMainRel;


    /**
     * Takes no arguments, because the presenter reads the user id from its model and not from
     * fragment arguments.
     */
    public static ProfileFragment getInstance() {
        return new ProfileFragment();
    }

    /**
     * presentAdapter creates a new one on each call, and onPause and adapterToState read it. It
     * stays null until the first non-empty looks list is shown, which is why onPause checks it.
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManager;


    private FeedRecyclerViewAdapter mLooksAdapter;

    /**
     * Injection happens here, before onCreateView and onViewCreated, so presenter is ready when
     * setView is called.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((App) getActivity().getApplication()).getComponent().inject(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_new, container, false);
        // Binds every @BindView field to the inflated layout; those fields are null until this
        // runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment with the presenter before onStart calls setupView; setupView
        // does nothing while no view is set.
        presenter.setView(this);

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() { //показ имени в тулбаре при свёрнутом AppBar
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read on the first offset callback and then reused on
                // every later one.
                if (mAppBarScrollRange == -1) {
                    mAppBarScrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset goes from 0 when expanded down to minus the range. For example, a
                // range of 300 and an offset of -300 sum to 0, which means fully collapsed, so the
                // toolbar name is shown.
                if (mAppBarScrollRange + verticalOffset == 0) {
                    try {
                        mNameToolbar.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Log.d("no value for", "collapsingToolbarLayout.title");
                    }
                    isVisible = true;
                } else if (isVisible) {
                    mNameToolbar.setVisibility(View.INVISIBLE);
                    isVisible = false;
                }
            }

            // Starts true, so the first callback at a non-collapsed offset hides the toolbar name.
            boolean isVisible = true;
            //scroll range + verticalOffset. When it is 0, minimal height is reached.
            //meaning the view is fully collapsed
            int mAppBarScrollRange = -1;
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the bottom navigation bar while this screen is started; onPause hides it again.
        presenter.showTapBar(true);
        // Runs every time the fragment starts, so the page or the guest panel is chosen again each
        // time and cached data is re-presented.
        presenter.setupView();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onStart. If setupView has already shown cached looks, the layout manager
        // exists before the saved scroll state is applied.
        presenter.restoreAdapterState();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped when no grid was built, for a guest or an empty list, so nothing is saved in
        // those cases.
        if (staggeredGridLayoutManager != null) {
            presenter.saveAdapterState(staggeredGridLayoutManager.onSaveInstanceState());
        }

        presenter.showTapBar(false);
    }

    /**
     * Casts the host activity; a host that is not a MainActivity throws ClassCastException here
     * and in onClick.
     */
    @Override
    public void showTapBar(boolean show) {

        ((MainActivity) getActivity()).presenter.showBottomNavBar(show);

    }

    @Override
    public void showPage() {
        mGuestRel.setVisibility(View.GONE);
        mMainRel.setVisibility(View.VISIBLE);
        appbar.setVisibility(View.VISIBLE);

        // Click listeners are attached only here, once the page is shown, and onClick dispatches
        // on the view id.
        mAddBtn.setOnClickListener(this);
        mBtnSettings.setOnClickListener(this);
        mGoToReg.setOnClickListener(this);
        mLikesLinear.setOnClickListener(this);
    }

    @Override
    public void showForGuest() {
        mGuestRel.setVisibility(View.VISIBLE);
        mMainRel.setVisibility(View.GONE);
        appbar.setVisibility(View.GONE);

        // Uses its own listener, which opens HelloRegisterFragment with a fade; this is the same
        // action onClick takes for this id.
        mGoToReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).presenter.showFragmentFade(HelloRegisterFragment.getInstance(), false);
            }
        });
    }


    @Override
    public void setupAdapter() {
        // Only wires pull-to-refresh; the grid itself is built later by presentAdapter. A pull
        // fires both the profile and the looks requests, and only the looks request turns the
        // swipe indicator off again.
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                 @Override
                                                 public void onRefresh() {
                                                     presenter.getNewProfile();
                                                     presenter.getNewMyLooks();


                                                 }
                                             }
        );
    }

    @Override
    public void presentAdapter(MyLooksRespondModel feed, int userId) {
        mRelNoData.setVisibility(View.GONE);

        // A new manager is built on every call, so scroll state saved from the previous one has to
        // be reapplied through adapterToState.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        mRvLooks.setLayoutManager(staggeredGridLayoutManager);

        mRvLooks.setHasFixedSize(true);
        mRvLooks.setItemViewCacheSize(20);
        mRvLooks.setDrawingCacheEnabled(true);
        mRvLooks.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRvLooks.setAdapter(null);
        mRvLooks.setItemAnimator(new DefaultItemAnimator());

        mLooksAdapter = new FeedRecyclerViewAdapter(getActivity(), feed.getLooks(), userId, true);
        mRvLooks.setAdapter(mLooksAdapter);
    }

    @Override
    public void presentVoid(SpannableString string) {
        mTextNoDataSub.setText(string);
        mRelNoData.setVisibility(View.VISIBLE);
        // Plays the placeholder's entrance animation once (repeat 0) over 700 ms.
        YoYo.with(Techniques.ZoomInDown).duration(700).repeat(0).playOn(mRelNoData);

    }

    /**
     * The presenter calls this only on API 21 and later, where View.setTransitionName exists. The
     * name is the avatar URL, which onClick later uses as the shared element's key.
     */
    @TargetApi(21)
    @Override
    public void setTransitionName(String name) {
        mAva.setTransitionName(name);
    }

    @Override
    public void showAvatar(String url) {
        // Falls back to the no_image drawable when the image fails to load.
        Picasso.with(getActivity())
                .load(App.myProfile.getAvatar())
                .error(R.drawable.no_image)
                .into(mAva);
    }

    @Override
    public void setLikesCount(int count) {
        // String.valueOf is needed, because passing the int directly to setText would be read as a
        // string resource id.
        mLikesCount.setText(String.valueOf(count));
    }

    @Override
    public void setLooksCount(int count) {
        mLooksCount.setText(String.valueOf(count));
    }

    @Override
    public void setName(String name) {
        // Sets both the header name and the collapsed-toolbar name that the offset listener shows
        // and hides.
        mName.setText(name);
        mNameToolbar.setText(name);
    }


    @Override
    public void adapterToState(Parcelable state) {
        // Requires staggeredGridLayoutManager, which only presentAdapter creates. Restoring into
        // the new manager brings back the scroll position saved in onPause.
        staggeredGridLayoutManager.onRestoreInstanceState(state);
    }

    /**
     * Requires mLooksAdapter, which only presentAdapter creates.
     */
    @Override
    public void notifyAdapter() {
        mLooksAdapter.rebindAll();
    }

    @Override
    public void showProgress(boolean show) {
        if (show)
            mProgress.setVisibility(View.VISIBLE);
        else mProgress.setVisibility(View.GONE);
    }

    @Override
    public void showSwipeProgress(boolean show) {
        mSwipeContainer.setRefreshing(show);

    }

    @Override
    public void showError(String error) {
        // Uses the application context, so the toast does not depend on the fragment still being
        // attached.
        Toast.makeText(App.getInstance(), error, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClick(View view) {

        // Only the views given this listener in showPage reach here.
        switch (view.getId()) {
            case R.id.profile_go_to_reg:
                ((MainActivity) getActivity()).presenter.showFragmentFade(HelloRegisterFragment.getInstance(), false);
                break;

            case R.id.fragment_profile_btn_settings2:

                // On Lollipop and later, the avatar is passed as a shared element keyed by its
                // transition name, which presentView set to the avatar URL. Older versions get a
                // plain fade.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//переход с анимацией лоллипоп, расшаренный аватар

                    ArrayList<Pair> pairList = new ArrayList<>();
                    Pair<View, String> pair1 =
                            Pair.create(mAva, mAva.getTransitionName());
                    pairList.add(pair1);


                    ((MainActivity) getActivity()).presenter.showFragmentTransit(SettingsFragment.getInstance(), true, pairList);
                } else {
                    ((MainActivity) getActivity()).presenter.showFragmentFade(SettingsFragment.getInstance(), true);
                }
                break;

            case R.id.profile_linear_likes:
                ((MainActivity) getActivity()).presenter.showFragmentFade(
                        ProfileLikesFragment.getInstance(presenter.getUserId()), true);
                break;

            case R.id.fragment_profile_add_look:
                ((MainActivity) getActivity()).presenter.selectTab(1, true); //переход на таб "Добавить лук"

                break;
        }
    }
}
