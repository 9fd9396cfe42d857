/*
 * Binds a list of looks to feed cards and handles the actions on each card. onBindViewHolder loads
 * the image with Picasso and sets transition names from the image URL. A tap opens
 * LookDetailFragment through the MainActivity presenter, and the bookmark button adds or deletes
 * the bookmark on the server, then copies the new saved state into App.feedModel. A touch listener
 * and a long-press listener share the previewDialog field: the long press creates the blurred
 * preview, and later touches are forwarded to it once it has loaded. The context must be a
 * MainActivity, because the click and long-press handlers cast it.
 */
package alnenex.fashion.shopping.adapters;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.dialog.BlurImageDialog;
import alnenex.fashion.shopping.feed_fragments.look_detail.LookDetailFragment;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.responds.LookBookRespond;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Response;

public class FeedRecyclerViewAdapter extends RecyclerView.Adapter<FeedRecyclerViewAdapter.FeedViewHolders> {


    /**
     * Held by reference and never copied, so getItemCount follows the caller's list; changes to it
     * are only drawn after rebindAll or another notify call.
     */
    private List<Look> mItemList;
    private Context mContext;

    private int profileId;
    private boolean isMine;
    /**
     * One dialog for the whole adapter: each long press on any row replaces it, and the touch
     * listener forwards events only to the most recent one.
     */
    private BlurImageDialog previewDialog;


    /**
     * A profileId of 0 turns off bookmarking, touch tracking and the long-press preview. When
     * isMine is true the bookmark button is hidden on every row.
     */
    public FeedRecyclerViewAdapter(Context context, List<Look> itemList, int profileId, boolean isMine) {
        this.mItemList = itemList;
        this.mContext = context;
        this.profileId = profileId;
        this.isMine = isMine;
    }

    @Override
    public FeedViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_feed_item, parent, false);
        return new FeedViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(final FeedViewHolders holder, final int position) {

        // On API 21 and up the card keeps compat padding; below that its corners are squared and
        // the padding is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.mCv.setUseCompatPadding(true);
        } else {
            holder.mCv.setRadius(0);
            holder.mCv.setUseCompatPadding(false);
        }

        // bookmark icon
        if (mItemList.get(holder.getAdapterPosition()).getIsLike() == null) {
            // Looks without a like flag get no button here. The isMine check at the end of the
            // bind sets the final visibility either way.
            holder.mBookmarkImage.setVisibility(View.GONE);
        } else {
            holder.mBookmarkImage.setVisibility(View.VISIBLE);
            // Boolean.TRUE.equals treats a null isSave as not saved, so such looks show the empty
            // bag.
            if (Boolean.TRUE.equals(mItemList.get(holder.getAdapterPosition()).getIsSave())) {
                holder.mBookmarkImage.setImageResource(R.drawable.ic_bag_feed_true);
            } else {
                holder.mBookmarkImage.setImageResource(R.drawable.ic_bag_feed_false);
            }
        }

        // picasso solution
        Picasso.with(mContext).load(mItemList.get(position).getImage().getImageUrl())
                .error(R.drawable.no_image)
                .priority(Picasso.Priority.HIGH)
                .resize(400, 0)
                .into(holder.mPoster, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        Log.e("event image", "failed");
                    }
                });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both names derive from the image URL, with a "cv" prefix for the card, so poster and
            // card never share a name; the click handler passes them as the shared elements of the
            // transition.
            holder.mPoster.setTransitionName(mItemList.get(position).getImage().getImageUrl());
            holder.mCv.setTransitionName("cv" + mItemList.get(position).getImage().getImageUrl());
        }


        holder.mPoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The poster stays disabled through the 300 ms delay, so a second tap cannot queue
                // another detail fragment; it is re-enabled once the fragment has been requested.
                holder.mPoster.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            ArrayList<Pair> pairList = new ArrayList<>();
                            Pair pair1 = Pair.create(holder.mPoster, holder.mPoster.getTransitionName());
                            Pair pair2 = Pair.create(holder.mCv, holder.mCv.getTransitionName());
                            pairList.add(pair1);
                            pairList.add(pair2);

                            Log.d("Version", "Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP");
                            ((MainActivity) mContext).presenter.showFragmentTransit(LookDetailFragment.getInstance(mItemList.get(holder.getAdapterPosition())), true, pairList);

                        } else {
                            Log.d("Version", "Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP");
                            ((MainActivity) mContext).presenter.showFragmentFade(LookDetailFragment.getInstance(mItemList.get(holder.getAdapterPosition())), true);
                        }
                        holder.mPoster.setEnabled(true);
                    }
                }, 300L);
            }
        });


        holder.mBookmarkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("holder.mBookmarkImage", mItemList.get(holder.getAdapterPosition()).toString());

                // Bookmarking needs a profile and a known saved state; otherwise the button only
                // shakes.
                if (profileId != 0 && mItemList.get(holder.getAdapterPosition()).getIsSave() != null) {

                    // Disabled until a callback re-enables it, so each button has at most one
                    // request in flight.
                    holder.mBookmarkImage.setEnabled(false);
                    // The answer updates the look tapped now, whatever the holder shows by then.
                    final Look look = mItemList.get(holder.getAdapterPosition());

                    // The current saved state picks the request: a saved look is deleted, an
                    // unsaved one is added.
                    if (mItemList.get(holder.getAdapterPosition()).getIsSave()) {

                        // Retrofit calls onResponse for any HTTP status, so an error status only
                        // re-enables the button and shows the server's message.
                        App.getMyApi()
                                .deleteLookBookmark(profileId, mItemList.get(holder.getAdapterPosition()).getId())
                                .enqueue(new retrofit2.Callback<Void>() {
                                    @Override
                                    public void onResponse(Call<Void> call, Response<Void> response) {

                                        holder.mBookmarkImage.setEnabled(true);
                                        if (!response.isSuccessful()) {
                                            Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // The shared update flag is raised only after a successful
                                        // response, never on error or failure.
                                        App.isBookmarkLooksUpdate = true;
                                        YoYo.with(Techniques.Shake).duration(700).repeat(0).playOn(holder.mBookmarkImage);
                                        holder.mBookmarkImage.setImageResource(R.drawable.ic_bag_feed_false);

                                        look.setIsSave(false);
                                        // Every look in App.feedModel with the same id gets the
                                        // new state; Objects.equals compares boxed ids by value
                                        // and tolerates nulls.
                                        for (int i = 0; i < App.feedModel.getLooks().size(); i++) {
                                            if (Objects.equals(App.feedModel.getLooks().get(i).getId(), look.getId())) {
                                                App.feedModel.getLooks().get(i).setIsSave(look.getIsSave());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Void> call, Throwable t) {

                                        holder.mBookmarkImage.setEnabled(true);
                                        Toast.makeText(mContext, t.toString(), Toast.LENGTH_SHORT).show();
                                    }

                                });

                    } else {

                        // The add request sends its body as a single look_id entry.
                        Map<String, Integer> params = new HashMap<>();
                        params.put("look_id", mItemList.get(holder.getAdapterPosition()).getId());

                        App.getMyApi()
                                .setLookBookmark(profileId, params)
                                .enqueue(new retrofit2.Callback<LookBookRespond>() {
                                    @Override
                                    public void onResponse(Call<LookBookRespond> call, Response<LookBookRespond> response) {

                                        holder.mBookmarkImage.setEnabled(true);
                                        if (!response.isSuccessful()) {
                                            Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        App.isBookmarkLooksUpdate = true;
                                        holder.mBookmarkImage.setImageResource(R.drawable.ic_bag_feed_true);
                                        YoYo.with(Techniques.Bounce).duration(700).repeat(0).playOn(holder.mBookmarkImage);
                                        look.setIsSave(true);

                                        for (int i = 0; i < App.feedModel.getLooks().size(); i++) {
                                            if (Objects.equals(App.feedModel.getLooks().get(i).getId(), look.getId())) {
                                                App.feedModel.getLooks().get(i).setIsSave(look.getIsSave());
                                            }
                                        }

                                        // Only adding a bookmark is logged to analytics; deleting
                                        // one is not.
                                        FlurryAgent.logEvent(mContext.getResources().getString(R.string.kAnalyticAddLookToFavorite));
                                    }

                                    @Override
                                    public void onFailure(Call<LookBookRespond> call, Throwable t) {

                                        Toast.makeText(mContext, t.toString(), Toast.LENGTH_SHORT).show();
                                        holder.mBookmarkImage.setEnabled(true);
                                    }
                                });
                    }
                } else {
                    YoYo.with(Techniques.Shake).duration(700).repeat(0).playOn(holder.mBookmarkImage);
                }
            }
        });



        // forward touches to the open preview dialog and remember the touch-down point
        holder.mPoster.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no profile, touches are neither forwarded nor recorded.
                if (profileId != 0) {
                    if (previewDialog != null && previewDialog.isLoaded()) {
                        previewDialog.handleMotion(event);
                    }

                    int eventaction = event.getAction();
                    switch (eventaction) {
                        case MotionEvent.ACTION_DOWN:
                            // The coordinates are relative to the poster and rounded to whole
                            // pixels, for example 120.6 becomes 121.
                            App.lastTouchDownXY[0] = Math.round(event.getX());
                            App.lastTouchDownXY[1] = Math.round(event.getY());
                            break;
                        default:
                            break;
                    }
                }
                // not consumed, so click and long click still fire
                return false;
            }
        });

        holder.mPoster.setOnLongClickListener(new View.OnLongClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onLongClick(View v) {

                if(profileId!=0) {

                    final Rect rect = new Rect();
                    // The poster's visible bounds in window coordinates, together with its full
                    // height, let the dialog start from where the picture sits on screen.
                    holder.mPoster.getGlobalVisibleRect(rect);

                    FragmentTransaction ft = ((MainActivity) mContext).getFragmentManager().beginTransaction();
                    // The dialog transaction goes on the back stack, so Back removes the preview.
                    ft.addToBackStack(null);

                    // The look is taken by current adapter position, not by the bound position, in
                    // case rows have moved since the bind.
                    previewDialog = BlurImageDialog.newInstance(rect, mItemList.get(holder.getAdapterPosition()), holder.mPoster.getHeight());

                    previewDialog.show(ft, "dialog");

                    // important!! to stop scroll view and recyclerview
                    holder.mPoster.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A long press that opened the dialog is consumed, so lifting the finger does not
                // also open the look.
                return profileId != 0;
            }
        });


        // This runs last, so isMine overrides the like-flag visibility set above.
        if(!isMine) {
            holder.mBookmarkImage.setVisibility(View.VISIBLE);
        } else {
            holder.mBookmarkImage.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds every row, so saved flags changed elsewhere in the shared look objects are redrawn.
     */
    public void rebindAll(){
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.mItemList.size();
    }


    /**
     * Looks up the poster, bookmark button and card once per inflated layout, so binds do not
     * search the view tree again.
     */
    public static class FeedViewHolders extends RecyclerView.ViewHolder {

        ImageView mPoster;
        ImageButton mBookmarkImage;
        CardView mCv;


        FeedViewHolders(View itemView) {
            super(itemView);
            mPoster = itemView.findViewById(R.id.feed_photo);
            mBookmarkImage = itemView.findViewById(R.id.feed_like_icon);
            mCv = itemView.findViewById(R.id.card_view_feed);
        }
    }
}
