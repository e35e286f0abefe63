/*
 * A RadioButton subclass whose three constructors pass their arguments unchanged to the platform
 * superclass, plus a helper that applies the platform default typeface.
 */
package com.norlanex.nestleapp.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CustomRadioButton extends RadioButton {
    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadioButton(Context context) {
        super(context);
    }
    private void init() {
        Typeface typeface = Typeface.DEFAULT;
        setTypeface(typeface);
    }
}
