/*
 * Computes stick statistics from lists of stick records: counts, summed durations, a recent-window
 * count, and 0–100 fluency scores that drop as sticks become more frequent and longer.
 */
package com.dralador.tracker.core;

import com.dralador.tracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.Date;

/**
 * 提供对流信息对流畅性分析
 */
public class FluencyInfoProvider {
    /**
     * 通过最上层给的所有缓存时间，计算当前所有卡的流畅性评分数据
     * @return 返回0－100，0为最差＝100为最好
     */
	public static int getFluency(ArrayList stickSpan, double totaltime) {
        int fluency = 100;
		if (totaltime < 1) {
			totaltime = 1;
		}
        // Score = round(100·T / ((2n + D)·2 + T)), with T at least 1. With n=2, D=3 and T=100, the
        // divisor is 114, giving 88; no sticks gives 100.
        fluency = (int) Math.round(100 * totaltime
				/ (((double) getStickTimes(stickSpan) * 2 + ((double) getTotalStickDuration(stickSpan) * 1.0)) * 2 + totaltime));
        return fluency;
	}

    /**
     * 获取卡次数
     */
	public static int getStickTimes(ArrayList stickSpan) {
		if (stickSpan == null) {
			return 0;
        }
		return stickSpan.size();
	}

    /**
     * 获取卡总时间
     */
	public static double getTotalStickDuration(ArrayList stickSpan) {
		if (stickSpan == null) {
			return 0;
		}
		double total = 0;
		for (int i = 0; i < stickSpan.size(); i++) {
			// Entries must be Double durations.
			total += (Double) stickSpan.get(i);
		}
		return total;
	}

    /**
     * 获取最近次数
     */
	public static int getRecentStickTimes(ArrayList stickSpan, int recentMinutes) {
		if (recentMinutes <= 0) {
        	return 0;
		}
        int recentLength = recentMinutes * 60 * 1000;
		if (stickSpan == null) {
			return 0;
		}
		// 只记录recentLength区间的数据
		Date now = new Date();
		// Expects Date entries ordered oldest first, and removes stale ones from the caller's list
		// until one falls inside the window.
		while (stickSpan.size() > 0) {
			Date stick_date = (Date) stickSpan.get(0);
			long stick_time = stick_date.getTime();
			if ((now.getTime() - stick_time) > recentLength) {
				stickSpan.remove(0);
			} else {
				break;
            }
        }
		return stickSpan.size();
		
	}

    /**
     * 获取最近流畅性
     */
	public static int getRecentFluency(ArrayList stickSpan, int recent, double totaltime) {
        int fluency;
		if (totaltime < 1) {
			totaltime = 1;
		}
		double total = getRecentTotalStickDuration(stickSpan, recent);
		TrackerLog.i("Info", "最近卡的时长为 " + total);
		// Here the recent count stands in for the stick count in the getFluency formula.
		double stickScore = recent * 2 + total * 1.0;
		TrackerLog.i("Info", "stickScore = " + stickScore);
		fluency = (int) Math.round(100 * totaltime / (stickScore * 2 + totaltime));
		return fluency;
	}

    /**
     * 获取最近总时长
     */
	public static double getRecentTotalStickDuration(ArrayList stickSpan, int recent) {
		if (stickSpan == null) {
			return 0;
		}
		// Sums at most the last `recent` entries, fewer if the list is shorter.
		if(stickSpan.size()<recent)recent=stickSpan.size();
		double total = 0;
		for (int i = 0; i < recent; i++) {
			total += (Double) stickSpan.get(stickSpan.size() - 1 - i);
		}
		return total;
	}

}
