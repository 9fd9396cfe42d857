/*
 * Drives a single product screen: it reads the current Good from the model and pushes its images,
 * price, description, vendor and saved state to the view. It also turns the bookmark on or off
 * through the model's network calls. The view is attached later through setView, and every view
 * call is guarded by a null check, so results that arrive while no view is set change only the
 * model. A successful bookmark change flips the Good's saved flag, stores the Good back in the
 * model and updates the similar map for the current segment before the icon is refreshed.
 * goToWebView first logs whether the current segment belongs to the global feed model, then opens
 * the product.
 */
package alnenex.fashion.shopping.feed_fragments.similar;

import android.util.Log;

import java.util.ArrayList;

import alnenex.fashion.shopping.feed_models.Good;
import alnenex.fashion.shopping.root.App;

public class SimilarPresenter implements SimilarMVP.Presenter {
    /**
     * Null until setView is called; every method checks it before touching the screen.
     */
    private SimilarMVP.View view;
    private SimilarMVP.Model model;

    /**
     * Only the model is supplied here; nothing reaches the screen until a view is attached with
     * setView.
     */
    SimilarPresenter(SimilarMVP.Model model) {
        this.model = model;

    }

    @Override
    public void setView(SimilarMVP.View view) {
        this.view = view;
    }

    @Override
    public void prepareView() {
        if (view != null)
            view.prepareView();
    }

    @Override
    public void presentView() {
        if (view != null) {
            // A null Good leaves the screen untouched, including the bookmark icon.
            Good good = model.getGood();
            if (good != null) {
                if (good.getImages() != null) {

                    // Transition names are set only when the first image and its URL are both
                    // non-null. For a first URL "a.jpg" the pager is named "a.jpg" and the card
                    // "cva.jpg", so both shared elements match the screen that opened this one.
                    if (good.getImages().size() > 0 && good.getImages().get(0) != null && good.getImages().get(0).getImageUrl() != null) {
                        // Transition names exist only from API 21 (Lollipop) on, so older devices
                        // skip this step.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            view.setTransitionNamePager(good.getImages().get(0).getImageUrl());
                            view.setTransitionNameCv("cv" + good.getImages().get(0).getImageUrl());
                        }

                    }

                    if (good.getImages().size() > 0) {
                        // A null entry in the image list throws inside the loop; the exception is
                        // logged and the pager is not set up. Null URLs on non-null entries are
                        // added to the list as they are.
                        try {
                            ArrayList<String> urlList = new ArrayList<>();
                            for (int i = 0; i < good.getImages().size(); i++) {
                                urlList.add(good.getImages().get(i).getImageUrl());
                            }
                            view.setupPager(urlList);
                        } catch (Exception e) {
                            Log.e("good.getPicture()", e.toString());
                        }
                    }
                }
                if (good.getPrice() != null) {
                    // The price is turned into text and the currency is appended after a space
                    // when it is present, e.g. 49.9 with "USD" gives "49.9 USD", and without a
                    // currency just "49.9".
                    String text = String.valueOf(good.getPrice());
                    if (good.getCurrencyid() != null)
                        text = text + " " + good.getCurrencyid();

                    view.setPrice(text);
                }
                if (good.getDescription() != null)
                    view.setDescription(good.getDescription());
                if (good.getVendor() != null)
                    view.setToolbarText(good.getVendor());
                // A null saved flag is shown the same way as false: the bookmark image is set to
                // not-saved.
                if (good.getIsSave() != null) {
                    if (good.getIsSave()) {
                        view.setBookmarkImage(true);
                    } else
                        view.setBookmarkImage(false);
                } else
                    view.setBookmarkImage(false);
            }
        }
    }

    @Override
    public void startBookmark() {
        final Good good = model.getGood();
        if (view != null) {
            // A user id of 0 skips both network calls and only plays the not-saved animation.
            if (model.getUserId() != 0) {
                // The current saved flag picks the direction of the toggle: a saved Good is
                // removed, anything else (false or null) is added.
                if (good.getIsSave() != null && good.getIsSave()) {
                    deleteBookmark();
                } else
                    bookmark();
            } else
                view.animate(false);
        }

    }

    @Override
    public void goToWebView() {
        if (view != null) {
            view.logEvent(checkIfFromFeed());
            view.goToWebView(model.getGood());
        }
    }

    /**
     * Returns true only when the segment id is not -1 and some look in App.feedModel holds a
     * segment with the same id. For -1 the loops are skipped and the result is false.
     */
    private boolean checkIfFromFeed() {
        if (model.getSegmentID() != -1) {
            for (int i = 0; i < App.feedModel.getLooks().size(); i++) {
                for (int y = 0; y < App.feedModel.getLooks().get(i).getSegments().size(); y++) {
                    if (App.feedModel.getLooks().get(i).getSegments().get(y).getId().equals(model.getSegmentID())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void saveGood(Good good) {
        model.saveGood(good);
    }

    @Override
    public void saveSegmentId(int segmentId) {
        model.saveSegmentId(segmentId);
    }

    /**
     * Asks the model to remove the bookmark. The local state changes only in the success callback,
     * so a failed request leaves the Good marked as saved.
     */
    private void deleteBookmark() {
        final Good good = model.getGood();
        if (good != null) {
            model.deleteBookmarkApi(good, new OnDeleteBookmarkFinished() {
                @Override
                public void onDeleteBookmarkResponseSuccess() {
                    good.setIsSave(false);
                    // The updated Good is written back before the similar map is changed, so both
                    // stores agree on the new flag.
                    model.saveGood(good);
                    model.updateSimilarMap(model.getGood(), model.getSegmentID(), false);
                    if (view != null) {
                        view.setBookmarkImage(false);
                        view.animate(false);
                    }
                }

                @Override
                public void onDeleteBookmarkResponseError(String er) {
                    // Both error callbacks only show the message; the saved flag and the icon stay
                    // as they were.
                    if (view != null)
                        view.showError(er);
                }

                @Override
                public void onDeleteBookmarkFailure(String er) {
                    if (view != null)
                        view.showError(er);
                }
            });
        }
    }


    /**
     * Mirrors deleteBookmark: on success it sets the flag to true, stores the Good, updates the
     * similar map and plays the saved animation.
     */
    private void bookmark() {
        final Good good = model.getGood();
        if (good != null) {
            model.bookmarkApi(good, new OnBookmarkFinished() {
                @Override
                public void onBookmarkResponseSuccess() {
                    good.setIsSave(true);
                    model.saveGood(good);
                    model.updateSimilarMap(model.getGood(), model.getSegmentID(), true);
                    if (view != null) {
                        view.setBookmarkImage(true);
                        view.animate(true);
                    }
                }

                @Override
                public void onBookmarkResponseError(String er) {
                    if (view != null)
                        view.showError(er);
                }

                @Override
                public void onBookmarkFailure(String er) {
                    if (view != null)
                        view.showError(er);
                }
            });
        }
    }

    /**
     * The model reports one of three outcomes. The presenter handles both error kinds the same
     * way, by showing the given text.
     */
    interface OnBookmarkFinished {
        void onBookmarkResponseSuccess();

        void onBookmarkResponseError(String error);

        void onBookmarkFailure(String error);
    }

    /**
     * Same three outcomes as OnBookmarkFinished, used when a bookmark is removed.
     */
    interface OnDeleteBookmarkFinished {
        void onDeleteBookmarkResponseSuccess();

        void onDeleteBookmarkResponseError(String error);

        void onDeleteBookmarkFailure(String error);
    }
}
