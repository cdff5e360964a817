/*
 * Drives the checkout screen from start to finish while StandIns answer the network calls.
 * openCheckout reuses the reservation-form helpers to submit a form from a MainActivity, builds
 * CheckoutActivity from the intent that submission produced, and waits for the country spinner to
 * fill. One test submits after each field in turn and checks that the dialog names the next
 * missing or short field. The other fills everything, picks an expiry date and completes the
 * checkout. It then checks the saved reservation on the server, the shared situation, the stored
 * preferences, and the home text and bar colour of the first MainActivity, and repeats the
 * reservation from history.
 */
package tr.com.solralia.securedrive;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.ActionBarContainer;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

import tr.com.solralia.securedrive.api.RestApi;
import tr.com.solralia.securedrive.data.Reservation;
import tr.com.solralia.securedrive.data.ReservationSituation;
import tr.com.solralia.securedrive.data.SDUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.solralia.securedrive.MainMenuTest.openMenuEntry;

public class CheckoutTest extends AppHarness {

    /** Fills and submits the reservation form of the signed-in user's MainActivity, and opens the checkout it leads to once its countries load. */
    private CheckoutActivity openCheckout(MainActivity main) {
        Intent intent = ReservationFormTest.submitCompleteForm(ReservationFormTest.openFormAtIstanbul(main));
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
        // Waits until the countries arrive: four rows once loaded, with row 1 read as "Turkey" in
        // the second test.
        waitFor(() -> checkout.countrySpinner.getCount() == 4);
        return checkout;
    }

    private static void fill(CheckoutActivity checkout, int id, String value) {
        ((EditText) checkout.findViewById(id)).setText(value);
    }

    /**
     * Returns the latest dialog after the click; a click that opened no new dialog would return an
     * earlier one, so each check relies on every refusal showing a dialog.
     */
    private static String complete(CheckoutActivity checkout) {
        checkout.completeButton.performClick();
        return dialogMessage();
    }

    /**
     * Each step fills only the field just named, so the messages show the order of the checks. A
     * short value, such as three card groups or a two-digit code, fails the same check as an empty
     * one. With every text field filled and no country chosen, the refusal is "Select country".
     */
    @Test
    public void fieldChecksRefuseInOrder() {
        signIn();
        CheckoutActivity checkout = openCheckout(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("Please enter the cardholder's name.", complete(checkout));
        fill(checkout, R.id.nameEditText, "AYSE KAYA");
        assertEquals("Please enter the 16-digit card number.", complete(checkout));
        fill(checkout, R.id.cardOneEditText, "4111");
        fill(checkout, R.id.cardTwoEditText, "1111");
        fill(checkout, R.id.cardThreeEditText, "1111");
        assertEquals("Please enter the 16-digit card number.", complete(checkout));
        fill(checkout, R.id.cardFourEditText, "1111");
        assertEquals("Please enter the 3 or 4 digit security code.", complete(checkout));
        fill(checkout, R.id.cvvEditText, "12");
        assertEquals("Please enter the 3 or 4 digit security code.", complete(checkout));
        fill(checkout, R.id.cvvEditText, "1234");
        assertEquals("Please enter the name for the invoice.", complete(checkout));
        fill(checkout, R.id.invoiceNameEditText, "Ayse Kaya");
        assertEquals("Please enter the phone number for the invoice.", complete(checkout));
        fill(checkout, R.id.invoicePhoneEditText, "05321234567");
        assertEquals("Please enter the invoice address.", complete(checkout));
        fill(checkout, R.id.addressEditText, "Istiklal Cd. 5");
        assertEquals("Please enter the invoice district.", complete(checkout));
        fill(checkout, R.id.districtEditText, "Beyoglu");
        assertEquals("Please enter the invoice city.", complete(checkout));
        fill(checkout, R.id.cityEditText, "Istanbul");
        assertEquals("Select country", complete(checkout));
    }

    @Test
    public void completeCheckoutIsSavedAndReturnsToTheFirstMainActivityOnHome() throws Exception {
        signIn();
        // Kept as a controller so that the intent checkout starts can later be delivered to this
        // same activity with newIntent.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        CheckoutActivity checkout = openCheckout(first.get());
        assertEquals("Turkey", ReservationFormTest.row(checkout.countrySpinner, 1));
        fill(checkout, R.id.nameEditText, "AYSE KAYA");
        fill(checkout, R.id.cardOneEditText, "4111");
        fill(checkout, R.id.cardTwoEditText, "1111");
        fill(checkout, R.id.cardThreeEditText, "1111");
        fill(checkout, R.id.cardFourEditText, "1111");
        fill(checkout, R.id.cvvEditText, "123");
        fill(checkout, R.id.invoiceNameEditText, "Ayse Kaya");
        fill(checkout, R.id.invoicePhoneEditText, "05321234567");
        fill(checkout, R.id.addressEditText, "Istiklal Cd. 5");
        fill(checkout, R.id.districtEditText, "Beyoglu");
        fill(checkout, R.id.cityEditText, "Istanbul");
        checkout.countrySpinner.setSelection(1);

        checkout.expireDateButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The expiry is set two years ahead in month 4, which is May because DatePicker months
        // start at 0. The button then reads "05/" followed by the year modulo 100, padded to two
        // digits.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        ((DatePicker) dialog.findViewById(R.id.datePickerM)).updateDate(year, 4, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals(String.format("05/%02d", year % 100), checkout.expireDateButton.getText().toString());
        // Reopening the picker checks that it starts at the chosen month and year.
        checkout.expireDateButton.performClick();
        DatePicker reopened = (DatePicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.datePickerM);
        assertEquals(year, reopened.getYear());
        assertEquals(4, reopened.getMonth());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        checkout.completeButton.performClick();
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent once checkout has started one.
        waitFor(() -> (started[0] = shadowOf(checkout).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(checkout.isFinishing());

        // Read back from the server through the same RestApi call the app uses.
        JsonArray kept = reservationsOnServer();
        assertEquals(1, kept.size());
        JsonObject reservation = kept.get(0).getAsJsonObject();
        ReservationSituation situation = ReservationSituation.currentSituation();
        assertEquals(reservation.get("ID").getAsInt(), situation.getReservationID());
        assertEquals(Reservation.ReservationNotificationStatus.ReservationNotificationStatusWaiting, situation.getStatus());
        assertEquals("Taksim", reservation.getAsJsonObject("Semt").get("Name").getAsString());
        // The prices are compared as the strings the server returns.
        assertEquals("120", reservation.get("Fiyat").getAsString());
        assertEquals("108", reservation.get("FiyatIndirimli").getAsString());
        // The value must be two digits, a dot, two digits, a dot, four digits, a space, then two
        // digits, a colon and two digits.
        assertTrue(reservation.get("KalkisTarihi").getAsString().matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
        SharedPreferences prefs = app.getSharedPreferences("tr.com.solralia.securedrive", Context.MODE_PRIVATE);
        // Checkout stores the id both as the active reservation and as the only element of the
        // bracketed reservations list.
        assertEquals(situation.getReservationID(), prefs.getInt("activeReservation", 0));
        assertEquals("[" + situation.getReservationID() + "]", prefs.getString("reservations", null));

        // MainActivity is singleTask, so the system hands checkout's intent to the first one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(started[0].getComponent(), 0).launchMode);
        // newIntent delivers the intent to the existing activity, as singleTask makes the system
        // do, instead of building a second MainActivity.
        MainActivity main = first.newIntent(started[0]).get();
        // A condition that is already true simply idles the main looper once, so the work the home
        // screen posts gets to run.
        waitFor(() -> true);
        assertEquals("Active reservation " + situation.getReservationID() + ": waiting for approval",
                ((TextView) main.findViewById(R.id.homeTextView)).getText().toString());
        // The form turned the bar yellow; home gives it back its theme colour.
        Field barBackground = ActionBarContainer.class.getDeclaredField("mBackground");
        barBackground.setAccessible(true);
        assertEquals(app.getResources().getColor(R.color.bar_color),
                ((ColorDrawable) barBackground.get(main.findViewById(R.id.action_bar_container))).getColor());

        // Opens the menu entry at position 3 and waits for its list to show the single saved
        // reservation.
        openMenuEntry(main, 3);
        ListView list = (ListView) main.findViewById(R.id.resListView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Repeating the saved reservation opens a form filled from it, checked here by its airline
        // field.
        View form = ReservationHistoryTest.repeat(main, list, 0);
        assertEquals("Pegasus", ((EditText) form.findViewById(R.id.editEnterAirline)).getText().toString());
    }

    private JsonArray reservationsOnServer() {
        String[] reply = new String[1];
        new RestApi(app, (output, tag, error) -> reply[0] = output).getReservations(SDUser.getUser().getId());
        waitFor(() -> reply[0] != null);
        JsonObject envelope = JsonParser.parseString(reply[0]).getAsJsonObject();
        // A JSON null error marks a successful envelope; the data array then holds the user's
        // reservations.
        assertTrue(envelope.get("error").isJsonNull());
        return envelope.getAsJsonArray("data");
    }
}
