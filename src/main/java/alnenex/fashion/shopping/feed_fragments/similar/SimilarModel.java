/*
 * Keeps the similar screen's good and segment id in a SimilarRepo and runs bookmark add and remove
 * requests. Both API methods enqueue Retrofit calls on `App.getMyApi()` with the repo's user id.
 * They report success, an HTTP error message, or a transport failure to the presenter's listener.
 * `updateSimilarMap` copies a new bookmark state into the app-wide `App.similarMap` cache.
 */
package alnenex.fashion.shopping.feed_fragments.similar;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import alnenex.fashion.shopping.feed_models.Good;
import alnenex.fashion.shopping.responds.GoodBookRespond;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimilarModel implements SimilarMVP.Model {
    SimilarRepo repo;

    public SimilarModel(SimilarRepo repo) {
        this.repo = repo;
    }

    @Override
    public int getUserId() {
        return repo.getUserId();
    }

    @Override
    public void saveGood(Good good) {
        repo.saveGood(good);
    }

    @Override
    public void bookmarkApi(Good good, SimilarPresenter.OnBookmarkFinished listner) {
        // The good id is sent as a one-entry map keyed `good_id`.
        Map<String, Integer> params = new HashMap<>();
        params.put("good_id", good.getId());
        App.getMyApi().setGoodBookmark(repo.getUserId(), params).enqueue(new Callback<GoodBookRespond>() {
            @Override
            public void onResponse(Call<GoodBookRespond> call, Response<GoodBookRespond> response) {
                // A non-2xx status goes to the error callback with the HTTP message. `onFailure`
                // covers network or conversion failures and passes the exception text instead.
                if (response.isSuccessful()) {
                    listner.onBookmarkResponseSuccess();
                } else {
                    listner.onBookmarkResponseError(response.message());
                }
            }

            @Override
            public void onFailure(Call<GoodBookRespond> call, Throwable t) {
                listner.onBookmarkFailure(t.toString());
            }
        });
    }

    @Override
    public void deleteBookmarkApi(Good good, SimilarPresenter.OnDeleteBookmarkFinished listner) {
        // Removal passes the user id and good id directly; with a Void body only the status is
        // checked.
        App.getMyApi().deleteGoodBookmark(repo.getUserId(), good.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    listner.onDeleteBookmarkResponseSuccess();
                } else {
                    listner.onDeleteBookmarkResponseError(response.message());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listner.onDeleteBookmarkFailure(t.toString());
            }
        });
    }

    @Override
    public void saveSegmentId(int segmentID) {
        repo.saveSegmentId(segmentID);
    }

    @Override
    public int getSegmentID() {
        return repo.getSegmentID();
    }

    @Override
    public Good getGood() {
        return repo.getGood();
    }

    @Override
    public void updateSimilarMap(Good good, int segmentID, boolean bookmarkStatus) {
        // The flag is raised before any check, so it is set even when the map is null or the
        // segment is missing.
        App.isBookmarkGoodsUpdate = true;
        // For example, segment 5 holds goods with ids 3, 7 and 3, and the good's id is 3. Both
        // id-3 entries are marked, because the loop never stops at the first match.
        // `Objects.equals` compares ids by value. With -1, every segment is scanned the same way.
        if(segmentID != -1) {
            if(null == App.similarMap)
                return;
            if (App.similarMap.containsKey(segmentID)) {
                for (int i = 0; i < App.similarMap.get(segmentID).getGoods().size(); i++) {
                    if (Objects.equals(App.similarMap.get(segmentID).getGoods().get(i).getId(), good.getId())) {
                        App.similarMap.get(segmentID).getGoods().get(i).setIsSave(bookmarkStatus);
                    }
                }
            }
        } else {
            if (App.similarMap == null) return;
            for (Integer key : App.similarMap.keySet()){
                for (int i = 0; i < App.similarMap.get(key).getGoods().size(); i++) {
                    if(Objects.equals(App.similarMap.get(key).getGoods().get(i).getId(), good.getId())) {
                        App.similarMap.get(key).getGoods().get(i).setIsSave(bookmarkStatus);
                    }
                }
            }
        }
    }
}
