/*
 * Tracks one player: its fixed-point position (1024 per unit) and velocity, a power value in
 * bmpid, a life count and a state number. Touch input sets a velocity toward the touch point,
 * movePlayer applies it and clips to a rectangle, and shootPlayer charges power while moving and
 * fires a bomb after a new press once the player stops. drawPlayer draws separate layers, and the
 * two comp methods test enemies and objects against the player, calling playerbreak on a hit
 * unless full power absorbs it. Most actions need state 3 or 4, and setInter must give a nonzero
 * step before movement or touch use it.
 */
package com.ss001.ss001004;

//player state, movement, drawing and collision
public class PlayerManager {
    int chr;
    /**
     * pos is the player centre, ver the velocity per MPOINT of time, mpos a point 80 units (81920)
     * above pos for the message sprite, and spos the last touch point.
     */
    MFPLONG3D pos;
    MFPLONG3D ver;
    MFPLONG3D mpos;
    MFPLONG3D spos;
    /**
     * Distance from the player to the last touch point, in position units, set by setPlayerTouch.
     */
    long vlen;
    int shoot_c;
    boolean shoot_f;
    int ton_f;
    /**
     * Power level from 0 to 7168; divided by MPOINT it also picks sprite frames 0 to 7, and 7168
     * counts as full power.
     */
    int bmpid;
    int nplayer;
    boolean col_f;
    int state;
    int sp_chr;
    private final int MPOINT = 1024;
    private final int CP20TO10 = 32;
    private int tinter;
    
    public PlayerManager(){
        pos = new MFPLONG3D();
        ver = new MFPLONG3D();
        mpos = new MFPLONG3D();
        spos = new MFPLONG3D();
        clearObj();
        resetplayer();
        tinter = 0;
    }

    public void mFree(){
        if(pos != null){
            pos = null;
        }
        if(ver != null){
            ver = null;
        }
        if(mpos != null){
            mpos = null;
        }
        if(spos != null){
            spos = null;
        }
    }

    public void resetplayer(){
        shoot_c = 0;
        shoot_f = false;
        ton_f = 0;
        vlen = 0;
        col_f = false;
    }

    public void clearObj(){
        state = 0;
        bmpid = 0;
    }
    
    //Check distance within radius
    public boolean checkDistPos1(MFPLONG3D pos1, MFPLONG3D pos2, int dist){
        boolean flg = false;
        long x, y, tx, ty;
        tx = dist;
        tx = tx*tx;
        tx /= MPOINT;
        x = pos2.x - pos1.x;
        y = pos2.y - pos1.y;
        x *= x;
        y *= y;
        ty = (x+y)/MPOINT;
        if(ty < tx){
            flg = true;
        }
        return flg;
    }
    
    public void playerbreak(){
        // Only an active player (state 3 or more) loses a life; the last life sets state 1,
        // otherwise state 5.
        if(state >= 3){
            nplayer--;
            if(nplayer <= 0){
                nplayer = 0;
                state = 1;
            }
            else{
                state = 5;
            }
        }
    }

    public void makePlayer(int chrno, int x, int y){
        // Only works from state 0 and sets state 2, so moving, drawing and shooting need a later
        // setPlayerState to 3 or more.
        if(state == 0){
            chr = chrno;
            pos.x = x;
            pos.y = y;
            ver.x = 0;
            ver.y = 0;
            state = 2;
            mpos.x = pos.x;
            mpos.y = pos.y - 81920;
            bmpid = 0;							
        }
    }

    public void setPlayerPos(int x, int y){
        if(state >= 3){
            pos.x = x;
            pos.y = y;
            mpos.x = pos.x;
            mpos.y = pos.y - 81920;
        }
    }

    //integer square root, scaled by CP20TO10
    private long sqrtll(long a){
        // Finds floor(sqrt(a)) one bit at a time, taking base-4 digits of a from 2^62 downward,
        // then multiplies by CP20TO10. Since callers pass d*d/1024, the result is d again: a =
        // 25600 gives 160, times 32 is 5120.
        int i;
        long krt, krt0, krt2, x, y, b0;
        krt = 0;
        if(a > 0){
            krt0 = 0;
            krt2 = 0;
            b0 = 1;
            b0 <<= 62;
            krt = 0;
            i = 0;
            while(i < 32){
                x = a / b0;
                a -= x*b0;
                krt0 = krt0*4 + x;
                krt2 = krt2*2;
                y = krt2 + 1;
                if(krt0 >= y){
                    krt0 -= y;
                    krt2 += 2;
                    krt = krt*2 + 1;
                }
                else{
                    krt *= 2;
                }
                b0 /= 4;
                i++;
            }
        }
        krt *= CP20TO10;
        return krt;
    }

    /**
     * Example with tinter 16: a touch at dx 3072, dy 4096 gives ev 5120, so the step is clamped to
     * distz 128, making dx 76 and dy 102. ver.x becomes 76*1024/16 = 4864, and movePlayer then
     * moves 4864*16/1024 = 76.
     */
    public void setPlayerTouch(int x, int y){
        long dx, dy, ev, distz;
        dx = x - pos.x;
        dy = y - pos.y;
        spos.x = x;
        spos.y = y;
        ev = sqrtll((dx*dx+dy*dy)/MPOINT); 
        vlen = ev;
        // Touches within 512 (half a unit) snap the player there and stop it instead of setting a
        // velocity.
        if(ev > 512){
            distz = (long)(tinter*8.0f);
            if(ev > distz){
                dx *= distz;
                dx /= ev;
                dy *= distz;
                dy /= ev;
            }
            ver.x = ((int)dx)*MPOINT/tinter;
            ver.y = ((int)dy)*MPOINT/tinter;
        }
        else{
            ver.x = 0;
            ver.y = 0;
            pos.x = x;
            pos.y = y;
        }
    }
    
    public void movePlayer(){
        // Velocity is scaled by the frame interval, so ver is movement per 1024 units of time.
        pos.x = pos.x + ver.x*tinter/MPOINT;
        pos.y = pos.y + ver.y*tinter/MPOINT;
        //clip to global frame rectangle
        if(pos.x < 4096){
            pos.x = 4096;
            ver.x = 0;
        }
        else if(pos.x > 257024){
            pos.x = 257024;
            ver.x = 0;
        }
        if(pos.y < 98304){
            pos.y = 98304;
            ver.y = 0;
        }
        else if(pos.y > 324608){
            pos.y = 324608;
            ver.y = 0;
        }
        mpos.x = pos.x;
        mpos.y = pos.y - 81920;
    }

    public void setPlayerVer(int x, int y){
        // Ignored unless the player is active (state 3 or more).
        if(state >= 3){
            ver.x = x;
            ver.y = y;
        }
    }

    public MFPLONG3D getPlayerPos(){
        // Returns the player's own object, so a caller's changes move the player directly.
        return pos;
    }

    public MFPLONG3D getplayerVer(){
        return ver;
    }

    public int getPlayerPosPx(){
        return pos.x;
    }

    public int getPlayerPosPy(){
        return pos.y;
    }

    public int getPlayerVerVx(){
        return ver.x;
    }
    public int getPlayerVerVy(){
        return ver.y;
    }
    public void delPlayer(){
        if(state != 0){
            state = 0;
        }
    }
    
    //draw with animation count 0
    public void drawPlayer(SpriteManager smn, int ov){
        drawPlayer(smn,ov,0);
    }
    
    //ov: 0 player, 2 power mark, 3 touch point, other touch message
    public void drawPlayer(SpriteManager smn, int ov, int count){
        int bmpno, bmpno2;
        float w1, h1, x, y, z;
        if(state >= 3){
            if(ov == 2){
                if(bmpid >= 7168){
                    x = ((float)pos.x)/(float)MPOINT;
                    y = ((float)pos.y)/(float)MPOINT;
                    z = 1.6f;
                    h1 = 0.5f;
                    smn.PutSpriteBufExp(1404,x,y,z,h1);
                }
            }
            else if(ov == 3){
                // The touch marker shows only when the touch is more than 8 units (8192) away.
                if(vlen > 8192){
                    x = ((float)spos.x)/(float)MPOINT;
                    y = ((float)spos.y)/(float)MPOINT;
                    z = 1.6f;
                    w1 = 1.2f;
                    h1 = 0.2f;
                    bmpno = 1114 + (bmpid/MPOINT);
                    smn.PutSpriteBuf(bmpno,x,y,z,w1,h1);
                }
            }                       
            else if(ov == 0){
                x = ((float)pos.x)/(float)MPOINT;
                y = ((float)pos.y)/(float)MPOINT;
                z = 1.6f;
                h1 = 1.2f;
                bmpno2 = 1114 + count%6;
                // At full power an extra frame, cycling through six frames with count, is drawn
                // under the main sprite.
                if(bmpid == 7168){
                    smn.PutSpriteBufExp(bmpno2,x,y,z,h1);
                }
                bmpno = 1114 + bmpid/MPOINT;
                smn.PutSpriteBufExp(bmpno,x,y,z,h1);
            }
            else{
                x = ((float)mpos.x)/(float)MPOINT;
                y = ((float)mpos.y)/(float)MPOINT;
                z = 0.8f;
                w1 = 1.0f;
                h1 = 0.6f;
                if(bmpid < 7168){
                    smn.PutSpriteBuf(1178,x,y,z,w1,h1);
                }
                else{
                    smn.PutSpriteBuf(1181,x,y,z,w1,h1);
                }
            }
        }
    }
    
    //handle touch input: charge power while moving, bomb on release of a new touch
    public void shootPlayer(OBJManager fmn, BombManager bmn, int oppo_input, 
        BossManager bmt, SndMan sndm, boolean tut_f){	
        // Runs only at state 4 or more. oppo_input 1 means pressed; ton_f marks a press already
        // seen, so shoot_f is set only on the first frame of a press.
        int POWER_NEC = 7168;
        if(state >= 4){
            if(oppo_input == 1){
                if(ton_f == 0){
                    ton_f = 1;
                    shoot_f = true;
                    shoot_c = 0;
                }
                else{
                    if(shoot_c == 0){
                        shoot_c = 5;
                    }
                    else{
                        shoot_c--;
                    }
                }
            }
            else{
                ton_f = 0;
            }
            //moving: charge power
            if((ver.x != 0 || ver.y != 0) && (int)vlen > tinter*16){
                if(bmpid < POWER_NEC){
                    bmpid += tinter*64/MPOINT;
                    if(bmpid >= POWER_NEC){
                        bmpid = POWER_NEC;
                        // Reaching full power during a tutorial sets sp_chr, read through
                        // getPlayerMode.
                        if(tut_f){
                            sp_chr = 1;
                        }
                    }
                }
                return;
            }
            // A pending shot fires once the player stops: a bomb of type 1 if power is above 768,
            // else type 0, and the flag is cleared.
            if(shoot_f){
                if(bmpid > 768){
                    bmn.makeBomb(pos.x, pos.y, bmt, 1);
                    fmn.makeMTNindex(1, pos.x, pos.y, 1433, 
                        0, 1.0f);
                }
                else{
                    bmn.makeBomb(pos.x, pos.y, bmt, 0);
                    fmn.makeMTNindex(0, pos.x, pos.y, 1433, 
                        0, 1.0f);
                }
                sndm.setSE(SndMan.SID.SEID_PBOMB, pos.x);
                shoot_f = false;
            }
            // When not moving, any power short of full is lost, whether a bomb fired or not.
            if(bmpid < POWER_NEC){
                bmpid = 0;
            }
        }
    }

    //true if (x, y) is near the player
    public boolean checkNearPlayer(int x, int y){
        // Near means within 32 units: the squared offset must be under 1073741824, which is 32768
        // squared. Only state 4 or more can match.
        boolean flg = false;
        long x2, y2, d;
        if(state >= 4){
            x -= pos.x;
            x2 = (long)x*(long)x;
            y -= pos.y;
            y2 = (long)y*(long)y;
            d = x2 + y2;
            if(d < 1073741824L){
                flg = true;
            }
        }
        return flg;
    }

    public int comp(FEnemyManager mfn,OBJManager mbn,SndMan sndm){
        int i, ind;
        FENEMYDATA empt;
        OBJDATA mtdt[];
        long radi1, x, y, x2, y2, d2;
        int sc = 0;
        if(state == 4){
            i = 0;
            // At full power a hit only resets bmpid and leaves state at 4, so the loop goes on and
            // a second hit in the same call breaks the player.
            while(i < mfn.getFEmax() && state == 4){    //One hit a frame
                empt = mfn.getFEdata(i);
                mtdt = mfn.getObjdata();
                // Only enemies with f of 1 or more are tested; the hit distance is the enemy
                // radius plus 6144 (6 units).
                if(empt.f >= 1){
                    ind = empt.oi;
                    x = mtdt[ind].p.x - pos.x;
                    x2 = x*x;
                    y = mtdt[ind].p.y - pos.y;
                    y2 = y*y;
                    // Type 2 uses the radius of this enemy, not the one shared by its type.
                    if(empt.feid == 2){
                        radi1 = (long)(mfn.getGasRadius(i) + 6144.0f);
                        d2 = radi1*radi1;
                        if( x2 + y2 < d2 ){
                            //clear and player damage
                            mbn.makeMTNindex(5,pos.x,pos.y,1025,0,1.0f);
                            mfn.delFEObjIndex(i);
                            if(bmpid < 7168){
                                sndm.setSE(SndMan.SID.SEID_PBANG,pos.x);
                                playerbreak();
                            }
                            else{
                                bmpid = 0;
                            }
                        }
                    }else if(empt.feid == 6){
                        // Type 6 leaves the hit test to checkFire with a 6144 margin.
                        if(mfn.checkFire(i, pos.x, pos.y, 6144)){
                            mbn.makeMTNindex(5,pos.x,pos.y,1025,0,1.0f);
                            mfn.delFEObjIndex(i);
                            if(bmpid < 7168){
                                sndm.setSE(SndMan.SID.SEID_PBANG,pos.x);
                                playerbreak();
                            }
                            else{
                                bmpid = 0;
                            }
                        }
                    }
                    else{ 
                        radi1 = (long)(mfn.getRadius(empt.feid) + 6144.0f);
                        d2 = radi1*radi1;
                        if( (x2+y2) < d2){
                            //clear and player damage
                            mbn.makeMTNindex(5,pos.x,pos.y,1025,0,1.0f);
                            mfn.delFEObjIndex(i);
                            if(bmpid < 7168){
                                sndm.setSE(SndMan.SID.SEID_PBANG,pos.x);
                                playerbreak();
                            }
                            else{
                                bmpid = 0;
                            }
                        }
                    }
                }
                i++;
            }
        }
        return sc;
    }
    
    /**
     * Tests objects with f of 4 or more against a fixed 10-unit radius (10240); a hit deletes the
     * object, spawns effect 5 at the player, and either breaks the player or uses up full power.
     */
    public int comp(OBJManager mtn,OBJManager mbn,SndMan sndm){
        int i;
        OBJDATA mtdt[];
        long radi1, x, y, x2, y2, d;
        int sc = 0;
        if(state == 4){
            radi1 = 10240L;
            d = radi1*radi1;
            i = 0;
            while(i < mtn.getMaxn() && state == 4){    //One hit a frame
                mtdt = mtn.getObjdata();
                if(mtdt[i].f >= 4){
                    x = mtdt[i].p.x - pos.x;
                    x2 = x*x;
                    y = mtdt[i].p.y - pos.y;
                    y2 = y*y;
                    if( (x2+y2) < d){
                        //clear and player damage
                        mbn.makeMTNindex(5, pos.x, pos.y, 1025, 
                            0, 1.0f);
                        mtn.delCHRindex(i);
                        if(bmpid < 7168){
                            sndm.setSE(SndMan.SID.SEID_PBANG, pos.x);
                            playerbreak();
                        }
                        else{
                            bmpid = 0;
                        }
                    }
                }
                i++;
            }
        }
        return sc;
    }
    
///////// getter and setter/////////////////
    public int getPlayerBmpid(){
        return bmpid;
    }
    public void setPLayerBmpid(int id){
        bmpid = id;
    }
    public int getPlayerState(){
        return state;
    }
    public void setPlayerState(int st){
        state = st;
    } 
    public void setColF(boolean col){
        col_f = col;
    }
    public int getPlayerN(){
        return nplayer;
    }
    public void setPlayerN(int val){
        nplayer = val;
    }
    public int getPlayerMode(){
        return sp_chr;
    }
    public void setPlayerMode(int val){
        sp_chr = val;
    }
    
    public void setInter(int inter){
        // Frame interval used by movement, touch velocity and power charging; it must be nonzero
        // before setPlayerTouch sets a velocity, because that divides by it.
        tinter = inter;
    }
}
