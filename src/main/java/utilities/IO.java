/*
 * Static helpers for console messages, for reading and writing line-based text files (plain or
 * gzip), and two loaders that parse tab-separated resource files. MOPSET_READER returns a sorted
 * MOP list and also fills PARAMETERS.MOP2PoSDistribution. LEMMASET_READER returns nothing and
 * fills the lemma maps in PARAMETERS. Both loaders should therefore run before code that reads
 * those maps. The plain file readers use FileReader and so decode with the platform default
 * charset.
 */
package utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/********************************************************************
 *
 *
 *         IO - a collection of static basic Input/Output Methods
 *
 *
 *******************************************************************/

public class IO {

	public static void print(String message) {
		System.out.println(message);
	}

	public static void print(String message, boolean verbose) {
		if (verbose) {
			System.out.println(message);
		}
	}

	/**
	 * Always returns false; with exit true the JVM stops with status 0 after printing.
	 */
	public static boolean printErr(String message, Boolean exit) {
		System.err.println(message);
		if (exit == true) {
			System.exit(0);
		}
		return false;
	}

	public static void printInfo(String message, boolean showTime, boolean verbose) {
		if (!verbose) {
			return;
		}
		if (showTime) {
			System.out.println(message + "\t" + new Date());
		} else {
			System.out.println(message);
		}
	}

	/**
	 * Exit is passed only with the final separator line, so every detail and the stack trace print
	 * before a requested exit.
	 */
	public static void printException(Exception e, String location, boolean exit) {
		IO.printErr("Exception found in " + location + " @ " + new Date(), false);
		IO.printErr(String.valueOf(e), false);
		IO.printErr(String.valueOf(e.getMessage()), false);
		e.printStackTrace();
		IO.printErr(String.valueOf(e.getLocalizedMessage()), false);
		IO.printErr("************************************************************", exit);
	}

	public static List<String> readFileLinewise(File file) throws Exception {
		List<String> lines = new ArrayList<>();
		BufferedReader br = new BufferedReader(new FileReader(file));
		String s;
		while ((s = br.readLine()) != null)
			lines.add(s);
		br.close();
		return lines;
	}

	/**
	 * Unlike readFileLinewise, this trims each line.
	 */
	public static List<String> readGZFileLinewise(File gzFile) throws Exception {
		// open input stream
		List<String> lines = new ArrayList<>();
		FileInputStream fin = new FileInputStream(gzFile);
		GZIPInputStream gzis = new GZIPInputStream(fin);
		InputStreamReader xover = new InputStreamReader(gzis);
		BufferedReader is = new BufferedReader(xover);

		String line;
		while ((line = is.readLine()) != null) {
			lines.add(line.trim());
		}
		is.close();
		return lines;
	}

	/**
	 * Keeps lines whose zero-based index is from through to, both included. For example, from=2
	 * and to=4 keeps the third to fifth lines. Reading stops once the index passes to, and from
	 * greater than to gives an empty list.
	 */
	public static List<String> readFileLinewiseInRange(File file, int from, int to) throws Exception {
		List<String> lines = new ArrayList<>();
		BufferedReader br = new BufferedReader(new FileReader(file));
		String s;
		int counter = 0;
		while ((s = br.readLine()) != null && counter <= to) {
			if (counter >= from)
				lines.add(s);
			counter++;
		}
		br.close();
		return lines;
	}

	/**
	 * Returns a list with at most one element: the first line that starts with prefix. If no line
	 * matches, the list is empty.
	 */
	public static List<String> readOneLinefromFileWithPrefix(File file, String prefix) throws Exception {
		List<String> lines = new ArrayList<>();
		BufferedReader br = new BufferedReader(new FileReader(file));
		String s;
		while ((s = br.readLine()) != null)
			if (s.startsWith(prefix)) {
				lines.add(s);
				break;
			}
		br.close();
		return lines;
	}

	public static List<String> readFileLinewiseTrimmed(File file) throws Exception {
		List<String> lines = new ArrayList<>();
		BufferedReader br = new BufferedReader(new FileReader(file));
		String s;
		while ((s = br.readLine()) != null) {
			lines.add(s.trim());
		}
		br.close();
		return lines;
	}

	/**
	 * A missing file gives an empty list instead of an exception.
	 */
	public static List<String> readFileLinewiseTrimmedTolerant(File file) throws Exception {
		List<String> lines = new ArrayList<>();
		if (!file.exists())
			return lines;
		BufferedReader br = new BufferedReader(new FileReader(file));
		String s;
		while ((s = br.readLine()) != null) {
			lines.add(s.trim());
		}
		br.close();
		return lines;
	}

	// One reader for all calls, so the lines it buffers ahead are not lost.
	private static BufferedReader stdin;

	/**
	 * The reader is created on the first call; readLine returns null once standard input ends.
	 */
	public static String readInput() throws Exception {
		if (stdin == null)
			stdin = new BufferedReader(new InputStreamReader(System.in));
		return stdin.readLine();
	}

	/**
	 * Opens in append mode, so existing content is kept; each line gets "\n" whatever the
	 * platform.
	 */
	public static void writeFileLinewise(List<String> lines, File file) throws Exception {
		FileWriter fw = new FileWriter(file, true);
		BufferedWriter bw = new BufferedWriter(fw);
		for (String line : lines) {
			bw.write(line + "\n");
		}
		bw.close();
	}

	/**
	 * Same as writeFileLinewise but truncates the file first.
	 */
	public static void overwriteFileLinewise(List<String> lines, File file) throws Exception {
		FileWriter fw = new FileWriter(file, false);
		BufferedWriter bw = new BufferedWriter(fw);
		for (String line : lines) {
			bw.write(line + "\n");
		}
		bw.close();
	}

	public static void writeGZFileLinewise(List<String> lines, File gzFile) throws Exception {
		// open output stream
		FileOutputStream fout = new FileOutputStream(gzFile);
		GZIPOutputStream gzos = new GZIPOutputStream(fout);
		OutputStreamWriter xover = new OutputStreamWriter(gzos);
		BufferedWriter os = new BufferedWriter(xover);

		for (String line : lines) {
			os.write(line + "\n");
		}
		// Closing the outer writer flushes it and finishes the gzip stream; without this the file
		// is incomplete.
		os.close();
	}

	public static void clearScreen() {
		System.out.print("\033\143");
	}

	/**
	 * Parses lines of the form ID, frequency and a space-separated list of PoS#count pairs,
	 * separated by tabs. It returns the MOPs sorted with MOPComparator, and head only selects the
	 * label used in the log message.
	 */
	public static List<MOP> MOPSET_READER(String MOPSET_FN, boolean head) throws Exception {
		List<MOP> MOP_SET = new ArrayList<>();
		String purpose = head ? PARAMETERS.headString : PARAMETERS.modifierString;

		// "DEFAULT" is a sentinel: no file is read, and the single null-MOP "_/_" is returned.
		if (!MOPSET_FN.equals(PARAMETERS.DEFAULT)) {
			for (String line : IO.readFileLinewise(new File(MOPSET_FN))) {
				String[] comps = line.trim().split("\t");
				// Lines with fewer than three fields are reported and skipped; a non-numeric
				// frequency or a pair without "#" throws instead.
				if (comps.length < 3) {
					IO.print("ERROR: " + line);
					continue;
				}
				String ID = comps[0];
				int FREQ = Integer.parseInt(comps[1]);
				MOP M = new MOP(ID);
				M.frequency = FREQ;
				// Adding 1 before taking the log keeps a zero frequency finite.
				M.log10frequency = MATH.log10(M.frequency + 1.0d);
				// The +1 lets distance 0 give SCORE equal to log10frequency. For example,
				// log10frequency 2.0 with distance 1 gives 1.0.
				M.SCORE = M.log10frequency / (M.distance + 1);
				String PosDistributionString = comps[2];
				List<String> PoSFDs = Arrays.asList(PosDistributionString.split(" "));
				// If an equal MOP already has an entry, its PoS counts are added to that entry
				// rather than replacing it.
				if (!PARAMETERS.MOP2PoSDistribution.containsKey(M))
					PARAMETERS.MOP2PoSDistribution.put(M, new FreqDist<String>());
				for (String FreqPoSPair : PoSFDs) {
					String[] items = FreqPoSPair.split("#");
					String PoS = items[0];
					int PoSFreq = Integer.parseInt(items[1]);
					PARAMETERS.MOP2PoSDistribution.get(M).count(PoS, PoSFreq);
				}
				MOP_SET.add(M);
			}
			Collections.sort(MOP_SET, new MOPComparator());
			IO.printInfo("\t" + MOP_SET.size() + " MOPs read for " + purpose, true, PARAMETERS.VERBOSE);
		} else {
			// The null-MOP gets fixed values instead of ones derived from a frequency.
			MOP mop = new MOP("_/_");
			mop.frequency = 1;
			mop.log10frequency = 1.0;
			mop.SCORE = 1.0;
			MOP_SET.add(mop);
			IO.printInfo("\tNO (!!) MOPs read for " + purpose + ". Using the null-MOP as default.", true, PARAMETERS.VERBOSE);
		}
		return MOP_SET;
	}

	/**
	 * Each line must have exactly four tab fields: lemma, total frequency, PoS#count pairs and
	 * MOP-ID#count pairs. Other lines go to stderr and are skipped.
	 */
	public static void LEMMASET_READER(String LEMMASETFN) throws Exception {
		BufferedReader br = new BufferedReader(new FileReader(LEMMASETFN));
		String s;
		while ((s = br.readLine()) != null) {
			String[] comps = s.trim().split("\t");
			if (comps.length != 4) {
				IO.printErr("Error in line: " + s, false);
				continue;
			}
			String lemma = comps[0];
			int FREQ = Integer.parseInt(comps[1]);
			List<String> PoSFreqPairs = Arrays.asList(comps[2].split(" "));
			FreqDist<String> PosFD = new FreqDist<>();
			for (String PosFreqPair : PoSFreqPairs) {
				String[] items = PosFreqPair.split("#");
				String PoS = items[0];
				int freq = Integer.parseInt(items[1]);
				PosFD.count(PoS, freq);
			}
			// CWProb is the share of the lemma's frequency carried by tags that
			// POS.isContentWordString accepts. For example, FREQ 10 with accepted tags counting 6
			// and 3 gives 0.9. FREQ 0 yields Infinity or NaN.
			double CWProb = 0.0;
			for (String PoS : PosFD.getElements()) {
				if (POS.isContentWordString(PoS)) {
					double prob = (double) PosFD.getCount(PoS) / FREQ;
					CWProb += prob;
				}
			}
			List<String> MOPFreqPairs = Arrays.asList(comps[3].split(" "));
			FreqDist<String> MOPFD = new FreqDist<>();
			for (String MOPFreqPair : MOPFreqPairs) {
				String[] items = MOPFreqPair.split("#");
				String MID = items[0];
				int freq = Integer.parseInt(items[1]);
				MOPFD.count(MID, freq);
			}
			// A repeated lemma replaces its three map entries, but LEMMAFREQs.count adds, so its
			// frequency accumulates.
			PARAMETERS.LEMMA2PoSDistribution.put(lemma, PosFD);
			PARAMETERS.LEMMA2CWPROB.put(lemma, CWProb);
			PARAMETERS.LEMMAFREQs.count(lemma, FREQ);
			PARAMETERS.LEMMA2MOPIDDistribution.put(lemma, MOPFD);
		}
		br.close();
		// B() reports the number of distinct lemmas loaded so far.
		IO.printInfo("\tLEMMASET read (" + PARAMETERS.LEMMAFREQs.B() + ")", true, PARAMETERS.VERBOSE);
	}
}
