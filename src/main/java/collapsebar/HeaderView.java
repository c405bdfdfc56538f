package collapsebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title of the profile's collapsing header (in the toolbar and over the picture).
 */
public class HeaderView extends TextView {

    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindTo(String title) {
        setText(title);
    }
}
