/*
 * Parses the command line and hands control to one mode, checked in the order SPLIT, RESOURCE,
 * MOP, HELP. If several mode flags are given, the first in that order wins.
 */
import joptsimple.OptionSet;

import utilities.IO;
import utilities.OptionsReader;

public class MAIN 
{
	public static void main(String[] args) throws Exception
	{
		// Parse command line
		OptionSet options = OptionsReader.parseOptions(args);
		
		if(options.has("SPLIT"))
		{
			OptionsReader.loadSplitterOptions(options);
			// A term takes precedence over text; when neither TERM nor TEXT is given, the input is
			// treated as a collection.
			if(options.has("TERM")) SPLITTER.TERM(options);
			else if(options.has("TEXT")) SPLITTER.TEXT(options);
			else SPLITTER.COLLECTION(options);
		}
		else if(options.has("RESOURCE"))
		{
			OptionsReader.loadPreprocessorOptions(options);
			PREPROCESSOR.RUN();
		}
		else if(options.has("MOP"))
		{
			MOPModus.run(options);
		}
		else if(options.has("HELP"))
		{
			if(options.hasArgument("HELP"))
			{
				String helpArg = OptionsReader.getOptionArgument("HELP", options, null);
				// Help topic names are matched case-sensitively, and each named screen ends the
				// program after printing.
				if(helpArg.equals("SPLITTING")) HELP.SPLITTINGSCREEN(true);
				else if(helpArg.equals("RESOURCE")) HELP.RESOURCESCREEN(true);
				else if(helpArg.equals("MOP")) HELP.MOPSCREEN(true);
				else IO.printErr("Unknown help argument: " + helpArg, true);
			}
			else HELP.RUN();
		}
		else IO.printErr("What to do?", true);
	}
}
