/*
 * Opens the About, Privacy and voice typing demo screens under Robolectric and checks the text
 * each shows and what its buttons do; texts, shared from the setup tests, gathers every TextView's
 * text under a view.
 */
package com.welnenia.keyboards.zawgyi.setup;

import static com.welnenia.keyboards.zawgyi.setup.SetupFlowTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.activities.ZW_RF_AboutApp;
import com.welnenia.keyboards.zawgyi.activities.ZW_RF_PrivacyActivity;
import com.welnenia.keyboards.zawgyi.activities.ZW_RF_VoiceTypingDemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About, Privacy and the voice typing demo. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void aboutShowsVersionAndFeedbackSendsMail() {
        ZW_RF_AboutApp about = Robolectric.buildActivity(ZW_RF_AboutApp.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.txt_c_version)).getText().toString());

        about.findViewById(R.id.feed_back).performClick();
        // Feedback starts a SENDTO intent with a mailto URI and puts the address in EXTRA_EMAIL as
        // a one-element array.
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertArrayEquals(new String[]{"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // The back icon finishes the screen rather than starting another.
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void privacyAndVoiceDemoShowTheirTextAndBackCloses() {
        // Both screens get the same checks: the expected phrase is picked by class, and the
        // assertion message carries all the text found, so a failure shows what was on screen.
        for (Class<? extends Activity> c : new Class[]{ZW_RF_PrivacyActivity.class, ZW_RF_VoiceTypingDemoActivity.class}) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            String shown = texts(a.findViewById(android.R.id.content));
            assertTrue(shown, shown.contains(c == ZW_RF_PrivacyActivity.class ? "Privacy Policy" : "Voice typing"));
            a.onBackPressed();
            assertTrue(a.isFinishing());
        }
    }
}
