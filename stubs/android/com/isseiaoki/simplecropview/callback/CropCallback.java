// Stand-in for com.isseiaoki.simplecropview.callback.CropCallback (SimpleCropView library,
// not served by the registry): receives the cropped bitmap of CropImageView.startCrop.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
