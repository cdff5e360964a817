/*
 * At launch, looks for an account of the app's type and chooses where to go after the splash
 * delay. With no account, it posts mRunnable, which opens EntryActivity after 2 s. With an
 * account, AuthTokenTask fetches an auth token off the UI thread, the token is stored in the
 * SDUser and SDAuth singletons, and RestApi is asked for the user's details. processFinish parses
 * that reply and, on success, points mainIntent at MainActivity. A failed token fetch is retried
 * once in getTokenAgain; a second failure removes the account, and the flow ends by posting
 * mRunnable from there or from processFinish.
 */
package tr.com.solralia.securedrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import tr.com.solralia.securedrive.api.ApiResponse;
import tr.com.solralia.securedrive.api.RestApi;
import tr.com.solralia.securedrive.auth.AccountGeneral;
import tr.com.solralia.securedrive.data.SDAuth;
import tr.com.solralia.securedrive.data.SDError;
import tr.com.solralia.securedrive.data.SDResult;
import tr.com.solralia.securedrive.data.SDUser;

public class SplashActivity extends Activity implements ApiResponse {

    /**
     * Set once in onCreate and shared by getAccount, both token callbacks and the account removal.
     */
    AccountManager accountManager;

    /**
     * The one delayed action every branch posts; onBackPressed removes it by this reference, so it
     * must not be replaced after posting.
     */
    Runnable mRunnable;
    Handler mHandler;
    /**
     * Starts as EntryActivity and is replaced only by a successful user fetch in processFinish, so
     * any failure path falls back to the entry screen.
     */
    Intent mainIntent;

    /**
     * Delay in milliseconds for every postDelayed of mRunnable, so an error path also waits 2 s
     * before leaving.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // mainIntent is read when the runnable fires, not when it is built, so
                // processFinish can switch the target to MainActivity before the delay ends. After
                // Back the splash is finishing, and a reply that comes later opens nothing.
                if (isFinishing())
                    return;
                startActivity(mainIntent);
                finish();
            }
        };

        accountManager = AccountManager.get(getApplicationContext());
        final Account myAccount = getAccount();
        // Default target, set before any token work so that paths which never succeed still have a
        // destination.
        mainIntent = new Intent(SplashActivity.this, EntryActivity.class);

        if (myAccount != null){
            AuthTokenTask tokenTask = new AuthTokenTask(new TokenListener() {
                @Override
                public void bundleReceived(Bundle result) {
                    // result is null when AuthTokenTask caught an exception, and that case is
                    // handled like a missing token.
                    final String authToken = result != null ? result.getString(AccountManager.KEY_AUTHTOKEN) : null;
                    // The literal text "null" is treated the same as no token.
                    if (authToken == null || authToken.equals("null")){
                        // Clears the cached token so the retry asks the authenticator again
                        // instead of getting the same value back.
                        accountManager.invalidateAuthToken(AccountGeneral.ACCOUNT_TYPE, authToken);
                        getTokenAgain();
                    }
                    else {
                        // The token string serves both as the user id, which getUserInfo sends,
                        // and as the access token.
                        SDUser currentUser = SDUser.createNewUser();
                        currentUser.setId(authToken);
                        SDAuth currentAuth = SDAuth.getAuth();
                        currentAuth.setAccessToken(authToken);
                        getUserInfo();
                    }
                }
            });

            // Passing the activity lets AccountManager start the authenticator's own screen if it
            // needs input; with no callback, the result is read from the future in AuthTokenTask.
            AccountManagerFuture<Bundle> f = accountManager.getAuthToken(myAccount, AccountGeneral.ACCOUNT_TYPE, null, SplashActivity.this, null, null);
            tokenTask.execute(f);
        }
        else{
            /* Start the entry screen and close this splash screen after a delay. */
            mHandler.postDelayed(mRunnable, SPLASH_DISPLAY_LENGTH);
        }
    }

    /**
     * Second and last token attempt. Success takes the same route as in onCreate; failure drops
     * the account so the next launch goes straight to the entry screen.
     */
    void getTokenAgain(){
        final Account myAccount = getAccount();

        AuthTokenTask tokenTask = new AuthTokenTask(new TokenListener() {
            @Override
            public void bundleReceived(Bundle result) {
                String authToken = result != null ? result.getString(AccountManager.KEY_AUTHTOKEN) : null;
                if (authToken == null || authToken.equals("null")){
                    accountManager.invalidateAuthToken(AccountGeneral.ACCOUNT_TYPE, authToken);
                    // Called without a callback, so the splash does not wait for the removal to
                    // finish.
                    accountManager.removeAccount(myAccount, null, null);
                    // mainIntent still points at EntryActivity here, because no user fetch has
                    // succeeded.
                    mHandler.postDelayed(mRunnable, SPLASH_DISPLAY_LENGTH);
                }
                else{
                    SDUser currentUser = SDUser.createNewUser();
                    currentUser.setId(authToken);
                    SDAuth currentAuth = SDAuth.getAuth();
                    currentAuth.setAccessToken(authToken);
                    getUserInfo();
                }
            }
        });

        AccountManagerFuture<Bundle> f = accountManager.getAuthToken(myAccount, AccountGeneral.ACCOUNT_TYPE, null, SplashActivity.this, null, null);
        tokenTask.execute(f);
    }

    /**
     * Reads the id that the token callback set on the SDUser singleton just before. This activity
     * implements ApiResponse, and the reply is handled in processFinish.
     */
    private void getUserInfo(){
        RestApi api = new RestApi(this, this);
        api.getUserInfoWithUserID(SDUser.getUser().getId());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super has already begun finishing the activity; removing the queued runnable keeps it
        // from opening the next screen.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Returns the first account whose type matches case-insensitively, or null when the device has
     * none of this type.
     */
    Account getAccount(){
        Account[] accounts = accountManager.getAccountsByType(AccountGeneral.ACCOUNT_TYPE);
        Account myAccount = null;

        for (Account account : accounts) {
            if (account.type.equalsIgnoreCase(AccountGeneral.ACCOUNT_TYPE)){
                myAccount = account;
                break;
            }
        }

        return  myAccount;
    }
    private void onErrorReceived(String error){
        SDDialog.show(this, getResources().getString(R.string.error), error);
    }

    @Override
    public void processFinish(String output, int snippetTag, Throwable error) {
        if (error == null) {
            // The date pattern must match the date strings in the server's user JSON, or parsing
            // fails.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            Type type = new TypeToken<SDResult<SDUser>>() {}.getType();
            SDResult<SDUser> result = null;
            try {
                // Malformed JSON is only logged and leaves result null, which sends control to the
                // unknown-error branch.
                result = gson.fromJson(output, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            final SDError sdError = result != null ? result.getError() : null;

            if (result != null && sdError == null){
                // Copies the parsed user into the shared singleton before the target changes, so
                // the next screen finds it filled in.
                SDUser.getUser().copyUser(result.getData(), this);
                mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                mainIntent.putExtra("isAutoLoggedIn", true);
            }
            else if (result != null && sdError != null){
                onErrorReceived(sdError.getMsg());
            }
            else {
                final String unknownError = getResources().getString(R.string.error_unknown);
                Log.e("Error", unknownError);
                // The generic message is always logged, but a dialog appears only in debug builds.
                if (SecureDriveApplication.isInDebugMode)
                    onErrorReceived(unknownError);
            }

        }
        else{
            // String.valueOf turns a null message into text, so Log.e gets a string.
            Log.e("Error", String.valueOf(error.getLocalizedMessage()));
            if (SecureDriveApplication.isInDebugMode)
                onErrorReceived(error.getLocalizedMessage());
        }
        // Posted on every outcome, so the splash always leaves after the delay, to MainActivity
        // only if the success branch ran.
        mHandler.postDelayed(mRunnable, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Blocks on the AccountManagerFuture in the background, then hands the Bundle to the listener
     * on the UI thread.
     */
    public class AuthTokenTask extends AsyncTask<AccountManagerFuture<Bundle>, Void, Bundle>{
        TokenListener delegate = null;

        public AuthTokenTask(TokenListener delegate){
            this.delegate = delegate;
        }

        @Override
        protected Bundle doInBackground(AccountManagerFuture<Bundle>... params) {
            AccountManagerFuture<Bundle> f = params[0];
            Bundle result = null;
            try {
                // getResult waits until the authenticator answers; each of the three caught
                // exceptions is logged and leaves result null.
                result = f.getResult();
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (AuthenticatorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Bundle result) {
            // onPostExecute runs on the UI thread, so the listener may post to mHandler and touch
            // the activity directly.
            delegate.bundleReceived(result);
            super.onPostExecute(result);
        }
    }
}
