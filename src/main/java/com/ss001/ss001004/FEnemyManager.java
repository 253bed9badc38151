/*
 * Keeps a fixed pool of slots for small field enemies, where each slot links an enemy kind (0 to
 * 31) to an object in the inherited obj array. makeFEnemy fills the first free slot, and
 * moveFEnemy advances every active slot by kind on each call and frees the slot when its motion
 * ends. makeFESprite draws the slots of one priority group, and compFE tests the slots against
 * another manager's objects to add score and remove objects. Per-kind tables give each kind its
 * motion, bitmap offset, radius and score. Fire (kind 6) and gas (kind 2) also keep an animation
 * stage in step, counted in units of MPOINT per stage.
 */
package com.ss001.ss001004;

/**
 * このクラスは、FEnemyのスプライト、アニメーション、パラメータ等の情報を管理します。
 */
public class FEnemyManager extends OBJManager {
    /**
     * Number of active slots: makeFEnemy raises it on a successful spawn, delFEObjIndex lowers it
     * but never below 0, and clearAllFEObj sets it back to 0.
     */
    private int fecount;
    /**
     * Motion number passed to makeMTNindex, indexed by enemy kind; every per-kind table here has
     * 32 entries, one for each kind 0 to 31.
     */
    private final int[]		FENEMYMTN = new int[]{
            1,
            2,
            11,
            4,
            5,
            3,
            12,
            10,
            10,
            10,
            10,
            6,
            7,
            8,
            9,
            0,
            13,
            14,
            15,
            16,
            17,
            18,
            19,
            20,
            21,
            22,
            23,
            24,
            25,
            26,
            27,
            28,
    };
    /**
     * Bitmap offset per kind, added to a base chosen by kind group in makeFEnemy (736, 1082, 1056,
     * 1184 or 1388); the -1 entry belongs to kind 15, which makeFEnemy never creates.
     */
    private final int[]		FENEMYBMPID = new int[]{
            0,
            16,
            0,
            144,
            112,
            32,
            0,
            96,
            48,
            64,
            80,
            0,
            1,
            2,
            3,
            -1,
            0,
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15,
    };
    /**
     * Radius per kind in whole pixels; getRadius scales it by MPOINT.
     */
    private final int[]		FENEMYRADIUS = new int[]{
            8,
            8,
            0,
            8,
            8,
            8,
            0,
            8,
            8,
            8,
            8,
            4,
            4,
            4,
            4,
            0,
            8,
            8,
            8,
            8,
            8,
            8,
            8,
            8,
            8,
            8,
            8,
            8,
            8,
            8,
            8,
            8,
    };
    /**
     * Score per kind, copied into the slot's point on spawn and added to the total when compFE
     * counts a hit.
     */
    private final int[]		FENEMYPOINT = new int[]{
            50,
            50,
            0,
            80,
            80,
            50,
            0,
            100,
            100,
            100,
            100,
            200,
            200,
            200,
            200,
            0,
            1000,
            1100,
            1200,
            1300,
            1500,
            1600,
            1700,
            1800,
            2000,
            2100,
            2200,
            2300,
            3000,
            5000,
            7000,
            10000,
    };
    /**
     * Fire sprite offset, indexed by direction (as from getFireDirection) and then by stage
     * step/MPOINT, which stays in 0..7; makeFESprite adds 1056.
     */
    private final int[][]	FIREBMPID = new int[][]{
            {0, 1, 2, 3, 4, 5, 6, 7},	//move UP
            {0, 1, 8, 9, 10, 11, 12, 13},	//move RIGHT
            {0, 1, 14, 15, 16, 17, 18, 19},	//move DOWN
            {0, 1, 20, 21, 22, 23, 24, 25}	//move LEFT
    };
    /**
     * Pixel offset of the flame box centre from the fire's position, per direction and stage; the
     * constructor copies it into FIREXYOFFSET and uses multiply it by MPOINT.
     */
    private final int[][][]	FIREXYOFFSETinitdata = new int[][][]{
            {		//move UP
                    {0, 0},
                    {0, 0},
                    {0, 4},
                    {0, 12},
                    {0, 12},
                    {0, 12},
                    {0, 12},
                    {0, 12}},
            {		//move RIGHT
                    {0, 0},
                    {0, 0},
                    {-4, 0},
                    {-12, 0},
                    {-12, 0},
                    {-12, 0},
                    {-12, 0},
                    {-12, 0}},
            {		//move DOWN
                    {0, 0},
                    {0, 0},
                    {0, -4},
                    {0, -12},
                    {0, -12},
                    {0, -12},
                    {0, -12},
                    {0, -12}},
            {		//move LEFT
                    {0, 0},
                    {0, 0},
                    {4, 0},
                    {12, 0},
                    {12, 0},
                    {12, 0},
                    {12, 0},
                    {12, 0}}
    };
    /**
     * Flame box half-width and half-height in pixels per direction and stage; checkFire scales
     * these by MPOINT.
     */
    private final int[][][]	FIREXYRADIUSinitdata = new int[][][]{
            {		//move UP
                    {3, 3},
                    {4, 4},
                    {4, 8},
                    {4, 16},
                    {4, 16},
                    {4, 16},
                    {4, 16},
                    {4, 16}},
            {		//move RIGHT
                    {3, 3},
                    {4, 4},
                    {8, 4},
                    {16, 4},
                    {16, 4},
                    {16, 4},
                    {16, 4},
                    {16, 4}},
            {		//move DOWN
                    {3, 3},
                    {4, 4},
                    {4, 8},
                    {4, 16},
                    {4, 16},
                    {4, 16},
                    {4, 16},
                    {4, 16}},
            {		//move LEFT
                    {3, 3},
                    {4, 4},
                    {8, 4},
                    {16, 4},
                    {16, 4},
                    {16, 4},
                    {16, 4},
                    {16, 4}}
    };
    /**
     * Next gas stage after a hit, indexed by the current stage: stage 0 goes to -1 (the gas is
     * deleted), 1 to 0, 2 to 1, 3 to 2 and 4..7 to 3.
     */
    private final int[]		GASCOLBMPID = new int[]{-1, 0, 1, 2, 3, 3, 3, 3};
    /**
     * Gas half-size in pixels per stage, used by getGasRadius; for example stage 3 gives 12 px,
     * which is 12288 units.
     */
    private final int[]		GASCOLR = new int[]{5, 7, 10, 12, 15, 15, 15, 15};
    /**
     * Step scale set by setInter; moveFEnemy multiplies it into the per-call stage growth of gas
     * and fire.
     */
    private float ftinter = 0.0f;
    /**
     * Positions are fixed point: 1 pixel = 1024 units. A depth of 1.4f becomes (int)(1024*1.4f) =
     * 1433.
     */
    private int		MPOINT = 1024;/* 倍率1024固定 */
    /**
     * One-element arrays that receive the bomb position from getBombPos in moveFEnemy.
     */
    private int[] bombx = new int[1];
    private int[] bomby = new int[1];
    /**************************************
     ** define for 雑魚(FEnemy)データ
     **************************************/
    private int		femax;
    /**
     * One entry per slot; f is 0 when the slot is free, makeFEnemy sets it to 2, and oi indexes
     * the slot's object in obj.
     */
    private FENEMYDATA[] fedata;
    /**
     * Built once in the constructor from the init tables and read through .x and .y.
     */
    private MFPLONG2D[][] FIREXYOFFSET;
    private MFPLONG2D[][] FIREXYRADIUS;

    public FEnemyManager(int femax)
    {
        /* インスタンス用メモリ確保 */
        super(femax * 2, 7, 0);
        int i,j;

        /* 雑魚(FEnemy)データ用メモリ確保 */
        this.femax =femax;
        fedata = new FENEMYDATA[femax];
        for (i=0; i<this.femax; i++) {
            fedata[i] = new FENEMYDATA();
        }
        // Each table entry becomes an MFPLONG2D, so that checkFire and makeFESprite can read .x/.y
        // per direction and stage.
        FIREXYOFFSET = new MFPLONG2D[4][8];
        for (i=0; i<4; i++) {
            for (j=0; j<8; j++) {
                FIREXYOFFSET[i][j] = new MFPLONG2D(FIREXYOFFSETinitdata[i][j][0], FIREXYOFFSETinitdata[i][j][1]);
            }
        }
        FIREXYRADIUS = new MFPLONG2D[4][8];
        for (i=0; i<4; i++) {
            for (j=0; j<8; j++) {
                FIREXYRADIUS[i][j] = new MFPLONG2D(FIREXYRADIUSinitdata[i][j][0], FIREXYRADIUSinitdata[i][j][1]);
            }
        }

        /* FEnemyオブジェクト全リセット */
        clearAllFEObj();
    }

    /**
     * Drops every reference held here and then releases the parent's objects; afterwards, any
     * method that touches fedata throws NullPointerException.
     */
    public void mFree()
    {
        int i,j;
        if (bombx != null) {
            bombx = null;
        }
        if (bomby != null) {
            bomby = null;
        }
        if (fedata != null) {
            for (i=0; i<femax; i++) {
                if (fedata[i] != null) {
                    fedata[i] = null;
                }
            }
            fedata = null;
        }
        if (FIREXYOFFSET != null) {
            for (i=0; i<4; i++) {
                for (j=0; j<8; j++) {
                    if (FIREXYOFFSET[i][j] != null) {
                        FIREXYOFFSET[i][j] = null;
                    }
                }
            }
            FIREXYOFFSET = null;
        }
        if (FIREXYRADIUS != null) {
            for (i=0; i<4; i++) {
                for (j=0; j<8; j++) {
                    if (FIREXYRADIUS[i][j] != null) {
                        FIREXYRADIUS[i][j] = null;
                    }
                }
            }
            FIREXYRADIUS = null;
        }
        objFree();
    }

    /////////////////////////////////////////////////////////////////////////////
    // MODULE: clearAllFEObj
    //	[機能概要]:このモジュールは、fedataとobjをすべてクリアする
    //	[引数  ]:なし
    //	[戻り値  ]:なし
    /////////////////////////////////////////////////////////////////////////////
    public void clearAllFEObj()
    {
        int i;

        /* 座標・体力のクリア */
        allClear();
        /* fedata・fecountのクリア */
        for (i=0; i<femax; i++) {
            // The inherited objects are cleared first by allClear, and then every slot is marked
            // free.
            fedata[i].f = 0;
        }
        fecount = 0;
    }

    /////////////////////////////////////////////////////////////////////////////
    // MODULE: delFEObjIndex
    //	[機能概要]:このモジュールは、管理対象外のindexを省いて、指定されたindexが示すフィールドエネミーデータとobjデータをクリアします
    //	[戻り値  ]:なし
    /////////////////////////////////////////////////////////////////////////////
    public void delFEObjIndex(int index)
    {
        /* index指定のfedata,objをクリア */
        if (0 < fedata[index].f) {
            /* 管理対象外のindexの場合は何もしない */
            delCHRindex(fedata[index].oi);/* objクリア */
            // The early check above makes a repeated delete of the same slot a no-op, so fecount
            // is lowered only once per slot.
            fedata[index].f = 0;	/* fedataクリア */
            if (0 < fecount) {
                fecount --;
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // MODULE: makeFEnemy
    //	[機能概要]:このモジュールは、フィールドエネミーが再生成されたときにその種類に応じて必要な初期化を行います
    //	[戻り値  ]:なし
    /////////////////////////////////////////////////////////////////////////////
    public void makeFEnemy(int feid, int x, int y, SndMan sndMan)
    {
        // Takes the first slot with f == 0; if the object cannot be made (makeMTNindex gives a
        // negative index, or the kind has no case, as with 15 or anything above 31), oi stays -1
        // and the loop retries in the next free slot.
        int i;

        for (i=0; i<femax; i++) {
            if (0 == fedata[i].f) {
                fedata[i].oi = -1;
                // Kinds 16 to 31 share one branch with base 1388 and scale 0.2f, so kind 20, for
                // example, gets motion 21 and offset 4 + 1388 = 1392.
                if ((16 <= feid)&&
                        (feid <= 31)){
                    fedata[i].oi = makeMTNindex(
                            FENEMYMTN[feid],
                            x, y,
                            (int)(MPOINT*CD.PZFENEMY),
                            FENEMYBMPID[feid]+1388,
                            0.2f);
                }
                else {
                    switch (feid) {
                        case 0:
                        case 1:
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                            fedata[i].oi = makeMTNindex(
                                    FENEMYMTN[feid],
                                    x, y,
                                    (int)(MPOINT*CD.PZFENEMY),
                                    FENEMYBMPID[feid]+736,
                                    1.0f);
                            break;

                        case 2:
                            fedata[i].oi = makeMTNindex(
                                    FENEMYMTN[feid],
                                    x, y,
                                    (int)(MPOINT*CD.PZFENEMY),
                                    FENEMYBMPID[feid]+1082,
                                    1.0f);
                            break;

                        // Fire uses a larger depth: (int)(1024*1.6f) = 1638. It plays the fire
                        // sound at spawn x.
                        case 6:
                            fedata[i].oi = makeMTNindex(
                                    FENEMYMTN[feid],
                                    x, y,
                                    (int)(MPOINT*CD.PZFIRE),
                                    FENEMYBMPID[feid]+1056,
                                    1.0f);
                            sndMan.setSE(SndMan.SID.SEID_FIRE, x);
                            break;

                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            fedata[i].oi = makeMTNindex(
                                    FENEMYMTN[feid],
                                    x, y,
                                    (int)(MPOINT*CD.PZFENEMY),
                                    FENEMYBMPID[feid]+1184,
                                    1.0f);
                            break;

                        default:
                            break;
                    }
                }
                // Only a slot that got an object becomes active; then i = femax ends the loop, so
                // each call fills at most one slot.
                if (0 <= fedata[i].oi) {
                    fedata[i].f = 2;
                    fedata[i].feid =feid;
                    fedata[i].step =0;
                    fedata[i].point =FENEMYPOINT[feid];
                    fecount ++;
                    i = femax;	/* break */
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // MODULE: moveFEnemy
    //	[機能概要]:このモジュールは、アクティブなフィールドエネミーに対して行動パターンを適用して座標位置を算出します
    //	[戻り値  ]:なし
    /////////////////////////////////////////////////////////////////////////////
    public void moveFEnemy(MotionManager motionManager, OBJManager objManager, SndMan sndMan, BombManager bombManager, OBJManager effectManager, int px, int py, int tx, int ty, int dy)
    {
        int i,oi;

        // Every active slot is dispatched by kind; in each case, an actionMotion result of -1
        // means the motion has ended and the slot is freed.
        for (i=0; i<femax; i++) {
            if (0 < fedata[i].f) {
                oi = fedata[i].oi;
                if ((16 <= fedata[i].feid)&&
                        (fedata[i].feid <= 31)){
                    if (-1 == motionManager.actionMotion(obj[oi], px, py, tx, ty, objManager, sndMan)) {
                        delFEObjIndex(i);
                    }
                }
                else {
                    switch (fedata[i].feid) {
                        case 0:
                        case 1:
                        case 3:
                        case 5:
                            if (-1 == motionManager.actionMotion(obj[oi], px, py, tx, ty, objManager, sndMan)) {
                                delFEObjIndex(i);
                            }
                            break;

                        case 2:
                            // Gas uses the actionMotion overload without objManager and changes
                            // its bitmap only while its velocity is non-zero.
                            if (-1 == motionManager.actionMotion(obj[oi], px, py, tx, ty, sndMan)) {
                                delFEObjIndex(i);
                            }
                            else if ((0 != obj[oi].v.x)||(0 != obj[oi].v.y)) {
                                /* 行動が定義されているとき */
                                fedata[i].step += (int)(ftinter*32.0f);
                                // The gas step grows by ftinter*32, so with ftinter = 1.0f a stage
                                // lasts 32 calls; once it reaches stage 8 it goes back to stage 4,
                                // so stages 4..7 loop and the index into the gas tables stays in
                                // 0..7.
                                if (MPOINT*8 <= fedata[i].step) {
                                    fedata[i].step = MPOINT*4;
                                }
                                obj[oi].bmpid = 1082 + (fedata[i].step/MPOINT);
                            }

                            break;

                        case 4:
                            // Kind 4 steers toward the bomb position, or toward the player
                            // position px, py when getBombPos returns false.
                            if (!bombManager.getBombPos(bombx, bomby)) {
                                bombx[0] = px;
                                bomby[0] = py;
                            }
                            if (-1 == motionManager.actionMotion(obj[oi], px, py, bombx[0], bomby[0], objManager, sndMan)) {
                                delFEObjIndex(i);
                            }
                            break;

                        case 6:
                            if (-1 == motionManager.actionMotion(obj[oi], px, py, tx, ty, sndMan)) {
                                delFEObjIndex(i);
                            }
                            else if ((0 != obj[oi].v.x)||(0 != obj[oi].v.y)) {
                                // A moving fire is also shifted vertically by dy on every call.
                                obj[oi].p.y += dy;
                                /* 行動が定義されているとき */
                                fedata[i].step += (int)(ftinter*0.5f*MPOINT);
                                if (MPOINT*8 <= fedata[i].step) {
                                    fedata[i].step = MPOINT*4;
                                }
                            }
                            break;
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                            if (-1 == motionManager.actionMotion(obj[oi], px, py, tx, ty, sndMan)) {
                                // When kinds 7 to 10 end, they spawn kind feid+4 (for example 8
                                // becomes 12) at their last position. The spawn runs before the
                                // delete, so the child needs another free slot and reads the
                                // position while the object still exists.
                                makeFEnemy(
                                        fedata[i].feid+4,
                                        obj[oi].p.x,
                                        obj[oi].p.y,
                                        sndMan);
                                delFEObjIndex(i);
                            }
                            break;
                        case 11:
                        case 12:
                        case 13:
                            if (-1 == motionManager.actionMotion(obj[oi], px, py, tx, ty, objManager, sndMan)) {
                                // Kinds 11 to 13 leave effect motion 1 and a sound where they end;
                                // kind 14 below leaves the same effect without the sound.
                                effectManager.makeMTNindex(1,
                                        obj[oi].p.x, obj[oi].p.y,
                                        (int)(MPOINT*CD.PZFEBRK),
                                        0,1.0f);
                                sndMan.setSE(SndMan.SID.SEID_MAMEB, obj[oi].p.x);
                                delFEObjIndex(i);
                            }
                            break;
                        case 14:
                            if (-1 == motionManager.actionMotion(obj[oi], px, py, tx, ty, objManager, sndMan)) {
                                effectManager.makeMTNindex(1,
                                        obj[oi].p.x, obj[oi].p.y,
                                        (int)(MPOINT*CD.PZFEBRK),
                                        0,1.0f);
                                delFEObjIndex(i);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // MODULE: makeFESprite
    //	[機能概要]:このモジュールは、アクティブなフィールドエネミーからSpriteMakeBufを生成しsprite配列に追加します
    //	[戻り値  ]:なし
    /////////////////////////////////////////////////////////////////////////////
    public void makeFESprite(SpriteManager s, int fesprite_pri, int flg_sprite)
    {
        // fesprite_pri picks which kinds are drawn: 0 draws 0,1,3,4,5 and 7 to 10, 1 draws 11 to
        // 14, 2 draws gas, 3 draws fire and 4 draws 16 to 31. flg_sprite 0 draws with the
        // inherited helpers; any other value draws only for priority 0.
        int d,i,oi;

        for (i=0; i<femax; i++) {
            if (0 < fedata[i].f) {
                oi = fedata[i].oi;
                /* 描画優先度ごとに対象の雑魚を出力 */
                switch (fesprite_pri) {
                    case 0:
                        switch (fedata[i].feid) {
                            case 0:
                            case 1:
                            case 3:
                            case 4:
                            case 5:
                                if (0 == flg_sprite) {
                                    makeSpriteIndexExLite(s, oi);
                                }
                                else {
                                    // Fixed-point values become pixels by dividing by MPOINT, so
                                    // p.x = 51200 gives 50.0f; the bitmap is drawn at obj.bmpid +
                                    // 160.
                                    float x = (float)obj[oi].p.x/MPOINT;
                                    float y = (float)obj[oi].p.y/MPOINT;
                                    float z = (float)obj[oi].p.z/MPOINT;
                                    float a = (float)obj[oi].exp.x/MPOINT;
                                    /* Sprite初期化 */
                                    s.PutSpriteBuf(obj[oi].bmpid
                                                    + 160,
                                            x ,		//座標位置(x,y,z)
                                            y ,
                                            z ,
                                            a,		//大きさ(倍率)
                                            1.0f
                                    );
                                }
                                break;

                            case 7:
                            case 8:
                            case 9:
                            case 10:
                                if (0 == flg_sprite) {
                                    makeSpriteIndexExLite(s, oi);
                                }
                                else {
                                    float x = (float)obj[oi].p.x/MPOINT;
                                    float y = (float)obj[oi].p.y/MPOINT;
                                    float z = (float)obj[oi].p.z/MPOINT;
                                    float a = (float)obj[oi].exp.x/MPOINT;
                                    /* Sprite初期化 */
                                    s.PutSpriteBuf(obj[oi].bmpid
                                                    + 160,
                                            x ,		//座標位置(x,y,z)
                                            y ,
                                            z ,
                                            a,		//大きさ(倍率)
                                            1.0f,
                                            -1,
                                            0,
                                            -1
                                    );
                                }
                                break;

                            default:
                                break;
                        }
                        break;

                    case 1:
                        switch (fedata[i].feid) {
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                                // Priority levels 1 to 4 draw only when flg_sprite is 0.
                                if (0 == flg_sprite) {
                                    makeSpriteIndexExLite(s, oi);
                                }
                                break;

                            default:
                                break;
                        }
                        break;

                    case 2:
                        if (2 == fedata[i].feid) {
                            if (0 == flg_sprite) {
                                makeSpriteIndexExLite(s, oi);
                            }
                        }
                        break;

                    case 3:
                        switch (fedata[i].feid) {
                            case 6:
                                if (0 == flg_sprite) {
                                    // A fire with zero velocity has direction -1 and is not drawn.
                                    d = getFireDirection(oi);
                                    if (0 <= d) {
                                        int j = fedata[i].step/MPOINT;
                                        int sid = FIREBMPID[d][j];
                                        // The pixel offset is scaled to fixed point before the
                                        // division. For example, moving right at stage 3 gives an
                                        // offset of -12, so x = (p.x - 12288)/1024, which is 12 px
                                        // left of the fire.
                                        float x = (float)(obj[oi].p.x +FIREXYOFFSET[d][j].x*MPOINT)/MPOINT;
                                        float y = (float)(obj[oi].p.y +FIREXYOFFSET[d][j].y*MPOINT)/MPOINT;
                                        float z = (float)obj[oi].p.z/MPOINT;
                                        float a = (float)obj[oi].exp.x/MPOINT;
                                        /* Sprite初期化 */
                                        s.PutSpriteBuf(sid + 1056,
                                                x ,		//座標位置(x,y,z)
                                                y ,
                                                z ,
                                                a,		//大きさ(倍率)
                                                1.0f
                                        );
                                    }
                                }
                                break;

                            default:
                                break;
                        }
                        break;

                    case 4:
                        if ((16 <= fedata[i].feid)&&
                                (fedata[i].feid <= 31)&&(0 == flg_sprite)){
                            makeSpriteIndexEx(s, oi);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /***********************************************************************
     * Func:compFE
     * Des:フィールドエネミーの当たり判定をおこなう
     * Ret:得点
     ***********************************************************************/
    public int compFE(OBJManager targets, OBJManager effects, OBJManager effects2, PTagManager pointTags, SndMan sndMan)
    {
        // Returns the score of all enemies destroyed in this call. Kinds 2, 6 and 15 are not
        // tested in the first loop; the second loop tests only gas, which scores nothing.
        int c_score=0;//得点
        int i,j,oi,oj;
        int fex1,fex2,fey1,fey2,x1,y1,x2,y2;
        boolean hit_flag;//GASとの当たり判定用フラグ

        /* 全フィールドエネミーの全当たり判定を網羅(ミス判定を含む) */
        for (i=0; i<femax; i++) {
            if (1 <= fedata[i].f) {
                oi = fedata[i].oi;
                // Kinds 16 to 31 follow the same test as the kinds below, but their explosion goes
                // to effects2 with motion 2 and scale 0.4f.
                if ((16 <= fedata[i].feid)&&
                        (fedata[i].feid <= 31)) {
                    //±8の四角でチェック(ミス含む)
                    fex1 = obj[oi].p.x -(int)((MPOINT*8.0f));
                    // The enemy box is ±8 px and the target box is ±8 px in x and ±4 px in y, with
                    // edges inclusive. So centres up to 16 px apart in x and 12 px in y collide;
                    // for example, 100 px and 115 px overlap, because 107 <= 108.
                    fex2 = obj[oi].p.x +(int)((MPOINT*8.0f));
                    fey1 = obj[oi].p.y -(int)((MPOINT*8.0f));
                    fey2 = obj[oi].p.y +(int)((MPOINT*8.0f));
                    for (j=0; j<targets.getMaxn(); j++) {
                        oj = j;
                        // Only target objects with f of 4 or more are tested.
                        if (4 <= targets.getObjdata()[oj].f) {
                            x1 = targets.getObjdata()[oj].p.x -(int)((MPOINT*8.0f));
                            x2 = targets.getObjdata()[oj].p.x +(int)((MPOINT*8.0f));
                            y1 = targets.getObjdata()[oj].p.y -(int)((MPOINT*4.0f));
                            y2 = targets.getObjdata()[oj].p.y +(int)((MPOINT*4.0f));
                            if (((fex1 <= x2)&&(x1 <= fex2))
                                    && ((fey1 <= y2)&&(y1 <= fey2))){
                                /* 相手を消去(ミスチェックで消去) */
                                if (targets.getBidID(oj) < 8) {
                                    //自機の場合のみ(弾丸は消去しない=貫通)
                                    targets.delCHRindex(oj);
                                }
                                /* 爆発定義コール */
                                effects2.makeMTNindex(2,
                                        obj[oi].p.x, obj[oi].p.y,
                                        (int)(MPOINT*CD.PZFEBRK),
                                        8,
                                        0.4f);
                                /* 固定の当たり判定・得点等の処理 */
                                int point = fedata[i].point;
                                pointTags.makePT(obj[oi].p.x, obj[oi].p.y, point); /* 第1-2引数には対象のX/Y座標を設定 */
                                c_score +=point;
                                sndMan.setSE(SndMan.SID.SEID_FEBREAK, obj[oi].p.x);
                                /* i=delete+mistake */
                                delFEObjIndex(i);
                                // Leaves the target loop because the enemy's slot has just been
                                // freed, so each enemy scores at most once per call.
                                break;
                            }
                        }
                    }
                }
                else {
                    switch (fedata[i].feid) {
                        case 0:
                        case 1:
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            //±8の四角でチェック(ミス含む)
                            fex1 = obj[oi].p.x -(int)((MPOINT*8.0f));
                            fex2 = obj[oi].p.x +(int)((MPOINT*8.0f));
                            fey1 = obj[oi].p.y -(int)((MPOINT*8.0f));
                            fey2 = obj[oi].p.y +(int)((MPOINT*8.0f));
                            // This test is the same as the one for kinds 16 to 31 above; only the
                            // explosion differs (effects, motion 1, scale 1.0f).
                            for (j=0; j<targets.getMaxn(); j++) {
                                oj = j;
                                if (4 <= targets.getObjdata()[oj].f) {
                                    x1 = targets.getObjdata()[oj].p.x -(int)((MPOINT*8.0f));
                                    x2 = targets.getObjdata()[oj].p.x +(int)((MPOINT*8.0f));
                                    y1 = targets.getObjdata()[oj].p.y -(int)((MPOINT*4.0f));
                                    y2 = targets.getObjdata()[oj].p.y +(int)((MPOINT*4.0f));
                                    if (((fex1 <= x2)&&(x1 <= fex2))
                                            && ((fey1 <= y2)&&(y1 <= fey2))){
                                        /* 相手を消去(ミスチェックで消去) */
                                        if (targets.getBidID(oj) < 8) {
                                            //自機の場合のみ(弾丸は消去しない=貫通)
                                            targets.delCHRindex(oj);
                                        }
                                        /* 爆発定義コール */
                                        effects.makeMTNindex(1,
                                                obj[oi].p.x, obj[oi].p.y,
                                                (int)(MPOINT*CD.PZFEBRK),
                                                0,
                                                1.0f);
                                        /* 固定の当たり判定・得点等の処理 */
                                        int point = fedata[i].point;
                                        pointTags.makePT(obj[oi].p.x, obj[oi].p.y, point); /* 第1-2引数には対象のX/Y座標を設定 */
                                        c_score +=point;
                                        sndMan.setSE(SndMan.SID.SEID_FEBREAK, obj[oi].p.x);
                                        /* i=delete+mistake */
                                        delFEObjIndex(i);
                                        break;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        /* GASデータとの当たり判定を網羅(ミス判定を含む) */
        for (i=0; i<targets.getMaxn(); i++) {
            // For each live target, the target is tested against every active gas, so one target
            // can shrink several gases in one call.
            if (targets.getObjdata()[i].f >= 4) {
                int tx = targets.getObjdata()[i].p.x;
                int ty = targets.getObjdata()[i].p.y;
                hit_flag =false;
                //固定判定の4*8の四角でチェック(ミス含む)
                fex1 = tx -(int)((MPOINT*8.0f));
                fex2 = tx +(int)((MPOINT*8.0f));
                fey1 = ty -(int)((MPOINT*4.0f));
                fey2 = ty +(int)((MPOINT*4.0f));
                for (j=0; j<femax; j++) {
                    oj = j;
                    if ((1 <= fedata[oj].f)&&(2 == fedata[oj].feid)) {
                        int fe = fedata[oj].oi;
                        // The radius is read before the stage changes, so the hit is tested at the
                        // gas's current size.
                        int r  = getGasRadius(oj);
                        x1 = obj[fe].p.x - r;
                        x2 = obj[fe].p.x + r;
                        y1 = obj[fe].p.y - r;
                        y2 = obj[fe].p.y + r;
                        if (((x1 <= fex2)&&(fex1 <= x2))
                                && ((y1 <= fey2)&&(fey1 <= y2))){
                            // The stage steps down through GASCOLBMPID. For example, step 5000 is
                            // stage 4, which becomes 3*1024 = 3072; stage 0 becomes -1024 and the
                            // gas is deleted.
                            fedata[oj].step = GASCOLBMPID[fedata[oj].step/MPOINT]*MPOINT;
                            if (fedata[oj].step < 0) {
                                //残像数０の場合削除
                                delFEObjIndex(oj);
                            }
                            hit_flag =true;
                        }
                    }
                }
                // The target is removed after all gases are checked, and only when getBidID is
                // below 8.
                if (hit_flag) {
                    /* 相手を消去(ミスチェックで消去) */
                    if (targets.getBidID(i) < 8) {
                        //自機の場合のみ
                        targets.delCHRindex(i);
                    }
                }
            }
        }

        return(c_score);
    }

    /**********************************
     ** private
     **********************************/
    private int getFireDirection(int oi)
    {
        int result = -1;

        // The tests run in a fixed order, up, right, down, then left, so a diagonal velocity takes
        // the first match: v = (5, -3) gives 0 (up) and v = (5, 3) gives 1 (right).
        if (obj[oi].v.y < 0) {
            result = 0;	//move UP
        }
        else if (obj[oi].v.x > 0) {
            result = 1;	//move RIGHT
        }
        else if (obj[oi].v.y > 0) {
            result = 2;	//move DOWN
        }
        else if (obj[oi].v.x < 0) {
            result = 3;	//move LEFT
        }

        return(result);
    }

    /**********************************
     ** public
     **********************************/
    public boolean checkFire(int index, int x, int y, int r)
    {
        // x, y and r are in fixed-point units like obj positions. Returns true if the fire in slot
        // index, while moving, has its flame box overlap the ±r square.
        boolean result =false;

        // The caller's box is ±r on both axes, and index picks exactly one slot; the result is
        // false for a free slot, for a kind other than 6, or for a fire that is not moving.
        int x1 = x - r;
        int x2 = x + r;
        int y1 = y - r;
        int y2 = y + r;
        int fex1,fex2,fey1,fey2;
        int i = index;
        {
            if (1 <= fedata[i].f) {
                int oi = fedata[i].oi;
                if (6 == fedata[i].feid) {
                    int d = getFireDirection(oi);
                    if (0 <= d) {
                        int j = fedata[i].step/MPOINT;
                        // The flame box is centred at the position plus the offset, with
                        // half-sizes from FIREXYRADIUS. For example, moving up at stage 3 gives x
                        // ±4 px and y from p.y-4 px to p.y+28 px.
                        fex1 = obj[oi].p.x + FIREXYOFFSET[d][j].x*MPOINT - FIREXYRADIUS[d][j].x*MPOINT;
                        fex2 = obj[oi].p.x + FIREXYOFFSET[d][j].x*MPOINT + FIREXYRADIUS[d][j].x*MPOINT;
                        fey1 = obj[oi].p.y + FIREXYOFFSET[d][j].y*MPOINT - FIREXYRADIUS[d][j].y*MPOINT;
                        fey2 = obj[oi].p.y + FIREXYOFFSET[d][j].y*MPOINT + FIREXYRADIUS[d][j].y*MPOINT;
                        if (((x1 <= fex2)&&(fex1 <= x2)) && ((y1 <= fey2)&&(fey1 <= y2))) {
                            result =true;
                        }
                    }
                }
            }
        }

        return(result);
    }

    public int getGasRadius(int id)
    {
        // Reads the half-size for the slot's current stage, so id is a slot index; for example,
        // step 2048 is stage 2, which gives 10*1024.
        return(GASCOLR[fedata[id].step/MPOINT]*MPOINT);
    }

    public int getRadius(int id)
    {
        // Indexes the per-kind table directly, so id here is an enemy kind, not a slot.
        return(FENEMYRADIUS[id]*MPOINT);
    }

    public int getFEmax()
    {
        return(femax);
    }

    public FENEMYDATA getFEdata(int i)
    {
        // Returns the slot object itself, so changes made by the caller go straight into this
        // manager's state.
        return(fedata[i]);
    }

    public void setInter(float inter)
    {
        // The value applies from the next moveFEnemy call onward.
        ftinter = inter;
    }

}
