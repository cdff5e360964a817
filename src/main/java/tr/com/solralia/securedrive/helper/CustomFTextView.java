/*
 * Text view that, when inflated from XML, reads the customFont attribute from the res-auto
 * namespace and applies the typeface found at the asset path fonts/<customFont>, loaded through
 * the Typefaces cache.
 */
package tr.com.solralia.securedrive.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFTextView extends TextView {

    private Context context;
    private String customFont;


    /**
     * A view built in code gets no custom font, because context and customFont stay unset.
     */
    public CustomFTextView(Context context) {
        super(context);
    }

    public CustomFTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //	invoked when the view is inflated from xml; reads the customFont attribute
        this.context = context;
        // Each pass reads the same attribute, so the result equals a single read. With no
        // attributes, customFont stays null.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {

            customFont = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "customFont");

        }
        init();

    }

    public CustomFTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //	invoked when inflated from xml with a specific style
        this.context = context;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            customFont = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "customFont");

        }
        init();
    }

    private void init() {
        // A missing attribute gives the path fonts/null. When loading fails, Typefaces.get returns
        // null and that null is passed to setTypeface.
        Typeface font = Typefaces.get(context, "fonts/" + customFont);
        setTypeface(font);
    }


    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }
}
