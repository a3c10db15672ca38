/*
 * Immutable UpdateStatus value holding downloaded and total counts; equality, hashing and text are
 * all built from both fields.
 */
package app.transfer;

public final class Progress implements UpdateStatus {
    
	public final long downloaded;
	
	public final long total;
	
	public Progress(long downloaded, long total) {
		this.downloaded = downloaded;
		this.total = total;
	}
	
	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof Progress)) {
			return false;
		}
		Progress other_1 = (Progress) other;
		long res = other_1.downloaded;
		if (downloaded != res) {
			return false;
		}
		if (total != other_1.total) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public final int hashCode() {
		int res = Long.hashCode(downloaded);
		// Combines the two fields with multiplier 31: downloaded 1 and total 2 give 1*31 + 2 = 33.
		return (res * 31) + Long.hashCode(total);
	}
	
	@Override
	public final String toString() {
		return "Progress(downloaded=" + downloaded + ", total=" + total + ")";
	}
}
