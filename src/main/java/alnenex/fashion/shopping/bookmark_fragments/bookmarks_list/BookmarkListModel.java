/*
 * Implements the bookmark list model by forwarding storage, type, user id, restore state and
 * update flags to a BookmarkListRepo, and by fetching saved looks and goods through
 * App.getMyApi(). Each fetch is queued and reports to a presenter listener. A successful answer
 * passes the parsed body, a non-success HTTP answer passes the status message, and a transport
 * failure passes the exception text. The fetch methods never write to the repo; saving a result is
 * left to saveLooksList and saveGoodsList.
 */
package alnenex.fashion.shopping.bookmark_fragments.bookmarks_list;

import java.util.List;

import alnenex.fashion.shopping.feed_models.Good;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.responds.SavedGoodsRespond;
import alnenex.fashion.shopping.responds.SavedLooksRespond;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Response;

public class BookmarkListModel implements BookmarkListMVP.Model {


    /**
     * Backing store given to the constructor; every method except the two fetches reads or writes
     * it directly.
     */
    BookmarkListRepo repo;

    public BookmarkListModel(BookmarkListRepo memorySaver) {
        this.repo = memorySaver;
    }

    @Override
    public void saveType(int type) {
        repo.saveType(type);
    }

    @Override
    public int getType() {
        return repo.getType();
    }

    @Override
    public void saveLooksList(List<Look> profileSavedLooks) {
        repo.saveLooksList(profileSavedLooks);
    }

    @Override
    public void saveGoodsList(List<Good> profileSavedGoods) {
        repo.saveGoodsList(profileSavedGoods);
    }

    @Override
    public List<Look> getLooksList() {
        return repo.getLooksList();
    }

    @Override
    public List<Good> getGoodsList() {
        return repo.getGoodsList();
    }

    @Override
    public void getLooksListNet(int userId, final BookmarkListPresenter.OnGetLookFinishedListener onGetLookFinishedListener) {
        // Queues the request and returns at once. Retrofit calls exactly one of onResponse or
        // onFailure per request, so exactly one listener method runs, on Android's main thread by
        // Retrofit's default.
        App.getMyApi().getSavedLooks(userId).enqueue(new retrofit2.Callback<SavedLooksRespond>() {
            @Override
            public void onResponse(Call<SavedLooksRespond> call, Response<SavedLooksRespond> response) {
                // isSuccessful covers only 2xx codes; any other code passes response.message(),
                // e.g. the reason phrase of a 404.
                if (response.isSuccessful()) {
                    onGetLookFinishedListener.onGetLookResponseSuccess(response.body());
                } else {
                    onGetLookFinishedListener.onGetLookResponseError(response.message());
                }
            }

            @Override
            public void onFailure(Call<SavedLooksRespond> call, Throwable t) {
                onGetLookFinishedListener.onGetLookFailure(t.toString());
            }
        });
    }

    @Override
    public void getGoodsListNet(int userId, final BookmarkListPresenter.OnGetGoodFinishedListener onGetGoodFinishedListener) {
        // Uses the same three-way reporting as getLooksListNet, for saved goods.
        App.getMyApi().getSavedGoods(userId).enqueue(new retrofit2.Callback<SavedGoodsRespond>() {
            @Override
            public void onResponse(Call<SavedGoodsRespond> call, Response<SavedGoodsRespond> response) {
                if (response.isSuccessful()) {
                    onGetGoodFinishedListener.onGetGoodResponseSuccess(response.body());
                } else {
                    onGetGoodFinishedListener.onGetGoodResponseError(response.message());
                }
            }

            @Override
            public void onFailure(Call<SavedGoodsRespond> call, Throwable t) {
                onGetGoodFinishedListener.onGetGoodFailure(t.toString());
            }
        });
    }

    @Override
    public int getUserId() {
        return repo.getUserId();
    }

    @Override
    public int restoreLookState() {
        return repo.restoreLookState();
    }

    @Override
    public int restoreGoodState() {
        return repo.restoreGoodState();
    }

    @Override
    public boolean isLookBookUpdate() {
        return repo.isLookBookUpdate();
    }

    @Override
    public boolean isGoodBookUpdate() {
        return repo.isGoodBookUpdate();
    }

    @Override
    public void setIsLookBookUpdate(boolean b) {
        repo.setIsLookBookUpdate(b);
    }

    @Override
    public void setIsGoodBookUpdate(boolean b) {
        repo.setIsGoodBookUpdate(b);
    }

}
