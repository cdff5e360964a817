package tr.com.solralia.securedrive.api;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import tr.com.solralia.securedrive.R;
import tr.com.solralia.securedrive.data.Checkout;
import tr.com.solralia.securedrive.data.ReservationRequest;

/**
 * Client of the SOAP booking service: lists, prices, reservation and checkout validation. Each
 * call posts a SOAP 1.1 envelope off the UI thread and hands the reply XML, as it is, to the
 * delegate together with the tag that was set when the call was made.
 */
public class Api {

    private static final String NAMESPACE = "http://tempuri.org/";

    /**
     * Comes back unchanged in processFinish, so a screen can tell its calls apart.
     */
    public int tag;
    Context context;
    ApiResponse delegate;

    public Api(Context context, ApiResponse delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    public void getCountries() {
        call("GetCountries", "");
    }

    public void getCities() {
        call("GetCities", "");
    }

    public void getAirports() {
        call("GetActiveAirports", "");
    }

    public void getDistrictsWithAirportID(String airportID) {
        call("GetDistricts", element("airportId", airportID));
    }

    public void getHotelsWithAirportID(String airportID) {
        call("GetHotels", element("airportId", airportID));
    }

    public void getPrice(String cityID, String zoneID) {
        call("GetPriceScreen", element("cityId", cityID) + element("zoneId", zoneID));
    }

    public void makeReservation(ReservationRequest reservation) {
        call("ValidateReservationData", exposed(reservation, "reservation"));
    }

    public void checkout(Checkout checkout) {
        call("ValidateCheckoutData", exposed(checkout, "checkout"));
    }

    public void saveCheckout(Checkout checkout) {
        call("Save", exposed(checkout, "checkout"));
    }

    /** A null value, such as the city of the airport placeholder, goes as an empty element. */
    private String element(String name, String value) {
        try {
            return XML.toString(value == null ? "" : value, name);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Only the @Expose fields travel, under their SerializedName keys, turned into XML elements.
     */
    private String exposed(Object value, String name) {
        String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(value);
        try {
            return XML.toString(new JSONObject(json), name);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void call(String operation, String parameters) {
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + operation + " xmlns=\"" + NAMESPACE + "\">" + parameters
                + "</" + operation + "></soap:Body></soap:Envelope>";
        Request request = new Request(delegate, tag, context.getString(R.string.soap_service_url), "POST", envelope);
        request.headers.put("Content-Type", "text/xml; charset=utf-8");
        request.headers.put("SOAPAction", "\"" + NAMESPACE + operation + "\"");
        request.execute();
    }

    /**
     * One HTTP exchange off the UI thread. A failed connection or an HTTP error status is handed
     * on as the error, with no body.
     */
    static class Request extends AsyncTask<Void, Void, String> {
        final Map<String, String> headers = new HashMap<String, String>();
        final ApiResponse delegate;
        final int tag;
        final String url;
        final String method;
        final String body;
        Throwable error;

        Request(ApiResponse delegate, int tag, String url, String method, String body) {
            this.delegate = delegate;
            this.tag = tag;
            this.url = url;
            this.method = method;
            this.body = body;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                for (Map.Entry<String, String> header : headers.entrySet())
                    connection.setRequestProperty(header.getKey(), header.getValue());
                if (body != null) {
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                }
                int status = connection.getResponseCode();
                if (status >= 400)
                    throw new IOException(url + ": HTTP " + status);
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; )
                    reply.write(buffer, 0, n);
                in.close();
                return reply.toString("UTF-8");
            } catch (IOException e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String output) {
            delegate.processFinish(output, tag, error);
        }
    }
}
