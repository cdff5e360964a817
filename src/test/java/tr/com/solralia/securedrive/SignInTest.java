/*
 * Drives SignInActivity and RegisterActivity through the same form: fill full name, e-mail and
 * password, then click the sign-in button. RegisterActivity is passed wherever a SignInActivity is
 * expected. A successful submit must start MainActivity and store exactly one account of type
 * securedrive.com, named by the e-mail and holding the user id as its auth token. It must also
 * report RESULT_OK once through the Finisher given in the launch intent. A refused submit must
 * show a dialog and leave no started activity, no account and no result.
 */
package tr.com.solralia.securedrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import tr.com.solralia.securedrive.data.SDUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppHarness {

    /** Records the results sent to it; with no Handler, send() runs onReceiveResult at once. */
    static class Finisher extends ResultReceiver {
        /**
         * Result codes in the order they were sent; a duplicate send shows up as a second entry.
         */
        final List<Integer> results = new ArrayList<>();

        Finisher() {
            super(null);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Only the code is kept; the result bundle is ignored.
            results.add(resultCode);
        }
    }

    /**
     * JUnit makes a new test instance for each test method, so every test starts with an empty
     * result list.
     */
    private final Finisher finisher = new Finisher();

    private <T extends SignInActivity> T submit(Class<T> screen, String fullName, String email, String password) {
        // The Finisher travels as the "finisher" extra, and setup() takes the activity through
        // create, start and resume before the fields are filled.
        T activity = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("finisher", finisher)).setup().get();
        ((EditText) activity.findViewById(R.id.fullNameEditText)).setText(fullName);
        ((EditText) activity.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.btnSignIn).performClick();
        return activity;
    }

    private void assertSignedIn(SignInActivity screen, String email) {
        // Sign-in completes asynchronously, so this waits for a started activity; peek leaves it
        // in place for getNextStartedActivity on the next line.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        AccountManager accountManager = AccountManager.get(app);
        // Both the account type and the auth token type are the string securedrive.com.
        Account[] accounts = accountManager.getAccountsByType("securedrive.com");
        assertEquals(1, accounts.length);
        assertEquals(email, accounts[0].name);
        assertEquals(SDUser.getUser().getId(), accountManager.peekAuthToken(accounts[0], "securedrive.com"));
        // Exactly one RESULT_OK, so a missing or repeated report fails.
        assertEquals(List.of(Activity.RESULT_OK), finisher.results);
    }

    @Test
    public void registerStoresAccountAndOpensMain() {
        // nanoTime makes the e-mail unique, so this registration cannot collide with an address
        // already registered.
        String email = "reg" + System.nanoTime() + "@example.com";
        RegisterActivity register = submit(RegisterActivity.class, "Deniz Ak", email, "secret");

        assertSignedIn(register, email);
        assertEquals("Deniz Ak", SDUser.getUser().getFullName());
    }

    @Test
    public void signInStoresAccountAndOpensMain() throws IllegalAccessException {
        // Registers a user and keeps its id and e-mail for the checks below.
        SDUser registered = signIn();
        String id = registered.getId();
        String email = registered.getEmail();
        // Resets the harness state and the singletons, so SDUser no longer holds the user and the
        // screen must sign in from e-mail and password alone.
        startStandInsAndClearSingletons();
        // Relies on signIn() having registered the password secret; the full name is left empty
        // because the sign-in screen does not require it.
        SignInActivity signIn = submit(SignInActivity.class, "", email, "secret");

        assertSignedIn(signIn, email);
        // The same id as at registration shows that an existing user signed in rather than a new
        // one being created.
        assertEquals(id, SDUser.getUser().getId());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServerMessage() {
        String email = signIn().getEmail();
        SignInActivity signIn = submit(SignInActivity.class, "", email, "wrong");

        // The refusal comes back asynchronously, so the dialog is awaited before its text is
        // compared with the reply's message.
        waitFor(() -> dialogMessage() != null);
        assertEquals("Wrong e-mail or password.", dialogMessage());
        // Nothing is started, no account is added and the Finisher gets no result.
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertEquals(0, AccountManager.get(app).getAccountsByType("securedrive.com").length);
        assertTrue(finisher.results.isEmpty());
    }

    @Test
    public void emptyFieldIsRefusedWithItsDialog() throws InterruptedException {
        // Each row is screen class, full name, e-mail, password and the expected dialog text. The
        // rows show the order of checks: e-mail before password, and on the register screen full
        // name before both.
        Object[][] cases = {
                {SignInActivity.class, "", "", "secret", "Please enter your email address."},
                {SignInActivity.class, "", "a@example.com", "", "Please enter your password."},
                {RegisterActivity.class, "", "a@example.com", "secret", "Please enter your full name."},
                {RegisterActivity.class, "Deniz Ak", "", "secret", "Please enter your email address."},
                {RegisterActivity.class, "Deniz Ak", "a@example.com", "", "Please enter your password."},
        };
        for (Object[] c : cases) {
            // Clears the shown-dialog list so the count at the end covers only this case.
            ShadowDialog.reset();
            SignInActivity screen = submit((Class<? extends SignInActivity>) c[0], (String) c[1], (String) c[2], (String) c[3]);
            // Pauses so any work the click starts off the main thread has time to show a late
            // second dialog before the count is checked.
            Thread.sleep(300);
            waitFor(() -> true);
            assertEquals(c[4], dialogMessage());
            // Exactly one dialog: validation stops at the first empty field.
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }
}
