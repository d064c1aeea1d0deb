package com.ixsafen.vpn;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class TickTimer {
    private final long interval;

    private long baseTime;

    /**
     * Receives the milliseconds elapsed since the base time given to start.
     */
    public abstract void onTick(long elapsedMillis);

    public TickTimer(long intervalMillis) {
        interval = intervalMillis;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            synchronized (TickTimer.this) {
                final long passed = SystemClock.elapsedRealtime() - baseTime;

                onTick(passed);

                // Reschedules itself, so ticks repeat every interval until cancel.
                sendMessageDelayed(obtainMessage(1), interval);
            }
        }
    };

    /**
     * startTime must come from SystemClock.elapsedRealtime(); the first tick fires immediately.
     * A second start replaces the running ticks.
     */
    public void start(long startTime) {
        baseTime = startTime;
        cancel();
        handler.sendMessage(handler.obtainMessage(1));
    }

    public void cancel() {
        handler.removeMessages(1);
    }
}
