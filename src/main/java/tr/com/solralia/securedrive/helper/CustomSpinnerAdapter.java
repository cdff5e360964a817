/*
 * Spinner adapter whose tag chooses how rows are counted, returned and labelled. Tags 0, 1, 2, 8
 * and 10 show the name of each Airport, Hotel, District, City or Country in the backing list. Tags
 * 6, 7 and 9 build fixed numbered choices from string resources, and tags 3, 4 and 5 show plain
 * numbers. The closed spinner and its drop-down both render through getCustomView, while getCount
 * and getItem apply the same tag split.
 */
package tr.com.solralia.securedrive.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tr.com.solralia.securedrive.R;
import tr.com.solralia.securedrive.data.Airport;
import tr.com.solralia.securedrive.data.City;
import tr.com.solralia.securedrive.data.Country;
import tr.com.solralia.securedrive.data.District;
import tr.com.solralia.securedrive.data.Hotel;

public class CustomSpinnerAdapter extends ArrayAdapter<Object> {

    Context context;
    private ArrayList data;
    LayoutInflater inflater;
    String strSelect;
    /**
     * For tags 0, 1, 2, 8 and 10, the list elements must be of the matching class, or the cast in
     * getCustomView fails.
     */
    int tag;

    public CustomSpinnerAdapter(Context context, int textViewResourceId, ArrayList objects, String strSelect, int tag) {

        super(context, textViewResourceId, objects);

        this.context = context;

        this.data = objects;
        this.strSelect = strSelect;
        this.tag = tag;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // drop down layout
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // for default view
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    @Override
    public Object getItem(int position) {

        // Fixed-choice tags have no backing object, so callers get null and must use the selected
        // position instead.
        if(tag == 3 || tag == 4 || tag == 5 || tag == 6 || tag == 7 || tag == 9){
            return null;
        }else{
            return data.get(position);
        }
    }

    @Override
    public int getCount() {
        // Tag 6 gives positions 0 to 2, tag 7 gives 0 to 3, and tags 3, 4, 5 and 9 give 0 to 12,
        // whatever the backing list holds.
        int count =0;
        if(tag == 6){
            count = 3;
        }else if(tag == 7){
            count = 4;
        }else if(tag == 3 || tag == 4 || tag == 5 || tag == 9){
            count = 13;
        }else{
            // Any other tag counts the backing list.
            count = super.getCount();
        }

        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new spinner_row. convertView is not reused.
        View row = inflater.inflate(R.layout.spinner_row, parent, false);
        TextView sub = (TextView) row.findViewById(R.id.sub);

        if(tag == 0){
            Airport airport = (Airport) data.get(position);
            sub.setText(airport.getName());

        }else if(tag == 1){
            Hotel hotel = (Hotel) data.get(position);
            sub.setText(hotel.getName());

        }else if(tag == 2){
            District district = (District) data.get(position);
            sub.setText(district.getName());

        }else if(tag == 8){
            City city = (City) data.get(position);
            sub.setText(city.getName());


        }else if(tag == 6){

            // Position 0 is the select prompt and 1 is "1 " plus the vehicle text. From 2 up, the
            // coguleki text is appended, e.g. "2 " + vehicle + coguleki.
            if(position ==0){
                sub.setText(context.getResources().getString(R.string.select));
            }else if(position ==1){
                sub.setText("1 " + context.getResources().getString(R.string.vehicle));
            }else{
                sub.setText(position + " " + context.getResources().getString(R.string.vehicle)+ context.getResources().getString(R.string.coguleki));
            }
        }else if(tag == 7){

            // Position 0 shows the normal-time text and position n shows n hours. From 2 up,
            // coguleki is appended as well.
            if(position ==0){
                sub.setText(context.getResources().getString(R.string.reservation_normaltime));
            }else if(position ==1){
                sub.setText(position + " " + context.getResources().getString(R.string.hour));
            }else{
                sub.setText(position + " " + context.getResources().getString(R.string.hour) +context.getResources().getString(R.string.coguleki));
            }
        }else if(tag == 9){

            // Position 0 is the nr_of label, and every later position shows its own number.
            if(position ==0){
                sub.setText(context.getResources().getString(R.string.nr_of));
            }else{
                sub.setText(String.valueOf(position));
            }

        }else if(tag == 10){
            Country country = (Country) data.get(position);
            sub.setText(country.getName());

        }else {
            // Tags 3, 4 and 5 land here, and so does any unknown tag, showing the position as
            // text, e.g. 0 to 12 for tags 3 to 5.
            sub.setText(String.valueOf(position));
        }

        return row;
    }

}
