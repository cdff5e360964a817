/*
 * Lists reservations with the last list item in the first row. Each row shows either an arrival or
 * a departure line with the airport, then the pickup place: the hotel name when there is one,
 * otherwise the address and district. All repeat buttons send clicks to the one
 * ReservationHistoryFragment, and each button's tag holds its row position, not the list index.
 */
package tr.com.solralia.securedrive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import tr.com.solralia.securedrive.R;
import tr.com.solralia.securedrive.data.Reservation;
import tr.com.solralia.securedrive.fragments.ReservationHistoryFragment;

public class ReservationAdapter extends ArrayAdapter<Reservation> {
    private Context context;
    private ArrayList<Reservation> reservations;
    /**
     * Receives clicks from every row's repeat button.
     */
    private ReservationHistoryFragment fragment;

    public ReservationAdapter(Context context, int resource, ArrayList<Reservation> reservations, ReservationHistoryFragment fragment) {
        super(context, resource, reservations);
        this.reservations = reservations;
        this.context = context;
        this.fragment = fragment;
    }

    private class ViewHolder{
        public TextView resDetailTextView;
        public ImageButton repeatButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.row_reservation, parent, false);

            holder = new ViewHolder();
            holder.resDetailTextView = (TextView) convertView.findViewById(R.id.resDetailTextView);
            holder.repeatButton = (ImageButton) convertView.findViewById(R.id.repeatButton);
            // Set only when the row is created, because the same fragment handles every row; the
            // row is identified through the tag set below.
            holder.repeatButton.setOnClickListener(this.fragment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, because a recycled row moves to a new position. The tag is the row
        // position, so the list index is size - position - 1; with 5 reservations, row 0 is index
        // 4.
        holder.repeatButton.setTag(position);
        // Rows are shown in reverse order of the list
        final Reservation reservation = reservations.get(reservations.size() - position - 1);
        // Any value other than 1 takes the departure branch.
        final int reservationType = reservation.getAirportToCityCenter();
        String text;
        // 1: airport to city center (arrival)
        if (reservationType == 1){
            // Arrivals show the arrival date; the departure branch below shows the departure date.
            text = context.getResources().getString(R.string.arrival) + reservation.getArrivalFullDate() + " / " + reservation.getAirport().getName() + "\n"
                    + context.getResources().getString(R.string.pickup);
            // The hotel name is used only if the hotel, its name and a non-empty name all exist.
            // Otherwise the text falls back to address and district.
            if (reservation.getHotel() != null && reservation.getHotel().getName() != null && reservation.getHotel().getName().length() > 0){
                text += reservation.getHotel().getName();
            }
            else
                text += " " + reservation.getAddress() + "/" + reservation.getDistrict().getName();
        }
        else{
            text = context.getResources().getString(R.string.departure) + reservation.getDepartureFullDate() + " / " + reservation.getAirport().getName() + "\n" +
                    context.getResources().getString(R.string.pickup);
            if (reservation.getHotel() != null && reservation.getHotel().getName() != null && reservation.getHotel().getName().length() > 0){
                text += reservation.getHotel().getName();
            }
            else
                text += " " + reservation.getAddress() + "/" + reservation.getDistrict().getName();
        }

        // Replaces the whole text on every bind, so recycled rows never keep the previous
        // reservation's details.
        holder.resDetailTextView.setText(text);

        return convertView;
    }
}
