// Stand-in for the LuckyWheel library's LuckyWheelView: draws the items as slices and spins to a chosen slot.
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();
    private List<LuckyItem> items = new ArrayList<>();
    private int round = 3;
    private boolean touchEnabled = true;
    private float angle;
    private LuckyRoundItemSelectedListener listener;

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Slot i sits at the top pointer when the wheel is turned clockwise by 360 - i * slice degrees.
     */
    public void startLuckyWheelWithTargetIndex(final int index) {
        float slice = 360f / items.size();
        ValueAnimator animator = ValueAnimator.ofFloat(angle % 360f, 360f * round + (360f - index * slice) % 360f);
        animator.setDuration(1000L * round + 1000L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.LuckyRoundItemSelected(index);
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || items.isEmpty()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            startLuckyWheelWithTargetIndex(new Random().nextInt(items.size()));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        float slice = 360f / items.size();
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setTextSize(r / 10f);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < items.size(); i++) {
            LuckyItem item = items.get(i);
            paint.setColor(item.color);
            canvas.drawArc(oval, -90f - slice / 2f + i * slice, slice, true, paint);
            canvas.save();
            canvas.rotate(i * slice, cx, cy);
            paint.setColor(Color.BLACK);
            // Only the two texts go into each slice; the icon field is never drawn, unlike the
            // LuckyWheel library, which draws each item's icon.
            if (item.topText != null) {
                canvas.drawText(item.topText, cx, cy - r * 0.8f, paint);
            }
            if (item.secondaryText != null) {
                canvas.drawText(item.secondaryText, cx, cy - r * 0.55f, paint);
            }
            canvas.restore();
        }
        canvas.restore();
        pointer.reset();
        pointer.moveTo(cx - r / 12f, cy - r);
        pointer.lineTo(cx + r / 12f, cy - r);
        pointer.lineTo(cx, cy - r + r / 6f);
        pointer.close();
        paint.setColor(Color.DKGRAY);
        canvas.drawPath(pointer, paint);
    }
}
