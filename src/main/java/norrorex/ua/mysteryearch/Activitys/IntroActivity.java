/*
 * Builds a two-slide onboarding screen on the AppIntro library, each slide pairing a title and
 * description string with an image and a background colour. It then hides the status bar and skip
 * button, sets a depth transition and recolours the bottom bar.
 */
package norrorex.ua.mysteryearch.Activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import norrorex.ua.mysteryearch.R;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

public class IntroActivity extends AppIntro {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addSlide(AppIntroFragment.newInstance(
                getString(R.string.search_title),
                getString(R.string.search_desc),
                R.drawable.s_intro,
                Color.parseColor("#607D8B")));
        addSlide(AppIntroFragment.newInstance(
                getString(R.string.mystery_title),
                getString(R.string.mystery_desc),
                R.drawable.m_intro,
                Color.parseColor("#607D8B")));

        showStatusBar(false);
        setDepthAnimation();
        showSkipButton(false);

        setBarColor(Color.parseColor("#455A64"));
    }

    @Override
    public void onDonePressed() {
        // MainActivity writes the first-start flag itself when it launches this screen, so done
        // only needs to close it.
        this.finish();
    }
}
