/*
 * Shows the signed-in user's settings page, with name, avatar, location, age and gender plus
 * logout and delete-account buttons, and acts as the View of SettingsMVP. The lifecycle runs in a
 * fixed order: onAttach injects the presenter, onCreate postpones the enter transition, and
 * onCreateView inflates and binds the views. onViewCreated then hands the fragment to the
 * presenter, whose setupView calls back into setupView here before filling in the fields. The
 * postponed transition is started from the Picasso callback in setAvaImage. Both destructive
 * buttons ask for confirmation before reaching the presenter, and goToRegister empties the back
 * stack and shows the registration screen.
 */
package alnenex.fashion.shopping.profile_fragments.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.register_fragment.HelloRegisterFragment;
import alnenex.fashion.shopping.root.App;

public class SettingsFragment extends Fragment implements SettingsMVP.View, View.OnClickListener {

    /**
     * Toolbar-backed action bar obtained in setupView; used to show the up arrow.
     */
    private ActionBar mActionBar;
    /**
     * Filled in onAttach through the App component, before onViewCreated uses it.
     */
    @Inject
    public SettingsMVP.Presenter presenter;
    @BindView(R.id.fragment_profile_settings_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.profile_settings_name)
    TextView mTxtName;
    @BindView(R.id.profile_settings_avatar)
    CircleImageView mAva;
    @BindView(R.id.profile_settings_location)
    TextView mTxtLocation;
    @BindView(R.id.profile_settings_age)
    TextView mTxtAge;
    @BindView(R.id.profile_settings_gender)
    TextView mTxtGender;
    @BindView(R.id.profile_settings_btn_logout)
    Button mBtnLogout;
    @BindView(R.id.profile_settings_btn_delete_acc)
    Button mBtnDeleteAcc;


    /**
     * Creates a fragment with no arguments; everything shown comes from the presenter.
     */
    public static SettingsFragment getInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onAttach(Context context) {
        // Injection follows super.onAttach, so the presenter exists before any view callback
        // touches it.
        super.onAttach(context);
        ((App) getActivity().getApplication()).getComponent().inject(this);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the enter animation until the avatar image has loaded or failed, so the shared
        // avatar does not animate into an empty view.
        postponeEnterTransition();
            // The move transition resource, android.R.transition.move, exists only from API 21, so
            // older devices get no shared-element animation.
            if (Build.VERSION.SDK_INT >= 21){
                setSharedElementEnterTransition(TransitionInflater.from(App.getInstance())
                        .inflateTransition(android.R.transition.move));
                setSharedElementReturnTransition(TransitionInflater.from(App.getInstance())
                        .inflateTransition(android.R.transition.move));
            }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_settings, container, false);
        // Fills the @BindView fields; setupView needs mToolbar and both buttons, so binding must
        // come first.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view must be set before setupView, because the presenter skips all work while its
        // view is null.
        presenter.setView(this);
        presenter.setupView();
    }

    @Override
    public void setupView() {
        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
        // After setSupportActionBar the activity's action bar is this toolbar; the cast assumes
        // the host is an AppCompatActivity.
        mActionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow behaves like the system back button.
                getActivity().onBackPressed();
            }
        });
        // Below API 21 the navigation icon is tinted with colorStatusBar; SRC_ATOP recolours the
        // icon while keeping its shape.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable icon = mToolbar.getNavigationIcon();
            icon.setColorFilter(getResources().getColor(R.color.colorStatusBar),
                    PorterDuff.Mode.SRC_ATOP);
            mToolbar.setNavigationIcon(icon);
        }
        // This fragment handles both buttons through onClick, which switches on the view id.
        mBtnLogout.setOnClickListener(this);
        mBtnDeleteAcc.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Picks the action by the clicked view's id.
        switch (view.getId()) {
            case R.id.fragment_profile_settings_back: {
                getActivity().onBackPressed();
                break;
            }

            case R.id.profile_settings_btn_logout: {
                // Logout asks for confirmation first; only the positive button calls
                // presenter.startLogout, which logs out and navigates away.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.common_settings_logout);
                builder.setMessage(R.string.common_global_shure);
                builder.setPositiveButton(R.string.common_global_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.startLogout();
                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton(R.string.common_global_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            }
            case R.id.profile_settings_btn_delete_acc: {
                // Account deletion also asks first; startDelete makes a server call, and
                // navigation happens only after the server accepts.
                AlertDialog.Builder builderDelete = new AlertDialog.Builder(getActivity());
                builderDelete.setTitle("Delete Account");
                builderDelete.setMessage("Are you sure?");
                builderDelete.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.startDelete();
                                dialog.dismiss();
                            }
                        });

                builderDelete.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog alertDelete = builderDelete.create();
                alertDelete.show();
                break;
            }
        }
    }

    /**
     * Lint is told this needs API 21; the presenter calls it only when SDK_INT is at least 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setAvaTransitionName(String name) {
            mAva.setTransitionName(name);

    }

    @Override
    public void setProfileName(String name) {
        mTxtName.setText(name);
    }

    @Override
    public void setAvaImage(String url) {
        // Loads the avatar URL into the circle view, falling back to no_image on error; both
        // callbacks start the postponed transition so the screen does not stay frozen.
        Picasso.with(getActivity())
                .load(url)
                .error(R.drawable.no_image)
                .into(mAva, new Callback() {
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
    public void setLocation(String location) {
        mTxtLocation.setText(location);
    }

    @Override
    public void setAge(String age) {
        mTxtAge.setText(age);
    }

    @Override
    public void setGender(String gender) {
        mTxtGender.setText(gender);
    }

    @Override
    public void showError(String text) {
        // Uses the application instance as context for the toast rather than the activity.
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goToRegister(boolean isLogout) {
        // true logs the logout analytics event, false the account-deletion event; the navigation
        // that follows is the same for both.
        if (isLogout){
            FlurryAgent.logEvent(getResources().getString(R.string.kAnalyticLogout));
        }else {
            FlurryAgent.logEvent(getResources().getString(R.string.kAnalyticDeleteAccount));
        }
        //removing all fragment from stack
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ((MainActivity) getActivity()).presenter.showFragmentFade(HelloRegisterFragment.getInstance(), false);
    }
}
