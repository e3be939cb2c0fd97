class CarStatus {
    private int no;
    private static Tamentai[] tam;

    private static final int[] noTam = { 2, 1, 0, 3 };
    private static final double[] speedMax = { 4.2, 4.1, 4.0, 3.9 };
    private static final double[] axcel = { 0.052, 0.052, 0.052, 0.052 };
    private static final double[] brk = { 0.05, 0.055, 0.05, 0.06 };
    private static final double[] handleMax = { 0.14279966607226333, 0.15707963267948966, 0.17453292519943295,
            0.2617993877991494 };
    private static final double[] handle = { 0.04133674544197096, 0.042453954778240446, 0.04363323129985824,
            0.04908738521234052 };
    private static final double[] handleBack = { 0.04133674544197096, 0.042453954778240446, 0.04363323129985824,
            0.06544984694978735 };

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
