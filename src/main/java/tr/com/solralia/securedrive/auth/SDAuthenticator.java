/*
 * Answers the AccountManager for this app's accounts. getAuthToken returns the token already
 * stored for the account and contacts no server. When no token is stored it does what addAccount
 * does: it returns an intent for SignInActivity carrying the authenticator response, so the system
 * can show the sign-in screen. getAuthTokenLabel maps the two AccountGeneral token types to their
 * labels. Of the remaining requests, one throws, two return null and one reports no features.
 */
package tr.com.solralia.securedrive.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tr.com.solralia.securedrive.SignInActivity;

/**
 * The account authenticator of "securedrive.com" accounts: it hands out the token stored for an
 * account, and leads to SignInActivity where there is none or an account is to be added.
 */
public class SDAuthenticator extends AbstractAccountAuthenticator {

    private final Context context;

    public SDAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return signInIntent(response);
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        // peekAuthToken reads only the stored token, so it never loops back into this method.
        // SignInActivity stores the token under ACCOUNT_TYPE as the token type, so a request for
        // any other type finds nothing and gets the sign-in intent.
        String authToken = AccountManager.get(context).peekAuthToken(account, authTokenType);
        if (authToken == null || authToken.length() == 0)
            return signInIntent(response);

        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        if (AccountGeneral.AUTHTOKEN_TYPE_FULL_ACCESS.equals(authTokenType))
            return AccountGeneral.AUTHTOKEN_TYPE_FULL_ACCESS_LABEL;
        if (AccountGeneral.AUTHTOKEN_TYPE_READ_ONLY.equals(authTokenType))
            return AccountGeneral.AUTHTOKEN_TYPE_READ_ONLY_LABEL;
        // An unknown type is labelled with its own name rather than null.
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // Every feature query answers false, so a lookup that requires any feature matches no
        // account.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    private Bundle signInIntent(AccountAuthenticatorResponse response) {
        Intent intent = new Intent(context, SignInActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        // Returning KEY_INTENT instead of a token tells the AccountManager to start this screen
        // for the user.
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }
}
