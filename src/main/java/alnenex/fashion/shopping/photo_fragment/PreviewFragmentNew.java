/*
 * Shows the bitmap held in App.currentBitmap in a crop view, lets the user crop it, writes the
 * crop to a JPEG file and uploads it as a look, then opens the next screen. onStart inserts the
 * bitmap into the media store and loads the resulting content URI into the crop view. onStop and
 * the back key delete that media entry and clear the static URI. The Done button disables the
 * controls and starts the crop; the save callback copies the output to a file and posts it.
 * reactResponse or reactFailure then turn the controls back on, merge a returned look into
 * App.feedModel and navigate.
 */
package alnenex.fashion.shopping.photo_fragment;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.dialog.DescriptionDialog;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.responds.LookUploadRespondModel;
import alnenex.fashion.shopping.root.App;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviewFragmentNew extends Fragment implements View.OnClickListener {
    /**
     * Public and static, so it outlives this fragment. onCreateView resets it to a single space,
     * DescriptionDialog is opened with its current value, and startUploadLook sends it as the
     * description part.
     */
    public static String description = " ";

    private Bitmap mBitmap;
    private CropImageView mCropView;
    private ImageButton mDoneBtn;
    private SwitchCompat mSwitch;
    private ImageButton mComment;
    private ProgressBar mProgressBarImage;
    private Toolbar mToolbar;
    private ActionBar mActionBar;
    /**
     * Set by the save callback to the copied crop. reactResponse deletes it from disk after a 200
     * reply.
     */
    private File mFileToUpload;
    /**
     * Zero is treated as a guest: the description button only shakes, the upload sends just the
     * image, and success opens PostPreviewFragment instead of the editor.
     */
    private int mProfileId;


    /**
     * Content URI of the media-store copy of mBitmap. Being static, it is shared by every instance
     * and also saved in the state bundle under "uri". Null means onStart must insert the bitmap
     * again.
     */
    private static Uri sFinalUri;

    public static PreviewFragmentNew getInstance() {
        return new PreviewFragmentNew();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a bitmap the fragment leaves through a back press and mBitmap stays null.
        if (App.currentBitmap != null) {
            mBitmap = App.currentBitmap;
        } else {
            Log.e("PreviewFragmentNew", "onCreate");
            getActivity().onBackPressed();
            sFinalUri = null;
        }

        // The cast requires the host activity to be MainActivity.
        mProfileId = ((MainActivity) getActivity()).presenter.getUserId();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", sFinalUri);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the URI written by onSaveInstanceState so the same media entry is loaded again
        // instead of a new one being inserted.
        if (savedInstanceState != null) {
            sFinalUri = savedInstanceState.getParcelable("uri");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_new, container, false);
        mDoneBtn = view.findViewById(R.id.take_photo_btn_done);
        mCropView = view.findViewById(R.id.take_photo_crop_image_view);
        mProgressBarImage = view.findViewById(R.id.progressBarImage);
        mSwitch = view.findViewById(R.id.take_photo_public_switch);
        mComment = view.findViewById(R.id.take_photo_btn_description);
        description = " ";
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mToolbar = view.findViewById(R.id.fragment_photo_preview_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);


        // Before Lollipop the up arrow is tinted by hand with the status-bar colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable upArrow = mToolbar.getNavigationIcon();
            upArrow.setColorFilter(getResources().getColor(R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
            mToolbar.setNavigationIcon(upArrow);
        }

        mComment.setOnClickListener(this);
        mDoneBtn.setOnClickListener(this);

        // Free-aspect cropping; the saved crop is a JPEG at quality 90, limited to 1500 by 1500
        // pixels.
        mCropView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        mCropView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        mCropView.setCompressFormat(Bitmap.CompressFormat.JPEG);
        mCropView.setCompressQuality(90);
        mCropView.setOutputMaxSize(1500, 1500);
        mCropView.setCropMode(CropImageView.CropMode.FREE);

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // An existing URI, such as one just restored, is reused. Any failure to insert or load
            // is only logged.
            if (sFinalUri == null) {
                sFinalUri = getImageUri(getActivity(), mBitmap);
            }
            mCropView.startLoad(sFinalUri, mLoadCallback);
        } catch (Exception e) {
            Log.e("mCropView.startLoad", e.toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the file behind sFinalUri and drops the URI, so the next onStart inserts the
        // bitmap again.
        deleteByUri();
        sFinalUri = null;
    }

    @Override
    public void onResume() {
        super.onResume();


        // The root view takes focus so its key listener receives the back key. On key-up it
        // deletes the media entry, clears the URI, forwards the back press and returns true to
        // consume the event.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();

            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.d("PreviewFragmentNew", "event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK");
                        deleteByUri();
                        sFinalUri = null;
                        getActivity().onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Hides the progress bar whether or not the image loads.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            mProgressBarImage.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onError() {
            mProgressBarImage.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Nothing is done with the cropped bitmap here; the result is handled by mSaveCallback.
     */
    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {

        }

        @Override
        public void onError() {
            Log.e("CropCallback", "onError()");
            mProgressBarImage.setVisibility(View.INVISIBLE);
            enableControls();
        }
    };

    /**
     * Copies the saved crop into a local file and uploads it. A null file from
     * createCroppedImageFile is routed to onError, which hides the progress bar and re-enables the
     * controls.
     */
    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            mFileToUpload = createCroppedImageFile(outputUri);
            if (mFileToUpload == null) {
                onError();
                return;
            }
            startUploadLook(mFileToUpload);
            Log.e("SaveCallback", "File " + mFileToUpload.getPath());
            Log.e("SaveCallback", "onSuccess");
        }

        @Override
        public void onError() {
            Log.e("SaveCallback", "onError()");
            mProgressBarImage.setVisibility(View.INVISIBLE);
            enableControls();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.take_photo_btn_description:
                if (mProfileId != 0) {
                    startDialogComment();
                } else {
                    // Guests get a 700 ms shake of the description button instead of the dialog.
                    YoYo.with(Techniques.Shake).duration(700).repeat(0).playOn(mComment);
                }
                break;

            case R.id.take_photo_btn_done:
                // The progress bar is shown first and cropping starts 300 ms later. The controls
                // stay disabled until reactResponse or reactFailure turns them back on, or the crop
                // or its save fails.
                mProgressBarImage.setVisibility(View.VISIBLE);
                // The Handler posts to the looper of the calling thread, so the runnable runs on
                // the UI thread 300 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            mCropView.setEnabled(false);
                            mDoneBtn.setEnabled(false);
                            mComment.setEnabled(false);
                            mCropView.startCrop(
                                    sFinalUri,
                                    mCropCallback,
                                    mSaveCallback
                            );
                        } catch (Exception e) {
                            Log.e("buttonDone", "fail");
                            Log.e("buttonDone", e.toString());
                            mProgressBarImage.setVisibility(View.INVISIBLE);
                            enableControls();
                        }
                    }
                }, 300);

                break;

        }
    }

    //Store image to default external storage directory
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        // Inserts the bitmap into MediaStore under the title "Title" and returns the content URI
        // string it gives back, parsed as a Uri.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Maps a media content URI to a file path by reading the DATA column of the first row. The
     * cursor is closed by try-with-resources. deleteByUri uses this to find the file to delete.
     */
    private String getRealPathFromURI(Uri uri) {
        try (Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. For example, 3000×2000
     * gives a ratio of 1.5, so the result is 1000×666 (1000 / 1.5 = 666.67, truncated). A
     * 2000×3000 image gives 666×1000. A square image takes the else branch.
     */
    private Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Rotates the whole bitmap by angle degrees with filtering. A 90-degree turn swaps width and
     * height.
     */
    private static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    private File createCroppedImageFile(Uri uri) {
        // The file name comes from the local time with the 12-hour hh field, so names repeat
        // twelve hours apart. An existing file with the same name is deleted before the copy.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss", getResources().getConfiguration().locale).format(new Date());
        String imageFileName = timeStamp + ".jpg";
        // Creates the Look4me folder if it does not exist yet.
        File direct = new File(Environment.getExternalStorageDirectory() + "/Look4me");
        if (!direct.exists()) {
            File fmiDirectory = new File("/sdcard/Look4me/");
            fmiDirectory.mkdirs();
        }
        File file = new File(new File("/sdcard/Look4me/"), imageFileName);
        if (file.exists()) {
            file.delete();
        }

        // Copies 1 KB at a time. On an IOException the empty or partial file is deleted and null
        // is returned, which the caller takes as a failed save.
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }

        // The media-scanner broadcast makes the new file visible to the media store.
        Uri fileUri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(fileUri);
        App.getInstance().sendBroadcast(intent);
        return file;
    }

    /**
     * Shows the progress bar again and posts the file as a multipart "image" part. Both branches
     * hand the Retrofit reply to reactResponse and a transport failure to reactFailure.
     */
    private void startUploadLook(File file) {
        mProgressBarImage.setVisibility(View.VISIBLE);

        // Signed-in users also send their profile id, the description and the public flag. Guests
        // send only the image.
        if (mProfileId != 0) {
            RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), reqFile);

            RequestBody profileId = RequestBody.create(
                    MediaType.parse("multipart/form-data"), String.valueOf(mProfileId));

            // Copied into a local variable because the RequestBody declared next shadows the
            // static field named description.
            String desc = description;

            RequestBody description = RequestBody.create(
                    MediaType.parse("multipart/form-data"), desc);

            // Sent as the text "true" or "false".
            RequestBody isPublic = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(mSwitch.isChecked()));

            App.getMyApi().postLook(profileId, description, isPublic, body).enqueue(new Callback<LookUploadRespondModel>() {
                @Override
                public void onResponse(Call<LookUploadRespondModel> call, Response<LookUploadRespondModel> response) {

                    reactResponse(response);
                }

                @Override
                public void onFailure(Call<LookUploadRespondModel> call, Throwable t) {


                    reactFailure(t);
                }
            });
        } else {
            RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), reqFile);

            App.getMyApi().postLook(body).enqueue(new Callback<LookUploadRespondModel>() {
                @Override
                public void onResponse(Call<LookUploadRespondModel> call, Response<LookUploadRespondModel> response) {

                    reactResponse(response);
                }

                @Override
                public void onFailure(Call<LookUploadRespondModel> call, Throwable t) {

                    reactFailure(t);
                }
            });
        }
    }

    /**
     * Opens EditLookFragment in "create" mode with a fade transition.
     */
    private void openEditor() {
        ((MainActivity) getActivity()).presenter.showFragmentFade(EditLookFragment.getInstance("create"), true);
    }

    /**
     * Deletes the file behind sFinalUri and, on success, broadcasts a media scan so the store
     * drops the entry. Any exception is only logged, so this can be called from onStop or the back
     * key without failing.
     */
    private void deleteByUri() {

        try {
            File file = new File(getRealPathFromURI(sFinalUri));
            Log.e("deleteByUri", getRealPathFromURI(sFinalUri));
            if (file.delete()) {
                Uri fileUri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(fileUri);
                App.getInstance().sendBroadcast(intent);
                Log.e("deleteByUri()", "deleted");
            } else {
                Log.e("deleteByUri()", "not deleted");
            }
        } catch (Exception e) {
            Log.e("deleteByUri()", "catch " + e.toString());
        }
    }

    /**
     * Shows the uploaded look, taken from App.currentEditLook, in PostPreviewFragment.
     */
    private void openLookForGuest() {
        ((MainActivity) getActivity()).presenter.showFragmentFade(PostPreviewFragment.getInstance(App.currentEditLook), true);
    }

    /**
     * Resets the progress bar and controls first, whatever the status code, then acts on the code.
     */
    private void reactResponse(Response<LookUploadRespondModel> response) {
        mProgressBarImage.setVisibility(View.INVISIBLE);
        enableControls();
        switch (response.code()) {
            case 200:

                App.currentEditLook = response.body().getLook();

                // A look whose id is already in the feed replaces each matching entry in place.
                // set does not change the list's size, so the for-each loop carries on. A new look
                // is put at the front only if it is public; a new private look is not added.
                if (containsId(App.feedModel.getLooks(), App.currentEditLook.getId())) {
                    for (Look l : App.feedModel.getLooks()) {

                        if (Objects.equals(l.getId(), App.currentEditLook.getId())) {
                            App.feedModel.getLooks().set(App.feedModel.getLooks().indexOf(l), App.currentEditLook);
                        }
                    }
                } else {
                    if (response.body().getLook().getIsPublic()) {
                        App.feedModel.getLooks().add(0, response.body().getLook());
                    }
                }
                // Set on every successful upload.
                App.isProfileUpdate = true;

                // Deletes the uploaded copy and tells the media scanner, then opens the editor for
                // users or the preview for guests. Exceptions are only logged.
                try {
                    if (mFileToUpload != null) {
                        if (mFileToUpload.delete()) {
                            Uri fileUri = Uri.fromFile(mFileToUpload);
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(fileUri);
                            App.getInstance().sendBroadcast(intent);
                            Log.e("mFileToUpload", "deleted");
                        } else {
                            Log.e("mFileToUpload", "not deleted");
                        }
                    }
                    if (mProfileId != 0) {
                        openEditor();
                    } else openLookForGuest();

                } catch (Exception e) {
                    Log.e("postLook", e.toString());
                }

                break;
            // A 400 reply shows a dialog with the no-segments-found message and a single button
            // that dismisses it.
            case 400:
                startDialogNotRecognize();
                break;
            // Any other status shows the HTTP reason phrase in a toast.
            default:
                Toast.makeText(App.getInstance(), response.message(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns back on the controls that the Done button turned off, so the user can try again.
     */
    private void enableControls() {
        mCropView.setEnabled(true);
        mDoneBtn.setEnabled(true);
        mComment.setEnabled(true);
    }

    /**
     * Re-enables the controls, hides the progress bar, and both logs and shows the throwable's
     * text.
     */
    private void reactFailure(Throwable t) {
        enableControls();
        mProgressBarImage.setVisibility(View.INVISIBLE);
        Log.e("startUploadLook", "failed " + t.toString());
        Toast.makeText(App.getInstance(), t.toString(), Toast.LENGTH_SHORT).show();
    }


    /**
     * Uses the framework FragmentManager and adds the transaction to the back stack, so Back
     * closes the dialog first.
     */
    private void startDialogComment() {
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        DescriptionDialog.newInstance(description).show(ft, "dialog");
    }

    private void startDialogNotRecognize() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.common_look_crate_no_segments_found);

        builder.setPositiveButton(R.string.common_look_create_register_alert_continue, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Linear scan that returns true on the first matching id; an empty list gives false.
     */
    private boolean containsId(List<Look> list, int id) {

        for (Look o : list) {
            if (o.getId() == id) {
                return true;
            }
        }
        return false;
    }

}
