/*
 * Keeps one 512 by 256 ARGB bitmap as the source of 2D sprite textures. The constructor clears it
 * and paints the title and kumazasa images from the bitmap bank once. drawplayername repaints only
 * the 32-pixel name strip at the top. The makeSprite methods queue sprites that read from this
 * buffer through texture code GBTEXCODE. The renderer side polls checkBufTrans to learn whether
 * the bitmap must be uploaded again; showplayername and setransF raise that request.
 */
package com.ss001.ss001004;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

//２Ｄ描画スプライトのもととなるＢｉｔｍａｐｂｕｆｆｅｒに任意の文字を描画するクラス

public class GeneBmpManager {
	/**
	 * Size of the shared bitmap; getBufWide and getBufHigh return these as ints.
	 */
	public static final float GENEBMPWIDE = 512.0f;
	public static final float GENEBMPHIGH = 256.0f;
	public static final float GBTEXCODE = 10.0f;
	public static final float PNAMEWIDE = 512.0f;
	public static final float PNAMEHIGH = 32.0f;
	public static final float PNAMEPX = 128.0f;
	public static final float PNAMEPY = 8.0f;
	public static final float REPLAYNAMEPX = 32.0f/3.0f;
	public static final float REPLAYNAMEPY = 8.0f;
	public static final float TITLEWIDE = 300.0f;
	public static final float TITLEHIGH = 224.0f;
	public static final float TITLEPX = 150.0f;
	public static final float TITLEPY = 144.0f;
	public static final float KUMAZASAWIDE = 180.0f;
	public static final float KUMAZASAHIGH = 52.0f;
	public static final float KUMAZASAPX = 390.0f;
	public static final float KUMAZASAPY = 58.0f;	

	private Bitmap gnbmpbmp;
	private Paint gnbmppnt;
	private Canvas gnbmpcnvs;
	private Xfermode xmode;
	private Paint gnbmpclear;
	private Context ctext;
	/**
	 * Set in the constructor and never cleared in this class, so the condition in checkBufTrans
	 * always holds.
	 */
	private boolean bnbmp_f;
	/**
	 * Upload request: set by the constructor, showplayername and setransF, and consumed by
	 * checkBufTrans.
	 */
	private boolean transbmp_f;
	/**
	 * True while the name is meant to be shown; drawplayername clears it, and showplayername sets
	 * it again.
	 */
	private boolean playername_f;	
	private String playername;
	private boolean japanese_f;
	public static final int GBTITLEID = 4;
	public static final int GBKUMAZASAID = 5;	
	public static final int BRITECOLOR = CD.BRITEWHITE;
	public static final int DARKCOLOR = CD.DARKWHITE;
	public static final int GBTIDKUMAZASA = 1408;
	public static final int GBTIDMAINTITLE = 1407;

	public static final int GBTIDPNAME = 1405;
	
	public GeneBmpManager(Context ctext,BitmapBank bmpbank){
		gnbmpbmp = Bitmap.createBitmap((int)GENEBMPWIDE,(int)GENEBMPHIGH,Bitmap.Config.ARGB_8888);
		gnbmppnt = new Paint();
		gnbmppnt.setAntiAlias(true);
		gnbmppnt.setStyle(Paint.Style.FILL);
		// Picks a text size that gives a line about 24 pixels tall, with 14 as the fallback.
		gnbmppnt.setTextSize(calcFontsize(gnbmppnt,24.0f,14.0f));
		gnbmppnt.setStrokeWidth(1.0f);
		playername = new String();
		gnbmpcnvs = new Canvas(gnbmpbmp);//新しいＣａｎｖａｓ
		this.ctext = ctext;
		gnbmpclear = new Paint();
		gnbmpclear.setColor(0);//色を黒,透明度を透明にする	
		xmode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		gnbmpclear.setXfermode(xmode);
		// The CLEAR transfer mode writes fully transparent pixels whatever the paint color, so
		// this empties the buffer before the images are drawn.
		gnbmpcnvs.drawRect(0.0f,0.0f,GENEBMPWIDE -1,GENEBMPHIGH -1,gnbmpclear);
		drawBmpBank(bmpbank,GBTITLEID,TITLEPX,TITLEPY,0,0);
		drawBmpBank(bmpbank,GBKUMAZASAID,KUMAZASAPX,KUMAZASAPY,0,0);
		transbmp_f = true;
		bnbmp_f = true;
		
	}
	public void mFree(){
		if(gnbmpbmp != null){
			gnbmpbmp.recycle();
			gnbmpbmp = null;
		}
		if(playername != null) playername = null;
		if(gnbmpcnvs != null) gnbmpcnvs = null;
		if(xmode != null) xmode = null;
		if(gnbmpclear != null) gnbmpclear = null;
	}
	
	/**
	 * Measures the line height at text sizes 5 and 30 and interpolates linearly. Example: heights
	 * 6 and 36 give diff = 30; a target of 24 gives (24-6)/30 = 0.6, so the size is 5+25*0.6 =
	 * 20. If both heights are equal, deffsize is used.
	 */
	private float calcFontsize(Paint paint, float height, float deffsize) {//指定した高さに見合うフォントサイズを算出
		paint.setTextSize(5.0f);
// なんちゃって絶対値サンプリング。
		Paint.FontMetrics fontmetrics = paint.getFontMetrics();
		float base = fontmetrics.bottom - fontmetrics.top;		
		paint.setTextSize(30.0f);
		fontmetrics = paint.getFontMetrics();
		float diff = fontmetrics.bottom - fontmetrics.top - base;//ベースとの差分
		if(diff != 0.0f){
			float fout = (height - base)/diff;
			float fontsize = 5.0f + 25.0f * fout; 			
			return(fontsize);
		}else{
			return(deffsize);
		}

	}

	public void drawplayername(String name){
//もし現在のプレイヤー名を描画したときは通常モードで描画。
		drawplayername(-1,name,null,null,null);
	}
	
	/**
	 * rep_f below zero means normal mode, where only cur_name is read. In replay mode name1 must
	 * be non-null. When name1 equals name2, the current player's name is drawn in normal colors.
	 * Otherwise rep_name is drawn with the colors swapped.
	 */
	public void drawplayername(int rep_f,String cur_name,String rep_name,String name1,String name2){
		int mycolorB,mycolorF;
		if(rep_f < 0){//通常モード
			mycolorB = DARKCOLOR;//画面明るく文字白
			mycolorF = BRITECOLOR;
			// A 15-character name that starts with PLAYER is one of the defaults that
			// HpConnect.makeUname builds, for example PLAYER123456789 or PLAYER_unknown_. It is
			// shown with the generic "you" string instead. Checking the length first keeps
			// substring(0,6) in range.
			if(cur_name.length() == 15){
				if(cur_name.substring(0,6).equals("PLAYER")){//未接続プレイヤー名の場合
					playername = ctext.getString(R.string.draw_playername_playeryou);
				}else{
					playername = ctext.getString(R.string.draw_playername_player) + cur_name;
				}
			}else{
				playername = ctext.getString(R.string.draw_playername_player) + cur_name;
			}


		}else{//リプレーモード
			if(name1.equals(name2)){//現在もレプリーも同じプレイヤー
				mycolorB = DARKCOLOR;//画面明るく文字白
				mycolorF = BRITECOLOR;
				if(cur_name.length() == 15){
					if(cur_name.substring(0,6).equals("PLAYER")){
						playername = ctext.getString(R.string.draw_playername_playeryou);
					}else{
						playername = ctext.getString(R.string.draw_playername_player) + cur_name;
					}
				}else{
					playername = ctext.getString(R.string.draw_playername_player) + cur_name;
				}
			}else{
				mycolorB = BRITECOLOR;//画面暗く文字黒
				mycolorF = DARKCOLOR;
				playername = ctext.getString(R.string.draw_playername_player) + rep_name;				
			}

		}
		// Clears only the name strip, so the title and kumazasa pixels lower in the buffer
		// survive.
		gnbmpcnvs.drawRect(0,0,PNAMEWIDE -1,PNAMEHIGH -1,gnbmpclear);
		Paint.FontMetrics fontmetrics = gnbmppnt.getFontMetrics();//修正用
		gnbmppnt.setStyle(Paint.Style.FILL);
		gnbmppnt.setStrokeWidth(1.0f);
		gnbmppnt.setColor(mycolorB);
		// The baseline centres the line in the 32-pixel strip, since top is negative. Example: top
		// -22 and bottom 6 give (32-28)/2+22 = 24. The text is filled in the background color
		// first, then outlined in the foreground color below.
		gnbmpcnvs.drawText(playername,REPLAYNAMEPX,(PNAMEHIGH - (fontmetrics.bottom - fontmetrics.top))/2.0f - fontmetrics.top, gnbmppnt);
		gnbmppnt.setStyle(Paint.Style.STROKE);
		gnbmppnt.setStrokeWidth(1.0f);
		gnbmppnt.setColor(mycolorF);
		gnbmpcnvs.drawText(playername,REPLAYNAMEPX,(PNAMEHIGH - (fontmetrics.bottom - fontmetrics.top))/2.0f - fontmetrics.top, gnbmppnt);
		// Redrawing neither shows the name nor requests an upload; a later showplayername call
		// does both.
		playername_f = false;//リプレーネームに変えたので名前を隠す．

	}

	public void makeSpritePn(SpriteManager ssmg){//プレイヤーネーム書き込みスプライト
		// The name strip always sits at the fixed PNAMEPX, PNAMEPY, while the title and kumazasa
		// positions below come from the caller.
		ssmg.PutSpriteBufEBA(GBTIDPNAME,PNAMEPX,PNAMEPY,0.53333336f,0.53333336f,0.80f,GBTEXCODE);
	
	
	}
	public void makeSpriteTitle(SpriteManager ssmg,float tx,float ty)//メインタイトル書き込みスプライト
	{
		ssmg.PutSpriteBufEBA(GBTIDMAINTITLE,tx,ty,0.53333336f,0.53333336f,1.0f,GBTEXCODE);

	}
	public void makeSpriteKumazasa(SpriteManager ssmg,float kx,float ky)//クマザサ書き込みスプライト
	{
		ssmg.PutSpriteBufEBA(GBTIDKUMAZASA,kx,ky,0.40000004f,0.40000004f,1.0f,GBTEXCODE);
	}
	
	public void hideplayername(){
		if(playername_f){
			playername_f = false;
		}

	}
	/**
	 * Showing the name always requests an upload, so a strip redrawn while hidden reaches the
	 * texture.
	 */
	public void showplayername(){
		if(!playername_f){
			transbmp_f = true;
			playername_f = true;
		}
	}

	private void drawBmpBank(BitmapBank bmpbank,int targid,float dpx,float dpy,int dw,int dh){
		bmpbank.drawBmp(gnbmpcnvs, targid, dpx, dpy, dw, dh);
	}
	
	public boolean checkstate(){
		return(playername_f);
	}

	/**
	 * Returns the pending upload request and clears it, so each request is reported once.
	 */
	public boolean checkBufTrans(){//テクスチャトランスフォーム要求確認
		if(playername_f || bnbmp_f){
			boolean tmpf = transbmp_f;
			transbmp_f = false;				


			return(tmpf);
		}else{

			return(false);
		}
	}
	
	public Bitmap getbmpbuf(){
		return(gnbmpbmp);
	}
	public void setransF(){
		transbmp_f = true;
	}
	public int getBufHigh(){
		return((int)GENEBMPHIGH);
	}
	public int getBufWide(){
		return((int)GENEBMPWIDE);
	}
}
