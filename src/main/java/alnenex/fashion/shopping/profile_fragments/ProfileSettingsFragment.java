/*
 * Shows the signed-in user's profile (avatar, name, location, gender, age) with buttons to log out
 * or delete the account. onStart fills the screen from the cached App.myProfile or, when that is
 * null, fetches it with getProfile, which caches the result and then calls presentView. The enter
 * transition is postponed in onCreate and resumed once the avatar load finishes or the fetch
 * fails, so the shared-element animation waits for the image. Logout and deletion each go through
 * a confirmation dialog and end in totalLogout, which clears the saved id and the shared App
 * state, empties the back stack and signs out of Facebook and VK before the register screen is
 * shown.
 */
package alnenex.fashion.shopping.profile_fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.vk.sdk.VKSdk;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.register_fragment.HelloRegisterFragment;
import alnenex.fashion.shopping.responds.CreateProfileRespondModel;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileSettingsFragment extends Fragment implements View.OnClickListener {

    private Toolbar mToolbar;
    private ActionBar mActionBar;

    private CircleImageView mAva;
    private TextView mTxtName;
    private TextView mTxtLocation;
    private TextView mTxtGender;
    private TextView mTxtAge;
    private Button mBtnLogout;
    private Button mBtnDeleteAcc;

    private int mProfileId;


    /**
     * The profile id is kept in the arguments under "id" so it survives recreation; it selects the
     * profile to fetch and the account to delete.
     */
    public static ProfileSettingsFragment getInstance(int profileId) {
        ProfileSettingsFragment fragmentSettings = new ProfileSettingsFragment();
        Bundle args = new Bundle();
        args.putInt("id", profileId);
        fragmentSettings.setArguments(args);
        return  fragmentSettings;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProfileId = getArguments().getInt("id");

        // Holds the enter transition until startPostponedEnterTransition is called from the
        // avatar-load callbacks or from a failed or empty profile fetch.
        postponeEnterTransition();
        // Shared-element transitions exist only from API 21, so older devices skip the move
        // transitions and only wait for the postponed start.
        if (Build.VERSION.SDK_INT >= 21) {
            setSharedElementEnterTransition(TransitionInflater.from(App.getInstance()).inflateTransition(android.R.transition.move));
            setSharedElementReturnTransition(TransitionInflater.from(App.getInstance()).inflateTransition(android.R.transition.move));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_settings, container, false);
        mToolbar = view.findViewById(R.id.fragment_profile_settings_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        mAva = view.findViewById(R.id.profile_settings_avatar);
        mTxtName = view.findViewById(R.id.profile_settings_name);
        mTxtLocation = view.findViewById(R.id.profile_settings_location);
        mTxtGender = view.findViewById(R.id.profile_settings_gender);
        mTxtAge = view.findViewById(R.id.profile_settings_age);
        mBtnLogout = view.findViewById(R.id.profile_settings_btn_logout);
        mBtnDeleteAcc = view.findViewById(R.id.profile_settings_btn_delete_acc);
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
        // Before API 21 the back arrow is tinted with colorStatusBar by hand.
        if (Build.VERSION.SDK_INT <21) {
            Drawable icon = mToolbar.getNavigationIcon();
            icon.setColorFilter(getResources().getColor(R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
            mToolbar.setNavigationIcon(icon);
        }

        // Both buttons route to this fragment's onClick, which tells them apart by view id.
        mBtnLogout.setOnClickListener(this);
        mBtnDeleteAcc.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, so a cached profile is shown without a new
        // request.
        if (App.myProfile != null) {
            presentView();
        }
        else getProfile();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_profile_settings_back:
                getActivity().onBackPressed();
                break;
            case R.id.profile_settings_btn_logout: //Logout
                // Logout waits for confirmation; only the positive button calls startLogout, and
                // either button dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.common_settings_logout);
                builder.setMessage(R.string.common_global_shure);
                builder.setPositiveButton(R.string.common_global_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startLogout();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.common_global_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            case R.id.profile_settings_btn_delete_acc: //Delete Acc
                // The positive button sends the delete request; the dialog closes without waiting
                // for the server's answer.
                AlertDialog.Builder builderDelete = new AlertDialog.Builder(getActivity());
                builderDelete.setTitle("Delete Account");
                builderDelete.setMessage("Are you sure?");
                builderDelete.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDelete();
                        dialog.dismiss();
                    }
                });
                builderDelete.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDelete = builderDelete.create();
                alertDelete.show();
                break;
        }
    }

    private void presentView() {
        // The avatar URL doubles as the view's transition name, tying it to a shared element with
        // the same name.
        if (Build.VERSION.SDK_INT >= 21) mAva.setTransitionName(App.myProfile.getAvatar());
        // Both Picasso callbacks resume the postponed transition, so a failed image load shows the
        // no_image drawable and still lets the screen enter.
        Picasso.with(getActivity())
                .load(App.myProfile.getAvatar())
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
        mTxtName.setText(App.myProfile.getName());

        // Location is shown only when city and country are both non-null, as "city, country";
        // otherwise the text view keeps its layout text.
        if (App.myProfile.getCity() !=null && App.myProfile.getCountry()!=null) {
            try {
                mTxtLocation.setText(App.myProfile.getCity() + ", " + App.myProfile.getCountry());
            }
            catch (Exception e) {
                Log.e("ProfileSettingsFragment", "mTxtLocation.setText " + e.toString());
            }
        }
        mTxtGender.setText(App.myProfile.getGender());
        mTxtAge.setText(String.valueOf(App.myProfile.getBirthday()));
    }

    private void getProfile() {
        App.getMyApi().getProfile(mProfileId).enqueue(new retrofit2.Callback<CreateProfileRespondModel>() {
            @Override
            public void onResponse(Call<CreateProfileRespondModel> call, Response<CreateProfileRespondModel> response) {
                if (response.body() != null) {
                    // Caching the result lets later visits skip the request. A null body, such as
                    // on an error status, leaves the screen unfilled but lets it appear. A screen
                    // left meanwhile is not filled.
                    App.myProfile = response.body().getProfile();
                    if (isAdded()) presentView();
                }
                else {
                    Log.e("getProfile", "response.body() = null");
                    // Without this call the postponed transition would never start and the screen
                    // would stay hidden.
                    startPostponedEnterTransition();
                }
            }

            @Override
            public void onFailure(Call<CreateProfileRespondModel> call, Throwable t) {
                Log.e("getProfile", "onFailure " + t.toString());
                startPostponedEnterTransition();
            }
        });
    }

    /**
     * Runs totalLogout and then fades to the register screen; an exception from either step is
     * logged, and the steps after it are skipped, so the screen change does not happen if
     * totalLogout throws.
     */
    private void startLogout() {
        try {
            totalLogout();
            ((MainActivity) getActivity()).presenter.showFragmentFade(HelloRegisterFragment.getInstance(), false);
        }
        catch (Exception e) {
            Log.e("shared delete fail", e.toString());
        }
    }

    private void startDelete() {
        App.getMyApi().deleteProfile(mProfileId).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only a deletion the server confirms logs the user out.
                if (!response.isSuccessful()) {
                    Log.e("deleteProfile", "response " + response.code());
                    return;
                }
                try {
                    // If the fragment was detached while the request was pending, getActivity()
                    // returns null and the resulting exception is caught and logged.
                    totalLogout();
                    ((MainActivity) getActivity()).presenter.showFragmentFade(HelloRegisterFragment.getInstance(), false);
                }
                catch (Exception e) {
                    Log.e("shared delete fail", e.toString());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A network failure leaves the account and the session untouched; only the log
                // records it.
                Log.e("deleteProfile", "onFailure " + t.toString());
            }
        });
    }

    @SuppressLint("UseSparseArrays")
    private void totalLogout() {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        SharedPreferences.Editor ed = sPref.edit();
        String SAVED_USER_ID = "saved_id";
        ed.remove(SAVED_USER_ID);
        App.feedModel = null;
        App.myProfile = null;
        App.myLooksModel = null;
        // similarMap is reset to an empty map rather than null, unlike the other cached models.
        App.similarMap = new HashMap<>();
        ed.commit();

        //removing all fragment from stack, exit from fb&vk
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Each SDK logout has its own try, so a failure signing out of Facebook does not skip the
        // VK logout; both failures are only logged at debug level.
        try {LoginManager.getInstance().logOut();} catch (Exception e) {Log.d("startLogout()", "fb LoginManager " + e.toString());}
        try {VKSdk.logout();} catch (Exception e) {Log.d("startLogout()", "vk " + e.toString());}
    }
}
