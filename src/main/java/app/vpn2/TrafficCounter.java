/*
 * Reads device-wide received and sent byte totals from TrafficStats, and also serves as a
 * StringIterator that yields nothing.
 */
package app.vpn2;

import android.net.TrafficStats;

import io.nekohasekai.libbox.StringIterator;

public final class TrafficCounter implements StringIterator {
    
	public static final TrafficCounter primary = new TrafficCounter();
	
	public static final TrafficCounter secondary = new TrafficCounter();
	
	public long totalRxBytes() {
		long total = TrafficStats.getTotalRxBytes();
		long defaultValue = 0L;
		// TrafficStats returns UNSUPPORTED (-1) when counters are not available, so clamping to 0
		// keeps the totals non-negative.
		return Math.max(total, defaultValue);
	}
	
	public long totalTxBytes() {
		long total = TrafficStats.getTotalTxBytes();
		long defaultValue = 0L;
		return Math.max(total, defaultValue);
	}
	
	@Override
	public boolean hasNext() {
		// The iterator side is always empty: hasNext is false and len is 0.
		return false;
	}
	@Override
	public int len() {
		return 0;
	}
	@Override
	public String next() {
		return "";
	}
}
