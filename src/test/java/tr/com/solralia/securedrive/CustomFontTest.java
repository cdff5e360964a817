/*
 * Checks that a custom TextView in the sliding-menu row layout gets its typeface from the font
 * asset loader, and that the loader returns null for an asset that does not exist.
 */
package tr.com.solralia.securedrive;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import tr.com.solralia.securedrive.helper.Typefaces;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class CustomFontTest extends AppHarness {

    @Test
    public void inflatedCustomFTextViewUsesItsAssetFont() {
        View row = LayoutInflater.from(app).inflate(R.layout.sliding_menu_list_row, null);
        Typeface dejaVu = Typefaces.get(app, "fonts/DejaVuSans.ttf");

        assertNotNull(dejaVu);
        // assertSame needs the very instance the loader returned, so repeated loads of the same
        // asset path must give back one object.
        assertSame(dejaVu, ((TextView) row.findViewById(R.id.menuTitle)).getTypeface());
    }

    @Test
    public void missingFontGivesNull() {
        assertNull(Typefaces.get(app, "fonts/Missing.ttf"));
    }
}
