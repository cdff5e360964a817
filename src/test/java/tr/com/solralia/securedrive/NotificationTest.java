/*
 * Tests the notifications screen. Two reservations saved for the signed-in user must appear as two
 * rows, in save order, that name their ids and the waiting-for-approval status. The screen's
 * Delete bar button must empty the list, and a later server query must confirm that no
 * notifications are left.
 */
package tr.com.solralia.securedrive;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import tr.com.solralia.securedrive.api.RestApi;
import tr.com.solralia.securedrive.data.ReservationOurRequest;
import tr.com.solralia.securedrive.data.SDUser;

import static org.junit.Assert.assertEquals;
import static tr.com.solralia.securedrive.MainMenuTest.openMenuEntry;
import static tr.com.solralia.securedrive.ReservationHistoryTest.saveReservation;

public class NotificationTest extends AppHarness {

    @Test
    public void listsTheUsersNotificationsAndDeleteEmptiesThem() {
        SDUser user = signIn();
        // saveReservation is shared from ReservationHistoryTest and returns the new reservation
        // id.
        int first = saveReservation(new ReservationOurRequest());
        int second = saveReservation(new ReservationOurRequest());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 1 of the menu is the notifications screen.
        openMenuEntry(main, 1);
        ListView list = (ListView) main.findViewById(R.id.notificationListView);
        // Rows arrive after a background load, so the test waits for the count instead of reading
        // the list at once.
        waitFor(() -> list.getAdapter().getCount() == 2);
        int[] ids = {first, second};
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("Reservation " + ids[i], ((TextView) row.findViewById(R.id.barTitleText)).getText().toString());
            assertEquals("Your reservation " + ids[i] + " is waiting for approval.",
                    ((TextView) row.findViewById(R.id.notifDetailTextView)).getText().toString());
        }

        // On this screen the right bar button is Delete.
        main.rightBarButton.performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        final String[] reply = new String[1];
        new RestApi(app, (output, tag, error) -> reply[0] = output).getNotifications(user.getId());
        waitFor(() -> reply[0] != null);
        // The server must now return an empty data array with a null error, so the deletion
        // happened on the server and not only in the list.
        assertEquals("{\"data\":[],\"error\":null}", reply[0]);
    }
}
