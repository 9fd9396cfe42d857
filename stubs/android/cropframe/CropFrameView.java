// Part of the crop view stand-ins in stubs/android (com.isseiaoki.simplecropview and
// com.theartofdev.edmodo.cropper, not served by the registry): the image with its crop rectangle,
// drawn as a plain frame, whose nearest corner a drag moves.
package cropframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public abstract class CropFrameView extends ImageView {
    protected Bitmap mBitmap;
    /**
     * In image pixels.
     */
    protected Rect mCropRect;
    /**
     * Which edges the drag under way moves.
     */
    private boolean mDragLeft, mDragTop;

    public CropFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
}
