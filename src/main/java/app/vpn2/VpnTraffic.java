/*
 * Immutable snapshot of per-second and total received and sent byte counts plus a device-wide
 * flag. Equality and hashing cover all five fields.
 */
package app.vpn2;

public final class VpnTraffic {

    public final long rxBytesPerSec;
	public final long txBytesPerSec;
	public final long rxTotalBytes;
	public final long txTotalBytes;
	public final boolean isDeviceWide;
	
	public VpnTraffic() {
		// The default is all zeros with device-wide set to true, and VpnState publishes it as the
		// initial traffic value.
		this(0L, 0L, 0L, 0L, true);
	}
	
	public VpnTraffic(long rxPerSec, long txPerSec, long rxTotal, long txTotal, boolean isDeviceWide) {
		rxBytesPerSec = rxPerSec;
		txBytesPerSec = txPerSec;
		rxTotalBytes = rxTotal;
		txTotalBytes = txTotal;
		this.isDeviceWide = isDeviceWide;
	}
	
	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof VpnTraffic)) {
			return false;
		}
		VpnTraffic other_1 = (VpnTraffic) other;
		long res = other_1.rxBytesPerSec;
		if (rxBytesPerSec != res) {
			return false;
		}
		if (txBytesPerSec != other_1.txBytesPerSec) {
			return false;
		}
		if (rxTotalBytes != other_1.rxTotalBytes) {
			return false;
		}
		if (txTotalBytes != other_1.txTotalBytes) {
			return false;
		}
		// The flag takes part in equality, so snapshots that differ only in it count as different
		// values.
		if (isDeviceWide != other_1.isDeviceWide) {
			return false;
		}
		return true;
	}
	
	@Override
	public final int hashCode() {
		int res = Long.hashCode(rxBytesPerSec) * 31;
		int res1 = (res + Long.hashCode(txBytesPerSec)) * 31;
		int res2 = (res1 + Long.hashCode(rxTotalBytes)) * 31;
		int res3 = (res2 + Long.hashCode(txTotalBytes)) * 31;
		// Folds the five fields together with multiplier 31: all zeros with true gives 0 +
		// Boolean.hashCode(true) = 1231.
		return Boolean.hashCode(isDeviceWide) + res3;
	}
	
	@Override
	public final String toString() {
		return "VpnTraffic(rxBytesPerSec=" + rxBytesPerSec + ", txBytesPerSec="
				+ txBytesPerSec + ", rxTotalBytes=" + rxTotalBytes + 
				", txTotalBytes=" + txTotalBytes + ", isDeviceWide=" 
				+ isDeviceWide + ")";
	}
}
