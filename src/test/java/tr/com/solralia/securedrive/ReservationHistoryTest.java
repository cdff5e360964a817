/*
 * Checks the reservation history screen from saving to repeating. Two reservations are saved
 * through RestApi for the signed-in user: an arrival with a hotel pickup, then a departure with an
 * address pickup. The test then opens the history entry of the main menu and checks that the one
 * saved last is listed first, each row with its own date and pickup text. Last, Repeat on the
 * older row must open the reservation form filled from it. Each helper blocks through waitFor
 * until its asynchronous reply or fragment switch has happened.
 */
package tr.com.solralia.securedrive;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tr.com.solralia.securedrive.api.RestApi;
import tr.com.solralia.securedrive.data.Airport;
import tr.com.solralia.securedrive.data.District;
import tr.com.solralia.securedrive.data.Hotel;
import tr.com.solralia.securedrive.data.ReservationOurRequest;
import tr.com.solralia.securedrive.fragments.ReservationFragment;

import static org.junit.Assert.assertEquals;
import static tr.com.solralia.securedrive.MainMenuTest.openMenuEntry;

public class ReservationHistoryTest extends AppHarness {

    /** Saves the reservation for the signed-in user on the JSON stand-in and returns its id. */
    static int saveReservation(ReservationOurRequest reservation) {
        // A one-element array lets the callback lambda store the reply, since a lambda can only
        // capture effectively final locals; waitFor then polls it until it is non-null.
        final String[] reply = new String[1];
        // The callback keeps only the output and ignores the tag and error, so the wait depends on
        // a non-null output arriving.
        new RestApi(RuntimeEnvironment.getApplication(), (output, tag, error) -> reply[0] = output)
                .saveReservationToServer(reservation);
        waitFor(() -> reply[0] != null);
        // Expects a reply shaped like {"data":{"RezervasyonID":n}}; a refused reply carries a null
        // data member, and casting that to an object makes this line throw instead of returning an
        // id.
        return JsonParser.parseString(reply[0]).getAsJsonObject().getAsJsonObject("data").get("RezervasyonID").getAsInt();
    }

    /**
     * Gson's fromJson(String) reads leniently, which is why the literals below can use unquoted
     * keys, single quotes and the unquoted value Lara.
     */
    private static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    private static String rowText(ListView list, int position) {
        // Builds a fresh row through the adapter with no view to recycle, so the text can be read
        // whether or not the ListView has laid out that row.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.resDetailTextView)).getText().toString();
    }

    /** Clicks Repeat on row {@code position} of the history list and returns the reservation form it shows. */
    static View repeat(MainActivity main, ListView list, int position) {
        // The click goes to the repeat button of a row view built by the adapter for that
        // position, not to a child of the visible list.
        list.getAdapter().getView(position, null, list).findViewById(R.id.repeatButton).performClick();
        // The switch to the form is not immediate, so this waits until content_frame actually
        // holds a ReservationFragment before its view is read.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ReservationFragment);
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    @Test
    public void listsSavedReservationsNewestFirstAndRepeatFillsTheReservationScreen() {
        // saveReservation needs a signed-in user, so signing in comes first.
        signIn();
        // With no airport-to-city-center value set, this reservation is an arrival and is later
        // listed with "Arrival:" and its hotel as pickup.
        ReservationOurRequest toCity = new ReservationOurRequest();
        toCity.setAirport(fromJson("{Id:1,Name:'Istanbul Airport',CityId:34}", Airport.class));
        toCity.setArrivalFullDate("2015-03-07T09:05:00");
        toCity.setHotel(fromJson("{Id:31,Name:'Pera Palace',ZoneId:101}", Hotel.class));
        toCity.setAirline("Turkish Airlines");
        toCity.getContacts().setFullName("Mehmet Oz");
        saveReservation(toCity);

        ReservationOurRequest toAirport = new ReservationOurRequest();
        // Route 2 marks a departure, listed with "Departure:" and the departure date.
        toAirport.setAirportToCityCenter(2);
        toAirport.setAirport(fromJson("{Id:2,Name:'Antalya Airport',CityId:7}", Airport.class));
        toAirport.setDepartureFullDate("2015-04-10T18:45:00");
        toAirport.setAddress("Ataturk Cd. 5");
        toAirport.setDistrict(fromJson("{Id:21,Name:Lara,ZoneId:201}", District.class));
        toAirport.setAirline("Pegasus");
        toAirport.getContacts().setFullName("Zeynep Ak");
        saveReservation(toAirport);

        // The activity is built only after both saves, so the history it loads already holds both
        // reservations.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu entry 3 is the one that shows the list read from resListView.
        openMenuEntry(main, 3);
        ListView list = (ListView) main.findViewById(R.id.resListView);
        // The list fills asynchronously; waiting for exactly two rows also shows that no extra row
        // was added.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 0 is the departure saved second. The ISO date 2015-04-10T18:45:00 appears as
        // 10.04.2015 18:45, and an address pickup is written as two spaces then address/district.
        assertEquals("Departure: 10.04.2015 18:45 / Antalya Airport\nPickup:  Ataturk Cd. 5/Lara", rowText(list, 0));
        // A hotel pickup is written after a single space, unlike the address pickup above.
        assertEquals("Arrival: 07.03.2015 09:05 / Istanbul Airport\nPickup: Pera Palace", rowText(list, 1));

        // Row 1 is the Istanbul arrival, so the form must show that reservation's airline and
        // contact name.
        View form = repeat(main, list, 1);
        assertEquals("Turkish Airlines", ((EditText) form.findViewById(R.id.editEnterAirline)).getText().toString());
        assertEquals("Mehmet Oz", ((EditText) form.findViewById(R.id.editName)).getText().toString());
    }
}
