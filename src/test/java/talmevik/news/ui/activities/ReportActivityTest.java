/*
 * Checks ReportActivity. The screen fills its text box from the "content" extra. Pressing Report
 * finishes it and starts a chooser that wraps a SENDTO mail, whose subject comes from the
 * "subject" extra and whose body is the typed text. An empty text box is still sent, with the body
 * "Body".
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;

import app.news.repository.ScreenTest;
import free.turkey.live.tv.R;

public class ReportActivityTest extends ScreenTest {

    /** Types the text into the report, presses Report and returns the mail it sends. */
    private static Intent report(String typed) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ReportActivity.class)
                .putExtra("content", "Channel 7 not working")
                .putExtra("subject", "TV PLAYER NOT WORKING");
        ReportActivity activity = setup(ReportActivity.class, intent).get();
        EditText text = activity.findViewById(R.id.et_subject);
        // The box first shows the content extra, which the typed text then replaces.
        assertEquals("Channel 7 not working", text.getText().toString());
        text.setText(typed);
        activity.findViewById(R.id.btn_report).performClick();
        // The screen finishes as soon as Report is pressed.
        assertTrue(activity.isFinishing());
        // The mail itself is wrapped as the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void reportMailsTheEditedText() {
        Intent mail = report("It stops after a minute");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The SENDTO data is a mail URI; its scheme-specific part is the address.
        assertEquals("contact@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("TV PLAYER NOT WORKING", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It stops after a minute", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anEmptyReportIsStillSentWithThePlaceholderBody() {
        Intent mail = report("");
        // An empty box does not block sending; the body falls back to "Body", and the subject is
        // kept.
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("TV PLAYER NOT WORKING", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
