/*
 * Shows one image of the pager. getInstance puts the image URL in the fragment arguments, and
 * onCreateView has Picasso load that URL into the page's ImageView.
 */
package alnenex.fashion.shopping.feed_fragments.similar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import alnenex.fashion.shopping.R;

/**
 * One page of the good's image pager in SimilarFragment.
 */
public class SimilarViewPagerItem extends Fragment {

    public static SimilarViewPagerItem getInstance(String url) {
        SimilarViewPagerItem item = new SimilarViewPagerItem();
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so the URL survives the fragment being
        // recreated by its pager.
        args.putString("url", url);
        item.setArguments(args);
        return item;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_similar_pager_item, container, false);
        ImageView image = view.findViewById(R.id.similar_pager_item_image);
        // The load runs asynchronously; a failed load shows the no_image drawable instead.
        Picasso.with(getActivity())
                .load(getArguments().getString("url"))
                .error(R.drawable.no_image)
                .into(image);
        return view;
    }
}
