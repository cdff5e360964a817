/*
 * Tests MainActivity's sliding menu: each of the 8 positions must show its fragment, title and
 * right bar button. After a recreate, the menu must open fresh fragment instances. openMenuEntry
 * is shared with the other screen tests, which use it to reach their screens.
 */
package tr.com.solralia.securedrive;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import tr.com.solralia.securedrive.fragments.AboutFragment;
import tr.com.solralia.securedrive.fragments.ContactFragment;
import tr.com.solralia.securedrive.fragments.HomeFragment;
import tr.com.solralia.securedrive.fragments.NotificationFragment;
import tr.com.solralia.securedrive.fragments.ProfileFragment;
import tr.com.solralia.securedrive.fragments.RatesFragment;
import tr.com.solralia.securedrive.fragments.ReservationFragment;
import tr.com.solralia.securedrive.fragments.ReservationHistoryFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

public class MainMenuTest extends AppHarness {

    /** Clicks entry {@code position} of MainActivity's sliding menu and lets the screen settle. */
    static void openMenuEntry(MainActivity main, int position) {
        ListView menu = (ListView) main.findViewById(android.R.id.list);
        // The item view is built from the adapter so the click goes through the list's normal
        // item-click path; the position is also passed as the row id.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        // The condition is already true, so the only effect is whatever settling waitFor does
        // before it checks.
        waitFor(() -> true);
    }

    @Test
    public void eachEntryShowsItsScreenTitleAndBarButton() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        assertEquals("Secure Drive", main.titleView.getText().toString());

        // Each row holds a fragment class, the title text, and the right bar button's text, or
        // null when the button must be GONE.
        Object[][] entries = {
                {NotificationFragment.class, "Notifications", "Delete"},
                {ReservationFragment.class, "Reservation", null},
                {ReservationHistoryFragment.class, "Reservation History", null},
                {RatesFragment.class, "Rates", null},
                {ProfileFragment.class, "Profile", "Save"},
                {AboutFragment.class, "About", null},
                {ContactFragment.class, "Contact", null},
                {HomeFragment.class, "Secure Drive", null},
        };
        for (int i = 0; i < entries.length; i++) {
            // Row i describes position (i + 1) % 8, so positions 1 to 7 are checked first and the
            // home screen (position 0) last. For example, i = 7 gives position 0.
            int position = (i + 1) % entries.length;
            openMenuEntry(main, position);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals(entries[i][0], shown.getClass());
            assertEquals(entries[i][1], main.titleView.getText().toString());
            if (entries[i][2] == null) {
                assertEquals(View.GONE, main.rightBarButton.getVisibility());
            } else {
                assertEquals(View.VISIBLE, main.rightBarButton.getVisibility());
                assertEquals(entries[i][2], main.rightBarButton.getText().toString());
            }
        }
        // The last entry opened is the home screen, so this checks the title color as it stands
        // after the loop.
        assertEquals(main.getResources().getColor(R.color.yellow), main.titleView.getCurrentTextColor());
    }

    @Test
    public void aRecreatedMainActivityGetsNewScreensFromTheMenu() {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Positions 0 to 7 cover all 8 menu entries.
        for (int position = 0; position < 8; position++) {
            openMenuEntry(controller.get(), position);
            Fragment before = controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
            controller.recreate();
            openMenuEntry(controller.get(), position);
            // The recreated activity must give a new instance for the same position.
            assertNotSame(before, controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame));
        }
    }
}
