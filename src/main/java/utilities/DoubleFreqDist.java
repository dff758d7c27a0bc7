package utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Like FreqDist but with fractional counts per element and a fractional total.
 */
public class DoubleFreqDist<T> implements Serializable {

	private static final long serialVersionUID = 9155968779719980277L;

	private Map<T, Double> counts;
	private double totalCount = 0;

	/**
	 * Constructs a frequency distribution from a given collection of elements.
	 * 
	 * @param collection
	 *            the collection to count the elements from
	 */
	public DoubleFreqDist(Collection<T> collection) {
		counts = new HashMap<>();
		count(collection);
	}

	/**
	 * Constructs an empty frequency distribution.
	 */
	public DoubleFreqDist() {
		counts = new HashMap<>();
	}

	/**
	 * Returns a probability distribution with regard to the frequency distribution
	 * 
	 * @return a probability distribution based on the frequency distribution
	 */
	public Map<T, Double> getProbabilities() {
		// Each count is divided by the running total, e.g. counts 3.0 and 1.0 with total 4 give
		// 0.75 and 0.25.
		Map<T, Double> probabilities = new HashMap<>();
		for (Map.Entry<T, Double> e : counts.entrySet()) {
			probabilities.put(e.getKey(), e.getValue() / totalCount);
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
	public double getCount(T element) {
		// Unseen elements report 0 rather than null.
		if (counts.containsKey(element)) {
			return counts.get(element);
		} else {
			return 0;
		}
	}

	/**
	 * Counts an element. Increments the counts or stores the element if not already
	 * seen before.
	 * 
	 * @param element
	 *            the element to be counted
	 */
	public void count(T element) {
		totalCount += 1;
		if (counts.containsKey(element)) {
			counts.put(element, counts.get(element) + 1.0);
		} else {
			counts.put(element, 1.0);
		}
	}

	/**
	 * Counts an element. Increments the counts or stores the element if not already
	 * seen before.
	 * 
	 * @param element
	 *            the element to be counted
	 */
	public void count(T element, double number) {
		totalCount += number;
		if (counts.containsKey(element)) {
			counts.put(element, counts.get(element) + number);
		} else {
			counts.put(element, number);
		}
	}

	/**
	 * Removes an element
	 * 
	 * @param element
	 *            the element to be removed
	 */
	public void removeCount(T element) {
		// The total is left unchanged, so the probabilities of the remaining elements no longer
		// sum to 1.
		if (counts.containsKey(element)) {
			counts.remove(element);
		}
	}

	/**
	 * Returns a unranked list of the elements. Hence the elements do not occur in
	 * the order of their frequencies.
	 * 
	 * @return a collection of the elements used in the frequency distribution
	 */
	public List<T> getElements() {
		List<T> list = new ArrayList<>(counts.keySet());
		return list;
	}

	/**
	 * This is the map's live key view: removing from it removes counts, and it reflects later
	 * counting.
	 */
	public Set<T> getKeySet() {
		return counts.keySet();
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
	public double getTotalCount() {
		return totalCount;
	}

	/**
	 * Returns the total number of elements counted.
	 * 
	 * @return the overall number of elements in the input data.
	 */
	public double N() {
		return totalCount;
	}

	/**
	 * returns the total number of types in the distribution
	 * 
	 * @return the number of distinct elements
	 */
	public int B() {
		// Counts distinct elements. The sort does not change the size.
		return getElementsRankedReverse().size();
	}

	/**
	 * Returns the list of elements of the frequency distribution ordered by their
	 * frequency (descending).
	 * 
	 * @return a rank-ordered list of the elements according to their frequency of
	 *         occurrence
	 */
	public List<T> getElementsRanked() {
		// Both ranked methods sort by descending count through DoubleTComparatorReversed.
		List<T> list = new ArrayList<>(counts.keySet());
		Collections.sort(list, new DoubleTComparatorReversed<T>(this));
		return list;
	}

	/**
	 * Returns the list of elements of the frequency distribution ordered by their
	 * frequency (descending).
	 * 
	 * @return a rank-ordered (descending) list of the elements according to their
	 *         frequency of occurrence
	 */
	public List<T> getElementsRankedReverse() {
		List<T> list = new ArrayList<>(counts.keySet());
		Collections.sort(list, new DoubleTComparatorReversed<T>(this));
		return list;
	}

}
