/*
 * Drives the profile screen. It reads the cached profile and looks from the model, fetches from
 * the network when nothing is cached, stores fresh results back in the model, and then pushes them
 * into the view. The view is attached with setView, and each view call is guarded by a null check,
 * so a callback that returns while no view is set only updates the model. A user id of 0 gets the
 * guest panel and starts no requests.
 */
package alnenex.fashion.shopping.profile_fragments.profile;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.register_models.Profile;
import alnenex.fashion.shopping.responds.MyLooksRespondModel;
import alnenex.fashion.shopping.root.App;

public class ProfileFragmentPresenter implements ProfileMVP.Presenter {


    /**
     * Set by setView and never cleared in this class, so it holds the last view that registered.
     */
    ProfileMVP.View view;
    ProfileMVP.Model model;

    public ProfileFragmentPresenter(ProfileMVP.Model model) {
        this.model = model;
    }

    @Override
    public void setView(ProfileMVP.View view) {
        this.view = view;
    }

    @Override
    public int getUserId() {
        return model.getUserId();
    }

    @Override
    public void setupView() {
        if (view != null) {
            if (model.getUserId() != 0) {

                // setupAdapter runs before the loads, so pull-to-refresh is wired even when the
                // data comes from cache. The looks and then the profile are each shown from cache
                // or fetched.
                view.showProgress(false);
                view.showPage();
                view.setupAdapter();
                getCurrentMyLooks();
                getCurrentProfile();

            } else {
                view.showForGuest();
            }
        }

    }

    @Override
    public void getCurrentMyLooks() {
        if (view != null) {
            MyLooksRespondModel feed = model.getMyLooks();

            // On a cache hit, a non-empty list builds the grid, an empty list shows the
            // placeholder, and a null list shows nothing. Only a missing feed triggers a fetch.
            if (feed != null) {
                if (feed.getLooks() != null) {
                    if (feed.getLooks().size() > 0) {
                        view.presentAdapter(feed, model.getUserId());
                    } else {
                        view.presentVoid(getSpannable());

                    }
                }

            } else {
                getNewMyLooks();
            }
        }
    }

    @Override
    public void getNewMyLooks() {
        if (view != null) {
            view.showSwipeProgress(true);
            model.getNewMyLooks(new OnMyLooksFinishedListener() {
                @Override
                public void onMyLooksResponseSuccess(MyLooksRespondModel feed) {
                    // Saved before the view check, so the result is kept even with no view
                    // attached. The view then reads it back from the model instead of using feed
                    // directly.
                    model.saveMyLooks(feed);
                    if (view != null) {
                        view.showSwipeProgress(false);
                        MyLooksRespondModel looks = model.getMyLooks();
                        if (looks.getLooks() != null) {
                            if (looks.getLooks().size() > 0) {
                                view.presentAdapter(looks, model.getUserId());
                            } else {
                                view.presentVoid(getSpannable());

                            }

                        }

                    }
                }

                @Override
                public void onMyLooksResponseError(String error) {
                    if (view != null) {
                        view.showSwipeProgress(false);
                        view.showError(error);
                    }

                }

                @Override
                public void onMyLooksFailure(String error) {
                    if (view != null) {
                        view.showSwipeProgress(false);
                        view.showError(error);
                    }

                }
            });
        }
    }

    @Override
    public void getCurrentProfile() {

        Profile profile = model.getProfile();
        if (profile != null) {
            presentView(profile);
            // The flag is cleared after both requests have started, so the forced refresh happens
            // once per change.
            if (App.isProfileUpdate) { //обновление профиля после его изменения
                getNewMyLooks();
                getNewProfile();
                App.isProfileUpdate = false;
            }
        } else {
            getNewProfile();
        }
    }

    @Override
    public void getNewProfile() {
        if (view != null) {
            view.showProgress(true);
            model.getNewProfile(new OnGetProfileFinishedListener() {
                @Override
                public void onProfileResponseSuccess(Profile profile) {
                    model.saveProfile(profile);
                    if (view != null) {
                        view.showProgress(false);
                        presentView(model.getProfile());
                    }
                }

                @Override
                public void onProfileResponseError(String error) {
                    if (view != null) {
                        view.showProgress(false);
                        view.showError(error);
                    }

                }

                @Override
                public void onProfileFailure(String error) {
                    if (view != null) {
                        view.showProgress(false);
                        view.showError(error);
                    }
                }
            });
        }
    }

    /**
     * Each field is applied only when it is non-null, so a partial profile leaves the other
     * widgets as they were.
     */
    private void presentView(Profile profile) {
        if (view != null) {
            if (profile.getAvatar() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.setTransitionName(profile.getAvatar());
                }
                view.showAvatar(profile.getAvatar());
            }
            if (profile.getCountLikes() != null) {
                view.setLikesCount(profile.getCountLikes());
            }
            if (profile.getCountLooks() != null) {
                view.setLooksCount(profile.getCountLooks());

            }

            if (profile.getName() != null) {
                view.setName(profile.getName());
            }
        }
    }

    /**
     * Builds the empty-list subtitle by laying two 60x60 icons over the *1* and *2* markers in the
     * string resource. If a marker is missing, indexOf gives -1, setSpan throws, and the catch
     * logs the error and returns null.
     */
    private SpannableString getSpannable() {
        SpannableString stringSp = null;
        try {
            String text = App.getInstance().getResources().getString(R.string.common_placeholders_profile_looks_empty_subtitle);

            // Get the start index of the first icon placeholder
            int firstIconStart = text.indexOf("*1*");

            // Get the start index of the second icon placeholder
            int secondIconStart = text.indexOf("*2*");

            Drawable addButtonIcon = App.getInstance().getResources().getDrawable(R.drawable.ic_my_add_button_hd);
            // An ImageSpan draws its Drawable within these bounds, given in pixels.
            addButtonIcon.setBounds(0, 0, 60, 60);

            Drawable photoTabIcon = App.getInstance().getResources().getDrawable(R.drawable.ic_my_create_photo_tab_hd);
            photoTabIcon.setBounds(0, 0, 60, 60);


            // Initialize a new spannablestring object
            stringSp = new SpannableString(App.getInstance().getResources().getString(R.string.common_placeholders_profile_looks_empty_subtitle));

            // Replace each 3-character placeholder with its icon
            stringSp.setSpan(new ImageSpan(addButtonIcon, ImageSpan.ALIGN_BASELINE), firstIconStart, firstIconStart + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringSp.setSpan(new ImageSpan(photoTabIcon, ImageSpan.ALIGN_BASELINE), secondIconStart, secondIconStart + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
            Log.e("SpannableString", e.toString());
        }
        return stringSp;
    }

    @Override
    public void notifyAdapter() {
        if (view != null) {
            view.notifyAdapter();
        }
    }

    @Override
    public void deleteLook(int id) {
        // Deletes through the model, then asks the view to rebind every item; the view's
        // notifyAdapter needs a grid already built by presentAdapter.
        model.deleteLook(id);
        if (view != null) {
            view.notifyAdapter();

        }
    }

    @Override
    public void showTapBar(boolean show) {
        if (view != null) {
            view.showTapBar(show);
        }
    }

    @Override
    public void restoreAdapterState() {
        // Nothing happens when no state was saved.
        Parcelable state = model.restoreStateModel();
        if (state != null) {
            if (view != null) {
                view.adapterToState(state);
            }
        }
    }

    @Override
    public void saveAdapterState(Parcelable state) {
        model.saveStateModel(state);
    }

    /**
     * Callbacks the model uses for the two requests. Success carries the parsed data, Error
     * carries an unsuccessful response's message, and Failure carries the thrown exception's text.
     */
    interface OnMyLooksFinishedListener {
        void onMyLooksResponseSuccess(MyLooksRespondModel feed);

        void onMyLooksResponseError(String error);

        void onMyLooksFailure(String error);
    }

    interface OnGetProfileFinishedListener {
        void onProfileResponseSuccess(Profile profile);

        void onProfileResponseError(String error);

        void onProfileFailure(String error);
    }
}
