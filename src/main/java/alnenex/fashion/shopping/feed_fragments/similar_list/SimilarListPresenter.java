/*
 * Drives the similar-goods list screen: it reads the current segment id, cached list, cover image
 * and gender from the model and tells the view what to show, fetching from the network when
 * nothing is cached for the segment. setView must be called before setupView for anything to
 * appear, and the view may be null, so every view call is guarded. setupView and the network
 * success callbacks both filter the cached goods down to the chosen gender plus unisex items and
 * hand that filtered copy to the adapter. setCurrentGender re-runs setupView over the cached list.
 */
package alnenex.fashion.shopping.feed_fragments.similar_list;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import alnenex.fashion.shopping.feed_models.Good;
import alnenex.fashion.shopping.responds.SimilarRespond;

public class SimilarListPresenter implements SimilarListMVP.Presenter {

    /**
     * Null until setView is called, and it can be set back to null through setView; checked before
     * each use.
     */
    SimilarListMVP.View view;
    SimilarListMVP.Model model;

    public SimilarListPresenter(SimilarListMVP.Model model) {
        this.model = model;
    }

    @Override
    public void setView(SimilarListMVP.View view) {
        this.view = view;
    }

    @Override
    public void setupView() {
        // Without a view nothing happens, not even a fetch.
        if (view != null) {
            view.prepareView();
            int id = model.getSegmentId();
            // -1 means no segment is chosen; the view is prepared but otherwise left untouched.
            if (id != -1) {

                if (model.getImageUrl() != null) {
                    view.showImage(model.getImageUrl());
                }

                // A cached list for this segment is shown directly; only a missing one shows
                // progress and triggers getNewSimilar.
                if (model.getSimilarList(id) != null) {


                    if (model.getSimilarList(id).getGoods() != null) {
                        if (model.getSimilarList(id).getGoods() != null) {


                            // An empty goods list shows the empty-state view and hides the list.
                            if (model.getSimilarList(id).getGoods().size() > 0) {

                                String gender;
                                // A gender picked on this screen takes precedence over the user's
                                // profile gender.
                                if (model.getCurrentGender() != null) {
                                    gender = model.getCurrentGender();
                                } else {
                                    gender = model.getUserGender();
                                }

                                SimilarRespond genderList = new SimilarRespond();
                                List<Good> listOfGoods = new ArrayList<Good>();
                                genderList.setGoods(listOfGoods);

                                // keep goods for the selected gender plus unisex ones
                                for (int i = 0; i < model.getSimilarList(id).getGoods().size(); i++) {
                                    // Matching uses equals, so it is exact and case-sensitive; for
                                    // gender "female" and items with getItemSex() values "female",
                                    // "male" and "unisex", the copy keeps the first and third.
                                    if (model.getSimilarList(id).getGoods().get(i).getItemSex().equals(gender) || model.getSimilarList(id).getGoods().get(i).getItemSex().equals("unisex")) {
                                        genderList.getGoods().add(model.getSimilarList(id).getGoods().get(i));
                                    }
                                }

                                // The adapter gets the filtered copy, not the cached
                                // SimilarRespond, so the cache keeps goods of every gender.
                                view.presentAdapter(genderList, model.getUserId(), model.getSegmentId());

                                view.hideImage();
                                view.showList(true);
                                // showVoid(false) comes first, then true if the filter kept
                                // nothing: when every item is of the other gender, the empty list
                                // is shown together with the empty-state view.
                                view.showVoid(false);

                                if (genderList.getGoods().size() == 0) {
                                    view.showVoid(true);
                                }

                                view.showWhichButton(gender);
                                // Restores the state saved under the current gender only after the
                                // new adapter is in place; the network callbacks below do not
                                // restore it.
                                restoreAdapterState();
                            } else {
                                view.showVoid(true);
                                view.showList(false);
                            }


                        }



                    }
                } else {
                    // Progress stays visible until one of getNewSimilar's callbacks turns it off.
                    view.showProgress(true);
                    getNewSimilar();
                }
            }
        }

    }

    @Override
    public void saveSegmentId(int segmentId) {
        model.saveSegmentId(segmentId);
    }

    @Override
    public void saveImageUrl(String url) {
        model.saveImageUrl(url);
    }

    @Override
    public void showProgress(boolean status) {
        if (view != null) {
            view.showProgress(status);
        }
    }


    @Override
    public void restoreAdapterState() {
        Parcelable adapterState = model.restoreAdapterState();
        // Nothing is restored when no state has been saved for the current gender.
        if (adapterState != null && view != null) view.restoreState(adapterState);
    }

    @Override
    public void saveAdapterState(Parcelable adapterState) {
        // The model stores this under the current gender.
        model.saveAdapterState(adapterState);
    }

    @Override
    public void notifyAdapter() {
        if (view != null) {
            view.notifyAdapter();
        }
    }

    @Override
    public void getNewSimilar() {
        // Captured before the request so the callbacks know which segment the response belongs to,
        // even if the current segment changes while the request is in flight.
        final int segmentId = model.getSegmentId();
        // A user id of 0 selects the request without an owner id; any other value is sent as the
        // owner id.
        if (model.getUserId() == 0) {
            model.getSimilarFromNet(segmentId, new OnGetSimilarFinishedListener() {
                @Override
                public void onGetSimilarResponseSuccess(SimilarRespond similarRespond) {

                    // The result belongs to the segment it was asked for, and is shown only while
                    // that segment is still the current one.
                    if (segmentId != -1) {

                        // Cached before the view check, so a response that arrives with no view
                        // attached, or after the segment changed, is still kept for the next
                        // setupView.
                        model.saveSimilarList(segmentId, similarRespond);

                        if (view != null) {

                            view.showProgress(false);

                            // Draws only when the response's segment is still the current one;
                            // otherwise the response is only cached.
                            if (model.getSimilarList(segmentId) != null && segmentId == model.getSegmentId()) {

                                if (model.getSimilarList(segmentId).getGoods() != null) {

                                    if (model.getSimilarList(segmentId).getGoods().size() > 0) {

                                        String gender;
                                        if (model.getCurrentGender() != null) {
                                            gender = model.getCurrentGender();
                                        } else {
                                            gender = model.getUserGender();
                                        }

                                        SimilarRespond genderList = new SimilarRespond();
                                        List<Good> listOfGoods = new ArrayList<Good>();
                                        genderList.setGoods(listOfGoods);

                                        for (int i = 0; i < model.getSimilarList(segmentId).getGoods().size(); i++) {
                                            if (model.getSimilarList(segmentId).getGoods().get(i).getItemSex().equals(gender) || model.getSimilarList(segmentId).getGoods().get(i).getItemSex().equals("unisex")) {
                                                genderList.getGoods().add(model.getSimilarList(segmentId).getGoods().get(i));
                                            }
                                        }

                                        view.presentAdapter(genderList, model.getUserId(), model.getSegmentId());

                                        view.hideImage();
                                        view.showList(true);
                                        view.showVoid(false);

                                        if (genderList.getGoods().size() == 0) {
                                            view.showVoid(true);
                                        }

                                        view.showWhichButton(gender);

                                    } else {
                                        view.showVoid(true);
                                        view.showList(false);
                                     }

                                }

                            }
                        }
                    }
                }

                @Override
                public void onGetSimilarResponseError(String error) {
                    if (view != null) {
                        view.showProgress(false);
                        view.showError(error);
                    }
                }

                @Override
                public void onGetSimilarFailure(String error) {
                    if (view != null) {
                        view.showProgress(false);
                        view.showError(error);
                    }
                }
            });
        } else {

            // Same handling as the branch above, with the user id passed as the owner id.
            model.getSimilarFromNet(segmentId, model.getUserId(), new OnGetSimilarFinishedListener() {
                @Override
                public void onGetSimilarResponseSuccess(SimilarRespond similarRespond) {



                    if (segmentId != -1) {

                        model.saveSimilarList(segmentId, similarRespond);

                        if (view != null) {

                            view.showProgress(false);

                            // Folds the null checks and the current-segment check into one
                            // condition; the rest matches the other branch.
                            if (model.getSimilarList(segmentId) != null && model.getSimilarList(segmentId).getGoods() != null && segmentId == model.getSegmentId()) {

                                if (model.getSimilarList(segmentId).getGoods().size() > 0) {

                                    String gender;
                                    if (model.getCurrentGender() != null) {
                                        gender = model.getCurrentGender();
                                    } else {
                                        gender = model.getUserGender();
                                    }

                                    SimilarRespond genderList = new SimilarRespond();
                                    List<Good> listOfGoods = new ArrayList<Good>();
                                    genderList.setGoods(listOfGoods);

                                    for (int i = 0; i < model.getSimilarList(segmentId).getGoods().size(); i++) {
                                        if (model.getSimilarList(segmentId).getGoods().get(i).getItemSex().equals(gender) || model.getSimilarList(segmentId).getGoods().get(i).getItemSex().equals("unisex")) {
                                            genderList.getGoods().add(model.getSimilarList(segmentId).getGoods().get(i));
                                        }
                                    }

                                    view.presentAdapter(genderList, model.getUserId(), model.getSegmentId());

                                    view.hideImage();
                                    view.showList(true);
                                    view.showVoid(false);

                                    if (genderList.getGoods().size() == 0) {
                                        view.showVoid(true);
                                    }

                                    view.showWhichButton(gender);

                                } else {
                                    view.showVoid(true);
                                    view.showList(false);
                                }

                            }
                        }
                    }
                }

                @Override
                public void onGetSimilarResponseError(String error) {
                    if (view != null) {
                        view.showProgress(false);
                        view.showError(error);
                    }
                }

                @Override
                public void onGetSimilarFailure(String error) {
                    if (view != null) {
                        view.showProgress(false);
                        view.showError(error);
                    }
                }
            });
        }
    }

    @Override
    public void setCurrentGender(String gender) {
        // Choosing the gender that is already shown only scrolls the list back to the start.
        if (model.getCurrentGender() != null && model.getCurrentGender().equals(gender)) {
            if (view != null) {
                view.scrollToStart();
            }
        } else {
            // A new gender, or the first one when none was set, is stored, and setupView filters
            // the cached list again and restores whatever state was saved for that gender.
            model.setCurrentGender(gender);
            setupView();
        }
    }

    /**
     * Callback contract between the model's network calls and this presenter; the model calls one
     * of these per request.
     */
    interface OnGetSimilarFinishedListener {
        void onGetSimilarResponseSuccess(SimilarRespond similarRespond);

        void onGetSimilarResponseError(String error);

        void onGetSimilarFailure(String error);
    }
}
