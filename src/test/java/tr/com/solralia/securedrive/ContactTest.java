package tr.com.solralia.securedrive;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.StandIns;
import tr.com.solralia.securedrive.data.SDUser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.solralia.securedrive.MainMenuTest.openMenuEntry;

public class ContactTest extends AppHarness {

    /**
     * Keep this order (email, full name, phone, message): fill sets values[i] into FIELDS[i], and
     * the refusal test pairs index i with the i-th refusal message.
     */
    private static final int[] FIELDS = {R.id.emailEditText, R.id.fullNameEditText, R.id.phoneEditText, R.id.messageEditText};

    private MainActivity openContact() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 7 of the menu is the Contact screen, matching the last row of the table in
        // MainMenuTest.
        openMenuEntry(main, 7);
        return main;
    }

    /**
     * values needs at least FIELDS.length entries, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void fill(MainActivity main, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) main.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    @Test
    public void aboutShowsItsText() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 6 of the menu is the About screen.
        openMenuEntry(main, 6);
        Fragment about = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The About fragment's root view is cast straight to TextView, so its layout root must be
        // a TextView.
        assertEquals(main.getString(R.string.about_text), ((TextView) about.getView()).getText().toString());
    }

    @Test
    public void sendReachesTheServerWithTheFourFields() {
        MainActivity main = openContact();
        SDUser user = SDUser.getUser();
        // The email and full name fields are already filled from the signed-in user; only phone
        // and message are typed.
        assertEquals(user.getEmail(), ((EditText) main.findViewById(R.id.emailEditText)).getText().toString());
        assertEquals("Ayse Kaya", ((EditText) main.findViewById(R.id.fullNameEditText)).getText().toString());
        ((EditText) main.findViewById(R.id.phoneEditText)).setText("+90 555 123 4567");
        ((EditText) main.findViewById(R.id.messageEditText)).setText("Please call me back.");

        main.findViewById(R.id.btnSend).performClick();
        waitFor(() -> "Your message has been sent.".equals(dialogMessage()));
        if (StandIns.json != null) {
            List<Map<String, Object>> messages = StandIns.json.messages();
            Map<String, Object> expected = new LinkedHashMap<>();
            expected.put("id", user.getId());
            expected.put("email", user.getEmail());
            expected.put("fullName", "Ayse Kaya");
            expected.put("phone", "+90 555 123 4567");
            expected.put("message", "Please call me back.");
            // The last recorded message is compared because earlier sends may also be recorded;
            // Map equality ignores the LinkedHashMap order.
            assertEquals(expected, messages.get(messages.size() - 1));
        }
    }

    @Test
    public void anEmptyFieldIsRefusedWithItsMessage() {
        MainActivity main = openContact();
        List<String> refusals = Arrays.asList("Please enter your email address.", "Please enter your full name.",
                "Please enter your mobile number.", "Please enter your message.");
        // Each pass starts from four filled values and blanks just one. For example, empty = 2
        // clears the phone field and expects "Please enter your mobile number."
        for (int empty = 0; empty < FIELDS.length; empty++) {
            String[] values = {"a@example.com", "Ali Veli", "+90 555 000 1111", "Hello"};
            values[empty] = "";
            fill(main, values);
            main.findViewById(R.id.btnSend).performClick();
            assertEquals(refusals.get(empty), dialogMessage());
        }
    }

    @Test
    public void callOpensTheDialerAndTheImageTheBrowser() {
        MainActivity main = openContact();
        main.findViewById(R.id.callButton).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries a fixed tel: URI and does not use the user's phone.
        assertEquals("tel:+905550000000", dial.getDataString());

        main.findViewById(R.id.youthImageView).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.appmaker.example?ref=securedrive", view.getDataString());
    }
}
