/*
 * Checks rules of several screens by calling their methods directly, without user input. It covers
 * RatesFragment's price totals, the order and text of ReservationAdapter rows, and
 * CustomSpinnerAdapter's rows by tag. It then checks how screens implementing ApiResponse react in
 * processFinish to error replies, unreadable replies and failures. Each such call passes a reply
 * string, a tag and an exception, and the resulting dialog is read through dialogMessage.
 * SecureDriveApplication.isInDebugMode is a static flag that these tests switch on and off and do
 * not restore, so each test sets it before a check that depends on it.
 */
package tr.com.solralia.securedrive.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import tr.com.solralia.securedrive.AppHarness;
import tr.com.solralia.securedrive.CheckoutActivity;
import tr.com.solralia.securedrive.MainActivity;
import tr.com.solralia.securedrive.R;
import tr.com.solralia.securedrive.SecureDriveApplication;
import tr.com.solralia.securedrive.adapters.ReservationAdapter;
import tr.com.solralia.securedrive.api.ApiResponse;
import tr.com.solralia.securedrive.data.City;
import tr.com.solralia.securedrive.data.Price;
import tr.com.solralia.securedrive.data.RateRequest;
import tr.com.solralia.securedrive.data.Reservation;
import tr.com.solralia.securedrive.data.ReservationRequest;
import tr.com.solralia.securedrive.data.ReservationResponse;
import tr.com.solralia.securedrive.helper.CustomSpinnerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ScreenRulesTest extends AppHarness {

    @Test
    public void calculatePriceBillsVehiclesOfSevenAndTheRemainder() {
        // The fragment is never attached; calculatePrice works only from its rate and price
        // fields.
        RatesFragment rates = new RatesFragment();
        rates.rate = new RateRequest();
        // The same table as zone 101 in PricingRulesTest, here read from the JSON keys Price is
        // parsed from.
        rates.price = new Gson().fromJson("{Passenger1Value:100,Passenger2Value:120,Passenger3Value:140,Passenger4Value:300,"
                + "Passenger1SponsoredValue:90,Passenger2SponsoredValue:108,Passenger3SponsoredValue:126,Passenger4SponsoredValue:270}", Price.class);
        rates.price.initArray();
        // Rows are passengers, normal and sponsored total. For 9 passengers, 7 at 300 plus 2 at
        // 120 gives 420. For 12, 7 at 300 plus 5, priced at P4, gives 600.
        int[][] cases = {{1, 100, 90}, {3, 140, 126}, {4, 300, 270}, {6, 300, 270}, {7, 300, 270}, {9, 420, 378}, {12, 600, 540}, {14, 600, 540}};
        for (int[] c : cases) {
            rates.rate.setNumberOfPassengers(c[0]);
            HashMap<String, Double> total = rates.calculatePrice();
            assertEquals("price for " + c[0], c[1], total.get("price"), 0);
            assertEquals("discount for " + c[0], c[2], total.get("priceDiscount"), 0);
        }
    }

    @Test
    public void reservationRowsAreReversedAndShowArrivalOrDepartureWithHotelOrAddress() {
        // Route 1 is an arrival whose hotel name is empty, so its pickup falls back to address and
        // district; route 2 is a departure with a hotel.
        Reservation arrival = new Gson().fromJson("{Rota:1,VarisTarihi:'07.03.2015 09:05',Havalimani:{Name:'Istanbul Airport'},"
                + "Hotel:{Name:''},Adres:'Istiklal Cd. 1',Semt:{Name:Taksim}}", Reservation.class);
        Reservation departure = new Gson().fromJson("{Rota:2,KalkisTarihi:'10.04.2015 18:45',Havalimani:{Name:'Istanbul Airport'},"
                + "Hotel:{Name:'Moda Hotel'}}", Reservation.class);
        FrameLayout parent = new FrameLayout(app);
        // The list is given as arrival then departure, and the adapter shows it reversed.
        ReservationAdapter adapter = new ReservationAdapter(app, R.layout.row_reservation,
                new ArrayList<>(Arrays.asList(arrival, departure)), new ReservationHistoryFragment());

        View first = adapter.getView(0, null, parent);
        assertEquals("Departure: 10.04.2015 18:45 / Istanbul Airport\nPickup: Moda Hotel",
                ((TextView) first.findViewById(R.id.resDetailTextView)).getText().toString());
        // The repeat button's tag is the shown position, 0 here, even though this reservation is
        // second in the list given.
        assertEquals(0, first.findViewById(R.id.repeatButton).getTag());
        View second = adapter.getView(1, null, parent);
        // An address pickup has two spaces after "Pickup:" and joins address and district with a
        // slash.
        assertEquals("Arrival: 07.03.2015 09:05 / Istanbul Airport\nPickup:  Istiklal Cd. 1/Taksim",
                ((TextView) second.findViewById(R.id.resDetailTextView)).getText().toString());
        assertEquals(1, second.findViewById(R.id.repeatButton).getTag());
    }

    @Test
    public void spinnerAdapterRowsFollowTheTag() {
        FrameLayout parent = new FrameLayout(app);
        // With no items, tag 6 gives three rows (Select, 1 vehicle, 2 vehicles) and tag 7 gives
        // four.
        CustomSpinnerAdapter vehicles = new CustomSpinnerAdapter(app, R.layout.spinner_row, null, "", 6);
        assertEquals(3, vehicles.getCount());
        assertEquals("Select", row(vehicles, 0, parent));
        assertEquals("1 vehicle", row(vehicles, 1, parent));
        // Runs of spaces are collapsed because the row text can hold more than one.
        assertEquals("2 vehicles", row(vehicles, 2, parent).replaceAll(" +", " "));
        assertEquals(4, new CustomSpinnerAdapter(app, R.layout.spinner_row, null, "", 7).getCount());
        // Tags 3, 4, 5 and 9 each give 13 rows numbered 0 to 12 with no backing items, so getItem
        // returns null. Only tag 9 puts a prompt in row 0.
        for (int tag : new int[] {3, 4, 5, 9}) {
            CustomSpinnerAdapter numbers = new CustomSpinnerAdapter(app, R.layout.spinner_row, null, "", tag);
            assertEquals(13, numbers.getCount());
            assertNull(numbers.getItem(5));
            assertEquals(tag == 9 ? "Number of passengers" : "0", row(numbers, 0, parent));
            assertEquals("12", row(numbers, 12, parent));
        }
        City istanbul = new Gson().fromJson("{Id:34,Name:Istanbul}", City.class);
        CustomSpinnerAdapter cities = new CustomSpinnerAdapter(app, R.layout.spinner_row,
                new ArrayList<>(Arrays.asList(new City(), istanbul)), "", 8);
        assertEquals(2, cities.getCount());
        assertSame(istanbul, cities.getItem(1));
        assertEquals("Istanbul", row(cities, 1, parent));
    }

    private static String row(CustomSpinnerAdapter adapter, int position, FrameLayout parent) {
        // Row text is read from the view with id sub in a freshly built row.
        return ((TextView) adapter.getView(position, null, parent).findViewById(R.id.sub)).getText().toString();
    }

    @Test
    public void replyErrorsShowInADialogUnknownRepliesAndFailuresOnlyInDebugMode() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ContactFragment contact = ContactFragment.newInstance();
        main.switchContent(contact);
        waitFor(contact::isResumed);

        // With debug mode off, an empty reply and a network failure both pass without a dialog.
        contact.processFinish("", 0, null);
        contact.processFinish(null, 0, new IOException("Connection refused"));
        assertNull(dialogMessage());

        // An error object in the reply shows its msg, whatever the debug flag.
        contact.processFinish("{\"data\":null,\"error\":{\"type\":true,\"msg\":\"Not authorized.\"}}", 0, null);
        assertEquals("Not authorized.", dialogMessage());

        // With debug mode on, an empty reply shows the generic text and a failure shows the
        // exception's message.
        SecureDriveApplication.isInDebugMode = true;
        contact.processFinish("", 0, null);
        assertEquals("An unknown error occurred. Please try again.", dialogMessage());
        contact.processFinish(null, 0, new IOException("Connection refused"));
        assertEquals("Connection refused", dialogMessage());
    }

    private static final String UNKNOWN = "An unknown error occurred. Please try again.";

    @Test
    public void aReplyThatIsNotJsonOrHasNoSavedFlagIsAnUnknownError() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment[] screens = {ContactFragment.newInstance(), ProfileFragment.newInstance(),
                ReservationHistoryFragment.newInstance(), NotificationFragment.newInstance()};
        for (Fragment screen : screens) {
            main.switchContent(screen);
            waitFor(screen::isResumed);
            SecureDriveApplication.isInDebugMode = false;
            // The reply with null data and null error is checked only on the contact and profile
            // screens.
            if (screen instanceof ContactFragment || screen instanceof ProfileFragment) {
                // Cleared so dialogMessage reads the dialog of this call only.
                ShadowAlertDialog.reset();
                ((ApiResponse) screen).processFinish("{\"data\":null,\"error\":null}", 0, null);
                assertEquals(UNKNOWN, dialogMessage());
            }
            SecureDriveApplication.isInDebugMode = true;
            ShadowAlertDialog.reset();
            ((ApiResponse) screen).processFinish("<html><body>Bad Gateway</body></html>", 0, null);
            assertEquals(UNKNOWN, dialogMessage());
        }
    }

    @Test
    public void aSoapFaultOrAReplyThatIsNotXmlIsAnUnknownError() {
        signIn();
        SecureDriveApplication.isInDebugMode = true;
        // One reply is a SOAP fault and the other is HTML that is not even well-formed XML; both
        // must give the generic text.
        String[] replies = {"<?xml version=\"1.0\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>Server was unable to process request.</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>", "<html><body>Service Unavailable</html>"};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // CheckoutActivity is started with an empty reservation response and an empty reservation
        // request as its extras.
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, new Intent(app, CheckoutActivity.class)
                .putExtra("reservationResponse", new ReservationResponse())
                .putExtra("reservationRequest", new ReservationRequest())).setup().get();
        // Each row pairs a screen with the tags its processFinish is tried with.
        Object[][] screens = {{checkout, new int[] {0, 1, 2}}, {ReservationFragment.newInstance(), new int[] {0, 1, 2, 3, 4}},
                {RatesFragment.newInstance(), new int[] {8, 0, 2, 3}}};
        for (Object[] screen : screens) {
            if (screen[0] instanceof Fragment) {
                main.switchContent((Fragment) screen[0]);
                // Each fragment is switched in and awaited until resumed before its replies are
                // fed.
                waitFor(((Fragment) screen[0])::isResumed);
            }
            for (int tag : (int[]) screen[1]) {
                for (String reply : replies) {
                    ShadowAlertDialog.reset();
                    ((ApiResponse) screen[0]).processFinish(reply, tag, null);
                    // The message names the screen and tag so a failure points to the exact case.
                    assertEquals(screen[0] + " tag " + tag, UNKNOWN, dialogMessage());
                }
            }
        }
    }
}
