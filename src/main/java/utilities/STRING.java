package utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class STRING {

	/**
	 * Levenshtein table: D[i][j] is the distance between the first i characters of A and the first
	 * j characters of B, with insert, delete and substitute costing 1 each.
	 */
	private static int[][] editDistanceTable(String A, String B) {
		int[][] D = new int[A.length() + 1][B.length() + 1];
		for (int i = 0; i <= A.length(); i++)
			for (int j = 0; j <= B.length(); j++)
				if (i == 0 || j == 0)
					D[i][j] = i + j;
				else
					D[i][j] = Math.min(Math.min(D[i - 1][j] + 1, D[i][j - 1] + 1),
							D[i - 1][j - 1] + (A.charAt(i - 1) == B.charAt(j - 1) ? 0 : 1));
		return D;
	}

	public static int editDistance(String A, String B) {
		return editDistanceTable(A, B)[A.length()][B.length()];
	}

	/**
	 * The MOP ID that turns A into B, e.g. "haus" to "häuser" gives "a/ä:$/er$". Each maximal run
	 * of unmatched positions of a minimal alignment becomes one replacement. The alignment is
	 * walked back from the end taking changes before matches, so that of tied alignments the one
	 * with its changes at the end wins. Equal strings give "_/_".
	 */
	public static String editDistancePattern(String A, String B) {
		int[][] D = editDistanceTable(A, B);
		List<String> replacements = new ArrayList<>();
		int i = A.length(), j = B.length();
		// End of the run of changes being walked through, or -1 outside of one
		int endA = -1, endB = -1;
		while (i > 0 || j > 0) {
			boolean match = i > 0 && j > 0 && A.charAt(i - 1) == B.charAt(j - 1) && D[i][j] == D[i - 1][j - 1];
			boolean insert = j > 0 && D[i][j] == D[i][j - 1] + 1;
			boolean delete = i > 0 && D[i][j] == D[i - 1][j] + 1;
			if (match && !insert && !delete) {
				if (endA >= 0)
					replacements.add(0, replacement(A, B, i, endA, j, endB));
				endA = -1;
				i--;
				j--;
				continue;
			}
			if (endA < 0) {
				endA = i;
				endB = j;
			}
			if (insert)
				j--;
			else if (delete)
				i--;
			else {
				i--;
				j--;
			}
		}
		if (endA >= 0)
			replacements.add(0, replacement(A, B, 0, endA, 0, endB));
		return replacements.isEmpty() ? "_/_" : joinCollection(":", replacements);
	}

	/**
	 * One replacement: "^" before both sides at the start, "$" after both at the end, and "_" for
	 * an empty side inside the word.
	 */
	private static String replacement(String A, String B, int startA, int endA, int startB, int endB) {
		String source = A.substring(startA, endA);
		String target = B.substring(startB, endB);
		if (startA == 0 && startB == 0)
			return "^" + source + "/^" + target;
		if (endA == A.length() && endB == B.length())
			return source + "$/" + target + "$";
		return (source.isEmpty() ? "_" : source) + "/" + (target.isEmpty() ? "_" : target);
	}

	/**
	 * Puts the split point marker '#' into each lowercase-uppercase transition: "HausBoot" gives
	 * "Haus#Boot".
	 */
	public static String markCaseTransition(String term) {
		return PARAMETERS.caseTransition.matcher(term)
				.replaceAll(m -> m.group().charAt(0) + "#" + m.group().charAt(1));
	}

	/**
	 * Capitalizes the lemma when its most frequent PoS is a noun.
	 */
	public static String trueCasing(String lemma) {
		FreqDist<String> PoS_Distribution = PARAMETERS.LEMMA2PoSDistribution.get(lemma);
		if (PoS_Distribution != null && PoS_Distribution.B() > 0
				&& POS.isNounString(PoS_Distribution.getElementsRankedReverse().get(0)))
			return capitalize(lemma);
		return lemma;
	}

	public static String capitalize(String s) {
		return s.isEmpty() ? s : s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	public static String joinCollection(String separator, Collection<String> strings) {
		return String.join(separator, strings);
	}

	public static String joinObjectCollection(String separator, Collection<?> objects) {
		List<String> strings = new ArrayList<>();
		for (Object o : objects)
			strings.add(o.toString());
		return joinCollection(separator, strings);
	}

	/**
	 * The number of non-overlapping occurrences of sub in s.
	 */
	public static int count(String sub, String s) {
		int count = 0;
		for (int idx = s.indexOf(sub); idx >= 0; idx = s.indexOf(sub, idx + sub.length()))
			count++;
		return count;
	}
}
