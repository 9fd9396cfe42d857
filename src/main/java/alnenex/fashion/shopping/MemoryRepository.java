/*
 * Holds the app's shared session data in one object that backs the repository interfaces of the
 * feed, look detail, bookmark, similar, web, profile and settings screens. User id, gender and the
 * feed go to default shared preferences. Most cached data lives in static fields of App, so it
 * outlives any one screen, while selections such as the current look, good, segment, gender and
 * some scroll states live in instance fields here. Flags on App mark the cached bookmark lists as
 * stale, and logout clears the preferences, the App caches and the Facebook and VK sessions.
 */
package alnenex.fashion.shopping;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.vk.sdk.VKSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Singleton;

import alnenex.fashion.shopping.bookmark_fragments.bookmarks_list.BookmarkListRepo;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_page.BookmarkPageRepo;
import alnenex.fashion.shopping.feed_fragments.feed.FeedFragmentRepository;
import alnenex.fashion.shopping.feed_fragments.look_detail.LookDetailRepository;
import alnenex.fashion.shopping.feed_fragments.similar.SimilarRepo;
import alnenex.fashion.shopping.feed_fragments.similar_list.SimilarListRepo;
import alnenex.fashion.shopping.feed_fragments.web.WebRepo;
import alnenex.fashion.shopping.feed_models.Good;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.main.MainActivityRepository;
import alnenex.fashion.shopping.profile_fragments.profile.ProfileRepo;
import alnenex.fashion.shopping.profile_fragments.settings.SettingsRepo;
import alnenex.fashion.shopping.register_models.Profile;
import alnenex.fashion.shopping.responds.FeedRespondModel;
import alnenex.fashion.shopping.responds.MyLooksRespondModel;
import alnenex.fashion.shopping.responds.SimilarRespond;
import alnenex.fashion.shopping.root.App;

/**
 * Scoped as a singleton so that the component hands every screen the same instance, and its
 * instance fields act as state shared between those screens.
 */
@Singleton
public class MemoryRepository implements FeedFragmentRepository, MainActivityRepository, LookDetailRepository,
        BookmarkPageRepo, BookmarkListRepo, SimilarRepo, SimilarListRepo, WebRepo, ProfileRepo, SettingsRepo {

    /**
     * Set by saveSegmentId and kept only in memory, so it is 0 until set.
     */
    private int segmentId;

    /**
     * Preference keys; logout removes both, together with SAVED_FEED.
     */
    private static final String SAVED_USER_ID = "saved_id";
    private static final String SAVED_USER_GENDER = "saved_gender";

    /**
     * Fetched again before each preferences call instead of being cached; the editor is likewise
     * replaced before each write.
     */
    private static SharedPreferences sPref;
    private static SharedPreferences.Editor ed;
    private static final String SAVED_FEED = "saved_feed";

    /**
     * The feed itself is kept in App.feedModel, which every screen reads. While that is null,
     * getFeed reads preferences.
     */
    public static FeedRespondModel feedModel = null;

    /**
     * Set by saveType, held in memory only, and 0 until set.
     */
    private int bookmarkListType;

    private Look currentLook;

    private Good good;

    /**
     * Scroll state of the my-looks list, separate from the feed's state, which sits in
     * App.listState.
     */
    private Parcelable listState;

    /**
     * One scroll state per gender: saveAdapterState puts "man" in the male slot and any other
     * value in the female one.
     */
    private Parcelable similarMaleListState;
    private Parcelable similarFemaleListState;
    /**
     * Null until setCurrentGender is called, in which case getCurrentGender falls back to the
     * stored gender.
     */
    private String currentSex;
    private String coverImageUrl;

    @Inject
    public MemoryRepository() {

    }

    @Override
    public int getUserId() {
        sPref = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        // Returns 0 when no id has been saved, for example before login or after logout.
        return sPref.getInt(SAVED_USER_ID, 0);
    }

    @Override
    public void saveUserId(int id) {
        sPref = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        ed = sPref.edit();
        ed.putInt(SAVED_USER_ID, id);
        // commit writes synchronously, so a getUserId call right after this one sees the new id.
        ed.commit();
    }

    @Override
    public void saveUserGender(String gender) {
        sPref = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        ed = sPref.edit();
        ed.putString(SAVED_USER_GENDER, gender);
        ed.commit();
    }

    @Override
    public String getUserGender() {
        sPref = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        // Defaults to "woman" when no gender is stored.
        return sPref.getString(SAVED_USER_GENDER, "woman");
    }

    @Override
    public void saveFeed(FeedRespondModel feedRespondModel) {
        // Updates the in-memory copy first, then persists it so the feed survives a process
        // restart and loadFeedFromSp can bring it back.
        App.feedModel = feedRespondModel;
        saveFeedToSp(feedRespondModel);
    }

    @Override
    public FeedRespondModel getFeed() {
        return App.feedModel == null ? loadFeedFromSp() : App.feedModel;
    }

    @Override
    public void saveFeedState(Parcelable listState) {
        App.listState = listState;
    }

    @Override
    public void deleteLook(int id) {
        // Removes every look with this id from both the feed and the user's own looks; either
        // model, or its list, may be absent.
        if (App.feedModel != null && App.feedModel.getLooks() != null) {
            for (int i = 0; i < App.feedModel.getLooks().size(); i++) {
                // remove(i--) steps the index back after a removal, so the element that shifts
                // into slot i is checked too; for ids [5,5,7] and id 5, both 5s are removed and 7
                // stays.
                if (App.feedModel.getLooks().get(i).getId().equals(id)) App.feedModel.getLooks().remove(i--);
            }
        }

        if (App.myLooksModel != null && App.myLooksModel.getLooks() != null) {
            for (int i = 0; i < App.myLooksModel.getLooks().size(); i++) {
                if (App.myLooksModel.getLooks().get(i).getId().equals(id)) App.myLooksModel.getLooks().remove(i--);
            }
        }
    }

    @Override
    public Parcelable getFeedState() {
        return App.listState != null ?  App.listState : null;
    }


    /**
     * Serialises the whole feed with Gson into one JSON string under SAVED_FEED and logs the
     * elapsed milliseconds at error level.
     */
    private void saveFeedToSp(FeedRespondModel respond) {
        long millisStart = System.currentTimeMillis();
        sPref = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        ed = sPref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(respond);
        ed.putString(SAVED_FEED, json);
        ed.commit();

        Log.e("time for save feed", String.valueOf(System.currentTimeMillis() - millisStart));
    }

    /**
     * Returns null when no feed was saved. Otherwise it parses the JSON and also stores the result
     * in App.feedModel, so the next getFeed skips parsing.
     */
    private FeedRespondModel loadFeedFromSp() {
        sPref = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
        String feedList = sPref.getString(SAVED_FEED, null);
        FeedRespondModel model = null;
        if (feedList != null) {
            Gson gsonLoad = new Gson();
            App.feedModel = gsonLoad.fromJson(feedList, FeedRespondModel.class);
            model = App.feedModel;
        }
        return model;
    }


    @Override
    public void saveLookDetails(Look look) {
        currentLook = look;
    }

    @Override
    public Look getLookDetails() {
        return currentLook;
    }

    @Override
    public void setFeedBookmark(Look currentLook, boolean bookmark) {
        // Set before the loop, even when no feed is loaded, so that after any bookmark change made
        // here getLooksList reports the cached bookmark looks as stale by returning null.
        App.isBookmarkLooksUpdate = true;
        if (App.feedModel != null) {
            for (int i = 0; i < App.feedModel.getLooks().size(); i++) {
                // Objects.equals matches by id without failing on a null id, and every feed entry
                // with that id is updated.
                if (Objects.equals(App.feedModel.getLooks().get(i).getId(), currentLook.getId())) {
                    App.feedModel.getLooks().get(i).setIsSave(bookmark);
                }
            }
        }
    }

    @Override
    public void setFeedLike(Look currentLook, boolean like) {
        // Unlike setFeedBookmark, a like marks no cached list as stale.
        if (App.feedModel != null) {
            for (int i = 0; i < App.feedModel.getLooks().size(); i++) {
                if (Objects.equals(App.feedModel.getLooks().get(i).getId(), currentLook.getId())) {
                    App.feedModel.getLooks().get(i).setIsLike(like);
                }
            }
        }
    }

    @Override
    public void saveListState(int looksState, int goodsState) {
        // Scroll positions of the two bookmark lists; restoreLookState and restoreGoodState read
        // the same App fields as the getSaved…ListState methods.
        App.positionSavedLook = looksState;
        App.positionSavedGood = goodsState;
    }

    @Override
    public int getSavedLooksListState() {
        return App.positionSavedLook;
    }

    @Override
    public int getSavedGoodsListState() {
        return App.positionSavedGood;
    }

    @Override
    public void saveType(int type) {
        bookmarkListType = type;
    }

    @Override
    public int getType() {
        return bookmarkListType;
    }

    @Override
    public void saveLooksList(List<Look> profileSavedLooks) {
        App.profileSavedLooks = profileSavedLooks;
    }

    @Override
    public void saveGoodsList(List<Good> profileSavedGoods) {
        App.profileSavedGoods = profileSavedGoods;
    }

    @Override
    public List<Look> getLooksList() {
        // Returns null while the looks update flag is set, which tells the caller the cached list
        // is out of date; setIsLookBookUpdate(false) makes the cache visible again.
        return App.isBookmarkLooksUpdate ? null : App.profileSavedLooks;
    }

    @Override
    public List<Good> getGoodsList() {
        // Same rule for goods, driven by App.isBookmarkGoodsUpdate.
        return App.isBookmarkGoodsUpdate ? null : App.profileSavedGoods;
    }

    @Override
    public int restoreLookState() {
        return App.positionSavedLook;
    }

    @Override
    public int restoreGoodState() {
        return App.positionSavedGood;
    }

    @Override
    public boolean isLookBookUpdate() {
        return App.isBookmarkLooksUpdate;
    }

    @Override
    public boolean isGoodBookUpdate() {
        return App.isBookmarkGoodsUpdate;
    }

    @Override
    public void setIsLookBookUpdate(boolean update) {
        App.isBookmarkLooksUpdate = update;
    }

    @Override
    public void setIsGoodBookUpdate(boolean update) {
        App.isBookmarkGoodsUpdate = update;
    }

    @Override
    public void saveGood(Good good) {
        this.good = good;
    }

    @Override
    public void saveSegmentId(int id) {
        this.segmentId = id;
    }

    @Override
    public int getSegmentID() {
        return segmentId;
    }

    @Override
    public Good getGood() {
        return good;
    }

    @Override
    public void saveSimilarList(int segmentId, SimilarRespond respond) {
        // Responses are cached per segment id in App.similarMap until logout replaces the map.
        App.similarMap.put(segmentId, respond);
    }

    @Override
    public SimilarRespond getSimilarList(int segmentId) {
        // Returns null for a segment that was never saved.
        return App.similarMap.containsKey(segmentId) ? App.similarMap.get(segmentId) : null;
    }

    @Override
    public void saveAdapterState(Parcelable state, String gender) {
        // Any gender other than "man", including "woman", goes to the female slot.
        if (gender.equals("man")) similarMaleListState = state;
        else similarFemaleListState = state;
    }

    @Override
    public Parcelable restoreAdapterState(String gender) {
        return gender.equals("man") ? similarMaleListState : similarFemaleListState;
    }

    @Override
    public String getCurrentGender() {
        // Falls back to the stored preference and from there to "woman", so a default always comes
        // back before any setCurrentGender call.
        return currentSex != null ? currentSex : getUserGender();
    }

    @Override
    public void setCurrentGender(String gender) {
        this.currentSex = gender;
    }

    @Override
    public void saveCoverImageUrl(String url) {
        this.coverImageUrl = url;
    }

    @Override
    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    @Override
    public void saveMyLooksStateModel(Parcelable state) {
        listState  = state;
    }

    @Override
    public Parcelable restoreMyLooksStateModel() {
        return listState;
    }

    @Override
    public MyLooksRespondModel getMyLooks() {
        return App.myLooksModel;
    }

    @Override
    public void saveMyLooks(MyLooksRespondModel looksRespondModel) {
        App.myLooksModel = looksRespondModel;
    }

    @Override
    public Profile getProfile() {
        return App.myProfile;
    }

    @Override
    public void saveProfile(Profile profile) {
        App.myProfile = profile;
    }

    /**
     * The lint suppression covers the Integer-keyed HashMap created below, where Android lint
     * would suggest a SparseArray.
     */
    @SuppressLint("UseSparseArrays")
    @Override
    public void logout() {
        // These locals shadow the static fields, and the App instance itself serves as the
        // context.
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        SharedPreferences.Editor ed = sPref.edit();
        // The saved feed goes too, so the next user is not served this user's feed.
        ed.remove(SAVED_USER_ID);
        ed.remove(SAVED_USER_GENDER);
        ed.remove(SAVED_FEED);
        ed.commit();

        App.feedModel = null;
        App.myProfile = null;
        App.myLooksModel = null;
        App.profileSavedLooks = null;
        App.profileSavedGoods = null;
        // Replaced with a fresh empty map instead of null, so saveSimilarList and getSimilarList
        // keep working after logout.
        App.similarMap = new HashMap<>();

        // Each SDK logout has its own try, so a failure in one is logged and does not skip the
        // other.
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            Log.d("startLogout()", "fb LoginManager " + e.toString());
        }

        try {
            VKSdk.logout();
        } catch (Exception e) {
            Log.d("startLogout()", "vk " + e.toString());
        }
    }
}
