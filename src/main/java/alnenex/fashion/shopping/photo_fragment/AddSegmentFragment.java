/*
 * Lets the user mark a region of a look's photo, give it a clothing label and upload it as a new
 * segment. On creation it reads the Look from its arguments, builds the label list and opens an
 * image source dialog. chooseImage then loads either the look's own image through Picasso or a
 * gallery pick into the crop view, each time first saving the bitmap to the MediaStore and noting
 * which kind of image it was. The done button checks that a label and an image are set, records
 * the crop rectangle as a JSON box and starts an asynchronous crop. The crop callback saves the
 * result to the MediaStore, copies it to a file and posts it with the box, label and flag. A
 * successful reply updates the shared edit look and the feed, removes the file and leaves the
 * screen, and onDestroy deletes the MediaStore copies.
 */
package alnenex.fashion.shopping.photo_fragment;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.dialog.AddSegmentDialogFragment;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.responds.SegmentUpdateRespond;
import alnenex.fashion.shopping.root.App;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instances must be made through getInstance, since onCreate reads the look from the arguments;
 * the fragment itself is the click listener for the done button.
 */
public class AddSegmentFragment extends Fragment implements View.OnClickListener {
    private CropImageView mAddCrop;
    private ProgressBar mProgressBarImage;
    private ImageButton mBtnDone;
    /**
     * JSON text of the crop box. createNewBox sets it just before the asynchronous crop, and
     * startAddSegment reads it when the crop completes; it is empty until the first crop.
     */
    private String mNewBox = "";
    /**
     * Label choices in spinner order. Each map holds a "type" value sent to the server and a
     * "name" shown to the user, and entry 0 has both empty to mean no choice yet.
     */
    private ArrayList<HashMap<String,String>> mListOfHashMaps;
    /**
     * Display names copied from mListOfHashMaps in the same order, so a spinner position is also
     * an index into that list.
     */
    private List<String> mLableList;
    private Spinner mSpinner;
    private Look mCurrentLook;
    /**
     * Request code for the gallery pick, matched again in onActivityResult.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Sent as the upload's enable field: true when the crop view holds the look's own image, false
     * when it holds a gallery pick, and null until an image is loaded.
     */
    private Boolean mEnableEdit;
    /**
     * MediaStore URI of the image last loaded into the crop view. It is static, so every instance
     * of this fragment shares it, and onDestroy deletes it.
     */
    private static Uri sFinalUri;
    /**
     * MediaStore URI of the last cropped bitmap; it is also static and is deleted in onDestroy.
     */
    private static Uri sCroppedUri;
    // Picasso holds a Target only weakly, so this keeps the current image's target until it is
    // called.
    private Target mCurrentImageTarget;

    /**
     * Stores the look as a serializable argument under "look", which is where onCreate reads it
     * back.
     */
    public static AddSegmentFragment getInstance(Look look) {
        AddSegmentFragment addSegment = new AddSegmentFragment();
        Bundle args = new Bundle();
        args.putSerializable("look", look);
        addSegment.setArguments(args);
        return addSegment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentLook = (Look) getArguments().getSerializable("look");
        // The label list must exist before onViewCreated calls presentView, which hands mLableList
        // to the spinner adapter.
        createEnglLableList();
        // The image source dialog opens as soon as the fragment is created, before its view
        // exists.
        startDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_segment, container, false);
        mAddCrop = view.findViewById(R.id.add_segment_cropImageView);
        mProgressBarImage = view.findViewById(R.id.add_segment_progress);
        mBtnDone = view.findViewById(R.id.add_segment_btn_done);
        mBtnDone.setOnClickListener(this);
        mSpinner = view.findViewById(R.id.add_segment_spinner);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Crop completion drives the upload. The cropped bitmap is saved to the MediaStore,
        // createImageFile copies it into a file, and startAddSegment posts that file. mNewBox must
        // already hold this crop's box, which onClick sets before calling getCroppedImageAsync.
        mAddCrop.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                Bitmap bitmap = result.getBitmap();
                sCroppedUri = getImageUri(FacebookSdk.getApplicationContext(), bitmap);
                startAddSegment(createImageFile(sCroppedUri));
            }
        });
        // Runs after the views are bound, because presentView needs mSpinner.
        presentView();
    }

    private void presentView() {
        // The spinner items are the names in mLableList, so item 0 is the empty entry and the
        // spinner starts on it.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, mLableList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(dataAdapter);
    }

    /**
     * Turns the crop rectangle into a JSON object of origin and size. For example, left 10, top
     * 20, right 110, bottom 70 gives {"x": 10, "y": 20, "width": 100, "height": 50}.
     */
    private void createNewBox(Rect rect) {
        int x = rect.left;
        int y = rect.top;
        int width = rect.right - x;
        int height = rect.bottom - y;
        mNewBox = "{\"x\": "+String.valueOf(x)+", \"y\": "+String.valueOf(y)+", \"width\": "+String.valueOf(width)+", \"height\": "+String.valueOf(height)+"}";
        Log.e("createNewBox()", mNewBox);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_segment_btn_done:
                // Position 0 has an empty name, so an empty selection means no label was picked;
                // the spinner shakes and opens its list instead of uploading.
                if (mSpinner.getSelectedItem().toString().equals("")) {
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .repeat(0)
                            .playOn(mSpinner);
                    mSpinner.performClick();
                } else if (mAddCrop.getCropRect() == null) {
                    // No image has been chosen yet, so the image source dialog opens again.
                    startDialog();
                } else {
                    // The box is taken from the crop rectangle before the asynchronous crop
                    // starts, so the uploaded box and image come from the same selection; the
                    // upload itself runs in the crop listener set in onViewCreated.
                    mProgressBarImage.setVisibility(View.VISIBLE);
                    createNewBox(mAddCrop.getCropRect());
                    mAddCrop.getCroppedImageAsync();
                }
                break;
        }
    }

    private File createImageFile(Uri uri) {
        // The name is the current time to the second, with a 12-hour hour field. Two crops in the
        // same second, or at the same clock time twelve hours apart on one day, get the same name,
        // and the older file is deleted first.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss", getResources().getConfiguration().locale).format(new Date());
        String ImageName = timeStamp + ".jpg";
        // The folder is created under /sdcard/Look4me when the external storage folder of that
        // name is missing; the file itself is always placed under the /sdcard path.
        File direct = new File(Environment.getExternalStorageDirectory() + "/Look4me");
        if (!direct.exists()) {
            File fmiDirectory = new File("/sdcard/Look4me/");
            fmiDirectory.mkdirs();
        }
        File image = new File(new File("/sdcard/Look4me/"), ImageName);
        if (image.exists()) {
            image.delete();
        }
        // Both streams close at the end of the block, and bytes are copied in 1 KB chunks until
        // read returns a non-positive value. An IOException is only printed, and the file is still
        // returned, possibly empty or partial.
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(image)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0)
                out.write(buf, 0, len);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri contentUri = Uri.fromFile(image);
        // The media scanner broadcast lets the gallery index the new file.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(contentUri);
        App.getInstance().sendBroadcast(mediaScanIntent);
        return image;
    }

    /**
     * Builds a multipart request: the image file under the form name "image" with its own file
     * name, plus text parts for the box JSON, the label type of the selected spinner position and
     * the text of the edit flag. The look id goes as a separate argument.
     */
    private void startAddSegment(final File image) {
        mProgressBarImage.setVisibility(View.VISIBLE);
        RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), image);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", image.getName(), reqFile);
        RequestBody box = RequestBody.create(MediaType.parse("multipart/form-data"), mNewBox);
        // The spinner position indexes mListOfHashMaps directly, since the spinner was filled from
        // mLableList built in the same order; for example, position 3 sends "coat".
        RequestBody label = RequestBody.create(MediaType.parse("multipart/form-data"), mListOfHashMaps.get(mSpinner.getSelectedItemPosition()).get("type"));
        RequestBody enable = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(mEnableEdit));
        App.getMyApi().postSegment(mCurrentLook.getId(), box, label, enable, body).enqueue(new Callback<SegmentUpdateRespond>() {
            @Override
            public void onResponse(Call<SegmentUpdateRespond> call, Response<SegmentUpdateRespond> response) {
                // The progress bar is hidden on every reply, successful or not; an unsuccessful
                // reply shows only its HTTP message.
                mProgressBarImage.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Appends the new segment to App.currentEditLook, then copies that segment
                    // list into every feed look with the same id so the feed shows it, if the
                    // feed is loaded.
                    App.currentEditLook.getSegments().add(response.body().getSegment());
                    if (App.feedModel != null) {
                        for (int i = 0;i<App.feedModel.getLooks().size();i++) {
                            if (App.feedModel.getLooks().get(i).getId().equals(App.currentEditLook.getId())) {
                                App.feedModel.getLooks().get(i).setSegments(App.currentEditLook.getSegments());
                            }
                        }
                    }
                    // The temporary upload file is removed only after a successful reply; on a
                    // failed reply or network error it stays in the Look4me folder. The scanner
                    // broadcast after deletion lets the gallery drop it.
                    if (image!= null){
                        if (image.delete()){
                            Uri contentUri = Uri.fromFile(image);
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(contentUri);
                            App.getInstance().sendBroadcast(mediaScanIntent);
                            Log.e("file", "deleted");
                        } else {
                            Log.e("file", "not deleted");
                        }
                    }
                    // Leaves the screen after success, unless the user has left it already;
                    // onDestroy then removes the MediaStore copies.
                    if (isAdded()) {
                        getActivity().onBackPressed();
                    }
                } else {
                    Toast.makeText(App.getInstance(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SegmentUpdateRespond> call, Throwable t) {
                // Failures here leave the crop view and the choices as they were, so done can be
                // pressed again.
                mProgressBarImage.setVisibility(View.GONE);
                Toast.makeText(App.getInstance(), t.toString(), Toast.LENGTH_SHORT).show();
                Log.e("postSegment", t.toString());
            }
        });
    }

    /**
     * Builds the fixed label table in display order, with the empty placeholder first. The type
     * strings are what the server receives, and the names come from string resources. It ends by
     * deriving mLableList, so both lists have the same length and order.
     */
    private void createEnglLableList(){
        mListOfHashMaps = new ArrayList<>();
        HashMap<String, String> tempHsh = new HashMap<>();
        tempHsh.put("type", "");
        tempHsh.put("name", "");
        mListOfHashMaps.add(tempHsh);
        HashMap<String, String> tempHsh1 = new HashMap<>();
        tempHsh1.put("type", "bag");
        tempHsh1.put("name", getActivity().getResources().getString(R.string.common_look_create_label_alert_bag));
        mListOfHashMaps.add(tempHsh1);
        HashMap<String, String> tempHsh2 = new HashMap<>();
        tempHsh2.put("type", "boots");
        tempHsh2.put("name", getActivity().getResources().getString(R.string.common_look_create_label_alert_boots));
        mListOfHashMaps.add(tempHsh2);
        HashMap<String, String> tempHsh3 = new HashMap<>();
        tempHsh3.put("type", "coat");
        tempHsh3.put("name", getActivity().getResources().getString(R.string.common_look_create_label_alert_coat));
        mListOfHashMaps.add(tempHsh3);
        HashMap<String, String> tempHsh4 = new HashMap<>();
        tempHsh4.put("type", "dress");
        tempHsh4.put("name", getActivity().getResources().getString(R.string.common_look_create_label_alert_dress));
        mListOfHashMaps.add(tempHsh4);
        HashMap<String, String> tempHsh5 = new HashMap<>();
        tempHsh5.put("type", "glasses");
        tempHsh5.put("name",  getActivity().getResources().getString(R.string.common_look_create_label_alert_glasses));
        mListOfHashMaps.add(tempHsh5);
        HashMap<String, String> tempHsh6 = new HashMap<>();
        tempHsh6.put("type", "hat");
        tempHsh6.put("name",  getActivity().getResources().getString(R.string.common_look_create_label_alert_hat));
        mListOfHashMaps.add(tempHsh6);
        HashMap<String, String> tempHsh7 = new HashMap<>();
        tempHsh7.put("type", "pants");
        tempHsh7.put("name",  getActivity().getResources().getString(R.string.common_look_create_label_alert_pants));
        mListOfHashMaps.add(tempHsh7);
        HashMap<String, String> tempHsh8 = new HashMap<>();
        tempHsh8.put("type", "scarf");
        tempHsh8.put("name",  getActivity().getResources().getString(R.string.common_look_create_label_alert_scarf));
        mListOfHashMaps.add(tempHsh8);
        HashMap<String, String> tempHsh9 = new HashMap<>();
        tempHsh9.put("type", "upclothes");
        tempHsh9.put("name",  getActivity().getResources().getString(R.string.common_look_create_label_alert_upclothes));
        mListOfHashMaps.add(tempHsh9);
        HashMap<String, String> tempHsh10 = new HashMap<>();
        tempHsh10.put("type", "shorts");
        tempHsh10.put("name",  getActivity().getResources().getString(R.string.common_look_create_label_alert_skirt_shorts));
        mListOfHashMaps.add(tempHsh10);
        HashMap<String, String> tempHsh11 = new HashMap<>();
        tempHsh11.put("type", "socks");
        tempHsh11.put("name",  getActivity().getResources().getString(R.string.common_look_create_label_alert_socks));
        mListOfHashMaps.add(tempHsh11);
        HashMap<String, String> tempHsh12 = new HashMap<>();
        tempHsh12.put("type", "jacket");
        tempHsh12.put("name",  getActivity().getResources().getString(R.string.common_look_create_label_alert_jacket));
        mListOfHashMaps.add(tempHsh12);
        getNameList();
    }

    /**
     * Copies each entry's name into mLableList by index; it is called only from
     * createEnglLableList, after the table is complete.
     */
    private void getNameList(){
        mLableList = new ArrayList<>();
        for (int i = 0; i<mListOfHashMaps.size();i++){
            mLableList.add(mListOfHashMaps.get(i).get("name"));
        }
    }

    /**
     * Takes the image source choice: "add_segment_current_image" loads the look's own photo,
     * "add_segment_new_image" opens the gallery, and any other string is only logged.
     */
    public void chooseImage(String type) {
        Log.e("chooseImage", String.valueOf(type));
        switch (type) {
            case "add_segment_current_image": {
                GetCurrentImage();
                break;
            }
            case "add_segment_new_image": {
                GetImageIntent();
                break;
            }
        }
    }

    /**
     * Downloads the look's image URL through Picasso. The bitmap is written to the MediaStore so
     * the crop view can load it from a URI, and mEnableEdit is set true to mark it as the look's
     * own image.
     */
    private void GetCurrentImage() {
        Picasso
                .with(getActivity())
                .load(mCurrentLook.getImage().getImageUrl())
                .into(mCurrentImageTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                        try {
                            sFinalUri = getImageUri(getActivity(), bitmap);
                            mEnableEdit = true;
                            mAddCrop.setImageUriAsync(sFinalUri);
                        } catch (Exception e) {
                            Log.e("onBitmapLoadedfailed", e.toString());
                            Toast.makeText(App.getInstance(), e.toString(), Toast.LENGTH_SHORT).show();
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

    private void GetImageIntent() {
        // Asks a gallery app for one image; the result comes back to onActivityResult under
        // RESULT_LOAD_IMAGE.
        Intent i = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a null intent are ignored.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
                && null != data) {
            try {
                Uri selectedImage = data.getData();
                // The picked URI is resolved to a file path through the DATA column. The file is
                // decoded, scaled so its longer side is 2000 pixels and saved to the MediaStore
                // for the crop view, and mEnableEdit false marks it as a new image.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver()
                        .query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                Bitmap myBitmap = BitmapFactory.decodeFile(picturePath);
                myBitmap = getResizedBitmap(myBitmap, 2000);
                cursor.close();
                sFinalUri = getImageUri(FacebookSdk.getApplicationContext(), myBitmap);
                mEnableEdit = false;
                mAddCrop.setImageUriAsync(sFinalUri);
            } catch (Exception e) {
                // Any failure is logged and shown; the crop view keeps its previous image.
                Log.e("Image", "ne poshel"+e.toString());
                Toast.makeText(App.getInstance(), "Image failed", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Saves the bitmap as a new MediaStore image titled "Title" and parses the string that
     * insertImage returns into the Uri given back.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path =
                MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Scales the image so the longer side equals maxSize and the aspect ratio is kept; smaller
     * images are scaled up as well. With maxSize 2000, 4000x2000 has ratio 2 and becomes
     * 2000x1000, and 500x400 has ratio 1.25 and becomes 2000x1600. A square image takes the else
     * branch and becomes 2000x2000.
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
     * Reads the file path from the DATA column of the row for the URI. Try-with-resources closes
     * the cursor even when reading throws, and any exception reaches the caller.
     */
    private String getRealPathFromURI(Uri contentUri) {
        try (Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null)) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    /**
     * Shows the dialog through the activity's platform fragment manager rather than this support
     * fragment's, and adds the transaction to the back stack.
     */
    private void startDialog(){
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        AddSegmentDialogFragment.newInstance("add_segment_tab").show(ft, "dialog");
    }

    /**
     * Deletes the file behind a MediaStore URI and broadcasts a scan so the gallery drops it. A
     * null URI, a missing row or a failed delete is only logged.
     */
    private void deleteByUri(Uri uri) {
        try {
            File file = new File(getRealPathFromURI(uri));
            Log.e("deleteByUri", getRealPathFromURI(uri));
            if (file.delete()){
                Uri contentUri = Uri.fromFile(file);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(contentUri);
                App.getInstance().sendBroadcast(mediaScanIntent);
                Log.e("deleteByUri()", "deleted");
            } else Log.e("deleteByUri()", "not deleted");
        } catch (Exception e) {
            Log.e("deleteByUri()", "catch " + e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both temporary MediaStore images are removed when the fragment is destroyed; deleteByUri
        // catches its own failures, so a URI that was never set only adds a log line.
        deleteByUri(sFinalUri);
        deleteByUri(sCroppedUri);
    }
}
