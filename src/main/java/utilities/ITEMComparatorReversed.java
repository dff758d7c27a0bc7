/*
 * Orders ITEMs by count, highest first, by comparing B's count to A's.
 */
package utilities;

import java.util.Comparator;

class ITEMComparatorReversed implements Comparator<ITEM> {
	/**
	 * Highest count first.
	 */
	public int compare(ITEM A, ITEM B) {
		return B.count.compareTo(A.count);
	}
}
