/*
 * Styles itself as a hidden, partly transparent red pill with bold white 12sp text, then wraps the
 * target in a FrameLayout and adds itself after the target, so the badge is drawn over the
 * target's top right corner. The constructor does all of this, so the badge is placed as soon as
 * it is made, and show() only makes it visible.
 */
package com.norlanex.nestleapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge on the top right corner of a target view. The target must have a parent:
 * it is moved into a FrameLayout that takes its place and holds the badge over it.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        // The same radius goes into all eight values (an x and a y for each corner), which gives
        // round ends; dip(8) is 16 px at density 2.
        int radius = dip(8);
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radii, null, null));
        background.getPaint().setColor(Color.parseColor("#CCFF0000"));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        setMinWidth(dip(20));
        setPadding(dip(5), 0, dip(5), 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        params.setMargins(dip(5), dip(5), dip(5), dip(5));
        // Set before applyTo adds the badge, so the container applies its top-right gravity and
        // 5dp margins.
        setLayoutParams(params);
        setVisibility(View.GONE);
        applyTo(target);
    }

    private void applyTo(View target) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        // The container takes the target's old index and layout params, so it keeps the target's
        // place and size rules among its siblings.
        int index = parent.indexOfChild(target);
        parent.removeView(target);
        parent.addView(container, index, params);
        container.addView(target);
        // Added after the target, so the FrameLayout draws it on top.
        container.addView(this);
        parent.invalidate();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Converts dp to pixels for this screen and drops the fraction: 5dp at density 2.625 is
     * 13.125, so 13.
     */
    private int dip(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
