/*
 * Checks the reservation form's price rules on a ReservationFragment shown in a MainActivity, with
 * a fixed zone 101 table put in before each test. calculatePrice reads the adult and vehicle
 * counts from the fragment's reservation and returns a normal and a sponsored total. With no
 * vehicle count, passengers fill vehicles of seven and the remainder is priced by its size. A
 * vehicle count inside its bounds bills that many full vehicles, while one outside warns with a
 * dialog and falls back to the passenger rule. The file also checks Price.initArray's list and the
 * date conversion in setNewReservationFromCheckout.
 */
package tr.com.solralia.securedrive.fragments;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

import tr.com.solralia.securedrive.AppHarness;
import tr.com.solralia.securedrive.MainActivity;
import tr.com.solralia.securedrive.data.Price;
import tr.com.solralia.securedrive.data.ReservationOurRequest;
import tr.com.solralia.securedrive.data.ReservationRequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

public class PricingRulesTest extends AppHarness {

    /**
     * Dialog text expected whenever the vehicle count is refused.
     */
    private static final String UNBALANCED = "The number of vehicles does not match the number of passengers, so the price is calculated from the passengers.";

    private ReservationFragment form;

    /** Zone 101's table: P1..P4 100 120 140 300, sponsored 90 108 126 270. */
    private static Price zone101() {
        Price price = new Price();
        price.setF1(100);
        price.setF2(120);
        price.setF3(140);
        price.setF4(300);
        price.setF1Indirim(90);
        price.setF2Indirim(108);
        price.setF3Indirim(126);
        price.setF4Indirim(270);
        // Builds the list that getPrices returns from the fields set above, so it must come after
        // the setters.
        price.initArray();
        return price;
    }

    @Before
    public void openForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        form = ReservationFragment.newInstance();
        // The fragment transaction is not immediate, so the next line waits for the form's view
        // before replacing its price.
        main.switchContent(form);
        waitFor(() -> form.getView() != null);
        // Set once the view exists, replacing whatever table the form holds at that point.
        form.price = zone101();
    }

    private double[] price(int adults, int vehicles) {
        // The counts go straight into the reservation, bypassing the form's spinners.
        form.reservation.setNumberOfPassengersAdult(adults);
        form.reservation.setVehicleCount(vehicles);
        HashMap<String, Double> totals = form.calculatePrice();
        // Returns the normal total first and the sponsored total second.
        return new double[] {totals.get("price"), totals.get("priceDiscount")};
    }

    @Test
    public void passengersFillVehiclesOfSevenAndTheRemainderIsPricedBySize() {
        // With no vehicle count, 1 to 3 passengers use P1 to P3 and 4 to 7 use P4 (300). 10
        // passengers are 7 at 300 plus 3 at 140, giving 440, and 270 plus 126 gives the sponsored
        // 396. 11 passengers are 300 plus 300 for the remaining 4.
        assertArrayEquals(new double[] {0, 0}, price(0, 0), 0);
        assertArrayEquals(new double[] {100, 90}, price(1, 0), 0);
        assertArrayEquals(new double[] {140, 126}, price(3, 0), 0);
        assertArrayEquals(new double[] {300, 270}, price(4, 0), 0);
        assertArrayEquals(new double[] {300, 270}, price(6, 0), 0);
        assertArrayEquals(new double[] {300, 270}, price(7, 0), 0);
        assertArrayEquals(new double[] {400, 360}, price(8, 0), 0);
        assertArrayEquals(new double[] {440, 396}, price(10, 0), 0);
        assertArrayEquals(new double[] {600, 540}, price(11, 0), 0);
        assertArrayEquals(new double[] {600, 540}, price(14, 0), 0);
    }

    @Test
    public void vehicleCountWithinItsBoundsPricesWholeVehicles() {
        // The accepted pairs (10 and 2, 7 and 1, 3 and 3) lie between adults/7 rounded up and the
        // number of adults, and each vehicle is billed at P4: 3 vehicles give 900.
        assertArrayEquals(new double[] {600, 540}, price(10, 2), 0);
        assertArrayEquals(new double[] {300, 270}, price(7, 1), 0);
        assertArrayEquals(new double[] {900, 810}, price(3, 3), 0);
        assertNull(dialogMessage());
    }

    @Test
    public void vehicleCountOutsideItsBoundsWarnsAndFallsBackToPassengers() {
        // Ten adults need at least two vehicles, so one is refused and the passenger rule's 440
        // applies.
        assertArrayEquals(new double[] {440, 396}, price(10, 1), 0);
        assertEquals(UNBALANCED, dialogMessage());
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Four vehicles for three adults is also refused, and the total falls back to P3.
        assertArrayEquals(new double[] {140, 126}, price(3, 4), 0);
        // Each refusal builds a new dialog rather than reusing the earlier one.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(UNBALANCED, dialogMessage());
    }

    @Test
    public void initArrayListsPassengerPricesInOrder() {
        Price price = zone101();
        // Rows are passenger counts 1 to 4, each a normal and a sponsored price.
        double[][] expected = {{100, 90}, {120, 108}, {140, 126}, {300, 270}};
        assertEquals(4, price.getPrices().size());
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0], price.getPrices().get(i).get("price"), 0);
            assertEquals(expected[i][1], price.getPrices().get(i).get("priceDiscount"), 0);
        }
    }

    @Test
    public void checkoutDatesAreConvertedForTheOwnServer() {
        ReservationRequest request = new ReservationRequest();
        // Seconds are dropped: 2015-03-07T14:30:45 becomes 07.03.2015 14:30.
        request.setDepartureFullDate("2015-03-07T14:30:45");
        request.setArrivalFullDate("2015-03-07T23:05:00");
        ReservationOurRequest ours = new ReservationOurRequest();
        ours.setNewReservationFromCheckout(request);
        assertEquals("07.03.2015 14:30", ours.getDepartureFullDate());
        assertEquals("07.03.2015 23:05", ours.getArrivalFullDate());
    }
}
