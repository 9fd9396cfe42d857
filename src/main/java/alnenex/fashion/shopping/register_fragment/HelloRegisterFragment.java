/*
 * Builds the entry screen and then decides in onViewCreated what to show. If MainActivity's
 * presenter reports a logged-in user, it moves straight to the feed. Otherwise it sets up a
 * four-page intro pager whose scrolling swaps a shared image, colours the end of the terms text,
 * and routes the sign-in, email, terms and guest taps through onClick. Every action goes through
 * the presenter of the hosting activity, which must be a MainActivity or the casts throw.
 */
package alnenex.fashion.shopping.register_fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.feed_fragments.feed.FeedFragment;
import alnenex.fashion.shopping.main.MainActivity;

import me.relex.circleindicator.CircleIndicator;

/**
 * Класс - первый экран для залогиненых и незалогиненых пользователей
 * Для незалогиненых - отображается инфографи и кнопки для входа/регистрации
 * Для залогиненных - открывается фрагмент с лентой
 */

public class HelloRegisterFragment extends Fragment implements View.OnClickListener {

    private ImageButton mVkReg;
    private TextView mTextTerms;
    private TextView mContinueAsGuest;
    private CircleIndicator indicator;
    private ImageButton mContinue;
    private ImageView mImage;

    private ViewPager mPager;
    private LinearLayout mTerms;

    private ImageButton mFbReg;
    private ImageButton mEmailReg;

    private static SharedPreferences sPref;
    private static SharedPreferences.Editor ed;

    public static HelloRegisterFragment getInstance() {
        return new HelloRegisterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Дуем макет
        View view = inflater.inflate(R.layout.fragment_hello_register, container, false);

        sPref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        ((MainActivity) getActivity()).presenter.showBottomNavBar(false);

        // The continue button and the fb logo both lead to the same startFbReg call in onClick.
        mContinue = view.findViewById(R.id.register_continue_fb);
        mContinue.setOnClickListener(this);

        mFbReg = view.findViewById(R.id.register_fb_logo);
        mFbReg.setOnClickListener(this);

        mVkReg = view.findViewById(R.id.register_vk_logo);
        mVkReg.setOnClickListener(this);

        mEmailReg = view.findViewById(R.id.register_email_logo);
        mEmailReg.setOnClickListener(this);

        // The whole terms row is the click target, not just its text view, so a tap anywhere on it
        // opens the policy page.
        mTerms = view.findViewById(R.id.hello_terms);
        mTerms.setOnClickListener(this);

        mContinueAsGuest = view.findViewById(R.id.hello_continue_as_guest);
        mContinueAsGuest.setOnClickListener(this);

        // mTextTerms has to be found here, before onViewCreated, because setupTerms writes into
        // it.
        mTextTerms = view.findViewById(R.id.hello_tems_text_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // When the user is logged in, the terms text is left untouched. The pager, image and
        // indicator are never looked up and stay null, so other code here must not assume they
        // exist.
        if (((MainActivity) getActivity()).presenter.checkIfLogged())
            ((MainActivity) getActivity()).presenter.showFragmentFade(FeedFragment.getInstance(), false);
        else {
            setupTerms();
            mPager = view.findViewById(R.id.hello_slides_pager);
            mImage = view.findViewById(R.id.hello_page_image);

            indicator = view.findViewById(R.id.indicator);

            // The pager gets its adapter before the indicator is bound, so the indicator sees the
            // four pages when it is attached.
            setupViewPager(mPager);

            indicator.setViewPager(mPager);
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // position is the index of the leftmost visible page, so the image changes as
                    // soon as that page changes. For example, dragging from page 1 back toward
                    // page 0 reports position 0 at once and shows the first image. Dragging
                    // forward from page 0 keeps position 0 until page 1 fully settles. Positions
                    // outside 0 to 3 leave the image unchanged.
                    switch (position) {
                        case 0: //screen 1
                            mImage.setImageResource(R.drawable.hello_register_tab_1);
                            break;
                        case 1: //screen 2
                            mImage.setImageResource(R.drawable.hello_register_tab_2);
                            break;
                        case 2: //screen 3
                            mImage.setImageResource(R.drawable.hello_register_tab_3);
                            break;
                        case 3: //screen 4
                            mImage.setImageResource(R.drawable.hello_register_tab_4);
                            break;
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the tab fragments to this fragment rather than to the
        // activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // The order of these calls sets pager positions: the tab built with n sits at position n,
        // matching the cases in onPageScrolled.
        adapter.addFragment(HelloTabFragment.getInstance(0)); //screen 1
        adapter.addFragment(HelloTabFragment.getInstance(1)); //screen 2
        adapter.addFragment(HelloTabFragment.getInstance(2)); //screen 3
        adapter.addFragment(HelloTabFragment.getInstance(3)); //screen 4
        viewPager.setAdapter(adapter);
        // A limit of 6 exceeds the four pages, so every tab stays created while swiping and none
        // is torn down.
        viewPager.setOffscreenPageLimit(6);
    }

    /**
     * Holds the tab fragments in insertion order. getItem hands back the stored instance instead
     * of building a new one, and getCount is the list size. Pages must therefore be added before
     * the adapter is set on the pager.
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

    @Override
    public void onClick(View view) {
        // Switches on the clicked view's id. The cases cover the six views registered as click
        // listeners in onCreateView.
        switch (view.getId()) {
            case R.id.register_continue_fb:
                //Начинаем авторизацию через ФБ
                ((MainActivity) getActivity()).presenter.startFbReg();
                break;
            case R.id.register_fb_logo:
                //Начинаем авторизацию через ФБ
                ((MainActivity) getActivity()).presenter.startFbReg();
                break;
            case R.id.register_vk_logo:
                //Начинаем авторизацию через VK
                ((MainActivity) getActivity()).presenter.startVkReg();
                break;
            case R.id.register_email_logo:
                ((MainActivity) getActivity()).presenter.showFragmentFade(LoginByMailFragment.getInstance(), true);
                break;
            case R.id.hello_terms:
                //Юзер перешёл на сайт с описанием политики
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop-policy.example/privacypolicy.html"));
                startActivity(browserIntent);
                break;
            case R.id.hello_continue_as_guest:
                //Юзер продолжает без регистрации и входа
                FlurryAgent.logEvent(getResources().getString(R.string.kAnalyticContinueAsGuest));
                ((MainActivity) getActivity()).presenter.setUserId(0);
                ((MainActivity) getActivity()).presenter.selectTab(0, false);
                ((MainActivity) getActivity()).presenter.showFragmentFade(FeedFragment.getInstance(), false);
                break;
        }

    }

    /**
     * Colours everything from the '*' marker to the end of the terms string and drops the marker
     * itself. The resource must contain exactly one '*': with none, indexOf gives -1 and setSpan
     * rejects it.
     */
    private void setupTerms() {
        String terms = getActivity().getResources().getString(R.string.common_login_terms);
        int startTerm = terms.indexOf("*");
        // endTerm is taken before the '*' is removed, so after removal it equals the new length
        // and the span reaches the last character. For example, "Accept *Terms" (13 chars) gives
        // start 7 and end 12, and "Accept Terms" has length 12, so "Terms" is coloured.
        int endTerm = terms.length() - 1;

        terms = terms.replace("*", "");
        SpannableString ss = new SpannableString(terms);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
        ss.setSpan(colorSpan, startTerm, endTerm, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextTerms.setText(ss);
    }
}
