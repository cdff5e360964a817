/*
 * Tests the profile screen (menu position 5). Saving a new name and email must reach the server,
 * which the test confirms by reading the user back through RestApi. Signing out must remove all
 * accounts of the app's type and finish MainActivity. The welcome slides open only when
 * MainActivity was started as an automatic sign-in.
 */
package tr.com.solralia.securedrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import tr.com.solralia.securedrive.api.RestApi;
import tr.com.solralia.securedrive.data.SDUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.solralia.securedrive.MainMenuTest.openMenuEntry;

public class ProfileTest extends AppHarness {

    @Test
    public void saveSendsTheNewNameAndEmail() {
        SDUser user = signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMenuEntry(main, 5);
        assertEquals("Ayse Kaya", ((EditText) main.findViewById(R.id.fullNameEditText)).getText().toString());
        // Adding a prefix to the current email gives a new address that cannot match the old one.
        String email = "new." + user.getEmail();
        ((EditText) main.findViewById(R.id.fullNameEditText)).setText("Ayse Demir");
        ((EditText) main.findViewById(R.id.emailEditText)).setText(email);

        main.rightBarButton.performClick();
        // Saving is confirmed by its dialog before the server is queried, so the query cannot run
        // before the save completes.
        waitFor(() -> "Your profile has been saved.".equals(dialogMessage()));

        final String[] reply = new String[1];
        new RestApi(app, (output, tag, error) -> reply[0] = output).getUserInfoWithUserID(user.getId());
        waitFor(() -> reply[0] != null);
        JsonObject saved = JsonParser.parseString(reply[0]).getAsJsonObject().getAsJsonObject("data");
        assertEquals("Ayse Demir", saved.get("fullName").getAsString());
        assertEquals(email, saved.get("email").getAsString());
    }

    @Test
    public void signOutAfterAutoLoginRemovesTheAccountAndOpensTheWelcomeScreen() {
        MainActivity main = signOut(new Intent(app, MainActivity.class).putExtra("isAutoLoggedIn", true));
        assertEquals(SwipeSlideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutOtherwiseRemovesTheAccountAndOnlyFinishes() {
        MainActivity main = signOut(new Intent(app, MainActivity.class));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Shared by both sign-out tests; the intent decides whether MainActivity counts as
     * automatically signed in.
     */
    private MainActivity signOut(Intent intent) {
        SDUser user = signIn();
        AccountManager accounts = AccountManager.get(app);
        accounts.addAccountExplicitly(new Account(user.getEmail(), "securedrive.com"), null, null);
        // A second account of the same type is added, so the wait below passes only if every
        // account of that type is removed, not just the user's.
        accounts.addAccountExplicitly(new Account("other." + user.getEmail(), "securedrive.com"), null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        openMenuEntry(main, 5);
        main.findViewById(R.id.signOfButton).performClick();
        waitFor(() -> accounts.getAccountsByType("securedrive.com").length == 0);
        assertTrue(main.isFinishing());
        return main;
    }
}
