// Stand-in for com.isseiaoki.simplecropview.CropImageView (SimpleCropView library, not served by
// the registry). Only the members the app calls. It shows the image, keeps a crop rectangle in
// image pixels (the whole image after each load or rotation, until a drag), rotates the bitmap,
// crops it and writes the crop to a Uri. Work is done at once on the calling thread, and the
// callbacks are called before the method returns. The rectangle is drawn as a plain frame, and a
// drag moves its nearest corner; the handle, guide, frame and padding settings only change how
// the original draws, and this stand-in keeps none of them.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;

import cropframe.CropFrameView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends CropFrameView {
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.PNG;
    private int mCompressQuality = 100;
    /**
     * 0 means no limit.
     */
    private int mOutputMaxWidth;
    private int mOutputMaxHeight;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW
    }

    public enum CropMode {
        FREE
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public void setHandleShowMode(ShowMode mode) {
    }

    public void setGuideShowMode(ShowMode mode) {
    }

    public void setCropMode(CropMode mode) {
    }

    public void setFrameStrokeWeightInDp(int weightDp) {
    }

    public void setGuideStrokeWeightInDp(int weightDp) {
    }

    public void setHandleSizeInDp(int sizeDp) {
    }

    public void setTouchPaddingInDp(int paddingDp) {
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        mCompressFormat = format;
    }

    public void setCompressQuality(int quality) {
        mCompressQuality = quality;
    }

    /**
     * A saved crop larger than this is scaled down to fit, keeping its aspect ratio.
     */
    public void setOutputMaxSize(int maxWidth, int maxHeight) {
        mOutputMaxWidth = maxWidth;
        mOutputMaxHeight = maxHeight;
    }

    /**
     * Reads the image behind the Uri through the ContentResolver and shows it.
     */
    public void startLoad(Uri sourceUri, LoadCallback callback) {
        try {
            InputStream in = getContext().getContentResolver().openInputStream(sourceUri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                throw new IllegalStateException("cannot decode " + sourceUri);
            }
            setBitmap(bitmap);
        } catch (Exception e) {
            callback.onError();
            return;
        }
        callback.onSuccess();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        setBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(),
                matrix, true));
    }

    /**
     * Crops the shown image to the crop rectangle, hands the result to cropCallback, then writes
     * it to saveUri in the compress format and quality set and hands saveUri to saveCallback.
     * Nothing is saved when the crop fails.
     */
    public void startCrop(Uri saveUri, CropCallback cropCallback, SaveCallback saveCallback) {
        Bitmap cropped;
        try {
            cropped = Bitmap.createBitmap(mBitmap, mCropRect.left, mCropRect.top,
                    mCropRect.width(), mCropRect.height());
            cropped = scaleToOutputMaxSize(cropped);
        } catch (Exception e) {
            cropCallback.onError();
            return;
        }
        cropCallback.onSuccess(cropped);
        try {
            OutputStream out = getContext().getContentResolver().openOutputStream(saveUri);
            boolean written = cropped.compress(mCompressFormat, mCompressQuality, out);
            out.close();
            if (!written) {
                throw new IllegalStateException("cannot compress to " + saveUri);
            }
        } catch (Exception e) {
            saveCallback.onError();
            return;
        }
        saveCallback.onSuccess(saveUri);
    }

    private void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mCropRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        setImageBitmap(bitmap);
    }

    private Bitmap scaleToOutputMaxSize(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (mOutputMaxWidth <= 0 || mOutputMaxHeight <= 0
                || (width <= mOutputMaxWidth && height <= mOutputMaxHeight)) {
            return bitmap;
        }
        float scale = Math.min((float) mOutputMaxWidth / width, (float) mOutputMaxHeight / height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
