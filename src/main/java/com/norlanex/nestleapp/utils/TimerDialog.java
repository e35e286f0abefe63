package com.norlanex.nestleapp.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The running break clock: counts from the start of the break and writes the elapsed time into
 * the given TextView once a second.
 */
public class TimerDialog {
    private long startTime;
    private TextView timeText;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeText.setText(AppController.getInstance().getBreakTime(System.currentTimeMillis() - startTime));
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Shows the clock in timeText. A break already running keeps its start time, so showing the
     * clock again after a resume goes on counting.
     */
    public void start(TextView timeText) {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        this.timeText = timeText;
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void stop() {
        handler.removeCallbacks(tick);
        startTime = 0;
    }
}
