// Stand-in for the android scratch card library's ScratchCard: a cover that touches wear away, reporting the share cleared.
package in.myinnos.androidscratchcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Paints the drawable as a cover and erases it along the finger's path with a stroke twice the
 * brush radius. The view is split into a grid of brush-sized cells, and a cell counts as cleared
 * once the path comes within one brush of its centre. When the finger lifts, the listener gets the
 * share of cleared cells, which estimates the exposed area rather than counting erased pixels.
 */
public class ScratchCard extends View {
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float brush;
    private Drawable drawable;
    private Bitmap cover;
    private Canvas coverCanvas;
    // cells of brush size, set once the finger has passed over their centre
    private boolean[] cleared = new boolean[0];
    private int columns;
    private float lastX, lastY;
    private OnScratchListener listener;

    public interface OnScratchListener {
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }

    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        brush = 15 * getResources().getDisplayMetrics().density;
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        eraser.setStrokeWidth(brush * 2);
    }

    public void setScratchDrawable(Drawable drawable) {
        this.drawable = drawable;
        paintCover();
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            columns = (int) Math.ceil(w / brush);
            cleared = new boolean[columns * (int) Math.ceil(h / brush)];
            paintCover();
        }
    }

    private void paintCover() {
        if (coverCanvas != null && drawable != null) {
            drawable.setBounds(0, 0, cover.getWidth(), cover.getHeight());
            drawable.draw(coverCanvas);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (coverCanvas == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        }
        coverCanvas.drawLine(lastX, lastY, x, y, eraser);
        int steps = (int) (Math.hypot(x - lastX, y - lastY) / (brush / 2)) + 1;
        for (int s = 0; s <= steps; s++) {
            clearAround(lastX + (x - lastX) * s / steps, lastY + (y - lastY) * s / steps);
        }
        lastX = x;
        lastY = y;
        invalidate();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            int count = 0;
            for (boolean cell : cleared) {
                if (cell) {
                    count++;
                }
            }
            // Reported only on ACTION_UP, with no report while the finger moves.
            listener.onScratch(this, count / (float) cleared.length);
        }
        return true;
    }

    private void clearAround(float x, float y) {
        for (int i = 0; i < cleared.length; i++) {
            float dx = (i % columns + 0.5f) * brush - x, dy = (i / columns + 0.5f) * brush - y;
            if (dx * dx + dy * dy <= brush * brush) {
                cleared[i] = true;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }
}
