package tr.com.solralia.securedrive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import tr.com.solralia.securedrive.api.RestApi;
import tr.com.solralia.securedrive.data.Reservation;
import tr.com.solralia.securedrive.data.ReservationSituation;
import tr.com.solralia.securedrive.data.SDUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends AppHarness {

    /** Signs in, fills and submits the reservation form, and opens the checkout it leads to once its countries load. */
    private CheckoutActivity openCheckout() {
        signIn();
        Intent intent = ReservationFormTest.submitCompleteForm(ReservationFormTest.openFormAtIstanbul());
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
        waitFor(() -> checkout.countrySpinner.getCount() == 4);
        return checkout;
    }

    private static void fill(CheckoutActivity checkout, int id, String value) {
        ((EditText) checkout.findViewById(id)).setText(value);
    }

    private static String complete(CheckoutActivity checkout) {
        checkout.completeButton.performClick();
        return dialogMessage();
    }

    @Test
    public void fieldChecksRefuseInOrder() {
        CheckoutActivity checkout = openCheckout();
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
    }

    @Test
    public void completeCheckoutIsSavedAndRecordedAsWaiting() {
        CheckoutActivity checkout = openCheckout();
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
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        ((DatePicker) dialog.findViewById(R.id.datePickerM)).updateDate(year, 4, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals(String.format("05/%02d", year % 100), checkout.expireDateButton.getText().toString());

        checkout.completeButton.performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(checkout).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(checkout.isFinishing());

        JsonArray kept = reservationsOnServer();
        assertEquals(1, kept.size());
        JsonObject reservation = kept.get(0).getAsJsonObject();
        ReservationSituation situation = ReservationSituation.currentSituation();
        assertEquals(reservation.get("ID").getAsInt(), situation.getReservationID());
        assertEquals(Reservation.ReservationNotificationStatus.ReservationNotificationStatusWaiting, situation.getStatus());
        assertEquals("Taksim", reservation.getAsJsonObject("Semt").get("Name").getAsString());
        assertEquals("120", reservation.get("Fiyat").getAsString());
        assertEquals("108", reservation.get("FiyatIndirimli").getAsString());
        assertTrue(reservation.get("KalkisTarihi").getAsString().matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
    }

    private JsonArray reservationsOnServer() {
        String[] reply = new String[1];
        new RestApi(app, (output, tag, error) -> reply[0] = output).getReservations(SDUser.getUser().getId());
        waitFor(() -> reply[0] != null);
        JsonObject envelope = JsonParser.parseString(reply[0]).getAsJsonObject();
        assertTrue(envelope.get("error").isJsonNull());
        return envelope.getAsJsonArray("data");
    }
}
