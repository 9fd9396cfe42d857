/*
 * Shows the detail screen for one look as the view half of an MVP pair. getInstance packs the look
 * into the arguments and onCreate reads it back and holds the shared-element enter transition.
 * onViewCreated then hands the look to the injected presenter, which calls the setters here to
 * fill the toolbar, images, profile, buttons and segment grid. The held transition resumes once a
 * Picasso load into the main or under-cover image ends, whether it succeeds or fails. Clicks on
 * bookmark, like and menu go to the presenter, which answers through animate and the image
 * setters.
 */
package alnenex.fashion.shopping.feed_fragments.look_detail;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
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

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.adapters.LookSegmentsRvAdapter;
import alnenex.fashion.shopping.dialog.ReportLookDialog;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.photo_fragment.EditLookFragment;
import alnenex.fashion.shopping.root.App;

/**
 * Serves as the click listener for its three action buttons and as the LookDetailMVP.View that the
 * presenter drives.
 */
public class LookDetailFragment extends Fragment implements View.OnClickListener, LookDetailMVP.View {
    //ButterKnife
    @BindView(R.id.fragment_look_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.look_description)
    TextView mDescription;
    @BindView(R.id.look_main_cv)
    CardView mCvHolder;
    @BindView(R.id.look_main_image)
    ImageView mMainImage;
    @BindView(R.id.look_detail_undercover)
    ImageView mUnderCover;
    @BindView(R.id.look_rv_segments)
    RecyclerView mRv;
    @BindView(R.id.look_profile_avatar)
    CircleImageView mProfileAva;
    @BindView(R.id.look_profile_name)
    TextView mProfileName;
    @BindView(R.id.look_profile_date)
    TextView mProfileDate;
    @BindView(R.id.look_bookmark)
    ImageButton mBookmark;
    @BindView(R.id.look_like)
    ImageButton mLike;
    @BindView(R.id.look_menu)
    ImageButton mMenu;

    //Objects
    private ActionBar mActionBar;
    /**
     * Read from the arguments in onCreate, passed to the presenter, and used again directly by the
     * edit and report menu actions.
     */
    private Look mCurrentLook;
    /**
     * Replaced on every presentAdapter call, along with the adapter below.
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private LookSegmentsRvAdapter mSegmentAdapter;
    /**
     * Filled by the app component in onAttach, so it is set before onCreate and onViewCreated use
     * it.
     */
    @Inject
    public LookDetailMVP.Presenter presenter;

    /**
     * The look is stored as Serializable under the key "mLook", the same key onCreate reads, so it
     * survives fragment recreation.
     */
    public static LookDetailFragment getInstance(Look look) {
        LookDetailFragment lookDetailFragment = new LookDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("mLook", look);
        lookDetailFragment.setArguments(args);
        return lookDetailFragment;
    }

    /**
     * Injection runs here, the earliest lifecycle hook, so the presenter exists before any later
     * callback needs it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((App) getActivity().getApplication()).getComponent().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment must be built through getInstance, because the arguments and
        // the look are dereferenced without checks.
        mCurrentLook = (Look) getArguments().getSerializable("mLook");
        Log.d("current look", mCurrentLook.toString());

        // Holds the enter transition until a callback in loadMainImage calls
        // startPostponedEnterTransition, so the shared element lands on a loaded image.
        postponeEnterTransition();
        // Shared-element transitions are part of the Lollipop (API 21) transition framework, so
        // older devices skip them.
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
        View rootview = inflater.inflate(R.layout.fragment_look_details, container, false);
        // Fills every @BindView field, which must happen before onViewCreated lets the presenter
        // touch views.
        ButterKnife.bind(this, rootview);
        return rootview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached before the look is saved, so the presenter can call back as soon as
        // it has data.
        presenter.setView(this);
        if (mCurrentLook != null) {
            presenter.saveLookDetails(mCurrentLook);
        }
        // Toolbar and listeners are set up on every view creation, but the content is presented
        // only on a first creation with no saved state.
        presenter.prepareView();
        if (savedInstanceState == null) {
            presenter.presentView();
        }
    }

    @Override
    public void onClick(View view) {
        // A view id outside the three cases is ignored.
        switch (view.getId()) {
            case R.id.look_bookmark:
                presenter.startBookmark();
                break;
            case R.id.look_like:
                presenter.startLike();
                break;
            case R.id.look_menu:
                presenter.showPopupMenu();
                break;
        }
    }

    @Override
    public void animate(String type, boolean bounce_shake) {
        // The presenter names the button by string, and an unknown string does nothing. True plays
        // a bounce and false plays a shake.
        switch (type) {
            case "like":
                animation(mLike, bounce_shake);
                break;
            case "bookmark":
                animation(mBookmark, bounce_shake);
                break;
            case "menu":
                animation(mMenu, bounce_shake);
                break;
        }
    }

    /**
     * Each effect lasts 700 ms, and repeat(0) plays it once.
     */
    private void animation(View v, boolean bounce_shake) {
        if (bounce_shake) {
            YoYo.with(Techniques.Bounce)
                    .duration(700)
                    .repeat(0)
                    .playOn(v);
        } else {
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .repeat(0)
                    .playOn(v);
        }
    }

    @Override
    public void onBackPressed() {
        getActivity().onBackPressed();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void showPopupMenu(final Look currentLook) {
        // MenuBuilder and MenuPopupHelper are restricted support classes, which is why the lint
        // warning is suppressed.
        MenuBuilder menuBuilder = new MenuBuilder(App.getInstance());
        MenuInflater inflater = new MenuInflater(getActivity());
        inflater.inflate(R.menu.menu_look_fragment, menuBuilder);
        MenuPopupHelper menuPopupHelper = new MenuPopupHelper(getActivity(), menuBuilder, mMenu);
        // Without this the popup would show item text only, with no icons.
        menuPopupHelper.setForceShowIcon(true);

        MenuItem itemDelete = menuBuilder.findItem(R.id.menu_look_details_delete);
        MenuItem itemEdit = menuBuilder.findItem(R.id.menu_look_details_edit);
        MenuItem itemReport = menuBuilder.findItem(R.id.menu_look_details_report);

        // Ownership check: if the look's profile id equals the presenter's user id (for example 42
        // and 42), delete and edit are shown. Any other user sees only report.
        if (currentLook.getProfile().getId().intValue() == presenter.getUserId()) {
            itemDelete.setVisible(true);
            itemEdit.setVisible(true);
            itemReport.setVisible(false);
        } else {
            itemDelete.setVisible(false);
            itemEdit.setVisible(false);
            itemReport.setVisible(true);
        }

        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_look_details_delete:
                        // Delete asks for confirmation, and only the Yes button calls
                        // presenter.startDelete.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.common_pop_up_menu_delete);
                        builder.setMessage(R.string.common_global_shure);
                        builder.setPositiveButton(R.string.common_global_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                presenter.startDelete();
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setNegativeButton(R.string.common_global_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        return true;
                    case R.id.menu_look_details_edit:
                        // The look is passed to EditLookFragment through the static
                        // App.currentEditLook, so it is set before the fragment is shown. The cast
                        // requires the host to be MainActivity.
                        App.currentEditLook = mCurrentLook;
                        ((MainActivity)getActivity()).presenter.showFragmentFade(EditLookFragment.getInstance("edit"), true);
                        return true;
                    case R.id.menu_look_details_report:
                        Log.d("Report", "click");
                        // Uses the activity's framework FragmentManager, to match the android.app
                        // FragmentTransaction imported here.
                        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                        // Add the fragment to the activity, pushing this transaction
                        // on to the back stack.
                        ft.addToBackStack(null);
                        // Create and show the dialog.
                        ReportLookDialog newFragment = ReportLookDialog.newInstance(mCurrentLook);
                        newFragment.show(ft, "dialog");
                        return true;
                }
                // Returning false for an unhandled id leaves the selection unconsumed.
                return false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        menuPopupHelper.show();
    }

    @Override
    public void runLayoutAnimation() {
        // Sets the bottom-up layout animation, refreshes the data and schedules the animation for
        // the next layout pass. An adapter must already be set, which presentAdapter ensures.
        final Context context = mRv.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
        mRv.setLayoutAnimation(controller);
        mRv.getAdapter().notifyDataSetChanged();
        mRv.scheduleLayoutAnimation();
    }

    @Override
    public void setLikeImage(boolean b) {
        if (b) {
            mLike.setImageResource(R.drawable.ic_like_insta_selected_red);
        } else {
            mLike.setImageResource(R.drawable.ic_like_insta_deselected_black);
        }
    }

    @Override
    public void setBookmarkImage(boolean b) {
        if (b) {
            // Turning the bookmark on tints it with the accent color and logs an analytics event
            // each time true is passed.
            mBookmark.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.colorAccent));
            FlurryAgent.logEvent(getResources().getString(R.string.kAnalyticAddLookToFavorite));
        } else {
            // A null filter removes the tint and restores the icon's own colors.
            mBookmark.setColorFilter(null);
        }
    }

    @Override
    public void showError(String mess) {
        // The application context lets the toast outlive this fragment if it is detached.
        Toast.makeText(App.getInstance(), mess, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void prepareView() {
        //Set toolbar
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        // After setSupportActionBar, this returns the action bar backed by this fragment's
        // toolbar.
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        //Set listeners
        mBookmark.setOnClickListener(this);
        mLike.setOnClickListener(this);
        mMenu.setOnClickListener(this);
        //Setup Toolbar
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow behaves exactly like the device back button.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Below Lollipop the navigation icon is tinted by hand with colorStatusBar and set back on
        // the toolbar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable back = mToolbar.getNavigationIcon();
            back.setColorFilter(getResources().getColor(R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
            mToolbar.setNavigationIcon(back);
        }
    }

    @Override
    public void setDescription(String look_description) {
        mDescription.setText(look_description);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setTransitionNameImage(String image_transition_name) {
        // The name must match the one used on the source screen, or the shared-element transition
        // cannot pair the views.
        mMainImage.setTransitionName(image_transition_name);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setTransitionNameCv(String cv_transition_name) {
        mCvHolder.setTransitionName(cv_transition_name);
    }

    @Override
    public void loadMainImage(String thumbPath) {
        // A failed main image falls back to no_image. Width 400 with height 0 scales the height to
        // keep the aspect ratio. Both callbacks resume the held transition so a failure still
        // reveals the screen.
        Picasso.with(getActivity()).//
                load(thumbPath).//
                error(R.drawable.no_image).//
                resize(400, 0).//
                into(mMainImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        startPostponedEnterTransition();
                    }

                    @Override
                    public void onError() {
                        startPostponedEnterTransition();
                    }
                });
        // Loads the same URL into the under-cover view, with no error drawable. Its callbacks also
        // resume the transition, so whichever load ends first starts it.
        Picasso.with(getActivity()).//
                load(thumbPath).//
                resize(400, 0).//
                into(mUnderCover, new Callback() {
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
    public void loadAvaImage(String avatar_url) {
        // The avatar is scaled to 200x200 and center-cropped, so it fills the circular view
        // without distortion.
        Picasso.with(getActivity()).//
                load(avatar_url).//
                error(R.drawable.no_image).//
                resize(200, 200).//
                centerCrop().//
                into(mProfileAva);
    }

    @Override
    public void setName(String name) {
        mProfileName.setText(name);
    }

    @Override
    public void presentAdapter(Look look) {
        // Builds a two-column vertical staggered grid.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With nested scrolling off, the grid moves with its scrolling parent instead of scrolling
        // on its own.
        mRv.setNestedScrollingEnabled(false);
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(staggeredGridLayoutManager);
        // Clearing the old adapter and removing the item animator leaves the layout animation as
        // the only motion when the new adapter appears.
        mRv.setAdapter(null);
        mRv.setItemAnimator(null);
        mSegmentAdapter = new LookSegmentsRvAdapter(getActivity(), look, 0);
        mRv.setAdapter(mSegmentAdapter);
        runLayoutAnimation();
    }

    @Override
    public void setDate(String date) {
        mProfileDate.setText(date);
    }

    @Override
    public void setMenuVisible(boolean b) {
        // GONE also frees the button's layout space, unlike INVISIBLE.
        if (b) {
            mMenu.setVisibility(View.VISIBLE);
        } else {
            mMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void setButtonsVisible(boolean b) {
        // Bookmark and like are always shown or hidden together.
        if (b) {
            mBookmark.setVisibility(View.VISIBLE);
            mLike.setVisibility(View.VISIBLE);
        } else {
            mBookmark.setVisibility(View.GONE);
            mLike.setVisibility(View.GONE);
        }
    }
}
