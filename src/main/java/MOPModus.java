/*
 * Carries out the MOP mode: building a MOP from a pair of terms, applying a MOP to a term, showing
 * its inverse, or lemmatizing input with word MOPs. run sets the shared verbose flag and then
 * calls one handler, chosen by the first sub-command flag present. COMPILE, APPLY and INVERT work
 * only through STRING and MOP. LEMMATIZE first loads a lemma set and a MOP file into shared state,
 * then asks SPLITTER.NORMALIZATION for lemmas. File modes write next to their input, appending
 * ".MOPs" or ".lemmatized" to its name.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import joptsimple.OptionSet;

import utilities.IO;
import utilities.LEMMA;
import utilities.MOP;
import utilities.OptionsReader;
import utilities.PARAMETERS;
import utilities.STRING;

public class MOPModus {
	
	public static void run(OptionSet options) throws Exception
	{
		if(options.has("VERBOSE")) PARAMETERS.VERBOSE = true;
		// Only one sub-command runs; COMPILE is checked first, then APPLY, INVERT and LEMMATIZE.
		if(options.has("COMPILE")) COMPILE(options);
		else if(options.has("APPLY")) APPLY(options);
		else if(options.has("INVERT")) INVERT(options);
		else if(options.has("LEMMATIZE")) LEMMATIZE(options);
		else IO.printErr("What to do with MOPs?", true);
	}
	
	public static void COMPILE(OptionSet options) throws Exception
	{
		// A COMPILE argument names a file of pairs, while A and B give a single pair; the two
		// forms exclude each other.
		if(options.hasArgument("COMPILE") && (options.has("A") || options.has("B"))) IO.printErr("Either a collection file or two terms (A and B), not both!", true);
		else if(options.hasArgument("COMPILE"))
		{
			String inFN = OptionsReader.getOptionArgument("COMPILE", options, null);
			String outFN = inFN + ".MOPs";
			BufferedReader br = new BufferedReader(new FileReader(inFN));
			BufferedWriter bw = new BufferedWriter(new FileWriter(outFN));
			
			String s;
			while((s = br.readLine()) != null)
			{
				// After surrounding whitespace is trimmed, each line must hold exactly two
				// tab-separated fields, source then target.
				String[] comps = s.trim().split("\t");
				if(comps.length!=2) IO.printErr("Invalid file format for line: " + s, true);
				String A = comps[0];
				String B = comps[1];
				String MOP = STRING.editDistancePattern(A, B);
				// The untrimmed input line is copied and the pattern appended as a third field, so
				// a line "A\tB" becomes "A\tB\tpattern".
				String outline = s + "\t" + MOP + "\n";
				bw.write(outline);
			}
			bw.close();
			br.close();
		}
		else
		{
			String A = OptionsReader.getOptionArgument("A", options, null);
			String B = OptionsReader.getOptionArgument("B", options, null);
			String MOP = STRING.editDistancePattern(A, B);
			IO.print("MOP for transforming '" + A + "' to '" + B + "': " + MOP);
		}
	}
	
	public static void APPLY(OptionSet options) throws Exception
	{
		MOP M = new MOP(OptionsReader.getOptionArgument("APPLY", options, null));
		String TERM = OptionsReader.getOptionArgument("TERM", options, null);
		String applicationResult = M.apply(TERM, PARAMETERS.VERBOSE);
		IO.print("Result for applying the MOP '" + M.ID + "' to '" + TERM + "': " + applicationResult);
	}
	
	public static void INVERT(OptionSet options) throws Exception
	{
		MOP M = new MOP(OptionsReader.getOptionArgument("INVERT", options, null));
		IO.print("Result for inverting the MOP '" + M.ID + "': " + M.inverseMOP.ID);
	}
	
	public static void LEMMATIZE(OptionSet options) throws Exception
	{
		String fileNameForWordMOPs = OptionsReader.getOptionArgument("LEMMATIZE", options, null);
		
		String lemmaSetFN = OptionsReader.getOptionArgument("LEMMASET", options, null);
		// The lemma set and the word MOPs must both be loaded before any NORMALIZATION call below;
		// the MOPs are stored as head MOPs in PARAMETERS.
		IO.LEMMASET_READER(lemmaSetFN);
		
		PARAMETERS.HEAD_MOPs = IO.MOPSET_READER(fileNameForWordMOPs, true);
		
		if(options.has("TERM"))
		{
			String TERM = OptionsReader.getOptionArgument("TERM", options, null);
			// This branch does not set lemmaNumber, so it uses whatever value PARAMETERS already
			// holds.
			List<LEMMA> lemmas = SPLITTER.NORMALIZATION(TERM, true, true);
			IO.printInfo(lemmas.size() + " possible lemmas found for '" + TERM + "'", true, PARAMETERS.VERBOSE); 
			// indexOf(l)+1 is computed as a number before "." is joined, so the first lemma is
			// numbered "1."; lemmas equal by equals share the number of the first one.
			for(LEMMA l : lemmas) IO.print(lemmas.indexOf(l)+1+"." + "\t" + l.string + "\t" + l.PoS + "\t" + l.SCORE + "\tUsed MOP: " + l.usedMOP.ID);
		}
		else if(options.has("TEXT"))
		{
			String inFN = OptionsReader.getOptionArgument("TEXT", options, null);
			String outFN = inFN + ".lemmatized";
			
			PARAMETERS.lemmaNumber = Integer.parseInt(OptionsReader.getOptionArgument("lemmaNumber", options, "1"));
			BufferedReader br = new BufferedReader(new FileReader(inFN));
			List<List<String>> tokenLines = new ArrayList<List<String>>();
			
			// Collecting distinct types means each different token is normalized once, however
			// often it occurs, while tokenCounter still counts every occurrence.
			Set<String> types = new HashSet<String>();
			int tokenCounter = 0;
			String s; while((s = br.readLine()) != null)
			{
				// Splitting on runs of whitespace gives one token per word; a line that begins
				// with whitespace also yields an empty first token, which is looked up like the
				// others.
				List<String> tokenLine = Arrays.asList(s.split("\\s+"));
				tokenLines.add(tokenLine);
				for(String token : tokenLine) types.add(token);
				tokenCounter += tokenLine.size();
			}
			br.close();
			IO.printInfo(tokenCounter + " tokens read (" + types.size() + " types)", true, PARAMETERS.VERBOSE);
			
			Map<String,List<LEMMA>> type2Lemmas = new HashMap<String,List<LEMMA>>();
			for(String type : types){ type2Lemmas.put(type, SPLITTER.NORMALIZATION(type, true, true)); }  
			
			BufferedWriter bw = new BufferedWriter(new FileWriter(outFN));
			for(List<String> tokenLine : tokenLines)
			{
				StringBuffer sb = new StringBuffer();
				for(String token : tokenLine)
				{
					List<LEMMA> lemmas = type2Lemmas.get(token);
					// Only the first lemma in the list is written, so a token "x" whose list
					// starts with "y" becomes "x/y"; a token with an empty list is written as
					// "<unknown>".
					String lemma = lemmas.size() > 0 ? lemmas.get(0).string : "<unknown>"; 
					sb.append(token + "/" + lemma + " ");
					
				}
				bw.write(sb.toString().trim() + "\n");
			}
			bw.close();
		}
		else if(options.has("COLLECTION"))
		{
			String inFN = OptionsReader.getOptionArgument("COLLECTION", options, null);
			String outFN = inFN + ".lemmatized";
			BufferedReader br = new BufferedReader(new FileReader(inFN));
			BufferedWriter bw = new BufferedWriter(new FileWriter(outFN));
			
			PARAMETERS.lemmaNumber = Integer.parseInt(OptionsReader.getOptionArgument("lemmaNumber", options, "1"));
	
			String s;
			while((s = br.readLine()) != null)
			{
				String[] comps = s.trim().split("\t");
				// After trimming, a collection line must be a single field with no tab inside.
				if(comps.length!=1) IO.printErr("Invalid file format for line: " + s, true);
				String form = comps[0];
				List<LEMMA> lemmas = SPLITTER.NORMALIZATION(form, true, true);
				// Every returned lemma follows the form, separated by tabs; trim drops the
				// trailing tab, so a form with no lemmas is written as the form and one tab.
				StringBuffer lemmaSB = new StringBuffer(); for(LEMMA l : lemmas) lemmaSB.append(l.string + "\t");
				String outline = form + "\t" + lemmaSB.toString().trim() + "\n";
				bw.write(outline);
			}
			bw.close();
			br.close();
		}
		else IO.printErr("Either TERM, TEXT or COLLECTION for lemmatization input!", true);
	}

}
