/*
 * Manages a fixed pool of ground enemy slots in fixed-point coordinates, where MPOINT (1024) is
 * one unit. makeGEnemy fills a free slot from an id table. moveGEMobj advances every occupied slot
 * each call: it moves the slot by the map's vertical velocity, runs its shooting or path-following
 * state machine, and frees it once it leaves the play area. makeGESprite then queues the sprites,
 * and shots go out through FEnemyManager.makeFEnemy or OBJManager.makeMTNindex. setInter sets the
 * step sizes, which start at zero, so nothing moves or animates until it has been called.
 */
package com.ss001.ss001004;

public class GEnemyManager{
	/**
	 * Number of occupied slots. makeGEnemy raises it and delGEObjIndex lowers it, and makeGEnemy
	 * refuses new enemies once it reaches gemax-1.
	 */
	int gecount;
	/**
	 * Slot f values: 0 is free; 1 and 2 run the per-kind behaviour in moveGEMobj, though type-0
	 * kind-5 enemies only act at 2; any other positive value only follows the map.
	 */
	GENEMYDATA[] gedata;
	int gemax;
	/**
	 * Integer step scale set by setInter. Movement and animation counters add value*tinter/MPOINT,
	 * so 1024 gives one full step per call.
	 */
	private int tinter = 0;
	/**
	 * Half the float passed to setInter, used only for the shot accumulator actvw.
	 */
	private float ftinter = 0.0f;
	/**
	 * Shot threshold multiplier: a slot fires each time actvw passes MPOINT*gshootprob, which is
	 * 2048 at the default 2.0. New slots also start with actvw scaled by it.
	 */
	float gshootprob;
	private final int MPOINT = 1024;
	/**
	 * 724/1024 is about 0.707, so diagonal velocity components keep roughly the same overall speed
	 * as axis moves.
	 */
	private final int R2MPOINT = 724;
	/**
	 * Scratch vector reused by makeGEnemy to build a starting velocity before it is copied into
	 * the slot.
	 */
	private MFPLONG3D v = new MFPLONG3D(0,0,0);
	public GEnemyManager(int max){
		gemax=max;
		gedata = new GENEMYDATA[gemax];
		for(int i=0;i<gemax;i++)gedata[i]=new GENEMYDATA();
		// Needs every slot object to exist, which the loop above ensures.
		clearAllGEObj();
		gshootprob = 2.0f;
	}
	/**
	 * Drops all slots and references. After this gedata is null, and any other method would fail.
	 */
	public void mFree(){
		if(v!=null) v = null;
		if(gedata!=null){
			for(int i=0;i<gemax;i++){
				if(gedata[i]!=null) {
					gedata[i].mFree();
					gedata[i] = null;
				}
			}
			gedata = null;
		}
	}
	/**
	 * Only the flags are cleared; makeGEnemy rewrites the other fields when it reuses a slot.
	 */
	public void clearAllGEObj(){
		for(int i=0;i<gemax;i++){
			gedata[i].f=0;
		}
		gecount=0;
	}
	/**
	 * Freeing an already free slot does nothing, and the count never goes below zero.
	 */
	public void delGEObjIndex(int index){
		if(gedata[index].f>0){
			gedata[index].f=0;
			if(gecount>0){
				gecount--;
			}
		}
	}
	/**
	 * Sets ve to speed spd in one of eight directions, with y growing downward: 1 is up, then
	 * clockwise to 8 up-left, and 0 stops. For spd 256 a diagonal gets 724*256/1024 = 181 per
	 * axis. Any other dir leaves x and y unchanged and only clears z.
	 */
	private void setGEVal(MFPLONG3D ve,int spd,int dir){
		switch(dir){
		case 0:
			ve.x=0;ve.y=0;
			break;
		case 1:
			ve.x=0;ve.y=-spd;
			break;
		case 2:
			ve.x=R2MPOINT*spd/MPOINT;ve.y=-spd*R2MPOINT/MPOINT;
			break;
		case 3:
			ve.x=spd;ve.y=0;
			break;
		case 4:
			ve.x=R2MPOINT*spd/MPOINT;ve.y=spd*R2MPOINT/MPOINT;
			break;
		case 5:
			ve.x=0;ve.y=spd;
			break;
		case 6:
			ve.x=-R2MPOINT*spd/MPOINT;ve.y=spd*R2MPOINT/MPOINT;
			break;
		case 7:
			ve.x=-spd;ve.y=0;
			break;
		case 8:
			ve.x=-R2MPOINT*spd/MPOINT;ve.y=-spd*R2MPOINT/MPOINT;
			break;
		}
		ve.z=0;
		return;
	}
	/**
	 * Places an enemy in the first free slot. dir carries two values: dir%10 is the direction for
	 * setGEVal and dir/10 the delay, so dir 23 means direction 3 with wait_s 2*16*1024 = 32768.
	 * The whole dir is stored in param, which shooters count down as shots left and path-following
	 * tanks compare with direction marks. Does nothing when the pool is full.
	 */
	public void makeGEnemy(int geid,int dir,int actv,int x,int y,MotionManager mman){
		
		// Keeps at least one slot unused: with gemax 10, at most 9 enemies are made here.
		if(gecount<gemax-1){
		for(int i=0;i<gemax;i++){
			if(gedata[i].f==0){
				v.x=0;v.y=0;v.z=0;
				
				// Random starting phases for the shot and animation accumulators, so enemies made
				// together do not shoot or animate in step.
				float actw =  mman.lrandMinMax(MPOINT/2,MPOINT-MPOINT/8)*gshootprob;
				int movw = mman.lrandMinMax(MPOINT/2,MPOINT-MPOINT/8);
				
				int spd=0;
				int gflag=2;
				int act=actv;
				int movspd=MPOINT/4;
				int feid=0;
				int btype=0;
				int kind=0;
				int point=0;
				int bid=0,bid_s=0,bid_e=0,bid_sub=-1;
				
				// geid picks type, kind, fired id feid, bitmap range bmpid_s..bmpid_e and point.
				// Ranges are tested in ascending order, so each branch covers from the previous
				// bound up to its own.
				if(geid<20){
					movspd=MPOINT/4;
					feid=geid-1;
					bid_sub=144+geid-1;
					btype=0;
					kind=0;
					point=100;
					bid_e=143;
					bid=128;
					bid_s=128;
					
				}else
				if(geid<40){
					movspd=MPOINT/4;
					feid=geid-21;
					bid_sub=123+geid;
					btype=0;
					kind=1;
					point=100;
					bid_e=207;
					bid=192;
					bid_s=192;
				}else
				if(geid<60){
					movspd=MPOINT/4;
					feid=geid-41;
					bid_sub=103+geid;
					btype=0;
					kind=2;
					point=100;
					bid_e=191;
					bid=176;
					bid_s=176;
				}else
				if(geid<86){
					movspd=MPOINT/4;
					feid=geid-50-4;
					bid_sub=159;
					// Offset into the bitmaps drawn at 1388+bmpid_kakusi in makeGESprite; geid 75
					// gives 5.
					gedata[i].bmpid_kakusi = geid-70;
					btype=0;
					kind=5;
					point=1000;
					bid_e=175;
					bid=160;
					bid_s=160;
					// These enemies start with f 1, so moveGEMobj only moves them with the map
					// until setGEstate sets f to 2.
					gflag=1;
				}else
				if(geid<101){
					// Ids 86 to 100 keep the defaults: type 0, kind 0, zero bitmaps and feid 0.
					// With movv 0 their animation counter never advances.
					movspd=0;
				}else
				if(geid<191){
					movspd = MPOINT/8;
					// Only 101 and 102 get a starting velocity, 256 and 640 per step. Every other
					// id here starts still, and its vabs stays 0.
					if(geid==101) {spd=(int)(MPOINT/4.0f);setGEVal(v,spd,dir%10);feid=0;btype=1;kind=0;bid_s=bid=32;bid_e=46;point=100;}
					else
					if(geid==102){ spd=(int)(MPOINT*0.625f);setGEVal(v,spd,dir%10);feid=0;btype=1;kind=1;bid_s=bid=48;bid_e=62;point=80;}
					else
					if(geid==110){ feid=0;btype=1;kind=2;bid_s=bid=0;bid_e=15;point=50;}
					else
					if(geid==111){ feid=2;btype=0;kind=4;bid_s=bid=208; bid_e=223; 
						point=0;
					}
					else{
					if(geid==120){
						movspd = MPOINT/4;
						// Shifts the spawn point 8 units right and 8 down.
						feid=0;btype=1;kind=4;x+=(MPOINT*8.0f);y+=(MPOINT*8.0f);bid_s=bid=224;
						if(dir%10 == 1) {
							bid_e=231;
							point=200;
						}else{
							bid_e=231;
							point=200;
						}
					}
					else
					if(geid==121){
						movspd = MPOINT/4;
						feid=0;btype=1;kind=5;bid_s=bid=16;bid_e=23;point=200;
					}else{
						// Any other id from 103 to 190 becomes a type-1 kind-0 tank with a single
						// bitmap 0.
						feid=0;btype=1;kind=0;bid_s=bid=0;bid_e=0;point=0;
					}}
				}
				
				else
				if(geid>=191){
					movspd = MPOINT/4;
					// Each id from 191 gets its own block of 16 bitmaps: 191 uses 64..79 with feid
					// 11, and 192 uses 80..95.
					feid=geid-180;
					btype=0;kind=3;
					bid_s=bid=64+(geid-191)*16;bid_e=79+(geid-191)*16;point=100;
				}
				
				gedata[i].f=gflag;
				gedata[i].p.x=x;
				gedata[i].p.y=y;
				gedata[i].p.z=0;
				gedata[i].v.x=v.x;
				gedata[i].v.y=v.y;
				gedata[i].v.z=v.z;
				gedata[i].type = btype;
				gedata[i].kind = kind;
				gedata[i].feid=feid;
				gedata[i].param=dir;
				
				gedata[i].actv=act;
				gedata[i].movv=movspd;
				gedata[i].actvw=actw;
				gedata[i].movvw=movw;
				gedata[i].status=0;
				gedata[i].bmpid=bid;
				gedata[i].bmpid_s=bid_s;
				gedata[i].bmpid_e=bid_e;
				gedata[i].bmpid_sub=bid_sub;
				gedata[i].vabs = spd;
				gedata[i].gcount=0;
				gecount++;
				gedata[i].point = point;
				// Map travel to wait before a path-following tank starts moving; see moveGEMobj.
				gedata[i].wait_s=(dir/10)*16*MPOINT;
				gedata[i].wait_w=0;
				// Ends the search so only one slot is filled.
				i=gemax;
			}
		}
		}
		
		return;
	}
	/**
	 * Adds mpi, which every caller passes as the map's vertical velocity, to the slot's y.
	 */
	private void movescr(int mpi,int index){
		gedata[index].p.y+=mpi;
		return ;
	}
	/**
	 * Play area with margins, in units: x from -16 to 272 and y from -176 to 432. moveGEMobj frees
	 * slots outside it.
	 */
	private boolean checkAreaPx(int x,int y){
		if(x<-MPOINT*16) return false;
		else
		if(x>272*MPOINT) return false;
		else
		if(y<-176*MPOINT) return false;
		else
		if(y>432*MPOINT) return false;
		else
		return true;
	}
	/**
	 * Per-call update for every occupied slot. Most behaviours move with the map first and then
	 * act, while path-following tanks act first and move with the map last. Type-1 kind-3 slots
	 * neither move nor act but are still range-checked.
	 */
	public void moveGEMobj(MapManager mp,OBJManager obj,FEnemyManager fem,PlayerManager plma,SndMan sou){
		for(int i=0;i<gemax;i++){
			if(gedata[i].f>0){
				if((gedata[i].f==2) || (gedata[i].f==1)){
				
				switch(gedata[i].type){
				default:break;
				case 0:
					switch(gedata[i].kind){
					case 0:
						movescr(mp.getMapv().y,i);
						moveLunchFace1(i,fem,plma,sou,mp);
						break;
					case 1:
						movescr(mp.getMapv().y,i);
						moveLunchFace1(i,fem,plma,sou,mp);
						break;
					case 2:
						movescr(mp.getMapv().y,i);
						moveLunchFace1(i,fem,plma,sou,mp);
						break;
					case 3:
						movescr(mp.getMapv().y,i);
						moveLunchFace2(i,fem,plma,sou,mp);
						break;
					case 4:
						movescr(mp.getMapv().y,i);
						moveLunchFace3(i,fem,plma,sou,mp);
						break;
					case 5:
						movescr(mp.getMapv().y,i);
						if(gedata[i].f==2){
							moveLunchFace4(i,fem,plma,sou);
						}
						break;
					}

					break;
				case 1:
					switch(gedata[i].kind){
					default:break;
					case 0:
						moveTankFace2(i,obj , plma , mp);
						// wait_w counts map travel before moving. While it is still 0, counting
						// only starts once the slot is at y >= -40 units and mapp.y is 0. After
						// that it grows on every call, and moveTrace runs once it reaches wait_s,
						// which is at once when wait_s is 0. If the map velocity is 0, wait_w
						// stays 0 and the gate is tested again.
						if((gedata[i].wait_w)==0){
							
							if((gedata[i].p.y >= -MPOINT*40) && (mp.getMapp().y ==0)){
								if(gedata[i].wait_w >= gedata[i].wait_s){
									moveTrace(i,mp);
								}
								gedata[i].wait_w+=mp.getMapv().y;
							}
							
						}
						
						else{
							if(gedata[i].wait_w >= gedata[i].wait_s){
								moveTrace(i,mp);
							}
							gedata[i].wait_w+=mp.getMapv().y;
						}
						movescr(mp.getMapv().y,i);
						break;
					case 1:
						moveTankFace2(i,obj , plma , mp);
						if((gedata[i].wait_w)==0){
							
							if( (gedata[i].p.y >= -MPOINT*40) &&  (mp.getMapp().y ==0)){
								
								if(gedata[i].wait_w >= gedata[i].wait_s){
									moveTrace(i,mp);
								}
								gedata[i].wait_w+=mp.getMapv().y;
							}
							
						}
						
						else{
							if(gedata[i].wait_w >= gedata[i].wait_s){
								moveTrace(i,mp);
							}
							gedata[i].wait_w+=mp.getMapv().y;
						}
						movescr(mp.getMapv().y,i);
						break;
					case 2:
						movescr(mp.getMapv().y,i);
						moveTankFace1(i,obj , plma , mp);
						break;
					case 3:
						break;
					case 4:
						movescr(mp.getMapv().y,i);
						moveTankFace3(i,obj);
						break;
					case 5:
						movescr(mp.getMapv().y,i);
						moveTankFace3(i,obj);
						break;
					}
					
					
					break;
				}
				}
				else {movescr(mp.getMapv().y,i);}
				if(!checkAreaPx(gedata[i].p.x,gedata[i].p.y)){
					delGEObjIndex(i);
				}
				
			}
		}
	}
	/**
	 * Shooters fire only inside a vertical band: y from 0 to 310 units when getHardF is true, and
	 * 0 to 267 otherwise.
	 */
	private boolean checkShootArea(int y,MapManager mm){
		if(mm.getHardF()){
		if(y<0) return false;
		else
		if(y>MPOINT*(28+39+218+25))return false;
		else
		return true;
		}else{
			if(y<0) return false;
			else
			if(y>MPOINT*(28+39+218+25-43))return false;
			else
			return true;
			
		}
	}
	/**
	 * Only an upper limit of 310 units, so slots above the top can still fire.
	 */
	private boolean checkShootArea2(int y){
		if(y>MPOINT*(28+39+218+25)) return false;
		return true;
	}
	/**
	 * Advances a tank one step along v scaled by tinter, turning at direction marks. When the cell
	 * has a mark other than param, the offset to the cell centre is projected onto this step. If
	 * that projection is no longer than the step, the tank snaps to the centre and takes the new
	 * heading at speed vabs. Example: step (0,-256) and offset (30,-100) give vu 25, uu 64 and
	 * projection (0,-100); its length 9 is at most 64, so the tank snaps.
	 */
	private void moveTrace(int index,MapManager mman){
		long gpx = gedata[index].p.x;
		long gpy = gedata[index].p.y;
		int gsx = (gedata[index].v.x * tinter) / MPOINT;
		int gsy = (gedata[index].v.y * tinter) / MPOINT;
		int bangle;
		
		int mcx = (int)gpx;
		int mcy = (int)gpy;
		bangle = mman.getMCDirMark(mcx, mcy);
		
		if((bangle>=0)&&( bangle!=gedata[index].param)){
			long mcxc= mman.getMCxcenter(mcx);

			long mcyc= mman.getMCycenter(mcy);
			
			long vvx = mcxc-gpx;
			long vvy = mcyc-gpy;
			long dx = gsx;
			long dy = gsy;
			
			// Both dot products are divided by MPOINT to stay in fixed-point scale; their ratio
			// changes only by truncation.
			long vu = (vvx*dx + vvy*dy) / MPOINT;
			long uu = (dx*dx + dy*dy) / MPOINT;
			
			// With a zero step uu is 0 and the raw offset is compared instead, so the tank turns
			// only when its squared offset is below 1024.
			if(0<uu){
				vvx = (vu * dx)/uu;
				vvy = (vu * dy)/uu;
			}
			
			long vvABS = ((vvx*vvx) + (vvy*vvy)) / MPOINT;
			
			if(vvABS <= uu){
				gedata[index].p.x = (int)mcxc;
				gedata[index].p.y = (int)mcyc;
				setGEVal(gedata[index].v,gedata[index].vabs,bangle);
				gedata[index].param = bangle;
				return;
			}
			
		}
		gedata[index].p.x += gsx;
		gedata[index].p.y +=  gsy;

	}
	/**
	 * Shooting loop for launcher enemies. movvw gathers movv*tinter/MPOINT, and each time it
	 * passes MPOINT one animation tick is allowed; with movv 256 and tinter 1024 that is every
	 * fourth call. Status 0 waits, 1 opens and 3 closes back to 0.
	 */
	private void moveLunchFace1(int index,FEnemyManager fem,PlayerManager plma,SndMan sou,MapManager mp){
		float ffps =0.0f;
		gedata[index].movvw+=((gedata[index].movv*tinter)/MPOINT);
		if(gedata[index].movvw>=MPOINT){gedata[index].movvw-=MPOINT;ffps=1;}
		else ffps=0;
		
		switch(gedata[index].status){
		case 0:
			// The rate only builds while plma.checkNearPlayer is false and the slot is in the
			// shoot band; actvw grows by actv*ftinter until it passes the threshold.
			if(!plma.checkNearPlayer(gedata[index].p.x,gedata[index].p.y)){
				if(checkShootArea(gedata[index].p.y,mp)){
					gedata[index].actvw+=(gedata[index].actv*ftinter);
					if(gedata[index].actvw>=(MPOINT*gshootprob)){
						gedata[index].actvw-=(MPOINT*gshootprob);
						// param counts shots left, so dir 2 allows three shots. Once param is
						// below 0 the enemy stays in status 0, while actvw keeps wrapping.
						if(gedata[index].param<0) break;
						else{
							gedata[index].param--;
							gedata[index].status=1;
							gedata[index].gcount=7;
						}
					}else break;
				}else break;
			}else break;
		// Also reached by falling through from status 0, so opening can start on the same call.
		// Starting from 7, the frame advances on seven ticks and the shot goes out on the eighth.
		case 1:
			if(ffps==0) break;
			gedata[index].gcount--;
			if(gedata[index].gcount>=0){
				gedata[index].bmpid++;
			}
			else{
				// Status 2 is replaced at once here; a slot entering with status 2 instead fires
				// without the opening frames.
				gedata[index].status=2;
				fem.makeFEnemy(gedata[index].feid,gedata[index].p.x,gedata[index].p.y,sou);
				gedata[index].status=3;
				gedata[index].gcount=9;
			}
			
			break;
		case 2:
			fem.makeFEnemy(gedata[index].feid,gedata[index].p.x,gedata[index].p.y,sou);
			gedata[index].status=3;
			gedata[index].gcount=9;
			break;
		// Nine closing ticks cycle bmpid through bmpid_s..bmpid_e, and the tenth returns to status
		// 0.
		case 3:
			if(ffps==0)break;
			gedata[index].gcount--;
			if(gedata[index].gcount>=0){
				gedata[index].bmpid++;
				if(gedata[index].bmpid>gedata[index].bmpid_e){
					gedata[index].bmpid=gedata[index].bmpid_s;
				}
			}
			else{
				gedata[index].status=0;
			}
			break;
		}
	}
	/**
	 * Same loop as moveLunchFace1, with 9 opening and 7 closing ticks.
	 */
	private void moveLunchFace2(int index,FEnemyManager fem,PlayerManager plma,SndMan sou,MapManager mp){
		float ffps =0.0f;
		gedata[index].movvw+=((gedata[index].movv*tinter)/MPOINT);
		if(gedata[index].movvw>=MPOINT){gedata[index].movvw-=MPOINT;ffps=1;}
		else ffps=0;
		
		switch(gedata[index].status){
		case 0:
			if(!plma.checkNearPlayer(gedata[index].p.x,gedata[index].p.y)){
				if(checkShootArea(gedata[index].p.y,mp)){
					gedata[index].actvw+=(gedata[index].actv*ftinter);
					if(gedata[index].actvw>=(MPOINT*gshootprob)){
						gedata[index].actvw-=(MPOINT*gshootprob);
						if(gedata[index].param<0) break;
						else{
							gedata[index].param--;
							gedata[index].status=1;
							gedata[index].gcount=9;
						}
					}else break;
				}else break;
			}else break;
		case 1:
			if(ffps==0) break;
			gedata[index].gcount--;
			if(gedata[index].gcount>=0){
				gedata[index].bmpid++;
			}
			else{
				gedata[index].status=2;
				fem.makeFEnemy(gedata[index].feid,gedata[index].p.x,gedata[index].p.y,sou);
				gedata[index].status=3;
				gedata[index].gcount=7;
			}
			
			break;
		case 2:
			fem.makeFEnemy(gedata[index].feid,gedata[index].p.x,gedata[index].p.y,sou);
			gedata[index].status=3;
			gedata[index].gcount=7;
			break;
		case 3:
			if(ffps==0)break;
			gedata[index].gcount--;
			if(gedata[index].gcount>=0){
				gedata[index].bmpid++;
				if(gedata[index].bmpid>gedata[index].bmpid_e){
					gedata[index].bmpid=gedata[index].bmpid_s;
				}
			}
			else{
				gedata[index].status=0;
			}
			break;
		}
	}

	/**
	 * Same loop, with 11 opening and 5 closing ticks.
	 */
	private void moveLunchFace3(int index,FEnemyManager fem,PlayerManager plma,SndMan sou,MapManager mp){
		float ffps =0.0f;
		gedata[index].movvw+=((gedata[index].movv*tinter)/MPOINT);
		if(gedata[index].movvw>=MPOINT){gedata[index].movvw -= MPOINT;ffps=1;}
		else ffps=0;
		
		switch(gedata[index].status){
		case 0:
			if(!plma.checkNearPlayer(gedata[index].p.x,gedata[index].p.y)){
				if(checkShootArea(gedata[index].p.y,mp)){
					gedata[index].actvw+=(gedata[index].actv*ftinter);
					if(gedata[index].actvw>=(MPOINT*gshootprob)){
						gedata[index].actvw-=(MPOINT*gshootprob);
						if(gedata[index].param<0) break;
						else{
							gedata[index].param--;
							gedata[index].status=1;
							gedata[index].gcount=11;
						}
					}else break;
				}else break;
			}else break;
		case 1:
			if(ffps==0) break;
			gedata[index].gcount--;
			if(gedata[index].gcount>=0){
				gedata[index].bmpid++;
				
			}
			else{
				gedata[index].status=2;
				fem.makeFEnemy(gedata[index].feid,gedata[index].p.x,gedata[index].p.y,sou);
				gedata[index].status=3;
				gedata[index].gcount=5;
			}
			
			break;
		case 2:
			fem.makeFEnemy(gedata[index].feid,gedata[index].p.x,gedata[index].p.y,sou);
			gedata[index].status=3;
			gedata[index].gcount=5;
			break;
		case 3:
			if(ffps==0)break;
			gedata[index].gcount--;
			if(gedata[index].gcount>=0){
				gedata[index].bmpid++;
				if(gedata[index].bmpid>gedata[index].bmpid_e){
					gedata[index].bmpid=gedata[index].bmpid_s;
				}
			}
			else{
				gedata[index].status=0;
			}
			break;
		}
		}
	/**
	 * Kind-5 variant with no player, band or rate check. It opens at once if param is not negative
	 * and fires once; after 6 closing ticks it sets f to 3, which moveGEMobj only moves with the
	 * map and makeGESprite draws at half alpha.
	 */
	private void moveLunchFace4(int index,FEnemyManager fem,PlayerManager plma,SndMan sou){
		float ffps =0.0f;
		gedata[index].movvw+=((gedata[index].movv*tinter)/MPOINT);
		if(gedata[index].movvw>=MPOINT){gedata[index].movvw-=MPOINT;ffps=1;}
		else ffps=0;
		
		switch(gedata[index].status){
		case 0:
			if(gedata[index].param<0) break;
			else{
				gedata[index].param--;
				gedata[index].status=1;
				gedata[index].gcount=7;
			}
		case 1:
			if(ffps==0) break;
			gedata[index].gcount--;
			if(gedata[index].gcount>=0){
				gedata[index].bmpid++;
			}
			else{
				gedata[index].status=2;
				fem.makeFEnemy(gedata[index].feid,gedata[index].p.x,gedata[index].p.y,sou);
				gedata[index].status=3;
				gedata[index].gcount=6;
			}
			
			break;
		case 2:
			fem.makeFEnemy(gedata[index].feid,gedata[index].p.x,gedata[index].p.y,sou);
			gedata[index].status=3;
			gedata[index].gcount=6;
			break;
		case 3:
			if(ffps==0)break;
			gedata[index].gcount--;
			if(gedata[index].gcount>=0){
				gedata[index].bmpid++;
				if(gedata[index].bmpid>gedata[index].bmpid_e){
					gedata[index].bmpid=gedata[index].bmpid_s;
				}
			}
			else{
				gedata[index].gcount=-1;
				gedata[index].f=3;					
			}
			break;
		}
	}
	
	/**
	 * Tank shooter. Each animation tick also adds 4 to bmpid and steps back 16 once past bmpid_e,
	 * so for bitmaps 0..15 frame 14 becomes 18 and then 2. Opening raises bmpid for 3 ticks, the
	 * fourth tick fires through makeMTNindex at missile depth, and closing lowers it for 3 more.
	 */
	private void moveTankFace1(int index,OBJManager obj,PlayerManager plma,MapManager mm){
		float ffps =0.0f;
		gedata[index].movvw+=((gedata[index].movv*tinter)/MPOINT);
		if(gedata[index].movvw>=MPOINT){gedata[index].movvw-=MPOINT;gedata[index].bmpid+=4;
		if(gedata[index].bmpid>gedata[index].bmpid_e){gedata[index].bmpid-=1*16;}
		ffps=1;}
		else ffps=0;
		
		switch(gedata[index].status){
		case 0:
			if(!plma.checkNearPlayer(gedata[index].p.x,gedata[index].p.y)){
				if(checkShootArea(gedata[index].p.y,mm)){
					gedata[index].actvw+=(gedata[index].actv*ftinter);
					if(gedata[index].actvw>=(MPOINT*gshootprob)){
						gedata[index].actvw-=(MPOINT*gshootprob);
						gedata[index].status=1;
						gedata[index].gcount=3;
					}else break;
				}else break;
			}else break;
		case 1:
			if(ffps==0) break;
			gedata[index].gcount--;
			if(gedata[index].gcount>=0){
				gedata[index].bmpid++;
			}
			else{
				gedata[index].status=2;
				obj.makeMTNindex(0,gedata[index].p.x,gedata[index].p.y,(int)(MPOINT*CD.PZMISSILE),0,1.0f);
				gedata[index].status=3;
				gedata[index].gcount=3;
			}
			
			break;
		case 2:
			obj.makeMTNindex(0,gedata[index].p.x,gedata[index].p.y,(int)(MPOINT*CD.PZMISSILE),0,1.0f);
			gedata[index].status=3;
			gedata[index].gcount=3;
			break;
		case 3:
			if(ffps==0)break;
			gedata[index].gcount--;
			if(gedata[index].gcount>=0){
				gedata[index].bmpid--;
				
			}
			else{
				gedata[index].status=0;
			}
			break;
		}
	}
	/**
	 * Same as moveTankFace1, but each tick adds 5 and wraps by 15 to fit 15-bitmap ranges such as
	 * 32..46, and opening and closing last 4 ticks each.
	 */
	private void moveTankFace2(int index,OBJManager obj,PlayerManager plma,MapManager mm){
		float ffps =0.0f;
		gedata[index].movvw+=((gedata[index].movv*tinter)/MPOINT);
		if(gedata[index].movvw>=MPOINT){gedata[index].movvw-=MPOINT;gedata[index].bmpid+=5;
		if(gedata[index].bmpid>gedata[index].bmpid_e){gedata[index].bmpid-=15;}
		ffps=1;}
		else ffps=0;
		
		switch(gedata[index].status){
		case 0:
			if(!plma.checkNearPlayer(gedata[index].p.x,gedata[index].p.y)){
				if(checkShootArea(gedata[index].p.y,mm)){
					gedata[index].actvw+=(gedata[index].actv*ftinter);
					if(gedata[index].actvw>=(MPOINT*gshootprob)){
						gedata[index].actvw-=(MPOINT*gshootprob);
						gedata[index].status=1;
						gedata[index].gcount=4;
					}else break;
				}else break;
			}else break;
		case 1:
			if(ffps==0) break;
			gedata[index].gcount--;
			if(gedata[index].gcount>=0){
				gedata[index].bmpid++;
			}
			else{
				gedata[index].status=2;
				obj.makeMTNindex(0,gedata[index].p.x,gedata[index].p.y,(int)(MPOINT*CD.PZMISSILE),0,1.0f);
				gedata[index].status=3;
				gedata[index].gcount=4;
			}
			
			break;
		case 2:
			obj.makeMTNindex(0,gedata[index].p.x,gedata[index].p.y,(int)(MPOINT*CD.PZMISSILE),0,1.0f);
			gedata[index].status=3;
			gedata[index].gcount=4;
			break;
		case 3:
			if(ffps==0)break;
			gedata[index].gcount--;
			if(gedata[index].gcount>=0){
				gedata[index].bmpid--;
				
			}
			else{
				gedata[index].status=0;
			}
			break;
		}
	}
	/**
	 * Tank shooter without frame rotation or player check; only checkShootArea2 gates the shot
	 * rate.
	 */
	private void moveTankFace3(int index,OBJManager obj){
		float ffps =0.0f;
		gedata[index].movvw+=((gedata[index].movv*tinter)/MPOINT);
		if(gedata[index].movvw>=MPOINT){gedata[index].movvw-=MPOINT;
		ffps=1;}
		else ffps=0;
		
		switch(gedata[index].status){
		case 0:
			if(checkShootArea2(gedata[index].p.y)){
				gedata[index].actvw+=(gedata[index].actv*ftinter);
				if(gedata[index].actvw>=(MPOINT*gshootprob)){
					gedata[index].actvw-=(MPOINT*gshootprob);
					gedata[index].status=1;
					gedata[index].gcount=3;
				}else break;
			}else break;
		case 1:
			if(ffps==0) break;
			gedata[index].gcount--;
			if(gedata[index].gcount>=0){
				gedata[index].bmpid++;
			}
			else{
				gedata[index].status=2;
				obj.makeMTNindex(0,gedata[index].p.x,gedata[index].p.y,(int)(MPOINT*CD.PZMISSILE),0,1.0f);
				gedata[index].status=3;
				gedata[index].gcount=3;
			}
			
			break;
		case 2:
			obj.makeMTNindex(0,gedata[index].p.x,gedata[index].p.y,(int)(MPOINT*CD.PZMISSILE),0,1.0f);
			gedata[index].status=3;
			gedata[index].gcount=3;
			break;
		case 3:
			if(ffps==0)break;
			gedata[index].gcount--;
			if(gedata[index].gcount>=0){
				gedata[index].bmpid--;
				
			}
			else{
				gedata[index].status=0;
			}
			break;
		}
	}
	/**
	 * Queues sprites for every occupied slot, with bitmap ids offset by 256. Mode 0 draws all
	 * cases; other modes draw only f-2 slots that are not type-0 kind 5.
	 */
	public void makeGESprite(SpriteManager sprman,int mode,byte[] kakusistate){
		for(int i =0;i<gemax;i++){
			if(gedata[i].f>0){
				
				if((gedata[i].type==0)&&(gedata[i].kind==5)){
				if(gedata[i].f==2){
					if(mode==0){
						// Visible kind-5 enemies draw three layers: the sub bitmap, then the
						// bitmap at 1388+bmpid_kakusi with factor 0.2, then the current frame.
						makeSpriteEx(sprman,gedata[i].bmpid_sub+256,(int)(MPOINT*CD.PZGENEMYSUB),i);
						makeSpriteExExp(sprman,1388+gedata[i].bmpid_kakusi,(int)(MPOINT*CD.PZGENEMY),i,0.2f);
						makeSpriteEx(sprman,gedata[i].bmpid+256,(int)(MPOINT*CD.PZGENEMY),i);
					}
				}
				else{
				if(gedata[i].f==1){
					if(mode==0){
						// Hidden ones show bitmap 384 at half alpha only while kakusistate[param]
						// is positive, so param must be a valid index into that array.
						if(kakusistate[gedata[i].param]>0) makeSpriteExAlfa(sprman,384,(int)(MPOINT*0.8f),i,0.5f);
					}
				}else
				if(gedata[i].f==3){
					if(mode==0){
						makeSpriteExAlfa(sprman,gedata[i].bmpid+256,(int)(MPOINT*0.8f),i,0.5f);
					}
				}}}
				else{
				if(gedata[i].f==2){
					if(mode==0){
						// Only ids below 60 reach here with bmpid_sub set; the default -1 skips
						// the sub sprite.
						if(gedata[i].bmpid_sub>=0){
							makeSpriteEx(sprman,gedata[i].bmpid_sub+256,(int)(MPOINT*CD.PZGENEMYSUB),i);
						}
						makeSpriteEx(sprman,gedata[i].bmpid+256,(int)(MPOINT*CD.PZGENEMY),i);
					}
					else{
						// Non-zero modes draw only slots with f 2, from a bank 240 further on and
						// at depth 0.8.
						makeSpriteEx(sprman,gedata[i].bmpid+256+1*240,(int)(MPOINT*0.8f),i);
					}
				}
				else{
					if(mode==0){
						// Slots with f other than 2 draw bitmap bmpid_s+7 from the offset bank.
						makeSpriteEx(sprman,gedata[i].bmpid_s+263,(int)(MPOINT*CD.PZGENEMY),i);
					}
				}
				}
			}
		}
	}
	/**
	 * Converts fixed-point position and depth to float units by dividing by MPOINT, and passes 1.0
	 * for both of the last two arguments.
	 */
	private void makeSpriteEx(SpriteManager sprman,int bmp,int pz,int index){
		sprman.PutSpriteBuf(bmp , ((float)gedata[index].p.x /MPOINT) , ((float)gedata[index].p.y /MPOINT) , ((float)pz /MPOINT) , 1.0f , 1.0f);
	
		return;
	}
	private void makeSpriteExAlfa(SpriteManager sprman,int bmp,int pz,int index,float alfa){
		sprman.PutSpriteBuf(bmp , ((float)gedata[index].p.x /MPOINT) , ((float)gedata[index].p.y /MPOINT) , ((float)pz /MPOINT) , 1.0f , alfa);
	
		return;
	}
	/**
	 * Passes exp where makeSpriteEx passes 1.0 as the fifth argument, while makeSpriteExAlfa
	 * replaces the last argument instead.
	 */
	private void makeSpriteExExp(SpriteManager sprman,int bmp,int pz,int index,float exp){
		sprman.PutSpriteBuf(bmp , ((float)gedata[index].p.x /MPOINT) , ((float)gedata[index].p.y /MPOINT) , ((float)pz /MPOINT) , exp , 1.0f );
	
		return;
	}
	public int getGemax(){
		return gemax;
	}
	/**
	 * Returns the live slot object, so callers can change the slot directly.
	 */
	public GENEMYDATA getGEdata(int index){
		return gedata[index];
	}
	/**
	 * Only occupied slots change, and gecount is left as it is, even when flag is 0.
	 */
	public void setGEstate(int index,int flag){
		if(gedata[index].f>0){
			gedata[index].f = flag;
		}
		
	}
	/**
	 * Call before moveGEMobj for the step sizes to apply; finter is halved before it is stored.
	 */
	public void setInter(int inter,float finter){
        tinter = inter;
        ftinter =finter/2.0f;
	  }
	
}
