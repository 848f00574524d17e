/*
 * Measures elapsed milliseconds by counting ticks: while running, a Timer thread adds 100 to a
 * shared counter every 100 ms, and the synchronized methods let other threads read or zero that
 * counter.
 */
package com.dralador.tracker.tools;

import java.util.Timer;
import java.util.TimerTask;

//秒表       
public class StopWatch {
    private double timeCount = 0;

    private Timer timer = null;
    private TimerTask task;

    private static final int interval = 100;  // in millisecond

    public StopWatch() {
        timeCount = 0;
    }

    private synchronized void onTimer() {
        timeCount += interval;
    }

    public void startWatch() {
        // Cancels any running timer first, so repeated starts never double the tick rate.
        pauseWatch();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                onTimer();
            }
        };
        timer.schedule(task, 0, interval);
    }

    public void pauseWatch() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public synchronized void resetWatch() {
        timeCount = 0;
    }

    public synchronized double getTimeCount() {
        return timeCount;
    }
}
