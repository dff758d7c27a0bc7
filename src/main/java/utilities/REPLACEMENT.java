/*
 * Models an edit rule parsed from a "source/target" ID, keeping its length, where in a word it
 * applies, and mutable score and frequency. Equality and hashing use only ID.
 */
package utilities;

class REPLACEMENT
{
	public final String ID;
	public final int distance;
	public String source;
	public String target;
	public double SCORE = 0;
	public int FREQ = 0;
	// 1 : initial
	// 2 : internal 
	// 3 : final
	public static double PositionMarker_initial = 1d;
	public static double PositionMarker_internal = 2d;
	public static double PositionMarker_final = 3d;
	public double POSITION_MARKER = 0;

	public REPLACEMENT(String IDarg)
	{
		this.ID = IDarg;
		// An ID without "/" leaves no second element, so the next line but one throws
		// ArrayIndexOutOfBoundsException.
		String[] IDcomps = IDarg.split("/");
		this.source = IDcomps[0];
		this.target = IDcomps[1];
		// For "^ab/c": source "^ab", target "c", distance max(2, 1) = 2, marker initial.
		this.distance = Math.max(source.replace("^", "").replace("$", "").length(), target.replace("^", "").replace("$", "").length());
		// A source holding both "^" and "$" is marked initial, as "^" is tested first.
		this.POSITION_MARKER = (source.contains("^") ? PositionMarker_initial : (source.contains("$") ? PositionMarker_final : PositionMarker_internal));

	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((ID == null) ? 0 : ID.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		REPLACEMENT other = (REPLACEMENT) obj;
		if (ID == null)
		{
			if (other.ID != null)
				return false;
		}
		else if (!ID.equals(other.ID))
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		return "R:[" + this.distance + ": " + this.source + "/" + this.target + "]";
	}
}
