/*
 * Builds the Bookmarks tab. The fragment gets its presenter injected in onAttach and binds its
 * views in onCreateView. In onViewCreated it registers itself with the presenter, and setupView
 * then answers by calling showPager or showForGuest. The member path fills the ViewPager with two
 * BookmarksListFragment pages through an inner adapter. The bottom navigation bar of the hosting
 * MainActivity is shown in onStart and hidden in onPause, so the host must be MainActivity.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_list.BookmarksListFragment;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.register_fragment.HelloRegisterFragment;
import alnenex.fashion.shopping.root.App;

/**
 * Bookmarks tab. The presenter's setupView decides between the pager of saved looks and goods for
 * a member and the guest panel.
 */
public class BookmarkPageFragment extends Fragment implements BookmarkPageMVP.View {

    /**
     * Filled by the App component in onAttach; field injection needs this field to stay
     * non-private.
     */
    @Inject
    BookmarkPageMVP.Presenter presenter;

    @BindView(R.id.bookmark_tabs)
    TabLayout tabLayout;
    @BindView(R.id.bookmark_vp)
    ViewPager viewPager;
    @BindView(R.id.bookmark_rel)
    RelativeLayout mainRel;
    @BindView(R.id.bookmarks_for_guest)
    RelativeLayout relativeForGuest;
    @BindView(R.id.fragment_bookmarks_appbar)
    AppBarLayout appbarLayout;
    @BindView(R.id.bookmarks_go_to_reg)
    Button btnGoToRegister;

    /**
     * Returns a new fragment with no arguments; the presenter decides everything the tab shows.
     */
    public static BookmarkPageFragment getInstance() {
        return new BookmarkPageFragment();
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs here, before onCreateView and onViewCreated, so the presenter exists when
        // onViewCreated uses it; an application that is not App throws ClassCastException.
        super.onAttach(context);
        ((App) getActivity().getApplication()).getComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark_page, container, false);
        // Binding must follow inflation, because the bound views are looked up inside this view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is handed over first, because setupView calls back showPager or showForGuest on
        // it.
        presenter.setView(this);
        presenter.setupView();
    }

    @Override
    public void onStart() {
        // Casts the host to MainActivity; any other host throws ClassCastException.
        super.onStart();
        ((MainActivity) getActivity()).presenter.showBottomNavBar(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The list positions are read from the managers BookmarksListFragment sets up; before both
        // lists exist there is nothing to save.
        if (BookmarksListFragment.staggeredGridLayoutManager != null && BookmarksListFragment.mManager != null) {
            presenter.saveListState();
        }
        ((MainActivity) getActivity()).presenter.showBottomNavBar(false);
    }

    @Override
    public void showPager() {
        // Member mode: the guest panel is hidden, and the list area and app bar are shown.
        relativeForGuest.setVisibility(View.GONE);
        mainRel.setVisibility(View.VISIBLE);
        appbarLayout.setVisibility(View.VISIBLE);
        // Pager setup goes through the presenter rather than being done here.
        presenter.setupViewPager(viewPager);
    }

    @Override
    public void showForGuest() {
        // Guest mode is the exact inverse of showPager's visibility settings.
        relativeForGuest.setVisibility(View.VISIBLE);
        mainRel.setVisibility(View.GONE);
        appbarLayout.setVisibility(View.GONE);

        // Each call replaces the previous listener, so repeated calls leave one handler.
        btnGoToRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).presenter.showFragmentFade(HelloRegisterFragment.getInstance(), false);
            }
        });
    }

    /**
     * Page 0 holds the saved looks, page 1 the saved goods.
     */
    @Override
    public void setupViewPager(ViewPager viewPager) {
        // The child fragment manager makes the pages belong to this fragment, so they go away with
        // it.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // The order of the addFragment calls fixes the page indices that
        // BookmarksListFragment.getInstance receives.
        adapter.addFragment(BookmarksListFragment.getInstance(0), getString(R.string.screens_bookmarks_tab_looks));
        adapter.addFragment(BookmarksListFragment.getInstance(1), getString(R.string.screens_bookmarks_tab_goods));
        viewPager.setAdapter(adapter);
        // Runs after setAdapter, so the tabs take their labels from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Keeps fragments and titles in two parallel lists whose indices match. addFragment does not
     * notify the pager, so every page must be added before setAdapter.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance, not a new fragment on each call.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Works only because addFragment grows both lists together, keeping title i with
            // fragment i.
            return mTitleList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mTitleList.add(title);
        }
    }
}
