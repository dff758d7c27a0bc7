/*
 * Orders lemmas by SCORE, highest first, by negating Double.compareTo.
 */
package utilities;

import java.util.Comparator;

public class LEMMAComparator implements Comparator<LEMMA> {
	public int compare(LEMMA A, LEMMA B) {
		Double Ascore = A.SCORE;
		Double Bscore = B.SCORE;
		return -1 * Ascore.compareTo(Bscore);
	}
}
