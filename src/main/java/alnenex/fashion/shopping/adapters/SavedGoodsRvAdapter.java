/*
 * Shows saved goods in a RecyclerView where some entries are date headers instead of goods. One
 * layout is inflated for every row, and onBindViewHolder turns its header part or its good part on
 * according to each item's header flag. Header rows show the bookmark date relative to now. Good
 * rows show an image, price and name, and a tap opens SimilarFragment for that good after a 300 ms
 * delay, using a shared-element transition on Lollipop and later.
 */
package alnenex.fashion.shopping.adapters;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.feed_fragments.similar.SimilarFragment;
import alnenex.fashion.shopping.feed_models.Good;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.root.App;

public class SavedGoodsRvAdapter extends RecyclerView.Adapter<SavedGoodsRvAdapter.SavedGoodViewHolder> {

    private List<Good> mItemList;
    private Context mContext;

    /**
     * View-type codes from getItemViewType: HEADER 1 for date rows, ITEM 0 for goods.
     */
    private final int HEADER = 1;
    private final int ITEM = 0;

    public SavedGoodsRvAdapter(Context context, List<Good> itemList) {
        this.mItemList = itemList;
        mContext = context;
    }


    /**
     * The same item_saved_good layout serves headers and goods; viewType is not used here.
     */
    @Override
    public SavedGoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_good, parent, false);

        return new SavedGoodViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final SavedGoodViewHolder holder, final int position) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            holder.mCardView.setUseCompatPadding(true);
        } else {
            holder.mCardView.setRadius(0);
            holder.mCardView.setUseCompatPadding(false);
        }

        // Header rows hide the card and the price/name block and show only the date. Both branches
        // set every visibility because a holder may be reused for the other kind of row.
        if (mItemList.get(position).getHeader()) {

            holder.mCardView.setCardElevation(0);
            // WRAP_CONTENT lets a header row shrink to its date text instead of taking the fixed
            // height used for goods.
            RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.mRelative.setLayoutParams(rowParams);
            holder.mCardView.setVisibility(View.GONE);
            holder.mLinearText.setVisibility(View.GONE);
            holder.mDate.setVisibility(View.VISIBLE);

            // Bookmark dates are parsed as day.month.year using the locale from the device
            // configuration.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", mContext.getResources().getConfiguration().locale);

            String stringToDisplay = "";

            // If the date cannot be parsed, the stack trace is printed and the header shows empty
            // text.
            try {
                Date convertedDate = dateFormat.parse(mItemList.get(position).getBookmarkDate());
                long timeNow = System.currentTimeMillis();
                // Uses day resolution with now as the reference, so a date three days back reads
                // "3 days ago"; dates more than a week away fall back to a formatted date.
                stringToDisplay = (String) DateUtils.getRelativeTimeSpanString(convertedDate.getTime(), timeNow, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_NO_NOON);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.mDate.setText(stringToDisplay);

            // On the first header the separator is INVISIBLE rather than GONE, so it keeps its
            // space but is not drawn at the top of the list.
            if (position == 0) {
                holder.mView.setVisibility(View.INVISIBLE);
            } else {
                holder.mView.setVisibility(View.VISIBLE);
            }

        } else {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Transition names come from the good's first image URL, with "cv" prefixed for
                // the card so the two names differ. The good must have at least one image.
                holder.mImg.setTransitionName(mItemList.get(position).getImages().get(0).getImageUrl());
                holder.mCardView.setTransitionName("cv" + mItemList.get(position).getImages().get(0).getImageUrl());
            }

            if (mItemList.get(position).getPrice() != null) {
                // Joins the price and currency id with one space; for example, price 1200 and
                // currency id X give "1200 X".
                String text = mItemList.get(holder.getAdapterPosition()).getPrice() + " " + mItemList.get(holder.getAdapterPosition()).getCurrencyid();
                holder.mPrice.setText(text);
            } else {
                holder.mPrice.setText("");
            }

            holder.mCardView.setCardElevation(5);

            float scale = App.getInstance().getResources().getDisplayMetrics().density;
            // A good row is 200 dp tall converted to pixels; at density 2.0 that is (int)(200 *
            // 2.0) = 400 px.
            int dpAsPixels = (int) (200 * scale);
            RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpAsPixels);
            holder.mRelative.setLayoutParams(rowParams);

            holder.mCardView.setVisibility(View.VISIBLE);
            holder.mLinearText.setVisibility(View.VISIBLE);
            holder.mDate.setVisibility(View.GONE);
            holder.mView.setVisibility(View.GONE);

            // The first image loads at 400 px wide, with its height scaled to keep the aspect
            // ratio; failures show no_image.
            Picasso.with(mContext).load(mItemList.get(position).getImages().get(0).getImageUrl()).error(R.drawable.no_image).resize(400, 0).into(
                    holder.mImg, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Log.e("event image", "failed");
                        }
                    });

            // Shows the type prefix as the name when there is one; otherwise the description.
            if (mItemList.get(position).getTypeprefix() != null) {
                holder.mName.setText(mItemList.get(position).getTypeprefix());
            } else {
                holder.mName.setText(mItemList.get(position).getDescription());
            }

            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Disabling the image during the 300 ms delay stops a second tap from opening
                    // SimilarFragment twice.
                    holder.mImg.setEnabled(false);

                    // The good is read when the tap happens, so the delayed runnable opens the
                    // tapped item even if positions shift during the delay.
                    final Good savedGood = mItemList.get(holder.getAdapterPosition());

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // On Lollipop and later, the image and card are passed with their
                            // transition names for a shared-element transition; earlier versions
                            // get a fade.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                ArrayList<Pair> pairList = new ArrayList<>();
                                Pair<View, String> pair1 = Pair.create(holder.mImg, holder.mImg.getTransitionName());
                                Pair<View, String> pair2 = Pair.create(holder.mCardView, holder.mCardView.getTransitionName());
                                pairList.add(pair1);
                                pairList.add(pair2);

                                Log.d("Version", "Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP");

                                ((MainActivity) mContext).presenter.showFragmentTransit(SimilarFragment.getInstance(savedGood), true, pairList);

                            } else {
                                ((MainActivity) mContext).presenter.showFragmentFade(SimilarFragment.getInstance(savedGood), true);
                            }

                            holder.mImg.setEnabled(true);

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
     * Returns HEADER or ITEM from the item's header flag; if reading the flag throws any
     * exception, the row is treated as ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        int type;

        try {
            type = mItemList.get(position).getHeader() ? HEADER : ITEM;

        } catch (Exception e) {
            type = ITEM;
        }

        return type;
    }


    /**
     * Holds the separator line and date text used by headers, and the card, image, price/name
     * block and row container used by goods.
     */
    public static class SavedGoodViewHolder extends RecyclerView.ViewHolder {

        View mView;
        TextView mDate;
        CardView mCardView;
        ImageView mImg;
        LinearLayout mLinearText;
        TextView mPrice;
        TextView mName;
        RelativeLayout mRelative;


        SavedGoodViewHolder(View itemView) {
            super(itemView);

            mView = itemView.findViewById(R.id.item_good_empty_line);
            mDate = itemView.findViewById(R.id.saved_good_date);
            mCardView = itemView.findViewById(R.id.item_good_cv);
            mImg = itemView.findViewById(R.id.item_good_image);
            mLinearText = itemView.findViewById(R.id.item_good_priceandname);
            mPrice = itemView.findViewById(R.id.item_good_price);
            mName = itemView.findViewById(R.id.item_good_name);
            mRelative = itemView.findViewById(R.id.item_good_rel);
        }
    }
}
