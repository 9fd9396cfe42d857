/*
 * Implements the screen's model in two ways. Look, feed and user data are handed to the repository
 * from the app component. Like, unlike, bookmark, unbookmark and delete requests go through the
 * app's Retrofit API. Each request is enqueued asynchronously and its outcome is mapped onto the
 * presenter's callback interface: an accepted status goes to the success method, any other status
 * to the error method with the response message, and a failed call to the failure method with the
 * throwable's text. All requests except delete also carry the repository's user id.
 */
package alnenex.fashion.shopping.feed_fragments.look_detail;

import java.util.HashMap;
import java.util.Map;

import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.responds.FeedRespondModel;
import alnenex.fashion.shopping.responds.LookBookRespond;
import alnenex.fashion.shopping.responds.LookLikeRespond;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LookDetailModel implements LookDetailMVP.Model {

    /**
     * Fetched from the app component when the model is created, so look and feed state lives in
     * that repository rather than in this object.
     */
    LookDetailRepository repo = App.getInstance().getComponent().repository();

    @Override
    public FeedRespondModel getFeed() {
        return repo.getFeed();
    }

    @Override
    public int getUserId() {
        return repo.getUserId();
    }

    @Override
    public void deleteLookFromLists(int id) {
        repo.deleteLook(id);
    }

    @Override
    public void bookmarkApi(Look look, final LookDetailFragmentPresenter.OnBookmarkFinished listner) {

        // Bookmarking sends the look id in a map under "look_id", whereas removing a bookmark
        // passes the id directly to the API call.
        Map<String, Integer> params = new HashMap<>();
        params.put("look_id", look.getId());

         // On Android, Retrofit delivers onResponse and onFailure on the main thread. That lets
         // the presenter's listeners update views directly, even though the screen may already be
         // gone when they run.
         App.getMyApi().setLookBookmark(repo.getUserId(), params)
                 .enqueue(new Callback<LookBookRespond>() {
                     @Override
                     public void onResponse(Call<LookBookRespond> call, Response<LookBookRespond> response) {
                         // isSuccessful accepts any 2xx status; a reply such as 404 or 500 goes to
                         // the error callback with its status message.
                         if (response.isSuccessful()){
                             listner.onBookmarkResponseSuccess();
                         }else {
                             listner.onBookmarkResponseError(response.message());
                         }
                     }

                     @Override
                     public void onFailure(Call<LookBookRespond> call, Throwable t) {
                         // Network and conversion failures land here, and the listener receives
                         // the throwable's toString, which includes its class name.
                         listner.onBookmarkLookFailure(t.toString());
                     }
                 });
    }

    @Override
    public void deleteBookmarkApi(Look look, final LookDetailFragmentPresenter.OnDeleteBookmarkFinished listner) {

          App.getMyApi().deleteLookBookmark(repo.getUserId(), look.getId())
                  .enqueue(new Callback<Void>() {
                      @Override
                      public void onResponse(Call<Void> call, Response<Void> response) {
                          // The response has no body, so only the status decides between success
                          // and error.
                          if (response.isSuccessful()){
                              listner.onDeleteBookmarkResponseSuccess();
                          }else {
                              listner.onDeleteBookmarkResponseError(response.message());
                          }
                      }

                      @Override
                      public void onFailure(Call<Void> call, Throwable t) {
                          listner.onDeleteBookmarkLookFailure(t.toString());
                      }
                  });
    }

    @Override
    public void likeApi(Look look, final LookDetailFragmentPresenter.OnLikeFinished listner) {
        // Built like bookmarkApi: the look id goes in a map under "look_id", along with the
        // repository's user id.
        Map<String, Integer> params = new HashMap<>();
        params.put("look_id", look.getId());

        App.getMyApi().setLookLike(repo.getUserId(), params)
                .enqueue(new Callback<LookLikeRespond>() {
                    @Override
                    public void onResponse(Call<LookLikeRespond> call, Response<LookLikeRespond> response) {
                        if (response.isSuccessful()){
                            listner.onLikeResponseSuccess();
                        }else {
                            listner.onLikeResponseError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<LookLikeRespond> call, Throwable t) {
                        listner.onLikeLookFailure(t.toString());
                    }
                });

    }

    @Override
    public void deleteLikeApi(Look look, final LookDetailFragmentPresenter.OnDisLikeFinished listner) {
        // Built like deleteBookmarkApi: the user id and look id are passed directly, and only the
        // status of the bodiless reply is checked.
        App.getMyApi().deleteLookLike(repo.getUserId(), look.getId())
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()){
                            listner.onDisLikeResponseSuccess();
                        }else {
                            listner.onDisLikeResponseError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        listner.onDisLikeLookFailure(t.toString());
                    }
                });

    }

    @Override
    public void setFeedBookmark(Look currentLook, boolean bookmark) {
        // Delegates to the repository; the presenter calls this after saving the changed look.
        repo.setFeedBookmark(currentLook, bookmark);
    }

    @Override
    public void setFeedLike(Look currentLook, boolean like) {
        repo.setFeedLike(currentLook, like);
    }

    @Override
    public void saveLookDetails(Look look) {
        repo.saveLookDetails(look);
    }

    @Override
    public Look getLookDetails() {
        return  repo.getLookDetails();
    }

    @Override
    public void deleteLook(int id, final LookDetailFragmentPresenter.OnDeleteLookFinished listener) {
        App.getMyApi().deleteLook(id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only status 200 counts as success here. Any other code, including another 2xx
                // such as 204, goes to the error callback with the response message.
                if (response.code() == 200){
                    listener.onDeleteLookResponseSuccess();
                }else {
                    listener.onDeleteLookResponseError(response.message());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listener.onDeleteLookFailure(t.toString());
            }
        });
    }
}
