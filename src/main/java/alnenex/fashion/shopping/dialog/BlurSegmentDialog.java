/*
 * Shows one segment of a look in an undimmed, borderless dialog placed over the screen rectangle
 * the segment came from, with an edit/delete options row placed near the last touch-down point.
 * newInstance packs the rectangle, look, segment and height into arguments, and onCreate reads
 * them back and casts the host activity to BlurImageDialog.NotifyLookListInterface. onViewCreated
 * computes every margin, turns the presenter's dim layout on, and starts loading the image;
 * onDismiss turns the dim layout off again. The options can be picked by ordinary clicks or
 * through the public handleMotion, which maps passed-in move and up events onto the options row.
 * Delete asks for confirmation, calls the server, then removes the segment from App.feedModel,
 * mLook and App.currentEditLook before notifying the host.
 */
package alnenex.fashion.shopping.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.feed_models.Segment;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.photo_fragment.EditSegmentFragment;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Response;

public class BlurSegmentDialog extends DialogFragment implements View.OnClickListener {

    private ImageView mImage;

    private CardView mCv;
    /**
     * Rectangle of the segment in pixels; its left and top set the margins of both the card and
     * the options row.
     */
    private Rect mRect;
    private FrameLayout mRel;
    /**
     * Stays false until onViewCreated has finished the layout, and is read through isLoaded().
     */
    private boolean isLoaded;
    private Look mLook;
    private Segment mSegment;
    private BlurImageDialog.NotifyLookListInterface mCallback;
    /**
     * Height given to both the image and the card; it is also compared with the rectangle's height
     * and bottom to choose a placement.
     */
    private int mHeight;
    private TextView mTxtDel;
    private TextView mTxtEdit;

    /**
     * Linear layout with text edit/delete
     */
    private LinearLayout mLinearTxt;

    public interface NotifyLookListInterface {
        void onLookListChanged();
    }

    /**
     * Everything goes through arguments, so a recreated fragment gets the same values back in
     * onCreate instead of relying on fields.
     */
    public static BlurSegmentDialog newInstance(Rect rect, Look look, Segment segment, int height) {
        BlurSegmentDialog f = new BlurSegmentDialog();
        Bundle args = new Bundle();
        args.putParcelable("rect", rect);
        args.putSerializable("segment", segment);
        args.putSerializable("look", look);
        args.putInt("height", height);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
        mRect = getArguments().getParcelable("rect");
        mSegment = (Segment) getArguments().getSerializable("segment");
        mLook = (Look) getArguments().getSerializable("look");
        mHeight = getArguments().getInt("height");
        // A host that does not implement the interface fails here, at creation, instead of later
        // when a delete succeeds.
        try {
            mCallback = (BlurImageDialog.NotifyLookListInterface) getActivity();
        } catch (ClassCastException e) {
            Log.e("onCreate catch call", e.toString());
            throw new ClassCastException(getActivity().toString() + " must implement OnFilterDialogListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_blur_segment, container, false);
        mImage = view.findViewById(R.id.blur_dialog_segment_image);
        mCv = view.findViewById(R.id.blur_dialog_segment_card);
        mRel = view.findViewById(R.id.blur_dialog_segment_rel);
        mRel.setOnClickListener(this);
        mLinearTxt = view.findViewById(R.id.blur_dialog_segment_options_linear_text);

        /* del */
        mTxtDel = view.findViewById(R.id.dialog_blur_segment_delete_text);
        mTxtDel.setOnClickListener(this);
        /* edit */
        mTxtEdit = view.findViewById(R.id.dialog_blur_segment_edit_text);
        mTxtEdit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isLoaded = false;

        // Below API 21 the card is given square corners.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mCv.setRadius(0);
        }

        // The image is exactly as wide as the rectangle and mHeight tall.
        FrameLayout.LayoutParams layoutParamsImg = new FrameLayout.LayoutParams(
                mRect.width(),
                mHeight);
        mImage.setLayoutParams(layoutParamsImg);

        FrameLayout.LayoutParams layoutParamsCv = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                mHeight);
        layoutParamsCv.leftMargin = mRect.left;
        layoutParamsCv.topMargin = mRect.top;
        // Each branch moves the card up by the status bar height h. With h = 24: if the rectangle
        // is exactly mHeight tall and top = 400, then topMargin = 376. If mHeight = 1000 and
        // bottom = 800, then topMargin = -(1000 - 800 + 24) = -224, so the card starts above the
        // frame. Otherwise bottomMargin = mHeight - top and topMargin = top - 24.
        int h = getStatusBarHeight(App.getInstance());
        if (mRect.height() == mHeight) {
            Log.e("TAG", "1");
            layoutParamsCv.topMargin = mRect.top - h;
            layoutParamsCv.bottomMargin = h;
        } else if (mHeight >= mRect.bottom) {
            Log.e("TAG", "2");
            layoutParamsCv.topMargin = -(mHeight - mRect.bottom + h);
            layoutParamsCv.bottomMargin = h;
        } else {
            Log.e("TAG", "3");
            layoutParamsCv.bottomMargin = mHeight - mRect.top;
            layoutParamsCv.topMargin = mRect.top - h;
        }
        mCv.setLayoutParams(layoutParamsCv);

        FrameLayout.LayoutParams layoutParamsLin = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The options row sits 150 px left of and 300 px above the touch point, offset from the
        // rectangle: rect (100, 400) with touch (500, 600) gives left 450 and top 700.
        // handleMotion reverses the same offsets.
        layoutParamsLin.leftMargin = mRect.left + (App.lastTouchDownXY[0] - 150);
        layoutParamsLin.topMargin = mRect.top + (App.lastTouchDownXY[1] - 300);
        mLinearTxt.setLayoutParams(layoutParamsLin);

        // Set before the image arrives, because Picasso loads it asynchronously.
        isLoaded = true;

        ((MainActivity) getActivity()).presenter.showDimLayout(true);

        YoYo.with(Techniques.Bounce).duration(700).repeat(0).playOn(mLinearTxt);

        //====================== Set image =======================//
        Picasso.with(App.getInstance()).load(mSegment.getImage().getImageUrl()).error(R.drawable.no_image).resize(300, 0).into(mImage, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                Log.e("event image", "failed");
            }
        });
        YoYo.with(Techniques.Bounce).duration(700).repeat(0).playOn(mCv);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // FLAG_DIM_BEHIND stays set but with zero dim, so the window manager leaves what is behind
        // the dialog unchanged.
        windowParams.dimAmount = 0.0f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
    }

    /**
     * A request answered after the dialog was torn down (the screen turned) has nothing left to
     * close.
     */
    @Override
    public void dismiss() {
        if (isAdded()) super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissed with a screen torn down (turned), it has no screen left to undim.
        if (getActivity() != null) ((MainActivity) getActivity()).presenter.showDimLayout(false);
    }

    @Override
    public void onClick(View view) {
        // Only the delete and edit ids are handled; clicks on other views fall through.
        switch (view.getId()) {
            case R.id.dialog_blur_segment_delete_text:
                performDelete();
                break;

            case R.id.dialog_blur_segment_edit_text:
                performEdit();
                break;
        }
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Handle motion events
     */
    public void handleMotion(MotionEvent event) {
        // An event point maps into options-row coordinates as (x - touchX + 150, y - touchY +
        // 250). With touch (500, 600), an event at (520, 640) becomes (170, 290), which is tested
        // against each child's bounds.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // While moving, the child under the point turns colorGray and every other child
                // turns colorLineProfileGray.
                for (int i = 0; i < mLinearTxt.getChildCount(); i++) {
                    View child = mLinearTxt.getChildAt(i);
                    child.invalidate();
                    Rect rect = new Rect(
                            child.getLeft(),
                            child.getTop(),
                            child.getRight(),
                            child.getBottom()
                    );
                    if (rect.contains((int) event.getX() - App.lastTouchDownXY[0] + 150, (int) event.getY() - App.lastTouchDownXY[1] + 300 - 50)) {
                        child.setBackgroundColor(App.getInstance().getResources().getColor(R.color.colorGray));
                    } else {
                        child.setBackgroundColor(App.getInstance().getResources().getColor(R.color.colorLineProfileGray));
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // On release, the first child containing the point is clicked and the method
                // returns; a release outside all children closes the dialog.
                for (int i = 0; i < mLinearTxt.getChildCount(); i++) {
                    View child = mLinearTxt.getChildAt(i);
                    Rect rect = new Rect(
                            child.getLeft(),
                            child.getTop(),
                            child.getRight(),
                            child.getBottom()
                    );
                    if (rect.contains((int) event.getX() - App.lastTouchDownXY[0] + 150, (int) event.getY() - App.lastTouchDownXY[1] + 300 - 50)) {
                        child.performClick();
                        return;
                    }
                }
                dismiss();
                break;

            // A cancelled gesture leaves the dialog open and the highlights as they are.
            case MotionEvent.ACTION_CANCEL:
                break;

            default:
                Log.e("BlurImageDialog", "Unknown!");
                break;
        }
    }

    /**
     * Server communication
     */

    private void startDelete(int segmentId) {
        // Only code 200 counts as a success here; any other code shows the server's message. Every
        // outcome, including a network failure, ends in dismiss.
        App.getMyApi().deleteSegment(mLook.getId(), segmentId).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    //=============================== Remove segment from StartFeed ===========================//
                    for (int i = 0; i < App.feedModel.getLooks().size(); i++) {
                        if (App.feedModel.getLooks().get(i).getId().equals(mLook.getId())) {
                            for (int j = 0; j < App.feedModel.getLooks().get(i).getSegments().size(); j++) {
                                if (App.feedModel.getLooks().get(i).getSegments().get(j).getId().equals(segmentId)) {
                                    App.feedModel.getLooks().get(i).getSegments().remove(j);
                                }
                            }
                        }
                    }

                    //=============================== Remove segment from mLook ===========================//
                    for (int i = 0; i < mLook.getSegments().size(); i++) {
                        if (mLook.getSegments().get(i).getId().equals(segmentId)) {
                            mLook.getSegments().remove(i);
                        }
                    }

                    //=============================== Remove segment from App.currentEditLook ===========================//
                    for (int i = 0; i < App.currentEditLook.getSegments().size(); i++) {
                        if (App.currentEditLook.getSegments().get(i).getId().equals(segmentId)) {
                            App.currentEditLook.getSegments().remove(i);
                        }
                    }

                    // Called only after all three lists have dropped the segment, so the host sees
                    // the updated data.
                    mCallback.onLookListChanged(segmentId);

                    Toast.makeText(App.getInstance(), R.string.common_global_deleted, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(App.getInstance(), response.message(), Toast.LENGTH_SHORT).show();
                }
                dismiss();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(App.getInstance(), t.toString(), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }

    /**
     * Get height of status bar
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();

        // Uses the platform's status_bar_height dimen when it exists. Otherwise it falls back to
        // 24 dp on API 23 and up, or 25 dp before that, rounded up: density 2.75 gives 66 or
        // ceil(68.75) = 69.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        //if have sc status_bar_height
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        } else {
            //if not have sc status_bar_height
            result = (int) Math.ceil((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25) * resources.getDisplayMetrics().density);
        }
        return result;
    }

    /**
     * Asks for confirmation first. "No" closes both the alert and this dialog. "Yes" closes the
     * alert and starts the delete, which closes this dialog on its answer.
     */
    private void performDelete() {
        //=======================Create dialog================================//
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.common_pop_up_menu_delete);
        builder.setMessage(R.string.common_global_shure);
        builder.setPositiveButton(R.string.common_global_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete starts before the alert closes; this dialog itself stays open until
                // the server answers.
                startDelete(mSegment.getId());
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.common_global_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BlurSegmentDialog.this.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * This dialog is dismissed before the editor or the error is shown through the presenter.
     */
    private void performEdit() {
        dismiss();
        // Only segments with getEnableEdit() true open the editor; the others show an error.
        if (mSegment.getEnableEdit()) {
            ((MainActivity) getActivity()).presenter.showFragmentFade(EditSegmentFragment.getInstance(mSegment, mLook), true);
        } else {
            ((MainActivity) getActivity()).presenter.showError("Sorry, You are not able to edit this segment");
        }
    }
}
