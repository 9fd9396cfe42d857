/*
 * Shows a titleless dialog for editing a look's description. newInstance stores the current text
 * in the arguments, and onCreateView puts the trimmed text into the EditText. The Done button
 * copies the edited text, untrimmed, into a static field that other screens read, and then
 * dismisses the dialog.
 */
package alnenex.fashion.shopping.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.photo_fragment.PreviewFragmentNew;

/**
 * Edits the description of the look being created. Done writes the text to
 * PreviewFragmentNew.description; closing the dialog otherwise keeps the old text.
 */
public class DescriptionDialog extends DialogFragment {

    private EditText mText;

    /**
     * The text travels in the arguments under "description", so it survives the dialog being
     * recreated.
     */
    public static DescriptionDialog newInstance(String description) {
        DescriptionDialog dialog = new DescriptionDialog();
        Bundle args = new Bundle();
        args.putString("description", description);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the platform title bar and applies the app's MyDialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_description, container, false);
        mText = v.findViewById(R.id.description_text);
        // The blank default of PreviewFragmentNew is not shown as text.
        mText.setText(getArguments().getString("description").trim());
        Button done = v.findViewById(R.id.description_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes a static field, so the value outlives this dialog and is seen by every
                // PreviewFragmentNew user.
                PreviewFragmentNew.description = mText.getText().toString();
                dismiss();
            }
        });
        return v;
    }
}
