/*
 * Shows saved looks in a staggered grid where some entries are date headers. Every cell uses one
 * layout, and onBindViewHolder switches between a full-width header showing the date relative to
 * now and a single-column photo card, based on each look's header flag. Tapping a photo opens
 * LookDetailFragment for that look after a 300 ms delay, using a shared-element transition on
 * Lollipop and later and a fade before it.
 */
package alnenex.fashion.shopping.adapters;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.feed_fragments.look_detail.LookDetailFragment;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.main.MainActivity;

public class SavedLooksRvAdapter extends RecyclerView.Adapter<SavedLooksRvAdapter.SavedLookViewHolders> {

    private List<Look> mItemList;
    private Context mContext;

    public SavedLooksRvAdapter(Context context, List<Look> itemList) {
        this.mItemList = itemList;
        mContext = context;
    }


    @Override
    public SavedLookViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {

        // Headers and look cells share card_view_saved_looks_item; viewType is ignored and the
        // bind step chooses which parts show.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_saved_looks_item, parent, false);

        return new SavedLookViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(final SavedLookViewHolders holder, final int position) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            holder.mCardView.setUseCompatPadding(true);
        } else {
            holder.mCardView.setRadius(0);
            holder.mCardView.setUseCompatPadding(false);
        }

        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager. The full-span
        // flag is set on every bind because cells are reused between headers and looks.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();

        // Header cells hide the photo and show the date text; both branches set each visibility so
        // a reused cell drops its previous state.
        if (mItemList.get(position).getHeader()) {

            holder.mCardView.setCardElevation(0);
            holder.mPhoto.setVisibility(View.GONE);
            holder.mText.setVisibility(View.VISIBLE);
            // A header spans every column of the grid, so its date sits on a row of its own.
            layoutParams.setFullSpan(true);

            // Look dates are parsed as day.month.year using the locale from the device
            // configuration; a parse failure leaves the text empty.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", mContext.getResources().getConfiguration().locale);

            String stringToDisplay = "";

            try {
                Date convertedDate = dateFormat.parse(mItemList.get(position).getDate());
                long timeNow = System.currentTimeMillis();
                // Uses day resolution against now, so a date one day back reads "Yesterday".
                stringToDisplay = (String) DateUtils.getRelativeTimeSpanString(convertedDate.getTime(), timeNow, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_NO_NOON);

                Log.e("stringToDisplay", stringToDisplay);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.mText.setText(stringToDisplay);

            // The first header keeps its separator INVISIBLE so the space stays but no line is
            // drawn above the top of the list.
            if (position == 0) {
                holder.mLinear.setVisibility(View.INVISIBLE);
            } else {
                holder.mLinear.setVisibility(View.VISIBLE);
            }

        } else {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Transition names come from the look's image URL, with "cv" prefixed for the card
                // so the two names differ.
                holder.mPhoto.setTransitionName(mItemList.get(position).getImage().getImageUrl());
                holder.mCardView.setTransitionName("cv" + mItemList.get(position).getImage().getImageUrl());
            }

            holder.mCardView.setCardElevation(5);
            holder.mPhoto.setVisibility(View.VISIBLE);
            holder.mText.setVisibility(View.GONE);
            holder.mLinear.setVisibility(View.GONE);
            // A look cell takes one column; this must be reset because the cell may previously
            // have been a full-span header.
            layoutParams.setFullSpan(false);

            // The photo loads at 400 px wide with height scaled to keep the aspect ratio; failures
            // show no_image.
            Picasso.with(mContext).load(mItemList.get(position).getImage().getImageUrl()).error(R.drawable.no_image).resize(400, 0).into(
                    holder.mPhoto, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Log.e("event image", "failed");
                        }
                    });


            holder.mPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Disabling the photo during the 300 ms delay stops a second tap from opening
                    // LookDetailFragment twice.
                    holder.mPhoto.setEnabled(false);

                    // The look is read when the tap happens, so the delayed runnable opens the
                    // item that was tapped.
                    final Look savedLook = mItemList.get(holder.getAdapterPosition());

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // The photo and card are passed with their transition names so the
                            // detail screen can animate from them.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                ArrayList<Pair> pairList = new ArrayList<>();
                                Pair<View, String> pair1 = Pair.create(holder.mPhoto, holder.mPhoto.getTransitionName());
                                Pair<View, String> pair2 = Pair.create(holder.mCardView, holder.mCardView.getTransitionName());
                                pairList.add(pair1);
                                pairList.add(pair2);


                                Log.d("Version", "Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP");

                                ((MainActivity) mContext).presenter.showFragmentTransit(LookDetailFragment.getInstance(savedLook), true, pairList);

                            } else {
                                Log.d("Version", "Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP");
                                ((MainActivity) mContext).presenter.showFragmentFade(LookDetailFragment.getInstance(savedLook), true);
                            }

                            holder.mPhoto.setEnabled(true);

                        }
                    }, 300);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.mItemList.size();
    }

    /**
     * Holds the card, photo, date text and separator container from the inflated cell layout.
     */
    public static class SavedLookViewHolders extends RecyclerView.ViewHolder {

        CardView mCardView;
        ImageView mPhoto;
        TextView mText;
        LinearLayout mLinear;


        SavedLookViewHolders(View itemView) {
            super(itemView);
            mCardView = itemView.findViewById(R.id.card_view_saved_llok);
            mPhoto = itemView.findViewById(R.id.saved_look_photo);
            mText = itemView.findViewById(R.id.saved_look_date);
            mLinear = itemView.findViewById(R.id.saved_look_linear);

        }
    }
}
