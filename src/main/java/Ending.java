/*
 * Runs the screen shown after a stage: a result button and, when asked for, a name form whose OK
 * sends the score through main.sl. The constructor adds a text field and two AWT buttons to the
 * Race applet and hides them. start resets to MODE_END. The next update then switches to
 * MODE_LIST, either directly (no entry, marked as sent) or through StartEntry, which lays out and
 * shows the form. action handles the form buttons, and Paint draws the message lines only when an
 * entry is needed.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.TextField;

public class Ending {									// 各ステージ後のエンディング処理
	protected String strName ;								// プレイヤーの名前
	private static final int TIME_END = 30 ;				// エンディングメッセージが出る時間
	public int MIN_SCORE ;
	
	private boolean needEntry ;							// エントリ処理をするかしないか

	protected int totalTime ;								// かかった時間の合計
	protected String strTotalTime ;						// かかった時間の合計の文字列
	private static final String strTotalRec = "Total: " ;			// かかった時間の合計の文字列	
	private int lenStrTotal ;								// 文字列の幅
	private boolean flgNewRecord ;						// タイムレコードを更新したか

	private static final String STR_NEWREC = "It's new record !" ;
	private int lenStrNew ;									// 文字列の幅
	private static final String STR_LANKING = "Nice play !" ;
	private static final String STR_NAMEIN = "Please input your name." ;
	private static final String strClick = "Click to return" ;
	private String strLank, strNameIn ;
	private int counter, ctrEnd ;							// 終了メッセージを出し続けるのにかかった時間
	private int lankX, lankY ;								// 「最速！」文字の座標
	private int nameX, nameY ;								// 「名前をいれてください」文字の座標

	private int lank ;										// 順位はいくつか
	private int mode ;
	private static final int MODE_END = 0 ;
	private static final int MODE_LIST = 5 ;
	private Race main ;

	private TextField txtName ;
	private Button btnOk, btnCancel ;
	private boolean sended, sendEnd ;
	
	private int carNo ;
	private int highPoint ;
	private static final String[] STR_BTN_LABEL = {"GAME OVER", "NEXT STAGE", "ALL STAGE CLEAR!" }; 	
	private Botan btnNext ;
	public Ending( Applet p ){

		main = (Race)p ;
		main.setLayout( new FlowLayout( FlowLayout.CENTER, 10, Race.height / 2 ) ) ;
		txtName = new TextField( 16 ) ;
		btnOk = new Button( "OK" ) ;
		btnCancel = new Button( "Cancel" ) ;
		main.add( txtName ) ;
		main.add( btnOk ) ;
		main.add( btnCancel ) ;

		strName = "" ;
		// The form stays hidden until StartEntry shows it.
		StopEntry() ;
		
		btnNext = new Botan( Race.width >> 1, Race.height >> 1, "NEXT", 
										Race.mediumFont, Race.mediumFm, 
										Color.green, Color.cyan, Color.white ) ;

	}

	/**
	 * clear indexes STR_BTN_LABEL: 0 gives GAME OVER, 1 NEXT STAGE and 2 ALL STAGE CLEAR!. Any
	 * other value throws. carNo and highPoint are kept for AddScore.
	 */
	public void start( int clear, boolean entry, int carNo, int highPoint ){
		mode = MODE_END ;
		// With ctrEnd set to 1, the first update call already leaves MODE_END.
		ctrEnd = 1 ;
		counter = 0 ;

		main.myCar.clearKeybuf() ;

		this.needEntry = entry ;
		this.carNo = carNo ;
		this.highPoint = highPoint ;
		btnNext.setString( STR_BTN_LABEL[clear] ) ;
		btnNext.init() ;
		
	}

	public void Stop() {
	}

	public void StartEntry(){

		mode = MODE_LIST ;
		strLank = "" ;
		strNameIn = STR_NAMEIN ;
		// strLank is empty here, so lankX works out to half the width until setMessage fills it.
		lankX = ( Race.width - Race.lankingFm.stringWidth( strLank ) ) / 2 ;
		// The rank line sits two font heights above the 6/8 mark and the prompt one height above
		// it. The text field starts at the 6/8 mark.
		lankY = Race.height * 6 / 8 - Race.lankingFm.getHeight() * 2 ;			// ちょっと高くする
		nameX = ( Race.width - Race.lankingFm.stringWidth( strNameIn ) ) / 2 ;
		nameY = Race.height * 6 / 8 - Race.lankingFm.getHeight() ;				// ちょっと高くする
		txtName.setBackground( Race.col_white ) ;
		txtName.setForeground( Race.col_black) ;
		btnOk.setBackground( Race.col_gray ) ;
		btnOk.setForeground( Race.col_black ) ;
		btnCancel.setBackground( Race.col_gray ) ;
		btnCancel.setForeground( Race.col_black ) ;

		txtName.resize( Race.width / 2, Race.height * 3 / 32 ) ;
		btnOk.resize( Race.width / 4, Race.height / 16 ) ;
		btnCancel.resize( Race.width / 4, Race.height / 16 ) ;
		// For a width of 400, the field spans x 100 to 300, OK starts at 50 and Cancel at 250.
		// Each button is 100 wide, and both sit at 7/8 of the height.
		txtName.move( Race.width / 2 - Race.width / 4, Race.height * 6 / 8 ) ;
		btnOk.move( Race.width / 2 - Race.width / 8 - Race.width / 4, Race.height * 7 / 8 ) ;
		btnCancel.move( Race.width / 2 - Race.width / 8 + Race.width / 4, Race.height * 7 / 8 ) ;

		txtName.show() ;
		btnOk.show() ;
		btnCancel.show() ;

		txtName.enable() ; 
		btnOk.enable() ; 
		btnCancel.enable() ; 

		// The last entered name is filled back in. Focus goes to the field when it is empty,
		// otherwise to OK.
		txtName.setText( strName ) ;
		if( txtName.getText().equals( "" ) )
			txtName.requestFocus() ;
		else
			btnOk.requestFocus() ;

		sended = false ;
		sendEnd = false ;
	}
	public void StopEntry(){

		txtName.hide() ;
		btnOk.hide() ;
		btnCancel.hide() ;
	}

	/**
	 * The form is hidden only in list mode and only after a send has succeeded.
	 */
	public void endEntry(){			// 送信済みなら名前入力を終える
		if( mode == MODE_LIST ){
			if( sended ) {
				StopEntry() ;
				Stop() ;
			}
		}
	}
	public boolean isEndEntry() {
		return sendEnd ;
	}

	public boolean isSended() {
		return sended ;
	}

	public void Paint( Graphics g ){

		switch( mode ){
		case MODE_END:
			break ;
			
		case MODE_LIST:
		if( needEntry ){
			g.setFont( Race.lankingFont ) ;
			g.setColor( Color.white ) ;
			g.drawString( strLank, lankX, lankY ) ;
			g.drawString( strNameIn, nameX, nameY ) ;
		}
			btnNext.paint( g ) ;
			break ;			
		}
	}

	/**
	 * In list mode this returns btnNext's result. In end mode it returns false.
	 */
	public boolean update( int mx, int my, boolean isDown ){
		switch( mode ){
		case MODE_END:
			counter++ ;
			ctrEnd-- ;
			if( ctrEnd <= 0 ){
				if( !needEntry ){			// エントリしないなら即スコアリストへ
					mode = MODE_LIST ;
					sended = true ;
				}else {
					StartEntry() ;
				}
			}
			break ;
			
		case MODE_LIST:
			return btnNext.update( mx, my, isDown ) ;
		}
		return false ;
	}

	/**
	 * Returns true for any Button event. While OK is disabled during a send, presses are swallowed
	 * and do nothing.
	 */
	public boolean action( Event e, Object o ){

		if( e.target instanceof Button ){		// ぼたん押した
			if( !btnOk.isEnabled() )
				return true ;
			// The action argument is compared with OK's label. Any other button, meaning Cancel,
			// takes the else branch.
			if( ((String)o).equals( btnOk.getLabel() ) ){
				strName = txtName.getText() ;

				int error = main.sl.checkName( strName );
				setMessage(error);
				// A negative code from checkName means the name was rejected: the message is
				// shown, focus returns to the field and nothing is sent.
				if(error<0){
					txtName.requestFocus() ;
					return true ;
				}
				
				//ボタンとテキストは使用できないようにする。
				txtName.disable() ;
				btnOk.disable() ;
				btnCancel.disable() ;
				
				//更新
				main.repaint() ;
				
				//転送する。
				error = main.sl.AddScore( strName, carNo, highPoint ) ;
				
				setMessage(error);
				// When errorTrans is false the send counts as done. Otherwise only the buttons are
				// enabled again for a retry, and the text field stays disabled.
				if(main.sl.errorTrans(error) == false) sended = true ;
				else{
					//再び使用できるようにする
					btnOk.enable() ;
					btnCancel.enable() ;
					btnOk.requestFocus() ;
				}

			}else {
				StopEntry() ;
				Stop() ;
				sendEnd = true ;
			}
			return true ;
		}
		return false ;
	}

	/**
	 * Both message lines come from the score list for the given code and are centred again
	 * horizontally.
	 */
	private void setMessage(int error){
		strNameIn = main.sl.getMessage2(error);
		nameX = ( Race.width - Race.lankingFm.stringWidth( strNameIn ) ) / 2 ;
		strLank = main.sl.getMessage1(error);
		lankX = ( Race.width - Race.lankingFm.stringWidth( strLank ) ) / 2 ;
	}

	public int getBtnX(){
		return btnNext.getX() ;
	}
	public int getBtnY(){
		return btnNext.getY() ;
	}
}
