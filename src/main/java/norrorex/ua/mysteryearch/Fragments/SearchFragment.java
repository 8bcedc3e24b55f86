/*
 * Collects a search phrase from a text field and hands it to the hosting activity through
 * Callback. onAttach requires the host to implement Callback and onDetach drops it, so clicks
 * reach the host only between those two calls. A click validates the text, passes the trimmed text
 * up and clears the field. The host later toggles the progress bar through changeProgressState. A
 * banner ad is requested each time the view is built.
 */
package norrorex.ua.mysteryearch.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import norrorex.ua.mysteryearch.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SearchFragment extends Fragment implements View.OnClickListener {

    public interface Callback {
        void onMysterySearch(String searchText);
    }

    Button btnSearch;
    EditText edtText;
    ProgressBar mProgressBar;
    TextInputLayout textInputLayout;
    View view;
    Callback mCallback;
    AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);

        mAdView = view.findViewById(R.id.adViewOne);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //VIEWS INITIALIZATION//
        textInputLayout = view.findViewById(R.id.mystery_editText);
        btnSearch = view.findViewById(R.id.btn_search);
        edtText = view.findViewById(R.id.input_text);
        mProgressBar = view.findViewById(R.id.progressBar_searchView);

        btnSearch.setOnClickListener(this);

        // SET AND CLEAR AN ERROR ONCE BEFORE USE
        textInputLayout.setError(" ");
        textInputLayout.setError(null);

        return view;
    }

    /**
     * 0 hides the bar, 1 shows it, and any other value leaves it as it is. MainActivity passes 1
     * when a search starts and 0 once the browser view takes over.
     */
    public void changeProgressState(int state) {
        if (state == 0) mProgressBar.setVisibility(ProgressBar.GONE);
        else if (state == 1) mProgressBar.setVisibility(ProgressBar.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // validateEditText rewrites the field as a side effect, so the second getText reads the
        // dash-replaced text; "a/b/c" is passed on as "a-b-c".
        if (validateEditText(edtText.getText().toString())) {
            mCallback.onMysterySearch(edtText.getText().toString().trim());
            edtText.setText(null);
        }
    }

    // REQUIRES AT LEAST 4 NON-BLANK CHARACTERS, REPLACES "/" WITH "-"
    private boolean validateEditText(String s) {
        // Length is counted after trimming the ends, so "  ab  " fails while " abcd " passes; on
        // failure the field is left exactly as typed.
        if (s.trim().length() < 4) {
            textInputLayout.setError(getString(R.string.error));
            return false;
        }
        edtText.setText(edtText.getText().toString().replace("/", "-"));
        textInputLayout.setError(null);
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without Callback fails here at attach time, not later on the first click.
        if (context instanceof SearchFragment.Callback) {
            mCallback = (SearchFragment.Callback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onCallBack");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

}
