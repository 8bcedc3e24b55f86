package norrorex.ua.mysteryearch.Widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that uses the Vollkorn-Regular font from the app's assets.
 */

public class MyEditText extends EditText {

    /**
     * Only the two-argument constructor exists, so the view is meant to be inflated from XML
     * layouts.
     */
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new Typeface is created from assets on every construction, and it throws if the file
        // is missing from assets.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "Vollkorn-Regular.ttf"));
    }

}
