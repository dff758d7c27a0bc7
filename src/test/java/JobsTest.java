/*
 * Runs each job of the program end to end and checks what MAIN prints or writes into a temporary
 * folder. Before any test, the test corpus is copied there as c.tsv, and the resource job compiles
 * c.tsv.MOPSET, c.tsv.LEMMASET and c.tsv.wplm from it. The splitting and lemmatizing tests name
 * these files by relative paths, which works because every process starts in that folder. Tests
 * write their own small input files there under distinct names. run demands exit status 0, while
 * start gives raw access to the process for the interactive help test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a job of ../shared/JOBS.md, each running MAIN in a JVM of its own, on the resources
 * that --RESOURCE compiles from the test corpus.
 */
public class JobsTest {

	/**
	 * As a class rule the folder exists before compileResources runs and is deleted after the last
	 * test.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Set once in compileResources and used by start as the working directory, so every relative
	 * file name resolves inside the temporary folder.
	 */
	static File dir;
	/**
	 * Relative names of the files compiled in compileResources; split puts them after --SPLIT so
	 * each splitting test uses the corpus resources.
	 */
	static final String[] RESOURCES = { "--LEMMASET", "c.tsv.LEMMASET", "--headMOPs", "c.tsv.MOPSET", "--modifierMOPs", "c.tsv.MOPSET" };

	@BeforeClass
	public static void compileResources() throws Exception {
		dir = folder.getRoot();
		Files.copy(new File("src/test/resources/corpus.tsv").toPath(), new File(dir, "c.tsv").toPath());
		// run asserts exit status 0, so a failing resource compilation fails the whole class
		// before any test.
		run("--RESOURCE", "--CORPUS", "c.tsv", "--extended");
	}

	static Process start(String... args) throws Exception {
		// Starts the current JVM's java binary with the test classpath and MAIN as main class.
		// UTF-8 file encoding makes umlauts in the output match the UTF-8 decoding in run.
		List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"), "MAIN"));
		command.addAll(Arrays.asList(args));
		// Merging stderr into stdout lets expected error messages be compared like normal output.
		return new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
	}

	/** Runs MAIN and returns what it prints; it must end with status 0. */
	static String run(String... args) throws Exception {
		Process p = start(args);
		// Closing stdin first means a job that reads input sees end of stream instead of waiting
		// forever.
		p.getOutputStream().close();
		// All output is read before waitFor, so the child never blocks on a full pipe.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The printed output is the assertion message, so a nonzero exit shows what MAIN said.
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	/**
	 * Builds "--SPLIT", then RESOURCES, then the test's own arguments, e.g. split("--TERM",
	 * "Haustür").
	 */
	static String[] split(String... args) {
		List<String> all = new ArrayList<>(Arrays.asList("--SPLIT"));
		all.addAll(Arrays.asList(RESOURCES));
		all.addAll(Arrays.asList(args));
		return all.toArray(new String[0]);
	}

	static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	static void write(String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void resourceCompilesMOPSetLemmaSetAndExtendedCorpus() throws Exception {
		// A MOPSET line holds a MOP ID, its count and its PoS distribution. A LEMMASET line holds
		// a lemma, its frequency, its PoS distribution and its MOP distribution. A wplm line holds
		// word, PoS, lemma and the MOP from lemma to word.
		assertTrue(read("c.tsv.MOPSET").contains("a/ä:$/er$\t1\tNN#1\n"));
		assertTrue(read("c.tsv.LEMMASET").startsWith("haus\t5\tNN#5\t_/_#2 "));
		assertTrue(read("c.tsv.wplm").contains("häuser\tNN\thaus\ta/ä:$/er$\n"));
	}

	@Test
	public void splitTermPrintsTree() throws Exception {
		// Each tree line ends with the form, the split forms, the lemmas and the bracketing. The
		// split tree comes before the unsplit one, and a blank line ends the term's output.
		assertEquals("2@1#>>>>>>\t=T\tnull\t2\tHaustür\thaus|tür\tHaus Tür\t[ Haus Tür ]\n"
				+ "1@1#>>>>>>\t=T\tnull\t1\tHaustür\tHaustür\tHaustür\tHaustür\n\n", run(split("--TERM", "Haustür")));
		// At marked split points the top two tie; the tied splitting with the shorter head wins, not the lower one with "dd"
		write("t.MOPSET", "_/_\t10\tNN#10\n");
		// A single null MOP and a hand-made lemma set give the scores of the expected decision
		// line.
		write("t.LEMMASET", "aa\t4\tNN#4\t_/_#4\nbb-cc-dd\t1\tNN#1\t_/_#1\naa-bb\t2\tNN#2\t_/_#2\n"
				+ "cc-dd\t2\tNN#2\t_/_#2\naa-bb-cc\t1\tNN#1\t_/_#1\ndd\t1\tNN#1\t_/_#1\n");
		assertTrue(run("--SPLIT", "--LEMMASET", "t.LEMMASET", "--headMOPs", "t.MOPSET", "--modifierMOPs", "t.MOPSET", "--TERM", "aa-bb-cc-dd", "--BD", "1")
				.startsWith("2@1#>>>>>>\t=B\t2.0827853703164503\t2\taa-bb-cc-dd\taa-bb|cc-dd\t"));
	}

	@Test
	public void splitInvalidTermPrintsOnlyTheNonSplitTree() throws Exception {
		// obwohl fails split validity as a function word, so only its unsplit tree is printed.
		assertEquals("1@1#>>>>>>\t=T\tnull\t1\tobwohl\tobwohl\tobwohl\tobwohl\n\n", run(split("--TERM", "obwohl")));
	}

	@Test
	public void splitTextWritesFormAndLemmaSplits() throws Exception {
		write("t.txt", "Die Haustür ist groß\nobwohl Tageszeiten\n");
		// Output files are named from the input file, the --OUTPUT value and a suffix.
		run(split("--TEXT", "t.txt", "--OUTPUT", "x"));
		// Tokens are each followed by a space and lines joined by a newline with none at the end.
		// Split parts are joined with "|" in forms and in lemmas, as in "Tag|Zeit" for
		// "Tageszeiten".
		assertEquals("die Haus|Tür ist groß \nobwohl Tag|Zeit ", read("t.txt.x.formSplit"));
		// The lemma file differs only where a lemma differs from its form, as "ist" becomes
		// "sein".
		assertEquals("die Haus|Tür sein groß \nobwohl Tag|Zeit ", read("t.txt.x.lemmaSplit"));
	}

	@Test
	public void splitCollectionWritesDecisionsAndTrees() throws Exception {
		write("l.txt", "Tageszeiten\nTür\n");
		run(split("--COLLECTION", "l.txt", "--OUTPUT", "x"));
		String tsv = read("l.txt.x.SPLITS.tsv");
		// The .tsv holds the binary decision lines and a header block per term, numbered from 1.
		assertTrue(tsv.contains("\t=B\t0.7490633037325567\t2\ttageszeiten\ttages|zeiten\ttag zeit\tnull\n"));
		assertTrue(tsv.contains("##############################   2   ##############################\n"
				+ "1@1#>>>>>>\t=T\tnull\t1\tTür\tTür\tTür\tTür\n"));
		// The .trees file lists every term's trees one after another, with no blank line between
		// terms.
		assertEquals("2@1#>>>>>>\t=T\tnull\t2\tTageszeiten\ttages|zeiten\tTag Zeit\t[ Tag Zeit ]\n"
				+ "1@1#>>>>>>\t=T\tnull\t1\tTageszeiten\tTageszeiten\tTageszeiten\tTageszeiten\n"
				+ "1@1#>>>>>>\t=T\tnull\t1\tTür\tTür\tTür\tTür\n", read("l.txt.x.SPLITS.tsv.trees"));
	}

	@Test
	public void splittingOptionsChangeTheOutput() throws Exception {
		// --LC lowercases the lemmas in the tree line, and --BD 1 puts binary decision lines
		// first.
		String out = run(split("--TERM", "Hausboote", "--LC", "--BD", "1"));
		assertTrue(out.startsWith("2@1#>>>>>>\t=B\t"));
		assertFalse(out.contains("1@2#"));
		assertTrue(out.contains("\t=T\tnull\t2\tHausboote\thaus|boote\thaus boot\t[ haus boot ]\n"));
	}

	@Test
	public void defaultHeadNullMOPKeepsTheHeadLemmaScore() throws Exception {
		// Without --headMOPs the head MOP set is read from PARAMETERS.DEFAULT.
		assertTrue(run("--SPLIT", "--LEMMASET", "c.tsv.LEMMASET", "--modifierMOPs", "c.tsv.MOPSET", "--TERM", "Tageszeit", "--BD", "3")
				.contains("1@1#>>>>>>\t=B\t3.0\t1\tzeit\tzeit\tzeit\tnull\n"));
	}

	@Test
	public void lemmaDomainSTOPDropsLemmasOnTheStopList() throws Exception {
		write("s.txt", "haus\n");
		// With the STOP domain and "haus" on the stop list, no splitting of Haustür survives, so
		// only the unsplit tree is printed.
		assertEquals("1@1#>>>>>>\t=T\tnull\t1\tHaustür\tHaustür\tHaustür\tHaustür\n\n",
				run(split("--TERM", "Haustür", "--LEMMADomain", "STOP", "--stopList", "s.txt")));
	}

	@Test
	public void treeOutputPrunedToKmaxWithTheHeadAsLSFword() throws Exception {
		// With --kmax 2 the tree keeps two parts, and --LSFword leaves the head's form "türen" in
		// the lemma column while the bracketing still shows Tür.
		assertEquals("2@1#>>>>>>\t=T\tnull\t2\tHausboottüren\thausboot|türen\tHausboot türen\t[ Hausboot Tür ]\n"
				+ "1@1#>>>>>>\t=T\tnull\t1\tHausboottüren\tHausboottüren\tHausboottüren\tHausboottüren\n\n",
				run(split("--TERM", "Hausboottüren", "--kmax", "2", "--LSFword")));
		// Without those options the same term splits into three parts under a nested bracketing.
		assertTrue(run(split("--TERM", "Hausboottüren")).startsWith("3@1#>>>>>>\t=T\tnull\t3\tHausboottüren\thaus|boot|türen\tHaus Boot Tür\t[ [ Haus Boot ] Tür ]\n"));
	}

	@Test
	public void headMOPDomainLEMMAZeroesAHeadByAMOPItsLemmaNeverTook() throws Exception {
		// The default HeadMOPDomain is LEMMA, which gives this head a score of 0.0, while ALL
		// gives it a positive score.
		assertTrue(run(split("--TERM", "Haustüre", "--BD", "1")).startsWith("2@1#>>>>>>\t=B\t0.0\t2\thaustüre\thaus|türe\thaus tür\tnull\n"));
		assertTrue(run(split("--TERM", "Haustüre", "--BD", "1", "--HeadMOPDomain", "ALL")).startsWith("2@1#>>>>>>\t=B\t2.49"));
	}

	@Test
	public void compileMOPFromTwoTerms() throws Exception {
		// "haus" to "häuser" gives an internal replacement a/ä and an appended ending $/er$.
		assertEquals("MOP for transforming 'haus' to 'häuser': a/ä:$/er$\n", run("--MOP", "--COMPILE", "--A", "haus", "--B", "häuser"));
	}

	@Test
	public void compileMOPsForPairsFile() throws Exception {
		write("pairs.txt", "haus\thäuser\nmachen\tgemacht\n");
		run("--MOP", "--COMPILE", "pairs.txt");
		// The pairs file gives a .MOPs file with each pair plus its MOP. For machen to gemacht,
		// "^/^ge" adds a prefix and "en$/t$" swaps the ending.
		assertEquals("haus\thäuser\ta/ä:$/er$\nmachen\tgemacht\t^/^ge:en$/t$\n", read("pairs.txt.MOPs"));
	}

	@Test
	public void applyMOP() throws Exception {
		// --VERBOSE also prints the replacement steps of MOP.apply, so only the last line is
		// checked exactly.
		assertTrue(run("--MOP", "--APPLY", "a/ä:$/er$", "--TERM", "haus", "--VERBOSE")
				.endsWith("Result for applying the MOP 'a/ä:$/er$' to 'haus': häuser\n"));
	}

	@Test
	public void invertMOP() throws Exception {
		// The inverse swaps the two sides of each replacement: a/ä becomes ä/a and $/er$ becomes
		// er$/$.
		assertEquals("Result for inverting the MOP 'a/ä:$/er$': ä/a:er$/$\n", run("--MOP", "--INVERT", "a/ä:$/er$"));
	}

	@Test
	public void lemmatizeTerm() throws Exception {
		String out = run("--MOP", "--LEMMATIZE", "c.tsv.MOPSET", "--LEMMASET", "c.tsv.LEMMASET", "--TERM", "häuser");
		// The result line holds the rank, the lemma, a PoS of null, a score that starts with 0.37,
		// and the MOP used.
		assertTrue(out.matches("1\\.\thaus\tnull\t0\\.37\\d*\tUsed MOP: a/ä:\\$/er\\$\n"));
		// A MOP set line without its PoS distribution is reported and skipped
		write("two.MOPSET", read("c.tsv.MOPSET") + "e$/$\t2\n");
		out = run("--MOP", "--LEMMATIZE", "two.MOPSET", "--LEMMASET", "c.tsv.LEMMASET", "--TERM", "häuser");
		// The faulty line is reported as "ERROR:" followed by the line, and lemmatizing still
		// gives the same single result.
		assertTrue(out, out.matches("ERROR: e\\$/\\$\t2\n1\\.\thaus\tnull\t0\\.37\\d*\tUsed MOP: a/ä:\\$/er\\$\n"));
	}

	@Test
	public void lemmatizeText() throws Exception {
		write("t2.txt", "die häuser sind groß\ntagen\n");
		run("--MOP", "--LEMMATIZE", "c.tsv.MOPSET", "--LEMMASET", "c.tsv.LEMMASET", "--TEXT", "t2.txt");
		// Each token becomes form/lemma; a form without a lemma gets "<unknown>".
		assertEquals("die/die häuser/haus sind/<unknown> groß/groß\ntagen/tag\n", read("t2.txt.lemmatized"));
	}

	@Test
	public void lemmatizeCollection() throws Exception {
		write("l2.txt", "ämter\nxyz\n");
		run("--MOP", "--LEMMATIZE", "c.tsv.MOPSET", "--LEMMASET", "c.tsv.LEMMASET", "--COLLECTION", "l2.txt");
		// A collection term with no lemma keeps an empty second column.
		assertEquals("ämter\tamt\nxyz\t\n", read("l2.txt.lemmatized"));
	}

	@Test
	public void interactiveHelpWalksTheMenu() throws Exception {
		Process p = start("--HELP");
		InputStream in = p.getInputStream();
		OutputStream keys = p.getOutputStream();
		String[] titles = { "SPLITTER - HELP", "COMPOUND SPLITTING", "***** MOP *****", "RESOURCE COMPILATION", "SPLITTER - HELP" };
		String[] letters = { "s", "O", "R", "M", "X" };
		// IO.readInput reads one line per screen, so the next letter goes only after the screen
		for (int i = 0; i < letters.length; i++) {
			StringBuilder screen = new StringBuilder();
			while (!screen.toString().contains("EXIT <X>")) {
				int c = in.read();
				// A negative read means MAIN closed its output before the screen's prompt
				// appeared.
				assertTrue(screen.toString(), c >= 0);
				screen.append((char) c);
			}
			assertTrue(screen.toString(), screen.toString().contains(titles[i]));
			keys.write((letters[i] + "\n").getBytes(StandardCharsets.UTF_8));
			keys.flush();
		}
		// The remaining output is drained before waitFor, so the process cannot block on a full
		// pipe before it exits.
		keys.close();
		in.readAllBytes();
		assertEquals(0, p.waitFor());
	}

	@Test
	public void helpTopicPrintsOneScreen() throws Exception {
		String out = run("--HELP", "RESOURCE");
		// A topic argument prints only that screen, without the main help menu.
		assertTrue(out.startsWith("***** RESOURCE COMPILATION *****"));
		assertFalse(out.contains("MOP COMPOUND SPLITTER - HELP"));
	}

	@Test
	public void noModeAsksWhatToDo() throws Exception {
		// A run with no job flag only asks what to do and still exits with status 0.
		assertEquals("What to do?\n", run("--VERBOSE"));
	}

	@Test
	public void mopWithoutSubModeAsks() throws Exception {
		assertEquals("What to do with MOPs?\n", run("--MOP"));
	}

	@Test
	public void compileRejectsFileTogetherWithTerms() throws Exception {
		write("p.txt", "a\tb\n");
		// A pairs file together with --A is refused with a message, not an exception.
		assertEquals("Either a collection file or two terms (A and B), not both!\n", run("--MOP", "--COMPILE", "p.txt", "--A", "a"));
	}

	@Test
	public void compileRejectsLineWithoutTwoFields() throws Exception {
		write("bad.txt", "a\tb\tc\n");
		// Each line of a pairs file must hold exactly two tab-separated fields, so three fields
		// are rejected.
		assertEquals("Invalid file format for line: a\tb\tc\n", run("--MOP", "--COMPILE", "bad.txt"));
	}

	@Test
	public void lemmatizeNeedsAnInput() throws Exception {
		assertTrue(run("--MOP", "--LEMMATIZE", "c.tsv.MOPSET", "--LEMMASET", "c.tsv.LEMMASET")
				.endsWith("Either TERM, TEXT or COLLECTION for lemmatization input!\n"));
	}

	@Test
	public void unknownHelpTopic() throws Exception {
		// SPLIT is a job flag but not a help topic.
		assertEquals("Unknown help argument: SPLIT\n", run("--HELP", "SPLIT"));
	}
}
