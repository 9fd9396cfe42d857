/*
 * Dialog offering to take the current image, get a new image, or cancel. newInstance stores a type
 * string in the arguments, and onCreate reads it back and, for "add_segment_tab", casts the host
 * activity to AddSegmentInterface. The two image buttons report a choice string to that callback
 * and dismiss; cancel dismisses and then triggers the activity's back action.
 */
package alnenex.fashion.shopping.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import alnenex.fashion.shopping.R;

public class AddSegmentDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set only from the arguments in onCreate; for any value other than "add_segment_tab" the
     * callback stays null and the image buttons just dismiss.
     */
    private String mType;
    private AddSegmentInterface mCallback;


    private Button takeCurrent;
    private Button getImage;
    private Button buttonCancel;

    //define callbackinterface

    public interface AddSegmentInterface {
        /**
         * Receives either "add_segment_current_image" or "add_segment_new_image".
         */
        void onAddSegmentTypeSelected(String type);
    }

    /**
     * Create a new instance of AddSegmentDialogFragment, providing "type"
     * as an argument.
     */
    public static AddSegmentDialogFragment newInstance(String type) {
        AddSegmentDialogFragment f = new AddSegmentDialogFragment();

        Bundle args = new Bundle();
        // The type travels in the arguments Bundle because Android restores a re-created
        // fragment's arguments but not its constructor parameters.
        args.putString("type", type);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null if the fragment was built without newInstance, and a switch on a
        // null String throws a NullPointerException.
        mType = getArguments().getString("type");
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
        switch (mType) {
            case "add_segment_tab":
                try {
                    mCallback = (AddSegmentInterface) getActivity();
                } catch (ClassCastException e) {
                    Log.e("onCreate catch call", e.toString());
                    // Rethrowing with the activity's description makes a host that lacks the
                    // interface fail when the dialog is created rather than later on a click.
                    throw new ClassCastException(getActivity().toString()
                            + " must implement OnFilterDialogListener");
                }
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate the dialog_add_segment layout
        View v = inflater.inflate(R.layout.dialog_add_segment, container, false);

        takeCurrent = v.findViewById(R.id.add_segment_take_current);
        // Each button routes to the single onClick below, which tells them apart by view id.
        takeCurrent.setOnClickListener(this);
        getImage = v.findViewById(R.id.add_segment_get_image);
        getImage.setOnClickListener(this);
        buttonCancel = v.findViewById(R.id.add_segment_cancel);
        buttonCancel.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.add_segment_take_current:
                switch (mType) {
                    case "add_segment_tab":
                        // Only the "add_segment_tab" type reports a choice; dismiss runs for every
                        // type.
                        mCallback.onAddSegmentTypeSelected("add_segment_current_image");
                        break;
                }
                dismiss();
                break;

            case R.id.add_segment_get_image:
                switch (mType) {
                    case "add_segment_tab":
                        mCallback.onAddSegmentTypeSelected("add_segment_new_image");
                        break;
                }
                dismiss();
                break;

            case R.id.add_segment_cancel:
                dismiss();
                // Runs after dismiss, so the activity handles a back press with the dialog already
                // on its way out.
                getActivity().onBackPressed();
                break;
        }
    }

}
