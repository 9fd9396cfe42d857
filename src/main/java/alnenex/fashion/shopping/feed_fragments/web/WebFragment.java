/*
 * Shows a good's shop page. getInstance puts the serialized Good in the arguments, and onCreate
 * reads it back. onViewCreated then drives the presenter, which calls back prepareView,
 * setWebClient and showProgress on this view. Page start and finish events go through the
 * presenter to toggle the progress bar. canGoBack and goBack expose the WebView history to the
 * host.
 */
package alnenex.fashion.shopping.feed_fragments.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import javax.inject.Inject;

import alnenex.fashion.shopping.R;
import alnenex.fashion.shopping.feed_models.Good;
import alnenex.fashion.shopping.root.App;

/**
 * Shows a good's shop page in a WebView. Back goes through the page history first
 * (MainActivity.onBackPressed asks canGoBack).
 */
public class WebFragment extends Fragment implements WebMVP.View {

    /**
     * Injected in onAttach; public because the component assigns it directly.
     */
    @Inject
    public WebMVP.Presenter presenter;

    private WebView mWebView;
    private ProgressBar mProgress;
    /**
     * Set in onCreate from the arguments, before onViewCreated hands it to the presenter.
     */
    private Good mGood;

    public static WebFragment getInstance(Good good) {
        WebFragment webFragment = new WebFragment();
        Bundle args = new Bundle();
        args.putSerializable("good", good);
        webFragment.setArguments(args);
        return webFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((App) getActivity().getApplication()).getComponent().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGood = (Good) getArguments().getSerializable("good");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        mWebView = view.findViewById(R.id.web_view);
        mProgress = view.findViewById(R.id.web_progress);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter reads the good from its repo, so it is saved there before presentView.
        presenter.setView(this);
        presenter.saveGood(mGood);
        presenter.prepareView();
        presenter.presentView();
    }

    @Override
    public void prepareView() {
        // JavaScript is enabled here, before setWebClient loads any URL.
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void setWebClient(String url) {
        // A WebViewClient keeps link taps inside this WebView, so they enter its back history.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Progress goes through the presenter, which decides what the view shows.
                presenter.showProgress(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                presenter.showProgress(false);
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void showProgress(boolean b) {
        if (b) {
            mProgress.setVisibility(View.VISIBLE);
        } else {
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Valid only after onCreateView has set mWebView; earlier calls throw NullPointerException.
     */
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }
}
