package alnenex.fashion.shopping.photo_tabs;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.adapters.GalleryRvAdapter;
import alnenex.fashion.shopping.main.MainActivity;

/**
 * Photo tab: a grid of the device's images, newest first. A tap is handled by GalleryRvAdapter,
 * which opens PreviewFragment.
 */
public class PhotoTabsFragment extends Fragment {

    private RecyclerView mRv;

    public static PhotoTabsFragment getInstance() {
        return new PhotoTabsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_tabs, container, false);
        mRv = view.findViewById(R.id.photo_tabs_rv);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter casts its context to MainActivity to open the preview.
        mRv.setAdapter(new GalleryRvAdapter(getActivity(), getImagePaths()));
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).presenter.showBottomNavBar(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).presenter.showBottomNavBar(false);
    }

    /**
     * File paths of the images in the media store. The query gives null when no media provider
     * answers; the list is then empty.
     */
    private List<String> getImagePaths() {
        List<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(idx));
            }
            cursor.close();
        }
        return paths;
    }
}
