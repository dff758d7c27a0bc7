package utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * A morphological operation pattern: replacements "source/target" joined by ":", e.g. "a/ä:$/er$"
 * turns "haus" into "häuser". "^" anchors a replacement at the start, "$" at the end, and "_"
 * stands for an empty side of an internal one. "" and "_/_" are the null-MOP.
 */
public class MOP
{
	public final String ID;
	public final MOP inverseMOP;
	public final boolean nullMOP;
	public final int distance;
	public int frequency = 0;
	public double log10frequency = 0;
	public double SCORE = 0;
	private final List<REPLACEMENT> replacements = new ArrayList<>();

	public MOP(String ID)
	{
		this(ID, null);
	}

	private MOP(String ID, MOP inverse)
	{
		this.ID = ID;
		this.nullMOP = ID.equals("") || ID.equals("_/_");
		int sum = 0;
		List<String> inverseIDs = new ArrayList<>();
		if (!this.nullMOP)
			for (String R : ID.split(":"))
			{
				REPLACEMENT replacement = new REPLACEMENT(R);
				this.replacements.add(replacement);
				sum += replacement.distance;
				inverseIDs.add(replacement.target + "/" + replacement.source);
			}
		this.distance = sum;
		this.inverseMOP = inverse != null ? inverse : new MOP(this.nullMOP ? ID : STRING.joinCollection(":", inverseIDs), this);
	}

	/**
	 * Applies the replacements from left to right. Returns null as soon as one does not fit the
	 * form; an internal source is replaced at its last occurrence.
	 */
	public String apply(String form, boolean verbose)
	{
		IO.print("Applying " + this.ID + " to '" + form + "'", verbose);
		for (REPLACEMENT R : this.replacements)
		{
			String source = R.source.replace("^", "").replace("$", "");
			String target = R.target.replace("^", "").replace("$", "");
			if (R.POSITION_MARKER == REPLACEMENT.PositionMarker_initial)
				form = form.startsWith(source) ? target + form.substring(source.length()) : null;
			else if (R.POSITION_MARKER == REPLACEMENT.PositionMarker_final)
				form = form.endsWith(source) ? form.substring(0, form.length() - source.length()) + target : null;
			else if (source.equals("_"))
				form = target.equals("_") ? form : null;
			else
			{
				target = target.equals("_") ? "" : target;
				int idx = form.lastIndexOf(source);
				form = idx < 0 ? null : form.substring(0, idx) + target + form.substring(idx + source.length());
			}
			IO.print("\t" + R.source + "/" + R.target + "\t==>\t" + form, verbose);
			if (form == null)
				return null;
		}
		return form;
	}

	@Override
	public int hashCode()
	{
		return ID.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof MOP && ((MOP) obj).ID.equals(this.ID);
	}

	@Override
	public String toString()
	{
		return this.ID;
	}
}
