/*
 * Shows a read-only preview of one look: a toolbar with an up arrow, the look's image and
 * description, and a two-column grid of its segments. The look arrives in the fragment arguments,
 * and onViewCreated wires the views before presentView fills them. A user whose id is 0 gets a
 * registration dialog on first display, tracked by the opened flag, which is saved and restored
 * through the instance state. The top button clears the whole back stack and asks the activity's
 * presenter to return to the root screen.
 */
package alnenex.fashion.shopping.photo_fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.adapters.LookSegmentsRvAdapter;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.register_fragment.HelloRegisterFragment;

public class PostPreviewFragment extends Fragment implements View.OnClickListener {

    /**
     * Replaced by a fresh instance each time presentAdapter runs.
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    /**
     * True once the registration dialog has been shown; kept across recreation under the "opened"
     * key.
     */
    private boolean opened;

    private ActionBar mActionBar;
    private Toolbar mToolbar;

    private Look mLook;
    private int mProfileId;

    private ImageView mMainImage;
    private TextView mDescription;
    private ImageButton mDoneTop;

    private RecyclerView mRv;
    private LookSegmentsRvAdapter mSegmentAdapter;

    private String mType;

    /**
     * Held so onDestroyView can dismiss the dialog if it is still showing.
     */
    private AlertDialog mRegisterDialog;

    /**
     * The look is stored as a Serializable under "look", which onCreate reads back, so Look must
     * be serializable for the bundle to be saved.
     */
    public static PostPreviewFragment getInstance(Look look) {
        PostPreviewFragment fragment = new PostPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("look", look);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id is read from the hosting MainActivity's presenter, so this fragment only
        // works inside that activity; 0 triggers the registration offer later.
        mProfileId = ((MainActivity)getActivity()).presenter.getUserId();
        mType = getArguments().getString("type");
        mLook = (Look) getArguments().getSerializable("look");
        // Read here, as onViewCreated runs before onActivityCreated and asks for it.
        if (savedInstanceState != null) {
            opened = savedInstanceState.getBoolean("opened");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so a recreated fragment does not show the registration dialog a second time.
        outState.putBoolean("opened", opened);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState != null) {
            opened = savedInstanceState.getBoolean("opened");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mToolbar = view.findViewById(R.id.fragment_post_preview_toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
        // setSupportActionBar must run first, or getSupportActionBar would not return the bar for
        // this toolbar.
        mActionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        // Below API 21 the navigation icon is tinted by hand; SRC_ATOP keeps the icon's shape and
        // paints it in the status bar colour.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable back = mToolbar.getNavigationIcon();
            back.setColorFilter(getResources().getColor(R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
            mToolbar.setNavigationIcon(back);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow behaves like the system back key and pops only this screen.
                getActivity().onBackPressed();
            }
        });

        mMainImage = view.findViewById(R.id.post_preview_image);
        mDescription = view.findViewById(R.id.post_preview_description);
        mDoneTop = view.findViewById(R.id.post_preview_home);
        mDoneTop.setOnClickListener(this);

        // presentAdapter installs its own layout manager again when the look has segments.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRv = view.findViewById(R.id.post_preview_rv_segments);
        mRv.setLayoutManager(staggeredGridLayoutManager);

        presentView();

        // Guests are offered registration once, and not again when the fragment is made anew from
        // its saved state
        if(!opened && mProfileId == 0) {
            startRegisterDialog();
            opened = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An open registration dialog goes with the view, so its window does not outlive the
        // activity.
        if (mRegisterDialog != null) {
            mRegisterDialog.dismiss();
        }
    }

    /**
     * The image and the segments sit in separate try blocks, so a failure loading the image, such
     * as a null image object, does not stop the segment grid from being built.
     */
    private void presentView() {
        try {
            // An empty or null description leaves the text view as the layout defines it.
            if (mLook.getDescription() != null && !mLook.getDescription().equals("")) {
                mDescription.setText(mLook.getDescription());
            }

            // On a failed load Picasso shows the no_image drawable, and the callback only logs the
            // error.
            Picasso.with(getActivity()).load(mLook.getImage().getImageUrl()).error(R.drawable.no_image).into(mMainImage, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    Log.e("event image", "failed");
                }
            });
        } catch (Exception ex) {
            Log.e("EditLookFragment", "presentView() failed " + ex.toString());
        }

        try {
            // With no segments list, the grid is left without an adapter and stays empty.
            if (mLook.getSegments() != null) {
                presentAdapter();
            }
        } catch (Exception e) {
            Log.e("EditLookFragment", "mSegmentAdapter() failed " + e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.post_preview_home: {
                // Popping with a null name and the inclusive flag removes every back stack entry,
                // so the presenter can rebuild the root screen from a bare stack.
                getActivity().getSupportFragmentManager().popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                ((MainActivity)getActivity()).presenter.returnToRoot();
                break;
            }

        }
    }

    private void presentAdapter() {
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRv.setNestedScrollingEnabled(false);
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(staggeredGridLayoutManager);
        // The old adapter is detached before the new one is attached.
        mRv.setAdapter(null);
        mRv.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the whole look, from which the segments are drawn, along with a flag
        // value of 0.
        mSegmentAdapter = new LookSegmentsRvAdapter(getActivity(), mLook, 0);
        mRv.setAdapter(mSegmentAdapter);
        runLayoutAnimation(mRv);
    }

    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
        // The controller must be set before the data change, so the children laid out next play
        // the bottom-up animation.
        recyclerView.setLayoutAnimation(controller);
        // The data change forces a fresh layout, and scheduleLayoutAnimation makes that layout run
        // the animation.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Linear scan that stops at the first look whose id matches; an empty list gives false.
     */
    private boolean containsId(List<Look> looks, int id) {
        for (Look look : looks) {
            if (look.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Either button closes the dialog; only the positive one also opens the registration screen
     * through the presenter with a fade.
     */
    private void startRegisterDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(R.string.common_look_create_register_alert_title);

        alertDialogBuilder.setPositiveButton(R.string.common_look_create_register_alert_register,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity)getActivity()).presenter.showFragmentFade(HelloRegisterFragment.getInstance(), true);
                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton(R.string.common_look_create_register_alert_continue,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The dialog is created and kept in a field before it is shown, so onDestroyView can close
        // it.
        mRegisterDialog = alertDialogBuilder.create();
        mRegisterDialog.show();
    }
}
