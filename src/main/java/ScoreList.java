/*
 * Validates a player's name, submits time and score to a ranking CGI beside the applet's page, and
 * turns the outcome into on-screen text. checkName and AddScore return MSGNO codes, positive for
 * outcomes and negative for errors. getMessage1 and getMessage2 map a code to a first and a second
 * display line, and errorTrans picks out transmission failures. AddScore stores the server's
 * answer in rank, which getMessage1 reads for the prize message, so the send must come first.
 */
import java.applet.Applet;
import java.io.DataInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * クラス ScoreList: スコアリスト
 */

public class ScoreList {
    public boolean enabled;			//---使えるかどうかのフラグ

	//---エラーコード
    private static final int MSGNO_OK = 1;		//---おめでとう
    private static final int MSGNO_OUT = 3;		//---残念
    private static final int MSGNO_WAIT = 2;	//---送信中
    private static final int MSGNO_NOTBEST = 4;		// タイムがbestでない
    private static final int MSGNO_OVER = -1;		//---規定以上
    private static final int MSGNO_ANY = -2;		//---使えない文字あり
    private static final int MSGNO_SEND = -3;		//---送信エラー
    private static final int MSGNO_ZERO = -4;		//---入力してない時はエラー
    private static final int MSGNO_TIMEOUT = -5;	// タイムアウト

	//---文字列(エラー番号対応)
    private static final String STR_OK = "You are the ";
    private static final String STR_OK2 = " prize!";		//---おめでとう
    private static final String STR_OUT = "Sorry. You didn't win a prize.";	//---残念
    private static final String STR_NOTBEST = "Sorry, It isn't your best score.";	//---bestじゃない
    private static final String STR_CLICK = "Click to return";
    private static final String STR_WAIT = "Please wait...";	//---送信中
	
    private static final String STR_BADNAME1 = "Make it less than ";
    private static final String STR_BADNAME2 = " characters.";	//---規定以上
    private static final String STR_BADNAME3 = "The characters which you can input are";
    private static final String STR_BADNAME4 = "a-z or A-Z or 0-9 or blank or hyphen.";	//---使えない文字あり
    private static final String STR_BADNAME5 = "Please input your name.";	//---入力してない
    private static final String STR_SENDERR1 = "Data transmitting error";
    private static final String STR_SENDERR2 = "Please try it one more time.";	//---送信エラー
    private static final String STR_SENDERR3 = "It's time out.";		// タイムアウト

	private static final String CGI_SCORE = "cgi/addScoreFL.cgi";

    private static final int SC_SUU = 300;		//---入賞とする順位の上限
    private static final int NAME_LEN = 12;		//---ネームの最大長さ

    /**
     * Indexed by main.lang to fill the p3 parameter: language 0 sends an empty value, 1 sends "e".
     */
    private String[] LANG = {"", "e"};

    protected int rank = SC_SUU;		// 順位 コース後、ランキングを取得

	private Race main;
	
	ScoreList(Applet p) {
		main = (Race)p;
	}

	//---ランク数のレイアウト
	protected static String GetLankLayout(int r) {
		// A leading space is included, and only 1, 2 and 3 get special suffixes, so 2 gives " 2nd"
		// and 12 gives " 12th".
		String s = " "+r;
		
		switch(r) {
		case 1:	return s+"st";
		case 2:	return s+"nd";
		case 3:	return s+"rd";
		}
		return s+"th";
	}

    //---名前チェック（使わない文字が無いかどうかのチェック）
    public int checkName(String n) {
		//---ネームチェック
        char c[] = new char[NAME_LEN];
        String str = n.trim();
        
        // Length is checked after trimming, so surrounding spaces do not count toward the twelve.
        if (str.length() > NAME_LEN) {		// 規定値以上
            return MSGNO_OVER;
        }
        if (str.length() == 0) {	// 入力してない時はエラー
            return MSGNO_ZERO;
        }
		
        // The length check above keeps the text within the NAME_LEN buffer; a longer string would
        // make getChars throw.
        str.getChars(0, str.length(), c, 0);
        for (int i = 0; i < str.length(); i ++) {
            char x = c[i];
            // Accepts ASCII letters, digits, space and hyphen, plus any character from code 256 up
            // when main.lang is 0; "Bob_1" fails on the underscore with MSGNO_ANY.
            if ((x >= 'a' && x <= 'z') || (x >= 'A' && x <= 'Z') ||
                (x >= '0' && x <= '9') || x == ' ' || x == '-' ||
                   (main.lang==0 && x >= 256)) {		//--全角文字
			} else {
                return MSGNO_ANY;
            }
        }
        // MSGNO_WAIT doubles as the success result, meaning the name may be sent.
        return MSGNO_WAIT;
	}

    //---エラーメッセージ
    public String getMessage2(int msgno) {
		switch (msgno) {
		case MSGNO_OK:		case MSGNO_OUT:		case MSGNO_NOTBEST:
		    return STR_CLICK;
		case MSGNO_WAIT:
		    return STR_WAIT;
		case MSGNO_OVER:
		    return STR_BADNAME1+NAME_LEN+STR_BADNAME2;
		case MSGNO_ANY:
		    return STR_BADNAME4;
		case MSGNO_ZERO:	//--名前入力してないとき
			return STR_BADNAME5;
		case MSGNO_SEND:	case MSGNO_TIMEOUT:
		    return STR_SENDERR2;
		}
		return "";
	}

    public String getMessage1(int msgno) {
		switch (msgno) {
		case MSGNO_OK:
		    // STR_OK ends with a space and GetLankLayout starts with one, so rank 3 reads "You are
		    // the  3rd prize!".
		    return STR_OK+GetLankLayout(rank)+STR_OK2;
		case MSGNO_OUT:
		    return STR_OUT;
		case MSGNO_WAIT:
		    return "";
		case MSGNO_NOTBEST:	// タイムがbestでない
			return STR_NOTBEST;
		case MSGNO_OVER:
		    return "";
		case MSGNO_ANY:
		    return STR_BADNAME3;
		case MSGNO_ZERO:	//--名前入力してないとき
			return "";
		case MSGNO_SEND:
			return STR_SENDERR1;
		case MSGNO_TIMEOUT:		// タイムアウト
			return STR_SENDERR3;
		}
		return "";
	}

    public String getWaitMsg2() { return getMessage2(MSGNO_WAIT); }
    public String getWaitMsg1() { return getMessage1(MSGNO_WAIT); }
	
	//---エラーメッセージ
	public boolean errorTrans(int error) {
		if (error == MSGNO_SEND || error == MSGNO_TIMEOUT) {
			return true;
		}
		return false;
	}

    //-----------------------------------------------------------
    // 1文字ずつURLエンコードし、'\' と '?' は別のコードに置き換える
    public String encode2(String s) {
        String a = "";
        for (int x = 0; x < s.length(); x ++) {
            // The one-argument URLEncoder.encode uses the platform default charset. Encoding one
            // character at a time lets backslash and question mark be swapped for the fixed codes,
            // e.g. "a?b" becomes "a%81%60b".
            String y = URLEncoder.encode(s.substring(x, x+1));
            if (y.equals("%5C")) {
                y = "%81%95";
            }
            if (y.equals("%3F")) {
                y = "%81%60";
            }
            a +=y;
        }
        return a;
    }

    //-----------------------------------------------------------
    // ranking dataBaseを更新する
    public int AddScore(String name, int score, int time){
		main.showStatus("NOW SENDING ...");

		// The raw name is cut to twelve characters before it is trimmed, so leading spaces use up
		// length.
		if (name.length() > NAME_LEN) {		//---無理やり切捨て
			name = name.substring(0, NAME_LEN);
		}
        try {
			String args =	"p0=SCORE_KEY_PLACEHOLDER&"+
							"p1="+time+"&"+
							"p2="+score+"&"+
							"p3="+LANG[main.lang]+"&"+
							"nm="+encode2(name.trim());
			URL url = new URL(main.getDocumentBase(), CGI_SCORE+"?"+args);
			URLConnection con = url.openConnection();
			con.setDoInput(true);
			con.setUseCaches(false);

            //----retrieve the result
			DataInputStream fin = new DataInputStream(con.getInputStream());
			// The reply's first line must be an integer; a missing or non-numeric line throws and
			// ends in the catch block.
			String buf=fin.readLine();
			rank = Integer.parseInt(buf);
            fin.close();

			main.showStatus(" ");
			// Ranks above 300 mean no prize, 0 means not a personal best, and -1 means timeout;
			// any other value counts as a win.
			if (rank > SC_SUU) {
                return MSGNO_OUT;
			} else if (rank == 0) {
				return MSGNO_NOTBEST;	// タイムがbestでない
			} else if (rank == -1) {
				return MSGNO_TIMEOUT;
            }
            return MSGNO_OK;
    	} catch (Exception e) {
            if (main.debug) {
				System.out.println("ScoreList: error"+e);
				main.showStatus("ScoreList: error"+e);
            } else {
                System.out.println("ScoreList: error");
                main.showStatus("ScoreList: error");
            }
            // In debug mode a failed send is reported as success, so the flow can be tested
            // offline.
            if (main.debug) {		//--offline debug
                return MSGNO_OK;		// debug
            } else {
                return MSGNO_SEND;
            }
    	}
    }
	
}
