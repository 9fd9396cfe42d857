/*
 * Hosts the app's screens in one fragment container, under a four-tab bottom bar, and serves as
 * the presenter's view. Fragment switches are requested through presenter.showFragmentFade and
 * come back to the showFragment methods here. On creation it injects the presenter, sets up
 * Facebook login and the tab bar, and shows the registration fragment. It calls
 * presenter.authenticate() only once storage and camera permissions are all granted. Facebook and
 * VK login results return through onActivityResult and are handed to the presenter as profile
 * data, and analytics events are logged with Flurry.
 */
package alnenex.fashion.shopping.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.flurry.android.FlurryAgent;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_page.BookmarkPageFragment;
import alnenex.fashion.shopping.dialog.AddSegmentDialogFragment;
import alnenex.fashion.shopping.dialog.BlurImageDialog;
import alnenex.fashion.shopping.feed_fragments.feed.FeedFragment;
import alnenex.fashion.shopping.feed_fragments.web.WebFragment;
import alnenex.fashion.shopping.photo_fragment.AddSegmentFragment;
import alnenex.fashion.shopping.photo_fragment.EditLookFragment;
import alnenex.fashion.shopping.photo_tabs.PhotoTabsFragment;
import alnenex.fashion.shopping.profile_fragments.profile.ProfileFragment;
import alnenex.fashion.shopping.register_fragment.HelloRegisterFragment;
import alnenex.fashion.shopping.root.App;
import alnenex.fashion.shopping.services.ScreenShotService;

import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Implements the presenter's view contract plus three listener roles: tab clicks from the bottom
 * bar, segment-type choices from the add-segment dialog, and look deletions reported by the blur
 * image dialog.
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener,
        AddSegmentDialogFragment.AddSegmentInterface,
        BlurImageDialog.NotifyLookListInterface,
        MainActivityMVP.View {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only acts on this code
     * and ignores any other.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Comma-separated field list sent as the "fields" parameter of the Graph API "me" request in
     * the Facebook success callback; picture.type(large) asks for the large picture variant.
     */
    private static final String MY_FB_FIELDS = "id,cover,name,first_name,last_name," +
            "age_range,link,gender,locale,picture.type(large),email,location";
    /**
     * Used twice: as the fields parameter of the VK users.get request after login, and as the
     * scope string passed to VKSdk.login in startVkReg.
     */
    private static final String MY_VK_FIELDS = "photo,photo_max_orig," +
            "bdate,sex,city,country," +
            "email,activity,relation";
    /**
     * Icons in tab order; the index of each icon is the position handled in onTabSelected (0 feed,
     * 1 photo tabs, 2 bookmarks, 3 profile).
     */
    private final int[] mTabIcons = {
            R.drawable.ic_my_feed_tab_btn2_hd,
            R.drawable.ic_my_create_photo_tab_hd,
            R.drawable.ic_my_bag_button_hd,
            R.drawable.ic_my_profile_tab_hd
    };
    @BindView(R.id.transparent_layout)
    RelativeLayout mTransparentRel;
    @BindView(R.id.bottom_navigation)
    BottomNavigationBar mBottomNavBar;
    @BindView(R.id.mainProgressBar)
    ProgressBar mMainProgress;
    /**
     * Null until the Dagger component injects it at the top of onCreate, so nothing may touch it
     * earlier.
     */
    @Inject
    public MainActivityMVP.Presenter presenter;
    /**
     * Created in onCreate before setupFbLoginManager registers the login callback on it; every
     * activity result is passed to it so that the callback fires.
     */
    private CallbackManager mFbCallbackManager;
    /**
     * Set on the first back press at the root and cleared by a delayed runnable after 2000 ms; a
     * second press while it is true exits.
     */
    private boolean mDoubleBackToExitPressedOnce = false;

    @Override
    @SuppressLint("UseSparseArrays")
    protected void onCreate(Bundle savedInstanceState) {
        //theme without action bar
        setTheme(R.style.AppTheme_NoActionBar);
        //inject DaggerComponent first: super.onCreate re-creates saved fragments that read the presenter
        ((App) getApplication()).getComponent().inject(this);
        super.onCreate(savedInstanceState);
        //init Facebook SDK
        FacebookSdk.sdkInitialize(App.getInstance());
        AppEventsLogger.activateApp(this);
        setContentView(R.layout.activity_main);
        //bind ButterKnife
        ButterKnife.bind(this);
        //setup presenter view
        presenter.setView(MainActivity.this);
        //init FaceBook Callback Manager
        mFbCallbackManager = CallbackManager.Factory.create();
        // Must come after the CallbackManager is created, because the login callback is registered
        // on that instance.
        setupFbLoginManager();
        //inititialize UI
        mMainProgress.setVisibility(View.INVISIBLE);
        setupBottomNavbar();
        //start HelloRegisterFragment
        presenter.showFragmentFade(HelloRegisterFragment.getInstance(), false);
        FlurryAgent.logEvent(getResources().getString(R.string.kAnalyticApplicationDidBecomeActive));
        //init static for access to similar ids data
        App.similarMap = new HashMap<>();
        //Permissions check
        if (checkAndRequestPermissions()) {
            // carry on the normal flow, as the case of  permissions  granted.
            try {
                // Any exception is logged and swallowed so that onCreate still completes and the
                // UI stays usable.
                presenter.authenticate();
            } catch (Exception e) {
                Log.e("authenticate() failed", e.toString());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //Start ScreenShot Service if not running
        if (!isServiceRunning()) {
            // Checked on every onStart, so returning to the foreground starts the service again if
            // it is no longer listed as running.
            startService(new Intent(MainActivity.this, ScreenShotService.class));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so the feed list is saved whenever the activity leaves the
        // foreground.
        presenter.saveFeedList();
    }

    @Override
    public void onBackPressed() {
        //extra condition for double click back to exit
        if (mTransparentRel.getVisibility() == View.VISIBLE) {
            presenter.showDimLayout(false);
        } else {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
            // A WebFragment consumes back presses while its page history has entries; only with no
            // history does the normal back handling run.
            if (f instanceof WebFragment) {
                if (((WebFragment) f).canGoBack()) {
                    ((WebFragment) f).goBack();
                } else {
                    super.onBackPressed();
                }
            } else {
                int count = getSupportFragmentManager().getBackStackEntryCount();
                // At the root, for example, the first press sets the flag, shows a toast and posts
                // a reset 2000 ms later; a second press within that window reaches
                // super.onBackPressed and closes the activity.
                if (count == 0) {
                    if (mDoubleBackToExitPressedOnce) {
                        super.onBackPressed();
                    } else {
                        mDoubleBackToExitPressedOnce = true;
                        presenter.showError("Please click BACK again to exit");
                        // new Handler() binds to the looper of the current thread, which is the
                        // main thread here, so the reset runs on the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDoubleBackToExitPressedOnce = false;
                            }
                        }, 2000);
                    }
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    // Callback for VK and Facebook login results
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VKSdk.onActivityResult returns true when it handled the result as a VK login; only when
        // it returns false does the default activity handling run.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                // User passed Authorization
                VKRequest request = VKApi.users().get(VKParameters.from("fields", MY_VK_FIELDS));
                request.executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        // Takes the first user of the parsed list; the request names no user ids,
                        // so that entry is expected to be the logged-in user.
                        VKApiUserFull user = ((VKList<VKApiUserFull>) response.parsedModel).get(0);
                        presenter.prepareVkInfo(user);
                        presenter.logEventFbGraphRequest(getResources().
                                getString(R.string.kAnalyticRegistrationEvent), "VK",
                                "none", "onSuccess");
                    }
                });
            }

            @Override
            public void onError(VKError error) {
                // User didn't pass Authorization
                Toast.makeText(App.getInstance(), "Vk Auth failed " + error.errorMessage, Toast.LENGTH_SHORT).show();
                presenter.logEventFbGraphRequest(getResources().
                                getString(R.string.kAnalyticRegistrationError), "VK",
                        "none", "onError: " + error);
            }
        })) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Runs for every result, VK ones included, so a Facebook login result always reaches its
        // callback.
        mFbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // Permissions
    private boolean checkAndRequestPermissions() {
        // Collects only the missing permissions; returns true only when all three are already
        // granted and nothing was requested.
        int writepermission = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int readExternalPermission = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writepermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        }
        if (readExternalPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(READ_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Requests only the missing subset, so the result arrays here can be shorter than
            // three entries.
            ActivityCompat.requestPermissions(this,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        } else
            return true;
    }

    //Reply to permissions asking
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        Log.d("Permissions", "Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Every entry starts as granted and the reported results overwrite it. For
                // example, if only CAMERA was requested and then denied, the map holds
                // write=granted, read=granted, camera=denied, so the rationale branch runs.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with all permissions
                perms.put(WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // Reads both arrays by the same index, so it relies on permissions and
                    // grantResults having equal length.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for all permissions
                    if (perms.get(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Log.i("Permissions", "ACCESS_COARSE_LOCATION permission granted");
                        try {
                            // Second route to authentication, used when the permissions were
                            // missing at onCreate and have now been granted.
                            presenter.authenticate();
                        } catch (Exception e) {
                            Log.e("autoAuthenticate failed", "onRequestPermissionsResult " + e.toString());
                        }
                    } else {
                        Log.i("Permissions", "Some permissions are not granted ask again ");
                        //permission is denied (this is the first time, when "never ask again" is not checked) so ask again explaining the usage of permission
                        //  userChoice dialog and request permission
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            showDialogOK(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // A repeated request reports back to
                                            // onRequestPermissionsResult, so this cycle can repeat
                                            // until all permissions are granted or the activity
                                            // finishes.
                                            checkAndRequestPermissions();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // quit the app.
                                            finish();
                                            break;
                                    }
                                }
                            });
                        }
                        //permission is denied (and never ask again is  checked)
                        //shouldShowRequestPermissionRationale will return false
                        else {
                            // Reached when no rationale applies, which covers "never ask again",
                            // where further requests would be denied without a prompt, so only the
                            // settings page can grant them.
                            explain();
                        }
                    }
                }
            }
        }
    }

    // dialog for permission get
    private void showDialogOK(DialogInterface.OnClickListener okListener) {
        // Both buttons share one listener, which tells OK and Cancel apart by the `which`
        // argument.
        new AlertDialog.Builder(this)
                .setMessage("Service Permissions are required for this app")
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    //Permission set in settings
    private void explain() {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
        dialog.setMessage("You need to give some mandatory permissions to continue. Do you want to go to app settings?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //  Open the specific App Info page:
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package:<name>" data URI makes the settings intent open this app's
                        // detail page, where the permissions can be switched on.
                        intent.setData(Uri.parse("package:" + "alnenex.fashion.shopping"));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancelling closes the activity, because the app does not continue
                        // without these permissions.
                        finish();
                    }
                });
        dialog.show();
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // interface methods
    //////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void showProgress(boolean show) {
        // GONE removes the bar from layout; onCreate hides it with INVISIBLE instead, which keeps
        // its space.
        if (show) {
            mMainProgress.setVisibility(View.VISIBLE);
        } else {
            mMainProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDimLayout(boolean show) {
        // The overlay's visibility also steers onBackPressed: while it is visible, back only hides
        // it.
        if (show) {
            mTransparentRel.setVisibility(View.VISIBLE);
        } else {
            mTransparentRel.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFragmentFade(@NonNull Fragment fragment, boolean addToBackStack) {
        // replace swaps out the container's current fragment; exceptions, such as committing after
        // the state has been saved, are logged and swallowed, so the current screen stays.
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tr = fm.beginTransaction();
            // The four animations are enter and exit for the forward change, and popEnter and
            // popExit for when a back-stack entry is popped.
            tr.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit,
                    R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit)
                    .replace(R.id.main_activity_container, fragment);
            if (addToBackStack) {
                // An unnamed entry, so a back press pops this transaction and restores the
                // previous fragment.
                tr.addToBackStack(null);
            }
            tr.commit();
        } catch (Exception e) {
            Log.e("tr.replace", e.toString());
        }
    }

    /**
     * Same as showFragmentFade, but also maps shared views to transition names for the incoming
     * fragment.
     */
    @Override
    public void showFragmentTransit(@NonNull Fragment fragment, boolean addToBackStack,
                                    ArrayList<Pair> pairs) {
        try {
            FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
            tr.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit,
                    R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
            tr.replace(R.id.main_activity_container, fragment);
            // shared elements: view and transition name
            for (Pair pair : pairs) {
                // Raw Pair types are cast at runtime: each pair must hold a View first and a
                // transition-name String second, or the cast throws and the exception handler logs
                // it.
                tr.addSharedElement((View) pair.first, (String) pair.second);
            }
            if (addToBackStack) {
                tr.addToBackStack(null);
            }
            tr.commit();
        } catch (Exception e) {
            Log.e("tr.transitionFragment", e.toString());
        }
    }

    @Override
    public void setupBottomNavbar() {
        mBottomNavBar.setMode(BottomNavigationBar.MODE_FIXED);
        mBottomNavBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_RIPPLE);
        mBottomNavBar
                .setActiveColor(R.color.colorBackground)
                .setInActiveColor(R.color.colorBottomTabs)
                .setBarBackgroundColor(R.color.colorAccent);

        // Tabs are icons with empty titles; initialise is called after all four items are added so
        // the bar builds with the full set.
        mBottomNavBar.addItem(new BottomNavigationItem(mTabIcons[0], ""))
                .addItem(new BottomNavigationItem(mTabIcons[1], ""))
                .addItem(new BottomNavigationItem(mTabIcons[2], ""))
                .addItem(new BottomNavigationItem(mTabIcons[3], ""))
                .initialise();
        mBottomNavBar.setTabSelectedListener(MainActivity.this);
    }

    @Override
    public void showBottomNavBar(boolean show) {
        if (show) {
            mBottomNavBar.setVisibility(View.VISIBLE);
        } else {
            mBottomNavBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void selectTab(int tab, boolean action) {
        // Forwards both arguments unchanged to the bar; returnToRoot uses this to select the tab
        // that is already current.
        mBottomNavBar.selectTab(tab, action);
    }

    @Override
    public void returnToRoot() {
        // Selects the currently selected position again, with action true.
        selectTab(mBottomNavBar.getCurrentSelectedPosition(), true);
    }

    @Override
    public void showError(final String error) {
        // Toasts must be shown on the main thread; runOnUiThread lets this be called from any
        // thread, including the Facebook graph worker.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getInstance(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////
    //  Bottom Navbar methods
    //////////////////////////////////////////////////////////////////////////

    // click listener for tabs
    @Override
    public void onTabSelected(int position) {
        // Inspects the fragment already shown so that tapping the tab for the current screen does
        // not recreate it; on the feed tab it scrolls to the top instead.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
        switch (position) {
            case 0:
                if (f instanceof FeedFragment) {
                    // scroll to top
                    ((FeedFragment) f).scrollToTop();
                } else {
                    // Tab switches use no back-stack entry, so back after moving between tabs goes
                    // to the root exit logic, not to the previous tab.
                    presenter.showFragmentFade(FeedFragment.getInstance(), false);
                }
                break;
            case 1:
                if (!(f instanceof PhotoTabsFragment)) {
                    presenter.showFragmentFade(PhotoTabsFragment.getInstance(), false);
                }
                break;
            case 2:
                if (!(f instanceof BookmarkPageFragment)) {
                    presenter.showFragmentFade(BookmarkPageFragment.getInstance(), false);
                }
                break;
            case 3:
                if (!(f instanceof ProfileFragment)) {
                    presenter.showFragmentFade(ProfileFragment.getInstance(), false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nothing to release when a tab loses selection, because the next selection replaces the
     * fragment.
     */
    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {
        // Only position 0 has an effect, scrolling the feed to the top; the other branches are
        // empty.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
        switch (position) {
            case 0:
                if (f instanceof FeedFragment) {
                    // scroll to top
                    ((FeedFragment) f).scrollToTop();
                }
                break;
            case 1:
                if (f instanceof PhotoTabsFragment) {
                }
                break;
            case 2:
                if (f instanceof BookmarkPageFragment) {
                }
                break;
            case 3:
                if (f instanceof ProfileFragment) {
                }
                break;
            default:
                break;
        }
    }

    //////////////////////////////////////////////////////////////////////////
    //  Interface's methods
    //////////////////////////////////////////////////////////////////////////
    // AddSegmentDialogFragment callback
    @Override
    public void onAddSegmentTypeSelected(String type) {
        // Precondition: the container holds an AddSegmentFragment when the dialog reports a type;
        // an empty container gives null and is skipped.
        AddSegmentFragment addSegment = (AddSegmentFragment) getSupportFragmentManager()
                .findFragmentById(R.id.main_activity_container);
        if (addSegment != null) {
            addSegment.chooseImage(type);
        }
    }

    @Override
    public void startFbReg() {
        // The login result returns through onActivityResult to mFbCallbackManager, which calls the
        // callback registered in setupFbLoginManager.
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("public_profile", "email", "user_location"));
    }

    // BlurImageDialog CALLBACK
    @Override
    public void onLookListChanged(int id) {
        //for notifying the current fragment about deleting images...
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
        // The three checks are independent, and only the type actually shown in the container
        // receives the deleted look id or the notification.
        if (f instanceof FeedFragment) {
            ((FeedFragment) f).presenter.deleteLook(id);
        }
        if (f instanceof ProfileFragment) {
            ((ProfileFragment) f).presenter.deleteLook(id);
        }
        if (f instanceof EditLookFragment) {
            ((EditLookFragment) f).notifyMe();
        }
    }

    @Override
    public void startVkReg() {
        // The login screen reports back through onActivityResult, where VKSdk.onActivityResult
        // runs the user request.
        VKSdk.login(this, MY_VK_FIELDS);
    }

    private void setupFbLoginManager() {
        // Adds Graph request logging to the SDK's log output.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        Log.d("FACEBOOK", "setupFbLoginManager()");

        // The callback is registered on the LoginManager singleton with this activity's
        // CallbackManager.
        LoginManager.getInstance().registerCallback(mFbCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("FACEBOOK", "onSuccess");
                Log.d("FACEBOOK", "LoginResult " + loginResult.getRecentlyDeniedPermissions().toString());
                Log.d("FACEBOOK", "LoginResult " + loginResult.getRecentlyGrantedPermissions().toString());
                presenter.showProgress(false);
                final GraphRequest request = new GraphRequest(
                        loginResult.getAccessToken(),
                        "me");
                Bundle params = new Bundle();
                params.putString("fields", MY_FB_FIELDS);
                request.setParameters(params);
                Log.d("FACEBOOK", "onSuccess AsyncTask.execute(new Runnable() {");
                // executeAndWait blocks until the network reply arrives, so the Graph request runs
                // on the AsyncTask thread pool and not on the main thread.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("FACEBOOK", "onSuccess GraphResponse response = request.executeAndWait();");
                        final GraphResponse response = request.executeAndWait();
                        Log.d("FACEBOOK", "onSuccess response.getRawResponse(); " + response.getRawResponse());
                        JSONObject jsonResp = response.getJSONObject();
                        Log.d("FACEBOOK", "onSuccess JSONObject jsonResp " + jsonResp);
                        // getJSONObject returns null when the response holds no JSON object, such
                        // as on a request error, so the error branch logs and reports instead.
                        if (jsonResp != null) {
                            Log.d("FACEBOOK", "onSuccess startLogin();");
                            presenter.prepareFbInfo(jsonResp);
                            presenter.logEventFbGraphRequest(getResources().
                                            getString(R.string.kAnalyticRegistrationEvent),
                                    "FB", "none", "onSuccess");
                        } else {
                            presenter.showError("Error on Fb response");
                            // "none" is the value logEventFbGraphRequest checks for, and it leaves
                            // the UserId parameter out.
                            String userId = "none";
                            try {
                                // Guarded so that a failure while reading the user id still lets
                                // the error event be logged with "none".
                                userId = loginResult.getAccessToken().getUserId();
                            } catch (Exception e) {
                                Log.d("FACEBOOK", "loginResult.getAccessToken().getUserId() " + e.toString());
                            }
                            presenter.logEventFbGraphRequest(getResources().
                                            getString(R.string.kAnalyticRegistrationError),
                                    "FB", userId, "Error Fb GraphRequest respond OnSuccess but = null");
                            Log.e("FbLog_jsonResp", "null");
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                Log.e("FACEBOOK", "onCancel()");
                // Hides the progress bar on cancel too, so that no login path leaves it visible.
                presenter.showProgress(false);
                presenter.showError("fbReg() Authentication failed. May be you need to restart your Facebook App");
                presenter.logEventFbGraphRequest(getResources().
                                getString(R.string.kAnalyticRegistrationError),
                        "FB", "none", "Error Fb GraphRequest respond OnCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("FACEBOOK", "onError " + exception);
                // The exception's text is shown to the user as is, and also sent to analytics.
                presenter.showProgress(false);
                presenter.showError(exception.toString());
                presenter.logEventFbGraphRequest(getResources().
                                getString(R.string.kAnalyticRegistrationError),
                        "FB", "none", "Error Fb GraphRequest respond onError: " + exception);
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////////
    // FLURRY
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    public void logEventRegister() {
        // The event name comes from a string resource, so analytics names can change without code
        // changes.
        FlurryAgent.logEvent(getResources().getString(R.string.kAnalyticRegister));
    }

    @Override
    public void logEventLogin(int id) {
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("id", String.valueOf(id));
        // The numeric id is sent as a string, since Flurry event parameters are a String-to-String
        // map.
        FlurryAgent.logEvent(getResources().getString(R.string.kAnalyticLogin), eventParams);
    }

    @Override
    public void logEventFbGraphRequest(final String type, final String network,
                                       final String userId, final String message) {
        // Posted to the main thread, so it can be called from the Facebook worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("Network", network);
                // "none" marks an absent value and leaves that key out; userId and message must be
                // non-null, because equals is called on them.
                if (!userId.equals("none")) {
                    eventParams.put("UserId", userId);
                }
                if (!message.equals("none")) {
                    eventParams.put("Message", message);
                }
                FlurryAgent.logEvent(type, eventParams);
            }
        });
    }

    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE as the limit so that no running service is left out; a match is by the
        // service's fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service != null && ScreenShotService.class.getName().equals(
                    service.service.getClassName())) {
                Log.e("ScreenShot", "ScreenShotService is running - true");
                return true;
            }
        }
        Log.e("ScreenShot", "ScreenShotService is running - false");
        return false;
    }

}
