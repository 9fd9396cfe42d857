/*
 * Binds a list of goods to RecyclerView cards that show an image, a price, a struck-through old
 * price, a name and a bookmark button. onCreateViewHolder inflates a card, and its holder caches
 * the card's views. onBindViewHolder fills those views from the good at that position and sets two
 * click listeners. A tap on the card opens a detail fragment for that good after a 300 ms delay,
 * with shared-element transitions on Lollipop and later. A tap on the bookmark button adds or
 * removes the server bookmark; on success it copies the new saved state into the good and into
 * App.similarMap for this adapter's segment.
 */
package alnenex.fashion.shopping.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import alnenex.fashion.shopping.feed_fragments.similar.SimilarFragment;
import alnenex.fashion.shopping.feed_models.Good;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.responds.GoodBookRespond;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Response;

public class SimilarSegmentsRvAdapter extends RecyclerView.Adapter<SimilarSegmentsRvAdapter.SegmentViewHolders> {

    /**
     * The constructor stores the caller's list as given, so later changes the caller makes to it
     * appear after rebindAll.
     */
    private List<Good> mItemList;
    private Context mContext;
    /**
     * Profile id sent with bookmark requests; a value of 0 makes the bookmark button only shake
     * and send nothing.
     */
    private int mProfileId;
    /**
     * Segment id passed to SimilarFragment.getInstance, and used as the key into App.similarMap
     * when a bookmark changes.
     */
    private int mSegmentId;

    public SimilarSegmentsRvAdapter(Context context, List<Good> itemList, int profileId, int segmentId) {
        this.mItemList = itemList;
        this.mContext = context;
        this.mProfileId = profileId;
        this.mSegmentId = segmentId;
    }

    @Override
    public SegmentViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because the RecyclerView attaches the card itself.
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_similar_item, parent, false);
        return new SegmentViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(final SegmentViewHolders holder, final int position) {

        // On Lollipop and later the card keeps compat padding and both views get transition names;
        // below that the card gets square corners and no compat padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.mCv.setUseCompatPadding(true);
            // Transition names come from the first image URL, so each good needs at least one
            // image. The card's name gets a "cv" prefix so the two shared views in one card never
            // share a name, e.g. URL u gives u and cvu.
            holder.mSimilarImg.setTransitionName(mItemList.get(position).getImages().get(0).getImageUrl());
            holder.mCv.setTransitionName("cv" + mItemList.get(position).getImages().get(0).getImageUrl());
        } else {
            holder.mCv.setRadius(0);
            holder.mCv.setUseCompatPadding(false);
        }

        // The price text is the price and currency, e.g. price 1200 with currency id "UAH" shows
        // "1200 UAH", and empty when there is no price.
        if (mItemList.get(holder.getAdapterPosition()).getPrice() != null) {
            String price = mItemList.get(holder.getAdapterPosition()).getPrice() + " " + mItemList.get(holder.getAdapterPosition()).getCurrencyid();
            holder.mPrice.setText(price);
        } else {
            holder.mPrice.setText("");
        }

        // The old price uses the same currency and is struck through by adding the flag to the
        // current paint flags. With no old price only the text is emptied; an empty string draws
        // nothing whatever flags remain.
        if (mItemList.get(holder.getAdapterPosition()).getOldprice() != null) {
            String oldPrice = mItemList.get(holder.getAdapterPosition()).getOldprice() + " " + mItemList.get(holder.getAdapterPosition()).getCurrencyid();
            holder.mOldPrice.setText(oldPrice);
            holder.mOldPrice.setPaintFlags(holder.mOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.mOldPrice.setText("");
        }

        // Uses the type prefix as the name when present, otherwise the description.
        if (mItemList.get(holder.getAdapterPosition()).getTypeprefix() != null) {
            holder.mName.setText(mItemList.get(holder.getAdapterPosition()).getTypeprefix());
        } else {
            holder.mName.setText(mItemList.get(holder.getAdapterPosition()).getDescription());
        }

        // A null save state hides the button, so the button's click handler only runs for goods
        // whose state is true or false.
        if (mItemList.get(position).getIsSave() == null) {
            holder.mBook.setVisibility(View.GONE);
        } else {
            holder.mBook.setVisibility(View.VISIBLE);
            if (mItemList.get(position).getIsSave()) {
                holder.mBook.setImageResource(R.drawable.ic_bag_feed_true);
            } else {
                holder.mBook.setImageResource(R.drawable.ic_bag_feed_false);
            }
        }

        // Loads the first image scaled to 350 px wide; a target height of 0 keeps the aspect
        // ratio. On failure Picasso shows the no_image drawable and the callback logs the error.
        Picasso.with(mContext)
                .load(mItemList.get(position).getImages().get(0).getImageUrl())
                .error(R.drawable.no_image)
                .resize(350, 0)
                .into(holder.mSimilarImg, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        Log.e("event image", "failed");
                    }
                });

        holder.mLinearBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The body stays disabled until the delayed runnable has run, so a second tap
                // within the 300 ms gap cannot open the fragment twice.
                holder.mLinearBody.setEnabled(false);
                final Runnable rTransition = new Runnable() {
                    @Override
                    public void run() {
                        // The context must be a MainActivity for the casts below. The good is read
                        // by adapter position when the runnable runs, not when the tap happened.
                        // On Lollipop and later the image and the card are passed as shared
                        // elements paired with their transition names; older versions fade the
                        // fragment in.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Pair> pairs = new ArrayList<Pair>();
                            Pair<View, String> p1 = Pair.<View, String>create(
                                    holder.mSimilarImg, holder.mSimilarImg.getTransitionName());
                            Pair<View, String> p2 = Pair.<View, String>create(
                                    holder.mCv, holder.mCv.getTransitionName());
                            pairs.add(p1);
                            pairs.add(p2);
                            ((MainActivity) mContext).presenter.showFragmentTransit(
                                    SimilarFragment.getInstance(mItemList.get(holder.getAdapterPosition()), mSegmentId), true, pairs);
                        } else {
                            ((MainActivity) mContext).presenter.showFragmentFade(
                                    SimilarFragment.getInstance(mItemList.get(holder.getAdapterPosition()), mSegmentId), true);
                        }
                        // Re-enables the body and logs the analytics event only after the fragment
                        // has been requested.
                        holder.mLinearBody.setEnabled(true);
                        FlurryAgent.logEvent(mContext.getResources().getString(R.string.kAnalyticTransitionFromSimilarProductsScreenToProductDescriptionScreen));
                    }
                };

                // A Handler built with no arguments uses the current thread's looper, which is the
                // main thread for a click callback, so the runnable runs there 300 ms later.
                new Handler().postDelayed(rTransition, 300);
            }
        });

        holder.mBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A profile id of 0 only plays the shake animation; no request is made and the
                // saved state is unchanged.
                if (mProfileId == 0) {
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .repeat(0)
                            .playOn(holder.mBook);
                } else {
                    // The button stays disabled while a request is pending. It is enabled again on
                    // any response and on a transport failure.
                    holder.mBook.setEnabled(false);
                    // The answer updates the good tapped now, whatever the holder shows by then.
                    final Good good = mItemList.get(holder.getAdapterPosition());
                    // A saved good sends a delete request and an unsaved one sends an add request;
                    // the icon and the state change only after a successful answer.
                    if (mItemList.get(holder.getAdapterPosition()).getIsSave()) {
                        App.getMyApi().deleteGoodBookmark(mProfileId, mItemList.get(holder.getAdapterPosition()).getId())
                                .enqueue(new retrofit2.Callback<Void>() {
                                             @Override
                                             public void onResponse(Call<Void> call, final Response<Void> response) {
                                                 holder.mBook.setEnabled(true);
                                                 if (response.isSuccessful()) {
                                                     // Sets App's shared flag marking the goods bookmarks
                                                     // as changed, then shows the unsaved icon with a
                                                     // shake.
                                                     App.isBookmarkGoodsUpdate = true;
                                                     holder.mBook.setImageResource(R.drawable.ic_bag_feed_false);
                                                     YoYo.with(Techniques.Shake)
                                                             .duration(700)
                                                             .repeat(0)
                                                             .playOn(holder.mBook);
                                                     good.setIsSave(false);
                                                     // Updates every cached good of this segment with the
                                                     // same id, duplicates included. Objects.equals
                                                     // compares the ids by value and accepts nulls. If
                                                     // the map or the segment is absent, only the
                                                     // adapter's own good changes.
                                                     if (App.similarMap != null && App.similarMap.containsKey(mSegmentId)) {
                                                         for (int i = 0; i < App.similarMap.get(mSegmentId).getGoods().size(); i++) {
                                                             if (Objects.equals(App.similarMap.get(mSegmentId).getGoods().get(i).getId(), good.getId())) {
                                                                 App.similarMap.get(mSegmentId).getGoods().get(i).setIsSave(false);
                                                             }
                                                         }
                                                     }
                                                 } else {
                                                     // A non-success HTTP answer keeps the old icon and
                                                     // state and shows the status message.
                                                     Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                                 }
                                             }

                                             @Override
                                             public void onFailure(Call<Void> call, Throwable t) {
                                                 holder.mBook.setEnabled(true);
                                                 Toast.makeText(mContext, t.toString(), Toast.LENGTH_SHORT).show();
                                             }
                                         }
                                );
                    } else {
                        // The add request body has a single entry, e.g. {"good_id": 42} for a good
                        // with id 42.
                        Map<String, Integer> addBody = new HashMap<>();
                        addBody.put("good_id", mItemList.get(holder.getAdapterPosition()).getId());
                        App.getMyApi().setGoodBookmark(mProfileId, addBody).enqueue(new retrofit2.Callback<GoodBookRespond>() {
                                                                                        @Override
                                                                                        public void onResponse(Call<GoodBookRespond> call, Response<GoodBookRespond> response) {
                                                                                            holder.mBook.setEnabled(true);
                                                                                            if (response.isSuccessful()) {
                                                                                                // Follows the same success path as deletion, with
                                                                                                // true instead of false and a bounce instead of the
                                                                                                // shake, and also logs an analytics event for the
                                                                                                // new favourite.
                                                                                                App.isBookmarkGoodsUpdate = true;
                                                                                                holder.mBook.setImageResource(R.drawable.ic_bag_feed_true);
                                                                                                YoYo.with(Techniques.Bounce)
                                                                                                        .duration(700)
                                                                                                        .repeat(0)
                                                                                                        .playOn(holder.mBook);
                                                                                                good.setIsSave(true);
                                                                                                if (App.similarMap != null && App.similarMap.containsKey(mSegmentId)) {
                                                                                                    for (int i = 0; i < App.similarMap.get(mSegmentId).getGoods().size(); i++) {
                                                                                                        if (Objects.equals(App.similarMap.get(mSegmentId).getGoods().get(i).getId(), good.getId())) {
                                                                                                            App.similarMap.get(mSegmentId).getGoods().get(i).setIsSave(true);
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                                FlurryAgent.logEvent(mContext.getResources().getString(R.string.kAnalyticAddProductToFavorite));
                                                                                            } else {
                                                                                                Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                                                                            }
                                                                                        }

                                                                                        @Override
                                                                                        public void onFailure(Call<GoodBookRespond> call, Throwable t) {
                                                                                            // On a transport failure it shows the exception text
                                                                                            // and re-enables the button, leaving the saved state
                                                                                            // unchanged.
                                                                                            Toast.makeText(mContext, t.toString(), Toast.LENGTH_SHORT).show();
                                                                                            holder.mBook.setEnabled(true);
                                                                                        }
                                                                                    }
                        );
                    }
                }
            }
        });

    }

    /**
     * Holds references to the card's views, looked up once per inflated card and reused on every
     * bind.
     */
    public static class SegmentViewHolders extends RecyclerView.ViewHolder {

        LinearLayout mLinearBody;
        ImageView mSimilarImg;
        CardView mCv;
        ImageButton mBook;
        TextView mPrice;
        TextView mOldPrice;
        TextView mName;

        SegmentViewHolders(View itemView) {
            super(itemView);

            mSimilarImg = itemView.findViewById(R.id.similar_image);
            mLinearBody = itemView.findViewById(R.id.similar_linear_item);
            mPrice = itemView.findViewById(R.id.similar_price);
            mName = itemView.findViewById(R.id.similar_name);
            mCv = itemView.findViewById(R.id.similar_cv);
            mBook = itemView.findViewById(R.id.similar_book_item);
            mOldPrice = itemView.findViewById(R.id.similar_price_old);
        }

    }

    /**
     * Redraws every item from the list's current contents, so changes made to the list passed to
     * the constructor become visible.
     */
    public void rebindAll() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the items in the list given to the constructor.
        return this.mItemList.size();
    }

}
