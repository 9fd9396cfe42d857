/*
 * Shows a look's image in a card laid over the screen rectangle where it was pressed, with a
 * bouncing menu of options beside the press point, while MainActivity's presenter dims the screen
 * behind it. newInstance packs the rectangle, the look and the card height into arguments;
 * onCreate unpacks them, onCreateView picks which options show, and onViewCreated places the card
 * and menu and loads the image. The touch stream that continues after the press is fed to
 * handleMotion, which highlights options and clicks one on release; onClick then routes to delete,
 * edit, bookmark or report. Network answers report back through NotifyLookListInterface on the
 * host activity and close the dialog.
 */
package alnenex.fashion.shopping.dialog;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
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

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.photo_fragment.EditLookFragment;
import alnenex.fashion.shopping.responds.LookBookRespond;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Response;

public class BlurImageDialog extends DialogFragment implements View.OnClickListener {
    /**
     * The host activity, which onCreate requires to implement NotifyLookListInterface; it is told
     * of deletes with the look's id and of bookmark changes with 0.
     */
    private NotifyLookListInterface mCallback;
    /**
     * False from the start of onViewCreated until the card and menu have their layout params; read
     * through isLoaded().
     */
    private boolean isLoaded;
    /**
     * Written only by setStartPoint, as the last touch point moved by 100 on one axis.
     */
    private int editX, editY;

    private Look mLook;
    /**
     * Height in pixels of the card and image, from the "height" argument; compared with mRect in
     * onViewCreated to choose the card margins.
     */
    private int mHeight;
    /**
     * Current user's id from the presenter; it decides whether the owner's options show and is
     * sent with bookmark requests.
     */
    private int mProfileId;
    private ImageView mImage;
    private CardView mCv;
    /**
     * Screen rectangle of the pressed item; its left and top anchor both the card and the options
     * menu.
     */
    private Rect mRect;
    private FrameLayout mRel;
    /**
     * Holds the option texts; its children are the rows hit-tested in handleMotion.
     */
    private LinearLayout mLinearTxt;
    private TextView mTxtDel;
    private TextView mTxtReport;
    private TextView mTxtEdit;
    private TextView mTxtSave;

    /**
     * The dialog must be created here, since onCreate reads the "rect", "look" and "height"
     * arguments without checking that they exist.
     */
    public static BlurImageDialog newInstance(Rect startPointRect, Look look, int height) {
        BlurImageDialog f = new BlurImageDialog();
        Bundle args = new Bundle();
        args.putParcelable("rect", startPointRect);
        args.putSerializable("look", look);
        args.putInt("height", height);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
        // Casting the activity to MainActivity here means any other host fails with a
        // ClassCastException before the callback check below is reached.
        mProfileId = ((MainActivity)getActivity()).presenter.getUserId();
        mRect = getArguments().getParcelable("rect");
        mLook = (Look) getArguments().getSerializable("look");
        mHeight = getArguments().getInt("height");

        try {
            mCallback = (NotifyLookListInterface) getActivity();
        } catch (ClassCastException e) {
            Log.e("onCreate catch call", e.toString());
            // The original cast failure is logged, then replaced by a new exception naming the
            // host activity.
            throw new ClassCastException(getActivity().toString()
                    + " must implement OnFilterDialogListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_blur_image, container, false);

        mImage = view.findViewById(R.id.blur_dialog_image);
        mCv = view.findViewById(R.id.blur_dialog_card);
        mRel = view.findViewById(R.id.blur_dialog_rel);
        mRel.setOnClickListener(this);
        mLinearTxt = view.findViewById(R.id.blur_dialog_options_linear_text);

        mTxtDel = view.findViewById(R.id.dialog_blur_option_delete_text);
        mTxtDel.setOnClickListener(this);
        mTxtEdit = view.findViewById(R.id.dialog_blur_option_edit_text);
        mTxtEdit.setOnClickListener(this);
        mTxtSave = view.findViewById(R.id.dialog_blur_option_save_text);
        mTxtSave.setOnClickListener(this);
        mTxtReport = view.findViewById(R.id.dialog_blur_option_report_text);
        mTxtReport.setOnClickListener(this);

        // The owner of the look gets delete and edit; anyone else gets save and report. With no
        // profile, delete and edit are hidden and save and report keep the visibility set in the
        // layout.
        if (mLook.getProfile() != null) {
            if (mLook.getProfile().getId() == mProfileId) {
                mTxtDel.setVisibility(View.VISIBLE);
                mTxtEdit.setVisibility(View.VISIBLE);
                mTxtSave.setVisibility(View.GONE);
                mTxtReport.setVisibility(View.GONE);
            } else {
                mTxtDel.setVisibility(View.GONE);
                mTxtEdit.setVisibility(View.GONE);
                mTxtSave.setVisibility(View.VISIBLE);
                mTxtReport.setVisibility(View.VISIBLE);
            }
        } else {
            mTxtDel.setVisibility(View.GONE);
            mTxtEdit.setVisibility(View.GONE);
        }
        // A null saved state leaves the save option with the text from the layout.
        if (mLook.getIsSave() != null) {
            if (mLook.getIsSave()) {
                mTxtSave.setText(R.string.common_pop_up_menu_remove_from_favorite);
            } else {
                mTxtSave.setText(R.string.common_pop_up_menu_add_to_favorite);
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isLoaded = false;
        // Card corners are flattened below Lollipop.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            mCv.setRadius(0f);
        }

        // The image takes the pressed item's width and mHeight, so the card, whose width wraps its
        // content, ends up as wide as the item.
        FrameLayout.LayoutParams layoutParamsImg = new FrameLayout.LayoutParams(mRect.width(), mHeight);
        mImage.setLayoutParams(layoutParamsImg);

        FrameLayout.LayoutParams layoutParamsCv = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, mHeight);
        layoutParamsCv.leftMargin = mRect.left;
        layoutParamsCv.topMargin = mRect.top;

        int delta = getStatusBarHeight(App.getInstance());
        if (mRect.height() == mHeight) {
            Log.e("TAG", "1");
            // Same height as the item: with a top of 300 and a 24 pixel status bar, the card's top
            // margin is 276 and its bottom margin 24.
            layoutParamsCv.topMargin = mRect.top - delta;
            layoutParamsCv.bottomMargin = delta;
        } else if(mHeight >= mRect.bottom) {
            Log.e("TAG", "2");
            // The card is at least as tall as the item's bottom edge is low: with mHeight 800,
            // bottom 600 and a 24 pixel bar, the top margin is -(800 - 600 + 24) = -224.
            layoutParamsCv.topMargin = -(mHeight - mRect.bottom + delta);
            layoutParamsCv.bottomMargin = delta;
        } else {
            Log.e("TAG", "3");
            // Otherwise, e.g. for an item spanning 400 to 900 with mHeight 800, the bottom margin
            // is 800 - 400 = 400 and the top margin 400 - 24 = 376.
            layoutParamsCv.bottomMargin = mHeight - mRect.top;
            layoutParamsCv.topMargin = mRect.top - delta;
        }
        mCv.setLayoutParams(layoutParamsCv);

        FrameLayout.LayoutParams layoutParamsLin = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The menu sits 150 pixels left of and 300 above the touch point in App.lastTouchDownXY
        // shifted by mRect's corner; a corner at (0, 500) and a touch at (200, 400) put it at (50,
        // 600). handleMotion undoes the same offsets.
        layoutParamsLin.leftMargin = mRect.left + App.lastTouchDownXY[0] - 150;
        layoutParamsLin.topMargin = mRect.top + App.lastTouchDownXY[1] - 300;
        mLinearTxt.setLayoutParams(layoutParamsLin);

        // Set once both layouts are assigned, before the dim layout, the animations and the image
        // load start.
        isLoaded = true;
        ((MainActivity)getActivity()).presenter.showDimLayout(true);

        YoYo.with(Techniques.Bounce)
                .duration(700)
                .repeat(0)
                .playOn(mLinearTxt);

        // Picasso loads asynchronously; a height of 0 in resize keeps the aspect ratio at 400
        // pixels wide, and a failed load shows no_image and only logs.
        Picasso.with(App.getInstance())
                .load(mLook.getImage().getImageUrl())
                .error(R.drawable.no_image)
                .resize(400, 0)
                .into(mImage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        Log.e("event image", "failed");
                    }
                });

        YoYo.with(Techniques.Bounce)
                .duration(700)
                .repeat(0)
                .playOn(mCv);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dimAmount of 0 keeps the window's own dimming invisible; the darkening comes from the
        // presenter's dim layout, shown in onViewCreated and hidden in onDismiss.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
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
        if (getActivity() != null) ((MainActivity)getActivity()).presenter.showDimLayout(false);
    }

    @Override
    public void onClick(View view) {
        // Options reach here from direct taps or from performClick in handleMotion on release; the
        // backdrop mRel also uses this listener but falls to the default and does nothing.
        switch (view.getId()) {
            case R.id.dialog_blur_option_delete_text:
                performDelete();
                break;
            case R.id.dialog_blur_option_edit_text:
                performEdit();
                break;
            case R.id.dialog_blur_option_save_text:
                startBookmark();
                break;
            case R.id.dialog_blur_option_report_text:
                startReportDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Takes the touch stream that continues after the press. Move highlights the option under the
     * finger, and up clicks the option under the finger, or closes the dialog over none. Cancel
     * does nothing.
     */
    public void handleMotion(MotionEvent event) {
        // Both move and up test the point (x - touchX + 150, y - touchY + 250) against each row's
        // bounds inside mLinearTxt; a touch at (200, 400) and an event at (230, 420) give (180,
        // 270).
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < mLinearTxt.getChildCount(); i++) {
                    View child = mLinearTxt.getChildAt(i);
                    // Every row is repainted on each move, the row under the point in grey and the
                    // rest in the line colour, so moving off a row clears its highlight.
                    child.invalidate();
                    Rect outRect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                    if (outRect.contains((int) event.getX() - App.lastTouchDownXY[0] + 150, (int) event.getY() - App.lastTouchDownXY[1] + 300 - 50) ) {
                        child.setBackgroundColor(App.getInstance().getResources().getColor(R.color.colorGray));
                    } else {
                        child.setBackgroundColor(App.getInstance().getResources().getColor(R.color.colorLineProfileGray));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                for (int i = 0; i < mLinearTxt.getChildCount(); i++) {
                    View child = mLinearTxt.getChildAt(i);
                    Rect outRect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                    if (outRect.contains((int) event.getX() - App.lastTouchDownXY[0] + 150, (int) event.getY() - App.lastTouchDownXY[1] + 300 - 50) ) {
                        // The first row containing the point is clicked and the method returns
                        // without dismissing; the chosen action decides when the dialog closes.
                        child.performClick();
                        return;
                    }
                }
                // A release outside every row closes the dialog.
                dismiss();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                // Any other action value only logs.
                Log.e("BlurImageDialog", "Unknown!");
        }
    }

    private void startDelete() {
        App.getMyApi().deleteLook(mLook.getId()).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only status 200 counts as deleted; any other code, other 2xx included, shows the
                // server message. A failure inside the callback is caught so the toast and dismiss
                // still run.
                if (response.code() == 200) {
                    try {
                        mCallback.onLookListChanged(mLook.getId());
                    } catch (Exception e) {
                        Log.e("Dialog_delete", e.toString());
                    }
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
     * A null saved state counts as not saved, so the add request is sent.
     */
    private void startBookmark() {
        // The request depends on the current saved state. After a success, the local look and
        // every look in App.feedModel with the same id get the new state, and
        // App.isBookmarkLooksUpdate is set.
        if (Boolean.TRUE.equals(mLook.getIsSave())) {
            // Now send deleteLookBookmark query
            App.getMyApi().deleteLookBookmark(mProfileId, mLook.getId()).enqueue(new retrofit2.Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (!response.isSuccessful()) {
                        Toast.makeText(App.getInstance(), response.message(), Toast.LENGTH_SHORT).show();
                        dismiss();
                        return;
                    }
                    App.isBookmarkLooksUpdate = true;
                    mLook.setIsSave(false);
                    // Ids are compared with Objects.equals across the whole feed, so every copy of
                    // the look is updated, not just the first.
                    for (int i = 0; i < App.feedModel.getLooks().size(); i++) {
                        if (Objects.equals(App.feedModel.getLooks().get(i).getId(), mLook.getId())) {
                            App.feedModel.getLooks().get(i).setIsSave(mLook.getIsSave());
                        }
                    }
                    // Unlike a delete, the host is passed 0 rather than the look's id.
                    mCallback.onLookListChanged(0);
                    dismiss();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Toast.makeText(App.getInstance(), t.toString(), Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            });
        } else {
            // Now send setLookBookmark query
            Map<String, Integer> map = new HashMap<>();
            map.put("look_id", mLook.getId());
            App.getMyApi().setLookBookmark(mProfileId, map).enqueue(new retrofit2.Callback<LookBookRespond>() {
                @Override
                public void onResponse(Call<LookBookRespond> call, Response<LookBookRespond> response) {
                    if (!response.isSuccessful()) {
                        Toast.makeText(App.getInstance(), response.message(), Toast.LENGTH_SHORT).show();
                        dismiss();
                        return;
                    }
                    App.isBookmarkLooksUpdate = true;
                    mLook.setIsSave(true);
                    for (int i = 0; i < App.feedModel.getLooks().size(); i++) {
                        if (Objects.equals(App.feedModel.getLooks().get(i).getId(), mLook.getId())) {
                            App.feedModel.getLooks().get(i).setIsSave(mLook.getIsSave());
                        }
                    }
                    mCallback.onLookListChanged(0);
                    dismiss();
                }

                @Override
                public void onFailure(Call<LookBookRespond> call, Throwable t) {
                    Toast.makeText(App.getInstance(), t.toString(), Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            });
        }
    }

    /**
     * Reads Android's status_bar_height dimension; when that resource is missing, it falls back to
     * 24 dp from Marshmallow on and 25 dp before, rounded up to pixels, so density 1.5 before
     * Marshmallow gives ceil(37.5) = 38.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        } else {
            int sizeOffest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25;
            float density = resources.getDisplayMetrics().density;
            result = (int) Math.ceil(sizeOffest * density);
        }
        return result;
    }

    /**
     * Must be implemented by the host activity; id is the deleted look's id, or 0 after a bookmark
     * change.
     */
    public interface NotifyLookListInterface {
        void onLookListChanged(int id);
    }

    private void performDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.common_pop_up_menu_delete);
        builder.setMessage(R.string.common_global_shure);
        // Yes starts the request and closes only the alert, so this dialog stays open until
        // startDelete's answer dismisses it; No closes both.
        builder.setPositiveButton(R.string.common_global_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startDelete();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.common_global_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                dismiss();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void performEdit() {
        // The dialog is dismissed before the edit screen opens, and the look is handed over
        // through App.currentEditLook.
        dismiss();
        App.currentEditLook = mLook;
        ((MainActivity) getActivity()).presenter.showFragmentFade(EditLookFragment.getInstance("edit"), true);
    }

    /**
     * Reports whether onViewCreated has placed the card and menu.
     */
    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Sorts the press point into four cases by comparing startX with half the screen width and
     * startY with screenHeight / startX, moving editX or editY 100 pixels from the last touch. A
     * point exactly on either boundary matches no case and leaves editX and editY as they were.
     */
    private void setStartPoint() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((MainActivity) getActivity()).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        int startX = mRect.left + App.lastTouchDownXY[0];
        int startY = mRect.top + App.lastTouchDownXY[1];

        if (startX < screenWidth / 2 && startY < screenHeight / startX) { // if in LEFT TOP
            editX = App.lastTouchDownXY[0] + 100;
            editY = App.lastTouchDownXY[1];
        }

        if (startX > screenWidth / 2 && startY < screenHeight / startX) { // if in RIGHT TOP
            editX = App.lastTouchDownXY[0] - 100;
            editY = App.lastTouchDownXY[1];
        }

        if (startX < screenWidth / 2 && startY > screenHeight / startX) { // if in LEFT BOTTOM
            editX = App.lastTouchDownXY[0];
            editY = App.lastTouchDownXY[1] + 100;
        }

        if (startX > screenWidth / 2 && startY > screenHeight / startX) { // if in RIGHT BOTTOM
            editX = App.lastTouchDownXY[0];
            editY = App.lastTouchDownXY[1] - 100;
        }
    }

    private void startReportDialog() {
        // The report dialog is shown through a new transaction added to the back stack, so Back
        // pops it.
        dismiss();
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        DialogFragment newFragment = ReportLookDialog.newInstance(mLook);
        newFragment.show(ft, "dialog");
        Log.e("Report", "click");

    }
}
