/*
 * Runs the app the way the launcher does, outside the suite, and prints each screen it passes
 * through. It can first add an account whose auth token is the given user id. From the splash
 * screen it repeats three steps: let time pass, print the visible text and any showing dialog,
 * then build the next activity from the intent the current one started. It stops when a screen
 * starts nothing.
 */
package tr.com.solralia.securedrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, against the stand-ins already running (see README), and
 * prints what each screen shows. Not part of the test suite: run it with -Dtest=LaunchApp, and
 * -Dsecuredrive.user=ID to launch with a saved account whose token is that user id.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        String userId = System.getProperty("securedrive.user");
        // With no securedrive.user property, no account is added, so the launch runs as for a user
        // who is not signed in.
        if (userId != null) {
            AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
            Account account = new Account(userId, "securedrive.com");
            accountManager.addAccountExplicitly(account, null, null);
            // The auth token is the user id itself, as LaunchTest also sets it up.
            accountManager.setAuthToken(account, "securedrive.com", userId);
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (screen != null) {
            settle();
            print(screen);
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The next activity class is loaded by the name in the intent's component, and the
            // intent is passed to the builder so its extras reach that activity.
            screen = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Lets background calls answer and the splash delay pass. */
    private static void settle() throws InterruptedException {
        // Each of the 30 rounds sleeps 100 ms of real time and advances the main looper by 100 ms.
        // That gives about 3 s for background replies and for posted delays such as the splash
        // wait.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the most recent dialog is printed, and only if it is still showing.
        if (dialog != null && dialog.isShowing())
            System.out.println("  dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets. Any other TextView prints its text,
            // which can be empty.
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString() : "[" + text.getHint() + "]";
            // Text that is still empty, from a non-EditText, is not printed.
            if (shown.length() > 0)
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children get the same indent as their parent, so the printout is a flat list in tree
            // order.
            for (int i = 0; i < group.getChildCount(); i++)
                print(group.getChildAt(i), indent);
        }
    }
}
