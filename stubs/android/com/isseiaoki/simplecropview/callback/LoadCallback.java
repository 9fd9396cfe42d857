// Stand-in for com.isseiaoki.simplecropview.callback.LoadCallback (SimpleCropView library,
// not served by the registry): told when CropImageView.startLoad has finished.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError();
}
