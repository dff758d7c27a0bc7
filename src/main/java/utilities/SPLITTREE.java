/*
 * Represents a binary split of a word form: each node copies the form, lower-case form, original
 * form and lemma from a CONSTITUENT and holds a score and a part-of-speech count distribution. A
 * node is a leaf when either child is null. Recursive renderers walk the tree from left to right
 * and emit the leaves' forms or lemmas as nested brackets, as "|"-joined strings with optional
 * noun capitalisation, or as LaTeX qtree markup. The root flag only adds the \Tree prefix.
 * pruneLeaves changes the child links in place, collapsing one node whose children are both
 * leaves.
 */
package utilities;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SPLITTREE {
	public final boolean root;
	public final String form;
	public final String formLC;
	public final String originalForm;
	public final LEMMA lemma;
	/**
	 * Not final, so pruneLeaves can null both links and turn an inner node into a leaf in place; a
	 * node with only one child also counts as a leaf.
	 */
	public SPLITTREE leftSubTree;
	public SPLITTREE rightSubTree;
	public final Double SCORE;
	public final FreqDist<String> PoS_Distribution;

	public SPLITTREE(final boolean root, final CONSTITUENT C, final Double SCORE, final FreqDist<String> PoS_Distribution){
		this.root = root;
		this.form = C.form;
		this.formLC = C.formLC;
		this.originalForm = C.originalForm;
		this.lemma = C.lemma;
		this.SCORE = SCORE;
		this.PoS_Distribution = PoS_Distribution;
	}
	/**
	 * Each Double value is cut to an int by intValue before counting, so 2.7 is counted as 2.
	 */
	public SPLITTREE(final boolean root, final CONSTITUENT C, final Double SCORE, final HashMap<String, Double> PoS_Distribution){
		this.root = root;
		this.form = C.form;
		this.formLC = C.formLC;
		this.originalForm = C.originalForm;
		this.lemma = C.lemma;
		this.SCORE = SCORE;
		this.PoS_Distribution = new FreqDist<String>();
		for (String PoS : PoS_Distribution.keySet())
			this.PoS_Distribution.count(PoS, PoS_Distribution.get(PoS).intValue());
	}
	public SPLITTREE(final boolean root, final CONSTITUENT C, final Double SCORE, final FreqDist<String> PoS_Distribution, final SPLITTREE leftSubTree, final SPLITTREE rightSubTree){
		this.root = root;
		this.form = C.form;
		this.formLC = C.formLC;
		this.originalForm = C.originalForm;
		this.lemma = C.lemma;
		this.SCORE = SCORE;
		this.leftSubTree = leftSubTree;
		this.rightSubTree = rightSubTree;
		this.PoS_Distribution = PoS_Distribution;
	}	
	public SPLITTREE(final boolean root, final CONSTITUENT C, final Double SCORE, final HashMap<String, Double> PoS_Distribution, final SPLITTREE leftSubTree, final SPLITTREE rightSubTree){
		this.root = root;
		this.form = C.form;
		this.formLC = C.formLC;
		this.originalForm = C.originalForm;
		this.lemma = C.lemma;
		this.SCORE = SCORE;
		this.leftSubTree = leftSubTree;
		this.rightSubTree = rightSubTree;
		this.PoS_Distribution = new FreqDist<String>();
		for (String PoS : PoS_Distribution.keySet())
			this.PoS_Distribution.count(PoS, PoS_Distribution.get(PoS).intValue());
	}
	
	/**
	 * Leaves give their form and each inner node wraps its two children in brackets, so a tree
	 * split as (a b) c yields "[ [ a b ] c ]".
	 */
	public String toFormBracketing(){
		if (this.isLeaf()) return this.form;
		return "[ " + leftSubTree.toFormBracketing() + " " + rightSubTree.toFormBracketing() + " ]";	
	}
	/** The lemma, or the lower-case form for a leaf without one, as getLemmas does. */
	private String lemmaString(){
		return this.lemma == null ? this.formLC : this.lemma.string;
	}
	public String toLemmaBracketing(){
		if (this.isLeaf()) {
			// When the TC parameter is set, leaf lemmas pass through STRING.trueCasing.
			if (PARAMETERS.TC) return STRING.trueCasing(this.lemmaString());
			return this.lemmaString();
		}
		return "[ " + leftSubTree.toLemmaBracketing() + " " + rightSubTree.toLemmaBracketing() + " ]";	
	}
	public String toFormLinear(){
		if (this.isLeaf()) return this.form;
		// Leaves are joined by "|" without brackets, so the same tree gives "a|b|c".
		return leftSubTree.toFormLinear() + "|" + rightSubTree.toFormLinear();	
	}
	public String toFormLinearTC(){
		if (this.isLeaf()) {
			String topPoS = null;
			// The ranking is read only when B() is above zero; otherwise the label "other" goes to
			// the noun test instead.
			if (this.PoS_Distribution.B()>0) topPoS = this.PoS_Distribution.getElementsRankedReverse().get(0);
			else topPoS = "other";
			String formTC = this.form;
			if (POS.isNounString(topPoS)) formTC = STRING.capitalize(formTC);
			return formTC;
		}
		else return leftSubTree.toFormLinearTC() + "|" + rightSubTree.toFormLinearTC();
	}
	public String globalLinearSPF() {
		// Collects the original forms of every leaf under this node, from left to right, and
		// passes them with this node's own original form to SPFCompiler.
		List<String> originalForms = this.getOriginalForms();
		String thisSPF = SPFCompiler.linearSPFcompilation(this.originalForm, originalForms, false);
		return thisSPF;
	}
	public String toLemmaLinear(){
		if (this.isLeaf()) return this.lemmaString();
		return leftSubTree.toLemmaLinear() + "|" + rightSubTree.toLemmaLinear();	
	}
	public String toLemmaLinearTC(){
		if (this.isLeaf()) {
			String topPoS = null;
			// Applies the same noun test as toFormLinearTC, but capitalises the lemma instead of
			// the form.
			if (this.PoS_Distribution.B()>0) topPoS = this.PoS_Distribution.getElementsRankedReverse().get(0);
			else topPoS = "other";
			String lemmaTC = this.lemmaString();
			if (POS.isNounString(topPoS)) lemmaTC = STRING.capitalize(lemmaTC);
			return lemmaTC;
		}
		else return leftSubTree.toLemmaLinearTC() + "|" + rightSubTree.toLemmaLinearTC();
	}
	
	public boolean isLeaf(){
		// Callers recurse into both children only after this returns false, so neither child is
		// null there.
		if (this.leftSubTree == null || this.rightSubTree == null)
			return true;
		return false;
	}
	public int LN(){ // Leaf Nodes
		if (this.isLeaf()) return 1;
		// Counts leaves recursively: (a b) c has 3.
		return this.leftSubTree.LN() + this.rightSubTree.LN();
	}
	
	/** 
	 * This method retrieves a list of all preTerminals that only dominate leaves. 
	 */
	public List<SPLITTREE> getTruePreTerminals(){
		List<SPLITTREE> truePreTerminals = new ArrayList<SPLITTREE>();
		if (this.isLeaf()) return truePreTerminals; //there are no preterminals below leaves
		// A node is collected only when both of its children are leaves; otherwise the search goes
		// into both sides, so in ((a b) (c d)) e both inner pairs are returned but not their
		// parent.
		if (this.leftSubTree.isLeaf() && this.rightSubTree.isLeaf()) //only two leaves
			truePreTerminals.add(this);
		else {
			truePreTerminals.addAll(this.leftSubTree.getTruePreTerminals());
			truePreTerminals.addAll(this.rightSubTree.getTruePreTerminals());
		}
		return truePreTerminals;
	}
	
	public List<SPLITTREE> getTerminals(){
		List<SPLITTREE> terminals = new ArrayList<SPLITTREE>();
		// Leaves come out in left-to-right order, which keeps getLemmas and getOriginalForms
		// aligned with the surface order.
		if (this.isLeaf()) terminals.add(this);
		else {
			terminals.addAll(this.leftSubTree.getTerminals());
			terminals.addAll(this.rightSubTree.getTerminals());
		}
		return terminals;
	}
	public List<String> getLemmas(){
		List<SPLITTREE> terminals = this.getTerminals();
		List<String> lemmas = new ArrayList<String>();
		for (SPLITTREE SPT : terminals)
			if (SPT.lemma == null){
				// A leaf without a lemma is reported and replaced by its lower-case form, so the
				// list still has one entry per leaf.
				IO.printErr("WARNING: No lemma found for: " + SPT.form, false);
				lemmas.add(SPT.formLC);
			}
			else
				lemmas.add(SPT.lemma.string);
		return lemmas;
	}
	public List<String> getOriginalForms(){
		List<SPLITTREE> terminals = this.getTerminals();
		List<String> originalForms = new ArrayList<String>();
		for (SPLITTREE SPT : terminals)
			originalForms.add(SPT.originalForm);
		return originalForms;
	}
	
	public void pruneLeaves(){
		// With two or more leaves this node is inner, and its deepest inner node always has two
		// leaf children, so the list below is never empty.
		if (this.LN() < 2) return;
		List<SPLITTREE> preTerminals = this.getTruePreTerminals();
		// The comparator decides which pre-terminal is cut; that node keeps its own form as a
		// leaf, so (a b) c drops from 3 leaves to 2.
		Collections.sort(preTerminals, new PreTerminalSPTComparator());
		SPLITTREE smallestPreTerminal = preTerminals.get(0);
		smallestPreTerminal.leftSubTree = null;
		smallestPreTerminal.rightSubTree = null;
	}
	
	public String toQTREE(){ //Convert to LaTeX QTREE
		final String NL = "\\\\";
		String TREEcmd = (this.root) ? "\\Tree " : "";
		String POSDIST = "";
		for (String POS : this.PoS_Distribution.getElements())
			POSDIST += NL + POS + "\\quad " + this.PoS_Distribution.getCount(POS);
		// Each entry is prefixed with the qtree line break, so the first one is removed; an empty
		// distribution leaves an empty string.
		POSDIST = (POSDIST.startsWith(NL)) ? POSDIST.substring(NL.length()): POSDIST;
		if (this.isLeaf()) return "{" + this.form + NL + POSDIST + "}";
		else return TREEcmd + "[." + "{" + this.form + NL + POSDIST + "} " +  this.leftSubTree.toQTREE() + " " + this.rightSubTree.toQTREE() + " ]";  
	}
	public String toQTREEWithPOS(){ //Convert to LaTeX QTREE
		final String NL = "\\\\";
		String TREEcmd = (this.root) ? "\\Tree " : "";
		String POSDIST = "";
		for (String POS : this.PoS_Distribution.getElements())
			POSDIST += NL + POS + "\\quad " + this.PoS_Distribution.getCount(POS);
		POSDIST = (POSDIST.startsWith(NL)) ? POSDIST.substring(NL.length()): POSDIST;
		if (this.isLeaf()) return "{" + this.form + NL + POSDIST + "}";
		else return TREEcmd + "[." + "{" + this.form + NL + POSDIST + "} " + this.leftSubTree.toQTREE() + " " + this.rightSubTree.toQTREE() + " ]";  
	}
	public String toQTREEWithSCORES(){
		final String NL = "\\\\";
		String TREEcmd = (this.root) ? "\\Tree " : "";
		DecimalFormat df = new DecimalFormat("####0.00");
		// DecimalFormat follows the default locale, so a comma decimal separator is turned into a
		// point, and 3.14159 becomes "3.14" either way.
		String SCOREstr = df.format(this.SCORE).replace(",", ".");
		// Leaves show only their form; scores are printed on inner nodes.
		if (this.isLeaf()) return "{" + this.form + "}";
		else return TREEcmd + "[." + "{" + this.form + NL + "\\textcolor{blue}{\\scriptsize{Score = " + SCOREstr + "}}} " +  this.leftSubTree.toQTREEWithSCORES() + " " + this.rightSubTree.toQTREEWithSCORES() + " ]" ;  
	}
}
