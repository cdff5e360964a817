/*
 * Shows Gson-parsed notification maps as rows with a title and a message. Each row's views are
 * looked up once and cached in a ViewHolder on the row's tag, so recycled rows skip findViewById.
 */
package tr.com.solralia.securedrive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import tr.com.solralia.securedrive.R;

public class NotificationAdapter extends ArrayAdapter<LinkedTreeMap<String, Object>> {
    private Context context;
    /**
     * Same list as the one given to super, read directly by index in getView.
     */
    private ArrayList<LinkedTreeMap<String, Object>> notifications;

    public NotificationAdapter(Context context, int resource, ArrayList<LinkedTreeMap<String, Object>> notifications) {
        super(context, resource, notifications);
        this.notifications = notifications;
        this.context = context;
    }

    private class ViewHolder{
        public TextView titleTextView;
        public TextView detailTextView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Looked up on each call, including calls that reuse a row.
        final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // parent supplies the layout params, and attachToRoot false leaves adding the row to
            // the ListView.
            convertView = layoutInflater.inflate(R.layout.notification_active_row, parent, false);

            holder = new ViewHolder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.barTitleText);
            holder.detailTextView = (TextView) convertView.findViewById(R.id.notifDetailTextView);
            // Stored on the row so that a recycled convertView returns its holder through getTag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Views are rebound on every call, because a recycled row still shows the previous item's
        // text.
        LinkedTreeMap<String, Object> notification = notifications.get(position);
        // Values under "title" and "message" must be strings, otherwise the cast throws.
        holder.titleTextView.setText((String) notification.get("title"));
        holder.detailTextView.setText((String) notification.get("message"));

        return convertView;
    }
}
