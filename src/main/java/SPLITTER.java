import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import joptsimple.OptionSet;

import utilities.CONSTITUENT;
import utilities.FreqDist;
import utilities.IO;
import utilities.LEMMA;
import utilities.LEMMAComparator;
import utilities.MATH;
import utilities.MOP;
import utilities.OptionsReader;
import utilities.PARAMETERS;
import utilities.POS;
import utilities.SPLITTREE;
import utilities.STRING;

public class SPLITTER {

	/*
	 *  Tab separated output line format for split decisions:
	 *  
	 *  k@position#>>>>>>   TYPE   SCORE   k   target   SPF   lemmas   bracketing
	 *  
	 *  with TYPE "=T" for the levels of a split tree and "=B" for binary decisions.
	 *  The last line of a tree repeats the target in all form columns.
	 */
	
	/*
	 * Splits a single term and prints its split tree
	 */
	public static void TERM(OptionSet options) throws Exception {
		String term = OptionsReader.getOptionArgument("TERM", options, null);
		String finalTerm;
		term = STRING.markCaseTransition(term);
		
		// Pre-lemmatize the term to get the correct form for further processing
		if (PARAMETERS.usePRELEMMATIZATION){
			List<LEMMA> lexemes = SPLITTER.NORMALIZATION(term.toLowerCase(),true,true);
			finalTerm = lexemes.size() > 0 ? lexemes.get(0).string : term;
			IO.printInfo("Using the lexeme '" + finalTerm + "' as final term.", false, PARAMETERS.VERBOSE);
		} else 
			finalTerm = term;
		

		// First: Check if the final lexeme is a valid term for splitting
		if(PARAMETERS.useContentWordValidation){
			Object[] validity = splitValidity(finalTerm);
			boolean valid = (boolean) validity[0];
			if(!valid){
				SPLITTREE nonSplitTree = createNonSplitTree(finalTerm);
				String treeOutput = treeOutput(term, nonSplitTree);
				IO.print(treeOutput);
			}
			// The explanation is logged for valid and invalid terms alike.
			IO.printInfo(validity[1].toString(), false, PARAMETERS.VERBOSE);
			if(!valid) return;
		}
		
		
		SPLITTREE ST = SPLITTER.XSPLIT(true, term.toLowerCase(), finalTerm.toLowerCase());
		// A kmax of 0 or less disables pruning. Otherwise leaves are pruned until at most kmax
		// remain.
		if (PARAMETERS.kmax > 0)
			while (ST.LN() > PARAMETERS.kmax)
				ST.pruneLeaves();

		String treeOutput = SPLITTER.treeOutput(term, ST);
		IO.print(treeOutput);
	}
	
	
	/*
	 * Splits each type of a text and writes the text split into forms and into lemmas
	 */
	public static void TEXT(OptionSet options) throws Exception{
		String textFN = OptionsReader.getOptionArgument("TEXT", options, null);

		/*
		 *  PHASE 1: READ THE TEXT AND STORE IT
		 */
		IO.printInfo("\tReading the text",true, PARAMETERS.VERBOSE);
		List<List<String>> tokenizedLines = new ArrayList<List<String>>();
		List<String> tokens = new ArrayList<String>();
		BufferedReader br = new BufferedReader(new FileReader(textFN));
		String line;
		while((line = br.readLine()) != null){
			// An empty line becomes a single empty token, so the line structure is preserved in
			// the output.
			List<String> toks = Arrays.asList(line.trim().split("\\s+"));
			tokens.addAll(toks);
			tokenizedLines.add(toks);
		}
		br.close();
		// We normalize the types for splitting only  
		Set<String> types = new HashSet<>();
		for(String token : tokens)
			types.add(token.toLowerCase());
		IO.printInfo("\t\t" + tokens.size() + " tokens\t" + types.size() + " types",true, PARAMETERS.VERBOSE);
		
		/*
		 *  PHASE 2: SPLIT ALL TYPES
		 */
		IO.printInfo("\nSplitting the text",true, PARAMETERS.VERBOSE);
		// Produce a mapping of tokens (== merely the types) into the split versions: first the form split, then the lemma split
		HashMap<String, String[]> type2Split = new HashMap<>(); 

		int typeCounter = 0;
		// Split all these types
		for(String type : types) {
			typeCounter++;
			String HEADLINE = "##############################   " + typeCounter +   "   ##############################\n";
			IO.printInfo(HEADLINE,false, PARAMETERS.VERBOSE);

			IO.printInfo("Processing the type: " + type, false, PARAMETERS.VERBOSE);

			// From here on type holds the marked form, which is also the key the split is stored
			// under.
			type = STRING.markCaseTransition(type);

			String finalTerm;
			// Pre-lemmatize the term to get the correct form for further processing
			if (PARAMETERS.usePRELEMMATIZATION){
				List<LEMMA> lexemes = SPLITTER.NORMALIZATION(type,true,true);
				finalTerm = lexemes.size() > 0 ? lexemes.get(0).string : type;
			} else
				finalTerm = type;
			
			boolean valid = true;
			if(PARAMETERS.useContentWordValidation){
				// First: Check if the final lexeme is a valid term for splitting
				Object[] validity = splitValidity(finalTerm);
				valid = (boolean) validity[0];
				IO.printInfo(validity[1].toString(), false, PARAMETERS.VERBOSE);
				// Invalid types get no map entry and are written unchanged by the fallback below.
				if(!valid)
					continue;
			}

			try{

				// Valid: Can be processed
				if(valid){
					// The recursion guard this relies on is cleared after each type.
					SPLITTREE SPT = SPLITTER.XSPLIT(true, type.toLowerCase(), finalTerm.toLowerCase());
					if (PARAMETERS.kmax > 0)
						while (SPT.LN() > PARAMETERS.kmax)
							SPT.pruneLeaves();

					// Type is kept as is
					if(SPT.LN() == 1){
						String[] split = new String[]{type, finalTerm};
						type2Split.put(type, split);
					// Type is split
					} else {
						String lemmas;
						String forms;
						if (PARAMETERS.LC){
							lemmas = SPT.toLemmaLinear();
							forms = SPT.toFormLinear();
						} else {
							lemmas = SPT.toLemmaLinearTC();
							forms = SPT.toFormLinearTC();
						}
						String[] split = new String[] {forms, lemmas};
						type2Split.put(type, split);
					}
				// Not valid: Keep as is
				} else {
					IO.printInfo("NOT valid for splitting",false, PARAMETERS.VERBOSE);
					String[] split = new String[]{type, finalTerm};
					type2Split.put(type, split);
				}
			// Exception Handling
			} catch (Exception e){
				// A type that fails gets no entry and is written unchanged.
				IO.printException(e,"at type: " +type,false);
			}
			// Reset constituents
			PARAMETERS.processedConstituents.clear();
		}
		
		IO.printInfo("\tWriting the output",true, PARAMETERS.VERBOSE);
		BufferedWriter bwForm = new BufferedWriter(new FileWriter(textFN + "." + PARAMETERS.OUTPUT + ".formSplit"));
		BufferedWriter bwLemma = new BufferedWriter(new FileWriter(textFN + "." + PARAMETERS.OUTPUT + ".lemmaSplit"));
		for(int i = 0; i < tokenizedLines.size(); i++){
			List<String> tokenizedLine = tokenizedLines.get(i);
			for(String token : tokenizedLine){
				// Splits are stored under the lower case types
				String type = token.toLowerCase();
				// Types without a stored split are written unchanged
				if(!type2Split.containsKey(type)){
					bwForm.write(type + " ");
					bwLemma.write(type + " ");
					continue;
				}
				String[] split = type2Split.get(type);
				String forms = split[0];
				String lemmas = split[1];
				bwForm.write(forms + " ");
				bwLemma.write(lemmas + " ");
			}
			// Every token is followed by a space. No newline follows the last line, so the line
			// count matches the input.
			if(i < tokenizedLines.size() - 1){
				bwForm.write("\n");
				bwLemma.write("\n");
			}
		}
		bwForm.close();
		bwLemma.close();
		IO.printInfo("\tText splitting finished.",true, PARAMETERS.VERBOSE);
	}
	
	
	/*
	 * Splits each line of a collection and writes the binary decisions and trees into a tab separated file and the trees alone into a second file
	 */
	public static void COLLECTION(OptionSet options) throws Exception{
		String collectionFN = OptionsReader.getOptionArgument("COLLECTION", options, null);
		
		BufferedReader br = new BufferedReader(new FileReader(collectionFN));
		String line;
		String outfile = collectionFN  + "." + PARAMETERS.OUTPUT + ".SPLITS.tsv";
		// Must be set before any splitting, because BINARYCONSTITUENTSPLIT writes its binary lines
		// to this writer.
		PARAMETERS.collectionBW = new BufferedWriter(new FileWriter(outfile));
		PARAMETERS.collectionTreeBW = new BufferedWriter(new FileWriter(outfile + ".trees"));
		int lineCounter = 0;
		while((line = br.readLine()) != null){
			String type = line.trim();
			lineCounter++;

			type = STRING.markCaseTransition(type);
			
			String finalTerm;
			// Pre-lemmatize the term to get the correct form for further processing
			if (PARAMETERS.usePRELEMMATIZATION){
				List<LEMMA> lexemes = SPLITTER.NORMALIZATION(type,true,true);
				finalTerm = lexemes.size() > 0 ? lexemes.get(0).string : type;
			} else 
				finalTerm = type;
			
			boolean CWValid = true;
			if (PARAMETERS.useContentWordValidation){
				Object[] validity = splitValidity(finalTerm);
				CWValid = (boolean) validity[0];
				IO.printInfo("Validity check for '" + finalTerm + "' ('" + type + "'): " + validity[1].toString(), false, PARAMETERS.VERBOSE);
			}

			// Single pass: validPass is set at the start of the loop body
			boolean validPass = false;
			// Runs once: validPass is true before any continue.
			while(!validPass){
				validPass = true;
				
				// The headline goes to the TSV only, not to the trees file.
				String HEADLINE = "##############################   " + lineCounter +   "   ##############################\n";
				IO.printInfo(HEADLINE,false, PARAMETERS.VERBOSE);
				PARAMETERS.collectionBW.write(HEADLINE);

				// Not valid: Print non-split tree
				if(!CWValid){
					SPLITTREE nonSplitTree = createNonSplitTree(finalTerm);
					String treeOutput = treeOutput(type, nonSplitTree);
					IO.printInfo(treeOutput, false, PARAMETERS.VERBOSE);
					PARAMETERS.collectionBW.write(treeOutput);
					PARAMETERS.collectionTreeBW.write(treeOutput);
					continue;
				}

				try{
					SPLITTREE SPT = SPLITTER.XSPLIT(true, type.toLowerCase(), finalTerm.toLowerCase());
					// treeOutput prunes SPT in place.
					String treeOutput = treeOutput(type, SPT);
					PARAMETERS.collectionBW.write(treeOutput);
					PARAMETERS.collectionTreeBW.write(treeOutput);
				} catch(Exception e){
					IO.printErr("\n\t exception for text processing at file line:\n\t\t" + line + "\n\n",false);
					IO.printException(e,"",false);
				} 
			}
			
			// Resets the recursion guard of XSPLIT, so constituents of this line do not block
			// splitting in later lines.
			PARAMETERS.processedConstituents.clear();
			
		}
		br.close();

		PARAMETERS.collectionBW.close();
		PARAMETERS.collectionTreeBW.close();
	}
	

	
	
	
	
	/**
	 *  NORMALIZATION = Phase 1
	 */
	public static List<LEMMA> NORMALIZATION(String constituentForm, boolean head, boolean lemmatizer) throws Exception{
		// '#' characters are removed so they reach neither the MOPs nor the frequency lookups.
		constituentForm = constituentForm.replaceAll("#", "");
		List<LEMMA> lemmas = new ArrayList<LEMMA>();
		// 1) Start with the two modifying/head MOP sets that
		// take as input an affix and return their inverse MOPs
		List<MOP> MOPs;
		if (head)
			MOPs = PARAMETERS.HEAD_MOPs;
		else
			MOPs = PARAMETERS.MODIFIER_MOPs;
		lemmas.addAll(SPLITTER.MOP_APPLICATION(MOPs, constituentForm, head, lemmatizer));
		
		// In lemmatizer mode only lemmas with a positive score survive, which removes those zeroed
		// by the MOP ID check.
		if (lemmatizer){
			List<LEMMA> validLemmas = new ArrayList<>();
			for(LEMMA lemma : lemmas)
				if (lemma.SCORE > 0)
					validLemmas.add(lemma);
			lemmas.clear();
			lemmas.addAll(validLemmas);
		}
		
		// Sort the lemma list
		Collections.sort(lemmas, new LEMMAComparator());
		
		// Debug hook: when the form matches, it prints the candidates and ends the whole program.
		if(PARAMETERS.DEBUGLEMMAS != null && PARAMETERS.DEBUGLEMMAS.equals(constituentForm)){
			IO.print(lemmas.size() + " lemmas found for " + PARAMETERS.DEBUGLEMMAS);
			for(LEMMA l : lemmas){
				IO.print(l.string + "\tfreq = " + l.frequency + "\tused MOP = " + l.usedMOP + "\tScore = " + l.SCORE);
			}
			System.exit(0);
		}
		
		// At most lemmaNumber lemmas are returned. The result is a subList view of the sorted list
		// and is cached by BINARYCONSTITUENTSPLIT.
		int maxLemmaNumber = Math.min(lemmas.size(), PARAMETERS.lemmaNumber);
		return lemmas.subList(0, maxLemmaNumber);
	}
	
	public static List<LEMMA> MOP_APPLICATION(List<MOP> MOPs, String constituentForm, boolean head, boolean lemmatizer)  throws Exception{
		List<LEMMA> LEMMAS = new ArrayList<LEMMA>();

		int mopDomainIndex = head ? PARAMETERS.Head_MOPDomain_index : PARAMETERS.Modifier_MOPDomain_index; 
		for(MOP M : MOPs) {
			MOP inverseMOP = M.inverseMOP;
			// First application step (ending: second substitution)
			String normalizedForm = inverseMOP.apply(constituentForm, false);
			// Termination condition if modifier MOP is not applicable
			if(normalizedForm == null)
				continue;
			// 2nd termination condition if new normalized form is too short
			int normalizedLength = normalizedForm.length();
			if (normalizedLength < PARAMETERS.minLemmaLength)
				continue;
			// Third termination condition if new normalized form not in training corpus lemmas
			int lemmaFrequency = PARAMETERS.LEMMAFREQs.getCount(normalizedForm);
			double CWP = PARAMETERS.LEMMA2CWPROB.containsKey(normalizedForm) ? PARAMETERS.LEMMA2CWPROB.get(normalizedForm) : 0.0;
			// Frequency is weighted by the content word probability and floored, e.g. 10 × 0.35 =
			// 3.5 → 3, and 2 × 0.4 = 0.8 → 0, which the next check discards.
			if (PARAMETERS.LEMMADomain_index == 1 && !lemmatizer)
				lemmaFrequency = (int) Math.floor(lemmaFrequency * CWP);
			if (PARAMETERS.LEMMADomain_index == 2 && !lemmatizer && PARAMETERS.stopWords.contains(normalizedForm))
				lemmaFrequency = 0;
			// Zero-frequency lemmas are dropped, except for the null MOP on a marked split point.
			// That lemma is kept with score 0 × MOP score = 0.
			if (lemmaFrequency == 0 && !(M.nullMOP && PARAMETERS.splitPointMarked))
				continue;

			// Create a lemma
			LEMMA lemma = new LEMMA(normalizedForm,null,lemmaFrequency);
			lemma.usedMOP = M;
			lemma.frequency = lemmaFrequency;
			// Score by frequency weighted with the MOP score
			lemma.SCORE = lemma.frequency * M.SCORE;

			
			// Case 2: Reduce result score by Head PoS
			if((mopDomainIndex == 2) & !lemmatizer){
				FreqDist<String> PoS_Distribution_of_MOP = PARAMETERS.MOP2PoSDistribution.get(M);
				FreqDist<String> PoS_Distribution_of_lemma = PARAMETERS.LEMMA2PoSDistribution.get(lemma.string);
				double cosineSim = 0.0;
				if (PoS_Distribution_of_MOP != null && PoS_Distribution_of_lemma != null)
					cosineSim = MATH.cosineSim(PoS_Distribution_of_MOP, PoS_Distribution_of_lemma);
				if (cosineSim > 0)
					cosineSim = 1;
				lemma.SCORE *= cosineSim;
			// Case 3: Full purify the result set by MOP set of HEAD
			} else if (mopDomainIndex == 3 || lemmatizer){
				String usedMOPID = lemma.usedMOP.ID;
				List<String> validMOPIDs = PARAMETERS.LEMMA2MOPIDDistribution.containsKey(lemma.string) ? PARAMETERS.LEMMA2MOPIDDistribution.get(lemma.string).getElementsRankedReverse() :  new ArrayList<String>();
				if(!validMOPIDs.contains(usedMOPID))
					lemma.SCORE = 0;
			}

			LEMMAS.add(lemma);
		}

		// Keep only the best of all lemmas de-duplicated by string
		HashMap<String, List<LEMMA>> string2Lemmas = new HashMap<>();
		// Several MOPs can yield the same string. Only the best per string is kept, and the result
		// comes out in hash order, so callers sort again.
		for(LEMMA l : LEMMAS){
			String s = l.string;
			if(!string2Lemmas.containsKey(s))
				string2Lemmas.put(s, new ArrayList<LEMMA>());
			string2Lemmas.get(s).add(l);
		}
		LEMMAS.clear();
		for(String s : string2Lemmas.keySet()){
			Collections.sort(string2Lemmas.get(s), new LEMMAComparator());
			LEMMAS.add(string2Lemmas.get(s).get(0));
		}
		return LEMMAS;
	}
	
	
	/*
	 * Check if the term is a content word of valid length; the named entity share is only reported
	 */
	public static Object[] splitValidity (String LEXEME) throws Exception{
		StringBuffer explanation = new StringBuffer("\tThe lexeme '" + LEXEME +"'\n");

		// Condition 1: It is a content word
		boolean isACW = PARAMETERS.LEMMA2CWPROB.containsKey(LEXEME) ? PARAMETERS.LEMMA2CWPROB.get(LEXEME) > .5 : true;
		if (isACW){
			explanation.append("\t\tIs a content word." + "\n");
			explanation.append("\t\t\tPOS-Distribution: " + PARAMETERS.LEMMA2PoSDistribution.get(LEXEME) + "\n");
		} else {
			explanation.append("\t\tIs NO content word." + "\n");
			explanation.append("\t\t\tPOS-Distribution: " + PARAMETERS.LEMMA2PoSDistribution.get(LEXEME) + "\n");
		}

		// Named entity share (reported only)
		FreqDist<String> POS_FD = PARAMETERS.LEMMA2PoSDistribution.get(LEXEME);
		double NEamount = 0;
		if (POS_FD != null){
			// Only the count of the first named entity PoS found is added, e.g. 6 of 10 → 0.6. The
			// share never affects validity.
			for (String PoS : POS_FD.getElements()){
				if (POS.isNamedEntityPOSString(PoS)){
					NEamount += POS_FD.getCount(PoS);
					break;
				}
			}
			NEamount /= POS_FD.getTotalCount();
		}

		boolean isANE = NEamount > .5;
		if (isANE){
			explanation.append("\t\tIs a Named Entity." + "\n");
			explanation.append("\t\t\tNE prob = " + NEamount + "\n");
		} else {
			explanation.append("\t\tIs NO Named Entity." + "\n");
			explanation.append("\t\t\tNE prob = " + NEamount + "\n");
		}
		
		// Condition 2: it has a length of at least 4 chars
		int lexemeLength = LEXEME.length();
		// Length of at least 4, so a three-character lexeme is invalid.
		boolean validLength = lexemeLength >= 4;
		if(validLength){
			explanation.append("\t\tHas a valid length." + "\n");
			explanation.append("\t\t\tLength = " + lexemeLength + "\n");
		} else{
			explanation.append("\t\tIs too short." + "\n");
			explanation.append("\t\t\tLength = " + lexemeLength + "\n");
		}
		
		boolean splitValidity = isACW && validLength;
		if (splitValidity)
			explanation.append("\t\tIs valid for splitting." + "\n");
		else
			explanation.append("\t\tIs NOT valid for splitting." + "\n");
		
		// Index 0 holds the Boolean decision, which callers cast; index 1 holds the explanation
		// text.
		Object[] output = new Object[] {splitValidity, explanation.toString()};
		return output;
	}
	
	
	/**
	 * Returns a tree with only a root node.
	 * The score is set to 0.0, the PoS distribution to an empty map
	 */
	protected static SPLITTREE createNonSplitTree(String term){
		CONSTITUENT root = new CONSTITUENT(term);
		SPLITTREE ST = new SPLITTREE(true, root, 0.0, new HashMap<String,Double>());
		return ST;
	}
	
	
	
	/**
	 *  Creates the output lines for all levels of a split tree, pruning its leaves level by level
	 */
	public static String treeOutput(String originalTarget, SPLITTREE SPT){
		// Consumes the tree: its leaves are pruned level by level until only the root is left.
		StringBuffer sb = new StringBuffer();
		int k = SPT.LN();
		int position = 1;
		Double SCORE = null;

		// One line per level, k being the leaf count. A tree with 3 leaves gives lines for k = 3
		// and for each smaller count above 1, then the final root line.
		while (k > 1){
			String SplitPointFormat = SPT.globalLinearSPF();
			List<String> lemmas = SPT.getLemmas();
			
			// If only the head is desired to be replaced by its LSF word
			if (PARAMETERS.useLSFword){
				// The split point format separates parts with '|', which must be escaped in the
				// regex. Its last segment replaces the head lemma.
				String[] cforms = SplitPointFormat.split("\\|");
				String SPFhead = cforms[cforms.length - 1];
				lemmas.set(lemmas.size()-1, SPFhead);
			}
			
			// TrueCasing if not avoided
			if(PARAMETERS.TC){
				for(int i = 0; i < lemmas.size(); i++){
					String lemma = lemmas.get(i);
					lemmas.set(i, STRING.trueCasing(lemma));
				}
			}
			String lemmaList = STRING.joinCollection(" ", lemmas);
			String bracketing = SPT.toLemmaBracketing();
			String outline = (k + "@" + position) + "#" + PARAMETERS.header + "\t" + PARAMETERS.treeIndicator + "\t" + SCORE + "\t" + k + "\t" + originalTarget + "\t" + SplitPointFormat + "\t" + lemmaList + "\t" + bracketing + "\n";
			sb.append(outline);
			SPT.pruneLeaves();
			k = SPT.LN();
		}
		// Final line for the root, even if it is non splittable
		String outline = (k + "@" + position) + "#" + PARAMETERS.header + "\t" + PARAMETERS.treeIndicator + "\t" + SCORE + "\t" + k + "\t" + originalTarget + "\t" + originalTarget + "\t" +  originalTarget + "\t" + originalTarget + "\n";
		sb.append(outline);
		return sb.toString();
	}
	
	
	/**
	 *  XSPLIT = Phase 2: Recursively split a constituent.
	 *  In each step the best ranked binary splitting is split further.
	 */
	public static SPLITTREE XSPLIT (boolean root, String originalForm, String Y) throws Exception{
		SPLITTING splitting = SPLITTER.BINARYCONSTITUENTSPLIT(Y);
		Double SCORE = splitting.SCORE;
		
		// A) Recursion end: the best splitting has only one part
		if(splitting.PARTS.size() == 1){
			CONSTITUENT singleConstituent = splitting.PARTS.get(0);


			singleConstituent.originalForm = originalForm;
			// PoS distribution by lemma, then by lower-case form, else empty.
			FreqDist<String> PoS_Distribution = PARAMETERS.LEMMA2PoSDistribution.containsKey(singleConstituent.lemma.string) ? PARAMETERS.LEMMA2PoSDistribution.get(singleConstituent.lemma.string) : PARAMETERS.LEMMA2PoSDistribution.containsKey(singleConstituent.formLC) ? PARAMETERS.LEMMA2PoSDistribution.get(singleConstituent.formLC) : new FreqDist<String>(); 

			SPLITTREE leafNodeTree = new SPLITTREE(root, singleConstituent, SCORE, PoS_Distribution);

			return leafNodeTree;
		}

		// B) Recursion end: Constituent Y was processed already
		if(PARAMETERS.processedConstituents.contains(Y)){
			CONSTITUENT singleConstituent = splitting.ROOT;
			singleConstituent.originalForm = originalForm;
			// Placeholder lemma with frequency -1000 when the root carries none.
			if(singleConstituent.lemma == null)
				singleConstituent.lemma = new LEMMA(singleConstituent.formLC,"",-1000);
			FreqDist<String> PoS_Distribution = PARAMETERS.LEMMA2PoSDistribution.containsKey(singleConstituent.lemma.string) ? PARAMETERS.LEMMA2PoSDistribution.get(singleConstituent.lemma.string) : PARAMETERS.LEMMA2PoSDistribution.containsKey(singleConstituent.formLC) ? PARAMETERS.LEMMA2PoSDistribution.get(singleConstituent.formLC) : new FreqDist<String>(); 

			SPLITTREE leafNodeTree = new SPLITTREE(root, singleConstituent, SCORE, PoS_Distribution);

			return leafNodeTree;
		}

		// Added before the recursive calls below, so a part that normalizes back to this string
		// ends in case B.
		PARAMETERS.processedConstituents.add(Y.toLowerCase());

		// C) Standard procedure: We have a new splittable constituent to analyze
		CONSTITUENT rootConstituent = splitting.ROOT;
		rootConstituent.originalForm = originalForm;
		
		// Handle situations with missing lemma objects
		if(rootConstituent.lemma == null){
			LEMMA lemma;
			if(!PARAMETERS.CON2LEMMA.containsKey(rootConstituent.form))
				lemma = new LEMMA(rootConstituent.form, null, 0);
			else{
				Collections.sort(PARAMETERS.CON2LEMMA.get(rootConstituent.form), new LEMMAComparator());
				lemma = PARAMETERS.CON2LEMMA.get(rootConstituent.form).get(0);
			}
			rootConstituent.lemma = lemma;
		}

		// Two parts are guaranteed here, since one-part splittings ended in case A.
		CONSTITUENT firstConstituent = splitting.PARTS.get(0);
		CONSTITUENT secondConstituent = splitting.PARTS.get(1);

		// Continue the recursion on the lemmas of both parts
		firstConstituent.originalForm = firstConstituent.formLC;
		secondConstituent.originalForm = secondConstituent.formLC;
		
		firstConstituent.form = firstConstituent.lemma.string;
		firstConstituent.formLC = firstConstituent.lemma.string;
		secondConstituent.form = secondConstituent.lemma.string;
		secondConstituent.formLC = secondConstituent.lemma.string;
		
		SPLITTREE firstSubtree = SPLITTER.XSPLIT (false, firstConstituent.originalForm, firstConstituent.form); 
		SPLITTREE secondSubtree = SPLITTER.XSPLIT (false, secondConstituent.originalForm, secondConstituent.form);

		FreqDist<String> PoS_Distribution = PARAMETERS.LEMMA2PoSDistribution.containsKey(rootConstituent.lemma.string) ? PARAMETERS.LEMMA2PoSDistribution.get(rootConstituent.lemma.string) : PARAMETERS.LEMMA2PoSDistribution.containsKey(rootConstituent.formLC) ? PARAMETERS.LEMMA2PoSDistribution.get(rootConstituent.formLC) : new FreqDist<String>(); 
		
		SPLITTREE binaryTree = new SPLITTREE(root, rootConstituent, SCORE, PoS_Distribution, firstSubtree,secondSubtree);
		return binaryTree;
	}
	
	/**
	 *  SPLITTING = Phase 3: finds the best ranked binary splitting for a given constituent  
	 */
	public static SPLITTING BINARYCONSTITUENTSPLIT(String X) throws Exception{
		// 1) Get all splittings of X in the format "X = A + B"
		List<SPLITTING> allSplittings = new ArrayList<SPLITTING>(SPLITTER.generateALLBinarySplittings(X));

		//2a) Collecting the heads
		Set<CONSTITUENT> HEADS = new HashSet<CONSTITUENT>();
		for(SPLITTING s : allSplittings){
			CONSTITUENT HEAD = s.PARTS.size() > 1 ?  s.PARTS.get(1) :  s.PARTS.get(0);
			HEADS.add(HEAD);
		}
		//2b) Collecting the modifiers
		Set<CONSTITUENT> MODIFIERS = new HashSet<CONSTITUENT>();		
		for(SPLITTING s : allSplittings){
			CONSTITUENT MODIFIER = s.PARTS.size() > 1 ?  s.PARTS.get(0) :  null;
			if (MODIFIER != null)
				MODIFIERS.add(MODIFIER);
		}
		//2c) Normalization of the collected heads with the head MOPs of the corresponding training corpus
		for(CONSTITUENT HEAD : HEADS){
			String headForm = HEAD.formLC;
			// Lemma lists are cached per form across all terms, so each form is normalized only
			// once.
			if(!PARAMETERS.headForm2Lemmas.containsKey(headForm)){
				List<LEMMA> lemmas = SPLITTER.NORMALIZATION(headForm, true, false);
				PARAMETERS.headForm2Lemmas.put(headForm, lemmas);
			}
		}
		//2d) Normalization of the collected modifiers with the modifier MOPs of the corresponding training corpus
		for(CONSTITUENT MODIFIER : MODIFIERS){
			String modifierForm = MODIFIER.formLC;
			if(!PARAMETERS.modifierForm2Lemmas.containsKey(modifierForm)){
				List<LEMMA> lemmas = SPLITTER.NORMALIZATION(modifierForm, false, false);
				PARAMETERS.modifierForm2Lemmas.put(modifierForm, lemmas);
			}
		}
		 
		// 3) Generate the combinations of all modifier and head lemmas
		List<SPLITTING> allLemmaCombinations = SPLITTER.createAllLemmaCombinations(allSplittings);
		
		// 4a) Heuristic Examination of HEADS via Cosine Equality of the PoS Distribution Vectors of the compound and the head    
		HashMap<SPLITTING,Double> hEQ_Scores =  SPLITTER.HEQ(allLemmaCombinations);
		// 4b) Heuristic Examination of MODIFIERS and HEADS via Geometric Mean of both parts  

		HashMap<SPLITTING,Double> MEAN_Scores = SPLITTER.GEOM(allLemmaCombinations);
		// 5) Score and rank all lemma combinations with the product of the 4a and 4b heuristic score results
		SPLITTER.scoreAndRankAllLemmaCombinations(allLemmaCombinations, MEAN_Scores, hEQ_Scores);

		// Special post hoc case for observed ties in BINARYCONSTITUENTSPLIT 
		if(PARAMETERS.splitPointMarked && allLemmaCombinations.size() > 1){
			double score1 = allLemmaCombinations.get(0).SCORE;
			double score2 = allLemmaCombinations.get(1).SCORE;
			if(score1 == score2){
				// Move the tied splitting with the shortest head to the top 
				int smallestHeadFormLength = X.length();
				int idxOfSmallestHead = 0;

				SPLITTING TOPh = allLemmaCombinations.get(0);
				for(int i = 0; i < allLemmaCombinations.size(); i++){
					SPLITTING S = allLemmaCombinations.get(i);
					if(S.SCORE == score1 && S.PARTS.get(1).form.length() < smallestHeadFormLength){
						idxOfSmallestHead = i;
						smallestHeadFormLength = S.PARTS.get(1).form.length();
					}
				}
				allLemmaCombinations.set(0, allLemmaCombinations.get(idxOfSmallestHead));
				allLemmaCombinations.set(idxOfSmallestHead, TOPh);
			}
		}
		
		// Print the first binary level as debug option
		String binOutput = SPLITTER.binaryOutput(allLemmaCombinations);
		// A writer is set only in COLLECTION mode. The binary decisions then go to the TSV instead
		// of the log.
		if(PARAMETERS.collectionBW != null){
			PARAMETERS.collectionBW.write(binOutput);
		} else {
			IO.printInfo(binOutput, false, PARAMETERS.printBinaryDecisions);
		}
		
		// No lemma combination found: fall back to the unsplit term
		if(allLemmaCombinations.size() == 0){
			SPLITTING nonSplit = new SPLITTING(X);
			for(SPLITTING S : allSplittings){
				if(S.PARTS.size() == 1){
					nonSplit = S;
					break;
				}
			}
			nonSplit.SCORE = 0.0;
			nonSplit.PARTS.get(0).lemma = new LEMMA(nonSplit.ROOT.formLC, null, 0);
			String nonSplitOutput = "1@1#" + PARAMETERS.header + "\t" + PARAMETERS.binaryIndicator + "\t0.0\t1\t" + nonSplit.ROOT.form + "\t" + nonSplit.ROOT.form + "\t" + nonSplit.ROOT.form + "\t" + null + "\n";
			if(PARAMETERS.collectionBW != null)
				PARAMETERS.collectionBW.write(nonSplitOutput);
			else 
				IO.printInfo(nonSplitOutput, false, PARAMETERS.printBinaryDecisions);
			return nonSplit;
		}

		// 6) Return the first splitting
		return allLemmaCombinations.get(0);
	}
	
	

	/**
	 *  generateALLBinarySplittings = Get all splittings of X in the format "X = A + B"
	 */
	public static Set<SPLITTING> generateALLBinarySplittings(String term){
		String A;
		String B;
		Set<SPLITTING> splittings = new HashSet<SPLITTING>();
		// Global flag, reset on every call and read later by BINARYCONSTITUENTSPLIT's tie rule and
		// by MOP_APPLICATION. Normalization of this term's parts must run after this call.
		PARAMETERS.splitPointMarked = false;

		// Split at marked split points, skipping the first and the last character
		for(int idx = 1; idx < term.length()-1;idx++) {
			Character C = term.charAt(idx);
			if(PARAMETERS.splitPointMarkers.contains(C)){
				A = term.substring(0, idx);
				B = term.substring(idx+1);
				SPLITTING S = new SPLITTING(term, A, B);
				splittings.add(S);
				PARAMETERS.splitPointMarked = true;
			}
		}
		
		// Immediate return if at least one possible split point was detected
		if (splittings.size()>0)
			return splittings;

		// Otherwise split at every position, with parts of at least two characters
		int minLength = 2;
		// Both parts keep at least two characters: a six-character term gives 2+4, 3+3 and 4+2.
		// Terms shorter than 4 get no split here.
		for(int idx = minLength; idx <= term.length() - minLength; idx++) {
			A = term.substring(0, idx);
			B = term.substring(idx, term.length());
			SPLITTING splitting = new SPLITTING(new CONSTITUENT(term));
			splitting.PARTS.add(new CONSTITUENT(A));
			splitting.PARTS.add(new CONSTITUENT(B));
			splittings.add(splitting);
		}
		
		// Unless splitting is forced, the unsplit term is a candidate too
		if (!PARAMETERS.FORCE || splittings.size() == 0){
			SPLITTING nonSplit = new SPLITTING(new CONSTITUENT(term));
			// The single part is the root object itself.
			nonSplit.PARTS.add(nonSplit.ROOT);
			splittings.add(nonSplit);
		}


		return splittings;
	}

	/**
	 *  createAllLemmaCombinations = Phase 4: Creates all possible lemma combinations for all splittings
	 */
	public static List<SPLITTING> createAllLemmaCombinations(List<SPLITTING> allSplittings){
		List<SPLITTING> splittingCombinations = new ArrayList<SPLITTING>();

		for(SPLITTING S : allSplittings){
			// Process Head (when the constituent is not split)
			if(S.PARTS.size() == 1){
				CONSTITUENT HEAD = S.PARTS.get(0);
				String headForm = HEAD.form;
				String headFormLC = HEAD.formLC;
				// Create a new SPLITTING object for each lemma and add it to the 1-element list
				for (LEMMA lemma : PARAMETERS.headForm2Lemmas.get(headFormLC)){
					SPLITTING newSPLITTING = new SPLITTING(headForm);
					newSPLITTING.PARTS.get(0).lemma = lemma;
					splittingCombinations.add(newSPLITTING);
				}
			// Process Head and Modifier in split constituents
			} else {
				CONSTITUENT ROOT = S.ROOT;
				String rootForm = ROOT.form;
				CONSTITUENT MODIFIER = S.PARTS.get(0);
				String modifierFormLC = MODIFIER.formLC;
				CONSTITUENT HEAD = S.PARTS.get(1);
				String headFormLC = HEAD.formLC;
				// Create a new SPLITTING object for each lemma pair and add it to the Modifier+Head-element list
				for (LEMMA lemModifier : PARAMETERS.modifierForm2Lemmas.get(modifierFormLC)){
					// The count is the product of both lists, e.g. 3 modifier × 2 head lemmas = 6.
					// An empty list for either part yields no combination.
					for (LEMMA lemHead : PARAMETERS.headForm2Lemmas.get(headFormLC)){
						SPLITTING newSPLITTING = new SPLITTING(rootForm, MODIFIER.form, HEAD.form);
						// The new parts contain now lemma information
						newSPLITTING.PARTS.get(0).lemma = lemModifier;
						newSPLITTING.PARTS.get(1).lemma = lemHead;
						splittingCombinations.add(newSPLITTING);
					}
				}
			}
		}
		return splittingCombinations;
	}
	

	/**
	 *  scoreAndRankAllLemmaCombinations = Phase 5: Score and rank all lemma combinations with the product of the two heuristic score results 
	 */
	public static void scoreAndRankAllLemmaCombinations(List<SPLITTING> allLemmaCombinations, HashMap<SPLITTING,Double> MEAN_Scores, HashMap<SPLITTING,Double> hEQ_Scores){
		for(SPLITTING S : allLemmaCombinations){
			// Both maps are built from this same list, so every splitting has an entry in each.
			S.SCORE = MEAN_Scores.get(S) * hEQ_Scores.get(S);
		}
		
		// Sort the entries with descending scores
		Collections.sort(allLemmaCombinations, new SPLITTINGComparator());
	}
	

	/**
	 * HEQ = Heuristic Examination of HEADs via Cosine Equality of the PoS Distribution Vectors of the compound and the head lemma  
	 */
	public static HashMap<SPLITTING,Double> HEQ(List<SPLITTING> allLemmaCombinations) throws Exception{
		HashMap<SPLITTING,Double> hEQ_Scores = new HashMap<SPLITTING,Double>();
		for(SPLITTING S : allLemmaCombinations) {
			String constituentForm = S.ROOT.formLC;
			Double SCORE;
			
			if (S.PARTS.size() == 1){
				String lemmaForm = S.PARTS.get(0).lemma.string;
				// Immediate overwrite if --noHEQ was used
				if (PARAMETERS.noHEQ)
					SCORE = 1.0;
				else
					// Calculate Cosine similarity between PoS distributions of the lemma and the complete compound
					SCORE = SPLITTER.headPoSEquality (constituentForm, lemmaForm);
			} else {
				CONSTITUENT B = S.PARTS.get(1);
				LEMMA lemB = B.lemma;
				String lemmaForm = lemB.string;
				// Immediate overwrite if --noHEQ was used
				if (PARAMETERS.noHEQ)
					SCORE = 1.0;
				else
					// Calculate Cosine similarity between PoS distributions of the head lemma and the complete compound
					SCORE = SPLITTER.headPoSEquality (constituentForm, lemmaForm);
			}
			hEQ_Scores.put(S, SCORE);
		}
		return hEQ_Scores;
	}
	
	
	/**
	 * headPoSEquality = Phase 6a: Heuristic Examination of HEADS via Cosine Equality of their PoS Distribution Vectors
	 */
	public static double headPoSEquality(String compound, String head) throws Exception{
		// An unknown compound gets the neutral factor 1.0, while an unknown head gets 0, which
		// zeroes the combined score.
		if (! PARAMETERS.LEMMA2PoSDistribution.containsKey(compound))
			return 1.0;
		FreqDist<String> compound_PoSDist = PARAMETERS.LEMMA2PoSDistribution.get(compound);
		// Head not seen in training
		if (! PARAMETERS.LEMMA2PoSDistribution.containsKey(head))
			return 0.0;
		FreqDist<String> head_PoSDist = PARAMETERS.LEMMA2PoSDistribution.get(head);
		// There is no shared PoS
		Set<String> commonPOS = new HashSet<String>(compound_PoSDist.getElements());
		commonPOS.retainAll(head_PoSDist.getElements());
		// Without a shared PoS the result is 0 without computing the cosine.
		if (commonPOS.size() == 0)
			return 0.0;
		return MATH.cosineSim(compound_PoSDist, head_PoSDist);
	}
	
	/**
	 * GEOM = Phase 6b: Heuristic Examination of MODIFIERS and HEADS via Geometric Mean of both parts
	 */
	protected static HashMap<SPLITTING,Double> GEOM (List<SPLITTING> allLemmaCombinations) throws Exception{
		HashMap<SPLITTING,Double> geoLen_Scores = new HashMap<SPLITTING,Double>();
		for(SPLITTING S : allLemmaCombinations){
			Double SCORE;
			
			// An unsplit candidate scores with its lemma's score directly.
			if (S.PARTS.size() == 1)
				SCORE = S.PARTS.get(0).lemma.SCORE;
			else {
				CONSTITUENT A = S.PARTS.get(0);
				CONSTITUENT B = S.PARTS.get(1);
				LEMMA lemA = A.lemma;
				LEMMA lemB = B.lemma;
				
				List<Double> lemmaScoreLens = new ArrayList<Double>();
				lemmaScoreLens.add(lemA.SCORE);
				lemmaScoreLens.add(lemB.SCORE);

				// Geometric mean of both part scores, e.g. 4 and 9 → 6. A zero on either part
				// gives 0.
				SCORE =  MATH.geometricMeanDouble(lemmaScoreLens);
			}
			geoLen_Scores.put(S, SCORE);
		}
		return geoLen_Scores;
	}
	


	
	/*
	 * Create output string for binary decision TSV file
	 */
	public static String binaryOutput(List<SPLITTING> rankedSPLITTINGCombinations){
		StringBuffer sb = new StringBuffer();
		// At most binaryOutputLimit ranked lines, with 1-based positions and k = number of parts.
		int lastPosition = Math.min(PARAMETERS.binaryOutputLimit, rankedSPLITTINGCombinations.size());
		
		for(int i = 0; i < lastPosition; i++ ){
			int position = i+1;
			SPLITTING s = rankedSPLITTINGCombinations.get(i);
			int k = s.PARTS.size();
			Double SCORE = s.SCORE;
			String target = s.ROOT.form;

			String SplitPointFormat;
			String lemmaList;
			if (k == 1){
				SplitPointFormat = s.PARTS.get(0).form;
				lemmaList = s.PARTS.get(0).lemma.string;
			} else {
				SplitPointFormat = s.PARTS.get(0).form + "|" + s.PARTS.get(1).form;
				lemmaList = s.PARTS.get(0).lemma.string + " " + s.PARTS.get(1).lemma.string;
			}

			String outline = (k + "@" + position) + "#" + PARAMETERS.header + "\t" + PARAMETERS.binaryIndicator + "\t" + SCORE + "\t" + k + "\t" + target + "\t" + SplitPointFormat + "\t" + lemmaList + "\t" + null + "\n";
			sb.append(outline);
		}
		return sb.toString();
	}
}
