/*
 * Shows the signed-in user's reservation history in a list and lets a row open a new booking form
 * filled from that entry. onCreateView wires a ReservationAdapter to the reservations list, which
 * both share, and then calls getReservations. RestApi answers through processFinish, which appends
 * the parsed reservations and refreshes the adapter, or reports an error. Both click handlers hide
 * this fragment and put a ReservationFragment in content_frame. One instance is kept in a static
 * field from newInstance until onDestroy clears it.
 */
package tr.com.solralia.securedrive.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tr.com.solralia.securedrive.R;
import tr.com.solralia.securedrive.SDDialog;
import tr.com.solralia.securedrive.SecureDriveApplication;
import tr.com.solralia.securedrive.adapters.ReservationAdapter;
import tr.com.solralia.securedrive.api.ApiResponse;
import tr.com.solralia.securedrive.api.RestApi;
import tr.com.solralia.securedrive.data.Reservation;
import tr.com.solralia.securedrive.data.ReservationRequest;
import tr.com.solralia.securedrive.data.SDError;
import tr.com.solralia.securedrive.data.SDResult;
import tr.com.solralia.securedrive.data.SDUser;

public class ReservationHistoryFragment extends Fragment implements ApiResponse, AdapterView.OnItemClickListener,
        View.OnClickListener {
    // ///////////////// FIELDS //////////////////////////////
    private static ReservationHistoryFragment historyFragment = null;

    // ///////////////// VIEWS //////////////////////////////
    ListView resListView;

    // ///////////////// ADAPTER //////////////////////////////

    ReservationAdapter resAdapter;

    // ///////////////// ARRAYS //////////////////////////////

    ArrayList<Reservation> reservations;

    /**
     * Returns one shared instance until it is destroyed; the first call creates it with an empty
     * argument bundle, and later calls return that same object.
     */
    public static ReservationHistoryFragment newInstance() {
        if (historyFragment == null) {
            historyFragment = new ReservationHistoryFragment();
            Bundle args = new Bundle();
            historyFragment.setArguments(args);
        }
        return historyFragment;
    }

    /** A destroyed screen keeps its old views and activity, so newInstance makes a new one after it. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (historyFragment == this)
            historyFragment = null;
    }

	/* ************************************************************* */
    /* LIFECYCLE ***************************************************/
    /* ************************************************************* */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reservation_history, null);

        resListView = (ListView) rootView.findViewById(R.id.resListView);

        // A new list is made each time the view is built, so a rebuilt view starts empty and
        // fetches again.
        reservations = new ArrayList<Reservation>();
        resAdapter = new ReservationAdapter(getActivity(), R.layout.row_reservation, reservations, this);

        // setEmptyView only toggles its visibility, so it is added to the layout beside the list.
        View emptyView = inflater.inflate(R.layout.row_noreservation, (ViewGroup) rootView, false);
        ((ViewGroup) rootView).addView(emptyView);

        resListView.setEmptyView(emptyView);

        resListView.setAdapter(resAdapter);

        // Called only after the list and adapter exist, so processFinish finds reservations and
        // resAdapter in place when the reply arrives.
        getReservations();

        return rootView;
    }

    /**
     * SDUser.getUser() must already hold the signed-in user. The reply arrives in processFinish
     * because this fragment is passed as the callback.
     */
    void getReservations() {
        RestApi api = new RestApi(getActivity(), this);
        api.getReservations(SDUser.getUser().getId());
    }

    /**
     * The fragment must be attached here, because both the activity and the resources come from
     * it.
     */
    private void onErrorReceived(String errorMessage) {
        SDDialog.show(getActivity(), getResources().getString(R.string.error), errorMessage);
    }

    @Override
    public void processFinish(String output, int tag, Throwable error) {
        if (error == null) {


            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds an SDResult
            // holding an ArrayList of Reservation rather than raw maps.
            Type type = new TypeToken<SDResult<ArrayList<Reservation>>>() {
            }.getType();

            SDResult<ArrayList<Reservation>> result = null;
            // Malformed JSON is only printed. The result stays null, so the reply falls through to
            // the unknown-error branch.
            try {
                result = gson.fromJson(output, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            SDError sdError = result != null ? result.getError() : null;
            if (result != null && error == null && sdError == null) {
                reservations.addAll(result.getData());
                resAdapter.notifyDataSetChanged();
            } else if (error != null) {
                onErrorReceived(error.getLocalizedMessage());
            } else if (result != null && sdError != null) {
                onErrorReceived(sdError.getMsg());
            } else {
                // An unparseable reply is always logged, but the dialog appears only in debug
                // mode.
                String errorMessage = getResources().getString(R.string.error_unknown);
                Log.e("Error", errorMessage);
                if (SecureDriveApplication.isInDebugMode) {
                    onErrorReceived(errorMessage);
                }
            }

        } else {

            // String.valueOf logs a null message as the text "null". A transport error reaches the
            // user only in debug mode.
            Log.e("Error", String.valueOf(error.getLocalizedMessage()));
            if (SecureDriveApplication.isInDebugMode) {
                onErrorReceived(error.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

        // Acts only while no reservations are loaded, and then opens the booking form with no
        // prefilled data.
        if (reservations.size() == 0) {
            ReservationFragment reservationFragment = ReservationFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromMainViewController", true);

            getFragmentManager().beginTransaction().hide(this).replace(R.id.content_frame, reservationFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold an Integer row position, or the cast fails.
        int position = (Integer) v.getTag();
        Log.i("Position", String.valueOf(position));

        // Counts from the end of the list. With 5 reservations, position 0 picks index 4 and
        // position 4 picks index 0.
        Reservation oldReservation = reservations.get(reservations.size() - position - 1);
        ReservationRequest reservation = new ReservationRequest();
        // The old entry is copied into a ReservationRequest, and that request is what the booking
        // form receives under the key "reservation".
        reservation.copyReservation(oldReservation);
        ReservationFragment reservationFragment = ReservationFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putSerializable("reservation", reservation);
        bundle.putBoolean("isFromMainViewController", true);

        reservationFragment.setArguments(bundle);

        // This fragment is hidden and the form replaces the content of content_frame. No
        // back-stack entry is added.
        getFragmentManager().beginTransaction().hide(this).replace(R.id.content_frame, reservationFragment).commit();

    }

}
