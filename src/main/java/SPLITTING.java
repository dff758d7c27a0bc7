/*
 * Holds one candidate split of a term: ROOT is the whole term, PARTS the constituents it splits
 * into, and SCORE the value SPLITTINGComparator sorts on. lemmas, toLemmas and cForms render the
 * parts by lemma or by form, and MOPs builds one MOP per part. Equality and hashing look only at
 * PARTS, so two splittings with equal parts are duplicates even if their roots or scores differ.
 */
import java.util.ArrayList;
import java.util.List;

import utilities.CONSTITUENT;
import utilities.MOP;

class SPLITTING {
    public final CONSTITUENT ROOT;
    public List<CONSTITUENT> PARTS = new ArrayList<>();
    /**
     * Starts at 0.0 and is set elsewhere; a null here makes SPLITTINGComparator throw when
     * sorting.
     */
    public Double SCORE = 0.0;
    public boolean containsComplementaryMOPs = false;

    @Override
    public String toString() {
        return "[S(" + this.SCORE + "): " + this.ROOT + " ==> " + this.PARTS + "]";
    }

    public String toLemmas() {
        StringBuffer sb = new StringBuffer("[" + this.ROOT + " ==> ");
        for (CONSTITUENT C : this.PARTS) {
            sb.append(" " + C.lemma.string);
        }
        sb.append("\t\t==>\t\t");
        sb.append(this.SCORE);
        sb.append(" ]");
        return sb.toString();
    }

    public String lemmas() {
        StringBuffer sb = new StringBuffer();
        for (CONSTITUENT C : this.PARTS) {
            sb.append(" " + C.lemma.string);
        }
        return sb.toString().trim();
    }

    public List<MOP> MOPs() {
        List<MOP> mops = new ArrayList<>();
        for (CONSTITUENT C : this.PARTS) {
            mops.add(new MOP(C.lemma.MOP));
        }
        return mops;
    }

    public String cForms() {
        StringBuffer sb = new StringBuffer();
        for (CONSTITUENT C : this.PARTS) {
            sb.append(" " + C.form);
        }
        return sb.toString().trim();
    }

    /**
     * Hashes PARTS alone to match equals, so changing PARTS after insertion into a hash set or map
     * changes the hash.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + (this.PARTS == null ? 0 : this.PARTS.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SPLITTING other = (SPLITTING) obj;
        if (this.PARTS == null) {
            if (other.PARTS != null) {
                return false;
            }
        } else if (!this.PARTS.equals(other.PARTS)) {
            return false;
        }
        return true;
    }

    /**
     * Leaves PARTS empty, unlike the other two constructors.
     */
    public SPLITTING(CONSTITUENT ROOT) {
        this.ROOT = ROOT;
    }

    /**
     * Unsplit case: the root itself is the only part, so lemmas() and cForms() describe the whole
     * term.
     */
    public SPLITTING(String term) {
        this.ROOT = new CONSTITUENT(term);
        this.PARTS.add(this.ROOT);
    }

    /**
     * Two-part split; both parts are new constituents built from A and B, separate from ROOT.
     */
    public SPLITTING(String term, String A, String B) {
        this.ROOT = new CONSTITUENT(term);
        this.PARTS.add(new CONSTITUENT(A));
        this.PARTS.add(new CONSTITUENT(B));
    }
}
