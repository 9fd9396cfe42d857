/*
 * Lets the user move or resize the bounding box of one segment of a look over the look's full
 * image, then sends the new box to the server. getInstance puts the segment and the look into the
 * arguments, and onCreate reads them back. After view creation, Picasso loads the look's image
 * into a CropImageView, and the crop window is then set from the segment's box. Done turns the
 * current crop rectangle into a JSON box string and calls updateSegment. On success it writes the
 * returned image and box into App.currentEditLook and into the feed cache, then goes back.
 */
package alnenex.fashion.shopping.photo_fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImageView;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.feed_models.Segment;
import alnenex.fashion.shopping.responds.SegmentUpdateRespond;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditSegmentFragment extends Fragment implements View.OnClickListener {
    private Segment mSegment;

    private CropImageView mEditCrop;
    private ProgressBar mProgressBarImage;
    private ImageButton mBtnDone;
    private TextView mLabelTxt;
    private Look mCurrentLook;

    /**
     * getRectangle fills these edges and mRect from the segment's box each time it runs.
     */
    private float mRectangleLeft;
    private float mRectangleTop;
    private float mRectangleRight;
    private float mRectangleBottom;

    private Rect mRect;

    // to backend
    private String mNewBox = "";

    // Picasso holds a Target only weakly, so this keeps the image load's target until it is called.
    private Target mImageTarget;

    /**
     * The segment and look are stored as Serializable under "segment" and "look".
     */
    public static EditSegmentFragment getInstance(Segment mSegment, Look mCurrentLook) {
        EditSegmentFragment editSegment = new EditSegmentFragment();
        Bundle args = new Bundle();
        args.putSerializable("segment", mSegment);
        args.putSerializable("look", mCurrentLook);
        editSegment.setArguments(args);
        return editSegment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSegment = (Segment) getArguments().getSerializable("segment");
        mCurrentLook = (Look) getArguments().getSerializable("look");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_segment, container, false);

        mEditCrop = view.findViewById(R.id.edit_segment_cropImageView);
        mProgressBarImage = view.findViewById(R.id.edit_segment_progress);

        mBtnDone = view.findViewById(R.id.edit_segment_btn_done);
        mBtnDone.setOnClickListener(this);

        mLabelTxt = view.findViewById(R.id.edit_segment_label);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presentView();

    }

    private void presentView() {
        // The label "shorts" is shown as "skirt/shorts", and every other label is shown as it is;
        // a null label throws here. The label sent to the server stays the original.
        if(mSegment.getLabel().equals("shorts"))
            mLabelTxt.setText("skirt/shorts");
        else
        mLabelTxt.setText(mSegment.getLabel());

        Picasso.with(getActivity()).load(mCurrentLook.getImage().getImageUrl()).into(mImageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A failure while setting the bitmap or the crop window shows a toast instead of
                // crashing inside the Picasso callback.
                try {
                    mEditCrop.setImageBitmap(bitmap);
                    setCropRectangle();
                } catch (Exception e) {
                    Log.e("onBitmapLoadedfailed", e.toString());
                    Toast.makeText(App.getInstance(), "onBitmapLoaded failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Toast.makeText(App.getInstance(), "Image failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    /**
     * Converts the box from x, y, width and height into edges, rounded to whole pixels, and uses
     * them without scaling against the loaded bitmap. For example, x 10.4, y 20, width 50.2 and
     * height 30 give right 60.6, which rounds to 61, and bottom 50, so the result is Rect(10, 20,
     * 61, 50).
     */
    private Rect getRectangle() {
        mRectangleLeft = mSegment.getBox().getX();
        mRectangleTop = mSegment.getBox().getY();
        mRectangleRight = mSegment.getBox().getX() + mSegment.getBox().getWidth();
        mRectangleBottom = mSegment.getBox().getHeight() + mSegment.getBox().getY();

        mRect = new Rect(Math.round(mRectangleLeft), Math.round(mRectangleTop), Math.round(mRectangleRight), Math.round(mRectangleBottom));
        return mRect;
    }

    /**
     * CropImageView needs its image before a crop window can be set, which is why this runs only
     * from onBitmapLoaded.
     */
    private void setCropRectangle() {
        mEditCrop.setCropRect(getRectangle());
    }

    /**
     * Reverses getRectangle and builds the JSON by hand. For example, Rect(10, 20, 61, 50) gives
     * {"x": 10, "y": 20, "width": 51, "height": 30}, so the earlier rounding can change the width
     * the server receives.
     */
    private void createNewBox(Rect rect) {
        int x = rect.left;
        int y = rect.top;
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;

        mNewBox = "{\"x\": " + String.valueOf(x) + ", " + "\"y\": " + String.valueOf(y) + ", " + "\"width\": " + String.valueOf(width) + ", " + "\"height\": " + String.valueOf(height) + "}";

        Log.e("createNewBox()", mNewBox);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_segment_btn_done:
                // Without a loaded image there is no crop rectangle to send.
                if (mEditCrop.getCropRect() == null) break;
                // The progress bar is hidden again in both callbacks of startUpdating.
                mProgressBarImage.setVisibility(View.VISIBLE);

                createNewBox(mEditCrop.getCropRect());
                startUpdating();
                break;
        }
    }

    private void startUpdating() {
        // The request carries the look id, the segment id, the new box string and the segment's
        // unchanged label.
        Call<SegmentUpdateRespond> call = App.getMyApi().updateSegment(mCurrentLook.getId(), mSegment.getId(), mNewBox, mSegment.getLabel());
        call.enqueue(new Callback<SegmentUpdateRespond>() {
            @Override
            public void onResponse(Call<SegmentUpdateRespond> call, Response<SegmentUpdateRespond> response) {
                mProgressBarImage.setVisibility(View.GONE);
                if (response != null) {
                    if (response.isSuccessful()) {
                        // The returned image and box are copied into the matching segment of
                        // App.currentEditLook. That segment list is then set on the feed look with
                        // the same id, if the feed is loaded, so both screens show the change after
                        // going back. The screen goes back unless the user has left it already.
                        mSegment = response.body().getSegment();

                        // update segment
                        for(int i = 0; i< App.currentEditLook.getSegments().size(); i++){
                            // Segments are matched by id with equals, so a null id on the returned
                            // segment throws here.
                            if(App.currentEditLook.getSegments().get(i).getId().equals(mSegment.getId())){
                                App.currentEditLook.getSegments().get(i).setImage(mSegment.getImage());
                                App.currentEditLook.getSegments().get(i).setBox(mSegment.getBox());
                            }
                        }

                        if(App.feedModel != null) {
                            for(int i = 0; i< App.feedModel.getLooks().size(); i++){
                                // Feed looks are matched by the id of the look passed to
                                // getInstance.
                                if(App.feedModel.getLooks().get(i).getId().equals(mCurrentLook.getId())){
                                    App.feedModel.getLooks().get(i).setSegments(App.currentEditLook.getSegments());
                                }
                            }
                        }

                        if (isAdded()) {
                            getActivity().onBackPressed();
                        }

                    } else {
                        // When the reply is not successful, the reason phrase is shown, and no
                        // cache is changed, so the user can press done again.
                        Toast.makeText(App.getInstance(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SegmentUpdateRespond> call, Throwable t) {
                mProgressBarImage.setVisibility(View.GONE);
                // On a network or parsing failure, the throwable's text is shown, and the screen
                // stays open with the crop window as the user left it.
                Toast.makeText(App.getInstance(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
