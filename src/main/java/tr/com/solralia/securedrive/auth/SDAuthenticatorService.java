package tr.com.solralia.securedrive.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service to handle Account authentication. It instantiates the authenticator and returns its IBinder.
 */
public class SDAuthenticatorService extends Service {
    /**
     * A new authenticator is built on every bind, so it must not keep state that has to outlive
     * one binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // The authenticator gets the service as its context.
        SDAuthenticator authenticator = new SDAuthenticator(this);
        return authenticator.getIBinder();
    }
}
