/*
 * Holds process-wide objects. onCreate records the instance, builds the Dagger component with
 * default modules and starts Flurry, and getMyApi creates the Retrofit client on first use.
 * Screens read and overwrite the public static fields directly to pass the feed, profile,
 * bookmarks, the look being edited and list positions between them, so a change made by one screen
 * is seen by every other.
 */
package alnenex.fashion.shopping.root;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Parcelable;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.feed_models.Good;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.register_models.Profile;
import alnenex.fashion.shopping.responds.FeedRespondModel;
import alnenex.fashion.shopping.responds.MyLooksRespondModel;
import alnenex.fashion.shopping.responds.SimilarRespond;
import alnenex.fashion.shopping.utils.ApiInterface;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: holds the Dagger component, the API client and the state that screens share
 * through static fields.
 */
public class App extends Application {

    /**
     * Set in onCreate and null before it; getInstance and getMyApi both read it.
     */
    private static App sInstance;
    private static ApiInterface sApi;

    public static FeedRespondModel feedModel;
    public static Profile myProfile;
    public static MyLooksRespondModel myLooksModel;
    public static Map<Integer, SimilarRespond> similarMap = new HashMap<>();
    // x and y of the last touch on a feed image
    public static int[] lastTouchDownXY = new int[2];
    public static Look currentEditLook;
    public static Bitmap currentBitmap;
    public static Parcelable listState;
    // -1 means no saved position
    public static int positionSavedLook = -1;
    public static int positionSavedGood = -1;
    public static List<Look> profileSavedLooks;
    public static List<Good> profileSavedGoods;
    public static boolean alreadyGotFeedToday;
    public static boolean isBookmarkLooksUpdate;
    public static boolean isBookmarkGoodsUpdate;
    public static boolean isProfileUpdate;

    ApplicationComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Built once per process; since no module is passed to the Builder, every screen module is
        // a default instance, and repository() shares one MemoryRepository for the life of this
        // component.
        component = DaggerApplicationComponent.builder().build();
        new FlurryAgent.Builder().build(this, getString(R.string.flurry_api_key));
    }

    public static App getInstance() {
        return sInstance;
    }

    public ApplicationComponent getComponent() {
        return component;
    }

    /**
     * Built on the first call and reused after it. The base URL is the api_base_url setting.
     */
    public static synchronized ApiInterface getMyApi() {
        // Synchronized so that two first callers cannot both build a client; the Gson converter
        // maps reply bodies onto the responds models.
        if (sApi == null) {
            sApi = new Retrofit.Builder()
                    .baseUrl(sInstance.getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterface.class);
        }
        return sApi;
    }
}
