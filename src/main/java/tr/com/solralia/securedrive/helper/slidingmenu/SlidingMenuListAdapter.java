/*
 * Turns SlidingMenuListItem entries into menu rows: each row is inflated from the layout given to
 * the constructor, and its menuIcon and menuTitle text views are filled from the item's icon
 * string and title.
 */
package tr.com.solralia.securedrive.helper.slidingmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tr.com.solralia.securedrive.data.SlidingMenuListItem;

import tr.com.solralia.securedrive.R;

/**
 * Rows of the sliding menu: each shows the item's icon string and its title.
 */
public class SlidingMenuListAdapter extends ArrayAdapter<SlidingMenuListItem> {

	/**
	 * Layout inflated for new rows, so it must contain both the menuIcon and menuTitle views.
	 */
	private final int resource;

	public SlidingMenuListAdapter(Context context, int resource, List<SlidingMenuListItem> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list offers one; attachToRoot is false because the list
		// attaches rows itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		SlidingMenuListItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.menuIcon)).setText(item.getIcon());
		((TextView) convertView.findViewById(R.id.menuTitle)).setText(item.getTitle());
		return convertView;
	}
}
