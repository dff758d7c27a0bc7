package utilities;

import java.util.Objects;

/**
 * A part of a term; equal when form and lemma are, so two lemma combinations of one split differ.
 */
public class CONSTITUENT {
	public String form;
	public String formLC;
	public String originalForm;
	public LEMMA lemma;

	public CONSTITUENT(String form) {
		this.form = form;
		this.formLC = form.toLowerCase();
		this.originalForm = form;
	}

	@Override
	public int hashCode() {
		return Objects.hash(form, lemma);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CONSTITUENT))
			return false;
		CONSTITUENT other = (CONSTITUENT) obj;
		return Objects.equals(form, other.form) && Objects.equals(lemma, other.lemma);
	}
}
