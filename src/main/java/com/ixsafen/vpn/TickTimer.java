package com.ixsafen.vpn;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class TickTimer {
    private final long interval;

    private long baseTime;

    /**
     * Receives the milliseconds elapsed since the base time given to start, despite the parameter
     * name.
     */
    public abstract void onTick(long millisUntilFinished);

    //milliseconds
    public TickTimer(long countDownInterval) {
        interval = countDownInterval;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            synchronized (TickTimer.this) {
                final long passed = SystemClock.elapsedRealtime() - baseTime;

                onTick(passed);

                // Reschedules itself, so ticks repeat every interval.
                sendMessageDelayed(obtainMessage(1), interval);
            }
        }
    };

    /**
     * startTime must come from SystemClock.elapsedRealtime(); the first tick fires immediately.
     */
    public void start(long startTime) {
        baseTime = startTime;
        handler.sendMessage(handler.obtainMessage(1));
    }
}
