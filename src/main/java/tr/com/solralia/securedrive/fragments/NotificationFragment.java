/*
 * Shows the signed-in user's notifications in a list and lets the bar's right button clear them.
 * onCreateView binds an empty list to the adapter and asks RestApi for the notifications of the
 * current SDUser id. Replies arrive in processFinish, where tag 0 is the list and tag 1 the delete
 * that onClick sets. Both replies parse as an SDResult envelope: on success the shared list is
 * cleared and, for the list reply, refilled before the adapter is told. A server error is shown in
 * a dialog, while parse and transport failures are logged and shown only in debug mode.
 */
package tr.com.solralia.securedrive.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tr.com.solralia.securedrive.R;
import tr.com.solralia.securedrive.SDDialog;
import tr.com.solralia.securedrive.SecureDriveApplication;
import tr.com.solralia.securedrive.adapters.NotificationAdapter;
import tr.com.solralia.securedrive.api.ApiResponse;
import tr.com.solralia.securedrive.api.RestApi;
import tr.com.solralia.securedrive.data.SDError;
import tr.com.solralia.securedrive.data.SDResult;
import tr.com.solralia.securedrive.data.SDUser;

/**
 * Lists the signed-in user's notifications; the bar's right button deletes them on the server
 * (tag 1) and empties the list.
 */
public class NotificationFragment extends Fragment implements View.OnClickListener, ApiResponse {

    /**
     * Shared instance handed out by newInstance and cleared by onDestroy.
     */
    private static NotificationFragment notificationFragment = null;

    ListView notificationListView;
    NotificationAdapter notificationAdapter;
    /**
     * Created in onCreateView and shared with the adapter, so processFinish edits it in place and
     * then notifies the adapter rather than replacing it; processFinish therefore expects
     * onCreateView to have run.
     */
    ArrayList<LinkedTreeMap<String, Object>> notifications;

    public static NotificationFragment newInstance() {
        if (notificationFragment == null) {
            notificationFragment = new NotificationFragment();
            Bundle args = new Bundle();
            notificationFragment.setArguments(args);
        }
        return notificationFragment;
    }

    /** A destroyed screen keeps its old views and activity, so newInstance makes a new one after it. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notificationFragment == this)
            notificationFragment = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in ProfileFragment, the bar button is wired in onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification, null);

        notificationListView = (ListView) rootView.findViewById(R.id.notificationListView);
        notifications = new ArrayList<LinkedTreeMap<String, Object>>();
        notificationAdapter = new NotificationAdapter(getActivity(), R.layout.notification_active_row, notifications);
        notificationListView.setAdapter(notificationAdapter);

        // A fresh RestApi per call, with this fragment as its callback; its tag is left unchanged,
        // and processFinish reads that as the list reply.
        RestApi api = new RestApi(getActivity(), this);
        api.getNotifications(SDUser.getUser().getId());

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The button sits in the activity's bar, not in this fragment's view, so it is found
        // through getActivity; each time the menu is built, its listener is pointed back at this
        // fragment.
        Button rightButton = (Button) getActivity().findViewById(R.id.barRightButton);
        rightButton.setOnClickListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View v) {
        RestApi api = new RestApi(getActivity(), this);
        // Marks the reply as a delete, so processFinish clears the list without refilling it.
        api.tag = 1;
        api.deleteNotifications(SDUser.getUser().getId());
    }

    private void onErrorReceived(String errorMessage) {
        SDDialog.show(getActivity(), getResources().getString(R.string.error), errorMessage);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void processFinish(String output, int tag, Throwable error) {
        if (error == null) {
            // The list (tag 0) parses into Gson's maps; the delete (tag 1) answers true.
            Type type = new TypeToken<SDResult<Object>>() {}.getType();
            // Stays null when the reply is not valid JSON or is empty; the exception is only
            // printed, and the null result falls through to the unknown-error branch below.
            SDResult<Object> result = null;
            try {
                result = new Gson().fromJson(output, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Example: a reply with a data array and a null error gives a result without an error,
            // so the list branch runs; a reply with an error object yields that error's message in
            // a dialog.
            SDError sdError = result != null ? result.getError() : null;

            if (result != null && sdError == null) {
                // Gson parses an array held as Object into an ArrayList of LinkedTreeMap, which is
                // why the unchecked cast on the list reply holds.
                notifications.clear();
                // A successful delete leaves the list empty.
                if (tag == 0)
                    notifications.addAll((ArrayList<LinkedTreeMap<String, Object>>) result.getData());
                notificationAdapter.notifyDataSetChanged();
            } else if (sdError != null) {
                onErrorReceived(sdError.getMsg());
            } else {
                // Reached when the reply parsed to nothing; outside debug mode the user sees no
                // message and the list keeps its rows.
                String errorMessage = getResources().getString(R.string.error_unknown);
                Log.e("Error", errorMessage);
                if (SecureDriveApplication.isInDebugMode)
                    onErrorReceived(errorMessage);
            }
        } else {
            // valueOf turns a missing message into the text "null" before it reaches the log.
            Log.e("Error", String.valueOf(error.getLocalizedMessage()));
            if (SecureDriveApplication.isInDebugMode)
                onErrorReceived(error.getLocalizedMessage());
        }
    }
}
