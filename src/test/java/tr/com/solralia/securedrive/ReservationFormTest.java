/*
 * Tests the reservation form (menu position 2) and provides helpers that other tests reuse.
 * openFormAtIstanbul waits for the airports to load, then picks Istanbul Airport and waits for its
 * hotels and districts. calculateTaksimForTwo chooses a district and two adults, then calculates.
 * submitCompleteForm then fills the text fields and submits, returning the intent that was
 * started. The tests check the price display, the Clear reset, the refusal of an incomplete form,
 * and the request and response a complete form hands to CheckoutActivity.
 */
package tr.com.solralia.securedrive;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tr.com.solralia.securedrive.data.ReservationRequest;
import tr.com.solralia.securedrive.data.ReservationResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReservationFormTest extends AppHarness {

    /** Opens the reservation form from the MainActivity's menu and picks Istanbul Airport once the airports load. */
    static View openFormAtIstanbul(MainActivity main) {
        MainMenuTest.openMenuEntry(main, 2);
        View form = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        Spinner airports = spinner(form, R.id.spnAirport);
        // Three airport rows must load before one is picked; row 1 must be Istanbul Airport.
        waitFor(() -> airports.getCount() == 3);
        assertEquals("Istanbul Airport", row(airports, 1));
        airports.setSelection(1);
        // Istanbul's lists are ready when there are 3 hotel rows and 4 district rows; the test
        // needs both before it picks from them.
        waitFor(() -> spinner(form, R.id.spnHotel).getCount() == 3 && spinner(form, R.id.spnDistrict).getCount() == 4);
        return form;
    }

    /** Picks Taksim (zone 101) and two adults, waits for the zone's price and clicks Calculate. */
    static void calculateTaksimForTwo(View form) {
        // As on a device, the listener hears of the choice once; Robolectric's setSelection(int) tells it twice.
        spinner(form, R.id.spnDistrict).setSelection(1, false);
        // Position 2 of the adult spinner means two adults, which gives the 120 and 108 prices
        // checked later.
        spinner(form, R.id.spnAdult).setSelection(2);
        // Choosing a district loads its zone message. Calculate is clicked only after that message
        // appears, or it would find no price.
        waitFor(() -> text(form, R.id.messageTextView).contains("Central zone of Istanbul Airport"));
        form.findViewById(R.id.calculateBtn).performClick();
    }

    /** Completes the form for Taksim and two adults, submits it and returns the intent it starts. */
    static Intent submitCompleteForm(View form) {
        calculateTaksimForTwo(form);
        fill(form, R.id.editEnterAirline, "Pegasus");
        fill(form, R.id.editFlightNo, "PC 1234");
        fill(form, R.id.editDepCity, "Izmir");
        fill(form, R.id.editAdress, "Istiklal Cd. 5");
        fill(form, R.id.editName, "Ayse Kaya");
        fill(form, R.id.editMobile, "05321234567");
        fill(form, R.id.editEmail, "ayse@example.com");
        form.findViewById(R.id.btnReservation).performClick();
        Intent[] started = new Intent[1];
        // The form lives in a fragment, so the started intent is read from the application's
        // shadow. The assignment inside the lambda keeps the intent that ended the wait.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    static Spinner spinner(View form, int id) {
        return (Spinner) form.findViewById(id);
    }

    static String row(Spinner spinner, int position) {
        // Reads the text of the sub view in the row the adapter builds for that position.
        return text(spinner.getAdapter().getView(position, null, spinner), R.id.sub);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void fill(View form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    @Test
    public void calculateShowsTheZonePriceAndClearResetsTheForm() {
        signIn();
        View form = openFormAtIstanbul(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("Pera Palace", row(spinner(form, R.id.spnHotel), 1));
        assertEquals("Taksim", row(spinner(form, R.id.spnDistrict), 1));
        form.findViewById(R.id.calculateBtn).performClick();
        // With no district chosen yet, Calculate must refuse the route.
        assertEquals("No price information is available for this route.", dialogMessage());
        calculateTaksimForTwo(form);
        assertEquals("120 TL", text(form, R.id.standardPriceTxt));
        assertEquals("108 TL", text(form, R.id.discountPriceTxt));

        fill(form, R.id.editEnterAirline, "Pegasus");
        CheckBox noShare = (CheckBox) form.findViewById(R.id.noShareVecihleChck);
        noShare.performClick();
        // Checking the no-share box enables the vehicle spinner; Clear must uncheck it and disable
        // the spinner again.
        assertTrue(spinner(form, R.id.spnSelectReserveVehicle).isEnabled());
        form.findViewById(R.id.clearBtn).performClick();
        // Settles pending work after Clear before the reset fields are read.
        waitFor(() -> true);
        assertEquals("-", text(form, R.id.standardPriceTxt));
        assertEquals("-", text(form, R.id.discountPriceTxt));
        assertEquals("", text(form, R.id.editEnterAirline));
        assertEquals(0, spinner(form, R.id.spnAirport).getSelectedItemPosition());
        assertEquals(0, spinner(form, R.id.spnDistrict).getSelectedItemPosition());
        assertEquals(0, spinner(form, R.id.spnAdult).getSelectedItemPosition());
        // After Clear, the prices show "-", the airline field is empty, and the airport, district
        // and adult spinners are back at position 0.
        assertFalse(noShare.isChecked());
        assertFalse(spinner(form, R.id.spnSelectReserveVehicle).isEnabled());
    }

    @Test
    public void incompleteFormIsRefusedAndCompleteOneOpensCheckout() {
        signIn();
        View form = openFormAtIstanbul(Robolectric.buildActivity(MainActivity.class).setup().get());
        form.findViewById(R.id.btnReservation).performClick();
        assertEquals("Please enter the airline.", dialogMessage());
        // A refused submit must not start any activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent checkout = submitCompleteForm(form);
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        ReservationRequest request = (ReservationRequest) checkout.getSerializableExtra("reservationRequest");
        // The request sent to checkout carries district id "11" and 2 adults for the Taksim
        // choice.
        assertEquals("11", request.getDistrictID());
        assertEquals(2, request.getNumberOfPassengersAdult());
        ReservationResponse response = (ReservationResponse) checkout.getSerializableExtra("reservationResponse");
        assertEquals("120", response.getStandartPrice());
        // The response holds the prices as plain numbers, without the " TL" shown on screen.
        assertEquals("108", response.getDiscountPrice());
    }
}
