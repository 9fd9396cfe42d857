/*
 * Shows one Good in detail: a toolbar, an image pager with page indicator, price and name, a
 * bookmark button, and a button that opens the item's web page. The fragment is the passive view
 * for a `SimilarMVP.Presenter` injected in `onAttach`. `onViewCreated` hands the presenter the
 * Good and segment id from the arguments, and the presenter then fills the screen through the View
 * callbacks such as `setupPager`, `setPrice` and `setBookmarkImage`. The shared-element enter
 * transition is postponed in `onCreate` and resumed from the Picasso callbacks in `loadMainImage`.
 */
package alnenex.fashion.shopping.feed_fragments.similar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.feed_fragments.web.WebFragment;
import alnenex.fashion.shopping.feed_models.Good;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.root.App;

import me.relex.circleindicator.CircleIndicator;


/**
 * Also acts as the click listener for the bookmark, go-to and home buttons, and `onClick` tells
 * them apart by view id.
 */
public class SimilarFragment extends Fragment implements SimilarMVP.View, View.OnClickListener {

    /**
     * `SimilarFragment_MembersInjector` writes this field directly from `onAttach`, so it must
     * stay non-private and is set before any later lifecycle method uses it.
     */
    @Inject
    public SimilarMVP.Presenter presenter;

    @BindView(R.id.similar_good_home)
    ImageButton mHome;
    @BindView(R.id.similar_good_bookmark)
    ImageButton mBookmark;
    @BindView(R.id.similar_good_image)
    ImageView mMainImage;
    @BindView(R.id.similar_good_price)
    TextView mPrice;
    @BindView(R.id.similar_good_name)
    TextView mName;
    @BindView(R.id.fragment_similar_toolbar_text)
    TextView mToolbarText;
    @BindView(R.id.similar_good_cv)
    CardView mImageHolder;
    @BindView(R.id.similar_good_go_to_button)
    Button mGoToBtn;
    @BindView(R.id.fragment_similar_good_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.similar_good_pager)
    ViewPager viewPager;
    @BindView(R.id.similar_good_indicator)
    CircleIndicator indicator;

    private ActionBar mActionBar;
    private Good mGood;
    /**
     * Segment the good was opened from, or -1 from the one-argument `getInstance`.
     * `SimilarModel.updateSimilarMap` reads -1 as "every segment".
     */
    private int mSegmentId;

    @Override
    public void onAttach(Context context) {
        // Injection follows attachment, so the presenter exists before `onCreate` and
        // `onViewCreated`. The cast assumes the activity's application is `App`.
        super.onAttach(context);
        ((App)getActivity().getApplication()).getComponent().inject(this);
    }

    /**
     * Stores the sentinel -1 as the segment id.
     */
    public static SimilarFragment getInstance(Good _good) {
        SimilarFragment similarGoodFragment = new SimilarFragment();
        Bundle args = new Bundle();
        args.putSerializable("good", _good);
        args.putInt("segmentId", -1);
        similarGoodFragment.setArguments(args);
        return similarGoodFragment;
    }

    public static SimilarFragment getInstance(Good _good,int segmentID) {
        SimilarFragment similarGoodFragment = new SimilarFragment();
        Bundle args = new Bundle();
        args.putSerializable("good", _good);
        args.putInt("segmentId", segmentID);
        similarGoodFragment.setArguments(args);
        return similarGoodFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGood = (Good) getArguments().getSerializable("good");
        mSegmentId = getArguments().getInt("segmentId");
        // Holds the enter transition until the main image is done. `loadMainImage` resumes it on
        // both success and error, so a failed load does not leave the screen waiting.
        postponeEnterTransition();
        // Shared-element transitions exist only from Lollipop; older versions open the fragment
        // without the move animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSharedElementEnterTransition(TransitionInflater.from(App.getInstance())
                    .inflateTransition(android.R.transition.move));
            setSharedElementReturnTransition(TransitionInflater.from(App.getInstance())
                    .inflateTransition(android.R.transition.move));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_similar_good_pager, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. The view is attached first, then the good and segment id are stored, then
        // `prepareView` runs. `presentView` runs here only on a fresh start, not when state is
        // restored.
        presenter.setView(this);
        if(mGood!=null){
            presenter.saveGood(mGood);
        }
        presenter.saveSegmentId(mSegmentId);
        presenter.prepareView();
        if (savedInstanceState == null) {
            presenter.presentView();
        }


    }

    @Override
    public void animate(boolean add) {
        // `true` plays a bounce on the bookmark button and `false` a shake. Each plays once, with
        // `repeat(0)`, over 700 ms.
        if(add) {
            YoYo.with(Techniques.Bounce)
                    .duration(700)
                    .repeat(0)
                    .playOn(mBookmark);
        } else {
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .repeat(0)
                    .playOn(mBookmark);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons registered in `prepareView` reach here; any other id falls
        // through without action.
        switch (v.getId()) {
            case R.id.similar_good_bookmark:
                presenter.startBookmark();
                break;
            case R.id.similar_good_home:
                // Popping with a null name and `POP_BACK_STACK_INCLUSIVE` clears the whole back
                // stack. MainActivity's presenter is then asked to return to the root, and the
                // cast assumes the host is MainActivity.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                ((MainActivity)getActivity()).presenter.returnToRoot();
                break;
            case R.id.similar_good_go_to_button:
                presenter.goToWebView();
                break;
        }
    }

    @Override
    public void prepareView() {
        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
        // The fragment's own toolbar becomes the activity's action bar with an up arrow. Its
        // navigation click calls `onBackPressed`, so up acts like back, not like the home button.
        mActionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Below Lollipop the up arrow is tinted with the status-bar colour; `SRC_ATOP` keeps the
        // icon's shape and replaces its colour.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            Drawable upArrow = mToolbar.getNavigationIcon();
            upArrow.setColorFilter(getResources().getColor(R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
            mToolbar.setNavigationIcon(upArrow);
        }

        mBookmark.setOnClickListener(this);
        mGoToBtn.setOnClickListener(this);
        mHome.setOnClickListener(this);

        // Every call to `prepareView` ends by asking the presenter to present the view, so it also
        // refills the screen.
        presenter.presentView();
    }

    @Override
    public void setDescription(String text) {
        mName.setText(text);
    }

    @Override
    public void setPrice(String price) {
        mPrice.setText(price);
    }

    /**
     * `setTransitionName` exists only from API 21, so these three setters may be called only on
     * Lollipop or later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setTransitionNameImage(String name) {
        mMainImage.setTransitionName(name);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setTransitionNamePager(String name) {
        viewPager.setTransitionName(name);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setTransitionNameCv(String name) {
        mImageHolder.setTransitionName(name);
    }

    @Override
    public void loadMainImage(String url) {
        // Loads at 350 px wide; height 0 tells Picasso to keep the aspect ratio. On error the
        // `no_image` drawable is shown.
        Picasso.with(getActivity())
                .load(url)
                .error(R.drawable.no_image)
                .resize(350,0)
                .into(mMainImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        startPostponedEnterTransition();
                    }

                    @Override
                    public void onError() {
                        startPostponedEnterTransition();
                        Log.e("event image", "failed");
                    }
                });
    }

    @Override
    public void setToolbarText(String text) {
        mToolbarText.setText(text);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(App.getInstance(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setBookmarkImage(boolean liked) {
        // A saved state tints the bookmark with the accent colour and logs a favourite event on
        // each call with `true`. `false` removes the tint.
        if (liked) {
            mBookmark.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.colorAccent));
            FlurryAgent.logEvent(getResources().getString(R.string.kAnalyticAddProductToFavorite));
        } else {
            mBookmark.setColorFilter(null);
        }
    }

    @Override
    public void goToWebView(Good good) {
        ((MainActivity)getActivity()).presenter.showFragmentFade(WebFragment.getInstance(good), true);
    }

    @Override
    public void setupPager(ArrayList<String> urls) {
        // Each call builds a new adapter on the child fragment manager, with one
        // `SimilarViewPagerItem` per URL in list order.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < urls.size(); i++) {
            adapter.addFragment(SimilarViewPagerItem.getInstance(urls.get(i)));
        }
        viewPager.setAdapter(adapter);
        // The limit is one more than the page count, so every page stays loaded; with 3 URLs the
        // limit is 4.
        viewPager.setOffscreenPageLimit(urls.size() + 1);
        // The indicator takes its dot count from the adapter, so it is attached after
        // `setAdapter`.
        indicator.setViewPager(viewPager);
    }

    @Override
    public void logEvent(boolean fromFeed) {
        // Only the from-feed case adds the TransitionFromFeed=true parameter.
        if (fromFeed) {
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put("TransitionFromFeed", "true");
            FlurryAgent.logEvent(getResources().getString(R.string.kAnalyticBuyItNowAction), articleParams);
        } else {
            FlurryAgent.logEvent(getResources().getString(R.string.kAnalyticBuyItNowAction));
        }
    }


    /**
     * Serves pre-built fragments from a list filled before the adapter is attached. `getItem`
     * returns the stored instance rather than creating one, and the count is the list size.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }

}
