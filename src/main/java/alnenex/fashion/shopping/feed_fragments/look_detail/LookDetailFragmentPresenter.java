/*
 * Drives the look detail screen. It reads the current Look from the model and pushes its
 * description, image, author, date, segments and like and bookmark state into the view. It also
 * turns like, bookmark, delete and menu taps into model calls that run asynchronously. The view
 * must be attached through setView first, and most paths skip their view work while it is null.
 * Each handler that needs the look reads it again from the model rather than keeping a copy. Each
 * success callback writes the changed look back through saveLookDetails and then passes the flag
 * to the model's feed setter.
 */
package alnenex.fashion.shopping.feed_fragments.look_detail;

import android.os.Build;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.responds.FeedRespondModel;
import alnenex.fashion.shopping.root.App;

public class LookDetailFragmentPresenter implements LookDetailMVP.Presenter {
    /**
     * Attached after construction through setView and possibly null, so every view call in this
     * class sits behind a null check.
     */
    LookDetailMVP.View view;
    /**
     * Supplied by the constructor; all look and user data is read through it and none is cached in
     * this class.
     */
    LookDetailMVP.Model model;


    public LookDetailFragmentPresenter(LookDetailMVP.Model model) {
        this.model = model;
    }

    @Override
    public void setView(LookDetailMVP.View view) {
        this.view = view;
    }

    @Override
    public void presentView() {

        // Read from the model on every call, so a look stored by saveLookDetails or by a success
        // callback is what gets shown.
        Look currentLook = model.getLookDetails();


        // Without both a view and a look, none of the view updates below run.
        if (view != null && currentLook != null) {

            // An empty or null description is skipped, leaving whatever text the view already
            // holds.
            if (currentLook.getDescription() != null && !currentLook.getDescription().equals("")) {
                view.setDescription(currentLook.getDescription());
            }

            if (currentLook.getImage() != null && currentLook.getImage().getImageUrl() != null ){

                // Set Transition Name
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Transition names exist only from API 21. The card gets the image URL
                    // prefixed with "cv", so the two names differ but both stay tied to this
                    // look's image.
                    view.setTransitionNameImage(currentLook.getImage().getImageUrl());
                    view.setTransitionNameCv("cv" + currentLook.getImage().getImageUrl());
                }
                //Load Look Image
                view.loadMainImage(currentLook.getImage().getImageUrl());
            }

            if (currentLook.getProfile() != null) {


                if (currentLook.getProfile().getAvatar() != null) {
                    view.loadAvaImage(currentLook.getProfile().getAvatar());
                }

                if (currentLook.getProfile().getName() != null) {
                    view.setName(currentLook.getProfile().getName());
                }

                // Both formats use the app's configured locale. The raw date is read as
                // day.month.year plus hours, minutes and seconds, and rewritten as day, full month
                // name and year in that locale's language.
                DateFormat df = new SimpleDateFormat("dd.MM.yyyy hh:mm:ss", App.getInstance().getResources().getConfiguration().locale);
                DateFormat finalDF = new SimpleDateFormat("dd MMMM yyyy", App.getInstance().getResources().getConfiguration().locale);
                Date finalDate = null;
                try {
                    // A ParseException is only printed, so finalDate stays null and setDate is
                    // skipped instead of the screen failing.
                    finalDate = df.parse(currentLook.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String date = finalDate != null ? finalDF.format(finalDate) : null;
                if (date != null) {
                    view.setDate(date);
                }

                // The menu is shown only for looks with a profile; the else branch below hides it.
                view.setMenuVisible(true);

                // The buttons are hidden when the look's profile id equals the current user id,
                // and shown for any other author.
                if (currentLook.getProfile().getId() == model.getUserId()){
                    view.setButtonsVisible(false);
                }else {
                    view.setButtonsVisible(true);
                }

            }else {
                view.setMenuVisible(false);
            }

            // The segment list receives the whole look, and only when its segments are present.
            if (currentLook.getSegments() != null) {
                view.presentAdapter(currentLook);
            }

            // A null like flag is drawn the same as false.
            if (currentLook.getIsLike() != null) {

                if (currentLook.getIsLike()) {
                    view.setLikeImage(true);
                } else {
                    view.setLikeImage(false);
                }
            } else {
                view.setLikeImage(false);
            }

            // As with likes, a null save flag is drawn as not bookmarked.
            if (currentLook.getIsSave() != null) {

                if (currentLook.getIsSave()) {
                    view.setBookmarkImage(true);
                } else {
                    view.setBookmarkImage(false);
                }
            } else {
                view.setBookmarkImage(false);
            }

        }

        FeedRespondModel cachedFeed = App.getInstance().getComponent().repository().getFeed();
        if (cachedFeed != null && cachedFeed.getLooks() != null && cachedFeed.getLooks().size() > 1) {
            Log.e("REPO!!!", " LookDetailFragmentPresenter " + cachedFeed.getLooks().get(1).toString());
        }

    }

    @Override
    public void startBookmark() {
        Look currentLook = model.getLookDetails();
        if (currentLook != null && view != null){
            // With a user id of 0, or an unknown save state, no request is sent; the view only
            // plays the bookmark animation with false.
            if (model.getUserId() != 0) {
                // The stored flag picks the direction: a saved look is un-bookmarked and an
                // unsaved one is bookmarked.
                if (currentLook.getIsSave() != null) {
                    if (currentLook.getIsSave()) {
                        deleteBookmark();
                    } else {
                        bookmark();
                    }
                }else {
                    view.animate("bookmark", false);
                }
            }else {
                view.animate("bookmark", false);
            }
        }
    }

    @Override
    public void startLike() {
        Look currentLook = model.getLookDetails();
        if (currentLook != null && view != null){
            // Same gate as startBookmark. A user id of 0 or a null like flag only plays the like
            // animation with false.
            if (model.getUserId() != 0) {
                if (currentLook.getIsLike() != null) {
                    if (currentLook.getIsLike()) {
                        deleteLike();
                    } else {
                        like();
                    }
                }else {
                    view.animate("like", false);
                }
            }else {
                view.animate("like", false);
            }
        }
    }

    @Override
    public void startDelete() {

        Look currentLook = model.getLookDetails();

        // The look is deleted on the server by its id. Only after success is it also removed from
        // the local lists and the screen closed through onBackPressed; both kinds of failure just
        // show the message.
        model.deleteLook(currentLook.getId(), new OnDeleteLookFinished() {
            @Override
            public void onDeleteLookResponseSuccess() {

                model.deleteLookFromLists(currentLook.getId());

                if (view !=null){
                    view.onBackPressed();
                }
            }

            @Override
            public void onDeleteLookResponseError(String mess) {
                if (view !=null){
                    view.showError(mess);
                }
            }

            @Override
            public void onDeleteLookFailure(String mess) {
                if (view !=null){
                    view.showError(mess);
                }
            }
        });

    }

    @Override
    public void showPopupMenu() {
        Look currentLook = model.getLookDetails();
        if (view != null){
            // With a user id of 0 the menu does not open and the menu animation is played with
            // false instead.
            if (model.getUserId() != 0){
                view.showPopupMenu(currentLook);
            }else {
                view.animate("menu", false);
            }

        }

    }

    @Override
    public void prepareView() {
        if (view!=null){
            view.prepareView();
        }
    }

    @Override
    public int getUserId() {
        return model.getUserId();
    }

    @Override
    public void saveLookDetails(Look look) {
        // Stores the given look in the model, so the next presentView and every tap handler work
        // on it.
        model.saveLookDetails(look);
    }

    /**
     * Sends the un-bookmark request. On success it clears the save flag, saves the look, updates
     * the feed, then resets the icon and plays the bookmark animation with false. Errors only show
     * the message and leave the flag untouched.
     */
    private void deleteBookmark() {
        Look currentLook = model.getLookDetails();
        if (currentLook != null) {
            model.deleteBookmarkApi(currentLook, new OnDeleteBookmarkFinished() {
                @Override
                public void onDeleteBookmarkResponseSuccess() {
                     // The flag is saved before setFeedBookmark reads the look back from the
                     // model, so these three calls must stay in this order.
                     currentLook.setIsSave(false);
                     model.saveLookDetails(currentLook);
                     model.setFeedBookmark(model.getLookDetails(), false);

                    if (view !=null){
                        view.setBookmarkImage(false);
                        view.animate("bookmark", false);
                    }
                }

                @Override
                public void onDeleteBookmarkResponseError(String mess) {

                    if (view !=null){
                        view.showError(mess);
                    }
                }

                @Override
                public void onDeleteBookmarkLookFailure(String mess) {
                    if (view !=null){
                        view.showError(mess);
                    }
                }
            });
        }
    }

    /**
     * Mirror of deleteBookmark. On success the save flag becomes true, the icon is set, and the
     * animation is played with true.
     */
    private void bookmark() {
        Look currentLook = model.getLookDetails();
        if (currentLook != null) {
            model.bookmarkApi(currentLook, new OnBookmarkFinished() {
                @Override
                public void onBookmarkResponseSuccess() {

                    currentLook.setIsSave(true);
                    model.saveLookDetails(currentLook);
                    model.setFeedBookmark(model.getLookDetails(), true);

                    if (view !=null){
                        view.setBookmarkImage(true);
                        view.animate("bookmark", true);
                    }
                }

                @Override
                public void onBookmarkResponseError(String mess) {
                    if (view !=null){
                        view.showError(mess);
                    }
                }

                @Override
                public void onBookmarkLookFailure(String mess) {
                    if (view !=null){
                        view.showError(mess);
                    }
                }
            });
        }
    }

    /**
     * Sends the unlike request. On success it clears the like flag, saves the look, then reads it
     * back for setFeedLike and plays the like animation with false.
     */
    private void deleteLike() {
        Look currentLook = model.getLookDetails();
        if (currentLook != null) {
            model.deleteLikeApi(currentLook, new OnDisLikeFinished() {
                @Override
                public void onDisLikeResponseSuccess() {

                    currentLook.setIsLike(false);
                    model.saveLookDetails(currentLook);
                    model.setFeedLike(model.getLookDetails(), false);

                    if (view !=null){
                        view.setLikeImage(false);
                        view.animate("like", false);
                    }
                }

                @Override
                public void onDisLikeResponseError(String mess) {
                    if (view !=null){
                        view.showError(mess);
                    }
                }

                @Override
                public void onDisLikeLookFailure(String mess) {
                    if (view !=null){
                        view.showError(mess);
                    }
                }
            });
        }
    }

    /**
     * Mirror of deleteLike. On success the like flag becomes true and the like animation is played
     * with true.
     */
    private void like() {
        Look currentLook = model.getLookDetails();
        if (currentLook != null) {
            model.likeApi(currentLook, new OnLikeFinished() {
                @Override
                public void onLikeResponseSuccess() {

                    currentLook.setIsLike(true);
                    model.saveLookDetails(currentLook);
                    model.setFeedLike(model.getLookDetails(), true);

                    if (view !=null){
                        view.setLikeImage(true);
                        view.animate("like", true);
                    }
                }

                @Override
                public void onLikeResponseError(String mess) {
                    if (view !=null){
                        view.showError(mess);
                    }
                }

                @Override
                public void onLikeLookFailure(String mess) {
                    if (view !=null){
                        view.showError(mess);
                    }
                }
            });
        }
    }

    /**
     * The model reports a delete in one of three ways: success, a server reply it does not accept
     * (with the response message), or a failed call (with the throwable's text).
     */
    interface OnDeleteLookFinished {
        void onDeleteLookResponseSuccess();
        void onDeleteLookResponseError(String message);
        void onDeleteLookFailure(String message);
    }

    /**
     * The bookmark, unbookmark, like and unlike callbacks below repeat the same three-way split of
     * success, rejected reply and failed call.
     */
    interface OnBookmarkFinished {
        void onBookmarkResponseSuccess();
        void onBookmarkResponseError(String message);
        void onBookmarkLookFailure(String message);
    }

    interface OnDeleteBookmarkFinished {
        void onDeleteBookmarkResponseSuccess();
        void onDeleteBookmarkResponseError(String message);
        void onDeleteBookmarkLookFailure(String message);
    }
    interface OnLikeFinished {
        void onLikeResponseSuccess();
        void onLikeResponseError(String message);
        void onLikeLookFailure(String message);
    }

    interface OnDisLikeFinished {
        void onDisLikeResponseSuccess();
        void onDisLikeResponseError(String message);
        void onDisLikeLookFailure(String message);
    }

}
