/*
 * Orders splittings by SCORE, highest first, by negating Double.compareTo.
 */
import java.util.Comparator;

class SPLITTINGComparator implements Comparator<SPLITTING> {
    @Override
    public int compare(SPLITTING A, SPLITTING B) {
        Double Ascore = A.SCORE;
        Double Bscore = B.SCORE;
        return -1 * Ascore.compareTo(Bscore);
    }
}
