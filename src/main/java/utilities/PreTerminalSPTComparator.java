/*
 * Orders SPLITTREE objects by ascending SCORE, boxing each to Double for comparison.
 */
package utilities;

import java.util.Comparator;

class PreTerminalSPTComparator implements Comparator<SPLITTREE>
{
	@Override
	public int compare(SPLITTREE A,
			SPLITTREE B)
	{
		Double Ascore=A.SCORE;
		Double Bscore=B.SCORE;
		return Ascore.compareTo(Bscore);
	}
}
