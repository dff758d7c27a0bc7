/*
 * Sorts REPLACEMENT objects by descending SCORE by negating Double's ascending comparison.
 */
package utilities;

import java.util.Comparator;

class REPLACEMENTComparator implements Comparator<REPLACEMENT>
{
	@Override
	public int compare(REPLACEMENT A,
			REPLACEMENT B)
	{
		Double Ascore=	A.SCORE;
		Double Bscore=B.SCORE;
		return -1 * Ascore.compareTo(Bscore);
	}
}
