/**
 * Supplies the fixed parameters of one of four cars: each getter reads the entry at index no from
 * parallel tables, so no must be 0 to 3 or the lookup throws ArrayIndexOutOfBoundsException. The
 * Tamentai array is static, so every constructor call replaces it for all instances. getTamentai
 * maps through noTam, so car 0 gets tam[2] and car 2 gets tam[0].
 */
class CarStatus {
    private int no;
    private static Tamentai[] tam;

    private static final int[] noTam = { 2, 1, 0, 3 };
    private static final double[] speedMax = { 4.2, 4.1, 4.0, 3.9 };
    private static final double[] axcel = { 0.052, 0.052, 0.052, 0.052 };
    private static final double[] brk = { 0.05, 0.055, 0.05, 0.06 };
    private static final double[] handleMax = { Math.PI / 22, Math.PI / 20, Math.PI / 18, Math.PI / 12 };
    private static final double[] handle = { Math.PI / 76, Math.PI / 74, Math.PI / 72, Math.PI / 64 };
    /**
     * Only index 3 differs from the handle table here: PI/48 against PI/64.
     */
    private static final double[] handleBack = { Math.PI / 76, Math.PI / 74, Math.PI / 72, Math.PI / 48 };

    private static final int SPEED[] = { 10, 8, 6, 5 };
    private static final int HANDLING[] = { 3, 4, 6, 10 };

    public CarStatus(int no, Tamentai[] tam) {
        this.no = no;
        CarStatus.tam = tam;
    }

    public Tamentai getTamentai() {
        return tam[noTam[no]];
    }

    public double getSpeedMax() {
        return speedMax[no];
    }

    public double getAxcel() {
        return axcel[no];
    }

    public double getBreak() {
        return brk[no];
    }

    public double getHandleMax() {
        return handleMax[no];
    }

    public double getHandle() {
        return handle[no];
    }

    public double getHandleBack() {
        return handleBack[no];
    }

    public int getLevelSpeed() {
        return SPEED[no];
    }

    public int getLevelHandling() {
        return HANDLING[no];
    }

}
