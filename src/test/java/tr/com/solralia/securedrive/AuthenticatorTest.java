/*
 * Tests the account authenticator service through its binder interface. If AccountManager holds a
 * token for the account, getAuthToken returns that token and the account name. If it holds none,
 * getAuthToken returns an intent that opens SignInActivity.
 */
package tr.com.solralia.securedrive;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.Robolectric;

import tr.com.solralia.securedrive.auth.SDAuthenticatorService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AuthenticatorTest extends AppHarness {

    /** Asks the bound authenticator for the account's "securedrive.com" token and returns its onResult bundle. */
    private Bundle getAuthToken(Account account) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        // Creates the service, binds it with the authenticator action and wraps the returned
        // binder as IAccountAuthenticator, so getAuthToken can be called directly without going
        // through AccountManager.
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                Robolectric.buildService(SDAuthenticatorService.class).create().get().onBind(new Intent("android.accounts.AccountAuthenticator")));
        // Holder that the callback writes; it is read right after the call, so the test expects
        // onResult to have run by the time getAuthToken returns.
        Bundle[] result = new Bundle[1];
        authenticator.getAuthToken(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                result[0] = value;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Any error reply fails the test at once, with the authenticator's message.
                throw new AssertionError(errorMessage);
            }
        }, account, "securedrive.com", new Bundle());
        return result[0];
    }

    @Test
    public void storedTokenIsReturned() throws Exception {
        AccountManager accountManager = AccountManager.get(app);
        Account account = new Account("ada@example.com", "securedrive.com");
        accountManager.addAccountExplicitly(account, null, null);
        // The token is stored under the same token type that getAuthToken asks for.
        accountManager.setAuthToken(account, "securedrive.com", "7");

        Bundle result = getAuthToken(account);
        assertEquals("7", result.getString(AccountManager.KEY_AUTHTOKEN));
        assertEquals("ada@example.com", result.getString(AccountManager.KEY_ACCOUNT_NAME));
    }

    @Test
    public void withoutTokenLeadsToSignIn() throws Exception {
        Account account = new Account("ada@example.com", "securedrive.com");
        AccountManager.get(app).addAccountExplicitly(account, null, null);

        // Without a stored token the bundle carries an intent rather than a token, and its
        // component names the activity to start.
        Intent intent = getAuthToken(account).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
    }
}
