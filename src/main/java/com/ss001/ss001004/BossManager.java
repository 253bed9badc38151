/*
 * Keeps a fixed pool of boss slots and steps each one through a status machine: entry toward a
 * target position, waiting, a shot animation cycle, and rising upward. Positions, velocities and
 * animation counters are fixed-point integers scaled by MPOINT, and per-type tables indexed 0..4
 * supply spawn positions, velocities, targets, hit boxes and shot layouts. Type 0 and types 1 to 4
 * react to each other's status through checkCore and checkNotCore, so one boss's transitions
 * depend on the others. tinter starts at 0, and movement and animation are scaled by it, so
 * setInter must be called before moveBoss has any effect.
 */
package com.ss001.ss001004;

public class BossManager {
	int bmax;
	/**
	 * Slot pool; a slot is active while f>0 and free when f is 0.
	 */
	BOSSDATA[] bdata;
	private MFPLONG2D[] BOSSPOSINIT;
	private MFPLONG2D[] BOSSVERINIT;
	private MFPLONG2D[] BOSSPOSFIGHT;
	/**
	 * Fixed-point scale, so 128 units are stored as 131072.
	 */
	private int MPOINT=1024;
	/**
	 * Spawn positions per type; the constructor truncates each to int, so -68.26667 units becomes
	 * -69905.
	 */
	private float[][] BOSSPOSINITdata={
			{MPOINT*(128),MPOINT*(-68.26667f)},
			{MPOINT*(128),MPOINT*(-68.26667f)},
			{MPOINT*(281.0f),MPOINT*(155)},
			{MPOINT*(128),MPOINT*(437.0f)},
			{MPOINT*(-25.600002f),MPOINT*(155)}
	};
	/**
	 * Start velocities per type, each pointing from the spawn toward the target, e.g. type 2
	 * spawns at x 281 and moves in -x toward 160.5.
	 */
	private float[][] BOSSVERINITdata={
			{0.0f,MPOINT*CD.BOSSDEFV},
			{0.0f,MPOINT*CD.BOSSDEFV},
			{MPOINT*(-CD.BOSSDEFV),0.0f},
			{0.0f,MPOINT*(-CD.BOSSDEFV)},
			{MPOINT*CD.BOSSDEFV,0.0f}
	};
	private float[][] BOSSPOSFIGHTdata={
			{MPOINT*(128),MPOINT*(156)},
			{MPOINT*(128),MPOINT*(122)},
			{MPOINT*128+(int)(MPOINT*32.5f),MPOINT*(155)},
			{MPOINT*(128),MPOINT*(188)},
			{MPOINT*128-(int)(MPOINT*32.5f),MPOINT*(155)}
	};
	private BSHOOTDATA[] BSHDATAINIT;
	/**
	 * One row per type, passed in order to the BSHOOTDATA constructor.
	 */
	private int[][] BSHDATAINITdata={
			{	0	,	1	,	0	,0	,	0,	0	},
			{	2	,	2	,	-22*MPOINT	,	-7*MPOINT	,	22*MPOINT,	-7*MPOINT	},
			{	1	,	1	,	(int)(7.5f*MPOINT)	,	0	,	0,	0		},
			{	2	,	2	,	-22*MPOINT	,	7*MPOINT	,	22*MPOINT,	7*MPOINT		},
			{	1	,	1	,	-(int)(7.5f*MPOINT)	,	0	,	0,	0		}
	};
	private MFPLONG4D[] BOSSCOLAREA;
	/**
	 * Hit-box extents per type, added to the boss position in checkBossPosType.
	 */
	private int[][] BOSSCOLAREAdata={
			{MPOINT*(-15),MPOINT*(15),MPOINT*(-15),MPOINT*(15)},
			{MPOINT*(-33),MPOINT*(33),MPOINT*(-18),MPOINT*(15)},
			{MPOINT*(-18),MPOINT*(18),MPOINT*(-26),MPOINT*(26)},
			{MPOINT*(-33),MPOINT*(33),MPOINT*(-15),MPOINT*(18)},
			{MPOINT*(-18),MPOINT*(18),MPOINT*(-26),MPOINT*(26)}
	};
	private int[] BOSSBMPID={
			1218,1210,1214,1202,1206
	};
	/**
	 * Base shot sprite per bsh.type; the +8 sprites are drawn when onoff is non-zero.
	 */
	private int[] BOSSSHOOTBMPID={
			1254,1222,1238
	};
	/**
	 * Maps a core shot cell 0..15 to a frame offset; cells 0..8 share frame 0, and only cell 13
	 * maps to 4, the frame on which moveBoss spawns an object.
	 */
	private int[] BCOREBMPID={
			0,0,0,0,0,0,0,0,0,1,2,3,4,5,6,7
	};
	private int[] BOSSPOINT={
			1000,500,500,500,500
	};
	/**
	 * Frame interval in fixed point; stays 0 until setInter.
	 */
	private int tinter=0;
	/**
	 * Number of active slots, kept by makeBossType and delBSObjIndex.
	 */
	int bcount;

	/**
	 * Converts every table row into its object; each table needs five rows, as the loop reads
	 * indexes 0..4.
	 */
	public BossManager(int bmax) {
		this.bmax=bmax;
		bdata=new BOSSDATA[bmax];
		for(int i=0;i<this.bmax;++i){
			bdata[i]=new BOSSDATA();
		}
		BOSSPOSINIT=new MFPLONG2D[5];
		BOSSVERINIT=new MFPLONG2D[5];
		BOSSPOSFIGHT=new MFPLONG2D[5];
		BSHDATAINIT=new BSHOOTDATA[5];
		BOSSCOLAREA=new MFPLONG4D[5];
		for(int i=0;i<5;++i){
			BOSSPOSINIT[i]=new MFPLONG2D((int)BOSSPOSINITdata[i][0],(int)BOSSPOSINITdata[i][1]);
			BOSSVERINIT[i]=new MFPLONG2D((int)BOSSVERINITdata[i][0],(int)BOSSVERINITdata[i][1]);
			BOSSPOSFIGHT[i]=new MFPLONG2D((int)BOSSPOSFIGHTdata[i][0],(int)BOSSPOSFIGHTdata[i][1]);
			BSHDATAINIT[i]=new BSHOOTDATA(BSHDATAINITdata[i][0],
					BSHDATAINITdata[i][1],BSHDATAINITdata[i][2],
					BSHDATAINITdata[i][3],BSHDATAINITdata[i][4],
					BSHDATAINITdata[i][5]);
			BOSSCOLAREA[i]=new MFPLONG4D(
					BOSSCOLAREAdata[i][0],BOSSCOLAREAdata[i][1],
					BOSSCOLAREAdata[i][2],BOSSCOLAREAdata[i][3]);
		}
		clearAllBSObj();
	}

	/**
	 * Drops the slots and tables; every other method dereferences them afterwards, so this must be
	 * the last call.
	 */
	public void mFree() {
		if(bdata!=null){
			for(int i=0;i<this.bmax;++i){
				if(bdata[i]!=null){
					bdata[i].mFree();
					bdata[i]=null;
				}
			}
			bdata=null;
		}
		if(BOSSPOSINIT!=null){
			for(int i=0;i<5;++i){
				if(BOSSPOSINIT[i]!=null){
					BOSSPOSINIT[i]=null;
				}
			}
			BOSSPOSINIT=null;
		}
		if(BOSSVERINIT!=null){
			for(int i=0;i<5;++i){
				if(BOSSVERINIT[i]!=null){
					BOSSVERINIT[i]=null;
				}
			}
			BOSSVERINIT=null;
		}
		if(BOSSPOSFIGHT!=null){
			for(int i=0;i<5;++i){
				if(BOSSPOSFIGHT[i]!=null){
					BOSSPOSFIGHT[i]=null;
				}
			}
			BOSSPOSFIGHT=null;
		}
		if(BSHDATAINIT!=null){
			for(int i=0;i<5;++i){
				if(BSHDATAINIT[i]!=null){
					BSHDATAINIT[i]=null;
				}
			}
			BSHDATAINIT=null;
		}
		if(BOSSCOLAREA!=null){
			for(int i=0;i<5;++i){
				if(BOSSCOLAREA[i]!=null){
					BOSSCOLAREA[i]=null;
				}
			}
			BOSSCOLAREA=null;
		}
	}

	public void clearAllBSObj(){
		for(int i=0;i<bmax;++i){
			bdata[i].f=0;
		}
		bcount=0;
	}
	/**
	 * Freeing a slot that is already free changes nothing, and bcount never goes below zero.
	 */
	public void delBSObjIndex(int i){
		if(bdata[i].f>0){
			bdata[i].f=0;
			if(bcount>0){
				--bcount;
			}
		}
	}

	/**
	 * The bounds form a margin around the play area: x -42.67 to 298.67 units, y -85.33 to 454.4
	 * units.
	 */
	public boolean checkBossArea(int i) {
		if(bdata[i].p.x<MPOINT*(-42.666668f)) return false;
		if(bdata[i].p.x>MPOINT*(298.66666f)) return false;
		if(bdata[i].p.y<MPOINT*(-85.333336f)) return false;
		if(bdata[i].p.y>MPOINT*(454.40002f)) return false;
		return true;
	}

	public boolean checkBossType(int type) {
		for(int i=0;i<bmax;++i){
			if(bdata[i].f>0&&bdata[i].type==type){
				return true;
			}
		}
		return false;
	}

	/**
	 * Spawns into the first free slot only if no boss of this type is active; with no free slot
	 * nothing happens. For type 0, opt is the shot mode; for types 1 to 4 it is a wait count, and
	 * opt>0 starts the boss in status 2.
	 */
	public void makeBossType(int type,int opt) {
		if(!checkBossType(type)){
			for(int i=0;i<bmax;++i){
				if(bdata[i].f==0){
					bdata[i].type=type;
					bdata[i].bmpid=BOSSBMPID[type];
					bdata[i].p.x=BOSSPOSINIT[type].x;
					bdata[i].p.y=BOSSPOSINIT[type].y;
					bdata[i].v.x=BOSSVERINIT[type].x;
					bdata[i].v.y=BOSSVERINIT[type].y;
					// The layout object is shared with every boss of this type, not copied.
					bdata[i].bsh=BSHDATAINIT[type];
					bdata[i].point=BOSSPOINT[type];
					// Shot 1 stays off unless the layout has at least two shots; the loop then
					// enables the first n and restarts their animation.
					bdata[i].bsh_f[1]=false;
					for(int j=0;j<bdata[i].bsh.n;++j){
						bdata[i].bsh_f[j]=true;
						bdata[i].bshmotion[j]=0;
					}
					if(type==0){
						bdata[i].status=0;
						bdata[i].coremode=opt;
					}else if(type==1||type==2||type==3||type==4){
						bdata[i].count=opt;
						if(opt>0){
							bdata[i].status=2;
						}else{
							bdata[i].status=0;
						}
					}
					bdata[i].f=1;
					bcount++;
					// Ends the search after one spawn.
					i=bmax;
				}
			}
		}
	}

	/**
	 * Status 4 rises each call while still animating its shots.
	 */
	public void changeBossToEscape() {
		for(int i=0;i<bmax;++i){
			if(bdata[i].f>0){
				if(bdata[i].status==3){
					bdata[i].status=4;
				}
			}
		}
	}

	/**
	 * True once any boss of types 1 to 4 is in status 3 or 4.
	 */
	public boolean checkNotCore() {
		for(int i=0;i<bmax;++i){
			if(bdata[i].f>0){
				if(bdata[i].status>=3){
					switch(bdata[i].type){
					case 1:
					case 2:
					case 3:
					case 4:
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean checkCore() {
		for(int i=0;i<bmax;++i){
			if(bdata[i].f>0){
				if(bdata[i].status==2||bdata[i].status==3){
					if(bdata[i].type==0){
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Inclusive overlap test, so touching edges count; returns at the first overlapping boss of
	 * the type.
	 */
	public boolean checkBossPosType(int type, MFPLONG4D mfpLONG4D) {
		for(int i=0;i<bmax;++i){
			if(bdata[i].f>0&&bdata[i].type==type){
				int xmin=bdata[i].p.x+BOSSCOLAREA[type].xmin;
				int xmax=bdata[i].p.x+BOSSCOLAREA[type].xmax;
				int ymin=bdata[i].p.y+BOSSCOLAREA[type].ymin;
				int ymax=bdata[i].p.y+BOSSCOLAREA[type].ymax;
				if(xmax>=mfpLONG4D.xmin&&xmin<=mfpLONG4D.xmax
						&&ymax>=mfpLONG4D.ymin&&ymin<=mfpLONG4D.ymax){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The order of checks does not change the result.
	 */
	public boolean checkBossPosTRgn(MFPLONG4D r) {
		if(checkBossPosType(0,r))	return true;
		if(checkBossPosType(1,r))	return true;
		if(checkBossPosType(3,r))	return true;
		if(checkBossPosType(2,r))	return true;
		if(checkBossPosType(4,r))	return true;
		return false;
	}

	/**
	 * sdy shifts y in status 1, while other movement uses tinter; a boss outside checkBossArea is
	 * freed at the end of its step.
	 */
	public void moveBoss(int sdy,OBJManager objman, SndMan sndman) {
		for(int i=0;i<bmax;++i){
			if(bdata[i].f>0){
				switch(bdata[i].type){
				case 0:
					switch(bdata[i].status){
					case 0:
						// With tinter 1024 the velocity is added whole each call; with 512, half.
						bdata[i].p.x+=bdata[i].v.x*tinter/MPOINT;
						bdata[i].p.y+=bdata[i].v.y*tinter/MPOINT;
						{
							int x=BOSSPOSFIGHT[bdata[i].type].x;
							int y=BOSSPOSFIGHT[bdata[i].type].y;
							// An axis counts as reached when equal or passed in the direction of
							// travel; with zero velocity it must match exactly. Type 0 starts at x
							// 128 with v.x 0, so only y decides.
							if(bdata[i].p.x==x
									||(bdata[i].v.x<0
									&&bdata[i].p.x<x)
									||(bdata[i].v.x>0
									&&bdata[i].p.x>x)){//xがマッチｘ軸なし
								if(bdata[i].p.y==y
										||(bdata[i].v.y<0
										&&bdata[i].p.y<y)
										||(bdata[i].v.y>0
										&&bdata[i].p.y>y)){//yがマッチy軸なし
									bdata[i].p.x=x;
									bdata[i].p.y=y;
									bdata[i].v.x=0;
									bdata[i].v.y=0;
									// The core then waits in status 2 until checkNotCore sees
									// another boss in status 3 or 4.
									bdata[i].status=2;
								}
							}
						}
						break;
					case 1:
						bdata[i].p.y+=sdy;
						break;
					case 2:
						if(checkNotCore()){
							bdata[i].status=3;
						}
						break;
					case 4:
						// MPOINT*-1*tinter/MPOINT reduces to -tinter, so with tinter 1024 the boss
						// rises one unit per call.
						bdata[i].p.y+=MPOINT*-1*tinter/MPOINT;
						// an escaping core keeps animating its shot like status 3
					case 3:
						if(bdata[i].bsh_f[0]){
							switch(bdata[i].coremode){
							case 0:
								{
									// st is tinter/8; b is the fraction within the current cell,
									// bcnt the cell. With tinter 1024, st is 128 and each cell
									// lasts 8 calls; with tinter 0, b<st never holds and nothing
									// spawns.
									int st=(int)(MPOINT*0.125f)*tinter/MPOINT;
									bdata[i].bshmotion[0]+=st;
									int b=bdata[i].bshmotion[0]&(MPOINT-1);
									int bcnt=bdata[i].bshmotion[0]/MPOINT;
									if(bcnt>=16){
										// After cell 15 the animation loops over cells 10 to 15
										// rather than restarting.
										bdata[i].bshmotion[0]=MPOINT*10;
										bcnt=bdata[i].bshmotion[0]/MPOINT;
									}
									if(BCOREBMPID[bcnt]==4){
										// The shot fires on the call whose step crosses the cell
										// start, whatever the frame interval.
										if(b<st){
											int x=bdata[i].p.x+bdata[i].bsh.p[0].x;
											int y=bdata[i].p.y+bdata[i].bsh.p[0].y;
											objman.makeMTNindex(0, x, y, MPOINT*16, 0, 1.0f);
											sndman.setSE(SndMan.SID.SEID_BOSSDRIVE, x);
										}
									}
								}
								break;
							case 1:
								{
									// Twice the speed of mode 0; after cell 15 it loops from cell
									// 10 while checkNotCore is false and restarts at 0 when it is
									// true.
									int st=(int)(MPOINT*0.125f*2.0f)*tinter/MPOINT;
									bdata[i].bshmotion[0]+=st;
									int b=bdata[i].bshmotion[0]&(MPOINT-1);
									int bcnt=bdata[i].bshmotion[0]/MPOINT;
									if(bcnt>=16){
										if(!checkNotCore()){
											bdata[i].bshmotion[0]=MPOINT*10;
											bcnt=bdata[i].bshmotion[0]/MPOINT;
										}else{
											bdata[i].bshmotion[0]=0;
											bcnt=0;
										}
									}
									if(BCOREBMPID[bcnt]==4){
										if(b<st){
											int x=bdata[i].p.x+bdata[i].bsh.p[0].x;
											int y=bdata[i].p.y+bdata[i].bsh.p[0].y;
											objman.makeMTNindex(0, x, y, MPOINT*16, 0, 1.0f);
											sndman.setSE(SndMan.SID.SEID_BOSSDRIVE, x);
										}
									}
								}
								break;
							case 2:
								// Animates only while checkNotCore is false; otherwise it is held
								// at cell 0.
								if(!checkNotCore()){
									int st=(int)(MPOINT*0.125f*2.0f)*tinter/MPOINT;
									bdata[i].bshmotion[0]+=st;
									int b=bdata[i].bshmotion[0]&(MPOINT-1);
									int bcnt=bdata[i].bshmotion[0]/MPOINT;
									if(bcnt>=16){
										bdata[i].bshmotion[0]=0;
										bcnt=0;
									}
									if(BCOREBMPID[bcnt]==4){
										if(b<st){
											int x=bdata[i].p.x+bdata[i].bsh.p[0].x;
											int y=bdata[i].p.y+bdata[i].bsh.p[0].y;
											objman.makeMTNindex(0, x, y, MPOINT*16, 0, 1.0f);
											sndman.setSE(SndMan.SID.SEID_BOSSDRIVE, x);
										}
									}
								}else{
									bdata[i].bshmotion[0]=0;
								}
								break;
							}
						}
						break;
					}
					break;
				case 1:
				case 2:
				case 3:
				case 4:
					switch(bdata[i].status){
					case 0:
						bdata[i].p.x+=bdata[i].v.x*tinter/MPOINT;
						bdata[i].p.y+=bdata[i].v.y*tinter/MPOINT;
						{
							// These bosses settle only while a core is in status 2 or 3; until
							// then they keep moving along their velocity.
							if(checkCore()){
								int x=BOSSPOSFIGHT[bdata[i].type].x;
								int y=BOSSPOSFIGHT[bdata[i].type].y;
								if(bdata[i].p.x==x
										||(bdata[i].v.x<0
										&&bdata[i].p.x<x)
										||(bdata[i].v.x>0
										&&bdata[i].p.x>x)){//xがマッチｘ軸なし
									if(bdata[i].p.y==y
											||(bdata[i].v.y<0
											&&bdata[i].p.y<y)
											||(bdata[i].v.y>0
											&&bdata[i].p.y>y)){//yがマッチy軸なし
										bdata[i].p.x=x;
										bdata[i].p.y=y;
										bdata[i].v.x=0;
										bdata[i].v.y=0;
										bdata[i].status=3;
										sndman.setSE(SndMan.SID.SEID_KACHI, bdata[i].p.x);
									}
								}
							}
						}
						break;
					case 1:
						bdata[i].p.y+=sdy;
						break;
					case 2:
						// Counts down once per call regardless of tinter, then starts entry in
						// status 0.
						if(bdata[i].count<=0){
							bdata[i].status=0;
						}else{
							bdata[i].count--;
						}
						break;
					case 4:
						bdata[i].p.y+=MPOINT*-1*tinter/MPOINT;
						// an escaping boss keeps animating its shots like status 3
					case 3:
						for(int j=0;j<bdata[i].bsh.n;++j){
							if(bdata[i].bsh_f[j]){
								// With tinter 1024, each of the 8 cells lasts 8 calls.
								int st=(int)(MPOINT*0.125f)*tinter/MPOINT;
								bdata[i].bshmotion[j]+=st;
								int b=bdata[i].bshmotion[j]&(MPOINT-1);
								int bcnt=bdata[i].bshmotion[j]/MPOINT;
								// An 8-cell cycle that fires once as it enters cell 4.
								if(bcnt>=8){
									bdata[i].bshmotion[j]=0;
								}else if(bcnt==4){
									if(b<st){
										int x=bdata[i].p.x+bdata[i].bsh.p[j].x;
										int y=bdata[i].p.y+bdata[i].bsh.p[j].y;
										objman.makeMTNindex(0, x, y, MPOINT*16, 0, 1.0f);
										sndman.setSE(SndMan.SID.SEID_BOSSDRIVE, x);
									}
								}
							}
						}
						break;
					}
					break;
				}
				// Runs after every status branch, so a rising boss is freed here once y drops
				// below -85.33 units.
				if(!checkBossArea(i)){
					delBSObjIndex(i);
				}
			}
		}
	}

	/**
	 * type selects a drawing pass, not a boss type: pass 1 draws status-1 bodies only when onoff
	 * is 0; passes 0, 2, 3 and 4 draw bodies in statuses 0, 2, 3 and 4 and shots in 3 and 4.
	 * Non-zero onoff picks the +2 body and the +8 shot.
	 */
	public void makeBSSprite(SpriteManager sman,int type,int onoff){
		for(int i=0;i<bmax;++i){
			if(bdata[i].f>0){
				switch(type){
				case 0:
				case 2:
				case 3:
				case 4:
					switch(bdata[i].status){
					case 0:
					case 2:
						if(onoff==0){
							makeSpriteEx(sman, bdata[i].bmpid, (int)(MPOINT*CD.PZBOSS), i);
						}else{
							makeSpriteEx(sman, bdata[i].bmpid+2, (int)(MPOINT*CD.PZBOSS), i);
						}
						break;
					case 3:
					case 4:
						if(onoff==0){
							makeSpriteEx(sman, bdata[i].bmpid, (int)(MPOINT*CD.PZBOSS), i);
						}else{
							makeSpriteEx(sman, bdata[i].bmpid+2, (int)(MPOINT*CD.PZBOSS), i);
						}
						switch(bdata[i].type){
						case 0:
							if(bdata[i].bsh_f[0]){
								int x=bdata[i].p.x+bdata[i].bsh.p[0].x;
								int y=bdata[i].p.y+bdata[i].bsh.p[0].y;
								int bcnt=bdata[i].bshmotion[0]/MPOINT;
								// The core frame goes through BCOREBMPID, so cells 0..8 show one
								// frame.
								int bphase=BOSSSHOOTBMPID[bdata[i].bsh.type]+BCOREBMPID[bcnt];
								if(onoff==0){
									makeSpriteEx(sman, bphase, x, y, (int)(MPOINT*CD.PZBOSS));
								}else{
									// When onoff is non-zero, the +8 shot sprite and the +2 body
									// sprite are used, and the shot is drawn with bflush 0.
									bphase+=8;
									makeSpriteEx(sman, bphase, x, y, (int)(MPOINT*CD.PZBOSS),-1,0,-1);
								}
							}
							break;
						case 1:
						case 2:
						case 3:
						case 4:
							for(int j=0;j<bdata[i].bsh.n;++j){
								if(bdata[i].bsh_f[j]){
									int x=bdata[i].p.x+bdata[i].bsh.p[j].x;
									int y=bdata[i].p.y+bdata[i].bsh.p[j].y;
									int bcnt=bdata[i].bshmotion[j]/MPOINT;
									// Other shots use the raw cell 0..7 as the frame offset.
									int bphase=BOSSSHOOTBMPID[bdata[i].bsh.type]+bcnt;
									if(onoff==0){
										makeSpriteEx(sman, bphase, x, y, (int)(MPOINT*CD.PZBOSS));
									}else{
										bphase+=8;
										makeSpriteEx(sman, bphase, x, y, (int)(MPOINT*CD.PZBOSS),-1,0,-1);
									}
								}
							}
							break;
						}
						break;
					default:
						// Skips status-1 bosses; as the slot loop is the enclosing loop, this acts
						// like a break.
						continue;
					}
					break;
				case 1:
					if(bdata[i].status==1&&onoff==0){
						makeSpriteEx(sman, bdata[i].bmpid+1, (int)(MPOINT*CD.PZBOSS), i);
					}
					break;
				}
			}
		}
	}

	/**
	 * pz is a 1024-scaled depth, so 1024 passes 1.0.
	 */
	private void makeSpriteEx(SpriteManager sman,int bmpid,int pz,int index){
		// Converts the slot's fixed-point position and pz to units.
		sman.PutSpriteBuf(bmpid,(float)bdata[index].p.x/MPOINT,(float)bdata[index].p.y/MPOINT,(float)pz/MPOINT,1.0f,1.0f);
	}
	private void makeSpriteEx(SpriteManager sman,int bmpid,int x,int y,int pz){
		sman.PutSpriteBuf(bmpid,(float)x/MPOINT,(float)y/MPOINT,(float)pz/MPOINT,1.0f,1.0f);
	}
	private void makeSpriteEx(SpriteManager sman,int bmpid,int x,int y,int pz,int dfc,int bflush,int mtx){
		sman.PutSpriteBuf(bmpid,(float)x/MPOINT,(float)y/MPOINT,(float)pz/MPOINT,1.0f,1.0f,dfc,bflush,mtx);
	}

	/**
	 * Returns the live slot, so changes by the caller affect the pool.
	 */
	public BOSSDATA getBSdata(int index) {
		return bdata[index];
	}

	public int getBSMax() {
		return bmax;
	}
	/**
	 * Valid for i from 0 to 15.
	 */
	public int getBCOREBMPID(int i) {
		return BCOREBMPID[i];
	}
	public void setInter(int inter) {
		tinter=inter;
	}
}
