/*
 * Holds program-wide settings and shared lookup tables as public static fields, so any class in
 * the package can read or change them without passing objects around. Flags and strings set modes,
 * constants fix markers and labels, and collections keyed by strings or MOP objects start empty
 * and are filled and read elsewhere. Nothing here fixes the order in which these fields are
 * written.
 */
package utilities;

import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class PARAMETERS
{

	public static boolean VERBOSE=false;

	public static String CORPUS = "";

	public static boolean extendedCORPUS = false;

	public static String INPUTmode = "";

	public static String OUTPUT = "";

	/**
	 * Starts as null, unlike the other String settings, which start empty, so readers must test
	 * for null before use.
	 */
	public static String DEBUGLEMMAS = null;

	public static final String DEFAULT = "DEFAULT";
	/**
	 * Filled by an anonymous HashSet subclass's instance initializer with ten single characters;
	 * the set stays mutable.
	 */
	public static Set<Character> splitPointMarkers = new HashSet<Character>(){{
		add('-');
		add('+');
		add('|');
		add(' ');
		add('#');
		add('_');
		add('.');
		add(':');
		add('&');
		add('/');
	}};
	
	public final static String header = ">>>>>>";

	public final static String treeIndicator = "=T";
	public final static String binaryIndicator = "=B";
	public static int binaryOutputLimit = 5;
	public static boolean printBinaryDecisions = false;
	public static final String modifierString = "modifier";
	public static final String headString = "head";
	/**
	 * Matches a lowercase ASCII letter directly followed by an uppercase one, e.g. "rB" in
	 * "tarBall"; find() locates it inside a word, while matches() succeeds only on a two-letter
	 * string.
	 */
	public static final Pattern caseTransition = Pattern.compile("[a-z][A-Z]");

	// stuffs for lemmatization

	public static int lemmaNumber = 3;
	public static final int minLemmaLength = 2;
	public static int kmax = 0;
	public static boolean noHEQ = false;
	public static boolean FORCE = false;
	public static boolean LC = false;
	public static boolean TC=true;

	public static boolean useLSFword = false;
	public static boolean usePRELEMMATIZATION = true;
	public static boolean useContentWordValidation = true;
	
	public static boolean splitPointMarked = false;
	

	public static Set<String> processedConstituents = new HashSet<>();
	// Files for output
	public static BufferedWriter collectionBW = null;
	public static BufferedWriter collectionTreeBW = null;


	public static String modifierMOPs;

	public static String headMOPs;

	public static List<MOP> MODIFIER_MOPs = new ArrayList<>();
	
	public static List<MOP> HEAD_MOPs = new ArrayList<>();

	public static HashMap<String, MOP> ID2MODIFIER_MOPs = new HashMap<>();
	
	public static HashMap<String, MOP> ID2HEAD_MOPs = new HashMap<>();

	/**
	 * Lookups rely on MOP's equals and hashCode, as HashMap keys always do.
	 */
	public static HashMap<MOP, FreqDist<String>> MOP2PoSDistribution = new HashMap<>();
	
	/**
	 * The list order gives "ALL" position 0 and "LEMMA" position 3; the two MOP domain index
	 * fields are not assigned here, so they start at 0, the position of the default "ALL".
	 */
	public static List<String> mopDomains = new ArrayList<String>() {{
		add("ALL");
		add("CW");
		add("POS");
		add("LEMMA");
	}};
	
	public static String Head_MOPDomain = "ALL";
	
	public static int Head_MOPDomain_index;
	
	public static String Modifier_MOPDomain = "ALL";
	
	public static int Modifier_MOPDomain_index;
	
	// Lemma Distribution Tracing LEMMA 2 POS
	public static HashMap<String,FreqDist<String>> LEMMA2PoSDistribution = new HashMap<String, FreqDist<String>>();
	
	public static HashMap<String, Double> LEMMA2CWPROB = new HashMap<String, Double>();

	public static FreqDist<String> LEMMAFREQs = new FreqDist<>();

	public static HashMap<String,FreqDist<String>> LEMMA2MOPIDDistribution = new HashMap<String, FreqDist<String>>();
	
	/**
	 * Here "CW", the default LEMMADomain, sits at position 1, while LEMMADomain_index is not
	 * assigned here and starts at 0.
	 */
	public static List<String> lemmaDomains = new ArrayList<String>() {{
		add("ALL");
		add("CW");
		add("STOP");
	}};
	
	public static String LEMMADomain = "CW";
	
	public static int LEMMADomain_index;

	public static Set<String> stopWords = new HashSet<String>();

	
	public static HashMap<String,List<LEMMA>> CON2LEMMA = new HashMap<String, List<LEMMA>>();

	public static HashMap<String,List<LEMMA>> modifierForm2Lemmas = new HashMap<String, List<LEMMA>>();

	public static HashMap<String,List<LEMMA>> headForm2Lemmas = new HashMap<String, List<LEMMA>>();


}
