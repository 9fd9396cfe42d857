/*
 * Lets the user edit the description of the look held in App.currentEditLook, shows its image and
 * its segments in a two-column grid, and sends the change to the server. The "type" argument given
 * to getInstance picks the flow. With "edit", the toolbar up arrow and the back key just go back,
 * and the button reads as edit. With any other value, both delete the look on the server first,
 * and the button reads as create. Saving calls updateLook, patches the shared App.feedModel cache,
 * clears the whole back stack and selects tab 3. The add-element card opens AddSegmentFragment for
 * the same look.
 */
package alnenex.fashion.shopping.photo_fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.adapters.LookSegmentsRvAdapter;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.responds.LookUploadRespondModel;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditLookFragment extends Fragment implements View.OnClickListener {
    private RecyclerView mRv;
    private LookSegmentsRvAdapter mSegmentAdapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private Button mCreateLookBtn;
    private ImageButton mDoneTop;
    private Look mLook;
    private ProgressBar mUpdateProgress;
    private EditText mDescriptionEdit;
    private ImageView mMainImage;
    private ActionBar mActionBar;
    private Toolbar mToolbar;
    private CardView mCvAddElement;
    private RelativeLayout mDoneRelative;
    private String mType;

    /**
     * The type travels in the arguments Bundle under "type", so it survives recreation of the
     * fragment; onCreate reads it back.
     */
    public static EditLookFragment getInstance(String type) {
        EditLookFragment uploadFragment = new EditLookFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        uploadFragment.setArguments(args);
        return uploadFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without getInstance has no arguments, and this line throws.
        mType = getArguments().getString("type");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_look, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mToolbar = view.findViewById(R.id.fragment_edit_look_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mType is compared with equals, so a null type passed to getInstance throws here
                // on the first tap.
                if(mType.equals("edit")) {
                    getActivity().onBackPressed();
                }else{
                    startDelete();
                }
            }
        });
        // Below API 21 the navigation icon is tinted by hand with colorStatusBar; SRC_ATOP keeps
        // the icon's shape and alpha and replaces only its colour.
        if(Build.VERSION.SDK_INT < 21) {
            Drawable icon  = mToolbar.getNavigationIcon();
            icon.setColorFilter(getResources().getColor(R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
            mToolbar.setNavigationIcon(icon);
        }

        mUpdateProgress = view.findViewById(R.id.edit_look_update_progress);
        mUpdateProgress.setVisibility(View.GONE);

        mMainImage = view.findViewById(R.id.photo_edit_look_image);

        // description text
        mDescriptionEdit = view.findViewById(R.id.look_description_edit);

        mCvAddElement = view.findViewById(R.id.edit_look_add_element);
        mCvAddElement.setOnClickListener(this);

        mDoneTop = view.findViewById(R.id.look_edit_done_top);
        mDoneTop.setOnClickListener(this);

        // A layout manager is set right away so the RecyclerView can lay out before any adapter
        // exists; presentAdapter later swaps in a fresh one.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRv = view.findViewById(R.id.edit_look_rv_segments);
        mRv.setLayoutManager(staggeredGridLayoutManager);

        // button
        mCreateLookBtn = view.findViewById(R.id.look_edit_create_look);
        mCreateLookBtn.setOnClickListener(this);
        if(mType.equals("edit")){
            mCreateLookBtn.setText(R.string.common_pop_up_menu_edit);
        }else{
            mCreateLookBtn.setText(R.string.common_look_create_create_look);
        }

        // mLook itself is not saved, so it is taken from App.currentEditLook also when state is
        // being restored. The views are filled from it only on a fresh creation.
        mLook = App.currentEditLook;
        if(savedInstanceState == null) {
            mLook = App.currentEditLook;
            presentView();
        }

        mDoneRelative = view.findViewById(R.id.edit_done_rel);

    }

    /**
     * The image and the segment grid are in separate try blocks, so a look whose image cannot be
     * read still gets its segment grid, and the reverse.
     */
    private void presentView() {
        // description
        try {
            // A null or empty description leaves whatever text the layout gave the EditText.
            if (mLook.getDescription() != null && !mLook.getDescription().equals("")) {
                mDescriptionEdit.setText(mLook.getDescription());
            }

            // Picasso loads the image asynchronously; on failure it shows no_image and the
            // callback only logs.
            Picasso.with(getActivity())
                    .load(mLook.getImage().getImageUrl())
                    .error(R.drawable.no_image)
                    .into(mMainImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Log.e("event image", "failed");
                        }
                    });
        } catch (Exception e) {
            Log.e("EditLookFragment", "presentView() failed " + e.toString());
        }

        // create adapter
        try {
            // A look with a null segment list gets no adapter, so mSegmentAdapter stays null and
            // notifyMe would throw.
            if (mLook.getSegments() != null) {
                presentAdapter();
            }
        } catch (Exception e) {
            Log.e("EditLookFragment", "mSegmentAdapter() failed " + e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Key events reach a view's OnKeyListener only while it holds focus, so the root is made
        // focusable and focused on every resume before the listener is set.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the up event acts, so one press of back triggers one go-back or delete;
                    // returning true consumes it so the activity does not handle the same key
                    // again.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.d("EditLook", "event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK");

                        if(mType.equals("edit")) {
                            getActivity().onBackPressed();
                        }else{
                            startDelete();
                        }
                        return true;
                    }
                    // Other keys and the down half of back fall through to normal handling.
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.look_edit_create_look:
                // The progress bar shown here is hidden again in both callbacks of
                // startUpdateLook.
                mUpdateProgress.setVisibility(View.VISIBLE);
                startUpdateLook();
                break;
            case R.id.edit_look_add_element:
                ((MainActivity) getActivity()).presenter.showFragmentFade(AddSegmentFragment.getInstance(mLook), true);
                break;
        }

    }

    /**
     * The adapter is rebuilt on each call; clearing the old one first drops its views before the
     * new adapter binds. Nested scrolling is turned off, so the grid moves with its scrolling
     * parent rather than on its own.
     */
    private void presentAdapter() {
        // create layout manager
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRv.setNestedScrollingEnabled(false);
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(staggeredGridLayoutManager);

        mRv.setAdapter(null);
        mRv.setItemAnimator(new DefaultItemAnimator());
        // create adapter
        mSegmentAdapter = new LookSegmentsRvAdapter(getActivity(), mLook, 1);
        mRv.setAdapter(mSegmentAdapter);
        runLayoutAnimation(mRv);
    }

    private void startUpdateLook() {
        // On 200, the returned look replaces every feed entry with the same id. If the feed has no
        // such entry, it is inserted at the top, but only when it is public. A feed cache that is
        // not loaded yet is left alone.
        Call<LookUploadRespondModel> call = App.getMyApi().updateLook(mLook.getId(), mDescriptionEdit.getText().toString(), true);
        // Retrofit on Android runs these callbacks on the main thread, so they can touch views and
        // the shared App caches directly.
        call.enqueue(new Callback<LookUploadRespondModel>() {
            @Override
            public void onResponse(Call<LookUploadRespondModel> call, Response<LookUploadRespondModel> response) {
                mUpdateProgress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // On 200 the body is read without a null check.
                    Look lookRespond = response.body().getLook();
                    // The returned look is marked with setIsSave(false) before it goes into the
                    // feed cache.
                    lookRespond.setIsSave(false);
                    if (App.feedModel != null && containsId(App.feedModel.getLooks(), lookRespond.getId())) {
                        List<Look> looks = App.feedModel.getLooks();
                        for (int i = 0; i < looks.size(); i++) {
                            if (Objects.equals(looks.get(i).getId(), lookRespond.getId())) {
                                looks.set(i, response.body().getLook());
                            }
                        }
                    } else if (App.feedModel != null) {
                        if (response.body().getLook().getIsPublic()) {
                            App.feedModel.getLooks().add(0, response.body().getLook());
                        }
                    }

                    // Shared upload state is reset on success only; a failed save leaves
                    // App.currentBitmap in place.
                    App.currentBitmap = null;
                    App.isProfileUpdate = true;

                    // A null name with INCLUSIVE pops every entry, so the whole edit flow closes
                    // before switching to tab 3; not when the user has left this screen already.
                    if (isAdded()) {
                        getActivity().getSupportFragmentManager().popBackStack(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        ((MainActivity) getActivity()).presenter.selectTab(3, true);
                    }

                } else {
                    // On any other code, the HTTP reason phrase is shown, and the screen and
                    // caches stay as they were so the user can try again.
                    Toast.makeText(App.getInstance(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LookUploadRespondModel> call, Throwable t) {
                mUpdateProgress.setVisibility(View.GONE);
                // On a network or parsing failure, the throwable's text is shown, and the screen
                // stays open.
                Toast.makeText(App.getInstance(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A layout animation plays only on the next full layout. notifyDataSetChanged forces that
     * layout, and scheduleLayoutAnimation makes the animation run with it. The RecyclerView must
     * already have an adapter.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }


    /**
     * Linear scan that returns true at the first look with the id; an empty list gives false.
     */
    private boolean containsId(final List<Look> list, final int id) {
        for (Look look : list) {
            if (look.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes the grid from the adapter's look, so changes made elsewhere to that object's
     * segments show up. It needs presentAdapter to have run first.
     */
    public void notifyMe() {
        mSegmentAdapter.notifyDataSetChanged();
    }

    /**
     * On 200 the look is removed from the feed cache and from the user's own looks, each only if
     * that cache is loaded, and then the screen goes back if the user has not left it already.
     */
    private void startDelete() {
        Log.d("EditLook", "delete look");
        Call<Void> call = App.getMyApi().deleteLook(mLook.getId());
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.code() == 200){
                    if(App.feedModel != null) {
                        for (int i = 0; i < App.feedModel.getLooks().size(); i++) {
                            if (App.feedModel.getLooks().get(i).getId().equals(mLook.getId())) {
                                // remove(i--) steps the index back so the element shifted into
                                // slot i is checked next. For example, with ids [5, 5, 7] and id
                                // 5, removing at 0 gives [5, 7]; i goes to -1, then to 0, and the
                                // second 5 is found. Without the step back it would be skipped.
                                App.feedModel.getLooks().remove(i--);
                            }
                        }
                    }
                    if(App.myLooksModel != null) {
                        for (int i = 0; i < App.myLooksModel.getLooks().size(); i++) {
                            if (App.myLooksModel.getLooks().get(i).getId().equals(mLook.getId())) {
                                App.myLooksModel.getLooks().remove(i--);
                            }
                        }
                    }

                    if (isAdded()) {
                        getActivity().onBackPressed();
                    }
                }else{
                    // On a non-200 reply nothing is removed and the screen stays open.
                    Toast.makeText(App.getInstance(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Delete shows no progress bar, so a failure only shows the throwable's text and
                // the user stays on the screen.
                Toast.makeText(App.getInstance(), t.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }
}
