/*
 * Checks the camera's clip flags, the sprite hit test and Point3d.limit with small hand-made
 * values.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** クリップの判定,スプライトの当たり判定,ベクトルの長さ制限 */
class GeometryTest {
    @Test
    void clipFlagsCoverOnlyTheProjectedPoints() {
        Camera cam = new Camera(512, 384, Math.PI / 4);
        cam.setPosAngle(new Point3d(), new Angle3d());
        // 先に多くの点をカメラの後ろへ射影しておく
        Array3dPoints behind = new Array3dPoints(10);
        for (int i = 0; i < 10; i++)
            behind.z[i] = 5;
        // Every point at z = 5 is clipped by depth, so the AND of all their flags is CLIP_Z.
        assertEquals(Camera.CLIP_Z, cam.wcs2scsClip(behind).clipAndOp);
        Array3dPoints front = new Array3dPoints(3);
        front.x[1] = 1;
        front.y[2] = 1;
        for (int i = 0; i < 3; i++)
            front.z[i] = -10;
        // The three points at z = -10 lie in front of the camera. This shorter array, projected
        // after the longer one, must report flags for its own three points only.
        ClipArray2dPoints s2p = cam.wcs2scsClip(front);
        assertEquals(0, s2p.clipOrOp, "no stale flags from the earlier points");
        assertEquals(0, s2p.clipAndOp);
    }

    @Test
    void spritesHitWithinTheSumOfTheirSizes() {
        D3Sprite a = new D3Sprite() {}, b = new D3Sprite() {};
        a.init();
        b.init();
        a.start();
        b.start();
        b.setPos(new Point3d(4, 0, 0));
        // Hits at a distance of 4 and misses at 6, so the summed sizes of two freshly initialised
        // sprites lie between 4 and 6.
        assertTrue(a.AtariHantei(b));
        b.setPos(new Point3d(0, 6, 0));
        assertFalse(a.AtariHantei(b));
        b.setPos(new Point3d(4, 0, 0));
        b.stop();
        assertFalse(a.AtariHantei(b), "a stopped sprite is never hit");
    }

    @Test
    void limitShortensOnlyLongVectors() {
        Point3d p = new Point3d(3, 4, 0);
        p.limit(10);
        assertEquals(5, p.size(), 1e-9);
        p.set(30, 40, 0);
        p.limit(10);
        // (30, 40) has length 50, so scaling it to 10 multiplies by 0.2 and gives (6, 8); (3, 4),
        // of length 5, stayed as it was.
        assertEquals(6, p.x, 1e-9);
        assertEquals(8, p.y, 1e-9);
    }
}
