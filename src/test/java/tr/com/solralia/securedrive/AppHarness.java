/*
 * Base test class that gives each Robolectric test a clean app state, plus helpers to drive
 * asynchronous calls. Before every test it starts StandIns, then uses reflection to null each
 * static field typed as its own declaring class across the listed classes, and it switches debug
 * mode off. waitFor pumps the main looper until a condition holds or ten seconds pass. signIn uses
 * waitFor to register a fresh user through RestApi, then installs that user as the current SDUser
 * with its id as the SDAuth token. dialogMessage reads the last alert shown.
 */
package tr.com.solralia.securedrive;

import android.app.AlertDialog;
import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubs.StandIns;
import tr.com.solralia.securedrive.api.RestApi;
import tr.com.solralia.securedrive.data.Reservation;
import tr.com.solralia.securedrive.data.ReservationOurRequest;
import tr.com.solralia.securedrive.data.ReservationSituation;
import tr.com.solralia.securedrive.data.SDAuth;
import tr.com.solralia.securedrive.data.SDResult;
import tr.com.solralia.securedrive.data.SDUser;
import tr.com.solralia.securedrive.data.UserType;
import tr.com.solralia.securedrive.fragments.AboutFragment;
import tr.com.solralia.securedrive.fragments.ContactFragment;
import tr.com.solralia.securedrive.fragments.HomeFragment;
import tr.com.solralia.securedrive.fragments.NotificationFragment;
import tr.com.solralia.securedrive.fragments.ProfileFragment;
import tr.com.solralia.securedrive.fragments.RatesFragment;
import tr.com.solralia.securedrive.fragments.ReservationFragment;
import tr.com.solralia.securedrive.fragments.ReservationHistoryFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: starts the two stand-ins of stubs/ once, and clears the app's
 * process-wide singletons before each test, as a fresh process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /**
     * Classes whose self-typed static field is reset before each test; a class that gains such a
     * field must be listed here, or its instance carries over from one test to the next.
     */
    private static final Class<?>[] SINGLETONS = {SDUser.class, SDAuth.class, ReservationSituation.class,
            Reservation.class, ReservationOurRequest.class, HomeFragment.class, NotificationFragment.class,
            ReservationFragment.class, ReservationHistoryFragment.class, RatesFragment.class, ProfileFragment.class,
            AboutFragment.class, ContactFragment.class};
    /**
     * Counter mixed with nanoTime into each sign-in e-mail, so every call registers a distinct
     * address, even several in one test.
     */
    private static final AtomicInteger users = new AtomicInteger();

    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startStandInsAndClearSingletons() throws IllegalAccessException {
        StandIns.start();
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                // Only fields typed as the class itself are cleared, such as SDUser.user or
                // HomeFragment.homeFragment; a constant like serialVersionUID is a long and is
                // left alone.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    // The singleton fields are private, so access has to be opened before they can
                    // be set.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // The flag is static, so a value one test sets would otherwise reach the next.
        SecureDriveApplication.isInDebugMode = false;
    }

    /** Runs the main looper, while the stand-ins answer on their own threads, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the main-thread work queued so far, such as reply callbacks, before the
            // condition is checked; the short sleep gives the other threads time to answer.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The message of the dialog last shown, or null. */
    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // valueOf turns a dialog without a message into the text "null".
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Registers a new user through RestApi and makes it the signed-in user, as SignInActivity does. */
    protected SDUser signIn() {
        // One-element array so the lambda can store the reply while waitFor polls it on the test
        // thread.
        final String[] reply = new String[1];
        new RestApi(app, (output, tag, error) -> reply[0] = output)
                .register("Ayse Kaya", "user" + users.incrementAndGet() + "." + System.nanoTime() + "@example.com", "secret", UserType.UserTypeNormal);
        waitFor(() -> reply[0] != null);
        // The reply is the usual envelope; its data carries the new user, whose id is used as the
        // access token below.
        SDResult<SDUser> result = new Gson().fromJson(reply[0], new TypeToken<SDResult<SDUser>>() {}.getType());
        assertNotNull(result.getData());
        // createNewUser replaces any current user and copyUser fills it, so the getUser call below
        // returns this same instance.
        SDUser.createNewUser().copyUser(result.getData(), app);
        SDAuth.getAuth().setAccessToken(result.getData().getId());
        return SDUser.getUser();
    }
}
