package utilities;

import java.util.Comparator;

/**
 * Custom comparator class for sorting collections by a frequency distribution
 * (reversed): the most frequent element comes first.
 */
class TComparatorReversed<T> implements Comparator<T> {
	public final FreqDist<T> fd;

	public TComparatorReversed(FreqDist<T> fd) {
		this.fd = fd;
	}

	public int compare(T t1, T t2) {
		return Integer.compare(fd.getCount(t2), fd.getCount(t1));
	}
}
