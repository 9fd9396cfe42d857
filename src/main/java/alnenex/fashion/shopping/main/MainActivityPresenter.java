/*
 * Coordinates sign-in and navigation for the main screen. Each sign-in path (Facebook Graph JSON,
 * VK user, or name and mail) builds a map of profile fields and calls startLoginNew, which logs in
 * with the token alone. A 404 from login calls createProfileNew with the same map. A 200 from
 * either stores the profile in App.myProfile, saves the id and gender, and fades to the feed. The
 * view can be absent, so every UI call is guarded and dropped while none is attached.
 */
package alnenex.fashion.shopping.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.model.VKApiUserFull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.feed_fragments.feed.FeedFragment;
import alnenex.fashion.shopping.register_fragment.HelloRegisterFragment;
import alnenex.fashion.shopping.responds.CreateProfileRespondModel;
import alnenex.fashion.shopping.responds.LoginRespondModel;
import alnenex.fashion.shopping.root.App;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * The Presenter of MVP responsible for the flow of data between the View and the Model.
 * It determines when to switch layout and what to switch to, also it determines what data is
 * requested, where it is requested and how it is interpreted once returned
 **/

public class MainActivityPresenter implements MainActivityMVP.Presenter {
    /**
     * Set by setView and null until then; while null, every UI call below is skipped.
     */
    MainActivityMVP.View view;
    public MainActivityMVP.Model model;

    public MainActivityPresenter(MainActivityMVP.Model model) {
        this.model = model;
    }

    @Override
    public void setUserId(int id) {
        model.setUserId(id);
    }

    @Override
    public void showBottomNavBar(boolean show) {
        if (view != null) {
            view.showBottomNavBar(show);
        }
    }

    @Override
    public int getUserId() {
        return model.getUserId();
    }

    @Override
    public void setView(MainActivityMVP.View view) {
        this.view = view;
    }

    @Override
    public void setupBottomNavbar() {
        if (view != null) {
            view.setupBottomNavbar();
        }
    }

    @Override
    public void showProgress(boolean show) {
        if (view != null) {
            view.showProgress(show);
        }
    }

    @Override
    public void showDimLayout(boolean show) {
        if (view != null) {
            view.showDimLayout(show);
        }
    }

    @Override
    public void showError(String error) {
        if (view != null) {
            view.showError(error);
        }
    }

    /**
     * Builds the sign-in map from a Graph response. The token is "fb" plus the SDK's current user
     * id, so id 42 gives "fb42". A missing key or a null access token throws, and the outer catch
     * stops filling the map, but the partial map is still sent to login.
     */
    @Override
    public void prepareFbInfo(JSONObject jsonResp) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("name", jsonResp.getString("name"));
            params.put("token", "fb" + AccessToken.getCurrentAccessToken().getUserId());
            params.put("mail", jsonResp.getString("email"));
            params.put("avatar_url", "https://graph.facebook.com/" + AccessToken.getCurrentAccessToken().getUserId() + "/picture?type=large&width=1080");
            params.put("device_type", "Android");
            params.put("registration_type", "FB");
            // The birthday is not read from the Graph response, so createProfile sends null.
            params.put("birthday", null);
            // The minimum of the age range is stored under age_range, which createProfile does not
            // send.
            String minAge = jsonResp.getJSONObject("age_range").getString("min");
            params.put("age_range", minAge);
            params.put("gender", jsonResp.getString("gender"));
            params.put("language", String.valueOf(App.getInstance().getResources().getConfiguration().locale));

            // Location is optional: a missing location, or a name with no comma, is caught here
            // and the fields already collected are kept.
            try {
               String [] arrayLocationFB = jsonResp.getJSONObject("location")
                               .getString("name")
                               .split(",");
                // For a name "Paris, France" the city is "Paris" and the country is "France" once
                // spaces are removed; parts after the second are ignored.
                String city = arrayLocationFB[0];
                String country = arrayLocationFB[1].replace(" ", "");
                params.put("country", country);
                params.put("city", city);
            } catch (Exception e) {
                Log.e("fb auth", "location = null");
            }

        } catch (Exception e) {
            Log.e("fb auth", "failed");
            e.printStackTrace();
        }
        // only the keys are logged, the values hold the login token
        Log.d("prepareFbInfo", params.keySet().toString());
        startLoginNew(params);
    }

    /**
     * Builds the sign-in map from a VK user. Most missing fields become "none" (birthday becomes
     * null) and each gap is noted in error. An exception that is not expected, such as a null VK
     * access token, reaches the outer catch, which shows a toast and still sends whatever was
     * collected.
     */
    @Override
    public void prepareVkInfo(VKApiUserFull user) {
        String ageRange = "";
        String error    = "";
        if (user.bdate !=null) {
            try {
                // bdate is split as day.month.year; a value with fewer than three parts throws on
                // the index, and the catch sets "none".
                String arrayBirthday [] = user.bdate.split("\\.");
                String birthD = arrayBirthday[0];
                String birthM = arrayBirthday[1];
                String birthY = arrayBirthday[2];

                int m = Integer.parseInt(birthM);
                int d = Integer.parseInt(birthD);
                int y = Integer.parseInt(birthY);

                // getAge throws for a date in the future, which also ends in "none".
                int ageInt = getAge(y, m, d);

                // Buckets by age: under 18 gives "13", 18 to 20 gives "18", 21 and over gives
                // "21"; an age of 19 gives "18".
                if (ageInt < 13)
                    ageRange = "13";
                if (ageInt >= 13 && ageInt < 18)
                    ageRange = "13";
                if (ageInt >= 18 && ageInt < 21)
                    ageRange = "18";
                if (ageInt >= 21)
                    ageRange = "21";
            } catch (Exception e) {
                ageRange = "none";
                error = error + " ageRange error ";
            }
        } else {
            ageRange = "none";
            error = error + " ageRange == null ";
        }
        Log.d("User age range", ageRange);
        Map<String, String> params = new HashMap<>();
        try {
            if (user.first_name != null && user.last_name !=null) {
                params.put("name", user.first_name + " " + user.last_name);
            } else {
                params.put("name", "none");
                error = error + " user.first_name == null || user.last_name == null ";
            }

            if (VKSdk.getAccessToken().userId != null) {
                // A user id of 123 gives the token "vk123"; a null id sends "none".
                params.put("token", "vk" + VKSdk.getAccessToken().userId);
            } else {
                params.put("token", "none");
                error = error + "VKSdk.getAccessToken().userId == null ";
            }

            if (VKSdk.getAccessToken().email != null) {
                params.put("mail", VKSdk.getAccessToken().email);
            } else {
                params.put("mail", "none");
                error = error + "VKSdk.getAccessToken().email == null ";
            }

            if (user.photo_max_orig != null) {
                params.put("avatar_url", user.photo_max_orig);
            } else {
                params.put("avatar_url", "none");
                error = error + "user.photo_400_orig == null ";
            }

            // Checks again that bdate has three numeric parts before sending it unchanged;
            // otherwise birthday is null.
            if (user.bdate != null) {
                try {
                    String arrayBirthday[] = user.bdate.split("\\.");
                    String birthD = arrayBirthday[0];
                    String birthM = arrayBirthday[1];
                    String birthY = arrayBirthday[2];
                    Integer.parseInt(birthM);
                    Integer.parseInt(birthD);
                    Integer.parseInt(birthY);
                    params.put("birthday", user.bdate);
                } catch (Exception e) {
                    Log.e("vk catch", e.toString());
                    params.put("birthday", null);
                    error = error + "user.bdate == null ";
                }
            } else {
                params.put("birthday", null);
                error = error + "user.bdate == null ";
            }

            params.put("device_type", "Android");
            params.put("registration_type", "VK");
            params.put("age_range", ageRange);

            String sexStr = "";
            // VK sex 1 becomes "female" and 2 becomes "male"; any other value, and -1, becomes
            // "none".
            if (user.sex != -1) {
                switch (user.sex) {
                    case 1:
                        sexStr = "female";
                        break;
                    case 2:
                        sexStr = "male";
                        break;
                    default: sexStr = "none";
                }
            } else {
                sexStr = "none";
                error = error + "user.sex == null ";
            }
            params.put("gender", sexStr);

            params.put("language", String.valueOf(App.getInstance().getResources().getConfiguration().locale));

            if (user.country != null) {
                params.put("country", user.country.title);
            } else {
                params.put("country", "none");
            }
            if (user.city != null) {
                params.put("city", user.city.title);
            } else {
                params.put("city", "none");
            }

            // Relation codes 0 to 8 map to labels; any other code except -1 adds no relation key,
            // so createProfile sends null for it.
            if (user.relation != -1) {
                switch (user.relation) {
                    case 0:
                        params.put("relation", "none");
                        break;
                    case 1:
                        params.put("relation", "Single");
                        break;
                    case 2:
                        params.put("relation", "In a relationship");
                        break;
                    case 3:
                        params.put("relation", "Engaged");
                        break;
                    case 4:
                        params.put("relation", "Married");
                        break;
                    case 5:
                        params.put("relation", "It’s complicated");
                        break;
                    case 6:
                        params.put("relation", "In active search");
                        break;
                    case 7:
                        params.put("relation", "In love");
                        break;
                    case 8:
                        params.put("relation", "In a civil union");
                        break;
                }
            } else {
                params.put("relation", "none");
                error = error + "user.relation == null ";
            }

        } catch (Exception e) {
            Log.e("vk auth", "failed");
            e.printStackTrace();
            Toast.makeText(App.getInstance(), "vk auth failed", Toast.LENGTH_SHORT).show();
        }
        // only the keys are logged, the values hold the login token
        Log.d("prepareVkInfo", params.keySet().toString());
        startLoginNew(params);
    }

    @Override
    public void prepareMailInfo(String name, String mail) {
        Map<String, String> params = new HashMap<>();
        if (!name.isEmpty()) {
            params.put("name", name);
        } else {
            params.put("name", "none");
        }
        params.put("token", "mail" + mail);
        params.put("mail", mail);
        params.put("avatar_url", "none");
        params.put("device_type", "Android");
        params.put("registration_type", "MAIL");
        params.put("birthday", null);
        params.put("gender", "none");
        params.put("language", String.valueOf(App.getInstance().getResources().getConfiguration().locale));
        params.put("country", "none");
        params.put("city", "none");
        params.put("relation", "none");
        // only the keys are logged, the values hold the login token
        Log.d("prepareMailInfo", params.keySet().toString());
        startLoginNew(params);
    }

    /**
     * Returns false and shows the no-connection message when no network is active; authenticate
     * then does nothing more.
     */
    private boolean checkConnection(){
        boolean flag =     true;

        if (!isNetworkConnected()) {
            flag = false;
            if (view != null)
                view.showError(App.getInstance().getString(R.string.common_placeholders_global_no_internet_connection));
        }
        return flag;
    }

    @Override
    public void showFragmentFade(@NonNull Fragment fragment, boolean addToBackStack) {
        if (view != null) {
            view.showFragmentFade(fragment, addToBackStack);
        }
    }

    @Override
    public void saveFeedList() {
        // Reads the feed through the model and writes the same object straight back through the
        // repository.
        model.saveFeed(model.getFeed());
    }

    /**
     * Offline, only the error is shown. Logged in, it selects the first tab and fades to the feed;
     * otherwise it fades to the registration greeting. Neither is added to the back stack.
     */
    @Override
    public void authenticate() {
        if (checkConnection()) {
            if (checkIfLogged()) {
                if (view != null) {
                    view.selectTab(0, false);
                    view.showFragmentFade(FeedFragment.getInstance(), false);
                }
            } else {
                if (view != null) {
                    view.showFragmentFade(HelloRegisterFragment.getInstance(), false);
                }
            }
        }
    }

    @Override
    public boolean checkIfLogged() {
        model.getUserId();
        // Only the locally stored id is checked; the server is not asked.
        return model.getUserId() != -1 && model.getUserId() != 0;
    }

    @Override
    public void showFragmentTransit(@NonNull Fragment fragment, boolean addToBackStack, ArrayList<Pair> elements) {
        if (view != null) {
            view.showFragmentTransit(fragment, addToBackStack, elements);
        }
    }

    @Override
    public void selectTab(int position, boolean isForce) {
        if (view != null) {
            view.selectTab(position, isForce);
        }
    }

    @Override
    public void startVkReg() {
        if (view != null) {
            view.startVkReg();
        }
    }

    @Override
    public void startFbReg() {
        if (view != null) {
            // Progress shows before the Facebook flow starts; the login handlers hide it on 200,
            // on an unexpected status and on failure.
            view.showProgress(true);
            view.startFbReg();
        }
    }

    @Override
    public void returnToRoot() {
        if (view != null) {
            view.returnToRoot();
        }
    }

    //helpers

    private int getAge(int _year, int _month, int _day) {

        // Whole years from a birth date whose month is 1-based. If the year difference is 20 but
        // today's month and day come before the birth month and day, the result is 19.
        GregorianCalendar cal = new GregorianCalendar();
        int y, m, d, a;

        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, so the month is shifted down by one; the same calendar then
        // holds the birth date for the comparisons below.
        cal.set(_year, _month - 1, _day);
        a = y - cal.get(Calendar.YEAR);
        if ((m < cal.get(Calendar.MONTH))
            || ((m == cal.get(Calendar.MONTH)) && (d < cal.get(Calendar.DAY_OF_MONTH)))) {
            --a;
        }
        // A birth date in the future gives a negative age and throws; prepareVkInfo catches this.
        if(a < 0)
            throw new IllegalArgumentException("Age < 0");
        return a;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Any active network counts as connected; it does not check that the server can be
        // reached.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Sends the login and routes on the status: 200 signs in, 404 creates a profile from the same
     * full map, and 500 or any other status shows an error. An exception, such as a null body, is
     * only logged and the UI stays as it is.
     */
    private void startLoginNew(Map<String, String> params) {
        model.login(params, new OnLoginFinishedListener() {
            @Override
            public void onLoginResponseSuccess(Response<LoginRespondModel> response) {
                try {
                    switch (response.code()) {
                        case 200:
                            // The profile goes into the shared App.myProfile field before its id
                            // and gender are saved.
                            App.myProfile = response.body().getProfile();
                            model.saveUserId(App.myProfile.getId());
                            if (App.myProfile.getGender() != null) {
                                // Gender "male" is stored as "man" and any other non-null value as
                                // "woman"; a null gender leaves the stored value unchanged.
                                switch (App.myProfile.getGender()) {
                                    case "male":
                                        model.saveUserGender("man");
                                        break;
                                    default:
                                        model.saveUserGender("woman");
                                }
                            }

                            if (view != null) {
                                view.logEventLogin(App.myProfile.getId());
                                view.showProgress(false);
                                view.selectTab(0, false);
                                view.showFragmentFade(FeedFragment.getInstance(), false);
                            }
                            break;
                        case 404:
                            // Progress stays on; the createProfileNew handlers take over.
                            createProfileNew(params);
                            break;
                        case 500:
                            if (view != null) {
                                view.showError("Error 500");
                            }
                            break;
                        default:
                            if (view != null) {
                                view.showProgress(false);
                                view.showError("Error " + response.code());
                            }
                            break;
                    }
                } catch (Exception e) {
                    Log.e("onResponse", e.toString());
                }
            }

            @Override
            public void onLoginFailure(String error) {
                if (view != null) {
                    view.showProgress(false);
                    view.showError(error);
                }
            }
        });
    }

    /**
     * Registers a profile from the full sign-in map. On 200 it follows the same steps as a
     * successful login but logs a registration event. 400 and 500 show an error, and other
     * statuses change nothing in the UI.
     */
    private void createProfileNew(Map<String, String> params) {
        model.createProfile(params, new OnCreateProfileFinishedListener() {
            @Override
            public void onCreateProfileResponseSuccess(Response<CreateProfileRespondModel> response) {
                try {
                    switch (response.code()) {
                        case 200:
                            App.myProfile = response.body().getProfile();
                            model.saveUserId(App.myProfile.getId());
                            if (App.myProfile.getGender() != null) {
                                switch (App.myProfile.getGender()) {
                                    case "male":
                                        model.saveUserGender("man");
                                        break;
                                    default:
                                        model.saveUserGender("woman");
                                }
                            }
                            if (view != null) {
                                view.logEventRegister();
                                view.showProgress(false);
                                view.selectTab(0, false);
                                view.showFragmentFade(FeedFragment.getInstance(), false);
                            }
                            break;
                        case 400:
                            if (view != null) {
                                view.showError("Error 400");
                            }
                            break;
                        case 500:
                            if (view != null) {
                                view.showError("Error 500");
                            }
                            break;
                    }
                }catch (Exception e) {
                    Log.e("onResponse", e.toString());
                }
            }

            @Override
            public void onCreateProfileFailure(String error) {
                if (view != null) {
                    view.showProgress(false);
                    view.showError(error);
                }
            }
        });
    }

    @Override
    public void logEventFbGraphRequest(String type, String network, String userId, String message) {
        if (view != null) {
            view.logEventFbGraphRequest(type, network, userId, message);
        }
    }

    /**
     * Callbacks the model uses to return the login result; the success callback gets every HTTP
     * response, whatever its status.
     */
    interface OnLoginFinishedListener {
        void onLoginResponseSuccess(Response<LoginRespondModel> response);

        void onLoginFailure(String error);
    }

    /**
     * Callbacks for profile creation, split the same way between any HTTP response and a failure
     * with no response.
     */
    interface OnCreateProfileFinishedListener {
        void onCreateProfileResponseSuccess(Response<CreateProfileRespondModel> response);

        void onCreateProfileFailure(String error);
    }
}
