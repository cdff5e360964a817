/*
 * Builds a JSON body for each server call and hands it to send, with a path that follows
 * rest_service_url. send reuses Api.Request for the HTTP exchange, which delivers the raw reply or
 * the error to the delegate. The tag is copied into each request when it is sent, so changing tag
 * later does not affect calls already in flight. GET and DELETE calls send no body.
 */
package tr.com.solralia.securedrive.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import tr.com.solralia.securedrive.R;
import tr.com.solralia.securedrive.data.Contact;
import tr.com.solralia.securedrive.data.ReservationOurRequest;
import tr.com.solralia.securedrive.data.SDAuth;
import tr.com.solralia.securedrive.data.SDUser;

/**
 * Client of the app's own JSON server: users, reservations, notifications and contact messages.
 * Replies are SDResult JSON, handed on as they are; every call sends the SDAuth access token.
 */
public class RestApi {

    /**
     * Comes back unchanged in processFinish, so a screen can tell its calls apart.
     */
    public int tag;
    Context context;
    ApiResponse delegate;

    public RestApi(Context context, ApiResponse delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    public void signIn(String email, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        // JsonObject escapes the values, so a quote in a password does not break the body.
        send("POST", "user/signin", body.toString());
    }

    public void register(String fullName, String email, String password, String userType) {
        JsonObject body = new JsonObject();
        body.addProperty("fullName", fullName);
        body.addProperty("email", email);
        body.addProperty("password", password);
        body.addProperty("userType", userType);
        send("POST", "user/register", body.toString());
    }

    public void getUserInfoWithUserID(String userID) {
        // Example: id 42 gives GET on rest_service_url followed by user/42. The base URL has to
        // end with a slash for the path to join.
        send("GET", "user/" + userID, null);
    }

    public void updateUser(SDUser user) {
        // Plain Gson writes every non-static, non-transient field of SDUser, not only the @Expose
        // ones.
        send("POST", "user/" + user.getId(), new Gson().toJson(user));
    }

    public void sendMessage(Contact contact) {
        send("POST", "contact", new Gson().toJson(contact));
    }

    public void getReservations(String userID) {
        send("GET", "reservations/" + userID, null);
    }

    /**
     * Only the @Expose fields travel, under their Turkish keys.
     */
    public void saveReservationToServer(ReservationOurRequest reservation) {
        send("POST", "reservations", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(reservation));
    }

    public void getNotifications(String userID) {
        send("GET", "notifications/" + userID, null);
    }

    public void deleteNotifications(String userID) {
        send("DELETE", "notifications/" + userID, null);
    }

    private void send(String method, String path, String body) {
        // The current tag is copied into the request here, which fixes it for this call.
        Api.Request request = new Api.Request(delegate, tag, context.getString(R.string.rest_service_url) + path, method, body);
        request.headers.put("Content-Type", "application/json; charset=utf-8");
        // The Token header is left out while no access token is set, as before sign-in; signedIn
        // sets it to the user's id.
        String token = SDAuth.getAuth().getAccessToken();
        if (token != null)
            request.headers.put("Token", token);
        request.execute();
    }
}
