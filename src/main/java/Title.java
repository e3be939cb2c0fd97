import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Date;

public class Title {
  private static final String titleStr = "BATTLE";
  private static final String strSub = "Fastest Lap";
  private static final String STR_COPY = "Copyright ";
  private static final String STR_HN = " EXAMPLESOFT";
  private String strCopyright;
  private static final int YEAR = 2001;

  private int mode;
  private static final int MODE_TITLE = 0;
  private static final int MODE_LIST = 5;

  private static final int CNT_MAX = 20;
  private int count;
  private boolean flgBlink;

  private int titleX,titleY;
  private int titleIndex;
  private int titleLen;

  private int subX,subY;

  private int mh;

  private Botan btnStart;
  private Botan btnPrev,btnNext;
  private Race main;

  public Title(Applet a){
    // The cast needs the applet to be a Race, or it throws ClassCastException.
    main = (Race)a;

    mh = Race.smallFm.getHeight();

    //start botan
    btnStart = new Botan( Race.width/2, Race.height-mh*3,
                            "START",
                            Race.smallFont, Race.smallFm,
                            Color.green, Color.cyan, Color.white );


    //left botan
    btnPrev = new Botan( Race.width/4, Race.height-mh*5,
                          "PREV",
                          Race.mediumFont, Race.mediumFm,
                          Color.green, Color.cyan, Color.white );

    btnNext = new Botan( Race.width*3/4, Race.height-mh*5,
                          "NEXT",
                          Race.mediumFont, Race.mediumFm,
                          Color.green, Color.cyan, Color.white );
  }

  public void Start(){
    mode = MODE_TITLE;

    count = CNT_MAX;

    // Centring halves the leftover width: a width of 400 and text 120 wide gives x=140.
    titleX = (Race.width-Race.titleFm.stringWidth( titleStr ))>>1;
    titleY = (Race.height>>1)-Race.titleFm.getHeight();
    subX = (Race.width-Race.titleFm.stringWidth( strSub ))>>1;
    // The subtitle goes one title-font line above the title, so it is drawn over it.
    subY = titleY - Race.titleFm.getHeight();

    titleIndex = 0;
    titleLen = titleStr.length();

    flgBlink = true;

    btnStart.init();
    btnPrev.init();
    btnNext.init();

    // Sets whether PREV/NEXT are enabled for the current selection before the first frame.
    btnActive();

    //copyright
    int yyyy = getYYYY();
    strCopyright = STR_COPY + String.valueOf(YEAR);
    if( yyyy>YEAR ){
      strCopyright += "-"+String.valueOf( yyyy );
    }
    strCopyright += STR_HN;
  }

  private int getYYYY(){
    Date date = new Date();
    // Date.getYear counts years from 1900, hence the added 1900.
    int yyyy = date.getYear();
    yyyy += 1900;
    return yyyy;
  }

  public void Stop(){
  }

  /**
   * Always reports it can end; flgFlush is not used.
   */
  public boolean EndOk(boolean flgFlush){
    Stop();
    return true;
  }


  public void paint(Graphics g){
    switch( mode ){
    case MODE_TITLE:
      g.setFont( Race.titleFont );
      g.setColor( Race.col_yellow );
      g.drawString( titleStr, titleX, titleY );

      g.setColor( Color.cyan );
      g.drawString( strSub, subX, subY );

      g.setFont( Race.smallFont );
      g.setColor( Race.col_white );
      g.drawString( strCopyright,
        (Race.width-Race.smallFm.stringWidth( strCopyright ))>>1,
        Race.height-mh );

      btnStart.paint( g );
      btnPrev.paint( g );
      btnNext.paint( g );
      break;
    }
  }

  public int getMouseLeftX(){ return btnPrev.getX(); }
  public int getMouseLeftY(){ return btnPrev.getY(); }
  public int getMouseRightX(){ return btnNext.getX(); }
  public int getMouseRightY(){ return btnNext.getY(); }
  public int getStartX(){ return btnStart.getX(); }
  public int getStartY(){ return btnStart.getY(); }

  public void update(int mx, int my, boolean flgClick){
    switch( mode ){
    case MODE_TITLE:
      // The other buttons are still polled in the same call after START fires.
      if( btnStart.update( mx, my, flgClick ) )
        main.startGame();

      if( btnPrev.update( mx, my, flgClick ) ){
        main.selectCar( -1 );
        // The selection may have reached an end of the list, so the enabled states are checked
        // again.
        btnActive();
      }

      if( btnNext.update( mx, my, flgClick ) ){
        main.selectCar( 1 );
        btnActive();
      }

      // count runs from CNT_MAX down to -1, so flgBlink flips once every 21 updates.
      count--;
      if( count<0 ){
        count = CNT_MAX;
        if( flgBlink )
          flgBlink = false;
        else
          flgBlink = true;
      }
      break;
    }
  }

  protected void btnActive(){
    if( main.isMinPrev() ){
      btnPrev.deactive();
    }
    else{
      btnPrev.active();
    }

    if( main.isMaxNext() ){
      btnNext.deactive();
    }
    else{
      btnNext.active();
    }
  }
}
