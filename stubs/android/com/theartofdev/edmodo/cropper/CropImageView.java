// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android Image Cropper library, not
// served by the registry). Only the members the app calls. It shows the image, keeps a crop
// rectangle in image pixels (the whole image after each new image, until setCropRect) and crops
// the bitmap to it. The "Async" methods do their work at once on the calling thread; the crop
// listener is called before getCroppedImageAsync returns. The rectangle is drawn as a plain frame,
// and a drag moves its nearest corner.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;

import cropframe.CropFrameView;

import java.io.InputStream;

public class CropImageView extends CropFrameView {
    private OnCropImageCompleteListener mOnCropImageCompleteListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap mBitmap;

        CropResult(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mOnCropImageCompleteListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        mBitmap = bitmap;
        mCropRect = bitmap != null ? new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()) : null;
    }

    /**
     * Reads the image behind the Uri through the ContentResolver and shows it. An image that
     * cannot be read leaves the view as it was.
     */
    public void setImageUriAsync(Uri uri) {
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            // left as it was
        }
    }

    /**
     * Null while no image is shown.
     */
    public Rect getCropRect() {
        return mCropRect != null ? new Rect(mCropRect) : null;
    }

    /**
     * The part of rect inside the image becomes the crop rectangle; a rect outside the image
     * selects the whole image. Ignored while no image is shown.
     */
    public void setCropRect(Rect rect) {
        if (mBitmap == null) {
            return;
        }
        mCropRect = new Rect(rect);
        if (!mCropRect.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
            mCropRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        }
    }

    /**
     * Hands the shown image, cut to the crop rectangle, to the OnCropImageCompleteListener.
     * Nothing happens while no image is shown or no listener is set.
     */
    public void getCroppedImageAsync() {
        if (mBitmap == null || mOnCropImageCompleteListener == null) {
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(mBitmap, mCropRect.left, mCropRect.top,
                mCropRect.width(), mCropRect.height());
        mOnCropImageCompleteListener.onCropImageComplete(this, new CropResult(cropped));
    }
}
