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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {
    private Bitmap mBitmap;
    /**
     * In image pixels.
     */
    private Rect mCropRect;
    /**
     * Which edges the drag under way moves.
     */
    private boolean mDragLeft, mDragTop;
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
     * The frame: the crop rectangle drawn over the image.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        RectF frame = new RectF(mCropRect);
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }

    /**
     * A drag moves the corner of the crop rectangle nearest to where it starts to the finger, as
     * the frame's handles do; the rectangle stays inside the image and at least a pixel wide.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || !isEnabled()) {
            return false;
        }
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        Matrix toImage = new Matrix();
        getImageMatrix().invert(toImage);
        toImage.mapPoints(p);
        int x = Math.max(0, Math.min(mBitmap.getWidth(), Math.round(p[0])));
        int y = Math.max(0, Math.min(mBitmap.getHeight(), Math.round(p[1])));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDragLeft = Math.abs(x - mCropRect.left) < Math.abs(x - mCropRect.right);
            mDragTop = Math.abs(y - mCropRect.top) < Math.abs(y - mCropRect.bottom);
        } else {
            if (mDragLeft) mCropRect.left = Math.min(x, mCropRect.right - 1);
            else mCropRect.right = Math.max(x, mCropRect.left + 1);
            if (mDragTop) mCropRect.top = Math.min(y, mCropRect.bottom - 1);
            else mCropRect.bottom = Math.max(y, mCropRect.top + 1);
            invalidate();
        }
        return true;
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
