/*
 * Shows a web view that runs a search for a given text, or opens a fixed start page when the text
 * is null. The query prefix is read from the activity's private preferences under WEB_LINK, with a
 * built-in search prefix as fallback, and the URL-encoded text is appended to it. MyBrowser keeps
 * clicked links inside the same view.
 */
package norrorex.ua.mysteryearch.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import norrorex.ua.mysteryearch.R;

public class WebFragment extends Fragment {

    WebView mWebView;
    View view;
    private String mWebLink;
    private static final String WEB_LINK = "webLink";
    private String searchText;

    /**
     * The receiver is not used; a fresh fragment is returned, and searchText is set only on
     * fragments made through this method.
     */
    public WebFragment newInstanse(String searchText) {
        WebFragment fragment = new WebFragment();
        fragment.searchText = searchText;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_web, container, false);

        mWebLink = getActivity().getPreferences(Context.MODE_PRIVATE)
                .getString(WEB_LINK, "https://www.google.com/search?q=");

        mWebView = view.findViewById(R.id.webView);
        mWebView.setWebViewClient(new MyBrowser());
        mWebView.getSettings().setJavaScriptEnabled(true);

        if (searchText != null) {
            // Uri.encode escapes spaces and reserved characters, so "red fox" is appended as
            // "red%20fox".
            mWebView.loadUrl(mWebLink + Uri.encode(searchText));
        } else {
            mWebView.loadUrl("https://www.google.com");
        }
        return view;
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
