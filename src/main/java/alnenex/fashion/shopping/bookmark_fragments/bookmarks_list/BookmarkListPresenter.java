/*
 * Drives the bookmark list screen for one of two kinds, looks (type 0) or goods (type 1), chosen
 * by the type stored in the model. setupView shows the model's cached list when it holds items, a
 * placeholder with an inline bookmark icon when that list is empty, and otherwise shows progress
 * and fetches through the model. The listener callbacks group the fetched items into dated
 * sections, save them to the model and then update the view. setView must run first, since every
 * other step checks the view before doing anything.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_list;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.feed_models.Good;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.responds.SavedGoodsRespond;
import alnenex.fashion.shopping.responds.SavedLooksRespond;
import alnenex.fashion.shopping.root.App;

public class BookmarkListPresenter implements BookmarkListMVP.Presenter {

    /**
     * Source of the type, user id, cached lists, update flags and saved scroll positions; set once
     * at construction.
     */
    BookmarkListMVP.Model model;
    /**
     * Null until setView is called; every UI step checks it, so a fetch that completes with no
     * view still saves its list to the model.
     */
    BookmarkListMVP.View view;

    public BookmarkListPresenter(BookmarkListMVP.Model model) {
        this.model = model;
    }

    @Override
    public void setView(BookmarkListMVP.View view) {
        this.view = view;
    }

    @Override
    public void setupView() {
        // With no view attached nothing happens, not even a fetch.
        if (view != null) {
            view.showProgress(false);

            // A null cached list means nothing has been loaded yet, so it is fetched. A non-null
            // empty list shows the placeholder without a new request. Type values other than 0 and
            // 1 match neither branch.
            if (model.getType() == 0) {
                view.setupLooksAdapter();
                if (model.getLooksList() != null) {
                    if (model.getLooksList().size() > 0) {
                        view.presentLooksAdapter(model.getLooksList());
                        view.showList();
                    } else {
                        view.showVoid(getSpannable());
                    }
                } else {
                    view.showProgress(true);
                    getLooksFromNet();
                }
            }

            if (model.getType() == 1) {
                view.setupGoodsAdapter();
                if (model.getGoodsList() != null) {
                    if (model.getGoodsList().size() > 0) {
                        view.presentGoodsAdapter(model.getGoodsList());
                        view.showList();
                    } else {
                        view.showVoid(getSpannable());
                    }
                } else {
                    view.showProgress(true);
                    getGoodsFromNet();
                }
            }
        }
    }

    @Override
    public void restoreAdapterState() {
        if (view != null) {
            // The model's saved position is passed on unchanged; the view treats -1 as nothing to
            // restore.
            if (model.getType() == 0) {
                view.restoreLookAdapter(model.restoreLookState());
            }
            if (model.getType() == 1) {
                view.restoreGoodAdapter(model.restoreGoodState());
            }
        }
    }

    @Override
    public void saveType(int type) {
        model.saveType(type);
    }

    private void getLooksFromNet() {
        model.getLooksListNet(model.getUserId(), new OnGetLookFinishedListener() {
            @Override
            public void onGetLookResponseSuccess(SavedLooksRespond list) {
                // The model is written before the view check, and the list then shown is read back
                // from the model rather than taken from the response.
                model.saveLooksList(sortLooksAndAddSections(list.getProfileSavedLooks()));
                model.setIsLookBookUpdate(false);
                if (view != null) {
                    view.showProgress(false);
                    if (model.getLooksList() != null && model.getLooksList().size() > 0) {
                        view.presentLooksAdapter(model.getLooksList());
                        view.showList();
                    } else {
                        view.showVoid(getSpannable());
                    }
                }
            }

            @Override
            public void onGetLookResponseError(String error) {
                // A response error and a failure are handled the same way: hide progress and show
                // the message.
                if (view != null) {
                    view.showProgress(false);
                    view.showError(error);
                }
            }

            @Override
            public void onGetLookFailure(String error) {
                if (view != null) {
                    view.showProgress(false);
                    view.showError(error);
                }
            }
        });
    }

    private void getGoodsFromNet() {
        model.getGoodsListNet(model.getUserId(), new OnGetGoodFinishedListener() {
            @Override
            public void onGetGoodResponseSuccess(SavedGoodsRespond list) {
                model.saveGoodsList(sortGoodsAndAddSections(list.getProfileSavedGoods()));
                model.setIsGoodBookUpdate(false);

                if (view != null) {
                    view.showProgress(false);
                    if (model.getGoodsList() != null && model.getGoodsList().size() > 0) {
                        view.presentGoodsAdapter(model.getGoodsList());
                        view.showList();
                    } else {
                        view.showVoid(getSpannable());
                    }
                }
            }

            @Override
            public void onGetGoodResponseError(String error) {
                if (view != null) {
                    view.showProgress(false);
                    view.showError(error);
                }
            }

            @Override
            public void onGetGoodFailure(String error) {
                if (view != null) {
                    view.showProgress(false);
                    view.showError(error);
                }
            }
        });
    }

    /**
     * Callback contract for the model's look request, with one method for each of three outcomes:
     * success with the parsed body, an error response, or a failure with a message.
     */
    interface OnGetLookFinishedListener {
        void onGetLookResponseSuccess(SavedLooksRespond list);

        void onGetLookResponseError(String error);

        void onGetLookFailure(String cause);
    }

    interface OnGetGoodFinishedListener {
        void onGetGoodResponseSuccess(SavedGoodsRespond list);

        void onGetGoodResponseError(String error);

        void onGetGoodFailure(String cause);
    }

    /**
     * Walks the list once in its given order and inserts a header Look before each run of items
     * that share the first ten characters of their bookmark date; it groups but does not reorder.
     * With prefixes A, A, B the result is header A, item, item, header B, item, and a prefix that
     * reappears after another gets a second header. Each bookmark date needs at least ten
     * characters or substring throws; an empty input gives an empty list.
     */
    private List<Look> sortLooksAndAddSections(List<Look> itemList) {
        List<Look> tempList = new ArrayList<>();
        String header = "";
        for (int i = 0; i < itemList.size(); i++) {
            String date = itemList.get(i).getBookmarkDate().substring(0, 10);
            if (!header.equals(date)) {
                Look section = new Look();
                section.setHeader(true);
                section.setDate(date);
                tempList.add(section);
                header = date;
            }
            tempList.add(itemList.get(i));
        }
        return tempList;
    }

    /**
     * Same grouping as for looks, but the header Good carries its prefix in the bookmark date
     * field instead of a separate date field.
     */
    private List<Good> sortGoodsAndAddSections(List<Good> itemList) {
        List<Good> tempList = new ArrayList<>();
        String header = "";
        for (int i = 0; i < itemList.size(); i++) {
            String date = itemList.get(i).getBookmarkDate().substring(0, 10);
            if (!header.equals(date)) {
                Good section = new Good();
                section.setHeader(true);
                section.setBookmarkDate(date);
                tempList.add(section);
                header = date;
            }
            tempList.add(itemList.get(i));
        }
        return tempList;
    }

    /**
     * Builds the placeholder subtitle for the current type and puts the bookmark drawable, 60 by
     * 60 pixels and baseline-aligned, over the three characters of the "*1*" marker. Any exception
     * while building is logged and null is returned, for example when the marker is missing and
     * the position is -1, or when a type other than 0 or 1 leaves text null.
     */
    private SpannableString getSpannable() {

        String text = null;
        if (model.getType() == 0) {
            text = App.getInstance().getResources().getString(R.string.common_placeholders_favorite_looks_empty_subtitle);
        }
        if (model.getType() == 1) {
            text = App.getInstance().getResources().getString(R.string.common_placeholders_favorite_goods_empty_subtitle);
        }
        SpannableString stringSp = null;
        try {
            Drawable bookmarkIcon;
            int position = text.indexOf("*1*");
            Log.d("position", "" + position);
            bookmarkIcon = App.getInstance().getResources().getDrawable(R.drawable.ic_my_bookmarks_tab_hd);
            bookmarkIcon.setBounds(0, 0, 60, 60);

            stringSp = new SpannableString(text);
            stringSp.setSpan(new ImageSpan(bookmarkIcon, ImageSpan.ALIGN_BASELINE), position, position + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        } catch (Exception e) {
            Log.e("SpannableString", e.toString());
        }
        return stringSp;
    }
}
