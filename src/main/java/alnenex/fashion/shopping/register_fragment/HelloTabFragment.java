/*
 * Shows one intro page whose text is chosen by a page number. getInstance stores the number in the
 * fragment arguments, onCreate reads it back, and onCreateView picks the matching guide string.
 */
package alnenex.fashion.shopping.register_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import alnenex.fashion.shopping.R;

public class HelloTabFragment extends Fragment {

    private TextView mText;
    private int mNum;

    /**
     * The number travels in arguments rather than a constructor because the framework restores
     * arguments when it recreates the fragment.
     */
    public static HelloTabFragment getInstance(int num) {
        HelloTabFragment tabFragment = new HelloTabFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        tabFragment.setArguments(args);

        return tabFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without getInstance has no arguments, and this read then fails.
        mNum = getArguments().getInt("num");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hello_tab, container, false);
        mText = view.findViewById(R.id.hello_tab_text);
        // Numbers outside 0 to 3 leave the text as the layout defines it.
        switch (mNum) {
            case 0: //screen 1
                mText.setText(R.string.common_guide_first);
                break;
            case 1: //screen 2
                mText.setText(R.string.common_guide_second);
                break;
            case 2: //screen 3
                mText.setText(R.string.common_guide_third);
                break;
            case 3: //screen 4
                mText.setText(R.string.common_guide_fourth);
                break;
        }
        return view;
    }
}
