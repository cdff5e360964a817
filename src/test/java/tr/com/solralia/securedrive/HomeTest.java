/*
 * Tests the home text in MainActivity, with and without an active reservation. For the active
 * case, a reservation is saved through RestApi and the server's reply is handed to
 * CheckoutActivity. The test then opens MainActivity with the intent CheckoutActivity started and
 * checks that the text names the reservation id and its status.
 */
package tr.com.solralia.securedrive;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import tr.com.solralia.securedrive.api.RestApi;
import tr.com.solralia.securedrive.data.ReservationOurRequest;
import tr.com.solralia.securedrive.data.ReservationRequest;
import tr.com.solralia.securedrive.data.ReservationResponse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppHarness {

    private static String homeText(MainActivity main) {
        return ((TextView) main.findViewById(R.id.homeTextView)).getText().toString();
    }

    @Test
    public void withoutReservationShowsWelcome() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Welcome to Secure Drive. Book your airport transfer from the menu.", homeText(main));
    }

    @Test
    public void afterCheckoutShowsTheActiveReservationAndItsStatus() {
        signIn();
        String[] reply = new String[1];
        // The listener keeps the raw reply in a one-element array, because a lambda can only write
        // to an effectively final holder.
        new RestApi(app, (output, tag, error) -> reply[0] = output).saveReservationToServer(new ReservationOurRequest());
        waitFor(() -> reply[0] != null);
        // The reservation id is read from the reply's data object under the key RezervasyonID.
        int id = JsonParser.parseString(reply[0]).getAsJsonObject().getAsJsonObject("data").get("RezervasyonID").getAsInt();

        Intent intent = new Intent(app, CheckoutActivity.class)
                .putExtra("reservationRequest", new ReservationRequest())
                .putExtra("reservationResponse", new ReservationResponse());
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
        // The reply is passed to processFinish directly with tag 3, as the RestApi callback would
        // pass it, instead of sending the reservation a second time.
        checkout.processFinish(reply[0], 3, null);

        // MainActivity is built from the exact intent checkout started, so any extras it carries
        // reach the home screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(checkout).getNextStartedActivity()).setup().get();
        assertEquals("Active reservation " + id + ": waiting for approval", homeText(main));
    }
}
