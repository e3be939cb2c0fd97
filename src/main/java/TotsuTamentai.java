/*
 * A Tamentai that paints all its polygons in array order, with no sorting.
 */
import java.awt.Graphics;
import java.io.IOException;
import java.io.InputStream;

public class TotsuTamentai extends Tamentai{
  public TotsuTamentai(Array3dPoints points, FilledIndexPolygon[] polys, int polySu){
    super( points, polys, polySu );
  }

  public TotsuTamentai( InputStream in, GradColor [] gCols ) throws IOException{
    super( in, gCols );
  }

  public void paint( Graphics g, Array2dPoints _points ){
    // Only the first polySuu entries of polys are drawn.
    for( int i=0; i<polySuu; i++ ){
      polys[i].paint( g, _points.x, _points.y );
    }
  }  


  public void clipPaint( Graphics g, ClipArray2dPoints _points, Camera cam ){
    for( int i=0; i<polySuu; i++ ){
      polys[i].clipPaint( g, _points, cam );
    }
  }

    
}
