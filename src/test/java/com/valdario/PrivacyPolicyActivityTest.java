/*
 * Checks the privacy policy screen: both of its text views carry URL spans with
 * LinkMovementMethod, so the links respond to taps. Back shows the interstitial first and finishes
 * only after its close callback. tearDown calls exitApp so the manager does not carry over into
 * the next test.
 */
package com.valdario;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.Manager.WebelinxAdManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy policy screen. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @After
    public void tearDown() {
        WebelinxAdManager.getInstance().exitApp();
    }

    @Test
    public void bodyAndLinkCarryClickableLinks() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        for (int id : new int[] {R.id.txtPrivacyPolicyBody, R.id.txtPrivacyPolicyLink}) {
            TextView text = activity.findViewById(id);
            assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
            CharSequence shown = text.getText();
            // The text must be Spanned, and at least one URLSpan must cover some part of it.
            assertTrue(((Spanned) shown).getSpans(0, shown.length(), URLSpan.class).length > 0);
        }
    }

    @Test
    public void backShowsTheDueInterstitialAndItsCloseFinishes() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // Lets the posted ad loads arrive before back is pressed, so an interstitial is ready.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        // Finishing waits for the close callback, which is posted and runs only on the next idle.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
