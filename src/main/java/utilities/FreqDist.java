package utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic collection class for representing and operating on a frequency
 * distribution.
 * 
 *
 * @param <T>
 *            the type of the elements being put into the frequency distribution
 */
public class FreqDist<T> implements Serializable {

	private static final long serialVersionUID = 9155968779719980277L;

	private Map<T, Integer> counts;
	private int totalCount = 0;

	/**
	 * Constructs a frequency distribution from a given collection of elements.
	 * 
	 * @param collection
	 *            the collection to count the elements from
	 */
	public FreqDist(Collection<T> collection) {
		counts = new HashMap<>();
		count(collection);
	}

	/**
	 * Constructs an empty frequency distribution.
	 */
	public FreqDist() {
		counts = new HashMap<>();
	}

	/**
	 * Returns a probability distribution with regard to the frequency
	 * distribution
	 * 
	 * @return a probability distribution based on the frequency distribution
	 */
	public Map<T, Double> getProbabilities() {
		Map<T, Double> probabilities = new HashMap<>();
		for (Map.Entry<T, Integer> e : counts.entrySet()) {
			// Each count over the total, e.g. a=3 and b=1 give a=0.75 and b=0.25. No entries yield
			// an empty map.
			probabilities.put(e.getKey(), e.getValue() / (double) totalCount);
		}
		return probabilities;
	}

	/**
	 * Returns the number of occurrences of the element in the collection.
	 * 
	 * @param element
	 *            the entity to get the number of occurrences from
	 * @return the number of occurrences of the given element
	 */
	public int getCount(T element) {
		if (counts.containsKey(element)) {
			return counts.get(element);
		} else {
			return 0;
		}
	}

	/**
	 * Counts an element. Increments the counts or stores the element if not
	 * already seen before.
	 * 
	 * @param element
	 *            the element to be counted
	 */
	public void count(T element) {
		totalCount++;
		if (counts.containsKey(element)) {
			counts.put(element, counts.get(element) + 1);
		} else {
			counts.put(element, 1);
		}
	}

	/**
	 * Counts an element. Increments the counts or stores the element if not
	 * already seen before.
	 * 
	 * @param element
	 *            the element to be counted
	 */
	public void count(T element, int number) {
		// number may be zero or negative. Zero still creates an entry, which then counts toward
		// B() and the element lists.
		totalCount += number;
		if (counts.containsKey(element)) {
			counts.put(element, counts.get(element) + number);
		} else {
			counts.put(element, number);
		}
	}

	/**
	 * Removes an element and decreases the total number
	 * 
	 * @param element
	 *            the element to be removed
	 */
	public void clear(T element) {
		// An absent element has count 0, so totalCount stays as it is and the remove does nothing.
		int count = getCount(element);
		totalCount -= count;
		counts.remove(element);
	}

	/**
	 * Extends the frequency distribution from a given collection.
	 * 
	 * @param collection
	 *            the collection whose elements to be counted
	 */
	public void count(Collection<T> collection) {
		for (T element : collection) {
			count(element);
		}
	}

	/**
	 * Returns the total number of elements counted.
	 * 
	 * @return the overall number of elements in the input data.
	 */
	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * Returns the total number of elements counted.
	 * 
	 * @return the overall number of elements in the input data.
	 */
	public int N() {
		return totalCount;
	}

	/**
	 * returns the total number of types in the distribution
	 * 
	 * @return the number of distinct elements
	 */
	public int B() {
		return getElements().size();
	}

	/**
	 * Returns a unranked list of the elements. Hence the elements do not occur
	 * in the order of their frequencies.
	 * 
	 * @return a collection of the elements used in the frequency distribution
	 */
	public List<T> getElements() {
		List<T> list = new ArrayList<>(counts.keySet());
		return list;
	}

	/**
	 * Returns the list of elements of the frequency distribution ordered by
	 * their frequency (ascending).
	 * 
	 * @return a rank-ordered list of the elements according to their frequency
	 *         of occurrence
	 */
	public List<T> getElementsRanked() {
		List<T> list = new ArrayList<>(counts.keySet());
		Collections.sort(list, Collections.reverseOrder(new TComparatorReversed<T>(this)));
		return list;
	}

	/**
	 * Returns the list of elements of the frequency distribution with the
	 * lowest frequency.
	 * 
	 * @return the elements sharing the lowest frequency of occurrence
	 */
	public List<T> getTopRankedElements() {
		List<T> topRanked = new ArrayList<T>();

		List<T> ranked = getElementsRanked();
		if (ranked.size() < 1)
			return topRanked;

		// Keeps the leading run of elements whose count does not exceed the first element's count.
		// The loop stops at the first larger count.
		int topCount = getCount(ranked.get(0));
		for (T element : ranked) {
			if (getCount(element) > topCount)
				break;
			topRanked.add(element);
		}
		return topRanked;
	}

	/**
	 * Returns the list of elements of the frequency distribution with the
	 * highest frequency.
	 * 
	 * @return the elements sharing the highest frequency of occurrence
	 */
	public List<T> getTopRankedElementsReverse() {
		List<T> topRanked = new ArrayList<T>();

		List<T> rankedReverse = getElementsRankedReverse();
		if (rankedReverse.size() < 1)
			return topRanked;

		// Keeps the leading run tied with the first element's count, e.g. a=3, b=3, c=1 in that
		// order give [a, b]. Order among ties follows the HashMap.
		int topCount = getCount(rankedReverse.get(0));
		for (T element : rankedReverse) {
			if (getCount(element) < topCount)
				break;
			topRanked.add(element);
		}
		return topRanked;
	}

	/**
	 * Returns the list of elements that occur at least K many times.
	 * 
	 * @return a list of the elements that occur at least K many times
	 */
	public List<T> getElementsWithAtLeast(int K) {
		List<T> topRanked = new ArrayList<T>();

		List<T> rankedReverse = getElementsRankedReverse();
		if (rankedReverse.size() < 1)
			return topRanked;

		// The first count below K ends the scan, so counts must not rise along the list. A K of 0
		// or less keeps every element with a nonnegative count.
		for (T element : rankedReverse) {
			if (getCount(element) < K)
				break;
			topRanked.add(element);
		}
		return topRanked;
	}

	/**
	 * Returns the list of elements that occur at most K many times.
	 * 
	 * @return a list of the elements that occur at most K many times
	 */
	public List<T> getElementsWithAtMost(int K) {
		List<T> topRanked = new ArrayList<T>();

		List<T> ranked = getElementsRanked();
		if (ranked.size() < 1)
			return topRanked;

		// The first count above K ends the scan, so this depends on getElementsRanked putting
		// smaller counts first.
		for (T element : ranked) {
			if (getCount(element) > K)
				break;
			topRanked.add(element);
		}
		return topRanked;
	}

	/**
	 * Returns the list of elements of the frequency distribution ordered by
	 * their frequency (descending).
	 * 
	 * @return a rank-ordered (descending) list of the elements according to
	 *         their frequency of occurrence
	 */
	public List<T> getElementsRankedReverse() {
		List<T> list = new ArrayList<>(counts.keySet());
		Collections.sort(list, new TComparatorReversed<T>(this));
		return list;
	}

	public String getITEMSRankedReverseAsString() {
		List<ITEM> items = new ArrayList<>();
		for (T t : counts.keySet())
			items.add(new ITEM(t.toString(), getCount(t)));
		Collections.sort(items, new ITEMComparatorReversed());
		return STRING.joinObjectCollection(" ", items);
	}

	public String getITEMSRankedReverseAsStringNoHapax() {
		List<ITEM> items = new ArrayList<>();
		for (T t : counts.keySet()) {
			int count = getCount(t);
			// Skips elements seen only once, and any with a count of 0 or below.
			if (count < 2)
				continue;
			ITEM item = new ITEM(t.toString(), count);
			items.add(item);
		}
		Collections.sort(items, new ITEMComparatorReversed());
		return STRING.joinObjectCollection(" ", items);
	}

	public String toString() {
		return "FD: " + counts;
	}

	public String getFDAsString() {
		StringBuffer sb = new StringBuffer();
		for (T t : getElementsRankedReverse()) {
			// Produces e.g. "a#3 b#1". No elements gives an empty string.
			int count = getCount(t);
			sb.append(" " + t.toString() + "#" + count);
		}
		return sb.toString().trim();
	}
}
