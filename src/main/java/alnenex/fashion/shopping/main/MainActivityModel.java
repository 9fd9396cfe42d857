/*
 * Implements the model by sending login and profile-creation requests through the app's Retrofit
 * API and passing every stored-value operation straight to the injected repository. Both requests
 * are enqueued, so the methods return before any answer; the result reaches the presenter's
 * listener later in a Retrofit callback.
 */
package alnenex.fashion.shopping.main;

import java.util.HashMap;
import java.util.Map;

import alnenex.fashion.shopping.responds.CreateProfileRespondModel;
import alnenex.fashion.shopping.responds.FeedRespondModel;
import alnenex.fashion.shopping.responds.LoginRespondModel;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivityModel implements MainActivityMVP.Model {
    /**
     * Holds the user id, gender and cached feed; this class keeps no state of its own.
     */
    MainActivityRepository repo;

    public MainActivityModel(MainActivityRepository repo) {
        this.repo = repo;
    }

    @Override
    public void login(Map<String, String> params, MainActivityPresenter.OnLoginFinishedListener listener) {
        // Only the token goes into the login request; the other sign-in fields are used only if
        // the presenter later creates a profile with the same map.
        Map<String, String> paramsLogin = new HashMap<>();
        try {
            // A null params map throws here and is caught, so the request is sent with no token.
            paramsLogin.put("token", params.get("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        App.getMyApi().login(paramsLogin).enqueue(new Callback<LoginRespondModel>() {
            @Override
            public void onResponse(Call<LoginRespondModel> call, Response<LoginRespondModel> response) {
                // Retrofit calls this for every HTTP status, not only 2xx, so the presenter
                // branches on response.code().
                listener.onLoginResponseSuccess(response);
            }

            @Override
            public void onFailure(Call<LoginRespondModel> call, Throwable t) {
                // Only failures with no HTTP response arrive here, reduced to the throwable's
                // text.
                listener.onLoginFailure(t.toString());
            }
        });
    }

    @Override
    public void createProfile(Map<String, String> params, MainActivityPresenter.OnCreateProfileFinishedListener listener) {
        // Each argument is looked up by key, so a missing key sends null; the order must match the
        // API method's parameters. The age_range key that the social sign-ins put in the map is
        // not sent.
        App.getMyApi().universalCreateProfile(
                params.get("name"),
                params.get("token"),
                params.get("mail"),
                params.get("avatar_url"),
                params.get("device_type"),
                params.get("registration_type"),
                params.get("birthday"),
                params.get("gender"),
                params.get("language"),
                params.get("country"),
                params.get("city"),
                params.get("relation")
        ).enqueue(new Callback<CreateProfileRespondModel>() {
            @Override
            public void onResponse(Call<CreateProfileRespondModel> call, Response<CreateProfileRespondModel> response) {
                listener.onCreateProfileResponseSuccess(response);
            }

            @Override
            public void onFailure(Call<CreateProfileRespondModel> call, Throwable t) {
                listener.onCreateProfileFailure(t.toString());
            }
        });
    }

    @Override
    public void saveUserId(int id) {
        repo.saveUserId(id);
    }

    @Override
    public int getUserId() {
        return repo.getUserId();
    }

    @Override
    public void setUserId(int id) {
        // Same effect as saveUserId; both write through the repository.
        repo.saveUserId(id);
    }

    @Override
    public FeedRespondModel getFeed() {
        return repo.getFeed();
    }

    @Override
    public void saveFeed(FeedRespondModel feedRespondModel) {
        repo.saveFeed(feedRespondModel);
    }

    @Override
    public void saveUserGender(String gender) {
        repo.saveUserGender(gender);
    }

    @Override
    public String getUserGender() {
        return repo.getUserGender();
    }
}/**
 * The Model of MVP responsible for the backend of the application which includes all operations
 * associated to fetching, saving and manipulating data.
 **/
