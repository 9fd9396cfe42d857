/*
 * Takes the bitmap waiting in App.currentBitmap, writes it into the media store and shows it in a
 * crop view, where the user can rotate it and crop freely. Done crops the image back into the same
 * media-store URI, and the save callback then copies it to a timestamped JPEG under the Look4me
 * folder. That JPEG is uploaded as a multipart request, which carries a profile-id part only when
 * the user id is non-zero. A successful response stores the returned look in App.currentEditLook
 * and opens either the editor or the guest preview, while any failure turns the controls back on.
 * The static sFinalUri is shared by the lifecycle callbacks: it is created lazily in onStart or
 * onResume, kept in the saved state, and its media-store file is deleted on stop, on back and on
 * toolbar up.
 */
package alnenex.fashion.shopping.photo_fragment;

import android.content.Context;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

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

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.responds.LookUploadRespondModel;
import alnenex.fashion.shopping.root.App;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the pick, rotate-left, rotate-right and Done buttons through
 * onClick.
 */
public class PreviewFragment extends Fragment implements View.OnClickListener {
    private ActionBar mActionBar;
    private Toolbar mToolbar;

    private ImageButton mPickBtn, mRotateLeftBtn, mRotateRightBtn, mDoneBtn;
    private ProgressBar mProgressBarImage;
    private CropImageView mCropView;
    /**
     * Copied from App.currentBitmap in onCreate and read only when sFinalUri has to be created
     * again.
     */
    private Bitmap mBitmap;
    /**
     * User id read from the presenter in onCreate. Zero selects the upload without a profile id
     * and sends the result to the guest preview instead of the editor.
     */
    private int mProfileId;
    /**
     * Static, so it outlives this instance. It is both the crop input and the crop output target,
     * and null means the media-store copy must be rebuilt from mBitmap.
     */
    private static Uri sFinalUri;
    /**
     * Local copy of the cropped image that is uploaded. It is deleted after a successful upload.
     */
    private File mFileToUpload;

    /**
     * Both outcomes only hide the progress bar. After an error the crop view simply stays empty.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override public void onSuccess() {
            mProgressBarImage.setVisibility(View.INVISIBLE);
        }

        @Override public void onError() {
            mProgressBarImage.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Success does nothing because the save callback drives the next step. Only an error has to
     * undo what Done did.
     */
    private final CropCallback mCropCallback = new CropCallback() {
        @Override public void onSuccess(Bitmap cropped) {
        }

        @Override public void onError() {
            Log.e("CropCallback", "onError()");
            mProgressBarImage.setVisibility(View.INVISIBLE);
            enableControls();
        }
    };

    /**
     * Runs after the crop view has written the cropped image to sFinalUri.
     */
    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override public void onSuccess(Uri outputUri) {
            // A null result means the copy failed, so the save is handled like an error and
            // nothing is uploaded.
            mFileToUpload = createCroppedImageFile(outputUri);
            if (mFileToUpload == null) {
                onError();
                return;
            }
            startUploadLook(mFileToUpload);
            Log.e("SaveCallback", "File " + mFileToUpload.getPath());
            Log.e("SaveCallback", "onSuccess");
        }

        @Override public void onError() {
            Log.e("SaveCallback", "onError()");
            mProgressBarImage.setVisibility(View.INVISIBLE);
            enableControls();
        }
    };

    public static PreviewFragment getInstance() {
        return new PreviewFragment();
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("PreviewFragment", "onCreate");
        // Without a waiting bitmap the fragment leaves at once. It also clears the static URI so
        // that a later instance will not load an older image.
        if (App.currentBitmap != null) mBitmap = App.currentBitmap;
        else {
            Log.e("PreviewFragment", "onCreate");
            getActivity().onBackPressed();
            sFinalUri = null;
        }
        // Casts the host to MainActivity, so this fragment can only be hosted there.
        mProfileId = ((MainActivity) getActivity()).presenter.getUserId();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The static URI is written to the saved state here and read back in onActivityCreated.
        outState.putParcelable("uri", sFinalUri);
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            sFinalUri = savedInstanceState.getParcelable("uri");
        }
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview, container, false);

        mPickBtn = view.findViewById(R.id.take_photo_btn_pick_image);
        mRotateLeftBtn = view.findViewById(R.id.take_photo_btn_rotate_left);
        mRotateRightBtn = view.findViewById(R.id.take_photo_btn_rotate_right);
        mDoneBtn = view.findViewById(R.id.take_photo_btn_done);
        mCropView = view.findViewById(R.id.take_photo_crop_image_view);
        mProgressBarImage = view.findViewById(R.id.progressBarImage);

        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar = view.findViewById(R.id.fragment_photo_preview_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        // Below API 21 the navigation icon is tinted with the status-bar colour through SRC_ATOP.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable icon = mToolbar.getNavigationIcon();
            icon.setColorFilter(getResources().getColor(R.color.colorStatusBar),
                PorterDuff.Mode.SRC_ATOP);
            mToolbar.setNavigationIcon(icon);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Log.e("PreviewFragment", "mToolbar.setNavigationOnClickListener");
                // Up navigation discards the media-store copy before leaving, so the crop source
                // does not stay in the gallery.
                deleteByUri();
                sFinalUri = null;
                getActivity().onBackPressed();
            }
        });
        mPickBtn.setOnClickListener(this);
        mRotateLeftBtn.setOnClickListener(this);
        mRotateRightBtn.setOnClickListener(this);
        mDoneBtn.setOnClickListener(this);

        // Free crop with handles always shown and no guides. The output is JPEG at quality 100,
        // limited to 1000 by 1000.
        mCropView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        mCropView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
        mCropView.setCompressFormat(Bitmap.CompressFormat.JPEG);
        mCropView.setCompressQuality(100);
        mCropView.setOutputMaxSize(1000, 1000);
        mCropView.setCropMode(CropImageView.CropMode.FREE);
        mCropView.setFrameStrokeWeightInDp(3);
        mCropView.setGuideStrokeWeightInDp(1);
        mCropView.setHandleSizeInDp(10);
        mCropView.setTouchPaddingInDp(20);
    }

    @Override public void onStart() {
        super.onStart();
        try {
            // The image is inserted only while sFinalUri is null. Because onStop deletes it and
            // clears the URI, returning after a stop inserts a fresh copy from mBitmap. Any
            // exception is only logged and leaves the view empty.
            if (sFinalUri == null) sFinalUri = getImageUri(getActivity(), mBitmap);
            mCropView.startLoad(sFinalUri, mLoadCallback);
        } catch (Exception e) {
            Log.e("mCropView.startLoad", e.toString());
        }
    }

    @Override public void onStop() {
        super.onStop();
        deleteByUri();
    }

    @Override public void onResume() {
        super.onResume();
        // Back is caught with a key listener on the root view. The view must be focusable and hold
        // focus to receive key events, hence the two calls before it.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_UP of BACK is consumed, so the cleanup runs once per press.
                    // Every other key returns false and is handled normally.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.e("PreviewFragment",
                            "event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK");
                        deleteByUri();
                        sFinalUri = null;
                        getActivity().onBackPressed();
                        return true;
                    }
                    return false;
                }
            });

            // Loads the image again on every resume, so it also reloads right after onStart.
            if (sFinalUri == null) sFinalUri = getImageUri(getActivity(), mBitmap);
            mCropView.startLoad(sFinalUri, mLoadCallback);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // Goes back without deleting anything here. The media-store copy is removed by onStop
            // when the fragment stops.
            case R.id.take_photo_btn_pick_image:
                getActivity().onBackPressed();
                break;
            case R.id.take_photo_btn_rotate_left:
                try {
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                } catch (Exception e) {
                    Log.e("Rotate", "fail");
                }
                break;
            case R.id.take_photo_btn_rotate_right:
                try {
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                } catch (Exception e) {
                    Log.e("Rotate", "fail");
                }
                break;
            case R.id.take_photo_btn_done:
                // The progress bar is shown right away, and the crop starts 300 ms later on this
                // thread's looper.
                mProgressBarImage.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                // Crop after a short delay so the progress bar is shown first
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        try {
                            // Turning off every control first keeps a second tap from starting
                            // another crop while one is running.
                            mCropView.setEnabled(false);
                            mRotateLeftBtn.setEnabled(false);
                            mRotateRightBtn.setEnabled(false);
                            mDoneBtn.setEnabled(false);
                            mPickBtn.setEnabled(false);
                            // The crop is written back to sFinalUri. mSaveCallback then copies it
                            // to a file and uploads it. The controls are re-enabled in
                            // reactResponse and reactFailure, or when the crop or its save fails.
                            mCropView.startCrop(sFinalUri, mCropCallback, mSaveCallback);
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

    /**
     * insertImage stores the bitmap in the media store under the title "Title" and returns its
     * content URI as a string, which is parsed into the Uri the crop view loads.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path =
            MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Queries the content URI and reads the DATA column of the first row to get a file path. The
     * try-with-resources closes the cursor.
     */
    private String getRealPathFromURI(Uri uri) {
        try (Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    /**
     * Scales the image so its longer side equals maxSize while keeping the aspect ratio, and it
     * also enlarges smaller images. For example, 2000x1000 with maxSize 500 has a ratio of 2.0,
     * giving 500x250. A portrait 1000x2000 has a ratio of 0.5, giving 250x500. A square takes the
     * else branch and ends up maxSize on both sides.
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
     * Returns a new filtered bitmap rotated by angle. createBitmap sizes the result to the rotated
     * bounds, so at 90 degrees the width and height swap.
     */
    private static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private File createCroppedImageFile(Uri uri) {
        // The name is the current time in the shown pattern with .jpg appended. An existing file
        // of that name is deleted first, so two saves in the same second share one file.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss",
            getResources().getConfiguration().locale).format(new Date());
        String imageFileName = timeStamp + ".jpg";

        File direct = new File(Environment.getExternalStorageDirectory() + "/Look4me");
        if (!direct.exists()) {
            File fmiDirectory = new File("/sdcard/Look4me/");
            fmiDirectory.mkdirs();
        }

        File file = new File(new File("/sdcard/Look4me/"), imageFileName);
        if (file.exists()) {
            file.delete();
        }

        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[1024];
            int len;
            // Copies the content URI into the file in 1 KB chunks until read returns 0 or less.
            // Both streams are closed by the try-with-resources.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy is no look to upload; null tells the caller the save failed.
            file.delete();
            return null;
        }
        // The media-scanner broadcast makes the new file appear in media queries.
        Uri fileUri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(fileUri);
        App.getInstance().sendBroadcast(intent);
        return file;
    }

    private void startUploadLook(File file) {
        mProgressBarImage.setVisibility(View.VISIBLE);
        // A non-zero id sends the profile id as a text part along with the image. Otherwise the
        // overload without it is used. Both send the file under the form name "image" and route
        // their results to reactResponse or reactFailure.
        if (mProfileId != 0) {
            RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), reqFile);
            RequestBody profileId =
                RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(mProfileId));
            App.getMyApi().postLook(profileId, body).enqueue(new Callback<LookUploadRespondModel>() {
                @Override public void onResponse(Call<LookUploadRespondModel> call,
                    Response<LookUploadRespondModel> response) {
                    reactResponse(response);
                }

                @Override
                public void onFailure(Call<LookUploadRespondModel> call, Throwable t) {
                    reactFailure(t);
                }
            });
        } else {
            RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), reqFile);
            App.getMyApi().postLook(body).enqueue(new Callback<LookUploadRespondModel>() {
                @Override public void onResponse(Call<LookUploadRespondModel> call,
                    Response<LookUploadRespondModel> response) {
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
     * Opens the look editor in "create" mode through the presenter.
     */
    private void openEditor() {
        ((MainActivity) getActivity()).presenter.showFragmentFade(
            EditLookFragment.getInstance("create"), true);
    }

    /**
     * Resolves sFinalUri to a file path, deletes that file and broadcasts a scan so the media
     * store drops it. Any exception from the lookup or the delete skips the line that clears
     * sFinalUri, so the old URI stays set.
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
            sFinalUri = null;
        } catch (Exception e) {
            Log.e("deleteByUri()", "catch " + e.toString());
        }
    }

    /**
     * Opens the guest preview for the look that reactResponse just stored.
     */
    private void openLookForGuest() {
        ((MainActivity) getActivity()).presenter.showFragmentFade(
            PostPreviewFragment.getInstance(App.currentEditLook), true);
    }

    /**
     * Turns the controls back on whatever the outcome. On success the returned look is stored
     * first, because openEditor and openLookForGuest both rely on the app-wide state. Then the
     * uploaded copy is deleted and the id chooses the next screen. Exceptions on that path are
     * only logged.
     */
    private void reactResponse(Response<LookUploadRespondModel> response) {
        mProgressBarImage.setVisibility(View.INVISIBLE);
        enableControls();
        if (response.isSuccessful()) {
            App.currentEditLook = response.body().getLook();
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
                } else {
                    openLookForGuest();
                }
            } catch (Exception ex) {
                Log.e("postLook", ex.toString());
            }
        } else {
            // For a non-2xx status, only the HTTP reason message is shown and the user stays on
            // the crop screen.
            Toast.makeText(App.getInstance(), response.message(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns back on the controls that the Done button turned off, so the user can try again.
     */
    private void enableControls() {
        mCropView.setEnabled(true);
        mRotateLeftBtn.setEnabled(true);
        mRotateRightBtn.setEnabled(true);
        mDoneBtn.setEnabled(true);
        mPickBtn.setEnabled(true);
    }

    /**
     * Called when the request could not be completed. The control and progress-bar state is
     * restored as in reactResponse, and the throwable text is shown in a short toast.
     */
    private void reactFailure(Throwable t) {
        enableControls();
        mProgressBarImage.setVisibility(View.INVISIBLE);
        Log.e("startUploadLook", "failed " + t.toString());
        Toast.makeText(App.getInstance(), t.toString(), Toast.LENGTH_SHORT).show();
    }
}
