/**
 * Adds a depth and a clip flag to each 2D point; the second constructor stores the given z and
 * clipFlags arrays and allocates none.
 */
class ClipArray2dPoints extends Array2dPoints {
    double z[];
    int clipFlags[];
    int clipOrOp;
    int clipAndOp;

    ClipArray2dPoints(int size) {
        super(new int[size], new int[size], size);
        z = new double[size];
        clipFlags = new int[size];
    }

    ClipArray2dPoints(int x[], int y[], double z[], int clipFlags[], int suu) {
        super(x, y, suu);
        this.z = z;
        this.clipFlags = clipFlags;
    }
}
