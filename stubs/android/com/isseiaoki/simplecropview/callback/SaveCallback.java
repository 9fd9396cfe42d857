// Stand-in for com.isseiaoki.simplecropview.callback.SaveCallback (SimpleCropView library,
// not served by the registry): told where CropImageView.startCrop wrote the cropped image.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}
