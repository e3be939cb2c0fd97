/**
 * Holds a 3x4 affine transform in row-major fields (xx, xy, xz, xo give the output x, and likewise
 * for y and z), starting as the identity. Each setHenkan call applies a rotation, translation or
 * scale after whatever the matrix already does, so call order changes the result. henkan then maps
 * points by dest.x = x*xx + y*xy + z*xz + xo, and the same for y and z.
 */
public class BasicMatrix3d {
    double xx, xy, xz, xo;
    double yx, yy, yz, yo;
    double zx, zy, zz, zo;

    public BasicMatrix3d() {
        initMatrix();
    }

    //単位行列に初期化
    public void initMatrix() {
        xx = 1;
        xy = 0;
        xz = 0;
        xo = 0;
        yx = 0;
        yy = 1;
        yz = 0;
        yo = 0;
        zx = 0;
        zy = 0;
        zz = 1;
        zo = 0;
    }

    /**
     * Mixes the x and y rows: new x = x*cos - y*sin, new y = x*sin + y*cos. The new y row waits in
     * temporaries because its formula needs the old x row, which is overwritten first. From the
     * identity, angZ = pi/2 maps (1,0,0) to (0,1,0).
     */
    public void setHenkanAngleZ(double angZ) {
        double cosz = Math.cos(angZ);
        double sinz = Math.sin(angZ);
        double wx, wy, wz;

        wx = yx * cosz + xx * sinz;
        wy = yy * cosz + xy * sinz;
        wz = yz * cosz + xz * sinz;
        double wo = yo * cosz + xo * sinz;
        xx = xx * cosz - yx * sinz;
        xy = xy * cosz - yy * sinz;
        xz = xz * cosz - yz * sinz;
        xo = xo * cosz - yo * sinz;
        yx = wx;
        yy = wy;
        yz = wz;
        yo = wo;
    }

    public void setHenkanAngleY(double angY) {
        double cosy = Math.cos(angY);
        double siny = Math.sin(angY);
        double wx, wy, wz;

        wx = xx * cosy + zx * siny;
        wy = xy * cosy + zy * siny;
        wz = xz * cosy + zz * siny;
        double wo = xo * cosy + zo * siny;
        zx = zx * cosy - xx * siny;
        zy = zy * cosy - xy * siny;
        zz = zz * cosy - xz * siny;
        zo = zo * cosy - xo * siny;
        xx = wx;
        xy = wy;
        xz = wz;
        xo = wo;
    }

    public void setHenkanAngleX(double angX) {
        double cosx = Math.cos(angX);
        double sinx = Math.sin(angX);
        double wx, wy, wz;

        wx = yx * cosx + zx * sinx;
        wy = yy * cosx + zy * sinx;
        wz = yz * cosx + zz * sinx;
        double wo = yo * cosx + zo * sinx;
        zx = zx * cosx - yx * sinx;
        zy = zy * cosx - yy * sinx;
        zz = zz * cosx - yz * sinx;
        zo = zo * cosx - yo * sinx;
        yx = wx;
        yy = wy;
        yz = wz;
        yo = wo;
    }

    public void setHenkanPos(double x, double y, double z) {
        xo += x;
        yo += y;
        zo += z;
    }

    /**
     * Scales whole rows including the offset, so an earlier translation is scaled too:
     * setHenkanPos(1,0,0) then setHenkanSize(2,1,1) leaves xo = 2.
     */
    public void setHenkanSize(double sizex, double sizey, double sizez) {
        xx *= sizex;
        xy *= sizex;
        xz *= sizex;
        xo *= sizex;
        yx *= sizey;
        yy *= sizey;
        yz *= sizey;
        yo *= sizey;
        zx *= sizez;
        zy *= sizez;
        zz *= sizez;
        zo *= sizez;
    }

    /**
     * Reads each source point into locals before writing, so orig and dest may be the same object;
     * dest needs at least orig.pointSuu entries.
     */
    public void henkan(Array3dPoints orig, Array3dPoints dest) {
        for (int i = 0; i < orig.pointSuu; i++) {
            double x = orig.x[i];
            double y = orig.y[i];
            double z = orig.z[i];
            dest.x[i] = x * xx + y * xy + z * xz + xo;
            dest.y[i] = x * yx + y * yy + z * yz + yo;
            dest.z[i] = x * zx + y * zy + z * zz + zo;
        }
    }

    public void henkan(Point3d o, Point3d d) {
        double x = o.x;
        double y = o.y;
        double z = o.z;
        d.x = x * xx + y * xy + z * xz + xo;
        d.y = x * yx + y * yy + z * yz + yo;
        d.z = x * zx + y * zy + z * zz + zo;
    }

}
