/*
 * Binds each segment of a look into a card of a RecyclerView, loading its image with Picasso and
 * showing its label. A tap opens the similar-items list for that segment after a short delay. When
 * the adapter's type is 1, touch and long-press listeners are also attached. The long press opens
 * a BlurSegmentDialog preview anchored to the pressed image, and later motion events are forwarded
 * to that preview once it is loaded. A popup-menu path edits a segment or, after confirmation,
 * deletes it through the API, then strips that segment id from the shared feed model, the
 * adapter's look and App.currentEditLook before redrawing.
 */
package alnenex.fashion.shopping.adapters;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.dialog.BlurSegmentDialog;
import alnenex.fashion.shopping.feed_fragments.similar_list.SimilarListFragment;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.feed_models.Segment;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.photo_fragment.EditSegmentFragment;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Response;

public class LookSegmentsRvAdapter extends RecyclerView.Adapter<LookSegmentsRvAdapter.SegmentViewHolders> {

    /**
     * Segments taken from the look at construction; item count, binding and the redraw after a
     * deletion all read this list.
     */
    private List<Segment> mItemList;
    private Context mContext;
    private Look mLook;
    /**
     * The most recent preview opened by a long press. Each new long press replaces it, and the
     * touch listener forwards events to it only while it reports being loaded.
     */
    private BlurSegmentDialog previewDialog;
    /**
     * Only the value 1 attaches the touch and long-press preview listeners in onBindViewHolder;
     * any other value leaves just the tap.
     */
    private int mType;


    public LookSegmentsRvAdapter(Context context, Look look, int type) {
        this.mItemList = look.getSegments();
        this.mLook = look;
        mContext = context;
        mType = type;
    }


    @Override
    public SegmentViewHolders onCreateViewHolder(final ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_segment_item, parent, false);
        return new SegmentViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(final SegmentViewHolders holder, int position) {

        // From Lollipop on, the card keeps compat padding so its shadow has room; older versions
        // get square corners and no extra padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.mCv.setUseCompatPadding(true);
        } else {
            holder.mCv.setRadius(0);
            holder.mCv.setUseCompatPadding(false);
        }

        // Width is scaled to 300 px, and height 0 lets Picasso keep the aspect ratio; a failed
        // load shows no_image and logs the error.
        Picasso.with(mContext).load(mItemList.get(position).getImage().getImageUrl()).error(R.drawable.no_image).resize(300, 0).into(
                holder.mSegment, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        Log.e("picasso image", "failed");
                    }
                });

        // A null label is cleared to empty text so a reused card does not keep the previous
        // segment's label.
        if (mItemList.get(position).getLabel() != null) {
            holder.mLabel.setText(mItemList.get(position).getLabel());
        } else {
            holder.mLabel.setText("");
        }

        holder.mSegment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The image stays disabled through the 300 ms delay so repeated taps cannot queue
                // several fragment openings, and it is enabled again after the fragment is shown.
                holder.mSegment.setEnabled(false);

                // The segment is looked up by holder.getAdapterPosition() when the runnable runs,
                // 300 ms after the tap. The list then opens for that segment's id together with
                // the whole look's image URL.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) mContext).presenter.showFragmentFade(SimilarListFragment.getInstance(mItemList.get(holder.getAdapterPosition()).getId(), mLook.getImage().getImageUrl()), true);
                        holder.mSegment.setEnabled(true);
                    }
                }, 300);
            }
        });

        if (mType == 1) {
            holder.mSegment.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // Every motion event, not just presses, reaches the preview while it is
                    // loaded, so the dialog can follow the finger after a long press opened it.
                    if (previewDialog != null && previewDialog.isLoaded()) {
                        previewDialog.handleMotion(motionEvent);
                    }

                    //обрабатываем только нажатие
                    int action = motionEvent.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // The press point is rounded to whole pixels in the image's own
                            // coordinates and stored in the shared App.lastTouchDownXY array.
                            App.lastTouchDownXY[0] = Math.round(motionEvent.getX());
                            App.lastTouchDownXY[1] = Math.round(motionEvent.getY());
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view still detects the
                    // tap and the long press.
                    return false;
                }
            });

            holder.mSegment.setOnLongClickListener(new View.OnLongClickListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onLongClick(View view) {

                    // The image's visible rectangle in screen coordinates tells the dialog where
                    // the pressed segment sits.
                    Rect rect = new Rect();
                    holder.mSegment.getGlobalVisibleRect(rect);

                    // The dialog is shown through a transaction that is added to the back stack,
                    // so showing it is recorded as a back-stack entry.
                    FragmentTransaction ft = ((MainActivity) mContext).getFragmentManager().beginTransaction();
                    ft.addToBackStack(null);

                    // The dialog receives the rectangle, the look, the segment at the holder's
                    // current position and the image's height in pixels.
                    previewDialog = BlurSegmentDialog.newInstance(rect, mLook, mItemList.get(holder.getAdapterPosition()), holder.mSegment.getHeight());
                    previewDialog.show(ft, "dialog");

                    // Parents of the image, such as the RecyclerView, stop intercepting the rest
                    // of this gesture. Moves therefore keep reaching the touch listener above,
                    // which passes them on to the preview.
                    holder.mSegment.getParent().requestDisallowInterceptTouchEvent(true);

                    // The long press is consumed, so lifting the finger does not also tap the card.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.mItemList.size();
    }

    /**
     * Holds the card, segment image and label views, looked up once for each inflated
     * card_view_segment_item layout.
     */
    public static class SegmentViewHolders extends RecyclerView.ViewHolder {

        ImageView mSegment;
        TextView mLabel;
        CardView mCv;

        SegmentViewHolders(View itemView) {
            super(itemView);
            mSegment = itemView.findViewById(R.id.segment_image);
            mLabel = itemView.findViewById(R.id.segment_image_label);
            mCv = itemView.findViewById(R.id.card_view_segment);
        }
    }

    /**
     * Builds the edit/delete menu on a MenuBuilder and shows it with MenuPopupHelper anchored to
     * the segment image. Both are restricted support-library classes, hence the lint suppression,
     * and setForceShowIcon makes the item icons visible.
     */
    @SuppressLint("RestrictedApi")
    private void showPopUpMenu(final SegmentViewHolders holder) {

        MenuBuilder menuBuilder = new MenuBuilder(mContext);
        MenuInflater inflater = new MenuInflater(mContext);
        inflater.inflate(R.menu.menu_edit_segment, menuBuilder);

        MenuPopupHelper optionsMenu = new MenuPopupHelper(mContext, menuBuilder, holder.mSegment);
        optionsMenu.setForceShowIcon(true);


        // Set Item Click Listener
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {

                // The edit and delete items return true as handled; any other item returns false.
                switch (item.getItemId()) {

                    // Editing opens EditSegmentFragment only when the segment's getEnableEdit() is
                    // true; otherwise a toast says it cannot be edited.
                    case R.id.menu_segment_item_edit: {
                        // edit segment

                        if (mItemList.get(holder.getAdapterPosition()).getEnableEdit()) {
                            ((MainActivity) mContext).presenter.showFragmentFade(EditSegmentFragment.getInstance(mItemList.get(holder.getAdapterPosition()), mLook), true);
                        } else {
                            Toast.makeText(mContext, "Sorry, You are not able to edit this segment", Toast.LENGTH_SHORT).show();
                        }

                        return true;

                    }

                    case R.id.menu_segment_item_delete: {
                        // delete segment

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        // Deletion asks for confirmation first. Only the positive button calls
                        // startDelete, using the id of the segment at the holder's position when
                        // the button is pressed.
                        builder.setTitle(R.string.common_pop_up_menu_delete);
                        builder.setMessage(R.string.common_global_shure);
                        builder.setPositiveButton(R.string.common_global_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                startDelete(mItemList.get(holder.getAdapterPosition()).getId());
                                dialog.dismiss();
                            }

                        });

                        builder.setNegativeButton(R.string.common_global_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss(); // Отпускает диалоговое окно
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();

                        return true;
                    }
                    default:
                        return false;

                }
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });

        optionsMenu.show();
    }

    /**
     * Sends the delete request for this look and segment through Retrofit's enqueue, so the list
     * changes happen later in the response callback, not when this method returns.
     */
    private void startDelete(final int segmentId) {

        App.getMyApi().deleteSegment(mLook.getId(), segmentId).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                // Only status 200 counts as success; any other code, including other 2xx codes,
                // shows response.message() in a toast.
                if (response.code() == 200) {

                    // Entries with the deleted id are removed from three lists in turn: the
                    // matching look inside App.feedModel, this adapter's mLook, and
                    // App.currentEditLook.
                    for (int k = 0; k < App.feedModel.getLooks().size(); k++) {
                        if (App.feedModel.getLooks().get(k).getId().equals(mLook.getId())) {
                            for (int m = 0; m < App.feedModel.getLooks().get(k).getSegments().size(); m++) {
                                if (App.feedModel.getLooks().get(k).getSegments().get(m).getId().equals(segmentId)) {
                                    App.feedModel.getLooks().get(k).getSegments().remove(m);
                                }
                            }
                        }
                    }

                    for (int i2 = 0; i2 < mLook.getSegments().size(); i2++) {
                        if (mLook.getSegments().get(i2).getId().equals(segmentId)) {
                            mLook.getSegments().remove(i2);
                        }
                    }

                    for (int l = 0; l < App.currentEditLook.getSegments().size(); l++) {

                        if (App.currentEditLook.getSegments().get(l).getId().equals(segmentId)) {
                            App.currentEditLook.getSegments().remove(l);
                        }
                    }

                    // Redraws from mItemList, which was taken from mLook.getSegments() in the
                    // constructor.
                    notifyDataSetChanged();

                    Toast.makeText(mContext, R.string.common_global_deleted, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // When the call fails without any response, the throwable's text is shown in a
                // toast.
                Toast.makeText(mContext, t.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }
}
