package utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class can convert a compound and a list of lexemes to a SPF
 *
 */
public class SPFCompiler {



	/**
	 * This function takes a compound and a list of already segmented lexemes
	 * and returns a SPF which contains the information on how to the obtain
	 * the compound from the lexemes (minED + headsubtraction)
	 * 
	 * 
	 * @param compound the compound in question
	 * @param lexemes the segmented lexemes of a compound
	 * @param verbose verbose bool flag
	 * @return the SPF, or the lexemes joined by "|" if the compilation fails
	 */
	public static String linearSPFcompilation(String compound, List<String> lexemes, boolean verbose) {
		
		// Lexemes are matched from the last to the second, each peeled off the end of the
		// compound; the first lexeme is never matched and gets whatever stem remains.
		try {

			//put the compound to the 'compoundstem'
			String compoundStem = compound;

			//empty list to store/collect morphs
			List<String> forms = new ArrayList<String>();

			//minimum length of a candidate form
			int minLength = 2;
			
			if (verbose) {
				IO.print("linearSPFcompilationUsingMinED:");
				IO.print("Compound: " + compound);
				IO.print("lexemes: " + lexemes);
			}


			//--Process all lexemes
			// We do not care about the first lexeme (alway a modifier)
			for (int idx = lexemes.size() - 1; idx > 0; idx--) {
				//lower case the lexeme
				String currentLexeme = lexemes
						.get(idx)
						.toLowerCase();

				//the learned form
				String learnedForm = null;
				
				//get the length of the current stem
				int stemLength = compoundStem.length();

				//if the current stem does not end with the lexeme
				//use the 'minEditDistanceMatch'
				if (!compoundStem.endsWith(currentLexeme)) {

					//init double freq dist
					DoubleFreqDist<String> dfd = new DoubleFreqDist<String>();

					//candidate forms may be up to 3 characters longer than the lexeme
					int maxLength = currentLexeme.length() + 3;

					//learn all possible 'learnedform'
					for (int i = minLength; i <= maxLength && i <= stemLength; i++) {

						// morphed lexeme is from the back of the stem
						//(which is about to be consumed/decomposed)...
						String cFrom = compoundStem.substring(stemLength - i, stemLength);

						//get edit distance 
						int ED = STRING.editDistance(currentLexeme, cFrom);
						
						//the more similar the cFrom to currentLexeme
						//is, the smaller the ED gets, and so the higher the score.
						Double score = ((double) i) / ED;

						// A candidate of length i scores i/ED, e.g. i=5 with ED=1 gives 5.0, i=4
						// with ED=2 gives 2.0. ED is never 0, since a suffix equal to the lexeme
						// takes the head-subtraction branch.
						dfd.count(cFrom, score);
					}

					// No candidate is counted when the stem is shorter than minLength.
					learnedForm = dfd.getElementsRankedReverse().get(0);

					//show the ranked candidates
					if (verbose) {
						IO.print("Minimum edit distance match:\t" + learnedForm
								+ " for the lexeme "
								+ currentLexeme);

						for (String f : dfd.getElementsRankedReverse())
							IO.print("\t" + f + "\t" + dfd.getCount(f));
					}
					

				}
				//otherwise, it is a 'headsubtraction'
				else {
					// Reached only on an exact suffix match; the compound is not lowercased, so an
					// uppercase letter in that suffix sends the lexeme to the edit-distance
					// branch.
					learnedForm = currentLexeme;
					if (verbose)
						IO.print("Head subtraction match:\t" + learnedForm);

				}

				//use the learned form to reduce the current stem and
				//make the new stem consisting of the remaining of the stem
				
				//remove the learnedForm
				compoundStem = compoundStem.substring(0, compoundStem.length() - learnedForm.length());
				//add the learnedForm to the front of the 'forms' list
				forms.add(0, learnedForm);

				if (verbose) {
					IO.print("\tlearned form: " + learnedForm);
					IO.print("\tnew compound stem: " + compoundStem);
					IO.print("\t==>matched forms: " + forms);
				}

			}
			// The remainder becomes the first form and may be empty. E.g. "haustür" with ["Haus",
			// "Tür"] gives "haus|tür".
			forms.add(0, compoundStem);

			//create the final SPF string
			String SPF = STRING.joinCollection("|",forms).replace("-", "");

			return SPF;

		}

		//if the process failed for any reason
		catch (Exception e) {
			IO.printException(e, "FOR THE ANALYSIS:\t" + compound + "\t" + lexemes,false);

			//fall back to the simple lexemes of the compound
			String SPF = STRING.joinCollection("|",lexemes);
			// Unlike the normal result, this keeps hyphens and the lexemes' original case.
			return SPF;

		}
	}


	
	
	/**
	 * Walks the edit-distance replacements from the "|"-joined lexemes to the compound; a
	 * replacement crossing a "|" closes the current form and moves to the next lexeme. Lexemes
	 * must be non-empty, as get(0) is unguarded.
	 */
	public static String lexemes2SPF(List<String> lexemes, String compound, boolean verbose) {
		IO.print("**********************************************************************",verbose);

		String lexString = STRING.joinCollection("|", lexemes);
		List<String> forms = new ArrayList<>();
		List<String> replacements = Arrays.asList(STRING.editDistancePattern(
				lexString, compound).split(":"));

		IO.print("compound = " + compound, verbose);
		IO.print("lexString = " + lexString, verbose);
		IO.print("replacements " + replacements + "\n\n\n", verbose);

		// expand the replacements while iterating so that
		// elaborated and simple replacements can be treated in unified way
		int lexemeIndex = 0;
		String currentForm = lexemes.get(lexemeIndex);
		int repIndex = 0;
		int repLimit = replacements.size();
		// repLimit grows with every inserted replacement so the loop covers the expanded list.
		while (repIndex < repLimit) {
			String rep = replacements.get(repIndex);
			if (!rep.contains("|")) {
				IO.print("CHECK\t no pipe rep\t" + compound + "\t" + lexString
						+ "\t" + replacements + "\t" + currentForm + "\t" + rep,
						verbose);
				currentForm = new MOP(rep).apply(currentForm,false);

				IO.print("\t\t==>\t" + currentForm, verbose);
				repIndex++;
			} else {
				String rep2 = rep;

				if (STRING.count("|", rep2) > 1) {

					String rep3 = "_/_";
					// The greedy match collapses everything from the first to the last pipe, e.g.
					// "a|bc|d/x" becomes "a|d/x".
					String rep4 = rep2.replaceAll("\\|.+\\|", "|");

					IO.print("CHECK\tEXPANDING MOPS: " + rep2 + "\t-->\t"
							+ rep3 + "\t" + rep4, verbose);
					List<String> updatedReplacements = new ArrayList<>(
							replacements);
					updatedReplacements.set(repIndex, rep4);
					updatedReplacements.add(repIndex, rep3);
					replacements = updatedReplacements;
					repLimit++;

					lexemeIndex++;
				} else if (!rep2.contains("$") && !rep2.contains("^")) {
					
					if (rep2.contains("|/")) {
						
						// E.g. "|/s" becomes "$/s$" and "x|/_" becomes "x$/$".
						if (rep2.equals("|/_"))
							rep2 = "_/_";
						else if (rep2.startsWith("|/")) {
							rep2 = rep2.replace("|", "$") + "$";
						} else if (rep2.contains("|/_"))
							rep2 = rep2.replace("|", "$").replace("_", "$");
						else
							rep2 = rep2.replace("|", "$") + "$";

						IO.print("CHECK\tSimpler case\t" + compound + "\t"
								+ lexString + "\t" + replacements + "\t"
								+ currentForm + "\t" + rep2 + " (was " + rep
								+ ")", verbose);
						currentForm = new MOP(rep2).apply(currentForm,false);

						IO.print("\t\t==>\t" + currentForm, verbose);
						forms.add(currentForm);
						lexemeIndex++;
						// Fails with an index error when more boundary replacements occur than
						// lexemes follow.
						currentForm = lexemes.get(lexemeIndex);
						repIndex++;
					} else if (rep2.matches(".*\\|.+/.*")) {

						String rep3 = "";
						String rep4 = "";
						String vorPipeSource = rep2.substring(0,
								rep2.indexOf("|"));
						String nachPipeSource = rep2.substring(
								rep2.indexOf("|") + 1, rep2.indexOf("/"));
						String afterSlash = rep2.substring(rep2.indexOf("/") + 1);
						if (rep2.startsWith("|") && afterSlash.equals("_")) {
							// complicated rep
							rep3 = "|/_";
							rep4 = "^" + nachPipeSource + "/" + "^";
							//insert rep3 before rep2
							//then update rep2
						} else if (rep2.startsWith("|")
								&& !rep2.endsWith("_")) {

							rep3 = "|/" + afterSlash;
							rep4 = "^" + nachPipeSource + "/" + "^";

						} else if (rep2.endsWith("_")) {

							// E.g. "e|ge/_" splits into "e|/_", which closes the current form, and
							// "^ge/^", applied to the next lexeme.
							rep3 = vorPipeSource + "|/_";
							rep4 = "^" + nachPipeSource + "/" + "^";

						} else {

							rep3 = vorPipeSource + "|/" + afterSlash;
							rep4 = "^" + nachPipeSource + "/" + "^";

						}

						IO.print("CHECK\tEXPANDING MOPS: " + rep2 + "\t-->\t"
								+ rep3 + "\t" + rep4, verbose);
						List<String> updatedReplacements = new ArrayList<>(
								replacements);
						updatedReplacements.set(repIndex, rep4);
						// rep3 goes in front so it runs first; repIndex stays put.
						updatedReplacements.add(repIndex, rep3);
						replacements = updatedReplacements;
						repLimit++;

					}

					else {
						IO.printErr("unknown rep: " + rep2, true);
					}

				}

				else {
					// Boundary replacements that also carry "^" or "$" are reduced to "_/_".
					rep2 = "_/_";
					IO.print("CHECK\thardest case\t" + compound + "\t"
							+ lexString + "\t" + replacements + "\t"
							+ currentForm + "\t" + rep2 + " (was " + rep + ")",
							verbose);
					currentForm = new MOP(rep2).apply(currentForm,false);
					IO.print("\t\t==>\t" + currentForm, verbose);
					forms.add(currentForm);
					lexemeIndex++;
					currentForm = lexemes.get(lexemeIndex);
					repIndex++;

				}
			}
		}

		forms.add(currentForm);
		String SPF = STRING.joinCollection("|",forms);
		IO.print("CHECKFINAL\t" + compound + "\t" + lexemes + "\t" + SPF,verbose);
		return SPF;

	}

	
}
