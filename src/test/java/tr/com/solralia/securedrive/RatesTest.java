/*
 * Tests the rates screen (menu position 4). Calculate must refuse missing choices in a fixed
 * order: passengers, city, airport, destination. Each later spinner becomes enabled only after the
 * choice above it, and a complete route shows its prices and vehicle count. The test ends with a
 * route that has no price, which must raise a dialog and leave the earlier prices on screen.
 */
package tr.com.solralia.securedrive;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static tr.com.solralia.securedrive.MainMenuTest.openMenuEntry;

public class RatesTest extends AppHarness {

    @Test
    public void refusesMissingChoicesInOrderThenShowsTheTotals() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMenuEntry(main, 4);
        Spinner city = (Spinner) main.findViewById(R.id.spnCity);
        Spinner airport = (Spinner) main.findViewById(R.id.spnAirport);
        Spinner destination = (Spinner) main.findViewById(R.id.spnDestination);
        TextView message = (TextView) main.findViewById(R.id.messageTextView);
        // The city spinner is enabled once its data has loaded; until then a click could be
        // refused for other reasons.
        waitFor(city::isEnabled);

        // Each refusal is checked only after the choices above it are made, which fixes the order
        // of the checks.
        assertEquals("Please select the number of passengers.", calculate(main));
        ((Spinner) main.findViewById(R.id.spnNofPassengers)).setSelection(2);
        assertEquals("Please select a city.", calculate(main));

        city.setSelection(1);
        waitFor(airport::isEnabled);
        assertEquals("Please select an airport.", calculate(main));

        airport.setSelection(1);
        waitFor(destination::isEnabled);
        assertEquals("Please select a destination.", calculate(main));

        // As on a device, the listener hears of the choice once; Robolectric's setSelection(int) tells it twice.
        destination.setSelection(1, false);
        // Choosing the destination loads the zone's message, and the prices are only calculated
        // after it appears.
        waitFor(() -> message.getText().toString().equals("Prices in Turkish lira per transfer for the Central zone of Istanbul Airport."));
        calculate(main);
        assertEquals("120 TL", ((TextView) main.findViewById(R.id.standardPriceTxt)).getText().toString());
        assertEquals("108 TL", ((TextView) main.findViewById(R.id.discountPriceTxt)).getText().toString());
        // For Istanbul Airport to the Central zone, the test expects 120 TL standard, 108 TL
        // discounted and one vehicle.
        assertEquals("Number of vehicles: 1", ((TextView) main.findViewById(R.id.nrOfVehiclesTxt)).getText().toString());

        // Antalya Airport is listed for Istanbul too, but no price is defined for Kemer from Istanbul.
        airport.setSelection(2);
        // Changing the airport reloads the destinations; the test waits until there are 3 and row
        // 2 reads Kemer.
        waitFor(() -> destination.getCount() == 3 && "Kemer".equals(ReservationFormTest.row(destination, 2)));
        destination.setSelection(2, false);
        waitFor(() -> "No price information is available for this route.".equals(dialogMessage()));
        ((Spinner) main.findViewById(R.id.spnNofPassengers)).setSelection(3);
        // The refusal persists after the passenger count changes, and the earlier prices stay on
        // screen rather than being cleared.
        assertEquals("No price information is available for this route.", calculate(main));
        assertEquals("120 TL", ((TextView) main.findViewById(R.id.standardPriceTxt)).getText().toString());
    }

    private static String calculate(MainActivity main) {
        // Settles pending work first, so the click sees the latest spinner choices, then returns
        // the dialog message the click leaves.
        waitFor(() -> true);
        main.findViewById(R.id.btnCalculate).performClick();
        return dialogMessage();
    }
}
