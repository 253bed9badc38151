/*
 * Loads menu definitions from a text asset chosen by language, then lays out each row's hit box
 * and text center. Each call to manageMenu takes a touch position and press mode, hit-tests
 * through checkSelectList, and either returns a result or starts a fade-out that switches menu_i.
 * It sets rewrite_f, which drawMenu reads to rebuild the sptdata queue through drawStr and
 * resistdrawImg. makeMenuSprite then hands that queue to the SpriteManager. Other game code
 * enables rows and sets radio options through the setColorID and setStatusID wrappers.
 */
package com.ss001.ss001004;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class MenuManager {

	/**
	 * One menu row with up to KMAXID+1 (three) text options, each with its own bytes, clamped
	 * length, hit box rgn and draw center p. state picks the option shown and hit-tested for radio
	 * rows, color 0 marks the row selectable in manageMenu, and krt_f marks it highlighted.
	 */
	public class MENUITEM{
		int itemn=0;
		byte[][] item;
		int[] length;
		int color=0;
		int state=0;
		int type=0;
		FLOAT4D[] rgn;
		FLOAT2D[] p;
		boolean krt_f=false;
		static final int KMAXID=2;
		public MENUITEM(){
			int i;
			length= new int[KMAXID+1];
			item=  new byte[KMAXID+1][CD.MENUITEMLENGTH];
			rgn= new FLOAT4D[KMAXID+1];
			p= new FLOAT2D[KMAXID+1];
			for(i=0;i<KMAXID+1;i++){
				rgn[i]=new FLOAT4D();
				p[i]=new FLOAT2D();
			}
		}
		public void mFree(){
			length=null;
			item=null;
			for(int i=0;i<KMAXID+1;i++){
				rgn[i]=null;
				p[i]=null;
			}
			rgn=null;
			p=null;
		}
	}
	/**
	 * One menu: its rows and the layout from its '#' line. dx is the pitch between characters and
	 * dy the pitch between rows. listn counts the rows filled by loadMENUFile, out of LISTMAX+1
	 * (48) slots.
	 */
	public class MENUDATA{
		float offy=0.0f;
		float offx=0.0f;
		float dy=0.0f;
		float dx=0.0f;
		int listn=0;
		int fpdrawf=0;
		/**
		 * For each row, a non-negative value names the menu to switch to on release, and a
		 * negative one is a result code that manageMenu returns.
		 */
		int[] nextmn;
		static final int LISTMAX=47;
		MENUITEM[] list;
		/**
		 * Union boxes around the up and down marker characters found in row texts; f turns true at
		 * the first marker.
		 */
		MENUSPOTITEM msupst;
		MENUSPOTITEM msdwnst;
		public MENUDATA(){
			int i;
			nextmn=new int[LISTMAX+1];
			list= new MENUITEM[LISTMAX+1];
			for(i=0;i<LISTMAX+1;i++){
				list[i]=new MENUITEM();
			}
			msupst=new MENUSPOTITEM();
			msdwnst=new MENUSPOTITEM();
		}
		public void mFree(){
			int i;
			nextmn=null;
			for(i=0;i<LISTMAX+1;i++){
				list[i].mFree();
				list[i]=null;
			}
			list=null;
			msupst.mFree();
			msupst=null;
			msdwnst.mFree();
			msdwnst=null;
		}
	}
	public class MENUSPOTITEM{
		boolean f=false;
		int msi_id=0;
		FLOAT4D rgn;
		FLOAT2D p;
		public MENUSPOTITEM(){
			rgn=new FLOAT4D();
			p=new FLOAT2D();
		}
		public void mFree(){
			rgn=null;
			p=null;
		}
	}
	/**
	 * One queued image: bitmap id, a position already shifted by the game offsets, and an x/y
	 * scale before makeMenuSprite applies its 0.80/1.5 factor.
	 */
	public class SPRITEDATA{
		int bid=0;
		float px=0.0f;
		float py=0.0f;
		float expx=0.0f;
		float expy=0.0f;
	}
	static final int MENUITEMSELMAX=3;
	private static final int MENUMAX=17;
	private static final int SPTMAX=256;
	/**
	 * Fixed-point unit: scwide is MPOINT/4 (256), and the auto-repeat counter is measured in
	 * multiples of it.
	 */
	private final int MPOINT=1024;
	private MENUDATA[] mn;
	private FLOAT4D htpscr_mp;
	private float scwide;
	private float schigh;
	private int mmax;
	private float yoffset;
	private float xoffset;
	private float gyoffset;
	private float gxoffset;
	/**
	 * 2 asks drawMenu for a full redraw that clears highlights, 1 for a redraw of the current
	 * state, 0 for none.
	 */
	private int rewrite_f;
	private boolean titlebmp_f;
	private float titlebmppx;
	private float titlebmppy;
	private boolean kumazasabmp_f;
	private float kumazasabmppx;
	private float kumazasabmppy;
	private AXTRANS axt;
	private V_ss001004 Nvss;
	private boolean gv_f;
	private SPRITEDATA[] sptdata;
	/**
	 * Number of filled sptdata entries; it is reset only through drawinit, once gv_f shows the
	 * queue was built.
	 */
	private int spcount;
	/**
	 * True while a press is in progress, so manageMenu can tell the first pressed call from held
	 * calls.
	 */
	private boolean monf;
	private int menu_i;
	private int tf_f;
	private boolean sptstrep_f;
	private int sptrepcnt;
	private int sptrepdindex;
	/**
	 * Row pressed when the press began; a release counts only on this same row.
	 */
	private int list_i_on;
	/**
	 * Step sizes handed out by successive auto-repeats: six of 1, five of 2, four of 5, then 10
	 * from the sixteenth repeat on.
	 */
	private int[] REPDELTA=new int[]{1,1,1,1,1,1,2,2,2,2,2,5,5,5,5,10};
	private int menuinitselect;
	/**
	 * When the fade-out started by fout_f ends, menu_i becomes fout_mi and manageMenu returns
	 * fout_res.
	 */
	private boolean fout_f;
	private int fout_mi;
	private int fout_res;
	/**
	 * Fade level from 0 to 1; FINS and FOUTS move it by a fifteenth per call.
	 */
	private float briteness;
	private int tinter;
	public final float FOUTS=-1.0f/15.0f;
	public final float FINS=1.0f/15.0f;

	/**
	 * axt must be stored before setscr, which reads the field rather than its argument. japanese_f
	 * must be set before loadMENUFile, which picks the asset by it. rewrite_f starts at 2 so the
	 * first drawMenu does a full redraw.
	 */
	public MenuManager(Context con,V_ss001004 Vss,AXTRANS axt){
		int i;
		this.axt=axt;
		this.Nvss=Vss;
		japanese_f=axt.japanese_f;
		setscr(axt);
		mn=new MENUDATA[MENUMAX];
		for(i=0;i<MENUMAX;i++)
		{
			mn[i]=new MENUDATA();
		}
		htpscr_mp=new FLOAT4D();
		menu_i=0;
		menu_io= 0;
		monf=false;
		rewrite_f=2;
		loadMENUFile(con);
		gv_f=false;
		sptdata=new SPRITEDATA[SPTMAX];
		spcount=0;
		for(i=0;i<SPTMAX;i++)
		{
			sptdata[i]=new SPRITEDATA();
		}
		tf_f=2;
		sptstrep_f=false;
		menuinitselect=0;
		fout_f=false;
		briteness=1.0f;
		sptdatainit();
		tinter=CD.DEFAULTINTERVAL;
		
	}
	/**
	 * Drops the menu tables, sprite queue and text buffers; the other methods rely on these arrays
	 * and cannot run afterwards.
	 */
	public void mFree(){
		int menuid;
		int itemid;
		if(itembuf!=null){
			itembuf=null;
		}
		if(itemstr!=null){
			itemstr=null;
		}
		if(bidbuf!=null){
			bidbuf=null;
		}
		if(mn!=null){
			for(menuid=0;menuid<MENUMAX;menuid++){
				if(mn[menuid]!=null){
					mn[menuid].mFree();
					mn[menuid]=null;
				}
			}
			mn=null;
		}
		if(htpscr_mp!=null){
			htpscr_mp=null;
		}
		if(sptdata!=null){
			for(itemid=0;itemid<SPTMAX;itemid++){
				if(sptdata[itemid]!=null){
					sptdata[itemid]=null;
				}
			}
			sptdata=null;
		}
	}
	/**
	 * Menu layout space is fixed at 256 by 352 whatever the device, and the hard and game offsets
	 * come from the stored axt, not from axtrans.
	 */
	public void setscr(AXTRANS axtrans){
		scwide=MPOINT/4;
		schigh=352.0f;
		xoffset=axt.xoffset_hard;
		yoffset=axt.yoffset_hard;
		gxoffset=axt.xoffset_game;
		gyoffset=axt.yoffset_game;
	}
	/**
	 * Copies the low byte of each char without a terminator; the caller keeps the length.
	 */
	private void setbyte(byte[] bbuf,String str){
		int si;
		for(si=0;si<str.length();si++){
			bbuf[si]=(byte)str.charAt(si);
		}
	}
	/**
	 * Returns false on success and true when reading fails. Empty lines and lines starting with
	 * '/' are skipped, and a '#' line sets the layout of the menu being built. Each other line
	 * adds a row to that menu, MEND closes it, and END ends parsing.
	 */
	private boolean loadMENUFile(Context con){
		AssetManager as = con.getResources().getAssets();
		BufferedReader br = null;
		String str;
		boolean mlineonf;
		int i,j,k;
		String[] data;
		mmax=0;
		try{
			if(japanese_f){
				InputStream dataStream = as.open("MenuData_jp.txt");
				br= new BufferedReader(new InputStreamReader(dataStream));
			}
			else{
				InputStream dataStream = as.open("MenuData_en.txt");
				br= new BufferedReader(new InputStreamReader(dataStream));
			}
			mlineonf=true;
			i=0;
			while(true){
				str=br.readLine();
				if(str==null) break;
				if(mlineonf&&str.length()>0&&str.charAt(0)!='/'){
					if(str.charAt(0)=='#'){
						data=str.split(",");
						// Layout values are scaled by 0.80/1.5, the same factor makeMenuSprite
						// applies to sprite scale.
						mn[mmax].dx=0.80f/1.5f*Float.parseFloat(data[1]);
						mn[mmax].dy=0.80f/1.5f*Float.parseFloat(data[2]);
						mn[mmax].offx=0.80f/1.5f*Float.parseFloat(data[3]);
						mn[mmax].offy=0.80f/1.5f*Float.parseFloat(data[4]);
						mn[mmax].fpdrawf=Integer.parseInt(data[5]);
					}
					else{
						// Closes the menu being built: mmax moves on, and the finished menu's
						// listn takes the row count i.
						if(str.length()>=4&&
							str.substring(0,4).equals("MEND")){
							mmax++;
							mn[mmax-1].listn=i;
							i=0;
						}
						else if(str.length()>=3&&str.substring(0,3).equals("END")){
							// Lines after END are still read but ignored.
							mlineonf=false;
						}
						else{
							// Row fields are type, nextmn and color, then either an option count
							// plus that many texts for radio types, or one text for any other
							// type.
							data=str.split(",");
							mn[mmax].list[i].type=Integer.parseInt(data[0]);
							mn[mmax].nextmn[i]= Integer.parseInt(data[1]);
							mn[mmax].list[i].color=Integer.parseInt(data[2]);
							if(mn[mmax].list[i].type==CD.MNTYPE_RADIO||
							   mn[mmax].list[i].type==CD.MNTYPE_MINIRADIO){
								mn[mmax].list[i].itemn=Integer.parseInt(data[3]);
								for(j=0;j<mn[mmax].list[i].itemn;j++){
									setbyte(mn[mmax].list[i].item[j],data[4+j]);
									mn[mmax].list[i].length[j]=data[4+j].length();
									// The stored length is capped at CD.ITEMMAXL, which also caps
									// the hit-box width.
									if(mn[mmax].list[i].length[j]>CD.ITEMMAXL){
										mn[mmax].list[i].length[j]=CD.ITEMMAXL;
									}
								}
								mn[mmax].list[i].state=0;
							}
							else{
								mn[mmax].list[i].itemn=1;
								setbyte(mn[mmax].list[i].item[0],data[3]);
								mn[mmax].list[i].length[0]=data[3].length();
								if(mn[mmax].list[i].length[0]>CD.ITEMMAXL){
									mn[mmax].list[i].length[0]=CD.ITEMMAXL;
								}
								mn[mmax].list[i].state=0;
							}
							i++;
						}
					}
				}
			}
		}
		catch(IOException e){
			return true;
		}
		finally{
			try{br.close();}catch(IOException e){return true;}
		}
		for(i=0;i<mmax;i++)
		{
			float ytop,ybot,xleft,xbmp,ysub,xsub;
			float yshift;

			// Rows are stacked around (schigh+offy)/2, and yshift spans the first to the last row
			// center, so row j sits at ytop+dy*j. For example, schigh 352, offy 0, dy 20 and five
			// rows give yshift 80, ytop 136 and rows from 136 to 216.
			yshift=mn[i].dy*(mn[i].listn-1);
			mn[i].msupst.f=false;
			mn[i].msdwnst.f=false;
			for(j=0;j<mn[i].listn;j++){
				ysub=(schigh+mn[i].offy)/2;
				ytop=ysub-yshift/2;
				ybot=ysub-yshift/2;
				// Hit boxes are centered on xleft, which includes offx, while the draw centers p.x
				// stay at scwide/2.
				xsub=(scwide+mn[i].offx)/2;
				xleft=xsub;

				switch(mn[i].list[j].type){
				case CD.MNTYPE_RANKLIST:
					// right-aligned region at the screen edge
					for(k=0;k<mn[i].list[j].itemn;k++){
							mn[i].list[j].rgn[k].top
											=ytop+mn[i].dy*j-11.733334f;
							mn[i].list[j].rgn[k].bottom
										=mn[i].list[j].rgn[k].top+23.466667f-1;
							mn[i].list[j].rgn[k].left
											=scwide-53.333336f;
							mn[i].list[j].rgn[k].right
											=scwide;
							mn[i].list[j].p[k].y
										=ybot+mn[i].dy*j;
							mn[i].list[j].p[k].x
										=scwide/2;
					}
					break;
				case CD.MNTYPE_DIMAGEKUMAZASA:
				case CD.MNTYPE_DHTP:
				case CD.MNTYPE_PPHTP:
					for(k=0;k<mn[i].list[j].itemn;k++){
						int setlen=mn[i].list[j].length[k];

							xbmp=mn[i].dx*(setlen-1);
							mn[i].list[j].rgn[k].top=ytop+mn[i].dy*j-13.333334f;
							mn[i].list[j].rgn[k].bottom=mn[i].list[j].rgn[k].top+26.666668f-1;
							mn[i].list[j].rgn[k].left=xleft-xbmp/2-mn[i].dx/2;
							mn[i].list[j].rgn[k].right=mn[i].list[j].rgn[k].left+xbmp+mn[i].dx;
							mn[i].list[j].p[k].y=ybot+mn[i].dy*j;
							mn[i].list[j].p[k].x=scwide/2;
					}
					break;
				case CD.MNTYPE_DIMAGE0:
					// full-screen region
					mn[i].list[j].rgn[0].top=0;
					mn[i].list[j].rgn[0].bottom=schigh-1;
					mn[i].list[j].rgn[0].left=0;
					mn[i].list[j].rgn[0].right=scwide-1;
					mn[i].list[j].p[0].y=schigh/2;
					mn[i].list[j].p[0].x=scwide/2;
					break;
				case CD.MNTYPE_DIMAGETITLE:
					for(k=0;k<mn[i].list[j].itemn;k++){
						int setlen=mn[i].list[j].length[k];

							xbmp=mn[i].dx*(setlen-1);
							mn[i].list[j].rgn[k].top=ytop+mn[i].dy*j-13.333334f;
							mn[i].list[j].rgn[k].bottom=mn[i].list[j].rgn[k].top+26.666668f-1;
							mn[i].list[j].rgn[k].left=xleft-xbmp/2-mn[i].dx/2;
							mn[i].list[j].rgn[k].right=mn[i].list[j].rgn[k].left+xbmp+mn[i].dx;
							mn[i].list[j].p[k].y=ybot+mn[i].dy*j;
							mn[i].list[j].p[k].x=scwide/2;
					}
					break;
				default:
					for(k=0;k<mn[i].list[j].itemn;k++){
						int setlen=mn[i].list[j].length[k];

						// The box is len characters wide around xleft: xbmp spans the first to the
						// last character center, and half a pitch is added on each side. With dx
						// 10, six characters and xleft 128, xbmp is 50 and the box runs from 98 to
						// 158.
						xbmp=mn[i].dx*(setlen-1);
						mn[i].list[j].rgn[k].top=ytop+mn[i].dy*j-13.333334f;
						mn[i].list[j].rgn[k].bottom=mn[i].list[j].rgn[k].top+26.666668f-1;
						mn[i].list[j].rgn[k].left=xleft-xbmp/2-mn[i].dx/2;
						mn[i].list[j].rgn[k].right=mn[i].list[j].rgn[k].left+xbmp+mn[i].dx;
						mn[i].list[j].p[k].y=ybot+mn[i].dy*j;
						mn[i].list[j].p[k].x=scwide/2;
					}
					break;
				}
				// The marker scan runs on option 0 of every row whatever its type; several markers
				// in one menu widen a single box.
				if(mn[i].list[j].length[0]>0){
					int setlen=mn[i].list[j].length[0];
					xbmp=mn[i].dx*(setlen-1);
					// ')' marks the up spot, '(' marks the down spot
					for(k=0;k<mn[i].list[j].length[0];k++){
						if(mn[i].list[j].item[0][k]==CD.CHARSPOTSTUP){
							float msx1,msx2,msy1,msy2,mspx,mspy;
							msy1=ytop+mn[i].dy*j-13.333334f;
							msy2=msy1+26.666668f-1;
							// MENUITEMSELMAX/2 is integer 1, so the up box starts half a pitch
							// left of the marker center and spans three pitches, reaching 2.5
							// pitches right of it.
							msx1=xleft-xbmp/2+mn[i].dx*(k+0.5f-MENUITEMSELMAX/2);
							msx2=msx1+mn[i].dx*3.0f;
							mspx=xleft-xbmp/2+mn[i].dx*k;
							mspy=ytop+mn[i].dy*j;
							if(!mn[i].msupst.f)
							{
								mn[i].msupst.f=true;
								mn[i].msupst.rgn.top=msy1;
								mn[i].msupst.rgn.bottom=msy2;
								mn[i].msupst.rgn.left=msx1;
								mn[i].msupst.rgn.right=msx2;
								mn[i].msupst.p.y=mspy;
								mn[i].msupst.p.x=mspx;
							}
							else
							{
								// Top and bottom stay as set by the first marker; only left and
								// right widen.
								if(msx1<mn[i].msupst.rgn.left)
								{
									mn[i].msupst.rgn.left=msx1;
								}
								if(msx2>mn[i].msupst.rgn.right)
								{
									mn[i].msupst.rgn.right=msx2;
								}
								if(mspx!=mn[i].msupst.p.x)
								{
									// The average is pairwise: markers at 10, 20 and 30 give
									// (15+30)/2, which is 22.5, not 20.
									mn[i].msupst.p.x=(mn[i].msupst.p.x+mspx)/2.0f;
								}
							}
						}
						else if(mn[i].list[j].item[0][k]==CD.CHARSTOPSTDWN){
							float msx1,msx2,msy1,msy2,mspx,mspy;
							msy1=ytop+mn[i].dy*j-13.333334f;
							msy2=msy1+26.666668f-1;
							// The down box is centered on the marker, from 1.5 pitches left of it
							// to 1.5 pitches right.
							msx1=xleft-xbmp/2+mn[i].dx*(k+0.5f-2.0f);
							msx2=msx1+mn[i].dx*3.0f;
							mspy=ytop+mn[i].dy*j;
							mspx=xleft-xbmp/2+mn[i].dx*k;
							if(!mn[i].msdwnst.f)
							{
								mn[i].msdwnst.f=true;
								mn[i].msdwnst.rgn.top=msy1;
								mn[i].msdwnst.rgn.bottom=msy2;
								mn[i].msdwnst.rgn.left=msx1;
								mn[i].msdwnst.rgn.right=msx2;
								mn[i].msdwnst.p.y=mspy;
								mn[i].msdwnst.p.x=mspx;
							}
							else
							{
								if(msx1<mn[i].msdwnst.rgn.left)
								{
									mn[i].msdwnst.rgn.left=msx1;
								}
								if(msx2>mn[i].msdwnst.rgn.right)
								{
									mn[i].msdwnst.rgn.right=msx2;
								}
								if(mspx!=mn[i].msdwnst.p.x)
								{
									mn[i].msdwnst.p.x=(mn[i].msdwnst.p.x+mspx)/2.0f;
								}
							}
						}
                    }
                }
			}
		}
		return false;
	}

	/**
	 * Hands every entry queued by drawMenu to SPM with the 0.80/1.5 scale, then adds the title and
	 * kumazasa bitmaps if drawMenu met such rows. The queue is not cleared here, so the same
	 * sprites are sent on each call until drawinit runs.
	 */
	public void makeMenuSprite(SpriteManager SPM,GeneBmpManager GBMPM,MenuTextManager MTM,int ptn)
	{
		int i;
		for(i=0;i<spcount;i++)
		{
			float rx,ry;
			rx=sptdata[i].px;
			ry=sptdata[i].py;
			float re1=sptdata[i].expx;
			float re2=sptdata[i].expy;

			int aid=sptdata[i].bid;
			SPM.PutSpriteBufMT(MTM.getPvd(),aid,rx,ry,re1*(0.80f/1.5f),re2*(0.80f/1.5f),1,40);
		}
		if(titlebmp_f)
		{
			GBMPM.makeSpriteTitle(SPM,titlebmppx,titlebmppy);
		}
		if(kumazasabmp_f)
		{
			GBMPM.makeSpriteKumazasa(SPM,kumazasabmppx,kumazasabmppy);
		}
	}
	/**
	 * Returns the digit count minus one, found by repeated division: 345 gives 2, and any value of
	 * 0 or less gives 0.
	 */
	private int getLog10(int num)
	{
		int lgns=-1,lgnum=num;
		
		if(lgnum<=0)
		{
			return 0;
		}
		while(lgnum>0)
		{
			lgnum/=10;
			lgns++;
		}
		return lgns;
	}
	/**
	 * Returns 10 to the power lg, or 1 when lg is 0 or less.
	 */
	private int getPow10(int lg)
	{
		int i;
		int pws=1;

		if(lg<=0)
		{
			return 1;
		}
		for(i=0;i<lg;i++)
		{
			pws*=10;
		}
		return pws;
	}
	/**
	 * Writes the ASCII digits of num at a[sp] and returns the index after them. With ordn above 0,
	 * exactly ordn low digits are written, zero-padded: num 7 with ordn 3 gives 007, and num 1234
	 * with ordn 2 gives 34. Otherwise all digits are written.
	 */
	private int numbertostr(byte[] a,int sp,int ordn,int num)
	{
		int j;
		int lgs=getLog10(num);
		int lgs1=lgs+1;
		int n1,n2;
		if(ordn>0)
		{
			lgs=ordn-1;
			n1=getPow10(lgs);
			n2=num%(n1*10);
			for(j=0;j<ordn;j++)
			{
				a[sp+j]=(byte)((n2/n1)+0x30);
				n2%=n1;
				n1/=10;
			}
			return sp+j;
		}
		else
		{
			n1=getPow10(lgs);
			n2=num;
			for(j=0;j<lgs1;j++)
			{
				a[sp+j]=(byte)((n2/n1)+0x30);
				n2%=n1;
				n1/=10;
			}
			return sp+j;
		}
	}
	private int bstrcat(byte[] bbf1,int size,byte[] bbf2)
	{
		return bstrcat(bbf1,size,bbf2,bbf2.length);
	}
	/**
	 * Copies len bytes of bbf2 into bbf1 starting at size and returns the new end.
	 */
	private int bstrcat(byte[] bbf1,int size,byte[] bbf2,int len)
	{
		int i;
		int pp;
		pp=0;
		for(i=0;i<len;i++){
			bbf1[size+pp]=bbf2[pp];
			pp++;
		}
		return size+pp;
	}
	/**
	 * Returns the whole array length rather than searching for a terminator; drawMenu gets itembuf
	 * from getBytes, so the length matches the text.
	 */
	private int bstrlen(byte[] bbf)
	{
		return bbf.length;
	}
	
	/**
	 * Scratch buffers reused by drawMenu; bidbuf is the out-parameter for BMPchrCode.
	 */
	private byte[] itembuf=new byte[64];
	private String itemstr="";
	private
	int[] bidbuf=new int[1];
	private void drawStr(byte[] str,int len,float cx,float cy,float setf
						 ,int kind,MenuTextManager MTM)
	{
		drawStr(str,len,cx,cy,setf,kind,1.0f,MTM);
	}
	/**
	 * Queues one glyph image per character slot, centered on cx using MTM's mtstrlen and a pitch
	 * of setf*sizef. kind is the row color, and only 0 and 1 are drawn, so a color of 2 or more
	 * hides the row. BMPchrCode returns the bytes the character used and writes its bitmap id; a
	 * negative id leaves a blank slot and advances one byte. With cx 128, five characters and
	 * pitch 10, glyphs land at 108, 118 and so on up to 148.
	 */
	private void drawStr(byte[] str,int len,float cx,float cy,float setf
						 ,int kind,float sizef,MenuTextManager MTM)
	{
		float lcx;
		int ks;
		int bcode;
		int instr_left;
		int char_ks;
		int strlength=MTM.mtstrlen(str);
		bidbuf[0]=0;
		if(kind<2){
			lcx=cx-(strlength-1)/2.0f*setf*sizef;
			instr_left=0;
			ks=0;
			while(instr_left<len){
				char_ks=MTM.BMPchrCode(str
								   ,instr_left,bidbuf,kind);
				bcode=bidbuf[0];
				if(bcode<0)
				{
					ks++;
					instr_left++;
				}
				else{
			        resistdrawImg(bcode
								 ,lcx+setf*sizef*ks,
								  cy,
							      sizef,
								  sizef);
					// The two steps together advance by char_ks bytes, while ks advances by only
					// one slot.
					instr_left+=(char_ks-1);
					instr_left++;
					ks++;
				}
			}
		}
	}
	public float transPx(float px)
	{
		return axt.transx_gth(px);
	}
	public float transPy(float py)
	{
		return axt.transy_gth(py);
	}

	/**
	 * Menu seen on the previous manageMenu call; a change triggers a full redraw.
	 */
	private int menu_io;
	public boolean hsdraw()
	{
		if(menu_i==CD.MNID_STAGESEL||menu_i==CD.MNID_HSC)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Recomputes which stage and replay rows are enabled on every call. Only when rewrite_f is set
	 * does it rebuild the sprite queue for menu_i: highlight bars first, then each row's text.
	 * Non-zero colors set here make manageMenu ignore those rows.
	 */
	public void drawMenu(HpConnect HC,MapManager MPMN,int volrest,ReplayManager RPM,BitmapBank back,MenuTextManager MTM)
	{
		int j,k;
		int lStage=MPMN.getLStage();
		int stage=MPMN.getStage();

		if(menu_i!=CD.MNID_INPUTNAME)
		{
			// tf_f 0 here turns off the input-name poll in manageMenu, which acts only when tf_f
			// is 1.
			tf_f=0;
		}
		{
			if(menu_i!=CD.MNID_HOWTOPLAY&&menu_i!=CD.MNID_PPOLICY)
			{
				Nvss.draw_menu(7,4);
			}
		}
		if(menu_i!=CD.MNID_MAIN)
		{
			titlebmp_f=false;
			kumazasabmp_f=false;
		}
		switch(menu_i){
		case 5:
		case 7:
		case 4:
			// Rows 3 and 5 of menus 5 and 7 are reset to 0. Row 3 is then set to 1 at the lowest
			// stage, and row 5 at the stage limit.
			setColorID(5,3,0);
			setColorID(7,3,0);
			setColorID(5,5,0);
			setColorID(7,5,0);
			if(lStage<=0)
			{
				setColorID(5,3,1);
				setColorID(7,3,1);
			}
			if(lStage>=MPMN.getLimitStage())
			{
				setColorID(5,5,1);
				setColorID(7,5,1);
				
			}
			if(RPM.getRepDataHead(stage).count==0)
			{
				setREPstateOff();
			}
			else
			{
				setREPstateOn();
			}
			if(RPM.getRepDataHead(stage).count==0)
			{
				setREPDELstateOff();
			}
			else
			{
				setREPDELstateOn();
			}
			break;

		case 2:
		default:
			// For other menus, row 7 of menu 2 is set to 1 at the lowest stage, and row 9 at the
			// stage limit.
			setColorID(2,7,0);
			setColorID(2,9,0);
			if(lStage<=0)
			{
				setColorID(2,7,1);
			}
			if(lStage>=MPMN.getLimitStage())
			{
				setColorID(2,9,1);
			}
			break;
		}
		if(rewrite_f>0){
			Nvss.draw_switch(true);
			// drawinit empties the queue only if it was filled since the last reset.
			drawinit();
			// A full redraw also redraws the background and clears every highlight, so nothing
			// stays lit after a menu change.
			if(rewrite_f==2)
			{
				
				Nvss.draw_menu_only(0);
				Nvss.draw_menu(7,4);
				for(j=0;j<mn[menu_i].listn;j++)
				{
					if(mn[menu_i].list[j].krt_f)
					{
						mn[menu_i].list[j].krt_f=false;
					}
				}
			}
			float fntsiz=mn[menu_i].dx;
			for(j=0;j<mn[menu_i].listn;j++){
				if(mn[menu_i].list[j].krt_f)
				{
					// Highlight image 218 is queued at the row center before any text.
					resistdrawImg(218
								  ,scwide/2
								  ,mn[menu_i].list[j].p[0].y
								  ,1.0f,1.0f);
				}
			}
			rewrite_f=0;
			for(j=0;j<mn[menu_i].listn;j++){
				int bstrlen;
				
				switch(mn[menu_i].list[j].type){
				case CD.MNTYPE_RADIO:
					k=mn[menu_i].list[j].state;
					drawStr(mn[menu_i].list[j].item[k]
							,mn[menu_i].list[j].length[k]
							,mn[menu_i].list[j].p[k].x
							,mn[menu_i].list[j].p[k].y
							,fntsiz
							,mn[menu_i].list[j].color,MTM);
					break;
				case CD.MNTYPE_DIMAGETITLE:
					// Title and kumazasa rows queue nothing here; their positions are kept for
					// makeMenuSprite.
					titlebmppx=mn[menu_i].list[j].p[0].x;
					titlebmppy=mn[menu_i].list[j].p[0].y;
					titlebmp_f=true;
					break;
				case CD.MNTYPE_DIMAGEKUMAZASA:
					kumazasabmppx=mn[menu_i].list[j].p[0].x;
					kumazasabmppy=mn[menu_i].list[j].p[0].y;
					kumazasabmp_f=true;
					break;
				case CD.MNTYPE_DSTAGE:
					if(japanese_f)
					{
						// The stage is shown one-based, as two digits with a leading zero.
						itemstr=String .format(Locale.JAPANESE,"j07__%02d"	,lStage+1);
					}
					else
					{
						itemstr=String .format(Locale.JAPANESE,"AREA_%02d"	,lStage+1);
					}
					itembuf=itemstr.getBytes();
					bstrlen=bstrlen(itembuf);
					drawStr(itembuf,bstrlen,mn[menu_i].list[j].p[0].x,
							mn[menu_i].list[j].p[0].y,
							fntsiz,mn[menu_i].list[j].color,MTM);
					break;
				case CD.MNTYPE_DVOLUME:
					if(japanese_f)
					{
						itemstr=String .format(Locale.JAPANESE,"*__j00__%02d_*",volrest);
					}
					else
					{
						itemstr=String .format(Locale.JAPANESE,"*_VOLUME_%02d_*",volrest);
					}
					itembuf=itemstr.getBytes();
					bstrlen=bstrlen(itembuf);
					drawStr(itembuf,bstrlen,mn[menu_i].list[j].p[0].x,
						mn[menu_i].list[j].p[0].y,
						fntsiz,mn[menu_i].list[j].color,MTM);
					break;
				case CD.MNTYPE_DSTAGESTART:
					if(japanese_f)
					{
						itemstr=String .format(Locale.JAPANESE,"j07__%02d___j18",lStage+1);
					}
					else
					{
						itemstr=String .format(Locale.JAPANESE,"AREA_%02d_START!",lStage+1);
					}
					itembuf=itemstr.getBytes();
					bstrlen=bstrlen(itembuf);
					drawStr(itembuf,bstrlen,mn[menu_i].list[j].p[0].x,
						mn[menu_i].list[j].p[0].y,
						fntsiz,mn[menu_i].list[j].color,MTM);
					break;
				case CD.MNTYPE_MINIBOTTOM:
					drawStr(mn[menu_i].list[j].item[0]
							,mn[menu_i].list[j].length[0]
							,mn[menu_i].list[j].p[0].x
							,mn[menu_i].list[j].p[0].y
							,fntsiz
							,mn[menu_i].list[j].color,0.5f,MTM);
					break;
				case CD.MNTYPE_MINIRADIO:
					k=mn[menu_i].list[j].state;
					drawStr(mn[menu_i].list[j].item[k]
							,mn[menu_i].list[j].length[k]
							,mn[menu_i].list[j].p[k].x
							,mn[menu_i].list[j].p[k].y
							,fntsiz
							,mn[menu_i].list[j].color,0.5f,MTM);
					break;
				default:
					drawStr(mn[menu_i].list[j].item[0]
					    ,mn[menu_i].list[j].length[0]
					    ,mn[menu_i].list[j].p[0].x
					    ,mn[menu_i].list[j].p[0].y
					    ,fntsiz
					    ,mn[menu_i].list[j].color,MTM);
					break;
				}
			}
			// gv_f tells the next drawinit that the queue holds sprites.
			gv_f=true;
		}
	}
	
	private boolean japanese_f;
	private int checkSelectList(float posx,float posy){
		return checkSelectList(posx,posy,0);
	}
	// items of type 20 and 21 are returned as -1000-index and -1100-index
	private int checkSelectList(float posx,float posy,int event){
		// Only button, radio and start rows can be hit, and radio rows use the box of their
		// current option. Event 0 needs the point inside the box, while any other event needs it
		// only inside the box's vertical band, so a held or released touch may drift sideways.
		// Returns the first matching row, CD.MENUTCHECKRESNOP when none matches, and
		// CD.MENUTCHECKRESNOTMENU when menu_i is negative.
		int j,k;
		float tp,bt,lt,rt;
		if(menu_i>=0)
		{
			k=-1;
			for(j=0;j<mn[menu_i].listn;j++){
				switch(mn[menu_i].list[j].type){
					case CD.MNTYPE_BOTTOM:
					case CD.MNTYPE_RPUPBOTTOM:
					case CD.MNTYPE_RPDOWNBOTTOM:
					case CD.MNTYPE_DSTAGESTART:k=0;break;
					case CD.MNTYPE_RADIO:k=mn[menu_i].list[j].state;break;
					case CD.MNTYPE_MINIBOTTOM:k=0;break;
					case CD.MNTYPE_MINIRADIO:k=mn[menu_i].list[j].state;break;
					default:k=-1;break;
				}
				if(k>=0){
					tp=mn[menu_i].list[j].rgn[k].top;
					bt=mn[menu_i].list[j].rgn[k].bottom;
					lt=mn[menu_i].list[j].rgn[k].left;
					rt=mn[menu_i].list[j].rgn[k].right;
					if(event==0)
					{
						
						if(tp<=posy&&posy<=bt&&
						   lt<=posx&&posx<=rt){
							if(mn[menu_i].list[j].type==CD.MNTYPE_RPUPBOTTOM){
								j=-1000-j;
							}
							else if(mn[menu_i].list[j].type==CD.MNTYPE_RPDOWNBOTTOM){
								j=-1100-j;
							}
							return j;
						}
					}
					else
					{
						if(tp<=posy&&posy<=bt){
							if(mn[menu_i].list[j].type==CD.MNTYPE_RPUPBOTTOM){
								j=-1000-j;
							}
							else if(mn[menu_i].list[j].type==CD.MNTYPE_RPDOWNBOTTOM){
								j=-1100-j;
							}
							return j;
						}
					}
				}
			}
			return CD.MENUTCHECKRESNOP;
		}
		return CD.MENUTCHECKRESNOTMENU;
	}

	/**
	 * One-shot value returned by the next manageMenu call once any fade-out has finished.
	 */
	public void setMenuselect(int value)
	{
		menuinitselect=value;
	}
	/**
	 * Requests a redraw only when a highlight was actually cleared.
	 */
	private void clearCursol(int mi){
		int i;
		for(i=0;i<mn[mi].listn;i++){
			if(mn[mi].list[i].krt_f){
				mn[mi].list[i].krt_f=false;
				rewrite_f=1;
			}
		}
	}
	public void fadein()
	{
		if(briteness<1)
		{
			briteness+=FINS;
			if(briteness>=1)
			{
				briteness=1;
			}
		}
	}
	/**
	 * Returns true once briteness reaches 0, and also when it is already at 0; starting from 1 it
	 * takes about 15 calls.
	 */
	public boolean fadeout()
	{
		if(briteness>0)
		{
			briteness+=FOUTS;
			if(briteness<=0)
			{
				briteness=0;
				return true;
			}
		}
		else
		{
			return true;
		}
		return false;
	}
	/**
	 * Hides the main menu's bitmaps before the switch and asks for a redraw.
	 */
	public void foutexe()
	{
		if(menu_i==CD.MNID_MAIN)
		{
			kumazasabmp_f=false;
			titlebmp_f=false;
		}
		rewrite_f=1;
	}
	/**
	 * mode above 0 means pressed, 0 means released, and below 0 means neither. Returns menu_i when
	 * nothing happens, otherwise a result code or menu id, with values[0] carrying a radio option
	 * or repeat step. While a fade-out runs, input is ignored, and the pending result is returned
	 * only when the fade ends.
	 */
	public int manageMenu(float posx,float posy,int mode,int[] values,HpConnect HC,SndMan SM,int stage){
		int i,j,k;
		int msz=menu_i;
		float modulnum;
		if(fout_f)
		{
			if(fadeout())
			{
				fout_f=false;
				foutexe();
				menu_i=fout_mi;
				return fout_res;
			}
			else
			{
				return msz;
			}
		}
		else
		{
			fadein();
		}

		if(menuinitselect!=0)
		{
			msz=menuinitselect;
			menuinitselect=0;
			return msz;
		}
		if(menu_i>=0){
			if(menu_i!=menu_io){
				rewrite_f=2;
				menu_io=menu_i;
			}
			if(tf_f==1)
			{
				// When the text input reports a choice, the menu fades to the ranking menu with an
				// upload result for 1 and a rank result otherwise.
				if(Nvss.getInputF()!=0)
				{
					if(Nvss.getInputF()==1)
					{
						fout_res=CD.MENUM_UPLOAD;
					}
					else
					{
						fout_res=CD.MENUM_RANK;
					}
					fout_mi=CD.MNID_STGRANKINGDUMY;
					fout_f=true;
					Nvss.setInputF(0);
					tf_f=2;
				}
			}
			if(mode>0){
				if(!monf){
					// On the first call of a press, the full box test applies, and a hit on an
					// enabled row lights it and plays the press sound.
					k=checkSelectList(posx,posy);
					if(k>=0){
						if(mn[menu_i].list[k].color==0){
							mn[menu_i].list[k].krt_f=true;
							list_i_on=k;
							SM.setSE(SndMan.SID.SEID_BTMON,0.0f);
						}
						rewrite_f=1;
					}
					else
					{
						// Up and down buttons come back as -1000-index and -1100-index, so integer
						// division by 100 gives their kind and (-k)%100 gives the row. For
						// example, an up button on row 3 gives -1003, kind -10 and row 3.
						modulnum=k/100;
						if(modulnum==CD.MENUTCHECKRESSPSTUP)
						{
							k=(-k)%100;
							if(mn[menu_i].list[k].color==0){
								mn[menu_i].list[k].krt_f=true;
								sptstrep_f=true;
								sptrepcnt=0;
								rewrite_f=1;
								SM.setSE(SndMan.SID.SEID_BTMON,0.0f);
							}
						}
						else if(modulnum==CD.MENUTCHECKRESSPSTDWN)
						{
							k=(-k)%100;
							if(mn[menu_i].list[k].color==0){
								mn[menu_i].list[k].krt_f=true;
								sptstrep_f=true;
								sptrepcnt=0;
								rewrite_f=1;
								SM.setSE(SndMan.SID.SEID_BTMON,0.0f);
							}
						}
					}
				}
				else{
					// While the press is held, the test uses rows only, so sliding along the
					// button row keeps the repeat going.
					k=checkSelectList(posx,posy,1);
					if(sptstrep_f)
					{
						modulnum=k/100;
						if(modulnum==CD.MENUTCHECKRESSPSTUP||modulnum==CD.MENUTCHECKRESSPSTDWN)
						{
							clearCursol(menu_i);
							k=(-k)%100;
							mn[menu_i].list[k].krt_f=true;
							// The counter runs in MPOINT units. Below 30 it resets the step index,
							// from 30 to 40 it waits, and at 40 it fires a repeat and drops back
							// to 30. If tinter were 1024, the first repeat would come on the 40th
							// held call and then every 10th, with steps taken from REPDELTA.
							sptrepcnt+=tinter;
							if(sptrepcnt<30*MPOINT)
							{
								sptrepdindex=0;
							}
							else if(sptrepcnt>=40*MPOINT)
							{
								// auto-repeat while the button is held
								sptrepcnt=30*MPOINT;
								i=sptrepdindex;
								values[0]=REPDELTA[i];
								sptrepdindex=i+1;
								// The cap keeps the index on REPDELTA's last entry, 10.
								if(sptrepdindex>15)
								{
									sptrepdindex=15;
								}
								if(modulnum==CD.MENUTCHECKRESSPSTUP)
								{
									switch(menu_i)
									{
									case CD.MNID_STAGESEL:
										msz=CD.MENUM_STUPREP;
										break;
									case CD.MNID_STGRANKING:
									case CD.MNID_STGRANKINGDUMY:
										msz=CD.MENUM_RANKSTUPREP;
										break;
									}
									SM.setSE(SndMan.SID.SEID_BTMON,0.0f);
								}
								else
								{
									switch(menu_i)
									{
									case CD.MNID_STAGESEL:
										msz=CD.MENUM_STDOWNREP;
										break;
									case CD.MNID_STGRANKING:
									case CD.MNID_STGRANKINGDUMY:
										msz=CD.MENUM_RANKSTDOWNREP;
										break;
									}
									SM.setSE(SndMan.SID.SEID_BTMON,0.0f);
								}
							}

						}
					}
				}
				monf=true;
			}
			else{
				if(mode==0){
					if(monf){
						k=checkSelectList(posx,posy,1);
						if(k>=0){
							// A release counts only on the row that was pressed, and only if that
							// row is still enabled.
							if(mn[menu_i].list[k].color==0&&k==list_i_on){
								j=(mn[menu_i].nextmn[k]);
								if(j<0){
									switch(mn[menu_i].list[k].type){
									case CD.MNTYPE_BOTTOM:
									case CD.MNTYPE_DSTAGESTART:
									case CD.MNTYPE_MINIBOTTOM:
										// Results -22 and -23 return at once without a fade. Other
										// negative results fade out and are returned afterwards,
										// staying on this menu.
										if(j==-22||j==-23)
										{
											msz=j;
										}
										else
										{
											fout_res=j;
											fout_mi=menu_i;
											fout_f=true;
										}
										break;
									case CD.MNTYPE_RADIO:
									case CD.MNTYPE_MINIRADIO:
										(mn[menu_i].list[k].state)++;
										if(mn[menu_i].list[k].state>=mn[menu_i].list[k].itemn)
										{
											
											mn[menu_i].list[k].state=0;
										}
										j=(mn[menu_i].list[k].state);
										values[0]=j;
										rewrite_f=1;
										msz=mn[menu_i].nextmn[k];
										break;
									}
								}
								else if(j==12)
								{
									// Menu 12 is entered with result -52 instead of its own id.
									fout_res=-52;
									fout_mi=j;
									fout_f=true;
								}
								else
								{
									fout_mi=j;
									fout_res=fout_mi;
									fout_f=true;
								}
							}

						}
						else if(sptstrep_f)
						{
							// Releasing on an up or down button also returns a single step code,
							// even after auto-repeats have fired.
							modulnum=k/100;
							if(modulnum==CD.MENUTCHECKRESSPSTUP)
							{
								switch(menu_i)
								{
								case CD.MNID_STAGESEL:
									msz=CD.MENUM_STUP;
									break;
								case CD.MNID_STGRANKING:
								case CD.MNID_STGRANKINGDUMY:
									msz=CD.MENUM_RANKSTUP;
									break;
								}
							}
							else if(modulnum==CD.MENUTCHECKRESSPSTDWN)
							{
								switch(menu_i)
								{
								case CD.MNID_STAGESEL:
									msz=CD.MENUM_STDOWN;
									break;
								case CD.MNID_STGRANKING:
								case CD.MNID_STGRANKINGDUMY:
									msz=CD.MENUM_RANKSTDOWN;
									break;
								}
							}
						}
					}
					// Any release ends the press, the highlight and the repeat.
					monf=false;
					
					clearCursol(menu_i);
					sptstrep_f=false;
				}
			}
		}
		else if(menu_i==CD.MNID_RANDOMREPLAY)
		{
			msz=CD.MENUM_RNDREPLAY;
		}
		else
		{
			msz=-1;
		}
		// Any negative result requests a redraw for the next drawMenu.
		if(msz<0){
			rewrite_f=1;
		}
		return msz;
	}
	/**
	 * Color 0 makes a row selectable and drawn, 1 makes it drawn but not selectable, and 2 or more
	 * makes it neither.
	 */
	public void setColorID(int menu_id,int item_id,int color){
		mn[menu_id].list[item_id].color=color;

	}
	public void setStatusID(int menu_id,int item_id,int value){
		mn[menu_id].list[item_id].state=value;
	}
	/**
	 * Switches menus without a fade and requests a full redraw.
	 */
	public void setMenui(int value){
		menu_i=value;
		rewrite_f=2;
	}
	public int getMenui(){
		return menu_i;
	}
	/**
	 * Returns the current menu's fpdrawf from its '#' line; with no menu, it empties the queue and
	 * returns 255.
	 */
	public int checkSprite(){
		if(menu_i<0){
			drawinit();
			return 255;
		}
		return mn[menu_i].fpdrawf;
	}
	private void drawinit(){
		if(gv_f){
			sptdatainit();
			gv_f=false;
		}
	
	}
	/**
	 * Appends to sptdata at spcount, adding the game offsets to the position.
	 */
	private void resistdrawImg(int bid,float px,float py,float expx1,float expy1){

		sptdata[spcount].bid=bid;
		sptdata[spcount].px=px+gxoffset;
		sptdata[spcount].py=py+gyoffset;
		sptdata[spcount].expx=expx1;
		sptdata[spcount].expy=expy1;

		spcount++;
	}
	private void sptdatainit(){
		spcount=0;
	}
	public void redrawnew()
	{
		rewrite_f=2;
	}
	public void redraw()
	{
		rewrite_f=1;
	}
	public void notredraw()
	{
		rewrite_f=0;
	}
	public void setREPstateOff()
	{
		// Replay rows in both ranking menus get the same color, and the delete-row methods below
		// follow the same pattern.
		setColorID(CD.MNID_STGRANKING,CD.MENUITEMPOS_REP_MYDATA,CD.MCOLOR_DARK);
		setColorID(CD.MNID_STGRANKING,CD.MENUITEMPOS_REP_MYNAME,CD.MCOLOR_DARK);
		setColorID(CD.MNID_STGRANKINGDUMY,CD.MENUITEMPOS_REP_MYDATA,CD.MCOLOR_DARK);
		setColorID(CD.MNID_STGRANKINGDUMY,CD.MENUITEMPOS_REP_MYNAME,CD.MCOLOR_DARK);
	}
	public void setREPstateOn()
	{
		setColorID(CD.MNID_STGRANKING,CD.MENUITEMPOS_REP_MYDATA,CD.MCOLOR_SHINE);
		setColorID(CD.MNID_STGRANKING,CD.MENUITEMPOS_REP_MYNAME,CD.MCOLOR_SHINE);
		setColorID(CD.MNID_STGRANKINGDUMY,CD.MENUITEMPOS_REP_MYDATA,CD.MCOLOR_SHINE);
		setColorID(CD.MNID_STGRANKINGDUMY,CD.MENUITEMPOS_REP_MYNAME,CD.MCOLOR_SHINE);
	}
	public void setREPDELstateOff()
	{
		setColorID(CD.MNID_STGRANKING,CD.MENUITEMPOS_REP_DELETE1,CD.MCOLOR_DARK);
		setColorID(CD.MNID_STGRANKING,CD.MENUITEMPOS_REP_DELETE2,CD.MCOLOR_DARK);
		setColorID(CD.MNID_STGRANKINGDUMY,CD.MENUITEMPOS_REP_DELETE1,CD.MCOLOR_DARK);
		setColorID(CD.MNID_STGRANKINGDUMY,CD.MENUITEMPOS_REP_DELETE2,CD.MCOLOR_DARK);
	}
	public void setREPDELstateOn()
	{
		setColorID(CD.MNID_STGRANKING,CD.MENUITEMPOS_REP_DELETE1,CD.MCOLOR_SHINE);
		setColorID(CD.MNID_STGRANKING,CD.MENUITEMPOS_REP_DELETE2,CD.MCOLOR_SHINE);
		setColorID(CD.MNID_STGRANKINGDUMY,CD.MENUITEMPOS_REP_DELETE1,CD.MCOLOR_SHINE);
		setColorID(CD.MNID_STGRANKINGDUMY,CD.MENUITEMPOS_REP_DELETE2,CD.MCOLOR_SHINE);
	}
	public void setSoundF(SndMan SM)
	{
		// Option 0 shows enabled and option 1 disabled, in both the sound menu and the pause menu.
		if(SM.getEnableF())
		{
			setStatusID(CD.MNID_SOUND,CD.MENUITEMPOS_SOUND_BGM,0);
			setStatusID(CD.MNID_PAUSE,CD.MENUITEMPOS_PAUSE_BGM,0);
		}
		else
		{
			setStatusID(CD.MNID_SOUND,CD.MENUITEMPOS_SOUND_BGM,1);
			setStatusID(CD.MNID_PAUSE,CD.MENUITEMPOS_PAUSE_BGM,1);
		}
		if(SM.getSEEnableF())
		{
			setStatusID(CD.MNID_SOUND,CD.MENUITEMPOS_SOUND_SE,0);
			setStatusID(CD.MNID_PAUSE,CD.MENUITEMPOS_PAUSE_SE,0);
		}
		else
		{
			setStatusID(CD.MNID_SOUND,CD.MENUITEMPOS_SOUND_SE,1);
			setStatusID(CD.MNID_PAUSE,CD.MENUITEMPOS_PAUSE_SE,1);
		}
	}
	public void setFpsState(int changef,int cstate)
	{
		// The masks keep the states within 0 to 3 and 0 to 1.
		setStatusID(CD.MNID_CONFIG,CD.MENUITEMPOS_CONFIG_FPSPARAM,changef&3);
		setStatusID(CD.MNID_CONFIG,CD.MENUITEMPOS_CONFIG_FPSDISPF,cstate&1);
	}
	public void setPpagreeVC(int agf)
	{
		if(agf==1)
		{
			setStatusID(CD.MNID_PPOLICY,CD.MENUITEMPOS_PPAGREE_MODE,1);
		}
		else
		{
			setStatusID(CD.MNID_PPOLICY,CD.MENUITEMPOS_PPAGREE_MODE,0);
		}
	}
	public void setRRplay(int pstate)
	{
		if(pstate==0)
		{
			setStatusID(CD.MNID_RREPMODE,CD.MENUITEMPOS_RREP_MODE,0);
		}
		else
		{
			setStatusID(CD.MNID_RREPMODE,CD.MENUITEMPOS_RREP_MODE,1);
		}
	}
	public void setShopStatus(int lStage)
	{
		// When lStage is above 0, color 2 hides row 25 of menu 0 and makes it unselectable;
		// otherwise the row is shown and selectable.
		if(lStage>0)
		{
			setColorID(0,25,2);
		}
		else
		{
			setColorID(0,25,0);
		}
	}
	public void setHardstateF(boolean hsf)
	{
		// One flag drives the mode option in three menus.
		setStatusID(CD.MNID_STAGESEL,CD.MENUITEMPOS_STSEL_MODE,hsf?1:0);
		setStatusID(CD.MNID_STGRANKING,CD.MENUITEMPOS_REP_MODE,hsf?1:0);
		setStatusID(CD.MNID_STGRANKINGDUMY,CD.MENUITEMPOS_REP_MODE,hsf?1:0);
	}
	public float getBriteness()
	{
		return briteness;
	}
	public void setBriteness(float bwc)
	{
		briteness=bwc;
	}
	public void setInter(int si)
	{
		// Half the given interval is added to the auto-repeat counter on each held call.
		tinter=si/2;
	}
}
