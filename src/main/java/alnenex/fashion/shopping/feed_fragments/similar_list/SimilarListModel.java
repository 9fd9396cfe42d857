/*
 * Implements the similar-list model by handing each storage call straight to a SimilarListRepo and
 * fetching similar goods over Retrofit through App.getMyApi(). The two getSimilarFromNet overloads
 * differ only in whether an owner id is sent. Each reports the outcome to the presenter's listener
 * and, on success, also stores the body under the requested segment id. Adapter state is saved and
 * restored under the repo's current gender, so that gender decides which slot is used.
 */
package alnenex.fashion.shopping.feed_fragments.similar_list;

import android.os.Parcelable;

import alnenex.fashion.shopping.responds.SimilarRespond;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimilarListModel implements SimilarListMVP.Model {

    /**
     * Backing store for every getter and setter here; set once by the constructor and not
     * reassigned in this class.
     */
    SimilarListRepo repo;

    public SimilarListModel(SimilarListRepo repo) {
        this.repo = repo;
    }

    @Override
    public int getUserId() {
        return repo.getUserId();
    }

    @Override
    public void saveSimilarList(int segmentId, SimilarRespond similarRespond) {
        repo.saveSimilarList(segmentId, similarRespond);
    }

    @Override
    public SimilarRespond getSimilarList(int segmentId) {
        return repo.getSimilarList(segmentId);
    }

    @Override
    public void saveAdapterState(Parcelable adapterState) {
        // Keys the state by the current gender, so each gender keeps its own saved adapter state
        // and switching back finds it again.
        repo.saveAdapterState(adapterState, repo.getCurrentGender());
    }

    @Override
    public Parcelable restoreAdapterState() {
        return repo.restoreAdapterState(repo.getCurrentGender());
    }

    @Override
    public void getSimilarFromNet(final int segmentId, final SimilarListPresenter.OnGetSimilarFinishedListener onGetSimilarFinishedListener) {

        // enqueue runs the request asynchronously; on Android, Retrofit delivers onResponse and
        // onFailure on the main thread.
        App.getMyApi().getSimilarGoods(segmentId).enqueue(new Callback<SimilarRespond>() {
            @Override
            public void onResponse(Call<SimilarRespond> call, Response<SimilarRespond> response) {
                // A non-2xx status still arrives in onResponse, so it is sent to the error
                // callback with the HTTP status message; onFailure only covers transport or
                // conversion failures.
                if (response.isSuccessful()) {
                    onGetSimilarFinishedListener.onGetSimilarResponseSuccess(response.body());
                    // The listener runs before this save, so a listener that reads the list back
                    // must store it itself first, as the presenter does.
                    repo.saveSimilarList(segmentId, response.body());
                } else {
                    onGetSimilarFinishedListener.onGetSimilarResponseError(response.message());
                }
            }

            @Override
            public void onFailure(Call<SimilarRespond> call, Throwable t) {
                onGetSimilarFinishedListener.onGetSimilarFailure(t.toString());
            }
        });
    }

    @Override
    public void getSimilarFromNet(final int segmentId, int ownerId, final SimilarListPresenter.OnGetSimilarFinishedListener onGetSimilarFinishedListener) {

        // Same flow as the overload above, with ownerId added to the request.
        App.getMyApi().getSimilarGoods(segmentId, ownerId).enqueue(new Callback<SimilarRespond>() {
            @Override
            public void onResponse(Call<SimilarRespond> call, Response<SimilarRespond> response) {
                if (response.isSuccessful()) {
                    onGetSimilarFinishedListener.onGetSimilarResponseSuccess(response.body());
                    repo.saveSimilarList(segmentId, response.body());
                } else {
                    onGetSimilarFinishedListener.onGetSimilarResponseError(response.message());
                }
            }

            @Override
            public void onFailure(Call<SimilarRespond> call, Throwable t) {
                onGetSimilarFinishedListener.onGetSimilarFailure(t.toString());
            }
        });
    }

    @Override
    public void saveSegmentId(int segmentId) {
        repo.saveSegmentId(segmentId);
    }

    @Override
    public int getSegmentId() {
        return repo.getSegmentID();
    }

    @Override
    public String getUserGender() {
        return repo.getUserGender();
    }

    @Override
    public String getCurrentGender() {
        return repo.getCurrentGender();
    }

    @Override
    public void setCurrentGender(String gender) {
        repo.setCurrentGender(gender);
    }

    @Override
    public void saveImageUrl(String url) {
        repo.saveCoverImageUrl(url);
    }

    @Override
    public String getImageUrl() {
        return repo.getCoverImageUrl();
    }
}
