/*
 * Orders MOPs by SCORE, highest first, by negating Double.compare of their scores.
 */
package utilities;

import java.util.Comparator;

public class MOPComparator implements Comparator<MOP> {
	/**
	 * Highest SCORE first.
	 */
	public int compare(MOP A, MOP B) {
		return -1 * Double.compare(A.SCORE, B.SCORE);
	}
}
