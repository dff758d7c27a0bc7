/*
 * Parses the command line with joptsimple and copies the chosen options into the static fields of
 * PARAMETERS, reading resource files on the way. parseOptions must run first. Its OptionSet is
 * then passed to the loader for the job being run, loadSplitterOptions or loadPreprocessorOptions,
 * which both read values through getOptionArgument. An absent option either falls back to a fixed
 * default or keeps the value PARAMETERS already holds, depending on the option.
 */
package utilities;

import java.io.File;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

/**
 * Reads the command line and puts the options into PARAMETERS.
 */
public class OptionsReader {

	public static OptionSet parseOptions(String[] args) {
		// No abbreviations: "--LEMMA" must not stand for LEMMASET, LEMMATIZE or LEMMADomain.
		OptionParser parser = new OptionParser(false);
		// Flags take no argument, HELP and COMPILE may carry one, and the rest need one. Parsing
		// an option not declared here makes joptsimple throw an OptionException.
		for (String flag : new String[] { "SPLIT", "RESOURCE", "MOP", "VERBOSE", "LC", "FORCE", "noHEQ", "noPRELEM",
				"noCWVALIDATION", "LSFword", "extended" })
			parser.accepts(flag);
		parser.accepts("HELP").withOptionalArg();
		parser.accepts("COMPILE").withOptionalArg();
		for (String option : new String[] { "TERM", "TEXT", "COLLECTION", "LEMMASET", "OUTPUT", "modifierMOPs",
				"headMOPs", "ModifierMOPDomain", "HeadMOPDomain", "LEMMADomain", "DEBUGLEMMAS", "stopList",
				"lemmaNumber", "kmax", "BD", "CORPUS", "A", "B", "APPLY", "INVERT", "LEMMATIZE" })
			parser.accepts(option).withRequiredArg();
		return parser.parse(args);
	}

	/**
	 * The option's argument, or defaultValue when it has none.
	 */
	public static String getOptionArgument(String name, OptionSet options, String defaultValue) {
		// hasArgument is false both for an absent option and for one given without an argument,
		// and both cases give defaultValue.
		return options.hasArgument(name) ? options.valueOf(name).toString() : defaultValue;
	}

	/**
	 * Puts the options of HELP's SPLITTING screen into PARAMETERS and loads the lemma set and the
	 * MOP sets.
	 */
	public static void loadSplitterOptions(OptionSet options) throws Exception {
		// Assigned on every call, so a run without --VERBOSE sets it back to false.
		PARAMETERS.VERBOSE = options.has("VERBOSE");
		if (options.has("LEMMASET"))
			IO.LEMMASET_READER(getOptionArgument("LEMMASET", options, null));
		// Modifier and head MOP sets are read separately, each from its own option or from
		// PARAMETERS.DEFAULT. The two reads differ only in the boolean passed to MOPSET_READER:
		// false for modifiers, true for heads.
		PARAMETERS.modifierMOPs = getOptionArgument("modifierMOPs", options, PARAMETERS.DEFAULT);
		PARAMETERS.MODIFIER_MOPs = IO.MOPSET_READER(PARAMETERS.modifierMOPs, false);
		PARAMETERS.headMOPs = getOptionArgument("headMOPs", options, PARAMETERS.DEFAULT);
		PARAMETERS.HEAD_MOPs = IO.MOPSET_READER(PARAMETERS.headMOPs, true);

		PARAMETERS.Modifier_MOPDomain = getOptionArgument("ModifierMOPDomain", options, "POS");
		PARAMETERS.Modifier_MOPDomain_index = PARAMETERS.mopDomains.indexOf(PARAMETERS.Modifier_MOPDomain);
		PARAMETERS.Head_MOPDomain = getOptionArgument("HeadMOPDomain", options, "LEMMA");
		PARAMETERS.Head_MOPDomain_index = PARAMETERS.mopDomains.indexOf(PARAMETERS.Head_MOPDomain);
		PARAMETERS.LEMMADomain = getOptionArgument("LEMMADomain", options, "CW");
		PARAMETERS.LEMMADomain_index = PARAMETERS.lemmaDomains.indexOf(PARAMETERS.LEMMADomain);

		// Without --LC, both LC and TC keep whatever values PARAMETERS already holds.
		if (options.has("LC")) {
			PARAMETERS.LC = true;
			PARAMETERS.TC = false;
		}
		// The no* flags switch a step off, so prelemmatization and content word validation run
		// unless asked not to.
		PARAMETERS.usePRELEMMATIZATION = !options.has("noPRELEM");
		PARAMETERS.useContentWordValidation = !options.has("noCWVALIDATION");
		PARAMETERS.useLSFword = options.has("LSFword");
		PARAMETERS.noHEQ = options.has("noHEQ");
		PARAMETERS.FORCE = options.has("FORCE");
		// The default is the current value turned into a string and parsed back, so an absent
		// option leaves kmax and lemmaNumber unchanged. A non-numeric argument throws
		// NumberFormatException.
		PARAMETERS.kmax = Integer.parseInt(getOptionArgument("kmax", options, "" + PARAMETERS.kmax));
		PARAMETERS.lemmaNumber = Integer.parseInt(getOptionArgument("lemmaNumber", options, "" + PARAMETERS.lemmaNumber));
		PARAMETERS.DEBUGLEMMAS = getOptionArgument("DEBUGLEMMAS", options, PARAMETERS.DEBUGLEMMAS);
		PARAMETERS.OUTPUT = getOptionArgument("OUTPUT", options, PARAMETERS.OUTPUT);
		// Trimmed lines of the file are added to the existing stop word set, so loading twice
		// accumulates them.
		if (options.has("stopList"))
			PARAMETERS.stopWords.addAll(IO.readFileLinewiseTrimmed(new File(getOptionArgument("stopList", options, null))));
		// Without --BD the limit keeps its value, since COLLECTION's .tsv uses it
		if (options.has("BD")) {
			// Only ever set to true here, so a run without --BD leaves printBinaryDecisions at its
			// current value.
			PARAMETERS.printBinaryDecisions = true;
			PARAMETERS.binaryOutputLimit = Integer.parseInt(getOptionArgument("BD", options, null));
		}
	}

	public static void loadPreprocessorOptions(OptionSet options) {
		// An absent --CORPUS keeps the corpus already set; extendedCORPUS and VERBOSE are reset to
		// false when their flags are missing.
		PARAMETERS.CORPUS = getOptionArgument("CORPUS", options, PARAMETERS.CORPUS);
		PARAMETERS.extendedCORPUS = options.has("extended");
		PARAMETERS.VERBOSE = options.has("VERBOSE");
	}
}
