/*
 * Holds a list of 3D points as parallel double arrays x, y and z with the count pointSuu, built
 * from given arrays, as zeroed storage, or by parsing a stream; BasicMatrix3d.henkan reads one
 * instance and writes into another.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

class Array3dPoints {
    double x[];
    double y[];
    double z[];
    int pointSuu;

    /**
     * Keeps the caller's arrays without copying them, which is why getCopy passes freshly copied
     * arrays.
     */
    Array3dPoints(double ax[], double ay[], double az[], int suu) {
        x = ax;
        y = ay;
        z = az;
        pointSuu = suu;
    }

    Array3dPoints(int suu) {
        x = new double[suu];
        y = new double[suu];
        z = new double[suu];
        pointSuu = suu;
    }

    Array3dPoints(InputStream is) throws IOException {
        fromString(is);
    }


    public void init() {
        for (int i = 0; i < pointSuu; i++) {
            x[i] = 0;
            y[i] = 0;
            z[i] = 0;
        }
    }

    public String toString() {
        String str = " " + pointSuu + "\n";
        for (int i = 0; i < pointSuu; i++) {
            str = str + x[i] + " " + y[i] + " " + z[i] + "\n";
        }
        return str;
    }

    /**
     * Copies only the first pointSuu entries, so arrays longer than pointSuu come back trimmed to
     * that length.
     */
    public Array3dPoints getCopy() {
        double ax[] = new double[pointSuu];
        double ay[] = new double[pointSuu];
        double az[] = new double[pointSuu];
        System.arraycopy(x, 0, ax, 0, pointSuu);
        System.arraycopy(y, 0, ay, 0, pointSuu);
        System.arraycopy(z, 0, az, 0, pointSuu);
        Array3dPoints ret = new Array3dPoints(ax, ay, az, pointSuu);
        return ret;
    }

    /**
     * Same layout as the 2D reader, but with three values per point kept as doubles.
     */
    protected void fromString(InputStream is) throws IOException {
        StreamTokenizer st = new StreamTokenizer(is);
        st.commentChar('#');
        st.nextToken();             //点の数
        pointSuu = (int) st.nval;
        x = new double[pointSuu];
        y = new double[pointSuu];
        z = new double[pointSuu];
        for (int i = 0; i < pointSuu; i++) {
            st.nextToken();
            x[i] = st.nval;
            st.nextToken();
            y[i] = st.nval;
            st.nextToken();
            z[i] = st.nval;
        }
    }


}
