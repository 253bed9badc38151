/*
 * Holds the player's ranking and replay bookkeeping. This covers the 32 stage high scores with
 * their per-stage replay-send flags, the player's own RANKDATA, and a 200-entry rank table. The
 * constructor must run allocData before it fills the dummy replay header, and allocData2 before
 * initRankdata resets every table entry. The high scores and flags travel as 128 bytes through
 * putBBHscore and getBBHscore. getMapdata decodes asset map files with a 64-character alphabet
 * whose lookup tables the constructor builds. checkRepsend compares the stored score for a stage
 * with the player's table entry to decide whether to send a replay.
 */
package com.ss001.ss001004;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;

public class HpConnect {
	private String urlbuf;
	private int[] hscore;
	public RANKDATA mydata;
	private RANKDATA temprd;
	private RANKDATA[] rd;
    private char[] bbuf3;//3byte分のバッファ
    private char[] cbuf;
    private char[] gbuf_pun;
    private byte[] gbuf_psd;
    private byte[] gbuf_psd2;
    /**
     * Count of rank table entries that checkmyuid and checkRepsend scan; 200 means the table is
     * full.
     */
    private int next_f;//空いている次のテーブルナンバー
	/**
	 * Encoding alphabet, value to character: 0-9 map to 0..9, a-z to 10..35, A-Z to 36..61, '-' to
	 * 62 and '_' to 63.
	 */
	private byte[] base64lut;
	/**
	 * Reverse table indexed by character code; characters outside the alphabet decode as 0.
	 */
	private int[] abase64lut;
	private int[] repsend_f;//各ステージのレプリー送信確認フラグ
	private V_ss001004 Nvss;
	private Context ctext;
	private boolean japanese_f;

//記録用データ関係
	private REPLAYDATA[] deldumyrd;
	private byte[] rpdata;
	private REPLAYDATAHEADER deldumyrh;

	
	public void mFree(){		
		if(bbuf3 != null) bbuf3 = null;
		if(cbuf != null) cbuf = null;
		if(gbuf_pun != null) gbuf_pun = null;
		if(gbuf_psd != null) gbuf_psd = null;
		if(gbuf_psd2 != null) gbuf_psd2 = null;
		if(base64lut != null) base64lut = null;
		if(abase64lut != null) abase64lut = null;
		if(Nvss != null){ Nvss = null; }
		if(ctext != null){ ctext = null; }
		freeData2();
	}
	public HpConnect(Context _ctext,V_ss001004 _Nv,AXTRANS txref){
		Nvss = _Nv;
		ctext = _ctext;
		japanese_f = txref.japanese_f;
		
		next_f = 10;
		bbuf3 = new char[3];
		cbuf = new char[126];
		gbuf_pun = new char[61];
		gbuf_psd = new byte[81];
		gbuf_psd2 = new byte[60];
		allocData();
		allocData2();
		deldumyrh.s2 = 0;
		deldumyrh.s1 = 0;
		deldumyrh.stg = 0;
		deldumyrh.nplayer = 0;
		deldumyrh.pos.y = deldumyrh.pos.z = deldumyrh.pos.x = 0;
		deldumyrh.ver.y = deldumyrh.ver.z = deldumyrh.ver.x = 0;
		deldumyrh.bmpid = 0;
		deldumyrh.hsc = 0;
		deldumyrh.pstate = 0;
		deldumyrh.count = 1;
		deldumyrh.kakusi_n = 0;
		deldumyrh.csum = 0;
				
		deldumyrd[0].delay = 0;
		initRankdata();
    		
		// Counts up to 64 as the four loops below fill both tables in step.
		int bitcount = 0; 
		
    	base64lut = new byte[64];
		abase64lut = new int[128];
		
		for(int i=0;i<128;i++) abase64lut[i] = 0;
		   
		// 変換表の並びは 0-9, a-z, A-Z, '-', '_'
		  for ( char c = '0'; c <= '9'; c++ ) {
				base64lut[ bitcount ] = (byte) c;
				abase64lut[ c ] = bitcount;
				bitcount++;
		  }
		   
	      for ( char c = 'a'; c <= 'z'; c++ )	{
				base64lut[ bitcount ] = (byte) c;
				abase64lut[ c ] = bitcount;
				bitcount++;
			}
	      
	       for ( char c = 'A'; c <= 'Z'; c++ ) {
				base64lut[ bitcount ] = (byte) c;
				abase64lut[ c ] = bitcount;
				bitcount++;
	      	}
	       
	       base64lut[ bitcount ] = '-';
			abase64lut[ '-' ] = bitcount;
			bitcount++;
	    
	      base64lut[ bitcount ] = '_';
		  abase64lut[ '_' ] = bitcount;
		  bitcount++;

	}
	
	public void allocData(){
		urlbuf = new String();
		hscore = new int[32];
		repsend_f = new int[32];//各ステージのレプリー送信確認フラグ
		rpdata = new byte[40166];
		mydata = new RANKDATA();
		temprd = new RANKDATA();
		deldumyrh = new REPLAYDATAHEADER();
		deldumyrd = new REPLAYDATA[1];//ダミー
		deldumyrd[0] = new REPLAYDATA();
	}
	
	public void allocData2(){

		
		
		// Each entry gets placeholder strings here, which initRankdata then overwrites with
		// "NULL".
		rd = new RANKDATA[200];//ランクデータ群
		

		  for (int i=0;i<200;i++) {
			  rd[i] = new RANKDATA();
			  rd[i].uname = "012345678901234567890123456";//ユーザ名
			  rd[i].uid = "0123456789012345";//ユーザid
			 
		  }
	}

	public void freeData(){
		if(urlbuf != null) urlbuf = null;
		if(hscore != null) hscore = null;
		if(repsend_f != null) repsend_f = null;//各ステージのレプリー送信確認フラグ
		if(rpdata != null) rpdata = null;
		if(mydata != null){ mydata.mFree(); mydata = null;}
		if(temprd != null){ temprd.mFree(); temprd = null;}
		if(deldumyrh != null) deldumyrh = null;
		if(deldumyrd != null){
			if(deldumyrd[0] != null) deldumyrd[0] = null;
			deldumyrd = null;
		}
	}
	public void freeData2(){

		
		// Needs rd and each of its entries, as allocData2 leaves them.
		for (int i=0;i<200;i++) {
			
			rd[i].mFree();
			rd[i] = null;
			
		}

		rd = null;
	}

	public void putBBHscore(ByteBuffer bb){
		bb.position(0);
		for(int i=0;i<32;i++){
			// Each stage is one int: the masked high score plus the send flag scaled by
			// RSFDATABASE into its own masked bits. The 32 ints fill the 128 bytes that
			// getBBHscorelength reports.
			bb.putInt((hscore[i] & CD.HISCOREMASK) + ((repsend_f[i] * CD.RSFDATABASE) & CD.RSFDATAMASK ));
			
		}
	}
	public int getBBHscorelength(){
		return(128);
	}
	public void getBBHscore(ByteBuffer bb){
		int tmpdata;
		bb.position(0);
		for(int i=0;i<32;i++){
			tmpdata = bb.getInt();
			hscore[i] = tmpdata & CD.HISCOREMASK; //ハイスコア取得
			repsend_f[i] = (tmpdata & CD.RSFDATAMASK)/CD.RSFDATABASE;//強制的に小数点以下を切り捨て
		}
	}	
	
	/**
	 * Turns four encoded characters into three output chars. The fourth character carries bits 6-7
	 * of each output: out0 = (v3&3)*64|v0, out1 = (v3&12)*16|v1, out2 = (v3&48)*4|v2. Example:
	 * "123b" gives v = 1,2,3,11, and 11 = 0b001011, so the outputs are 193, 130 and 3.
	 */
	private void setabase64Uchar(char[] bbuf,int dpoint,byte[] rdata,int rpoint){
		  int pos;
		  int base;
		  int mask;
		  
		  pos = dpoint;
		  base = 64;
		  mask = 3;
		  bbuf[pos] = (char) ( ( abase64lut[ rdata[rpoint+3] ] & mask ) * base |  abase64lut[ rdata[rpoint] ] );//bbuf3[3]::0b000000bb
		  pos++;
	      base /= 4;
	      mask *= 4;
		    	 
		  bbuf[pos] = (char) ( ( abase64lut[ rdata[rpoint+3] ] & mask ) * base |  abase64lut[ rdata[rpoint+1] ] );//bbuf3[3]::0b0000bb00
		  pos++;
	      base /= 4;
	      mask *= 4;
	      		 
		  bbuf[pos] = (char) ( ( abase64lut[ rdata[rpoint+3] ] & mask ) * base |  abase64lut[ rdata[rpoint+2] ] );//bbuf3[3]::0b00bb0000
		  base /= 4;
		  mask *= 4;
	}
	
	/**
	 * The asset's first line holds the decoded length and the second holds the encoded text. If
	 * the asset cannot be opened or read, it returns quietly and leaves dcbuf as it was, or partly
	 * filled.
	 */
	public void getMapdata(Context ctext,String MAPFILENAME,char[] dcbuf){
		int mapleng;
		int outpos;//roadmap Charへの書き込み開始地点 rbufの展開後4/3
		int pos;
		byte[] rbuf;//map formatデータ
		AssetManager ams=ctext.getResources().getAssets();
		
		InputStreamReader is = null;
		try {
			is = new InputStreamReader(ams.open(MAPFILENAME));
		} catch (IOException e2) {//assetsフォルダから開けない場合無理やり脱出
			return;
		}
    	BufferedReader reader = new BufferedReader(is); 
		try{
			mapleng = Integer.parseInt(reader.readLine());//データ長を格納する
			// Rounds up to whole 3-char groups and converts to encoded characters. Example: 10
			// gives 12/3*4 = 16 characters, decoded as 4 groups into 12 chars. dcbuf must
			// therefore hold the length rounded up to a multiple of 3, and the second line must
			// have at least that many bytes.
			mapleng =(mapleng + 2) / 3 * 4;
			rbuf = reader.readLine().getBytes("UTF-8");
			for (pos = outpos = 0;pos < mapleng;pos += 4,outpos += 3){setabase64Uchar(dcbuf,outpos,rbuf,pos);//4文字を3文字に変換
			}
		}catch(IOException e1){		//eof以外にクリティカルエラーの場合無理やり脱出
			return;
		}finally{
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
		return;
	}
	
	private void initRankdata(){//ランクデータ群の初期化
		for (int i=0;i<200;i++) {
		   rd[i].flag = false;
		   rd[i].uid = "NULL";
		   rd[i].uname = "NULL";
		   rd[i].point = 0x0;
		   rd[i].stage = 0;
		}
	}
	
    public int[] getHSData(){
    	return(hscore);
    }
    
    /**
     * A valid uid has at least 10 characters: a lowercase letter followed by nine digits, such as
     * a123456789. Characters after the tenth are not checked.
     */
    public boolean checkUid(){
    	int tmppos;
    	if(mydata.uid.length() < 10) return(false);
    	if( mydata.uid.charAt(0) >= 'a'&& 'z' >=  mydata.uid.charAt(0)){
    		for(tmppos = 1;tmppos < 10;tmppos++){
    			if(mydata.uid.charAt(tmppos) < '0' || '9' < mydata.uid.charAt(tmppos)) return(false);	
    		}
    	}else{
    		return(false);
    	}
    	return(true);
    }
    
    /**
     * Only fills in a missing name, meaning an empty string or "NULL". The name built from the uid
     * is PLAYER plus uid characters 1 to 9, which makes 15 characters, the same length as
     * PLAYER_unknown_. GeneBmpManager.drawplayername relies on that length.
     */
    public void makeUname(){
    	if(mydata.uname.length() == 0 || mydata.uname.equals("NULL")) {
    		if(japanese_f){
	    		if (mydata.uid.length() > 3 && !mydata.uid.equals("NULL")){//未接続版のplayer名を組み立てる
	    				mydata.uname = "PLAYER" +  mydata.uid.substring(1, 10);
	    		}else{//	☆画面表示注意！ : PLAYERxxxxxx についてはゲーム中に日本語と英語で表示されるので固有名詞としてこのまま残す。
	       			mydata.uname = "PLAYER_unknown_";
	    		}
    		}else{
    			if (mydata.uid.length() > 3 && !mydata.uid.equals("NULL")){//未接続版のplayer名を組み立てる
    				mydata.uname = "PLAYER" +  mydata.uid.substring(1, 10);
    			}else{//	☆画面表示注意！ : PLAYERxxxxxx についてはゲーム中に日本語と英語で表示されるので固有名詞としてこのまま残す。
    				mydata.uname = "PLAYER_unknown_";
    			}
    		}
    	}
    }
    
    public void setRepsendF(int stage,int revise){
    	repsend_f[stage] = revise;
    }
    public int getRepsendF(int stage){

    	return(repsend_f[stage]);
    }
    
    public int manageHpc(){

    	int rtcd = 0;//0 no request/1 cancel req
    	switch(0){//暫定     	
    	case 0:
    		rtcd = 0;
    		break;
    	default:
       		rtcd = 0;
            break;
    	}
    	return rtcd;
    }


    public void hsClear(){
		for(int i=0;i<32;i++){
			hscore[i] = 0;
			repsend_f[i] = 0;
		}
		return;
	}

    public void mydataClear(){
		mydata = new RANKDATA();
	}
    
    /**
     * Only entries whose flag is set count, and the uid must match exactly.
     */
    public boolean checkmyuid(){
    	if(next_f == 0) return false;//データなし
    	for(int i=0;i<next_f;i++){//完全一致チェック
    		if(!rd[i].flag) continue;//無効データ
    		if(mydata.uid.equals(rd[i].uid)) return true;
    	}	
    	return false;
    }
    
    /**
     * A forced send flag above zero always sends. With a matching entry, it sends only when the
     * stored score is strictly higher; for example, 500 against a table entry of 500 does not
     * send. With no match and a full table, it compares against entry 199 instead. Otherwise it
     * sends.
     */
    public boolean checkRepsend(int stage){
    	if(next_f == 0) return true;//データなし無条件にレプリーを送る
    	for(int i=0;i<next_f;i++){//完全一致チェック
    		if(!rd[i].flag) continue;//無効データ
    		if(mydata.uid.equals(rd[i].uid)){//もし完全に一致したら
    			if(repsend_f[stage] > 0) return true;//強制送信フラグが出ているときはポイントに関係なく送る
    			if(hscore[stage] > rd[i].point){
    				return true;//ポイントが自分が上の場合データを送る
    			}else{
    				return false;//そうでないときは送らない
    			}
    		}
    	}
    	if(next_f == 200){//データ満杯時
       		if(hscore[stage] > rd[200 -1].point){
       			return true;
       		}else{
    			return false;	
    		}
    	}else{
    		return true;
    	}
    }
	
}
