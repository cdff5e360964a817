/*
 * Builds the side menu's eight entries in a fixed order. Each entry pairs an id from R.slidingmenu
 * with a localized title and an icon string read from resources. SlidingMenuListFragment switches
 * on a clicked row's position, from 0 for home to 7 for contact, so the order here decides which
 * screen each row opens.
 */
package tr.com.solralia.securedrive.helper.slidingmenu;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import tr.com.solralia.securedrive.R;
import tr.com.solralia.securedrive.data.SlidingMenuListItem;

public final class SlidingMenuList {
	
	/**
	 * Returns a new list on every call, and needs an activity only for its resources.
	 */
	public static final List<SlidingMenuListItem> getSlidingMenu(Activity context){
		List<SlidingMenuListItem> list = new ArrayList<SlidingMenuListItem>();
		
		
		// The add order sets the row positions: home 0, notification 1, reservation 2, history 3,
		// rates 4, profile 5, about 6, contact 7. Reordering these lines changes which fragment a
		// row opens.
		list.add(new SlidingMenuListItem(R.slidingmenu.list_item_home, context.getResources().getString(R.string.home), context.getResources().getString(R.slidingmenu.list_item_home_icon)));
		list.add(new SlidingMenuListItem(R.slidingmenu.list_item_notification, context.getResources().getString(R.string.notification), context.getResources().getString(R.slidingmenu.list_item_notification_icon)));
		list.add(new SlidingMenuListItem(R.slidingmenu.list_item_reservation, context.getResources().getString(R.string.reservation), context.getResources().getString(R.slidingmenu.list_item_reservation_icon)));
		list.add(new SlidingMenuListItem(R.slidingmenu.list_item_reservation_history, context.getResources().getString(R.string.reservation_history), context.getResources().getString(R.slidingmenu.list_item_reservation_history_icon)));
        list.add(new SlidingMenuListItem(R.slidingmenu.list_item_rates, context.getResources().getString(R.string.rates),context.getResources().getString(R.slidingmenu.list_item_rates_icon)));
		list.add(new SlidingMenuListItem(R.slidingmenu.list_item_profile, context.getResources().getString(R.string.profile), context.getResources().getString(R.slidingmenu.list_item_profile_icon)));
		list.add(new SlidingMenuListItem(R.slidingmenu.list_item_about, context.getResources().getString(R.string.about), context.getResources().getString(R.slidingmenu.list_item_about_icon)));
        list.add(new SlidingMenuListItem(R.slidingmenu.list_item_contact, context.getResources().getString(R.string.contact), context.getResources().getString(R.slidingmenu.list_item_contact_icon)));

		
		
		return list;
	}
	

}
