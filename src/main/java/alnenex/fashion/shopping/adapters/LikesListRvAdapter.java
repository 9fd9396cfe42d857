/*
 * Lists looks as cards with the author's name and avatar above the look picture. Binding fills the
 * name and avatar from the look's profile, or clears them when it is missing, and loads the
 * picture with Picasso. A tap on the picture opens LookDetailFragment after 300 ms through the
 * MainActivity presenter. On API 21 and up the picture, its card and the avatar are passed as
 * shared elements under the transition names set during the bind.
 */
package alnenex.fashion.shopping.adapters;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.feed_fragments.look_detail.LookDetailFragment;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.main.MainActivity;

public class LikesListRvAdapter extends RecyclerView.Adapter<LikesListRvAdapter.ViewHolders> {


    /**
     * Held by reference, so getItemCount and every bind read the caller's list directly.
     */
    private ArrayList<Look> mItemList;
    private Context mContext;

    private int mUserId;


    public LikesListRvAdapter(Context context, ArrayList<Look> itemList, int userId) {
        this.mItemList = itemList;
        this.mContext = context;
        this.mUserId = userId;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_likes_list, parent, false);
        return new ViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolders holder, final int position) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.mCv.setUseCompatPadding(true);

            holder.mPicture.setTransitionName(mItemList.get(position).getImage().getImageUrl());
            holder.mCvPicture.setTransitionName("cv" + mItemList.get(position).getImage().getImageUrl());
            // The picture and its card take their names from the image URL, with a "cv" prefix on
            // the card; the avatar's name is built from the look's date instead.
            holder.mAva.setTransitionName("ava" + mItemList.get(position).getDate());
        } else {
            holder.mCv.setRadius(0);
            holder.mCv.setUseCompatPadding(false);
        }


        // Name and avatar come from the look's profile; without one they are cleared.
        if (mItemList.get(holder.getAdapterPosition()).getProfile() != null) {

            holder.mName.setText(mItemList.get(holder.getAdapterPosition()).getProfile().getName());

            // The avatar is forced to a 200x200 square; load errors show no_image and are
            // otherwise ignored.
            Picasso.with(mContext).load(mItemList.get(position).getProfile().getAvatar())
                    .error(R.drawable.no_image)
                    .resize(200, 200)
                    .into(holder.mAva, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {}
                        @Override
                        public void onError() {}
                    });
        } else {
            holder.mName.setText("");
            // A recycled holder may still have an avatar load pending for an earlier look;
            // cancelling it keeps that load from replacing the placeholder later.
            Picasso.with(mContext).cancelRequest(holder.mAva);
            holder.mAva.setImageResource(R.drawable.no_image);
        }


        // Width 500 with height 0 keeps the aspect ratio, so a 1000x1500 image is decoded at
        // 500x750.
        Picasso.with(mContext).load(mItemList.get(position).getImage().getImageUrl())
                .error(R.drawable.no_image)
                .resize(500, 0)
                .into(holder.mPicture, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        Log.e("event image", "failed");
                    }
                });


        holder.mPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            ArrayList<Pair> pairList = new ArrayList<>();
                            Pair pair1 = Pair.create(holder.mPicture, holder.mPicture.getTransitionName());
                            Pair pair2 = Pair.create(holder.mCvPicture, holder.mCvPicture.getTransitionName());
                            // The three pairs use the transition names assigned during the bind,
                            // so the picture, its card and the avatar all animate into the detail
                            // screen.
                            Pair pair3 = Pair.create(holder.mAva, holder.mAva.getTransitionName());

                            pairList.add(pair1);
                            pairList.add(pair2);
                            pairList.add(pair3);

                            ((MainActivity) mContext).presenter.showFragmentTransit(LookDetailFragment.getInstance(mItemList.get(holder.getAdapterPosition())), true, pairList);

                        } else {
                            ((MainActivity) mContext).presenter.showFragmentFade(LookDetailFragment.getInstance(mItemList.get(holder.getAdapterPosition())), true);
                        }
                    }
                }, 300L);
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.mItemList.size();
    }


    /**
     * Finds the name, the two cards, the avatar and the picture once per inflated layout.
     */
    public static class ViewHolders extends RecyclerView.ViewHolder {

        TextView mName;
        CardView mCv, mCvPicture;
        CircleImageView mAva;
        ImageView mPicture;

        ViewHolders(View itemView) {
            super(itemView);

            mName = itemView.findViewById(R.id.likes_list_name);
            mCv = itemView.findViewById(R.id.like_list_item);
            mCvPicture = itemView.findViewById(R.id.like_list_cv_picture);
            mAva = itemView.findViewById(R.id.likes_list_ava);
            mPicture = itemView.findViewById(R.id.likes_list_picture);
        }
    }
}
