//
//	行列変換用クラス
//

public class Matrix3d extends BasicMatrix3d {
    /**
     * Builds the model-to-world matrix from the identity: scale by zoom, rotate about X, Y, then
     * Z, and translate to pos last.
     */
    public void setMcs2WcsHenkan(Point3d pos, Angle3d angle, Point3d zoom) {
	initMatrix();	//---オリジナルに
	setHenkanSize(zoom.x, zoom.y, zoom.z);	//---ズーム
	setHenkanAngleX(angle.x);
	setHenkanAngleY(angle.y);
	setHenkanAngleZ(angle.z);
	setHenkanPos(pos.x, pos.y, pos.z);
    }

    /**
     * Same sequence without the scaling step, so the model keeps its own size.
     */
    public void setMcs2WcsHenkan(Point3d pos, Angle3d angle) {
	initMatrix();	//---オリジナルに
	setHenkanAngleX(angle.x);
	setHenkanAngleY(angle.y);
	setHenkanAngleZ(angle.z);
	setHenkanPos(pos.x, pos.y, pos.z);
    }

    /**
     * Undoes setMcs2WcsHenkan's steps by negating each and applying them in reverse order:
     * translation first, then Z, Y, X.
     */
    public void setWcs2VcsHenkan(Point3d pos, Angle3d angle) {
	initMatrix();	//---オリジナルに
	setHenkanPos(-pos.x, -pos.y, -pos.z);
	setHenkanAngleZ(-angle.z);
	setHenkanAngleY(-angle.y);
	setHenkanAngleX(-angle.x);
	//---行列の演算順序に注意
    }

}
