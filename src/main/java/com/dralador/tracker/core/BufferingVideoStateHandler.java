/*
 * Times a buffering state with a java.util.Timer that ticks every second. Buffering entered from
 * "initialized" or "preparing" adds to the result's loadingTime in milliseconds. Any other
 * buffering counts as a stall: a new stall span starts unless the previous buffering began within
 * one second. Each tick then adds elapsed seconds to the last span. endHandle runs a final tick
 * and cancels the timer.
 */
package com.dralador.tracker.core;

import com.dralador.tracker.util.TrackerLog;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class BufferingVideoStateHandler extends VideoStateHandler {
	
	private static final int oneBufferingThreashhold = 1000; //one second
	/**
	 * Tick period in milliseconds, equal to the one-second threshold.
	 */
	private final int bufferTimeRefreshInterval;

	/**
	 * Kept across beginHandle calls so that buffering events close together merge into one stall.
	 */
	private Date prevBufferStartTime;
	private Timer bufferTimeRefreshTimer;

	private Date bufferStartTime;
	private Date bufferEndTime;
	
	private boolean isLoading;
	
	public BufferingVideoStateHandler(PlayLogic playLogic) {
		super(playLogic);
		
		this.bufferTimeRefreshInterval = oneBufferingThreashhold;
		prevBufferStartTime = null;
		bufferTimeRefreshTimer = null;
		bufferStartTime = null;
		bufferEndTime = null;
		isLoading = false;
	}
	
    @Override
    public void beginHandle(final String toState)
    {
        super.beginHandle(toState);
        
        this.bufferStartTime = new Date();

        if ("initialized".equals(playLogic.oldVideoState) || "preparing".equals(playLogic.oldVideoState )) { 
            isLoading = true;
            TrackerLog.i("Buffer", "将时间加入到loading中");
        }
        else {
            isLoading = false;
		    TrackerLog.i("Buffer", "开始缓冲处理...");
		
			GeneralStatisticsVideoResult videoResult = playLogic.getVideoResult();
	        // Example: a previous start at 0ms and a new start at 800ms give 800 ≤ 1000, so no new
	        // span is added and the time joins the previous stall.
	        if (this.prevBufferStartTime == null
	            || (this.bufferStartTime.getTime()- this.prevBufferStartTime.getTime()) > this.oneBufferingThreashhold){
	                videoResult.AddStickTimeSpan(0);
	            }
        }
        // Set in both branches, so a loading phase also counts as the previous start.
        this.prevBufferStartTime = this.bufferStartTime;

        this.bufferTimeRefreshTimer = new Timer();

        TimerTask task = new TimerTask(){
            @Override
            public void run() {
                BufferingVideoStateHandler.this.BufferTimeRefreshTimerTick();
            }
            };
        // A delay of 0 makes the first tick run at once, adding roughly zero elapsed time.
        this.bufferTimeRefreshTimer.schedule(task, 0, this.bufferTimeRefreshInterval);
    }

    /**
     * Synchronized because it runs both on the timer thread and from endHandle.
     */
    private synchronized void BufferTimeRefreshTimerTick()
    {
    	    this.bufferEndTime = new Date();    	    
            double diff = (this.bufferEndTime.getTime() - this.bufferStartTime.getTime());
            // Advancing the start means each tick adds only the time since the previous tick.
            this.bufferStartTime = this.bufferEndTime;

            // Gaps over 2000ms are counted as 1000ms; for example, a 3500ms delay between ticks
            // adds 1000ms.
            if (Math.abs(diff) > 2 * this.oneBufferingThreashhold) {
                diff = this.oneBufferingThreashhold;
                TrackerLog.i("Buffer", "buffer增量重置为" + this.oneBufferingThreashhold);
                }

            if (isLoading) {
                GeneralStatisticsVideoResult videoResult = playLogic.getVideoResult();
                // Loading time accumulates in milliseconds, while stall time below is converted to
                // seconds.
                videoResult.loadingTime += diff;
            } else {
                playLogic.getVideoResult().AddToLastStickTime(diff/1000);
            }           
    }

    @Override
    public void endHandle(final String afterState)
    {
        super.endHandle(afterState);
        TrackerLog.i("Buffer", "缓存结束");
        // The final tick comes before the cancel, so time since the last scheduled tick is still
        // counted.
        this.BufferTimeRefreshTimerTick();
        if ((this.bufferTimeRefreshTimer != null))
        {
            this.bufferTimeRefreshTimer.cancel();
            this.bufferTimeRefreshTimer = null;
        }
    }
}
