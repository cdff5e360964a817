/*
 * Runs the profile screen: it shows the current SDUser's name and email, saves edits when the
 * activity's bar button is tapped, and signs out from its own button. Saving checks both fields,
 * writes them into the shared SDUser and sends it through a new RestApi whose reply reaches
 * processFinish as SDResult<Boolean>. Signing out clears the Facebook session, removes the app's
 * accounts and leaves the activity. A static field keeps one shared fragment from newInstance
 * until it is destroyed.
 */
package tr.com.solralia.securedrive.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.Session;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import tr.com.solralia.securedrive.MainActivity;
import tr.com.solralia.securedrive.R;
import tr.com.solralia.securedrive.SDDialog;
import tr.com.solralia.securedrive.SecureDriveApplication;
import tr.com.solralia.securedrive.SwipeSlideActivity;
import tr.com.solralia.securedrive.api.ApiResponse;
import tr.com.solralia.securedrive.api.RestApi;
import tr.com.solralia.securedrive.auth.AccountGeneral;
import tr.com.solralia.securedrive.data.SDError;
import tr.com.solralia.securedrive.data.SDResult;
import tr.com.solralia.securedrive.data.SDUser;

public class ProfileFragment extends Fragment implements View.OnClickListener, ApiResponse {

	private static ProfileFragment profileFragment = null;
	/**
	 * Set in onCreateView from the application context; removeAccount needs it, which holds since
	 * the sign-off button exists only after that.
	 */
	AccountManager accountManager;
	
	EditText fullNameEditText, emailEditText;
	
	public static ProfileFragment newInstance() {
		if (profileFragment == null) {
			profileFragment = new ProfileFragment();

			Bundle args = new Bundle();
			profileFragment.setArguments(args);
		}
		return profileFragment;
	}

	/** A destroyed screen keeps its old views and activity, so newInstance makes a new one after it. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (profileFragment == this)
			profileFragment = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the framework never calls onCreateOptionsMenu, and the bar button would
		// keep whatever label and listener it had.
		setHasOptionsMenu(true);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_profile, null);
		accountManager = AccountManager.get(getActivity().getApplicationContext());
		
		fullNameEditText = (EditText)rootView.findViewById(R.id.fullNameEditText);
		emailEditText = (EditText)rootView.findViewById(R.id.emailEditText);

		Button signOffButton = (Button) rootView.findViewById(R.id.signOfButton);
		signOffButton.setOnClickListener(this);

		fillViews();
		
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The button lives in the activity layout, not this fragment's; relabelling it and taking
		// its clicks sends them to onClick as barRightButton. No menu items are inflated.
		Button rightButton = (Button) getActivity().findViewById(R.id.barRightButton);
		rightButton.setText(getResources().getString(R.string.profile_save));
		rightButton.setOnClickListener(this);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}


	void fillViews() {
		SDUser user = SDUser.getUser();
		
		fullNameEditText.setText(user.getFullName());
		emailEditText.setText(user.getEmail());
	}

	/**
	 * Checks name before email and stops with a dialog at the first empty one, leaving SDUser
	 * unchanged. Otherwise the shared SDUser gets the new values before the request goes out, so
	 * they stay in memory whatever the reply.
	 */
	void updateProfile() {
		
		String name = fullNameEditText.getText().toString();
		String email = emailEditText.getText().toString();
		
		if(name.length() < 1) {
			SDDialog.show(getActivity(), getResources().getString(R.string.error),
					getResources().getString(R.string.enter_namecontact));
			return;
		}
		
		if(email.length() < 1) {
			SDDialog.show(getActivity(), getResources().getString(R.string.error),
					getResources().getString(R.string.enter_emailcontact));
			return;
		}
		
		SDUser user = SDUser.getUser();
		user.setFullName(name);
		user.setEmail(email);
		
		RestApi api = new RestApi(getActivity(), this);
		api.updateUser(user);
	}
	
	void removeAccount() {
		//remove session for facebook login
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		
		// Removes every account of the app's type; removeAccount runs asynchronously and its
		// returned future is not awaited, so sign-off moves on at once.
		Account[] accounts = accountManager.getAccountsByType(AccountGeneral.ACCOUNT_TYPE);
		for(Account account: accounts) {
			if(account != null) 
				accountManager.removeAccount(account, null, null);
			System.out.println("hop");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barRightButton:
			updateProfile();
			break;
			
		case R.id.signOfButton:
			removeAccount();
			// Assumes the host is MainActivity; when autoLoggedIn is set, the start screen opens
			// before this activity finishes, otherwise the activity just finishes.
			MainActivity main = (MainActivity) getActivity();
			if(main.autoLoggedIn) {
				//return to the start screen
				Intent intent = new Intent(getActivity(), SwipeSlideActivity.class);
				startActivity(intent);
				getActivity().finish();
			} else {
				getActivity().finish();
			}

			break;

		default:
			break;
		}
	}
	
	private void onErrorReceived(String errorMessage) {
		SDDialog.show(getActivity(), getResources().getString(R.string.error),
				errorMessage);
		
	}

	/**
	 * The tag is ignored. A parsed result with no error shows profile_saved only when data is
	 * true; one carrying an error shows its msg; an unparsed reply or a transport error is logged
	 * and shown only in debug mode.
	 */
	@Override
	public void processFinish(String output, int tag, Throwable error) {

		if (error == null) {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			// The TypeToken subclass keeps SDResult<Boolean> past erasure so data is read as a
			// Boolean.
			Type type = new TypeToken<SDResult<Boolean>>() {}.getType();
			SDResult<Boolean> result = null;
			try {
				result = gson.fromJson(output, type);
			} catch (JsonSyntaxException e) {
				// A parse failure leaves result null, which lands in the final branch.
				e.printStackTrace();
			}
			SDError sdError = result != null ? result.getError() : null;

			if (result != null && error == null && sdError == null) {
				// A null "data" value counts as not saved.
				if (Boolean.TRUE.equals(result.getData())) {
					SDDialog.show(getActivity(), getResources().getString(R.string.success),
							getResources().getString(R.string.profile_saved));
				} else {
					SDDialog.show(getActivity(), getResources().getString(R.string.error),
							getResources().getString(R.string.error_unknown));
				}
			} else if (error != null) {
				onErrorReceived(error.getLocalizedMessage());
			} else if (result != null && sdError != null) {
				onErrorReceived(sdError.getMsg());
			} else {
				String errorMessage = getResources().getString(R.string.error_unknown);
				Log.e("Error", errorMessage);
				if (SecureDriveApplication.isInDebugMode) {
					onErrorReceived(errorMessage);
				}
			}
		} else {
			Log.e("Error", String.valueOf(error.getLocalizedMessage()));
			if (SecureDriveApplication.isInDebugMode) {
				onErrorReceived(error.getLocalizedMessage());
			}
		}
	}
}
