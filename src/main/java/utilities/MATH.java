package utilities;

import java.util.List;

public class MATH {

	public static double log10(double x) {
		return Math.log10(x);
	}

	/**
	 * Cosine of the two count vectors; 0 when either is empty.
	 */
	public static double cosineSim(FreqDist<String> A, FreqDist<String> B) {
		double dot = 0, normA = 0, normB = 0;
		for (String t : A.getElements()) {
			dot += (double) A.getCount(t) * B.getCount(t);
			normA += (double) A.getCount(t) * A.getCount(t);
		}
		for (String t : B.getElements())
			normB += (double) B.getCount(t) * B.getCount(t);
		if (normA == 0 || normB == 0)
			return 0.0;
		return dot / (Math.sqrt(normA) * Math.sqrt(normB));
	}

	/**
	 * The n-th root of the product, e.g. 4 and 9 give 6.
	 */
	public static double geometricMeanDouble(List<Double> values) {
		double product = 1.0;
		for (Double v : values)
			product *= v;
		return Math.pow(product, 1.0 / values.size());
	}
}
