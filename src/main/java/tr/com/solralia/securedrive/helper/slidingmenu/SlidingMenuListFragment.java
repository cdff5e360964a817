/*
 * Side-menu list that builds its rows once the host activity exists and maps each tapped row to a
 * screen. On a click it sets MainActivity's title text and colour, shows or hides the right bar
 * button, and hands the chosen fragment to MainActivity.switchContent. Each screen is obtained
 * through its class's newInstance.
 */
package tr.com.solralia.securedrive.helper.slidingmenu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import tr.com.solralia.securedrive.MainActivity;
import tr.com.solralia.securedrive.R;
import tr.com.solralia.securedrive.data.SlidingMenuListItem;
import tr.com.solralia.securedrive.fragments.AboutFragment;
import tr.com.solralia.securedrive.fragments.ContactFragment;
import tr.com.solralia.securedrive.fragments.HomeFragment;
import tr.com.solralia.securedrive.fragments.NotificationFragment;
import tr.com.solralia.securedrive.fragments.ProfileFragment;
import tr.com.solralia.securedrive.fragments.RatesFragment;
import tr.com.solralia.securedrive.fragments.ReservationFragment;
import tr.com.solralia.securedrive.fragments.ReservationHistoryFragment;

public class SlidingMenuListFragment extends ListFragment {

	protected List<SlidingMenuListItem> slidingMenuList;


	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, with the matching lint warning suppressed.
		return inflater.inflate(R.layout.sliding_menu_list, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Built here rather than in onCreateView, because the entries read their strings from the
		// activity's resources.
		slidingMenuList = SlidingMenuList.getSlidingMenu(getActivity());
		
		if(slidingMenuList != null){
			SlidingMenuListAdapter adapter = new SlidingMenuListAdapter(getActivity(), R.layout.sliding_menu_list_row, slidingMenuList);
			setListAdapter(adapter);
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Clicks require a MainActivity host, because its titleView and rightBarButton are used
		// directly.
		MainActivity mainActivity = (MainActivity)getActivity();

		// Every screen first gets the nav colour, and the home case overrides it with yellow
		// afterwards.
		mainActivity.titleView.setTextColor(getResources().getColor(R.color.nav_color));


		// Positions match the add order in SlidingMenuList.getSlidingMenu. A position outside 0 to
		// 7 changes only the title colour.
		switch(position){
		case 0:
			Fragment homeFragment = HomeFragment.newInstance();

			mainActivity.titleView.setText("Secure Drive");
			mainActivity.titleView.setTextColor(getResources().getColor(R.color.yellow));
			mainActivity.rightBarButton.setText("");
			mainActivity.rightBarButton.setVisibility(View.GONE);

			switchFragment(homeFragment);
			break;
		case 1:
			Fragment notificationFragment = NotificationFragment.newInstance();

			mainActivity.titleView.setText(getResources().getString(R.string.title_notifications));
			// Only the notification and profile screens show the right bar button, labelled del
			// and save.
			mainActivity.rightBarButton.setText(getResources().getString(R.string.del));
			mainActivity.rightBarButton.setVisibility(View.VISIBLE);

			switchFragment(notificationFragment);
			break;
		case 2:
			Fragment reservationFragment = ReservationFragment.newInstance();

			mainActivity.titleView.setText(getResources().getString(R.string.title_reservation));
			// The button is hidden here but its text is left as it was.
			mainActivity.rightBarButton.setVisibility(View.GONE);

			switchFragment(reservationFragment);

			break;
		case 3:

			Fragment resHistoryFragment = ReservationHistoryFragment.newInstance();

			mainActivity.titleView.setText(getResources().getString(R.string.title_reservation_history));
			mainActivity.rightBarButton.setVisibility(View.GONE);

			switchFragment(resHistoryFragment);
			break;
		case 4:
			Fragment ratesFragment = RatesFragment.newInstance();

			mainActivity.titleView.setText(getResources().getString(R.string.title_rates));
			mainActivity.rightBarButton.setVisibility(View.GONE);

			switchFragment(ratesFragment);

			break;
		case 5:
			Fragment profileFragment = ProfileFragment.newInstance();

			mainActivity.titleView.setText(getResources().getString(R.string.title_profile));
			mainActivity.rightBarButton.setText(getResources().getString(R.string.title_save));
			mainActivity.rightBarButton.setVisibility(View.VISIBLE);

			switchFragment(profileFragment);

			break;
		case 6:
			Fragment aboutFragment = AboutFragment.newInstance();

			mainActivity.titleView.setText(getResources().getString(R.string.title_about));
			mainActivity.rightBarButton.setText("");
			mainActivity.rightBarButton.setVisibility(View.GONE);
			switchFragment(aboutFragment);
			break;
		case 7:
			Fragment contactFragment = ContactFragment.newInstance();

			mainActivity.titleView.setText(getResources().getString(R.string.title_contact));
			mainActivity.rightBarButton.setText("");
			mainActivity.rightBarButton.setVisibility(View.GONE);
			switchFragment(contactFragment);
			break;

		}
	}

	private void switchFragment(Fragment fragment) {
		// A fragment no longer attached to an activity does nothing.
		if (getActivity() == null)
			return;



		// Only a MainActivity host can swap content, and any other host ignores the switch.
		if (getActivity() instanceof MainActivity) {

			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.switchContent(fragment);

		}

	}

}
