/*
 * Shows a vertical list of liked looks for the user whose id the fragment was created with, on a
 * screen whose toolbar becomes the activity's action bar with a back arrow. The list is built from
 * the shared App.feedModel looks the first time the view is created and is kept in the fragment,
 * so a recreated view reuses it instead of rebuilding it. onCreateView must run before
 * onViewCreated because it sets the toolbar, action bar and RecyclerView fields that the later
 * steps use.
 */
package alnenex.fashion.shopping.profile_fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.adapters.LikesListRvAdapter;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.root.App;

public class ProfileLikesFragment extends Fragment {

    private Toolbar mToolbar;
    private ActionBar mActionBar;

    private RecyclerView mRv;

    private ArrayList<Look> mLikesList;
    private LikesListRvAdapter rvAdapter;

    private int userId;


    /**
     * Stores the id in the arguments bundle under "user_id", which survives fragment recreation;
     * onCreate reads it back into userId for the adapter.
     */
    public static ProfileLikesFragment getInstance(int user_id) {
        ProfileLikesFragment likesFragment = new ProfileLikesFragment();
        Bundle args = new Bundle();
        args.putInt("user_id", user_id);
        likesFragment.setArguments(args);
        return likesFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getInt("user_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_likes, container, false);
        mToolbar = view.findViewById(R.id.fragment_likes_list_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        mRv = view.findViewById(R.id.profile_likes_rv);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Before API 21 the navigation icon is tinted with colorStatusBar by hand, and the tinted
        // drawable is set back on the toolbar.
        if (Build.VERSION.SDK_INT <21) {
            Drawable icon = mToolbar.getNavigationIcon();
            icon.setColorFilter(getResources().getColor(R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
            mToolbar.setNavigationIcon(icon);
        }

        // A list kept from an earlier view is shown again unchanged; only a first visit copies
        // looks from the feed.
        if (mLikesList!=null) {
            presentView();
        }
        else startGetLikes();
    }

    private void startGetLikes() {
        Log.e("looks size()", App.feedModel.getLooks().size()+"");

        mLikesList = new ArrayList<>();
        // With more than five looks the first five are copied; with one to five only the first one
        // is copied; with none the adapter gets an empty list.
        if (App.feedModel.getLooks().size()>5) {
            for (int i = 0; i<5; i++) {
                mLikesList.add(App.feedModel.getLooks().get(i));
            }
        }
        else if (App.feedModel.getLooks().size()>0) {
            mLikesList.add(App.feedModel.getLooks().get(0));
        }
        presentView();
    }

    private void presentView() {
        //layout
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(layoutManager);
        //adapter
        rvAdapter = new LikesListRvAdapter(getActivity(), mLikesList, userId);
        //rv
        mRv.setNestedScrollingEnabled(false);
        mRv.setAdapter(rvAdapter);
    }
}
