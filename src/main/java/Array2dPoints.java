/*
 * Holds a list of 2D integer points as parallel x and y arrays with the count suu, built from
 * given arrays, as zeroed storage, or by parsing a stream; toString writes the count-then-pairs
 * layout that fromString reads back.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

public class Array2dPoints {
    int x[];
    int y[];
    int suu;

    /**
     * Keeps the caller's arrays without copying them, so writes through either reference are
     * shared.
     */
    public Array2dPoints(int ax[], int ay[], int asuu) {
        x = ax;
        y = ay;
        suu = asuu;
    }

    public Array2dPoints(int asuu) {
        x = new int[asuu];
        y = new int[asuu];
        suu = asuu;
    }

    public Array2dPoints(InputStream is) throws IOException {
        fromString(is);
    }

    public void init() {
        for (int i = 0; i < suu; i++) {
            x[i] = 0;
            y[i] = 0;
        }
    }

    public String toString() {
        String str = " " + suu + "\n";
        for (int i = 0; i < suu; i++) {
            str = str + x[i] + " " + y[i] + "\n";
        }
        return str;
    }

    /**
     * Reads the count first, then suu x,y pairs; '#' starts a comment to end of line, and each
     * value is truncated by the int cast, so 3.7 becomes 3.
     */
    protected void fromString(InputStream is) throws IOException {
        StreamTokenizer st = new StreamTokenizer(is);
        st.commentChar('#');
        st.nextToken();
        suu = (int) st.nval;
        x = new int[suu];
        y = new int[suu];
        for (int i = 0; i < suu; i++) {
            st.nextToken();
            x[i] = (int) st.nval;
            st.nextToken();
            y[i] = (int) st.nval;
        }
    }
}
