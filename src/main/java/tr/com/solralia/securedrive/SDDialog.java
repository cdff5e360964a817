package tr.com.solralia.securedrive;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's message dialog: a title, a message and an OK button that closes it.
 */
public class SDDialog {

    public static void show(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.ok), null)
                .show();
    }
}
