/*
 * Checks the building blocks of the jobs in this JVM, calling STRING, MOP, MATH, SPLITTER and the
 * readers directly instead of running MAIN. Before any test, the preprocessor compiles the copied
 * test corpus, and the MOP set and lemma set are read back; this fills the static PARAMETERS maps
 * that later tests query. Because PARAMETERS is shared by all tests, a test that changes a setting
 * restores it in a finally block.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utilities.DoubleFreqDist;
import utilities.FreqDist;
import utilities.IO;
import utilities.MATH;
import utilities.MOP;
import utilities.PARAMETERS;
import utilities.STRING;

/**
 * The rules that the jobs rest on: MOPs, the resources and the splitting steps.
 */
public class RulesTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	static String corpus;
	static List<MOP> mops;

	@BeforeClass
	public static void compileResources() throws Exception {
		corpus = new File(folder.getRoot(), "c.tsv").getPath();
		Files.copy(new File("src/test/resources/corpus.tsv").toPath(), new File(corpus).toPath());
		// CORPUS must be set before PREPROCESSOR.RUN, which writes the .MOPSET and .LEMMASET next
		// to it.
		PARAMETERS.CORPUS = corpus;
		PREPROCESSOR.RUN();
		// The returned list is kept for mopSetAndLemmaSetReadBack, while the lemma set lands in
		// PARAMETERS.
		mops = IO.MOPSET_READER(corpus + ".MOPSET", true);
		IO.LEMMASET_READER(corpus + ".LEMMASET");
	}

	@Test
	public void editDistancePatternGivesTheMOPFromAToBAndItsInverseLeadsBack() {
		String[][] cases = { { "haus", "häuser", "a/ä:$/er$" }, { "haus", "hauses", "$/es$" }, { "arbeit", "arbeits", "$/s$" },
				{ "machen", "gemacht", "^/^ge:en$/t$" }, { "amt", "ämter", "^a/^ä:$/er$" }, { "haus", "haus", "_/_" } };
		// Each case checks three things: the pattern from A to B, that applying it to A gives B,
		// and that its inverse takes B back to A.
		for (String[] c : cases) {
			assertEquals(c[2], STRING.editDistancePattern(c[0], c[1]));
			assertEquals(c[1], new MOP(c[2]).apply(c[0], false));
			assertEquals(c[0], new MOP(c[2]).inverseMOP.apply(c[1], false));
		}
		// Substituting "|" by "s" inside the word gives a plain internal replacement with no
		// anchors.
		assertEquals("|/s", STRING.editDistancePattern("arbeit|amt", "arbeitsamt"));
		// Substituting a by ä and inserting e and r costs 3.
		assertEquals(3, STRING.editDistance("haus", "häuser"));
		// An internal source is replaced at its last occurrence, so the second "a" of bauhaus
		// changes.
		assertEquals("bauhäus", new MOP("a/ä").apply("bauhaus", false));
		assertEquals("haus", new MOP("").apply("haus", false));
	}

	@Test
	public void mopThatDoesNotFitGivesNull() {
		// Each MOP fails one step. machen lacks the prefix "ge", haus lacks the ending "er", and
		// hauser has no "ä". "_/e" has "_" as source with a target that is not "_".
		assertNull(new MOP("^ge/^").apply("machen", false));
		assertNull(new MOP("er$/$").apply("haus", false));
		assertNull(new MOP("ä/a:er$/$").apply("hauser", false));
		assertNull(new MOP("_/e:d$/$").apply("sind", false));
	}

	@Test
	public void preprocessorReplacesPlaceholderLemmasSplitsAlternativesAndDropsSlashWords() throws Exception {
		List<String> lemmaSet = Files.readAllLines(new File(corpus + ".LEMMASET").toPath(), StandardCharsets.UTF_8);
		// The corpus words with placeholder lemmas appear under their own names, e.g. "müller" and
		// "3". Applying "as$/em$" to "das" gives "dem", the corpus form.
		assertTrue(lemmaSet.contains("müller\t1\tNE#1\t_/_#1"));
		assertTrue(lemmaSet.contains("3\t1\tCARD#1\t_/_#1"));
		assertTrue(lemmaSet.contains("das\t1\tART#1\tas$/em$#1"));
		assertTrue(lemmaSet.contains("der\t2\tART#2\tr$/m$#1 _/_#1"));
		// A slash word "a/b" leaves neither itself nor "a" or "b" as a lemma.
		for (String line : lemmaSet)
			assertFalse(line, line.startsWith("a/b") || line.startsWith("a\t") || line.startsWith("b\t"));
	}

	@Test
	public void mopSetAndLemmaSetReadBack() throws Exception {
		// The list is sorted by SCORE, highest first, with the null MOP at the top.
		assertEquals("_/_", mops.get(0).ID);
		for (int i = 1; i < mops.size(); i++)
			assertTrue(mops.get(i - 1).SCORE >= mops.get(i).SCORE);
		MOP umlaut = mops.get(mops.indexOf(new MOP("a/ä:$/er$")));
		assertEquals(Math.log10(2) / 4, umlaut.SCORE, 1e-9);
		assertEquals(1, PARAMETERS.MOP2PoSDistribution.get(umlaut).getCount("NN"));
		// haus occurs five times in the corpus and was seen once in the umlaut form.
		assertEquals(5, PARAMETERS.LEMMAFREQs.getCount("haus"));
		assertEquals(1, PARAMETERS.LEMMA2MOPIDDistribution.get("haus").getCount(umlaut.ID));
		assertEquals(1.0, PARAMETERS.LEMMA2CWPROB.get("haus"), 1e-9);
		// obwohl has content word probability 0.0, which later makes it fail split validity.
		assertEquals(0.0, PARAMETERS.LEMMA2CWPROB.get("obwohl"), 1e-9);
	}

	static Set<String> splittings(String term) {
		// A set makes the comparison ignore order and duplicates.
		Set<String> forms = new HashSet<>();
		for (SPLITTING S : SPLITTER.generateALLBinarySplittings(term))
			forms.add(S.cForms());
		return forms;
	}

	@Test
	public void binarySplittingsFollowMarkersElseEveryPositionWithTheUnsplitTermUnlessForced() {
		// A marked case transition leaves only the split at the marker and sets splitPointMarked.
		assertEquals(new HashSet<>(Arrays.asList("haus boot")), splittings(STRING.markCaseTransition("HausBoot").toLowerCase()));
		assertTrue(PARAMETERS.splitPointMarked);
		// Without a marker, every position with at least two letters on each side is tried, and
		// the unsplit term is added. For haustür that is positions 2 to 5.
		assertEquals(new HashSet<>(Arrays.asList("ha ustür", "hau stür", "haus tür", "haust ür", "haustür")), splittings("haustür"));
		assertFalse(PARAMETERS.splitPointMarked);
		PARAMETERS.FORCE = true;
		try {
			// FORCE drops the unsplit term, but "tür" has no position with two letters on each
			// side, so it is kept.
			assertEquals(new HashSet<>(Arrays.asList("ha ustür", "hau stür", "haus tür", "haust ür")), splittings("haustür"));
			assertEquals(new HashSet<>(Arrays.asList("tür")), splittings("tür"));
		} finally {
			// PARAMETERS is shared by all tests, so FORCE is reset even when an assertion fails.
			PARAMETERS.FORCE = false;
		}
	}

	@Test
	public void splitValidityNeedsAContentWordOfFourLetters() throws Exception {
		// splitValidity returns an array: whether the term is valid, then the reasons as text.
		Object[] shortWord = SPLITTER.splitValidity("tür");
		assertFalse((boolean) shortWord[0]);
		assertTrue(shortWord[1].toString().contains("Is too short."));
		Object[] functionWord = SPLITTER.splitValidity("obwohl");
		assertFalse((boolean) functionWord[0]);
		assertTrue(functionWord[1].toString().contains("Is NO content word."));
		assertTrue((boolean) SPLITTER.splitValidity("haustür")[0]);
	}

	@Test
	public void scoresCombineByGeometricMeanAndCosine() {
		// The square root of 4 times 9 gives 6. A single zero makes the product and the mean 0.
		assertEquals(6.0, MATH.geometricMeanDouble(Arrays.asList(4.0, 9.0)), 1e-9);
		assertEquals(0.0, MATH.geometricMeanDouble(Arrays.asList(0.0, 9.0)), 1e-9);
		FreqDist<String> nouns = new FreqDist<>(Arrays.asList("NN", "NN", "NE"));
		assertEquals(1.0, MATH.cosineSim(nouns, new FreqDist<>(Arrays.asList("NN", "NN", "NE"))), 1e-9);
		// Distributions with no common element give a dot product of 0.
		assertEquals(0.0, MATH.cosineSim(nouns, new FreqDist<>(Arrays.asList("ART"))), 1e-9);
		DoubleFreqDist<String> halves = new DoubleFreqDist<>();
		halves.count("a", 0.5);
		halves.count("b", 0.5);
		// Each weight divided by the total of 1.0 gives probability 0.5.
		assertEquals(0.5, halves.getProbabilities().get("a"), 1e-9);
	}

	@Test
	public void aLeafWithoutALemmaFallsBackToItsForm() {
		// A leaf without a lemma uses its form. The linear output is lowercased, but the
		// bracketing keeps the form's case.
		assertEquals("haus", SPLITTER.createNonSplitTree("Haus").toLemmaLinear());
		assertEquals("Haus", SPLITTER.createNonSplitTree("Haus").toLemmaBracketing());
	}
}
