/*
 * A TextInputLayout that shows messages in its floating hint rather than the built-in error row.
 * Construction saves the starting hint; setError swaps the hint text, hint style and EditText
 * underline tint to an error look or back to normal, and setGreenError does the same with an
 * accepted look.
 */
package com.norlanex.nestleapp.components;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.norlanex.nestleapp.R;
import com.google.android.material.textfield.TextInputLayout;

public class TextInputLayoutUseful extends TextInputLayout {
    private CharSequence originalHint = "";

    public TextInputLayoutUseful(Context context) {
        super(context);
        init();
    }

    public TextInputLayoutUseful(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextInputLayoutUseful(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Only the hint present at construction is saved, so setError(null) will not restore a
        // hint set later; the error row is turned off so messages appear only in the hint.
        originalHint = getHint();
        setErrorEnabled(false);
    }

    @Override
    public void setError(CharSequence errorText) {
        if (errorText == null) {
            setHint(originalHint);
            setHintTextAppearance(R.style.InputLayoutNormalHint);
            setUnderlineColor(R.color.input_normal_accent);
        } else {
            setHint(errorText);
            setHintTextAppearance(R.style.InputLayoutErrorHint);
            setUnderlineColor(R.color.input_error_accent);
        }
    }

    public void setGreenError(CharSequence errorText){
        setHint(errorText);
        setHintTextAppearance(R.style.InputLayoutAcceptedHint);
        setUnderlineColor(R.color.input_accepted_accent);
    }

    /**
     * color is a color resource id resolved here; mutate() tints this field's background without
     * tinting others built from the same drawable, and nothing happens until an EditText is
     * attached.
     */
    private void setUnderlineColor(int color) {
        if (getEditText() != null) {
            getEditText().getBackground().mutate()
                    .setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
