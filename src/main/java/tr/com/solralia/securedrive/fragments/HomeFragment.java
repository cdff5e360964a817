package tr.com.solralia.securedrive.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tr.com.solralia.securedrive.MainActivity;
import tr.com.solralia.securedrive.R;
import tr.com.solralia.securedrive.data.ReservationSituation;

/**
 * Home screen: the active reservation that checkout recorded, with its status, or a welcome.
 */
public class HomeFragment extends Fragment {

    private static HomeFragment homeFragment = null;

    public static HomeFragment newInstance() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            Bundle args = new Bundle();
            homeFragment.setArguments(args);
        }
        return homeFragment;
    }

    /** A destroyed screen keeps its old views and activity, so newInstance makes a new one after it. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeFragment == this)
            homeFragment = null;
    }

    /** Gives the bar back its theme colour, which the reservation screen turns yellow. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.bar_color));
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, null);
        TextView homeTextView = (TextView) rootView.findViewById(R.id.homeTextView);

        ReservationSituation situation = ReservationSituation.currentSituation();
        // Reservation numbers start from 1, so 0 means no active reservation.
        if (situation.getReservationID() > 0 && situation.getStatus() != null) {
            String status = getResources().getStringArray(R.array.reservation_statuses)[situation.getStatus().ordinal()];
            homeTextView.setText(getResources().getString(R.string.home_active_reservation, situation.getReservationID(), status));
        } else {
            homeTextView.setText(getResources().getString(R.string.home_welcome));
        }
        return rootView;
    }
}
