/*
 * Sorts part-of-speech tag strings into word classes by whole-string regular-expression matches,
 * so tags from several tag sets are accepted. Some checks build on others: common nouns are nouns
 * that are not proper names, and content words combine noun, Afrikaans, adjective, adverb and verb
 * patterns. A null tag throws NullPointerException.
 */
package utilities;

public class POS {


	public static boolean isCommonNounString(String PoS) {
		// Tags starting with n or N, like "num" or "NUM", pass the first pattern, so the second
		// removes them; "NN" gives true, while "NNP" and "prop" give false as proper names.
		if (PoS.matches("([Nn].*|prop)") && !PoS.matches("(num\\S*|NUM)")
				&& !POS.isProperNameString(PoS))
			return true;
		else
			return false;
	}


	public static boolean isNounString(String PoS) {
		if (PoS.matches("([Nn].*|prop)") && !PoS.matches("(num\\S*|NUM)"))
			return true;
		else
			return false;
	}


	public static boolean isNamedEntityPOSString(String PoS) {
		if (PoS.matches("NE"))
			return true;
		else
			return false;
	}



	public static boolean isProperNameString(String PoS) {
		if (PoS.matches("(NE|NNP|NAM|prop)"))
			return true;
		else
			return false;
	}

	public static boolean isVerbString(String PoS) {
		return PoS.matches("([VvM]\\S*)");

	}



	public static boolean isPronounString(String PoS) {
		return PoS.matches("((PRP|PRP|WP|PDS|PDAT|PIS|PIAT|PIDAT|PP|PW|PREL)\\S*)");

	}



	public static boolean isAnAdjectiveString(String PoS) {
		// Any tag starting with J passes, e.g. "JJR"; because matches() spans the whole string, a
		// tag holding a space fails.
		return PoS.matches("(([J]|Aj|ADJ|adj|AN)\\S*)");


	}



	/**
	 * Single-letter tags "A" and "S" count only through the exact adverb pattern; "AB" matches
	 * none of these patterns.
	 */
	public static boolean isContentWordString(String PoS) {
		if (isNounString(PoS) ||
				isAfrikaansContentWordString(PoS) ||
				PoS.matches("(([J]|Aj|ADJ|adj|AN)\\S*)") ||
				PoS.matches("(ADV|adv|RB|PC|RG|Ad|A|S|AJ)") ||
				PoS.matches("([VvM]\\S*)"))
			return true;
		else
			return false;


	}

	public static boolean isAfrikaansContentWordString(String PoS) {
		if (isNounString(PoS)
				|| PoS.matches("(N\\S*)")
				|| PoS.matches("(ASA|ASP|AOP|AVA|AVP|AOA)")
				|| PoS.matches("(V\\S*)"))
			return true;
		else
			return false;

	}


	public static boolean isAComponentWordClassString(String PoS) {
		if (isNounString(PoS) || isAnAdjectiveString(PoS))
			return true;
		else
			return false;
	}



	

}
