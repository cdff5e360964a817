/*
 * Runs the contact screen: onCreateView builds the form and pre-fills email and name from the
 * current SDUser. sendMessage copies the fields into a Contact, stops at the first empty one, and
 * otherwise posts it through a new RestApi that calls processFinish with the reply, which becomes
 * a success or error dialog. A static field keeps one shared fragment from newInstance until it is
 * destroyed.
 */
package tr.com.solralia.securedrive.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import tr.com.solralia.securedrive.R;
import tr.com.solralia.securedrive.SDDialog;
import tr.com.solralia.securedrive.SecureDriveApplication;
import tr.com.solralia.securedrive.api.ApiResponse;
import tr.com.solralia.securedrive.api.RestApi;
import tr.com.solralia.securedrive.data.Contact;
import tr.com.solralia.securedrive.data.SDError;
import tr.com.solralia.securedrive.data.SDResult;
import tr.com.solralia.securedrive.data.SDUser;

public class ContactFragment extends Fragment implements View.OnClickListener, ApiResponse {

	/**
	 * One shared instance: newInstance creates it once and returns the same fragment on every
	 * later call until it is destroyed.
	 */
	private static ContactFragment contactFragment = null;

	/**
	 * Set in onCreateView; fillViews and sendMessage read them, so both only work once the view
	 * exists.
	 */
	EditText emailEditText, fullNameEditText, mobileNoEditText,
			messageEditText;

	public static ContactFragment newInstance() {
		if (contactFragment == null) {
			contactFragment = new ContactFragment();

			Bundle args = new Bundle();
			contactFragment.setArguments(args);
		}
		return contactFragment;
	}

	/** A destroyed screen keeps its old views and activity, so newInstance makes a new one after it. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the field only while it still points at this fragment, so another live instance
		// stays shared.
		if (contactFragment == this)
			contactFragment = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// No parent is passed, so the container's layout params are not applied; the annotation
		// silences lint about it.
		View rootView = inflater.inflate(R.layout.fragment_contact, null);
		
		ImageView youthImageView = (ImageView) rootView.findViewById(R.id.youthImageView);
		youthImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example?ref=securedrive"));
				startActivity(browserIntent);
				
			}
		});

		emailEditText = (EditText) rootView.findViewById(R.id.emailEditText);
		fullNameEditText = (EditText) rootView.findViewById(R.id.fullNameEditText);
		mobileNoEditText = (EditText) rootView.findViewById(R.id.phoneEditText);
		messageEditText = (EditText) rootView.findViewById(R.id.messageEditText);

		Button sendButton = (Button) rootView.findViewById(R.id.btnSend);
		sendButton.setOnClickListener(this);
		
		Button phoneButton = (Button) rootView.findViewById(R.id.callButton);
		phoneButton.setOnClickListener(this);
		
		// Runs after the edit texts are found, since it writes into them; each new view reloads
		// the stored email and name.
		fillViews();

		return rootView;
	}
	
	void fillViews() {
		emailEditText.setText(SDUser.getUser().getEmail());
		fullNameEditText.setText(SDUser.getUser().getFullName());
	}
	
	
	/**
	 * One Contact per fragment, reused on every send; sendMessage overwrites all five fields
	 * before checking them.
	 */
	Contact contact = new Contact();
	
	/**
	 * Stops at the first empty field in the order email, name, phone, message; e.g. email "a@b"
	 * with an empty name shows the name dialog and never checks the phone. A lone space passes,
	 * since only length 0 fails.
	 */
	void sendMessage() {
		contact.setId(SDUser.getUser().getId());
		contact.setEmail(emailEditText.getText().toString());
		contact.setFullName(fullNameEditText.getText().toString());
		contact.setPhone(mobileNoEditText.getText().toString());
		contact.setMessage(messageEditText.getText().toString());
		
		if(contact.getEmail().length() < 1) {
			SDDialog.show(getActivity(), getResources().getString(R.string.error),
					getResources().getString(R.string.enter_emailcontact));
			return;
		}
		if(contact.getFullName().length() < 1) {
			SDDialog.show(getActivity(), getResources().getString(R.string.error),
					getResources().getString(R.string.enter_namecontact));
			return;
		}
		if(contact.getPhone().length() < 1) {
			SDDialog.show(getActivity(), getResources().getString(R.string.error),
					getResources().getString(R.string.enter_mobilecontact));
			return;
		}
		if(contact.getMessage().length() < 1) {
			SDDialog.show(getActivity(), getResources().getString(R.string.error),
					getResources().getString(R.string.enter_messagecontact));
			return;
		}
		
		// A new RestApi is made per send with this fragment as callback, so the server's answer
		// arrives in processFinish.
		RestApi api = new RestApi(getActivity(), this);
		api.sendMessage(contact);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSend:
			sendMessage();
			break;
			
		case R.id.callButton:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+905550000000"));
			startActivity(intent);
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
	 * The tag is ignored. A parsed result with no error shows success only when data is true; one
	 * carrying an error shows its msg; anything unparsed, and any transport error, is logged and
	 * shown only in debug mode.
	 */
	@Override
	public void processFinish(String output, int tag, Throwable error) {

		if (error == null) {
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic type, so Gson reads data as a
			// Boolean instead of losing it to erasure.
			Type type = new TypeToken<SDResult<Boolean>>() {}.getType();
			// Null, empty or malformed output gives a null result, which falls through to the
			// final else.
			SDResult<Boolean> result = null;
			try {
				result = gson.fromJson(output, type);
			} catch (JsonSyntaxException e) {
				// A parse failure is only printed; result stays null and reaches the final branch.
				e.printStackTrace();
			}
			SDError sdError = result != null ? result.getError() : null;

			if (result != null && error == null && sdError == null) {
				// A JSON null in "data" counts as not sent.
				if (Boolean.TRUE.equals(result.getData())) {
					SDDialog.show(getActivity(), getResources().getString(R.string.success),
							getResources().getString(R.string.success_message));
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
			// String.valueOf turns a null message into the text "null" before it is logged.
			Log.e("Error", String.valueOf(error.getLocalizedMessage()));
			if (SecureDriveApplication.isInDebugMode) {
				onErrorReceived(error.getLocalizedMessage());
			}
		}
	}
}
