/*
 * Runs the game screen: it stacks an overlay view above a GL surface view, forwards touch and key
 * input to the renderer, saves progress to private files, and handles an in-app purchase whose
 * success sets the all-stages flag. onCreate builds the screen transform and sound manager and
 * hands both to the two views. onPause saves and then frees per-session buffers, and onResume
 * reallocates them before loading, so save must come before free and allocate before load.
 * Progress is written twice, to a main pair and a backup pair of files: a UTF-8 name file and a
 * binary parameter file that ends in a 16-bit checksum. BillMan follows asynchronous billing
 * callbacks through state fields, and onResume drives it through checkPurchased.
 */
package com.ss001.ss001004;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class Activity_ss001004 extends Activity{
	private GLSfv_ss001004 GLSfv;
	public V_ss001004 Nview;

	private Activity myactvty;

	private SndMan bgm;
	public BillMan billing;

	/**
	 * Shared with both views; onTouchEvent subtracts its hardware offsets from the raw touch
	 * coordinates.
	 */
	private AXTRANS screenTransform=null;

	private FrameLayout.LayoutParams viewLayoutParams=null;

	/**
	 * Static, so it is shared by every instance. It is true from onCreate until the next onPause
	 * and false after that. onResume reads it to tell a fresh start from a return after a pause.
	 */
	private static boolean alloc_f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		myactvty=this;

		// Must be called before setContentView, because the framework rejects window feature
		// requests after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);


		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int scrDpi=displayMetrics.densityDpi;
		int scrWdt=displayMetrics.widthPixels;
		int scrHgt=displayMetrics.heightPixels;
		screenTransform=new AXTRANS(scrWdt,scrHgt,scrDpi);


		bgm=new SndMan(this);
		
		billing=new BillMan();

		int layout_h_locate=10;
		int layout_v_locate=170;

		viewLayoutParams=new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT,
			FrameLayout.LayoutParams.WRAP_CONTENT
			);

		viewLayoutParams.gravity=Gravity.TOP;
		viewLayoutParams.height=(int)(400.0f*screenTransform.ty_pth);
		viewLayoutParams.setMargins(
			(int)(layout_h_locate*screenTransform.tx_pth),
			(int)(layout_v_locate*screenTransform.ty_pth),
			(int)(layout_h_locate*screenTransform.tx_pth),
			0
		);

		// Nview is built first because the GL view's constructor takes it; both views share the
		// same transform and sound manager.
		Nview=new V_ss001004(this,screenTransform,bgm);
		GLSfv=new GLSfv_ss001004(this,Nview,screenTransform,bgm);
		setContentView(GLSfv);
		ViewGroup.LayoutParams Vprm=new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT
		);
		// Added after setContentView, so the overlay sits above the GL surface and fills the whole
		// window.
		addContentView(Nview,Vprm);
		
		alloc_f=true;
	}

	/**
	 * Releases the sound manager, both views and the billing helper through their own mFree
	 * methods and nulls every field, so nothing in this activity may be used afterwards.
	 */
	public void mFree(){
		if(screenTransform!=null){
			screenTransform=null;
		}
		if(bgm!=null){
			bgm.mFree();
			bgm=null;
		}
		if(viewLayoutParams!=null){
			viewLayoutParams=null;
		}
		if(Nview!=null){
			Nview.mFree();
			Nview=null;
		}
		if(GLSfv!=null){
			GLSfv.mFree();
			GLSfv=null;
		}
		if(billing!=null){
			billing.mFree();
			billing=null;
		}
	}

	@Override
	protected void onResume(){
		super.onResume();

		// Must run before loadData, which writes into the hpc and repd data that onPause freed.
		allocData();

		GLSfv.onResume();

		// loadData returns true only when both the main and backup files fail, and then the
		// renderer starts from fresh data.
		if(loadData()){
			GLSfv.ssren.initData();
		}
		GLSfv.ssren.checkSaveUidF();		
		bgm.setupSndData(this);
		Nview.startHandler();

		// alloc_f is still false here only when this resume follows an onPause.
		if(!alloc_f){
			GLSfv.ssren.setAddelaycount(90);
		}

		
		// Runs on each resume. The billing flow takes the user to another screen, so its outcome
		// is handled here through checkPurchaseResult.
		if(billing!=null){
			billing.checkPurchased();
		}

	}

	@Override
	protected void onPause(){
		super.onPause();

		// The handler stops before saving, and the save runs before freeData so the hpc and repd
		// data still exist when they are written.
		Nview.stopHandler();
		saveData();
		GLSfv.ssren.PauseGame();

		GLSfv.onPause();
		bgm.deleteSndData();

		freeData();
		
		alloc_f=false;
	}

	@Override
	protected void onDestroy(){
		mFree();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Coordinates are updated for every action. Only the four listed actions change the touch
		// flag: 1 while down or moving, 0 once lifted or cancelled. Returning true consumes the
		// event.
		GLSfv.ssren.txorg=event.getX()-screenTransform.xoffset_hard;
		GLSfv.ssren.tyorg=event.getY()-screenTransform.yoffset_hard;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			GLSfv.ssren.tonorg=1;
			break;
		case MotionEvent.ACTION_UP:
			GLSfv.ssren.tonorg=0;
			break;
		case MotionEvent.ACTION_MOVE:
			GLSfv.ssren.tonorg=1;
			break;
		case MotionEvent.ACTION_CANCEL:
			GLSfv.ssren.tonorg=0;
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){

		if(keyCode==KeyEvent.KEYCODE_BACK){
			// If PauseGame returns true, the press was used by the game. Otherwise the default
			// handling runs, which normally finishes the activity.
			boolean pseffectF=GLSfv.ssren.PauseGame();
			if(pseffectF){
				return true;
			}else{
				return super.onKeyDown(keyCode,event);
			}
		}else if(keyCode==KeyEvent.KEYCODE_MENU){

			return true;
		}else if(keyCode==KeyEvent.KEYCODE_SEARCH){

			return true;
		}
		return super.onKeyDown(keyCode,event);
	}

	/**
	 * Skips allocation on the first resume after onCreate, while alloc_f is still true.
	 */
	private void allocData(){
		if(!alloc_f){
			Nview.hpc.allocData();
			GLSfv.ssren.repd.allocData();
		}
	}

	private void freeData(){
		Nview.hpc.freeData();
		GLSfv.ssren.repd.freeData();
	}
	
	/**
	 * Adds each byte plus 128 to the running sum and keeps the low 16 bits. It reads from position
	 * 0 and leaves the position at readlength. The signed byte plus 128 falls in 0 to 255: byte
	 * 0x05 adds 133 and byte 0xFF (-1) adds 127. Passing cur_sum in chains the blocks, so one sum
	 * runs through every block in file order.
	 */
	private int calcChecksum(ByteBuffer tgtbb,int cur_sum,int readlength){
		int newsum;
		int lp;
		newsum=cur_sum;
		tgtbb.position(0);
		for(lp=0;lp<readlength;lp++){			
			newsum+=128;
			newsum=(newsum+tgtbb.get())&0xffff;
		}
		return newsum;
	}
	
	public boolean saveData(){
		boolean result;
		
		// Both pairs are written on every save, so that loadData can fall back to the backup
		// when the main files are damaged. True (failure) only if neither pair was written.
		result=saveDatas("ss001004_uname.dat","ss001004_param.dat");
		result=saveDatas("ss001004_uname_bu.dat","ss001004_param_bu.dat") && result;
		return result;
	}

	/**
	 * Returns false on success. The backup pair is tried only when the main pair fails, and its
	 * result becomes the overall result.
	 */
	public boolean loadData(){
		boolean result;
		
		result=loadDatas("ss001004_uname.dat","ss001004_param.dat");
		if(result){
			result=loadDatas("ss001004_uname_bu.dat","ss001004_param_bu.dat");
		}

		return result;
	}

	/**
	 * Returns true on failure and false only after the whole parameter file is written. If the
	 * name file fails, the parameter file is not touched. Parameter file layout, all big-endian
	 * ByteBuffer ints: the mydata block, xbloop repd blocks, the repd header block, the score and
	 * settings block, and finally a 4-byte checksum of every byte before it.
	 */
	private boolean saveDatas(String u_fn,String p_fn){
		int dtidx;
		boolean ret_f;
		ret_f=true;				
			try {
				OutputStream out=openFileOutput(u_fn,Context.MODE_PRIVATE);
				String nstr;
				nstr=Nview.hpc.mydata.uname;
				PrintWriter writer=new PrintWriter(new OutputStreamWriter(out,"UTF-8"));
				writer.append(nstr);
				writer.close();
				out.close();
			} catch (IOException e) {
				return ret_f;
			}

			try{
				int bblength,xbloop;
				// One-element arrays serve as out parameters for getBBPrpdLength, which fills in a
				// block length and a block count.
				int[] bblength_i=new int[1];
				int[] bblength_v=new int[1];
				int cal_sm;
				
				FileOutputStream out2=openFileOutput(p_fn,Context.MODE_PRIVATE);
				FileChannel fChannel = out2.getChannel();

				bblength=Nview.hpc.mydata.getBBlength();
				bblength_i[0]=bblength;
				ByteBuffer mybb1=ByteBuffer.allocate(bblength);
				mybb1.position(0);
				Nview.hpc.mydata.putByteBuffer(mybb1);
				cal_sm=calcChecksum(mybb1,0,bblength);
				mybb1.position(0);
				while(mybb1.hasRemaining()){
					// FileChannel.write may write fewer bytes than remain, so it loops until the
					// buffer is drained; the reads in loadDatas loop the same way.
					fChannel.write(mybb1);
				}

				GLSfv.ssren.repd.getBBPrpdLength(bblength_i, bblength_v);
				bblength=bblength_i[0];
				xbloop=bblength_v[0];
				ByteBuffer mybb2=ByteBuffer.allocate(bblength);
				mybb2.position(0);
				for(dtidx=0;dtidx<xbloop;dtidx++){
					GLSfv.ssren.repd.putBBPrpd(mybb2,dtidx);
					cal_sm=calcChecksum(mybb2,cal_sm,bblength);
					mybb2.position(0);
					while(mybb2.hasRemaining()){
						fChannel.write(mybb2);
					}
				}

				bblength=GLSfv.ssren.repd.getBBPrpdhLength();
				ByteBuffer mybb2h=ByteBuffer.allocate(bblength);
				mybb2h.position(0);
				GLSfv.ssren.repd.putBBPrpdh(mybb2h);
				cal_sm=calcChecksum(mybb2h,cal_sm,bblength);
				mybb2h.position(0);
				while(mybb2h.hasRemaining()){
					fChannel.write(mybb2h);
				}
				
				// 12 bytes holds three 4-byte ints. Three ints are written just before the kakusi
				// block and three just after, hence the value appears twice.
				int frc_for_kakusi_bblength=12;
				bblength=Nview.hpc.getBBHscorelength()+frc_for_kakusi_bblength+GLSfv.ssren.getBBKakusiLength()+frc_for_kakusi_bblength;
				
				ByteBuffer mybb3=ByteBuffer.allocate(bblength);
				mybb3.position(0);
				Nview.hpc.putBBHscore(mybb3);
				// Packs flags and limit stages into one int. Bits 16 and 17 hold the two
				// free-stage-clear flags, bit 18 holds rrepmode, bits 8-15 hold
				// getLimitStage(true) and bits 0-7 hold getLimitStage(false). Example: flags 1, 0
				// and 1 with limits 3 and 5 give 0x10000+0x40000+0x300+0x05 = 0x50305.
				mybb3.putInt(
					(GLSfv.ssren.getfreestageclearN_f() * 0x00010000 & 0x00010000)
					+(GLSfv.ssren.getfreestageclearH_f() * 0x00020000 & 0x00020000)
					+(GLSfv.ssren.getrrepmode() * 0x00040000 & 0x00040000)
					+(GLSfv.ssren.mapdata.getLimitStage(true) * 0x00000100 & 0x0000ff00)
					+(GLSfv.ssren.mapdata.getLimitStage(false) * 0x00000001 & 0x000000ff)
				);
				int tmp_stgs=GLSfv.ssren.mapdata.getStage() & 0x000000ff;
				// bit 0x200 set means not all stages are unlocked
				if(!GLSfv.ssren.checkAllStageF()){
					tmp_stgs|=0x00000200;
				}
				// The low 10 bits carry the stage byte and the 0x200 flag, and bits 20-27 carry
				// the low 8 bits of getMyppvc. Bits 16-19 are always zero here, which keeps
				// loadDatas from running its reset.
				mybb3.putInt(
						(tmp_stgs & 0x000003ff)
						+(GLSfv.ssren.getMyppvc() * 0x00100000 & 0x0ff00000)
				);
				mybb3.putInt(GLSfv.ssren.player.getPlayerMode());
				GLSfv.ssren.putBBKakusi(mybb3);
				// Bit 0 is the enable flag and fpsparam is shifted up one bit. loadDatas reads
				// back (value/2)&3, so only fpsparam 0-3 survives a save and load. Example:
				// enabled with fpsparam 2 writes 5.
				mybb3.putInt(
					(bgm.getEnableF() ? 1:0)
					+(GLSfv.ssren.fpsparam * 0x02)
				);
				// Same layout, but loadDatas keeps only one bit of fpsdispf.
				mybb3.putInt(
					(bgm.getSEEnableF() ? 1:0)
					+(GLSfv.ssren.fpsdispf * 0x02)
				);
				// Volume is stored as a whole percentage, truncated: 0.755 is written as 75 and
				// loads back as 0.75.
				mybb3.putInt((int)(bgm.getBGMMainVolume()*100));
				
				cal_sm=calcChecksum(mybb3,cal_sm,bblength);
				mybb3.position(0);
				while(mybb3.hasRemaining()){
					fChannel.write(mybb3);
				}

				bblength=4;
				ByteBuffer mybb4=ByteBuffer.allocate(bblength);
				mybb4.position(0);
				mybb4.putInt(cal_sm);
				mybb4.position(0);
				while(mybb4.hasRemaining()){
					fChannel.write(mybb4);
				}
				
				fChannel.close();
				out2.close();
				// Reached only when every write and close succeeded.
				ret_f=false;
			}catch(IOException e){

			}

		return ret_f;
	}

	/**
	 * Returns false only when the name file is read, the parameter file is long enough and the
	 * stored checksum matches. Values go into the game objects block by block as they are read,
	 * before the checksum is compared. A failed return can therefore still leave them changed, and
	 * loadData then overwrites them from the backup if that pair loads.
	 */
	private boolean loadDatas(String u_fn,String p_fn){
		int dtidx;
		boolean ret_f;//戻り値設定
		ret_f=true;
		
			try{
				InputStream in=openFileInput(u_fn);
				BufferedReader reader=new BufferedReader(new InputStreamReader(in,"UTF-8"));
				String nstr;
				// readLine returns null for an empty file, and that null is stored as the name.
				nstr=reader.readLine();
				Nview.hpc.mydata.uname=nstr;
				reader.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				return ret_f;
			}

			try{
				int bblength,xbloop;
				int calcsum,hexdumpsum;
				FileInputStream fi;
				int[] bblength_i=new int[1];
				int[] bblength_v=new int[1];
				
				fi=openFileInput(p_fn);
				FileChannel fChannel=fi.getChannel();
				// A parameter file that reports fewer available bytes than this is skipped and
				// counts as a failure.
				if(fi.available()<1324532){
					fChannel.close();
					fi.close();
				}else{
					bblength=Nview.hpc.mydata.getBBlength();
					bblength_i[0]=bblength;
					ByteBuffer mybb1=ByteBuffer.allocate(bblength);
					while(mybb1.hasRemaining()){
						fChannel.read(mybb1);
					}
					Nview.hpc.mydata.getByteBuffer(mybb1);
					calcsum=calcChecksum(mybb1,0,bblength);

					GLSfv.ssren.repd.getBBPrpdLength(bblength_i, bblength_v);
					bblength=bblength_i[0];
					xbloop=bblength_v[0];
					ByteBuffer mybb2=ByteBuffer.allocate(bblength);
					dtidx=0x00000000;
					while(dtidx<xbloop){
						// The same buffer is reused for each block, so it is cleared before each
						// fill.
						mybb2.clear();
						while(mybb2.hasRemaining()){
							fChannel.read(mybb2);
						}
						GLSfv.ssren.repd.getBBPrpd(mybb2,dtidx);
						calcsum=calcChecksum(mybb2,calcsum,bblength);
						dtidx++;
					}

					bblength=GLSfv.ssren.repd.getBBPrpdhLength();
					ByteBuffer mybb2h=ByteBuffer.allocate(bblength);
					while(mybb2h.hasRemaining()){
						fChannel.read(mybb2h);
					}
					GLSfv.ssren.repd.getBBPrpdh(mybb2h);
					calcsum=calcChecksum(mybb2h,calcsum,bblength);

					int frc_for_kakusi_bblength=12;
					bblength=Nview.hpc.getBBHscorelength()+frc_for_kakusi_bblength+GLSfv.ssren.getBBKakusiLength()+frc_for_kakusi_bblength;
					ByteBuffer mybb3=ByteBuffer.allocate(bblength);
					while(mybb3.hasRemaining()){
						fChannel.read(mybb3);
					}
					Nview.hpc.getBBHscore(mybb3);
					int loadintbf=mybb3.getInt();
					// Reverses the packing in saveDatas: each masked bit is divided back down to 0
					// or 1. The low byte, written from getLimitStage(false), is passed first to
					// setLimitStageNormal.
					GLSfv.ssren.setfreestageclearN_f((loadintbf & 0x00010000)/0x00010000);
					GLSfv.ssren.setfreestageclearH_f((loadintbf & 0x00020000)/0x00020000);
					int r_cls_m_Stage=(0x000000ff & loadintbf);
					int r_cls_n_Stage=(0x0000ff00 & loadintbf)/0x00000100;
					GLSfv.ssren.setrrepmode((loadintbf & 0x00040000)/0x00040000);
					GLSfv.ssren.mapdata.setLimitStageNormal(r_cls_m_Stage,r_cls_n_Stage);

					int tmpurstg=mybb3.getInt();
					GLSfv.ssren.mapdata.setStage(tmpurstg & 0x000000ff);
					// 0x200 clear means all stages are unlocked.
					if((tmpurstg & 0x00000200)==0){
						GLSfv.ssren.setAllStageF(true);
					}else{
						GLSfv.ssren.setAllStageF(false);
					}
					// Any set bit in 16-19 wipes the scores, the name data and the repd records
					// and turns REP state off; saveDatas always writes these bits as zero.
					if(((tmpurstg & 0x000f0000)/0x00010000)!=0){
						Nview.hpc.hsClear();
						Nview.hpc.mydataClear();
						GLSfv.ssren.repd.clearAll();
						GLSfv.ssren.menu.setREPstateOff();
					}
					
					int ppvc;
					ppvc=(tmpurstg & 0x0ff00000)/0x00100000;
					GLSfv.ssren.setMyppvc(ppvc);

					GLSfv.ssren.player.setPlayerMode(mybb3.getInt());
					GLSfv.ssren.getBBKakusi(mybb3);
					loadintbf=mybb3.getInt();
					bgm.setEnableF(loadintbf & 1);
					GLSfv.ssren.fpsparam=(loadintbf/2) & 0x03;
					loadintbf=mybb3.getInt();
					bgm.setSEEnableF(loadintbf & 1);
					GLSfv.ssren.fpsdispf=(loadintbf/2) & 0x01;
					loadintbf=mybb3.getInt();
					bgm.setBGMMainVolume(((float)loadintbf)/100.0f);
					
					// calcChecksum starts from position 0, so it covers the whole block however
					// far the getters above advanced.
					hexdumpsum=calcChecksum(mybb3,calcsum,bblength);

					bblength=4;
					ByteBuffer mybb4=ByteBuffer.allocate(bblength);
					while(mybb4.hasRemaining()){
						fChannel.read(mybb4);
					}
					// Rewinds because the read left the position at the end.
					mybb4.position(0);
					loadintbf=mybb4.getInt();
					
					fChannel.close();
					fi.close();
					// Only a match marks success; otherwise ret_f stays true and loadData falls
					// back.
					if(hexdumpsum==loadintbf){
						ret_f=false;
					}
				}
			}catch(IOException e){

			}

		return ret_f;
	}
	
	// enumurator
	public enum BILLSTATE{
		CONNECT,UNCONNECT,YETOWNED,ALREADYOWNED
	}
	/**
	 * NULL means nothing to process. onPurchasesUpdated sets PROCESS or AOWNEDDONE, a successful
	 * acknowledgement sets DONE, and checkPurchaseResult resets the value to NULL after acting.
	 */
	public enum BILLRESULT{
		NULL,PROCESS,AOWNEDDONE,DONE
	}

	// billing
	public class BillMan implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener{

		private BillingClient billClient;

		public BILLSTATE constate;
		public BILLSTATE alreadyownedstate;
		public BILLRESULT billresult;

		/**
		 * The item being checked or bought. Callbacks compare each returned id against it, and
		 * every check or purchase call overwrites it.
		 */
		private String billitem;
		
		public BillMan(){
			constate=BILLSTATE.UNCONNECT;
			alreadyownedstate=BILLSTATE.YETOWNED;
			billresult=BILLRESULT.NULL;
		}
		
		public void mFree(){
			if(billresult!=null){
				disConnect();
			}
		}
	
		public void disConnect(){
			if(this.constate==BILLSTATE.CONNECT){
				this.billClient.endConnection();
				this.constate=BILLSTATE.UNCONNECT;
			}
		}

		/**
		 * Resets ownership to YETOWNED. The history callback then sets ALREADYOWNED if any record
		 * lists item_id, or UNCONNECT on a non-OK response. billClient is created only in
		 * checkPurchased, so that must have run first.
		 */
		public void checkAlreadyOwn(String item_id){
			this.billitem=item_id;
			this.alreadyownedstate=BILLSTATE.YETOWNED;
			
			// 保有しているかどうかチェック
			this.billClient.queryPurchaseHistoryAsync(
				BillingClient.SkuType.INAPP,
				new PurchaseHistoryResponseListener(){
	            	@Override
	            	public void onPurchaseHistoryResponse(BillingResult billingResult,List<PurchaseHistoryRecord> purchasesList){
	            		if(billingResult.getResponseCode()==BillingResponseCode.OK){
	            			if(purchasesList!=null){
	            				for(PurchaseHistoryRecord purchase:purchasesList){
	            					List<String> ids=purchase.getSkus();
	            					for(String id:ids){
	            						if ( id.compareTo(billitem)==0 ){
	            							alreadyownedstate=BILLSTATE.ALREADYOWNED;
	            						}
	            					}
	            				}
	            			}
	            		}else{
	            			alreadyownedstate=BILLSTATE.UNCONNECT;
	            		}
	            	}								
	            }
			);
			// returnは無し。すでに保有している場合は alreadyownedstate=ALREADYOWNEDになっている
			// チェック結果に応じて後のイベントを処理する
		}

		/**
		 * Acts on alreadyownedstate from an earlier checkAlreadyOwn. If owned, it grants the
		 * unlock and saves without buying; if the check failed, it shows a connection error.
		 * Otherwise it fetches the item's details and launches the purchase flow for the matching
		 * entry, and any failure to find it shows a purchase error. The purchase outcome arrives
		 * in onPurchasesUpdated.
		 */
		public void startBilling(String item_id){
			if(this.alreadyownedstate==BILLSTATE.ALREADYOWNED){
				Nview.draw_menu(11,0,myactvty.getString(R.string.dlg_info_mess_already));
				GLSfv.ssren.setAllStageF(true);
				saveData();
				return;
			}
			if(this.alreadyownedstate==BILLSTATE.UNCONNECT){
				Nview.draw_menu(9,0,myactvty.getString(R.string.dlg_err_mess_con));
				return;
			}
			this.billitem=item_id;

			List<String> skuList=new ArrayList<>();
			skuList.clear();
			skuList.add(item_id);
			SkuDetailsParams.Builder psparams=SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
			
			this.billClient.querySkuDetailsAsync(
				psparams.build(),
				new SkuDetailsResponseListener(){
		            @Override
		            public void onSkuDetailsResponse(BillingResult billingResult,List<SkuDetails>skuDetailsList){
		            	if(billingResult.getResponseCode()==BillingResponseCode.OK && skuDetailsList!=null){
		            		for(SkuDetails skuDetails:skuDetailsList){
		                   		String skuml=skuDetails.getSku();
		                   		if ( skuml.compareTo(billitem)==0 ){    // 購入対象と一致するので決済
		                   			BillingFlowParams fparams=
		                   				BillingFlowParams.newBuilder()
		                   				.setSkuDetails(skuDetails)
		                   				.build();
		                   			billClient.launchBillingFlow(myactvty,fparams);
		                   			return;
		                   		}
		            		}
		            	}
		            	Nview.draw_menu(9,0,myactvty.getString(R.string.dlg_err_mess_buy));
		            }
		        }
			);
		}
		

		/**
		 * Makes the same first two checks as startBilling. When ownership is still YETOWNED, it
		 * only shows an info message.
		 */
		public void startRestore(){
			if(this.alreadyownedstate==BILLSTATE.ALREADYOWNED){
				Nview.draw_menu(11,0,myactvty.getString(R.string.dlg_info_mess_already));
				GLSfv.ssren.setAllStageF(true);
				saveData();
				return;
			}
			if(this.alreadyownedstate==BILLSTATE.UNCONNECT){
				Nview.draw_menu(9,0,myactvty.getString(R.string.dlg_err_mess_con));
				return;
			}
			Nview.draw_menu(11,0,myactvty.getString(R.string.dlg_info_mess_yet));
		}

		/**
		 * Builds a new client and connects only when not connected, checking the item once setup
		 * succeeds; when already connected it checks at once. It tests the outer billing field,
		 * which is this same instance when called from onResume.
		 */
		public void checkPurchased(){
	        if(billing.constate==BILLSTATE.UNCONNECT){
	        	this.constate=BILLSTATE.UNCONNECT;

				this.billClient=BillingClient.newBuilder(myactvty).setListener((PurchasesUpdatedListener)this).enablePendingPurchases().build();

				this.billClient.startConnection(new BillingClientStateListener(){
					@Override
					public void onBillingSetupFinished(BillingResult billingResult) {
						if ( billingResult.getResponseCode()==BillingResponseCode.OK ){
							constate=BILLSTATE.CONNECT;
							checkPurchaseResult("ss001004.productid.allarea");
						}else{
							// Handle other codes
							constate=BILLSTATE.UNCONNECT;
						}
					}
					@Override
					public void onBillingServiceDisconnected() {
						constate=BILLSTATE.UNCONNECT;
					}
				});
	
	        }else{
				checkPurchaseResult("ss001004.productid.allarea");
	        }
		}
			
		/**
		 * Does nothing until a purchase update has been recorded. AOWNEDDONE unlocks at once.
		 * PROCESS or DONE queries current purchases: it unlocks only when the matching purchase is
		 * PURCHASED and shows an error for any other state. billresult is reset right after the
		 * query is issued, without waiting for its callback, so each update is handled once.
		 */
		public void checkPurchaseResult(String item_id){
			
			if ( this.billresult==BILLRESULT.NULL ) {
				return;
			}

			if ( this.billresult==BILLRESULT.AOWNEDDONE ){  // 復元処理
				GLSfv.ssren.setAllStageF(true);
				saveData();
				Nview.draw_menu(11,0,myactvty.getString(R.string.dlg_info_mess_already));
			}else{
				this.billitem=item_id;
				// 保有しているかどうかチェック
				this.billClient.queryPurchasesAsync(
					BillingClient.SkuType.INAPP,
					new PurchasesResponseListener(){
		            	@Override
		            	public void onQueryPurchasesResponse(BillingResult billingResult,List<Purchase> purchasesList){
		            		if(billingResult.getResponseCode()==BillingResponseCode.OK){
		            			if(purchasesList!=null){
		            				for(Purchase purchase:purchasesList){
		            					List<String> ids=purchase.getSkus();
		            					for(String id:ids){
		            						if ( id.compareTo(billitem)==0 ){
		            							if ( purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED ){
		            								GLSfv.ssren.setAllStageF(true);
		            								saveData();
		            								Nview.draw_menu(11,0,myactvty.getString(R.string.dlg_info_mess_buy));
		            							}else{
		            								Nview.draw_menu(9,0,myactvty.getString(R.string.dlg_err_mess_buy));
		            							}
		            							// Leaves only the id loop; later purchases are still
		            							// scanned.
		            							break;
		            						}
		            					}
		            				}
		            			}
		            		}
		            	}								
		            }
				);
			}
			this.billresult=BILLRESULT.NULL;
		
		}

		/**
		 * Marks a result for checkPurchaseResult to process. A matching PURCHASED purchase that is
		 * not yet acknowledged is acknowledged, with this object as the listener. Pending,
		 * cancelled and other outcomes leave billresult at PROCESS, and ITEM_ALREADY_OWNED
		 * switches it to AOWNEDDONE.
		 */
		@Override
		public void onPurchasesUpdated(BillingResult billingResult,List<Purchase> purchases){
			this.billresult=BILLRESULT.PROCESS;

			int responseCode=billingResult.getResponseCode();
			switch(responseCode){
				case BillingResponseCode.OK:
					if(purchases!=null){
						for(Purchase purchase:purchases){
							List<String> ids=purchase.getSkus();
							for(String id:ids){
								if ( id.compareTo(this.billitem)==0 ){
									// 購入完了状態が PURCHASED か PENDING か確認
									switch(purchase.getPurchaseState()){
									    case Purchase.PurchaseState.PURCHASED:
									        // 承認済みでない場合
									        if(purchase.isAcknowledged()==false){
									        	// 承認を行う
									        	AcknowledgePurchaseParams acknowledgePurchaseParams=
									        		AcknowledgePurchaseParams.newBuilder()
									        		.setPurchaseToken(purchase.getPurchaseToken())
									        		.build();
									        	billClient.acknowledgePurchase(acknowledgePurchaseParams,this);
									        }
									        break;
									    case Purchase.PurchaseState.PENDING:
									        break;
									}
								}
							}
						}
					}
					break;
				case BillingResponseCode.USER_CANCELED:
					// 購入処理がユーザーによってキャンセルされた場合
					// Handle an error caused by a user cancelling the purchase flow
					break;
				case BillingResponseCode.ITEM_ALREADY_OWNED:
					this.billresult=BILLRESULT.AOWNEDDONE;
					break;
				default:
					// Handle any other error codes
					break;
			}
		}

		/**
		 * A failed acknowledgement leaves billresult at PROCESS, which still makes
		 * checkPurchaseResult query purchases.
		 */
		@Override
		public void onAcknowledgePurchaseResponse(BillingResult billingResult){
			// 承認処理の結果を受け取る
			int responseCode=billingResult.getResponseCode();
			if(responseCode==BillingResponseCode.OK){
				// 承認成功
				this.billresult=BILLRESULT.DONE;
			}
		}
	}

}
