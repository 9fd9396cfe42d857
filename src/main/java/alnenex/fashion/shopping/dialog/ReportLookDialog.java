/*
 * Lets the user report a look for one of four fixed reasons, or cancel. newInstance stores only
 * the look's id, which onCreate reads into mId. Each reason button stores its literal text in
 * mReason and calls startReport, which sends mId and mReason to the server and shows a toast with
 * the result. Cancel and a successful report close the dialog through a dismiss that is guarded by
 * isAdded.
 */
package alnenex.fashion.shopping.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.root.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportLookDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Id of the reported look, taken from the arguments in onCreate.
     */
    private int mId;
    /**
     * Holds the last reason picked and is overwritten on every button press.
     */
    private String mReason;
    private Button mCopyright;
    private Button mInapp;
    private Button mSpam;
    private Button mBlock;
    private Button mCancel;

    public static ReportLookDialog newInstance(Look look) {
        ReportLookDialog report = new ReportLookDialog();
        // Supply the look id as an argument.
        Bundle args = new Bundle();
        // Only the id is stored, so the dialog keeps no other state from the Look.
        args.putInt("id", look.getId());
        report.setArguments(args);
        return report;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getArguments().getInt("id");
        // Shows the dialog with no title, using the MyDialog style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_report_look, container, false);
        mCopyright = v.findViewById(R.id.report_look_copyright);
        mCopyright.setOnClickListener(this);
        mInapp = v.findViewById(R.id.report_look_inappropriate);
        mInapp.setOnClickListener(this);
        mSpam = v.findViewById(R.id.report_look_spam);
        mSpam.setOnClickListener(this);
        mBlock = v.findViewById(R.id.report_look_block_user);
        mBlock.setOnClickListener(this);
        mCancel = v.findViewById(R.id.report_look_cancel);
        mCancel.setOnClickListener(this);
        return v;
    }

    /**
     * A report answered after the dialog was torn down (the screen turned) has nothing left to
     * close.
     */
    @Override
    public void dismiss() {
        if (isAdded()) super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_look_copyright:
                // mReason must be set before startReport, which sends it as the reason. The server
                // receives these literal strings.
                mReason = "Copyright Infrigement";
                startReport();
                break;

            case R.id.report_look_inappropriate:
                mReason = "Inappropriate";
                startReport();
                break;

            case R.id.report_look_spam:
                mReason = "Spam";
                startReport();
                break;

            case R.id.report_look_block_user:
                mReason = "Block User";
                startReport();
                break;

            case R.id.report_look_cancel:
                // Cancel closes the dialog without sending anything.
                dismiss();
                break;
        }
    }

    /**
     * Sends the report for mId with the reason in mReason. The dialog closes only on a successful
     * response. After an error or failure it stays open, so the user can pick again.
     */
    private void startReport() {
        App.getMyApi().reportLook(mId, mReason).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Any 2xx code counts as a success.
                if (response.isSuccessful()) {
                    Log.e("report", "report was sent");
                    Toast.makeText(App.getInstance(), R.string.common_report_response, Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    Toast.makeText(App.getInstance(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A network failure shows the exception text in a toast.
                Toast.makeText(App.getInstance(), t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
