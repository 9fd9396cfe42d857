package alnenex.fashion.shopping.register_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.main.MainActivity;

/**
 * Sign-in by e-mail: a name and an e-mail go through the same login / create-profile flow as
 * Facebook and VK. An empty e-mail is refused on the form.
 */
public class LoginByMailFragment extends Fragment implements View.OnClickListener {

    private EditText mName;
    private EditText mMail;

    public static LoginByMailFragment getInstance() {
        return new LoginByMailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_by_mail, container, false);
        mName = view.findViewById(R.id.login_mail_name);
        mMail = view.findViewById(R.id.login_mail_email);
        Button login = view.findViewById(R.id.login_mail_button);
        login.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        String mail = mMail.getText().toString().trim();
        if (mail.isEmpty()) {
            mMail.setError(getString(R.string.screens_login_mail_empty));
        } else {
            // Back on the intro first, so the sign-in goes on from there as Facebook's and VK's do.
            getFragmentManager().popBackStack();
            ((MainActivity) getActivity()).presenter.prepareMailInfo(mName.getText().toString().trim(), mail);
        }
    }
}
