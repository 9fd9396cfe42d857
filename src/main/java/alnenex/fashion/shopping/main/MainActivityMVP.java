/*
 * Declares the three contracts for the main screen: View for UI actions, Model for network calls
 * and stored user data, and Presenter between them. The presenter turns a social or mail sign-in
 * result into a map of fields and asks the model to log in. The model answers later through
 * listener interfaces nested in MainActivityPresenter, and the presenter then drives the view. The
 * presenter implementation checks the view for null, so its UI calls do nothing until setView
 * supplies one.
 */
package alnenex.fashion.shopping.main;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.vk.sdk.api.model.VKApiUserFull;

import java.util.ArrayList;
import java.util.Map;

import alnenex.fashion.shopping.responds.FeedRespondModel;

import org.json.JSONObject;

/**
 * The MVP Contract which specifies the communication between the View (Activity) and the Presenter
 * and the Presenter and the Model.
 **/

public interface MainActivityMVP {
    /**
     * UI operations the presenter calls: fragment switching with fade or shared-element
     * transitions, tab selection, progress, dim and error display, starting VK or Facebook
     * sign-in, and analytics events.
     */
    interface View {
        void showFragmentFade(@NonNull Fragment fragment, boolean addToBackStack);
        void showBottomNavBar(boolean show);
        void setupBottomNavbar();
        void showError(String error);
        void showProgress(boolean show);

        void showFragmentTransit(@NonNull Fragment fragment, boolean addToBackStack, ArrayList<Pair> elements);
        void selectTab(int position, boolean isForce);
        void showDimLayout(boolean show);
        void startVkReg();

        void startFbReg();

        void returnToRoot();

        /**
         * Called after a successful login with the id of the profile the server returned.
         */
        void logEventLogin(int userId);

        void logEventRegister();

        void logEventFbGraphRequest(String type, String network, String userId, String message);
    }

    /**
     * Network and storage operations. login and createProfile return at once and report through
     * the listener; the other methods read or write stored user data.
     */
    interface Model {
        void createProfile(Map<String, String> params, MainActivityPresenter.OnCreateProfileFinishedListener listener);

        void login(Map<String, String> params, MainActivityPresenter.OnLoginFinishedListener listener);

        void saveUserId(int id);

        int getUserId();

        void setUserId(int userId);

        FeedRespondModel getFeed();

        void saveFeed(FeedRespondModel feedRespondModel);

        void saveUserGender(String gender);

        String getUserGender();
    }
    /**
     * Mostly mirrors View and forwards to it; the prepare*Info methods start the login flow from a
     * sign-in result.
     */
    interface Presenter {
        void showFragmentFade(@NonNull Fragment fragment, boolean addToBackStack);
        void showBottomNavBar(boolean show);
        void setupBottomNavbar();
        void showProgress(boolean show);
        void showError(String error);

        void prepareFbInfo(JSONObject jsonOutput);

        void prepareVkInfo(VKApiUserFull user);

        void prepareMailInfo(String name, String mail);
        void showFragmentTransit(@NonNull Fragment fragment, boolean addToBackStack, ArrayList<Pair> elements);
        void selectTab(int position, boolean isForce);
        void showDimLayout(boolean show);
        void startVkReg();
        void startFbReg();

        void returnToRoot();

        void setUserId(int userId);

        void saveFeedList();

        int getUserId();

        void setView(View view);

        void authenticate();

        /**
         * True when the stored user id is neither 0 nor -1.
         */
        boolean checkIfLogged();

        void logEventFbGraphRequest(String type, String network, String userId, String message);
    }
}
