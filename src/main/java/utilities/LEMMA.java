package utilities;

/**
 * A lemma candidate: its string, PoS and corpus frequency, the MOP that produced it and its
 * score.
 */
public class LEMMA {
	public String string;
	public String PoS;
	public int frequency;
	public double SCORE = 0;
	public MOP usedMOP;
	public String MOP;

	public LEMMA(String string, String PoS, int frequency) {
		this.string = string;
		this.PoS = PoS;
		this.frequency = frequency;
	}
}
