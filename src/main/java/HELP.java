/*
 * Shows text help screens for the tool's command-line modes, either as an interactive menu or as a
 * single screen that ends the program. The static field INPUT carries the user's choice: each
 * screen method prints its text and then, unless told to exit, stores the next line from
 * IO.readInput in INPUT. RUN loops, clearing the console and picking the next screen from INPUT,
 * so control passes from loop to screen and back until the user enters X. Called with true, a
 * screen prints once and then stops the JVM with status 0; MAIN uses this for direct help
 * requests.
 */
import utilities.IO;

/******************************************************************************
 * Online help screens
 *
 *****************************************************************************/
public class HELP 
{

	// Input, for traveling the menu structure
	public static String INPUT = "M";
 
	// Initialization
	public HELP(){}
   
	/**
	 * Runs the interactive menu; the first screen is chosen from the current value of the static
	 * INPUT, which starts as "M".
	 */
	public static void RUN() throws Exception
	{
		// The loop has no counter, so the X branch is the only way out; every screen called with
		// false returns after reading new input.
		while(true)
		{
			IO.clearScreen();
			// Uppercasing makes the keys case-insensitive, so typing "s" opens the splitting
			// screen just as "S" does.
			INPUT = INPUT.toUpperCase();
			// Any other input, such as "Q" or an empty line, falls through to the last branch and
			// shows the main screen again instead of an error.
			if(INPUT.equals("M")) MAINSCREEN(false);
			else if(INPUT.equals("S")) SPLITTINGSCREEN(false);
			else if(INPUT.equals("O")) MOPSCREEN(false);
			else if(INPUT.equals("R")) RESOURCESCREEN(false);
			else if(INPUT.equals("X")) return;
			else MAINSCREEN(false);
		}
	}

	/**
	 * Prints the list of help topics with their keys; with exit false it waits for a line and
	 * leaves it in INPUT for RUN to dispatch.
	 */
	public static void MAINSCREEN(boolean exit) throws Exception
	{
		IO.print("***** MOP COMPOUND SPLITTER - HELP *****\n\n\n");
		IO.print("***** HELP FOR SPLITTING <S> *****\n\n");  
		IO.print("***** HELP FOR MOP <O> *****\n\n");
		IO.print("***** HELP FOR RESOURCE COMPILATION <R> *****\n\n");
		IO.print("***** EXIT <X> *****\n\n\n\n");
		
		// System.exit ends the JVM here, so nothing after a call with true runs in the caller.
		if(exit) System.exit(0);
		else INPUT = IO.readInput();
	}
	
	/**
	 * Prints the option reference for the SPLIT mode, then either exits or reads the next menu
	 * key, like the other screens.
	 */
	public static void SPLITTINGSCREEN(boolean exit) throws Exception
	{
		IO.print("***** COMPOUND SPLITTING *****\n\n\n");
		
		IO.print("Description: The main method. The compound splitter creates a binary split tree structure of a given input (either a TERM, a COLLECTION of terms or a TEXT sequence of terms.\n");
		IO.print("Usage: java -jar MCS.jar --SPLIT --LEMMASET <lemma set file>\n");
		IO.print("input parameter:\t --TERM\tFor a single term input");
		IO.print("\t\t\t --TEXT\tFor a tokenized text (several whitespace-separated terms in a line)");
		IO.print("\t\t\t --COLLECTION\tFor a list of terms (one term per line)\n");
		IO.print("output parameters:\t --OUTPUT <output substring>\tUsed for file output in input parameter is TEXT or COLLECTION\n");
		IO.print("\t\t\t --LC\tFor a lower-cased splitting (default is true-cased)\n\n");
		
		IO.print("options:\n");
		IO.print("\t--modifierMOPs\t\tFor an MOP set which is used for the modifier (default: the NULL-MOP)");
		IO.print("\t--headMOPs\t\tFor an MOP set which is used for the head (default: the NULL-MOP)\n\n");
		
		IO.print("\t--ModifierMOPDomain\tRestriction of the MOP domain for the modifier (ALL, CW, POS or LEMMA; default: POS; see PhD thesis, 18.4.3.)");
		IO.print("\t--HeadMOPDomain\t\tRestriction of the MOP domain for the head (ALL, CW, POS or LEMMA; default: LEMMA; see PhD thesis, 18.4.4.)");
		IO.print("\t--LEMMADomain\t\tALL, CW, or STOP; default: CW (see PhD thesis, Constituent Content Word Restriction)\n");
		IO.print("\t--DEBUGLEMMAS\t\tFor debugging the normalizer; argument is the constituent form to be normalized.");
		IO.print("\t--stopList\t\tFor the lemma domain 'STOP'; refers to a stop word list (one term per line)\n");
		
		IO.print("\t--lemmaNumber\t\tThe maximum number of highest scored lemmas retrieved by MOP application\n");
		
		IO.print("\t--noPRELEM\t\tNo prior lemmatization of the target term (default: false; see PhD thesis, 18.4.1.)");
		IO.print("\t--noCWVALIDATION\t\tNo content word validation (for avoiding splits such as 'ob|wohl' (default: false; see PhD thesis, 18.4.2.)");
		IO.print("\t--LSFword\t\tOutput is LSFword, with a non-lemmatized head (default: false; see PhD thesis, 18.5.2.)");

		IO.print("\t--noHEQ\t\t\tNo Head EQuality - the PoS of the head does not have to be equal to the PoS of the target term (default: false; see PhD thesis, 18.3)");
		IO.print("\t--FORCE\t\t\tForce splitting (e.g., for a collection of true compounds) (default: false)\n");
		IO.print("\t--kmax\t\t\tRestrict splitting depth to <kmax> constituents (e.g., for avoiding oversplitting) (default: unlimited)\n");
		IO.print("\t--VERBOSE\t\tFor verbose output\n");
		IO.print("\t--BD <n>\t\tPrint a ranking of n binary splitting decisions (default: n=0)\n");

		// The footer offers M and X; any other key typed here also leads back to the main screen
		// through RUN's fallback.
		IO.print("***** MAIN MENU <M> *****\n\n\n\n");
		IO.print("***** EXIT <X> *****\n\n\n\n");
		if(exit) System.exit(0);
		else INPUT = IO.readInput();
	}
	
	/**
	 * Describes the sub-commands COMPILE, APPLY, INVERT and LEMMATIZE that MOPModus.run
	 * dispatches.
	 */
	public static void MOPSCREEN(boolean exit) throws Exception
	{
		IO.print("***** MOP *****\n\n\n");
		IO.print("Description: This mode allows to discover the potential of MOPs by compiling, applying or inverting MOPs. Moreover, word MOPs can be used for lemmatization.");
		IO.print("Usage: java -jar MCS.jar --MOP\n");
		IO.print("--COMPILE\t\tFor compiling MOPs (either from terms A and B, or from a collection)");
		IO.print("\t\t\t--A\tSource term");
		IO.print("\t\t\t--B\tTarget term");
		IO.print("--APPLY\t\tFor applying a given MOP to a term.");
		IO.print("\t\t\t--TERM\tThe term the MOP (argument of APPLY) is applied to");
		IO.print("--INVERT\t\tFor inverting MOPs (i.e., swapping source and target substring replacements)");
		IO.print("--LEMMATIZE\t\tFor using word MOPs as a rule-based lemmatizer (either on a term, text or a collection).");
		IO.print("\t\t\t--LEMMASET\tThe lemma set used for lemmatization");
		IO.print("\t\t\t--TERM\tThe term to be lemmatized");
		IO.print("\t\t\t--TEXT\tThe text to be lemmatized");
		IO.print("\t\t\t--COLLECTION\tThe collection to be lemmatized");
		
		IO.print("options:\n");
		IO.print("\t--lemmaNumber\t\tThe maximum number of highest scored lemmas retrieved by MOP application\n");
		IO.print("\t--VERBOSE\t\tFor verbose output\n");

		IO.print("***** MAIN MENU <M> *****\n\n\n\n");
		IO.print("***** EXIT <X> *****\n\n\n\n");
		if(exit) System.exit(0);
		else INPUT = IO.readInput();
	}
	
	/**
	 * Describes the RESOURCE mode that PREPROCESSOR.RUN carries out after MAIN has loaded its
	 * options.
	 */
	public static void RESOURCESCREEN(boolean exit) throws Exception
	{
		IO.print("***** RESOURCE COMPILATION *****\n\n\n");
		IO.print("Description: The resource compiler scans a given corpus (including lowercasing and normalization), and creates a lemma set and an MOP set, which will be input for the compound splitter.\n");
		IO.print("Usage: java -jar MCS.jar --RESOURCE --CORPUS <corpus file>\n");
		// The three tab-separated fields match what PREPROCESSOR reads from each line: word, then
		// PoS tag, then lemma.
		IO.print("Corpus file format: word <tab> PoS <tab> lemma; one token per line\n");
		
		IO.print("optional: --VERBOSE\tFor verbose output\n");
		IO.print("optional: --extended\tFor an additional output of the input corpus with MOP information\n\n\n");

		IO.print("***** MAIN MENU <M> *****\n\n\n\n");
		IO.print("***** EXIT <X> *****\n\n\n\n");
		if(exit) System.exit(0);
		else INPUT = IO.readInput();
	}
}
