/*
 * Checks the e-mail and password locally, sends them through RestApi, and parses the reply in
 * processFinish as an SDResult of SDUser. RegisterActivity uses the same processFinish. The reply
 * comes back through the ApiResponse callback on the UI thread. A reply carrying a user leads to
 * signedIn, which stores the user, the token and the account before it opens MainActivity. A
 * server error in the reply is always shown, while unparsable replies and transport errors are
 * logged and shown only in debug builds.
 */
package tr.com.solralia.securedrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import tr.com.solralia.securedrive.api.ApiResponse;
import tr.com.solralia.securedrive.api.RestApi;
import tr.com.solralia.securedrive.auth.AccountGeneral;
import tr.com.solralia.securedrive.data.SDAuth;
import tr.com.solralia.securedrive.data.SDError;
import tr.com.solralia.securedrive.data.SDResult;
import tr.com.solralia.securedrive.data.SDUser;

/**
 * Sign-in screen: e-mail and password through RestApi. On success the user and its token are
 * stored in the AccountManager, MainActivity opens and the "finisher" extra closes the welcome
 * screen; this screen stays below, so signing out of MainActivity returns here.
 */
public class SignInActivity extends Activity implements View.OnClickListener, ApiResponse {

    /**
     * Only RegisterActivity's onClick reads this field; the sign-in click never does.
     */
    EditText fullNameEditText;
    EditText emailEditText;
    EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);

        fullNameEditText = (EditText) findViewById(R.id.fullNameEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        // The activity is its own listener, so RegisterActivity's onClick override takes effect
        // without registering a listener again.
        findViewById(R.id.btnSignIn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        // Nothing is sent until both fields have text, and only the first empty one is reported.
        if (email.length() == 0) {
            onErrorReceived(getResources().getString(R.string.enter_emailcontact));
        } else if (password.length() == 0) {
            onErrorReceived(getResources().getString(R.string.enter_password));
        } else {
            // The activity passes itself as both context and delegate. The tag stays at its
            // default 0, since this screen makes only one kind of call.
            RestApi api = new RestApi(this, this);
            api.signIn(email, password);
        }
    }

    void onErrorReceived(String error) {
        SDDialog.show(this, getResources().getString(R.string.error), error);
    }

    @Override
    public void processFinish(String output, int tag, Throwable error) {
        if (error == null) {
            Type type = new TypeToken<SDResult<SDUser>>() {}.getType();
            SDResult<SDUser> result = null;
            try {
                // Malformed JSON is caught and leaves result null, and so does empty output in
                // Gson. Both cases fall through to the unknown-error branch.
                result = new Gson().fromJson(output, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            SDError sdError = result != null ? result.getError() : null;

            // Success needs a parsed result, no error object and a user. A reply that has neither
            // an error nor data lands in the unknown-error branch.
            if (result != null && sdError == null && result.getData() != null) {
                signedIn(result.getData());
            } else if (sdError != null) {
                onErrorReceived(sdError.getMsg());
            } else {
                String unknownError = getResources().getString(R.string.error_unknown);
                Log.e("Error", unknownError);
                if (SecureDriveApplication.isInDebugMode)
                    onErrorReceived(unknownError);
            }
        } else {
            // String.valueOf keeps Log.e from getting a null message when the exception has none.
            Log.e("Error", String.valueOf(error.getLocalizedMessage()));
            if (SecureDriveApplication.isInDebugMode)
                onErrorReceived(error.getLocalizedMessage());
        }
    }

    /**
     * The token is the user's id, stored as the "securedrive.com" auth token that SplashActivity
     * asks for at the next launch.
     */
    void signedIn(SDUser user) {
        // The in-memory user and token are set before MainActivity starts, so RestApi's Token
        // header carries them on the very next call.
        SDUser.createNewUser().copyUser(user, this);
        SDAuth.getAuth().setAccessToken(user.getId());

        AccountManager accountManager = AccountManager.get(getApplicationContext());
        Account account = new Account(user.getEmail(), AccountGeneral.ACCOUNT_TYPE);
        // The account is added with no password, because the auth token is what a later launch
        // reads. If an account with this e-mail already exists, the add returns false, but
        // setAuthToken still replaces the token on it.
        accountManager.addAccountExplicitly(account, null, null);
        accountManager.setAuthToken(account, AccountGeneral.ACCOUNT_TYPE, user.getId());

        startActivity(new Intent(this, MainActivity.class));
        // The welcome screen supplies the finisher. A launch from SDAuthenticator carries none,
        // which is why the null check is needed.
        ResultReceiver finisher = getIntent().getParcelableExtra("finisher");
        if (finisher != null)
            finisher.send(RESULT_OK, null);
    }
}
