/*
 * Shows a grid of local image files as Glide thumbnails and opens a preview of the tapped one. A
 * tap decodes the whole file, scales it so that its longer side is 1000 px, stores it in
 * App.currentBitmap and then shows PreviewFragment through the MainActivity presenter, so the
 * bitmap is set before the fragment is requested.
 */
package alnenex.fashion.shopping.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.photo_fragment.PreviewFragment;
import alnenex.fashion.shopping.root.App;

public class GalleryRvAdapter extends RecyclerView.Adapter<GalleryRvAdapter.ViewHolders> {


    /**
     * File system paths, not URLs; each is wrapped with Uri.fromFile for Glide and decoded
     * directly on tap.
     */
    private List<String> mItemList;
    private Context mContext;

    public GalleryRvAdapter(Context context, List<String> itemList) {
        this.mItemList = itemList;
        this.mContext = context;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_gallery_item, parent, false);
        return new ViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolders holder, int position) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.mCv.setUseCompatPadding(true);
        } else {
            holder.mCv.setRadius(0);
            holder.mCv.setUseCompatPadding(false);
        }


        // glide solution
        Glide.with(mContext)
                .load(Uri.fromFile(new File(mItemList.get(position))))
                .apply(new RequestOptions()
                        .override(100, 0)
                        .error(R.drawable.no_image)
                        .centerCrop())
                .thumbnail(0.5f)
                .into(holder.mImage);


        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled for the 300 ms delay and re-enabled on both the success path and the
                // exception path.
                holder.mImage.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        try {

                            // decodeFile returns null for an unreadable file, so getResizedBitmap
                            // then throws and the catch below logs it and re-enables the view.
                            Bitmap myBitmap = BitmapFactory.decodeFile(mItemList.get(holder.getAdapterPosition()));
                            App.currentBitmap = getResizedBitmap(myBitmap, 1000);

                            ((MainActivity) mContext).presenter.showFragmentFade(PreviewFragment.getInstance(), true);

                            holder.mImage.setEnabled(true);

                        } catch (Exception e){
                            Log.e("holder.mImage", ".setOnClickListener "+e.toString());
                            holder.mImage.setEnabled(true);
                        }
                    }
                }, 300L);
            }
        });

    }

    /**
     * Scales so that the longer side equals maxSize and keeps the aspect ratio, upscaling small
     * images too: 3000x2000 has ratio 1.5, giving 1000x666 after truncation; a square goes to the
     * else branch and becomes 1000x1000; 500x400 becomes 1000x800.
     */
    private Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    @Override
    public int getItemCount() {
        return this.mItemList.size();
    }


    public static class ViewHolders extends RecyclerView.ViewHolder {

        ImageView mImage;
        CardView mCv;


        ViewHolders(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.item_gallery_image);
            mCv = itemView.findViewById(R.id.item_gallery_cv);
        }
    }
}
