/*
 * Tests SplashActivity's routing after its delay. With no stored account it opens the entry screen
 * after about two seconds. With an account whose auth token is a user id, it restores that user
 * and opens MainActivity flagged as an automatic sign-in.
 */
package tr.com.solralia.securedrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import tr.com.solralia.securedrive.data.SDUser;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppHarness {

    @Test
    public void withoutAccountOpensEntryAfterDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 1900 ms of looper time nothing has started yet; after 200 ms more (2100 ms in
        // total) the entry screen has started. The delay therefore lies between those two times.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(EntryActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedAccountRestoresUserAndOpensMain() {
        SDUser user = signIn();
        String id = user.getId();
        // A new blank user replaces the signed-in one, so the id and name checked below can only
        // come from restoring the account.
        SDUser.createNewUser();
        AccountManager accountManager = AccountManager.get(app);
        Account account = new Account(user.getEmail(), "securedrive.com");
        accountManager.addAccountExplicitly(account, null, null);
        // The token stored for the account is the user id, which is what the restore is expected
        // to look up.
        accountManager.setAuthToken(account, "securedrive.com", id);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The user lookup runs in the background, so the test waits until mainIntent points at
        // MainActivity before letting the splash delay run out.
        waitFor(() -> splash.mainIntent.getComponent().getClassName().equals(MainActivity.class.getName()));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isAutoLoggedIn", false));
        // The restored id must match the one signed in, and the full name must have been filled in
        // again by the lookup.
        assertEquals(id, SDUser.getUser().getId());
        assertEquals("Ayse Kaya", SDUser.getUser().getFullName());
    }
}
