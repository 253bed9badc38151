package com.ss001.ss001004;

import java.nio.ByteBuffer;

/**
 * Replay slots: one header and up to CD.REPSTEPMAX frames each. Slot 32 (CD.RPDATB_TEMP) holds
 * the run being recorded; checkResult copies it into the stage's slot on a new record.
 * A frame is one int: ty in 20 bits (1024 fixed point), tx in 11 bits (whole units, as transTx
 * gives them) and the touch flag in the top bit.
 */
public class ReplayManager {
	private int rpnum;
	private REPLAYDATA[][] rpd;
	private REPLAYDATAHEADER[] rpdh;

	private int mode;		//CD.RPDM_READ / CD.RPDM_WRITE
	private int index;		//Slot
	private int step;		//Frame

	public ReplayManager(int num){
		rpnum = num;
		rpdh = new REPLAYDATAHEADER[rpnum];
		for(int i=0;i<rpnum;i++) rpdh[i] = new REPLAYDATAHEADER();
		mode = CD.RPDM_READ;
		index = CD.RPDATB_TEMP;
		step = 0;
		allocData();
	}
	public void mFree(){
		freeData();
		if(rpdh != null){
			for(int i=0;i<rpnum;i++) rpdh[i].mFree();
			rpdh = null;
		}
	}
	public void allocData(){
		rpd = new REPLAYDATA[rpnum][CD.REPSTEPMAX];
		for(int i=0;i<rpnum;i++){
			for(int j=0;j<CD.REPSTEPMAX;j++) rpd[i][j] = new REPLAYDATA();
		}
	}
	public void freeData(){
		rpd = null;
	}
	public void clearAll(){
		for(int i=0;i<rpnum;i++){
			rpdh[i] = new REPLAYDATAHEADER();
			for(int j=0;j<CD.REPSTEPMAX;j++) rpd[i][j].delay = 0;
		}
	}

	public REPLAYDATAHEADER getRepDataHead(int i){
		return rpdh[i];
	}
	public void copyData(int dst,int src){
		for(int j=0;j<CD.REPSTEPMAX;j++) rpd[dst][j].delay = rpd[src][j].delay;
		copyHead(rpdh[src], rpdh[dst]);
	}
	private static void copyHead(REPLAYDATAHEADER src,REPLAYDATAHEADER dst){
		ByteBuffer bb = ByteBuffer.allocate(CD.REPDH_SSIZE);
		src.putByteBuffer(bb);
		bb.position(0);
		dst.getByteBuffer(bb);
	}

	public void setMode(int m){
		mode = m;
	}
	public void setIndex(int i){
		index = i;
	}

	/**
	 * Starts at the first frame. Writing takes h as the slot's header; reading fills h from it.
	 */
	public int openREPD(REPLAYDATAHEADER h){
		step = 0;
		if(mode == CD.RPDM_WRITE){
			copyHead(h, rpdh[index]);
			rpdh[index].count = 0;
			return CD.RPDATA_SUCCESS;
		}
		if(rpdh[index].count == 0) return CD.RPDATA_NOTEXIST;
		copyHead(rpdh[index], h);
		return CD.RPDATA_SUCCESS;
	}

	/**
	 * One frame: writing stores the touch, reading overwrites it.
	 */
	public int accesREPD(int[] tx,int[] ty,int[] ton){
		if(mode == CD.RPDM_WRITE){
			if(step >= CD.REPSTEPMAX) return CD.RPDATA_WRITEEND;
			rpd[index][step].delay = (ty[0] & 0xfffff) | (((tx[0] >> 10) & 0x7ff) << 20) | ((ton[0] & 1) << 31);
		}else{
			if(step >= rpdh[index].count) return CD.RPDATA_READEND;
			int d = rpd[index][step].delay;
			ty[0] = (d << 12) >> 12;
			tx[0] = ((d << 1) >> 21) << 10;
			ton[0] = d >>> 31;
		}
		step++;
		return CD.RPDATA_SUCCESS;
	}

	public void closeREPD(){
		if(mode == CD.RPDM_WRITE) rpdh[index].count = step;
	}

	public void getBBPrpdLength(int[] chunkbytes,int[] chunks){
		chunkbytes[0] = CD.REPSTEPMAX * CD.SIZEOFINT;
		chunks[0] = rpnum;
	}
	public void putBBPrpd(ByteBuffer bb,int i){
		bb.position(0);
		for(int j=0;j<CD.REPSTEPMAX;j++) bb.putInt(rpd[i][j].delay);
	}
	public void getBBPrpd(ByteBuffer bb,int i){
		bb.position(0);
		for(int j=0;j<CD.REPSTEPMAX;j++) rpd[i][j].delay = bb.getInt();
	}
	public int getBBPrpdhLength(){
		return rpnum * CD.REPDH_SSIZE;
	}
	public void putBBPrpdh(ByteBuffer bb){
		bb.position(0);
		for(int i=0;i<rpnum;i++) rpdh[i].putByteBuffer(bb);
	}
	public void getBBPrpdh(ByteBuffer bb){
		bb.position(0);
		for(int i=0;i<rpnum;i++) rpdh[i].getByteBuffer(bb);
	}
}
