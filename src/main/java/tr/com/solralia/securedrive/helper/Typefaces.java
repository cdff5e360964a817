/*
 * Caches one Typeface per asset path in a static Hashtable, loading a font from the app's assets
 * only on its first request, so the many custom text views share loaded fonts.
 */
package tr.com.solralia.securedrive.helper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class Typefaces {
    private static final Hashtable<String, Typeface> cacheTypefaces = new Hashtable<String, Typeface>();

    public static Typeface get(Context context, String assetPath) {
        // Locking the whole check-then-load keeps two threads from loading the same path twice.
        synchronized (cacheTypefaces) {
            if (!cacheTypefaces.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), assetPath);
                    cacheTypefaces.put(assetPath, t);
                } catch (Exception e) {
                    // A failed load returns null and caches nothing, so the next call for that
                    // path tries again.
                    return null;
                }
            }
            return cacheTypefaces.get(assetPath);
        }
    }
}
