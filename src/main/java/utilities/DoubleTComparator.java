package utilities;

import java.util.Comparator;

/**
 * Custom comparator class for sorting collections by a frequency distribution.
 * 
 */
class DoubleTComparator<T> implements Comparator<T> {
	public final DoubleFreqDist<T> fd;

	public DoubleTComparator(DoubleFreqDist<T> fd) {
		this.fd = fd;
	}

	/**
	 * Ascending by count. Elements not in fd count as 0, so they sort before any element with a
	 * positive count.
	 */
	public int compare(T t1, T t2) {
		double i1 = fd.getCount(t1);
		double i2 = fd.getCount(t2);
		return i1 > i2 ? 1 : (i1 == i2 ? 0 : -1);
	}
}
