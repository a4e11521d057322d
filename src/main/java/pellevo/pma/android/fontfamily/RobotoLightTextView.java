/*
 * Sets the Roboto-Light font from the app's assets in every constructor, so views built in code
 * and views inflated from XML look alike. Each new view calls Typeface.createFromAsset again.
 */
package pellevo.pma.android.fontfamily;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the Roboto-Light asset font.
 */
public class RobotoLightTextView extends TextView {

    public RobotoLightTextView(Context context) {
        super(context);
        init();
    }

    public RobotoLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RobotoLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf"));
    }
}
