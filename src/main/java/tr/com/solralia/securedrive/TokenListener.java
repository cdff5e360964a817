/*
 * Callback that receives AuthTokenTask's result Bundle, which may be null.
 */
package tr.com.solralia.securedrive;

import android.os.Bundle;

public interface TokenListener {
    public void bundleReceived(Bundle result);
}
