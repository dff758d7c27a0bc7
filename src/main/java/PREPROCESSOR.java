/*
 * Reads a tab-separated corpus of word, PoS tag and lemma, derives for each token a MOP pattern
 * from lemma to word, and counts how often each MOP and lemma occur. Three maps tie the counts
 * together: MOP to PoS distribution, lemma to PoS distribution, and lemma to MOP distribution.
 * Once the whole corpus is read, it writes a MOP set and a lemma set next to the corpus file. With
 * the extended option it also writes a copy of the corpus with each token's MOP. Paths and flags
 * come from PARAMETERS, which must be loaded first.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utilities.FreqDist;
import utilities.IO;
import utilities.MOP;
import utilities.PARAMETERS;
import utilities.STRING;

/******************************************************************************
 * The preprocessor extracts the MOPs (n * <MOP, PoS frequency distribution>) 
 * and the Lemma set (m * <lemma, PoS frequency distribution, MOP frequency distribution>)
 * from a set of <form, PoS tag, lemma> triples, i.e., a good quality corpus (such as Tiger, Wacky, TüBa-D/Z, ...)
 *
 *****************************************************************************/
public class PREPROCESSOR 
{
		
		// Constructor
		public PREPROCESSOR(){}
		
		public static void RUN() throws Exception
		{
			FreqDist<MOP> mopFD = new FreqDist<MOP>();
			Map<MOP,FreqDist<String>> mop2PoSFD = new HashMap<MOP,FreqDist<String>>();
			
			FreqDist<String> lemmaFD = new FreqDist<String>();
			Map<String,FreqDist<String>> lemma2PoSFD = new HashMap<String,FreqDist<String>>();
			Map<String,FreqDist<MOP>> lemma2MOPFD = new HashMap<String,FreqDist<MOP>>();

			BufferedReader br = new BufferedReader(new FileReader(PARAMETERS.CORPUS));
			// bw stays null unless the extended option is on; every write to it checks the same
			// flag, and the variable is reused later for the set files.
			BufferedWriter bw=null; if(PARAMETERS.extendedCORPUS) bw = new BufferedWriter(new FileWriter(PARAMETERS.CORPUS+".wplm"));
			String s = null; 
			int lineCounter = 0;
			while ((s = br.readLine()) != null)
			{
				try
				{
					// A line with fewer than three fields throws an index exception, which the
					// catch below turns into a skipped line, reported only in verbose mode.
					String comps[] = s.split("\t");
					String word = comps[0].toLowerCase();
					String PoS = comps[1].toUpperCase();
					String lemma = comps[2].toLowerCase();
				
					// Tokens whose word contains "/" are dropped; continue also skips the line
					// counter, so such lines are left out of the progress count.
					if(word.contains("/")) continue;
					// These placeholder lemmas are replaced by the word itself, so the token still
					// contributes a lemma and a MOP.
					if(lemma.equals("<unknown>") || lemma.equals("@card@") || lemma.equals("@ord@")) lemma = word;
					// A lemma holding "|" or "/" is split into alternatives, each counted as its
					// own lemma with its own MOP, except when both lemma and word contain "|",
					// which keeps them whole. For example, lemma "a|b" with word "ab" is counted
					// twice, as "a" and as "b".
					if((lemma.contains("|") || lemma.contains("/")) && (!lemma.contains("|") || !word.contains("|")))
					{
						List<String> lemmas = Arrays.asList(lemma.split("[/|]"));
						for(String lx : lemmas)
						{
							MOP M = new MOP(STRING.editDistancePattern(lx, word));
							if(PARAMETERS.extendedCORPUS) bw.write(word + "\t" + PoS + "\t" + lx + "\t" + M.ID + "\n");
							
							mopFD.count(M);
							lemmaFD.count(lx);
							
							if(!mop2PoSFD.containsKey(M)) mop2PoSFD.put(M, new FreqDist<String>());
							mop2PoSFD.get(M).count(PoS);
							
							if(!lemma2PoSFD.containsKey(lx)) lemma2PoSFD.put(lx, new FreqDist<String>());
							lemma2PoSFD.get(lx).count(PoS);
							
							if(!lemma2MOPFD.containsKey(lx)) lemma2MOPFD.put(lx, new FreqDist<MOP>());
							lemma2MOPFD.get(lx).count(M);
						}
					}
					else 
					{
						MOP M = new MOP(STRING.editDistancePattern(lemma, word));
						
						if(PARAMETERS.extendedCORPUS) bw.write(word + "\t" + PoS + "\t" + lemma + "\t" + M.ID + "\n");
						
						mopFD.count(M);
						lemmaFD.count(lemma);
						
						if(!mop2PoSFD.containsKey(M)) mop2PoSFD.put(M, new FreqDist<String>());
						mop2PoSFD.get(M).count(PoS);
						
						if(!lemma2PoSFD.containsKey(lemma)) lemma2PoSFD.put(lemma, new FreqDist<String>());
						lemma2PoSFD.get(lemma).count(PoS);
						
						if(!lemma2MOPFD.containsKey(lemma)) lemma2MOPFD.put(lemma, new FreqDist<MOP>());
						lemma2MOPFD.get(lemma).count(M);
					}
				}
				catch(Exception e){ if(PARAMETERS.VERBOSE) IO.printInfo("ERROR IN LINE: " + s + "\n" + e.getMessage(), true, true); }
				// Lines that threw an exception are still counted here, so progress is reported
				// every 100000 lines.
				lineCounter++; 
				if(lineCounter%100000 == 0) IO.printInfo(lineCounter + " lines processed", true, PARAMETERS.VERBOSE);
			}
			br.close();
			if(PARAMETERS.extendedCORPUS){ bw.flush(); bw.close(); }
			if(PARAMETERS.VERBOSE) IO.printInfo("\tMOPs: " + mopFD.B() + "\tLEMMAS: " + lemmaFD.B(), true, true);

		IO.printInfo("Creating the MOP set", true, PARAMETERS.VERBOSE);
		bw = new BufferedWriter(new FileWriter(PARAMETERS.CORPUS+".MOPSET"));
		// MOP keys are grouped by MOP's equals and hashCode; each line holds the MOP ID, its total
		// count and its PoS distribution.
		for(MOP M : mopFD.getElementsRankedReverse())
		{
			String PoSFDString = mop2PoSFD.get(M).getFDAsString();
			bw.write(M.ID + "\t" + mopFD.getCount(M) + "\t" + PoSFDString + "\n");
		}
		bw.close();
		
		IO.printInfo("Creating the LEMMA set", true, PARAMETERS.VERBOSE);
		bw = new BufferedWriter(new FileWriter(PARAMETERS.CORPUS+".LEMMASET"));
		// Each lemma line holds the lemma, its frequency, its PoS distribution and its MOP
		// distribution, separated by tabs.
		for(String lemma : lemmaFD.getElementsRankedReverse())
		{
			int freq = lemmaFD.getCount(lemma);
			String PoSFDString = lemma2PoSFD.get(lemma).getFDAsString();
			String MOPFDString = lemma2MOPFD.get(lemma).getFDAsString();
			bw.write(lemma + "\t" + freq + "\t" + PoSFDString + "\t" + MOPFDString + "\n");
		}
		bw.close();
	}
}
