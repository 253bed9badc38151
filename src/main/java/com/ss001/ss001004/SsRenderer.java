/*
 * Runs a touch-driven game on a GLSurfaceView. Each frame it turns raw touch values into
 * fixed-point game coordinates, adapts every moving manager's step to the measured frame time, and
 * advances either the play session or the menu in updateGame. It then queues every visible sprite
 * in makePoligon and draws the queue in one glDrawArrays call with the menu or game shader
 * program. Fixed-point values are pixels times MPOINT (1024), and tx, ty and ton carry the current
 * touch between onDrawFrame, updateGame and the replay manager. The constructor builds all
 * managers without GL, so onSurfaceCreated must create shaders, textures and the vertex buffer
 * before the first onDrawFrame. A live run records its touches into a temporary replay slot that
 * checkResult files under the stage on a new high score, and a replay feeds recorded touches back
 * through the same playbase step.
 */
package com.ss001.ss001004;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//---------------------------------------------------------------------------
//Renderer Class
//---------------------------------------------------------------------------
public class SsRenderer implements GLSurfaceView.Renderer {
    /**
     * Fixed-point scale: one pixel of game space is 1024 units, so 128 px is stored as 131072 and
     * divided back by MPOINT wherever a pixel value is needed, as in setGlParam, makePoligon and
     * the menu touch.
     */
    private final int MPOINT = 1024;	//Fix point
    //---------------------------------------------------------------------------
    private int ltx;		//TouchLogicX
    private int lty;		//TouchLogicY
    /**
     * Fixed-point touch from before the latest change seen by onDrawFrame; PauseGame copies these
     * into pause_tx and pause_ty.
     */
    private int otx;		//previous TouchLogicX
    private int oty;		//previous TouchLogicY
    /**
     * Cursor circle centre in pixels (the fixed-point value divided by 1024), where makePoligon
     * draws sprite 1200 or 1201.
     */
    private float ctx;		//TouchCircleX
    private float cty;		//TouchCircleY
    /**
     * Circle scale, fixed at 64/120 (about 0.533) by setCirsol and passed as the scale of the
     * cursor circle sprite.
     */
    private float cirexp;	//CircleSize

    private float updata_ftime;

    //---------------------------------------------------------------------------
    private boolean saveuidf;

    /**
     * Set in playbase when the score overtakes the high score and cleared by resetarea; while set,
     * makePoligon hides the high-score label and number on 6 of every 16 steps of fc/1024 outside
     * the pause menu.
     */
    private boolean hs_f;

    //---------------------------------------------------------------------------
    //Word
    private byte[] WORD_PLAYER = {0x50, 0x4c, 0x41, 0x59, 0x45, 0x52, 0x3a};					//"PLAYER:"
    /**
     * Character codes passed to WOBJManager.addWord together with the array length, so a word's
     * shown length follows its array.
     */
    private byte[] WORD_AREA = {0x41, 0x52, 0x45, 0x41, 0x3a};								//"AREA:"

    private byte[] WORD_HISCORE = {0x48, 0x49, 0x2d, 0x53, 0x43, 0x4f, 0x52, 0x45};			//"HI-SCORE"
    private byte[] WORD_SCORE = {0x53, 0x43, 0x4f, 0x52, 0x45};								//"SCORE"

    /**
     * Shared by urachr and murachr, which makePoligon draws only while mapdata.getHardF() is true.
     */
    private byte[] WORD_H = {0x48};															//"H"

    /**
     * Label for the area-clear overlay (mtstage), laid out at the smaller 0.26666668 scale.
     */
    private byte[] WORD_SAREA = {0x41, 0x52, 0x45, 0x41, 0x20, 0x20, 0x20, 0x3a};			//"AREA   :"


    //---------------------------------------------------------------------------
    //Mtx管理変数
    //	modelViewProjectionMatrix = mulMatrix4(projectionMatrix , modelViewMatrix);
    //Menu
    private Mtxman normalMatrix1;
    /**
     * Matrices derived from sprite.getMtx(0), the map layer's model matrix; onDrawFrame recomputes
     * both on each drawn frame and setGlParam uploads them to whichever program is active.
     */
    private Mtxman modelViewProjectionMatrix1;

    //Game
    private Mtxman normalMatrix2;
    /**
     * Same pair for sprite.getMtx(1), the system layer; both pairs go to both programs, and a
     * program without the matching uniform skips it.
     */
    private Mtxman modelViewProjectionMatrix2;

    /**
     * Perspective projection built once in the constructor and then edited there; it is shared by
     * both layers' MVP products.
     */
    private Mtxman projectionMatrix;


    /**
     * Centre message words (6 entries); mapdata.makeMesSprite fills it during play, moveWord
     * animates it, and mapdata.clearMes empties it in clearObject.
     */
    private WOBJManager centermess;

    //---------------------------------------------------------------------------
    //SpriteManager
    public SpriteManager sprite;


    //---------------------------------------------------------------------------
    //GameValue
    private boolean mscore_f;


    //---------------------------------------------------------------------------
    //bmpbuffer
    private BitmapBank bmpb;

    //-------------------------------------------------------------------------------
    //ss001004専用
    //-------------------------------------------------------------------------------
    //生成BMP
    private GeneBmpManager gnbmp;
    //-------------------------------------------------------------------------------
    private MenuTextManager mtext;
    /**
     * Holds the logical stage (getLStage), its per-difficulty limits, the hard flag, light and
     * scroll state; most menu actions and every play phase go through it.
     */
    public MapManager mapdata;


    //---------------------------------------------------------------------------
    //Fps
    private float draw_ftime;


    /**
     * Movement and random source shared by most managers; its two seeds are what getRPDH stores
     * and setRPDH restores, so a replay starts from the recorded seeds.
     */
    private MotionManager motion;	//R-RAND SAVE

    /**
     * One-element arrays holding the live touch in fixed-point, arrays rather than ints so
     * ReplayManager.accesREPD can exchange values through them; resetgame, the resume action and
     * onDrawFrame all write them.
     */
    private int[] tx;	//mapscr-x
    private int[] ty;	//mapscr-y
    /**
     * Live touch state copied from tonorg; 0 means no touch, and updateGame treats any value above
     * 0 during a replay as the order to end it.
     */
    private int[] ton;	//touch?

    /**
     * Frame phase in 1/1024 steps: updateGame adds tinter each frame and wraps at 262144
     * (64*1024*4), so fc/1024 runs 0..255 and drives the floor flush index, player blinking and
     * the label blinking.
     */
    private int fc;

    //--------------------------------------------------------------------------
    private Bitmap texbmp;
    /**
     * Decoded by allocData and recycled by initOpenGL right after upload, so they hold pixels only
     * during initOpenGL.
     */
    private Bitmap mtbmp;

    //-------------------------------------------------------------------------------
    private REPLAYDATAHEADER rpdh;
    /**
     * Replay storage with one slot per stage plus the temporary slot CD.RPDATB_TEMP that a live
     * run writes; checkResult copies that slot into the stage slot on a new record.
     */
    public ReplayManager repd;
    public int rrepmode;

    /**
     * Persistent hidden-item flags, one byte per item (CD.KAKUSIMAX); saved and loaded through
     * putBBKakusi and getBBKakusi, copied into temp_kksf at each stage start and back again in
     * checkResult.
     */
    private byte[] kakusi_f;

    private Context ctext;
    /**
     * Owner of the save data (hpc) and of the dialogs opened by draw_menu and draw_clear.
     */
    private V_ss001004 Nvss;
    public SndMan bgm;

    /**
     * Screen transform helper: supplies the aspect for the projection, the raw-to-game conversions
     * in transTx and transTy, and the light scale ampcomp.
     */
    private AXTRANS axt;

    /**
     * 1 after the full purchase, 0 otherwise; it lifts the trial cap in nextStage and selects the
     * shop colour and the dialogs for codes -51 and -50.
     */
    public int allarea_f;	//AllAreaOpen f

    /**
     * Frames to hold back the menu music: updateGame requests it only when this is 0 or less and
     * counts it down by one each frame.
     */
    private int addelay;
    private String playername;
    /**
     * Value stored by setMyppvc, cleared by initData and passed to the menu each menu frame.
     */
    private int myppvc;	//PPAgreeValueCode

    /////////////////////////////////////////////////////////////////////////////////
    //-------------------------------------------------------------------------------
    private final int UNIFORM_MODELVIEWPROJECTION_MATRIX1 = 0;
    /**
     * Second index into uniforms; makeGlProg fills each slot with a location and setGlParam skips
     * any slot below 0.
     */
    private final int UNIFORM_MODELVIEWPROJECTION_MATRIX2 = 1;
    private final int UNIFORM_NORMAL_MATRIX1 = 2;
    private final int UNIFORM_NORMAL_MATRIX2 = 3;
    private final int UNIFORM_LLIMY = 4;
    private final int UNIFORM_HLIMY = 5;
    private final int UNIFORM_TEX_NORMAL = 6;
    private final int UNIFORM_TEX_GENEBMP = 7;
    private final int UNIFORM_TEX_LISTSEL = 8;
    private final int UNIFORM_TEX_MENUTEX = 9;
    private final int UNIFORM_DIFFCOLOR = 10;
    private final int UNIFORM_DIFFCOLOR2 = 11;
    private final int UNIFORM_CONST1 = 12;
    private final int UNIFORM_LPOS = 13;
    private final int UNIFORM_BLIGHT = 14;
    private final int NUM_UNIFORMS = 15;

    /**
     * First index into ssprog and uniforms: GAME is used while the menu id is INPLAY or REPLAY,
     * MENU for every other id, pause included.
     */
    private final int GLPROG_MENU = 0;
    private final int GLPROG_GAME = 1;
    private final int GLPROG_NUM = 2;

    /**
     * Attribute locations bound before linking; initOpenGL's glVertexAttribPointer calls use the
     * same indices, so both places must change together.
     */
    private final int GLKVertexAttribPosition = 0;
    private final int GLKVertexAttribNormal = 1;
    private final int GLKVertexAttribTexCoord0 = 2;

    /**
     * uniforms[program][UNIFORM_*] holds one uniform location per program and slot.
     */
    private int[][] uniforms;
    private int[] ssprog;
    /**
     * Holds the array buffer name; after initOpenGL it names the buffer that stays bound for
     * onDrawFrame's uploads.
     */
    private int[] vertexBufferID = {0};

    /**
     * Texture names for units 1, 2 and 3, generated in initOpenGL.
     */
    private int[] exttexture;

    /**
     * Scratch for shader source; initOpenGL reuses both strings for the menu and the game program.
     */
    private String strvshader = "";
    private String strfshader = "";

    /**
     * Values for diffColor and diffColor2, fixed here and uploaded on each drawn frame by
     * setGlParam.
     */
    private FLOAT4D dfc1 = new FLOAT4D(1.0f, 1.0f, 1.0f, 1.0f);
    private FLOAT4D dfc2 = new FLOAT4D(2.0f, 2.0f, 2.0f, 1.0f);

    /**
     * Touch offset from the game screen centre in pixels, with y pointing up; written by transTx
     * and transTy.
     */
    private FLOAT2D lpos;

    /**
     * Result arguments from menu.manageMenu; the handlers read mresult[0] as a step size, a choice
     * or an option value.
     */
    private int[] mresult;	//MenuResult 1Set

    private int[] randomreplaystage = new int[16];	//Rep Play Check

    /**
     * Number displays; getPoint(0) reads the shown value, so score and hscore double as the
     * running score and high score.
     */
    private NOBJManager score;
    private NOBJManager hscore;
    private NOBJManager stgnum;
    private NOBJManager kksn;		//Kakusi Number
    private NOBJManager plynum;


    /**
     * Text labels for the play HUD, placed once in the constructor.
     */
    private WOBJManager tscore;
    private WOBJManager thscore;
    private WOBJManager tstage;
    private WOBJManager tplayer;
    private WOBJManager urachr;		//----URA-CHR

    /**
     * Area-clear overlay numbers at half the HUD scale, filled on ENDSTAGE and drawn while
     * mscore_f is set.
     */
    private NOBJManager mscore;
    private NOBJManager mhscore;
    private NOBJManager mstgnum;

    private WOBJManager mtstage;

    private WOBJManager murachr;


    /**
     * Point tags created by collisions in playbase, moved each frame and cleared with the other
     * objects.
     */
    private PTagManager ptag;


    /**
     * Shows MeasTime.getFps() cast to int when fpsdispf is above 0.
     */
    private NOBJManager fpsnobj;
    /**
     * Frame pacing choice, stored as mresult[0] & 3 and so 0..3; onDrawFrame waits with 60 for 0,
     * 120 for 1 and 30 for 2 or 3.
     */
    public int fpsparam;
    public int fpsdispf;
    /**
     * Vertical offset in pixels between the touch and the logic point; setCirsol subtracts
     * (int)(53.333336*1024) = 54613 from the touch y.
     */
    private float coffset;

    /**
     * First setPsw argument for the map, boss, player and part of the enemy layers during play;
     * set to 1 in the constructor and not changed here.
     */
    private int day_mode;
    /**
     * Logic step per frame in 1/1024 units, chosen in onDrawFrame from MeasTime.tiFact and shared
     * with every moving manager and with fc.
     */
    private int tinter;

    /**
     * True from a replay start until endReplay or the pause menu's return; it selects rtx/rty/rton
     * as input and keeps record checks and menu music out of the replay.
     */
    private boolean rrepf;

    /**
     * Zero offset passed to every makeWordSpriteEx call that takes one; reset to 0,0 at the top of
     * makePoligon.
     */
    private FLOAT2D posi;


    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    //SsRenderer
    //-------------------------------------------------------------------------------------------------------
    public SsRenderer(Context ctx, V_ss001004 v_ss, AXTRANS axtx, SndMan snd) {	//Initialize
        // Only Java-side state is built here and no GLES20 call is made, because a GL context
        // exists only from onSurfaceCreated on, where initOpenGL creates programs, textures and
        // the vertex buffer.
        tinter = 0;
        ctext = ctx;
        Nvss = v_ss;
        bgm = snd;
        axt = axtx;

        addelay = 0;
        playername = "";

        // Uniform location tables start as 0 and are overwritten by makeGlProg; three texture
        // names serve units 1 to 3.
        uniforms = new int[GLPROG_NUM][NUM_UNIFORMS];
        ssprog = new int[GLPROG_NUM];
        exttexture = new int[3];

        normalMatrix1 = new Mtxman(3);
        modelViewProjectionMatrix1 = new Mtxman(4);
        normalMatrix2 = new Mtxman(3);
        modelViewProjectionMatrix2 = new Mtxman(4);
        rrepf = false;
        posi = new FLOAT2D();
        // Reused out-parameter for glGetShaderiv and glGetProgramiv in makeGlProg.
        status = new int[1];
        // Scratch buffer shared by every makeNumber and setPoint call.
        nbuf = new byte[64];
        fc = 0;

        // Builds a triangle wave: indices ri and 127-ri both get ri/64, so values rise 0, 0.0156
        // ... 0.984 over 0..63 and fall back over 64..127; index 32 and index 95 both hold 0.5.
        // The array needs at least 128 entries, and onDrawFrame sends one entry per frame as
        // const1.
        FLOORFLUSHF = new float[CD.FLOORFLUSHPERIOD];
        for (int ri = 0; ri < 64; ri++) {
            float f = ri * 0.015625f;
            FLOORFLUSHF[ri] = f;
            FLOORFLUSHF[127 - ri] = f;
        }

        projectionMatrix = new Mtxman(4);
        // Built from the field angle, the aspect supplied by axt and the near and far limits; the
        // aspect is read only here, so later surface size changes do not alter it.
        projectionMatrix.makeMtx4Perspective(CD.VANGLE, axt.asp, CD.NEARLIM, CD.FARLIM);
        // GL reads pmtx column-major (setGlParam passes no transpose), so index 11 is the term
        // that copies -z into w; zeroing it and setting index 15 to 1 keeps w at 1, removing the
        // perspective divide while keeping the perspective's x and y scale.
        projectionMatrix.pmtx[11] = 0.0f;
        projectionMatrix.pmtx[15] = 1.0f;
        projectionMatrix.pmtx[10] = projectionMatrix.pmtx[10] * 0.0009760859f;      //見下ろし縦倍率
        projectionMatrix.pmtx[14] = projectionMatrix.pmtx[14] * 0.50024414f;         //Z軸補正

        draw_ftime = 0.0f;
        //-------------------------------------------------------------------------------
        //FLOAT2D-Address	1D-Array化+FIX-Int
        tx = new int[1];
        ty = new int[1];
        // Replay input is read into its own arrays, so the live tx/ty/ton keep showing real
        // touches and a press can still end a replay.
        rtx = new int[1];			//RepTouchX
        rty = new int[1];			//RepTouchY
        rton = new int[1];			//RepTouchOn
        ton = new int[1];

        lpos = new FLOAT2D();

        //-------------------------------------------------------------------------------
        mresult = new int[32];	//MenuResult
        // kakusi_f holds the saved flags; temp_kksf is the working copy for a run, which bomb.comp
        // and the ground enemy sprites use and checkResult copies back.
        kakusi_f = new byte[CD.KAKUSIMAX];
        temp_kksf = new byte[CD.KAKUSIMAX];		//Play
        ////////////////////////////////////////////////////////////////////////////////////////////
        ///Instance
        ////////////////////////////////////////////////////////////////////////////////////////////
        sprite = new SpriteManager(ctext, 256.0f, 352.0f, axt);

        rpdh = new REPLAYDATAHEADER();
        // Replay manager with CD.RPDMAX slots.
        repd = new ReplayManager(CD.RPDMAX);	//MaxStage

        // Bitmap bank shared with gnbmp and with menu.drawMenu.
        bmpb = new BitmapBank(ctext, 34, axt);

        gnbmp = new GeneBmpManager(ctext, bmpb);

        mtext = new MenuTextManager(ctext);

        motion = new MotionManager(ctext, -68.26667f, 437.33334f, -25.600002f, 281.6f);

        // Map built on the save data from Nvss.hpc.
        mapdata = new MapManager(ctext, Nvss.hpc);
        player = new PlayerManager();

        // Every object pool is allocated once with a fixed capacity; clearObject and resetarea
        // empty them between runs instead of reallocating.
        genemy = new GEnemyManager(128);
        fenemy = new FEnemyManager(256);
        boss = new BossManager(10);
        bomb = new BombManager(2);
        beem = new OBJManager(16, 6, 1146);
        missile = new OBJManager(256, 4, 1170);			//for ItemCCG
        gebreak = new OBJManager(16, 0, 1106);
        febreak1 = new OBJManager(32, 0, 1090);
        febreak2 = new OBJManager(32, 0, 1090);
        gebreakmark1 = new OBJManager(64, 0, 1130);
        gebreakmark2 = new OBJManager(64, 0, 1130);
        pbreak = new OBJManager(1, 0, 1122);
        cloud = new OBJManager(128, 0, 1082);

        // HUD number displays, started at 0 and placed just below at their CD positions.
        score = new NOBJManager(8, 8);
        hscore = new NOBJManager(8, 8);
        stgnum = new NOBJManager(2, 2);
        kksn = new NOBJManager(2, 2);
        plynum = new NOBJManager(2, 2);

        tscore = new WOBJManager(1, 6);
        thscore = new WOBJManager(1, 10);
        tstage = new WOBJManager(1, 6);
        tplayer = new WOBJManager(1, 8);
        urachr = new WOBJManager(1, 2);	//----uraH+

        // Area-clear overlay numbers and labels, placed below at half scale.
        mscore = new NOBJManager(8, 8);
        mhscore = new NOBJManager(8, 8);
        mstgnum = new NOBJManager(2, 2);


        mtstage = new WOBJManager(1, 12);

        murachr = new WOBJManager(1, 2);		//----uraH+ Message

        ptag = new PTagManager(32);

        centermess = new WOBJManager(6, 20);
        fpsnobj = new NOBJManager(3, 3);

        // Menu manager built from the same context, view and transform.
        menu = new MenuManager(ctx, Nvss, axt);	//Menu Manager

        //Number
        coffset = 53.333336f;
        //-------------------------------------------------------------
        //ScoreNumber
        //-------------------------------------------------------------
        plynum.makeNumber(nbuf, 0, 0, CD.PXLAVELPLAYER, CD.PYLAVELPLAYER, 0, 0.53333336f);
        // Each HUD number is placed at its CD position with scale 0.53333336, the same scale as
        // the labels, and starts at 0.
        stgnum.makeNumber(nbuf, 0, 0, CD.PXLAVELSTAGE, CD.PYLAVELSTAGE, 0, 0.53333336f);
        kksn.makeNumber(nbuf, 0, 0, CD.PXLAVELKAKUSI, CD.PYLAVELKAKUSI, 0, 0.53333336f);
        hscore.makeNumber(nbuf, 0, 0, CD.PXLAVELHISCORE, CD.PYLAVELHISCORE, 0, 0.53333336f);
        score.makeNumber(nbuf, 0, 0, CD.PXLAVELSCORE, CD.PYLAVELSCORE, 0, 0.53333336f);
        //-------------------------------------------------------------
        //ScoreWord
        //-------------------------------------------------------------
        tplayer.addWord(0, WORD_PLAYER, WORD_PLAYER.length, CD.PXLAVELTPLAYER, CD.PYLAVELTPLAYER, 0, 0.53333336f);
        // Labels are placed as word 0 of their WOBJManager; thscore takes an extra 0.9 argument
        // that the others leave out.
        tstage.addWord(0, WORD_AREA, WORD_AREA.length, CD.PXLAVELTSTAGE, CD.PYLAVELTSTAGE, 0, 0.53333336f);
        thscore.addWord(0, WORD_HISCORE, WORD_HISCORE.length, CD.PXLAVELTHISCORE, CD.PYLAVELTHISCORE, 0, 0.53333336f, 0.9f);
        tscore.addWord(0, WORD_SCORE, WORD_SCORE.length, CD.PXLAVELTSCORE, CD.PYLAVELTSCORE, 0, 0.53333336f);
        urachr.addWord(0, WORD_H, WORD_H.length, CD.PXLAVELURACHR, CD.PYLAVELURACHR, 0, 0.53333336f);

        //-------------------------------------------------------------
        //MESSAGEScoreNumber
        //-------------------------------------------------------------
        mhscore.makeNumber(nbuf, 0, 0, CD.PXLAVELHISCOREM, CD.PYLAVELHISCOREM, 0, 0.26666668f);
        // Overlay numbers use 0.26666668, half the HUD scale, and get a second position only when
        // makePoligon passes the M2 coordinates.
        mscore.makeNumber(nbuf, 0, 0, CD.PXLAVELSCOREM, CD.PYLAVELSCOREM, 0, 0.26666668f);
        mstgnum.makeNumber(nbuf, 0, 0, CD.PXLAVELSTAGEM1, CD.PYLAVELSTAGEM1, 0, 0.26666668f);
        //-------------------------------------------------------------
        //ScoreWord
        //-------------------------------------------------------------
        mtstage.addWord(0, WORD_SAREA, WORD_SAREA.length, CD.PXLAVELTSTAGEM1, CD.PYLAVELTSTAGEM1, 0, 0.26666668f);
        murachr.addWord(0, WORD_H, WORD_H.length, CD.PXLAVELURACHRM1, CD.PYLAVELURACHRM1, 0, 0.26666668f);

        // FPS counter at pixel offset (45, -20), half scale.
        fpsnobj.makeNumber(nbuf, 0, 0, FPSNUMPX, FPSNUMPY, 0, 0.26666668f);

        hs_f = false;

        day_mode = 1;

        //Start
        fc = 0;
        // Model matrix 0 (map) and 1 (system) are translations; onDrawFrame turns them into the
        // two MVP and normal matrix pairs.
        sprite.getMtx(0).makeMtx4Translation(0.0f, CD.PYBMVM, CD.PZBMVM);		//Map
        sprite.getMtx(1).makeMtx4Translation(0.0f, 0.0f, CD.PZBMVMS);		//System


        //affine
        updata_ftime = 0.0f;
        // Raw and previous raw touch start equal and ton is 0, so onDrawFrame leaves tx and ty at
        // 0 until the first raw change or press arrives.
        txorg_o = 0.0f;
        txorg = 0.0f;
        tyorg_o = 0.0f;
        tyorg = 0.0f;
        tonorg_o = 0;
        tonorg = 0;
    }


    /**
     * Calls each owned manager's own release (mFree, objFree or wobjFree) and then drops every
     * reference, checking each for null first, so a second call does nothing. After this call
     * onDrawFrame or updateGame would throw NullPointerException on the first nulled field they
     * touch.
     */
    public void mFree() {
        if (ctext != null) {
            ctext = null;
        }

        if (Nvss != null) {
            Nvss = null;
        }

        if (bgm != null) {
            bgm = null;
        }


        if (playername != null) {
            playername = null;
        }

        if (uniforms != null) {
            uniforms = null;
        }

        if (ssprog != null) {
            ssprog = null;
        }

        if (exttexture != null) {
            exttexture = null;
        }

        if (strvshader != null) {
            strvshader = null;
        }

        if (strfshader != null) {
            strfshader = null;
        }

        if (dfc1 != null) {
            dfc1 = null;
        }

        if (dfc2 != null) {
            dfc2 = null;
        }

        if (normalMatrix1 != null) {
            // Matrix helpers are released before the reference is dropped, like every manager
            // below.
            normalMatrix1.mFree();
            normalMatrix1 = null;
        }

        if (modelViewProjectionMatrix1 != null) {
            modelViewProjectionMatrix1.mFree();
            modelViewProjectionMatrix1 = null;
        }

        if (normalMatrix2 != null) {
            normalMatrix2.mFree();
            normalMatrix2 = null;
        }

        if (modelViewProjectionMatrix2 != null) {
            modelViewProjectionMatrix2.mFree();
            modelViewProjectionMatrix2 = null;
        }

        if (posi != null) {
            posi = null;
        }

        if (status != null) {
            status = null;
        }

        if (nbuf != null) {
            nbuf = null;
        }

        if (FLOORFLUSHF != null) {
            FLOORFLUSHF = null;
        }

        if (projectionMatrix != null) {
            projectionMatrix.mFree();
            projectionMatrix = null;
        }

        if (tx != null) {
            tx = null;
        }
        if (ty != null) {
            ty = null;
        }

        if (rtx != null) {
            rtx = null;    //Rep
        }
        if (rty != null) {
            rty = null;    //Rep
        }
        if (ton != null) {
            ton = null;
        }

        if (lpos != null) {
            lpos = null;
        }

        //-------------------------------------------------------------------------------
        if (kakusi_f != null) {
            kakusi_f = null;
        }
        if (temp_kksf != null) {
            temp_kksf = null;
        }
        if (mresult != null) {
            mresult = null;
        }
        if (randomreplaystage != null) {
            randomreplaystage = null;
        }

        if (bmpb != null) {
            bmpb.mFree();
            bmpb = null;
        }


        if (gnbmp != null) {
            gnbmp.mFree();
            gnbmp = null;
        }


        if (mtext != null) {
            mtext.mFree();
            mtext = null;
        }


        if (sprite != null) {
            sprite.mFree();
            sprite = null;
        }


        if (rpdh != null) {
            rpdh.mFree();
            rpdh = null;
        }


        if (repd != null) {
            repd.mFree();
            repd = null;
        }
        if (motion != null) {
            motion.mFree();
            motion = null;
        }


        if (mapdata != null) {
            mapdata.mFree();
            mapdata = null;
        }


        if (player != null) {
            player.mFree();
            player = null;
        }


        if (genemy != null) {
            genemy.mFree();
            genemy = null;
        }


        if (fenemy != null) {
            fenemy.mFree();
            fenemy = null;
        }


        if (boss != null) {
            boss.mFree();
            boss = null;
        }


        if (bomb != null) {
            bomb.mFree();
            bomb = null;
        }


        // Object pools use objFree and word displays use wobjFree instead of mFree.
        if (beem != null) {
            beem.objFree();
            beem = null;
        }


        if (missile != null) {
            missile.objFree();
            missile = null;
        }


        if (gebreak != null) {
            gebreak.objFree();
            gebreak = null;
        }


        if (febreak1 != null) {
            febreak1.objFree();
            febreak1 = null;
        }


        if (febreak2 != null) {
            febreak2.objFree();
            febreak2 = null;
        }


        if (gebreakmark1 != null) {
            gebreakmark1.objFree();
            gebreakmark1 = null;
        }


        if (gebreakmark2 != null) {
            gebreakmark2.objFree();
            gebreakmark2 = null;
        }

        if (pbreak != null) {
            pbreak.objFree();
            pbreak = null;
        }


        if (cloud != null) {
            cloud.objFree();
            cloud = null;
        }


        if (score != null) {
            score.mFree();
            score = null;
        }


        if (hscore != null) {
            hscore.mFree();
            hscore = null;
        }


        if (stgnum != null) {
            stgnum.mFree();
            stgnum = null;
        }


        if (kksn != null) {
            kksn.mFree();
            kksn = null;
        }


        if (plynum != null) {
            plynum.mFree();
            plynum = null;
        }


        if (tscore != null) {
            tscore.wobjFree();
            tscore = null;
        }


        if (thscore != null) {
            thscore.wobjFree();
            thscore = null;
        }


        if (tstage != null) {
            tstage.wobjFree();
            tstage = null;
        }


        if (tplayer != null) {
            tplayer.wobjFree();
            tplayer = null;
        }


        if (urachr != null) {
            urachr.wobjFree();
            urachr = null;
        }


        if (mscore != null) {
            mscore.mFree();
            mscore = null;
        }


        if (mhscore != null) {
            mhscore.mFree();
            mhscore = null;
        }


        if (mstgnum != null) {
            mstgnum.mFree();
            mstgnum = null;
        }


        if (mtstage != null) {
            mtstage.wobjFree();
            mtstage = null;
        }


        if (murachr != null) {
            murachr.wobjFree();
            murachr = null;
        }


        if (ptag != null) {
            ptag.mFree();
            ptag = null;
        }


        if (centermess != null) {
            centermess.wobjFree();
            centermess = null;
        }


        if (fpsnobj != null) {
            fpsnobj.mFree();
            fpsnobj = null;
        }


        if (menu != null) {
            menu.mFree();
            menu = null;
        }
    }


    //*************************************************************************************************
    //Init
    //*************************************************************************************************
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Called on the GL thread when the surface and its context are created, and again whenever
        // the context is recreated; initOpenGL rebuilds programs, textures and the buffer each
        // time.
        initOpenGL();
    }


    /**
     * Per frame: refresh the fixed-point touch, measure time and choose the step tinter, pass it
     * to the moving managers, run updateGame, queue sprites in makePoligon, upload and draw the
     * queue, then wait by the fpsparam choice. The logic step runs even on a frame with nothing to
     * draw.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        //affine -> touch
        // Touch values are refreshed when the raw value changed since the last frame, and on a
        // new press even at the raw spot of the last one: tx/ty may have been set directly since
        // (resume from pause, game reset), and a tap there would otherwise keep those values.
        boolean press = (tonorg > 0) && (tonorg != tonorg_o);
        if ((txorg != txorg_o) || press) {
            // The old fixed-point value is kept in otx/oty first, so PauseGame can save the
            // position from before the touch that reached the pause corner.
            otx = tx[0];
            // transTx gives a truncated pixel value, then scaled to fixed-point: a raw value
            // mapped to 200.7 px becomes 200 and then 204800, so tx always holds a multiple of
            // 1024 after this update.
            tx[0] = transTx(txorg) * MPOINT;
            txorg_o = txorg;
        }
        if ((tyorg != tyorg_o) || press) {
            oty = ty[0];
            ty[0] = transTy(tyorg) * MPOINT;
            tyorg_o = tyorg;
        }
        // ton changes only when the raw value changes, so a held touch keeps its value across
        // frames.
        if (tonorg != tonorg_o) {
            ton[0] = tonorg;
            tonorg_o = tonorg;
        }

        // MeasTime.tiFact must be current before the step choice below, so both calls stay first.
        MeasTime.measWtime();			//時間計測1
        MeasTime.calcTinterval();        //経過時間

        // Step choice from tiFact: below 0.75 gives 512 (half step), above 1.25 gives 2048 (double
        // step), anything between keeps CD.DEFAULTINTERVAL; tfx below is the same step as a float,
        // e.g. 2048/1024 = 2.0.
        tinter = CD.DEFAULTINTERVAL;
        if (MeasTime.tiFact < 0.75f) {
            tinter = 512;
        } else if (1.25f < MeasTime.tiFact) {
            tinter = 2048;
        }

        /////////////////////////////////////////////////////////////////////////////////////////////////////
        float tfx = tinter / 1024.0f;
        // Every moving manager gets the step before updateGame, so this frame's logic already uses
        // it; fenemy takes only the float form.
        mapdata.setInter(tinter, tfx);	//Map Scroll速度変更
        motion.setInter(tinter);	//Map Scroll速度変更
        player.setInter(tinter);
        menu.setInter(tinter);

        fenemy.setInter(tfx);
        genemy.setInter(tinter, tfx);
        boss.setInter(tinter);

        // Floor flush phase: fc/1024 modulo CD.FLOORFLUSHPERIOD picks the triangle-wave entry,
        // e.g. fc = 40960 gives index 40 and const1 = 40/64 = 0.625. It is read before updateGame
        // advances fc.
        int iit = (fc / MPOINT) % CD.FLOORFLUSHPERIOD;
        float const1 = FLOORFLUSHF[iit];

        /////////////////////////////////////////////////////////////////////////////////////////////////////
        updateGame();		//Core
        /////////////////////////////////////////////////////////////////////////////////////////////////////
        makePoligon();
        /////////////////////////////////////////////////////////////////////////////////////////////////////
        if(sprite.getVc() > 0) {

            // Nothing is cleared or drawn on a frame whose sprite queue is empty.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            ////////////////////////////////////////////////////////
            if (gnbmp.checkBufTrans()) {
                // Unit 1 still has exttexture[0] bound from initOpenGL, so this upload replaces
                // the generated bitmap's texture; unit 1 then stays the active unit.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);                    //テクスチャユニット1側に切り替え
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, gnbmp.getbmpbuf(), 0);
            }
            ////////////////////////////////////////////////////////

            normalMatrix1.MtxgetSmarlMtx(sprite.getMtx(0));
            // MVP = projection × model for each layer, and the normal matrix comes from the same
            // model matrix; both are computed before setGlParam uploads them.
            modelViewProjectionMatrix1.multiplyMtx(projectionMatrix, sprite.getMtx(0));
            normalMatrix2.MtxgetSmarlMtx(sprite.getMtx(1));
            modelViewProjectionMatrix2.multiplyMtx(projectionMatrix, sprite.getMtx(1));

            // The menu id is read after updateGame, so a frame that starts or ends a run already
            // draws with the new program.
            int menui = menu.getMenui();
            if ((menui == CD.MNID_INPLAY) || (menui == CD.MNID_REPLAY)) {
                setGlParam(GLPROG_GAME, const1);
            } else {
                setGlParam(GLPROG_MENU, const1);
            }

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            //3 vertices x 32 bytes per polygon
            GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, sprite.getVc() * 96, sprite.getVbuf());
            // Each polygon is 3 vertices of 32 bytes, 96 bytes in all: 100 polygons send 9600
            // bytes and draw 300 vertices. The count must stay within the buffer allocated in
            // initOpenGL from the float capacity of getVbuf().
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, sprite.getVc() * 3);
        }

        //Wait
        switch (fpsparam) {
            // fpsparam is 0..3: 0 waits with 60, 1 with 120, and 2 or 3 fall to the default 30.
            case 0:
                MeasTime.waitTime(1 * 60); // 1/60
                break;
            case 1:
                MeasTime.waitTime(4 * 30); // 1/120
                break;
            default:
                MeasTime.waitTime(30); // 1/30
                break;
        }
    }

    /**
     * Size changes are ignored here: neither the viewport nor the projection is updated, and the
     * projection keeps the aspect read in the constructor.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    /**
     * Binds the chosen program and uploads every uniform it declares: both MVP and normal matrix
     * pairs, the two diffuse colours, the y limits, sampler units 0 to 3 matching the textures
     * bound in initOpenGL, the floor flush value, the light position and the map light. A location
     * below 0 means the program lacks that uniform, and the upload is skipped.
     */
    private void setGlParam(int ksmode, float cref) {
        GLES20.glUseProgram(ssprog[ksmode]);

        if (uniforms[ksmode][UNIFORM_MODELVIEWPROJECTION_MATRIX1] >= 0) {
            GLES20.glUniformMatrix4fv(uniforms[ksmode][UNIFORM_MODELVIEWPROJECTION_MATRIX1], 1, false, modelViewProjectionMatrix1.pmtx, 0);
        }
        if (uniforms[ksmode][UNIFORM_NORMAL_MATRIX1] >= 0) {
            GLES20.glUniformMatrix3fv(uniforms[ksmode][UNIFORM_NORMAL_MATRIX1], 1, false, normalMatrix1.pmtx, 0);
        }
        if (uniforms[ksmode][UNIFORM_MODELVIEWPROJECTION_MATRIX2] >= 0) {
            GLES20.glUniformMatrix4fv(uniforms[ksmode][UNIFORM_MODELVIEWPROJECTION_MATRIX2], 1, false, modelViewProjectionMatrix2.pmtx, 0);
        }
        if (uniforms[ksmode][UNIFORM_NORMAL_MATRIX2] >= 0) {
            GLES20.glUniformMatrix3fv(uniforms[ksmode][UNIFORM_NORMAL_MATRIX2], 1, false, normalMatrix2.pmtx, 0);
        }
        if (uniforms[ksmode][UNIFORM_DIFFCOLOR] >= 0) {
            GLES20.glUniform4f(uniforms[ksmode][UNIFORM_DIFFCOLOR], dfc1.r, dfc1.g, dfc1.b, dfc1.a);
        }
        if (uniforms[ksmode][UNIFORM_DIFFCOLOR2] >= 0) {
            GLES20.glUniform4f(uniforms[ksmode][UNIFORM_DIFFCOLOR2], dfc2.r, dfc2.g, dfc2.b, dfc2.a);
        }
        // llimy and hlimy are always sent as 0 and 1024.
        if (uniforms[ksmode][UNIFORM_LLIMY] >= 0) {
            GLES20.glUniform1f(uniforms[ksmode][UNIFORM_LLIMY], 0.0f);
        }
        if (uniforms[ksmode][UNIFORM_HLIMY] >= 0) {
            GLES20.glUniform1f(uniforms[ksmode][UNIFORM_HLIMY], 1024.0f);
        }

        //外部参照テクスチャ
        if (uniforms[ksmode][UNIFORM_TEX_NORMAL] >= 0) {
            // Sampler values are texture unit numbers: 0 for the main atlas, 1 for the generated
            // bitmap, 2 for the 8x8 texture, 3 for the menu text bitmap.
            GLES20.glUniform1i(uniforms[ksmode][UNIFORM_TEX_NORMAL], 0);
        }
        if (uniforms[ksmode][UNIFORM_TEX_GENEBMP] >= 0) {
            GLES20.glUniform1i(uniforms[ksmode][UNIFORM_TEX_GENEBMP], 1);
        }
        if (uniforms[ksmode][UNIFORM_TEX_LISTSEL] >= 0) {
            GLES20.glUniform1i(uniforms[ksmode][UNIFORM_TEX_LISTSEL], 2);
        }
        if (uniforms[ksmode][UNIFORM_TEX_MENUTEX] >= 0) {
            GLES20.glUniform1i(uniforms[ksmode][UNIFORM_TEX_MENUTEX], 3);
        }

        // cref is the triangle-wave value picked in onDrawFrame.
        if (uniforms[ksmode][UNIFORM_CONST1] >= 0) {
            GLES20.glUniform1f(uniforms[ksmode][UNIFORM_CONST1], cref);
        }
        if (uniforms[ksmode][UNIFORM_LPOS] >= 0) {    //Light follows the player
            // Player position goes from fixed-point to pixels, then to a centre-relative offset in
            // units of 256 px with y flipped: a player at (128, 216) px gives lpx = 0 and lpy =
            // (352 - 176 - 176)/256 = 0, and one at (256, 216) gives lpx = 0.5. Both are scaled by
            // axt.ampcomp, and z is fixed at -0.75.
            float lpx = (player.getPlayerPosPx() / MPOINT - 256.0f / 2.0f) / 256.0f;
            float lpy = ((352.0f - (player.getPlayerPosPy() / MPOINT - 40.000004f)) - 352.0f / 2.0f) / 256.0f;
            GLES20.glUniform4f(uniforms[ksmode][UNIFORM_LPOS], lpx * axt.ampcomp, lpy * axt.ampcomp, -0.75f, 0.0f);
        }
        // Map light from mapdata, which resetgame sets to 100*1024 and playbase changes each
        // frame.
        if (uniforms[ksmode][UNIFORM_BLIGHT] >= 0) {
            GLES20.glUniform1f(uniforms[ksmode][UNIFORM_BLIGHT], mapdata.getLight());
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////



    public void allocData() {		//OnCreate Image Allocate

        // Both bitmaps are decoded without density scaling and as ARGB_8888, so texture size
        // equals the stored image size; initOpenGL calls this on each surface creation and
        // recycles both after upload.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        texbmp = BitmapFactory.decodeResource(ctext.getResources(), R.raw.tx003, options);
        mtbmp = BitmapFactory.decodeResource(ctext.getResources(), R.mipmap.menutext001_ss001004, options);
    }

    //-----------------------------------------------------------------------------------------------------------------------
    public void initData() {
        // Restores first-run state: saved high scores, player data and hidden-item flags cleared,
        // all replays dropped, first stage on normal limits, sound on at full volume, and
        // purchase, trial and FPS settings cleared. It also runs after a refused save file, whose
        // contents loadDatas has already read in.
        Nvss.hpc.hsClear();
        Nvss.hpc.mydataClear();
        repd.clearAll();            //Replay

        menu.setREPstateOff();        //Reset

        mapdata.setLimitStageNormal(0, 0);
        mapdata.setStage(0);
        player.setPlayerMode(0);
        // Every hidden-item flag is cleared; temp_kksf is refilled from these at the next stage
        // start.
        for (int i = 0; i < kakusi_f.length; i++)
            kakusi_f[i] = 0;

        // Sound back on: music and effects enabled, volume 1.0.
        bgm.onBGM();
        bgm.onSE();
        bgm.setBGMMainVolume(1.0f);

        rrepmode = 0;

        allarea_f = 0;
        freestageclearH_f = 0;
        freestageclearN_f = 0;
        myppvc = 0;
        fpsparam = 0;
        fpsdispf = 0;
    }

    public int getMyppvc() {
        return myppvc;
    }


    public void setMyppvc(int vc) {
        myppvc = vc;
    }


    /**
     * Writes all KAKUSIMAX flag bytes at the buffer's position; getBBKakusi reads the same count
     * back, so both must sit at the same point of the save layout. The buffer needs that many
     * bytes left, or java.nio throws BufferOverflowException or BufferUnderflowException.
     */
    public void putBBKakusi(ByteBuffer tt) {    //Push
        tt.put(kakusi_f);
    }


    public void getBBKakusi(ByteBuffer rt) {    //Load
        rt.get(kakusi_f);
    }


    //----------------------------------------------------------------------------------------------
    private void getRPDH() {
        // Captures what a replay needs to restart the area the same way: both random seeds, stage,
        // high score, player count, state (low 8 bits of pstate), position, velocity and sprite
        // id. setRPDH restores the same fields, so the two must change together.
        rpdh.s1 = motion.GetSeed1();
        rpdh.s2 = motion.GetSeed2();
        rpdh.stg = mapdata.getStage();
        // The high score recorded is the one on screen at capture time, taken from hscore rather
        // than from the save table.
        rpdh.hsc = hscore.getPoint(0);

        rpdh.nplayer = player.getPlayerN();
        rpdh.pstate = player.getPlayerState();
        rpdh.pos.x = player.getPlayerPosPx();
        rpdh.pos.y = player.getPlayerPosPy();
        rpdh.ver.x = player.getPlayerVerVx();
        rpdh.ver.y = player.getPlayerVerVy();
        rpdh.bmpid = player.getPlayerBmpid();
    }


    /**
     * Restores what getRPDH captured and resets the score to 0. Only the low 8 bits of pstate are
     * applied, because checkResult stores extra flag bits above them in the saved header.
     */
    private void setRPDH() {
        motion.SetSeed1(rpdh.s1);
        motion.SetSeed2(rpdh.s2);

        mapdata.setStage(rpdh.stg);
        score.setPoint(nbuf, 0, 0);			//初期化
        hscore.setPoint(nbuf, 0, rpdh.hsc);
        player.setPlayerN(rpdh.nplayer);
        player.setPlayerState(rpdh.pstate & 0xff);
        player.setPlayerPos(rpdh.pos.x, rpdh.pos.y);
        player.setPlayerVer(rpdh.ver.x, rpdh.ver.y);
        player.setPLayerBmpid(rpdh.bmpid);
    }

    //**********************************************************************************************************
    //Basic Class
    //**********************************************************************************************************
    //変数
    public MenuManager menu;	//メニュー選択by選択肢 範囲情報管理class

    public PlayerManager player;
    private GEnemyManager genemy;
    private FEnemyManager fenemy;
    private BossManager boss;

    private OBJManager beem;			//プレイヤーショット弾
    private BombManager bomb;

    private OBJManager febreak1;
    private OBJManager febreak2;
    private OBJManager gebreak;
    private OBJManager pbreak;		//Player Break
    private OBJManager gebreakmark1;
    private OBJManager gebreakmark2;
    private OBJManager missile;		//----for ItemCCG
    private OBJManager cloud;

    /**
     * Touch position saved by PauseGame and written back into tx/ty by the resume action.
     */
    private int pause_tx;
    private int pause_ty;
    /**
     * Menu id and selection to return to after a run or replay; set when START or REPLAY is
     * chosen, with the selection always reset to 0.
     */
    private int ret_menuid;
    private int ret_menusel;
    /**
     * INPLAY or REPLAY, whichever was active when PauseGame ran; the resume action returns to it.
     */
    private int ret_pause;

    /**
     * Set to 1 by nextStage when a trial run hits the area cap on that difficulty; setAllStageF
     * uses and clears them at purchase, and initData clears them.
     */
    private int freestageclearN_f;
    private int freestageclearH_f;

    private byte[] nbuf;
    //**********************************************************************************************************
    //Basic
    //**********************************************************************************************************
    private int status[];

    /**
     * Triangle-wave table for the const1 uniform, filled in the constructor.
     */
    private float[] FLOORFLUSHF;


    private int[] rtx;
    private int[] rty;
    private int[] rton;
    /**
     * Raw touch position and press state, written from outside; onDrawFrame converts them only
     * when they differ from the *_o copies.
     */
    public float txorg;	//affine
    public float tyorg;	//affine
    public int tonorg;

    public float txorg_o;	//previous affine
    public float tyorg_o;	//previous affine
    public int tonorg_o;

    //---------------------------------------------------------------------------
    //Basic Method
    //---------------------------------------------------------------------------
    public boolean PauseGame() {                //PauseMenuを表示する
        // Only INPLAY and REPLAY can pause, and game objects are left as they are. The pre-touch
        // position is kept so resume puts the touch back where it was before the finger reached
        // the corner, and ret_pause remembers which mode to return to. Any other menu returns
        // false.
        if ((menu.getMenui() == CD.MNID_INPLAY) || (menu.getMenui() == CD.MNID_REPLAY)) {
            pause_tx = otx;
            pause_ty = oty;

            ret_pause = menu.getMenui();
            // MNID_PAUSE makes makePoligon dim the scene and HUD to 0.2 and draw the menu over
            // them.
            menu.setMenui(CD.MNID_PAUSE);
            return true;
        }
        return false;
    }


    /**
     * Raw y goes to game pixels through axt; lpos.y gets the offset from the screen centre with up
     * positive, and the int cast truncates toward zero, e.g. 325.9 becomes 325.
     */
    private int transTy(float _cty) {
        float tr = axt.transy_htg(_cty);
        lpos.y = -(tr - axt.scryhigh_game / 2.0f);
        return (int) tr;
    }


    /**
     * Same conversion for x: lpos.x is the offset from the centre with right positive.
     */
    private int transTx(float _ctx) {
        float tr = axt.transx_htg(_ctx);
        lpos.x = tr - axt.scrxwide_game / 2.0f;
        return (int) tr;
    }


    //****************************************************************************************************************************
    //Game
    //****************************************************************************************************************************
    //変数
    static final int FPSNUMPX = 45;                //PixelNumX
    /**
     * FPS counter position offsets in pixels, used in the constructor.
     */
    static final int FPSNUMPY = -20;               //PixelNumY

    /**
     * Hidden-item flags for the current run; set from kakusi_f at stage start and committed back
     * by checkResult.
     */
    private byte[] temp_kksf;

    //---------------------------------------------------------------------------
    //setter/getter
    //---------------------------------------------------------------------------
    public void setAddelaycount(int _adc) {
        // Sets how many frames the menu music waits; see addelay.
        addelay = _adc;
    }


    public int getfreestageclearN_f() {
        return freestageclearN_f;
    }


    public int getfreestageclearH_f() {
        return freestageclearH_f;
    }


    public void setfreestageclearN_f(int val) {
        freestageclearN_f = val;
    }


    public void setfreestageclearH_f(int val) {
        freestageclearH_f = val;
    }


    public int getrrepmode() {
        return rrepmode;
    }


    public void setrrepmode(int val) {
        rrepmode = val;
    }


    /**
     * Arms a one-time notice: saveuidf is set only when hpc.checkUid() is false now. execSaveUidF,
     * run each drawn menu frame, shows dialog (13, 4) on the first frame the check turns true and
     * clears the flag, so the dialog appears at most once per arming.
     */
    public void checkSaveUidF() {
        if (Nvss.hpc.checkUid()) {
            saveuidf = false;
            return;
        }
        saveuidf = true;
    }


    private void execSaveUidF() {
        if (saveuidf) {
            if (Nvss.hpc.checkUid()) {
                Nvss.draw_menu(13, 4);
                saveuidf = false;
            }
        }
    }


    public boolean checkAllStageF() {
        return allarea_f > 0;
    }


    public void setAllStageF(boolean ff) {
        // Purchase: if the current difficulty's trial flag is set and the logical stage sits at
        // the trial cap 3, it moves to 4; this test must run before the flags are cleared below.
        // Each flagged difficulty's limit is then raised to at least 4. Example: a normal trial
        // clears index 3, nextStage leaves LStage at 3 with freestageclearN_f = 1, and buying
        // moves LStage to 4 with a normal limit of 4.
        if (ff) {	//AllAreaOpen Purchase
            allarea_f = 1;

            if ((((freestageclearN_f > 0) && (!mapdata.getHardF())) || ((freestageclearH_f > 0) && mapdata.getHardF()))
                    && ((mapdata.getLStage()) == 3))
                mapdata.setLStage(4);
            if (freestageclearN_f > 0) {
                if (mapdata.getLimitStage(false) < 4)
                    mapdata.setLimitStage(false, 4);
                freestageclearN_f = 0;
            }
            if (freestageclearH_f > 0) {
                if (mapdata.getLimitStage(true) < 4)
                    mapdata.setLimitStage(true, 4);
                freestageclearH_f = 0;
            }
        } else
            allarea_f = 0;

        // Shop colour and a menu redraw follow both purchase and revoke.
        setShopStatus();
        menu.redraw();
    }


    /**
     * Colour of menu item (0, 25): 2 after purchase, 0 before.
     */
    private void setShopStatus() {
        //ShopNum
        if (checkAllStageF())
            menu.setColorID(0, 25, 2);		//Enable
        else
            menu.setColorID(0, 25, 0);
    }

    /**
     * Moves the logical stage one area on after a clear. Purchased: capped at getMaxarea(), so
     * with a max of 9 a clear at 9 stays at 9, and the limit is raised to reach it. Trial:
     * reaching index 4 flags the clear for this difficulty, pauses, shows the trial dialog and
     * keeps the stage at 3; below that the limit is raised as usual.
     */
    private void nextStage() {			//logicLevel
        int ptmp = mapdata.getLStage() + 1;	//Request Next Stage

        //BUY
        if (checkAllStageF()) {
            if (ptmp >= mapdata.getMaxarea() + 1)
                ptmp = mapdata.getMaxarea();
            if (ptmp > mapdata.getLimitStage())                //If NewLimiterLevel
                mapdata.setLimitStage(ptmp);
        } else
        {
            if (ptmp >= 4) {
                if (mapdata.getHardF())
                    freestageclearH_f = 1;
                else
                    freestageclearN_f = 1;

                // PauseGame needs the menu id at INPLAY, which holds here since nextStage runs
                // only from the ENDSTAGE case of a live run.
                PauseGame();						//Pause開始
                Nvss.draw_menu(11, 0, ctext.getString(R.string.dlg_info_mess_tollarea));
                ptmp = 3;							//試用版
            } else {
                if (ptmp > mapdata.getLimitStage())                //If NewLimiterLevel
                    mapdata.setLimitStage(ptmp);
            }
        }

        mapdata.setLStage(ptmp);
    }


    /**
     * Applies one colour to every HUD number and label and the centre message; updateGame sets 0
     * on each play and menu frame. The area-clear overlay displays are not included.
     */
    private void setWordColor(int ww) {
        score.setWordcolor(ww);
        hscore.setWordcolor(ww);				//ハイスコア
        stgnum.setWordcolor(ww);
        kksn.setWordcolor(ww);
        urachr.setWordcolor(ww);
        plynum.setWordcolor(ww);
        tscore.setWordcolor(ww);
        thscore.setWordcolor(ww);
        tstage.setWordcolor(ww);
        tplayer.setWordcolor(ww);
        centermess.setWordcolor(ww);
    }


    //--------------------------------------------------------------------------------------------------------------------------
    /////////////////////////////////////////////////////////
    ///Game Set
    /////////////////////////////////////////////////////////
    private void clearObject() {           //全オブジェクト削除
        // Empties every pool, the player's objects, the centre message, bosses and point tags;
        // resetgame calls it at each run start. resetarea clears a smaller set and keeps ground
        // enemies, break effects, marks, clouds and point tags.
        genemy.clearAllGEObj();
        fenemy.clearAllFEObj();
        gebreak.allClear();
        febreak1.allClear();
        febreak2.allClear();
        pbreak.allClear();
        gebreakmark1.allClear();
        gebreakmark2.allClear();
        bomb.clearAllBObj();
        beem.allClear();
        missile.allClear();
        cloud.allClear();

        player.clearObj();

        mapdata.clearMes(centermess);
        boss.clearAllBSObj();

        ptag.clearAllPTobj();
    }


    private void pregame() {
        // Creates the player at the current logic touch point, so the take-off spot follows the
        // last setCirsol result.
        player.makePlayer(0, ltx, lty);			//Takeoff
    }


    /**
     * Prepares a new run: clears all objects, puts the touch at x = 128 px (131072) and a fixed y,
     * gives 3 lives on normal or 1 on hard, zeroes the score, loads the stage's saved high score,
     * removes the player, hides the clear overlay, sets the map light to 100*1024 and calls
     * Nvss.draw_clear.
     */
    private void resetgame() {
        clearObject();
        tx[0] = MPOINT * 128;                //touchX
        ty[0] = 333141;                      //touchY

        if (!mapdata.getHardF())
            player.setPlayerN(3);
        else
            player.setPlayerN(1);

        //------------------------------------------------------------
        score.setPoint(nbuf, 0, 0);
        // getHSData() is indexed by mapdata.getStage(), one entry per stage.
        hscore.setPoint(nbuf, 0, Nvss.hpc.getHSData()[mapdata.getStage()]);
        player.delPlayer();

        mscore_f = false;
        mapdata.setLight(MPOINT * 100);    //Value*1024

        Nvss.draw_clear();

    }


    /**
     * When a recorded area begins (REPDSET), clears air enemies, bombs, shots, missiles and bosses
     * and resets the player; hs_f is cleared so an earlier record stops blinking.
     */
    private void resetarea() {
        fenemy.clearAllFEObj();
        bomb.clearAllBObj();
        beem.allClear();
        missile.allClear();
        boss.clearAllBSObj();
        player.resetplayer();

        hs_f = false;
    }


    //---------------------------------------------------------------------------
    //playbase
    //---------------------------------------------------------------------------
    private void playbase(int lx, int ly, int np, boolean mode) {
        // One simulation step with a given logic touch and press value. The player moves and
        // shoots first, then shots, bombs, ground and air enemies, bosses and effects move with
        // the map's y velocity, then collisions return points, then the player is tested against
        // air enemies and missiles. The lives display, centre message, tags and light update last.
        player.setPlayerTouch(lx, ly);
        player.movePlayer();
        int ret = 0;

        player.shootPlayer(beem, bomb, np, boss, bgm, mode);
        missile.moveMTMT(motion, player.getPlayerPosPx(), player.getPlayerPosPy());
        beem.moveMTM(motion);
        bomb.moveBombMTM(motion, mapdata.getMapv().y);
        genemy.moveGEMobj(mapdata, missile, fenemy, player, bgm);
        fenemy.moveFEnemy(motion, missile, bgm, bomb, febreak1, player.getPlayerPosPx(), player.getPlayerPosPy(), 4 * MPOINT * 32, 155 * MPOINT, mapdata.getMapv().y);
        boss.moveBoss(mapdata.getMapv().y, missile, bgm);


        gebreakmark1.moveMTMB(motion, 0, mapdata.getMapv().y);
        gebreakmark2.moveMTMB(motion, 0, mapdata.getMapv().y);
        gebreak.moveMTMB(motion, 0, mapdata.getMapv().y);
        febreak1.moveMTMB(motion, 0, mapdata.getMapv().y);
        febreak2.moveMTMB(motion, 0, mapdata.getMapv().y);
        pbreak.moveMTMB(motion, 0, mapdata.getMapv().y);

        // temp_kksf goes to the bomb test, so hidden items found in this run land in the working
        // flags, not in the saved ones.
        ret = bomb.comp(genemy, gebreak, gebreakmark1, gebreakmark2, ptag, bgm, motion, temp_kksf);
        ret += bomb.comp(boss, gebreak, ptag, bgm);

        ret += fenemy.compFE(beem, febreak1, febreak2, ptag, bgm);

        // Example: score 1200 and ret 300 give 1500; if the high score was 1400 it follows to 1500
        // and hs_f starts the blinking.
        if (ret > 0) {
            ret = score.getPoint(0) + ret;
            score.setPoint(nbuf, 0, ret);
            if (ret > hscore.getPoint(0)) {
                hscore.setPoint(nbuf, 0, ret);
                hs_f = true;		//新HiScore
            }
        }

        player.comp(fenemy, pbreak, bgm);
        player.comp(missile, pbreak, bgm);

        mapdata.makeMesSprite(centermess);    //Mes
        centermess.moveWord(motion);

        ptag.movePTMTM(motion);

        plynum.setPoint(nbuf, 0, player.getPlayerN());
        mapdata.changeLight();
    }


    /**
     * Converts a fixed-point touch into the logic point and the cursor circle. The loffset shifts
     * and the *MPOINT/MPOINT cancel in long arithmetic, so ltx equals x, and lty is y minus 54613,
     * (int)(coffset*1024). Example: y = 333141 (the resetgame value) gives lty = 278528, 272 px,
     * and cty about 325.3 px.
     */
    private void setCirsol(int x, int y, int b) {
        //----Touch-Point-----
        long loffset = MPOINT * 128;

        long _ltx = (x - loffset) * MPOINT / MPOINT + loffset;
        ltx = (int) _ltx;
        ctx = _ltx / (float) MPOINT;                    //Int->FixFloat
        float _lty = (y - loffset) * MPOINT / MPOINT + loffset;
        lty = (int) _lty - (int) (coffset * MPOINT);
        cty = _lty / MPOINT;                    //Int->FixFloat
        cirexp = 64.0f / 120.0f;

        //----------------------
    }


    //---------------------------------------------------------------------------
    //Basic Check Result
    //---------------------------------------------------------------------------
    private void checkResult() {
        // Files a finished run. It counts as a new record when the saved score is not above the
        // shown high score and the run's score equals the shown high score, which also accepts a
        // tie. A record stores the score, copies the temporary replay into the stage slot, stamps
        // its header and flags the stage for sending. The run's hidden-item flags are committed
        // whether or not a record was set.
        int stage = mapdata.getStage();
        int[] hsd = Nvss.hpc.getHSData();

        // Example: saved 5000, shown high 5200 and score 5200 give a record; score 4000 against a
        // shown 5000 does not.
        if ((hsd[stage] <= hscore.getPoint(0)) &&
                (score.getPoint(0) == hscore.getPoint(0))) {    //NewハイAchive
            hsd[stage] = hscore.getPoint(0);
            // The header is fetched after the copy, so it is the stage slot's header that gets
            // stamped: pstate keeps its low 8 bits and gains the hidden-item mask and 0x4000, and
            // the item count and list are filled.
            repd.copyData(stage, CD.RPDATB_TEMP);

            REPLAYDATAHEADER head = repd.getRepDataHead(stage);
            head.hsc = hscore.getPoint(0);
            head.pstate = (head.pstate & 0xff) | mapdata.getKksMask(stage, temp_kksf) | 0x4000;
            head.kakusi_n = mapdata.setKksList(stage, temp_kksf, head.kakusi);
            Nvss.hpc.setRepsendF(stage, 1);
        }
        //KakusiCopy
        for (int i = 0; i < CD.KAKUSIMAX; i++)
            kakusi_f[i] = temp_kksf[i];
    }


    private void playrep() {
        // One frame of a run: its touch is recorded into the open slot, or in a replay read back
        // into rtx, rty, rton, which then steer the frame. The end of the recording ends a replay.
        int[] px = rrepf ? rtx : tx;
        int[] py = rrepf ? rty : ty;
        int[] pon = rrepf ? rton : ton;
        if (repd.accesREPD(px, py, pon) == CD.RPDATA_READEND) {
            endReplay();
            return;
        }
        // Steering always goes through setCirsol and playbase with the selected arrays, so a
        // replay moves the player through the same path as live input.
        setCirsol(px[0], py[0], pon[0]);
        playbase(ltx, lty, pon[0], true);
    }


    private void endReplay() {
        // Back to the menu the replay was started from; the touch that ended it is dropped.
        rrepf = false;
        ton[0] = 0;
        menu.setMenui(ret_menuid);
        menu.setMenuselect(ret_menusel);
    }


    //*****************************************************************************************************
    //Input Core Routine
    //*****************************************************************************************************
    private void updateGame() {
        // Runs one logic frame. In play or replay it handles end-of-replay, the pause corner, or a
        // normal step chosen by progStage's phase code; in menus it scrolls the background, feeds
        // the touch to manageMenu, acts on its result and draws the menu. Both paths end by
        // updating the FPS number, playing queued sounds, advancing fc and counting addelay down.
        int ret;
        int menui;
        int am;
        int ivol;

        /////////////////////////////////////////////////////////////////////////////////////////////////////
        if ((menu.getMenui() == CD.MNID_INPLAY) || (menu.getMenui() == CD.MNID_REPLAY)) {
            // 27306.668 / 1024 is about 26.67 units, so a touch inside the top-left 26.67 x 26.67
            // square pauses instead of steering. In a replay (-2) any touch ends it.
            if (rrepf && (ton[0] > 0)) {
                endReplay();
            } else if ((tx[0] < 27306.668f) && (ty[0] < 27306.668f)) {    //UpLeft Corner
                PauseGame();
            } else {
                setWordColor(0);
                setCirsol(tx[0], ty[0], ton[0]);


                // progStage advances the stage and returns this frame's phase code; a code not
                // listed falls to default and plays one recorded step.
                switch (mapdata.progStage(player, genemy, bgm, motion, boss)) {
                    case CD.PROGRST_GAMEOVER:	//終了
                        // A replay reaching game over only returns to the menu; the record checks
                        // are for live runs.
                        if (rrepf) {
                            endReplay();
                            break;
                        }
                        repd.closeREPD();
                        checkResult();
                        menu.setMenui(ret_menuid);
                        menu.setMenuselect(ret_menusel);
                        break;
                    case CD.PROGRST_REPDSET:
                        resetarea();
                        // A player still in PREPARE is set to ACTION before the header is
                        // captured, so a recorded area starts in ACTION.
                        if (player.getPlayerState() == CD.PSTATE_PREPARE) {
                            player.setPlayerState(CD.PSTATE_ACTION);
                        }

                        // The header is captured from the live state before openREPD; a replay
                        // reads the recorded header over it and restores that.
                        getRPDH();
                        repd.openREPD(rpdh);
                        if (rrepf)
                            setRPDH();
                        playrep();
                        break;
                    case CD.PROGRST_STARTSTAGE:
                        // getLStage is 0-based, so the display adds 1: index 2 shows as area 3.
                        stgnum.setPoint(nbuf, 0, mapdata.getLStage() + 1);
                        score.setPoint(nbuf, 0, 0);
                        hscore.setPoint(nbuf, 0, Nvss.hpc.getHSData()[mapdata.getStage()]);
                        playrep();
                        int i;
                        // The working hidden-item flags are reset from the saved ones after this
                        // frame's step.
                        for (i = 0; i < CD.KAKUSIMAX; i++)
                            temp_kksf[i] = kakusi_f[i];
                        break;
                    case CD.PROGRST_ENDSTAGE:	//Area clear
                        // checkResult runs before nextStage so the record is filed under the stage
                        // just played. nextStage may also pause the game and show the trial
                        // dialog. A replay ends with its area.
                        if (rrepf) {
                            endReplay();
                            break;
                        }
                        repd.closeREPD();
                        checkResult();
                        nextStage();						//NextArea Play-MES
                        mscore_f = true;
                        // After nextStage, getLStage is usually one past the cleared index, which
                        // equals the 1-based number of the cleared area: clearing index 2 moves to
                        // 3 and shows 3.
                        mstgnum.setPoint(nbuf, 0, mapdata.getLStage());
                        mscore.setPoint(nbuf, 0, score.getPoint(0));
                        mhscore.setPoint(nbuf, 0, hscore.getPoint(0));
                        // The step still runs on this frame, so objects keep moving under the
                        // clear message.
                        playbase(ltx, lty, ton[0], true);
                        break;
                    case CD.PROGRST_RETMENU:	//ゲームオーバー
                        menu.setMenui(ret_menuid);
                        menu.setMenuselect(ret_menusel);
                        break;
                    case CD.PROGRST_PREGAME:
                        pregame();
                        break;
                    case CD.PROGRST_RETMAIN:
                        menu.setMenui(CD.MNID_MAIN);
                        menu.setMenuselect(0);
                        break;
                    case CD.PROGRST_NOTPLAY:
                        break;
                    default:
                        playrep();
                        break;
                }
            }
        } else                    //MENUが起動しているか？
        {
            // Menu music is requested on each menu frame outside a replay once addelay has run
            // out.
            if ((!rrepf) && (addelay <= 0)) {
                bgm.startBGM(SndMan.MENUBGM.ordinal());
            }
            // Outside the pause menu the map scrolls with the touch in menu mode (scrmode 0), and
            // the shown high score follows the selected stage.
            if (menu.getMenui() != CD.MNID_PAUSE) {        //Pause?
                setCirsol(tx[0], ty[0], ton[0]);        //MapScroll
                mapdata.setScrmode(0);
                mapdata.moveMap(ltx, lty);

                setWordColor(0);

                hscore.setPoint(nbuf, 0, Nvss.hpc.getHSData()[mapdata.getStage()]);        //MenuScore
                // The two random generators are stepped here on every unpaused menu frame, before
                // the seeds are captured at the next area start.
                motion.lrand(1000);		//---- REP-PlayTIM
                motion.lrands(1000);	//---- REP-SHOOT
            }

            //Start
            if (Nvss.hpc.manageHpc() == 0) {    //Scan
                // manageHpc() must return 0 for the menu to take input this frame; the touch goes
                // in as pixels, and the returned code picks a case below with its details in
                // mresult.
                ret = menu.manageMenu(tx[0] / (float) MPOINT, ty[0] / (float) MPOINT, ton[0], mresult, Nvss.hpc, bgm, mapdata.getStage());

                switch (ret) {
                    case CD.MENUM_HPDRAW:
                        Nvss.draw_menu(7, 2);
                        break;
                    case CD.MENUM_MODE:		//Difficulty
                        // Difficulty: mresult[0] == 0 picks normal, any other value hard; either
                        // way the logical stage is clamped to that difficulty's limit, so LStage 5
                        // with a limit of 2 becomes 2.
                        if (mresult[0] == 0) {
                            mapdata.setHardF(false);
                            am = mapdata.getLStage();
                            if (am > mapdata.getLimitStage())
                                am = mapdata.getLimitStage();
                            mapdata.setLStage(am);
                        } else {
                            mapdata.setHardF(true);
                            am = mapdata.getLStage();
                            if (am > mapdata.getLimitStage())
                                am = mapdata.getLimitStage();
                            mapdata.setLStage(am);
                        }

                        menu.redraw();
                        break;
                    case CD.MENUM_REPLAY:				//Replay
                        // A replay sets rrepf and then shares the start code; the two differ only
                        // in menu id, replay mode and slot.
                        rrepf = true;
                        // fall through
                    case CD.MENUM_START:				//Game Start
                        // The menu showing when the run starts is the one it returns to, at
                        // selection 0.
                        ret_menuid = menu.getMenui();
                        ret_menusel = 0;		//ResetPos

                        // resetgame clears objects and scores before the map state and scroll mode
                        // switch to play, and the replay mode and index must be set before
                        // openREPD opens the slot.
                        resetgame();
                        mapdata.setState(1);
                        mapdata.setScrmode(1);
                        // A game records into slot 32; a replay (-2) reads the area's own slot
                        // from its first frame.
                        menu.setMenui(rrepf ? CD.MNID_REPLAY : CD.MNID_INPLAY);		//Control-Menu-Start
                        repd.setMode(rrepf ? CD.RPDM_READ : CD.RPDM_WRITE);
                        repd.setIndex(rrepf ? mapdata.getStage() : CD.RPDATB_TEMP);
                        repd.openREPD(rpdh);
                        break;
                    // Steps down by mresult[0], stopping at 0; hitting the floor also clears the
                    // touch state. Example: LStage 1 and a step of 3 give 0.
                    case CD.MENUM_RANKSTDOWNREP:
                    case CD.MENUM_STDOWNREP:			//Area -
                        am = mapdata.getLStage() - mresult[0];
                        if (am < 0) {
                            ton[0] = 0;
                            am = 0;
                        }
                        mapdata.setLStage(am);
                        hscore.setPoint(nbuf, 0, Nvss.hpc.getHSData()[mapdata.getStage()]);
                        menu.redraw();
                        break;
                    // Steps up by mresult[0], capped at the limit; reaching or passing it clears
                    // the touch state. Example: limit 5, LStage 4 and a step of 3 give 5.
                    case CD.MENUM_RANKSTUPREP:
                    case CD.MENUM_STUPREP:			//Area +
                        am = mapdata.getLStage() + mresult[0];
                        if (am >= mapdata.getLimitStage()) {
                            am = mapdata.getLimitStage();
                            ton[0] = 0;
                        }
                        mapdata.setLStage(am);
                        hscore.setPoint(nbuf, 0, Nvss.hpc.getHSData()[mapdata.getStage()]);
                        menu.redraw();
                        break;
                    case CD.MENUM_VODOWN:			//Volume -
                        // Volume in tenths: 0.5 becomes 5, drops to 4 and is stored as 0.4; both
                        // buttons clamp the value to 0..10.
                        ivol = (int) (bgm.getBGMMainVolume() * 10.0f);
                        ivol--;
                        if (ivol < 0)
                            ivol = 0;
                        bgm.setBGMMainVolume(ivol / 10.0f);
                        menu.redraw();
                        break;
                    case CD.MENUM_VOUP:			//Volume +
                        ivol = (int) (bgm.getBGMMainVolume() * 10.0f);
                        ivol++;
                        if (ivol > 10)
                            ivol = 10;
                        bgm.setBGMMainVolume(ivol / 10.0f);
                        menu.redraw();
                        break;
                    case CD.MENUM_RETMENUFROMPAUSE:								//Normal Cancel
                        // Leaving from the pause menu: when mapdata's state is 2 and the run is
                        // live, the recording is closed and checked as at game over, so an
                        // interrupted run can still set a record; a replay is simply dropped.
                        if ((mapdata.getState() == 2) && (!rrepf)) {
                            repd.closeREPD();
                            checkResult();
                        }
                        rrepf = false;
                        hscore.setPoint(nbuf, 0, Nvss.hpc.getHSData()[mapdata.getStage()]);        //MenuScore
                        menu.setMenui(ret_menuid);
                        menu.setMenuselect(ret_menusel);
                        break;
                    case CD.MENUM_FPSDISP:			//FPS display
                        // Only the low bit is kept, so fpsdispf is 0 or 1.
                        fpsdispf = mresult[0] & 0x1;
                        menu.redraw();
                        break;
                    case -52:
                        Nvss.draw_menu(13, 5);
                        break;
                    case -51:
                        // -51 and -50 open their dialog only before purchase, and both switch to
                        // menu 0 and redraw.
                        if (allarea_f == 0)
                            Nvss.draw_menu(13, 1);
                        menu.setMenui(0);
                        menu.redraw();
                        break;
                    case -50:
                        if (allarea_f == 0)
                            Nvss.draw_menu(13, 0);
                        menu.setMenui(0);
                        menu.redraw();
                        break;
                    case CD.MENUM_FPS:			//FPS
                        fpsparam = mresult[0] & 0x3;
                        menu.redraw();
                        break;
                    case CD.MENUM_RESUME:			//Resume from pause
                        // Returns to the mode saved in ret_pause, restarts the stage music and
                        // restores the pre-pause touch; ton is cleared so the press that opened
                        // the pause does not carry into play.
                        menu.setMenui(ret_pause);
                        bgm.startBGM(mapdata.getBGMID());
                        tx[0] = pause_tx;
                        ty[0] = pause_ty;
                        ton[0] = 0;
                        break;
                    case CD.MENUM_RETMENU:
                        menu.setMenui(ret_menuid);
                        menu.setMenuselect(ret_menusel);
                        break;
                    case CD.MENUM_RETPLAY:		//GameStart
                        menu.setMenui(CD.MNID_INPLAY);
                        break;
                    case CD.MENUM_RANKSTDOWN:
                    case CD.MENUM_STDOWN:
                        // Single steps: down stops at 0, and the matching up case below stops at
                        // the difficulty's limit.
                        am = mapdata.getLStage() - 1;
                        if (am < 0)
                            am = 0;
                        mapdata.setLStage(am);
                        hscore.setPoint(nbuf, 0, Nvss.hpc.getHSData()[mapdata.getStage()]);
                        menu.redraw();
                        break;
                    case CD.MENUM_RANKSTUP:
                    case CD.MENUM_STUP:
                        am = mapdata.getLStage() + 1;
                        if (am >= mapdata.getLimitStage())
                            am = mapdata.getLimitStage();
                        mapdata.setLStage(am);
                        hscore.setPoint(nbuf, 0, Nvss.hpc.getHSData()[mapdata.getStage()]);
                        menu.redraw();
                        break;
                    case CD.MENUM_HSCLS:	//Reset HiScore
                        // Zeroes the saved and the shown high score of the selected stage, then
                        // opens stage select.
                        Nvss.hpc.getHSData()[mapdata.getStage()] = 0;
                        hscore.setPoint(nbuf, 0, 0);
                        menu.setMenui(CD.MNID_STAGESEL);
                        break;
                    case CD.MENUM_SE:        //SE
                        // mresult[0] == 0 turns effects on, any other value off.
                        if (mresult[0] == 0)
                            bgm.setSEEnableF(1);
                        else
                            bgm.setSEEnableF(0);
                        menu.redraw();
                        break;
                    case CD.MENUM_BGM:    //BGM
                        // mresult[0] == 0 turns music on; otherwise offBGM runs between
                        // setEnableF(1) and setEnableF(0).
                        if (mresult[0] == 0)
                            bgm.onBGM();
                        else {
                            bgm.setEnableF(1);
                            bgm.offBGM();
                            bgm.setEnableF(0);
                        }
                        menu.redraw();
                        break;
                    default:
                        break;
                }
            }
            /////////////////////////////////////////////////////////////////////////////////////
            menui = menu.getMenui();
            // The menu id is read again after the action above, which may have changed it;
            // negative ids draw nothing. The replay option is on only when the stage's slot holds
            // recorded data (count above 0).
            if (menui >= 0) {
                if (repd.getRepDataHead(mapdata.getStage()).count == 0)
                    menu.setREPstateOff();
                else
                    menu.setREPstateOn();

                // Every drawn menu frame pushes the current settings into the menu before
                // drawMenu, so the shown state follows the fields here.
                menu.setHardstateF(mapdata.getHardF());
                menu.setSoundF(bgm);
                menu.setFpsState(fpsparam, fpsdispf);
                menu.setRRplay(rrepmode);
                menu.setShopStatus(allarea_f);
                menu.setPpagreeVC(myppvc);

                // Volume goes in as tenths, 0..10.
                menu.drawMenu(Nvss.hpc, mapdata, (int) (bgm.getBGMMainVolume() * 10.0f), repd, bmpb, mtext);

                switch (menui) {
                    // On stage selection and ranking screens the logical stage is clamped to the
                    // limit on every frame.
                    case CD.MNID_STAGESEL:
                    case CD.MNID_STGRANKING:
                    case CD.MNID_STGRANKINGDUMY:
                        am = mapdata.getLStage();
                        if (am > mapdata.getLimitStage())
                            am = mapdata.getLimitStage();
                        mapdata.setLStage(am);
                        hscore.setPoint(nbuf, 0, Nvss.hpc.getHSData()[mapdata.getStage()]);        //MenuScore
                        menu.redraw();
                        break;
                }
                execSaveUidF();

                // Another random step on each drawn menu frame, pause included.
                motion.lrandsMinMax(0, 999);
            }
        }

        /////////////////////////////////////////////////////////////////////////////////////////////////////

        fpsnobj.setPoint(nbuf, 0, (int) MeasTime.getFps());

        // Queued sounds play once per frame in both modes.
        bgm.playSound();

        // fc wraps by subtracting 262144, e.g. 261000 + 2048 = 263048 becomes 904, keeping fc/1024
        // within 0..255.
        fc = fc + tinter;
        if (fc >= (64 * MPOINT * 4))
            fc = fc - (64 * MPOINT * 4);

        //addDelay
        if (addelay > 0)
            addelay--;
    }


    //-------------------------------------------------------------------------------------------------------------------------------
    //GLES
    //-------------------------------------------------------------------------------------------------------------------------------
    private void initDraw() {
        // Resets the sprite queue before makePoligon adds the frame's polygons.
        sprite.setVbuffer(0, 0.2f, 1.f / 1000.f);	//No Magni
    }

    //-----------------------------------------------------------------------------------------
    //makePoligon
    //-----------------------------------------------------------------------------------------
    private void makePoligon() {
        // Fills the sprite queue in draw order: map background, then during play marks, ground
        // enemies, bosses, bombs, player parts, explosions, air enemies, tags, shots and the
        // centre message; then the HUD, the menu outside play, and the FPS counter last. setAlfa,
        // setBriteness and setPsw set state for the sprites queued after them, so each group sets
        // its own first.
        int checkSprite = menu.checkSprite();
        posi.x = 0.0f;
        posi.y = 0.0f;
        int menui = menu.getMenui();

        float alfar = 1.0f;

        //Set Player No Blinking interval
        boolean pb = true;
        // ppc = fc/1024 (0..255) is the blink clock; a reborn player is hidden while ppc %
        // CD.PLAYERFLUSHPERIOD is 5 or less.
        int ppc = fc / MPOINT;
        if ((player.getPlayerState() == CD.PSTATE_REBORN) && ((ppc % CD.PLAYERFLUSHPERIOD) <= 5)) {
            pb = false;
        }

        //-------------------------------------------------------------------------------------------------------
        //Clear Sprite Buffer
        initDraw();
        //=====================================================================================================
        //MAP
        if ((menui != CD.MNID_INPLAY) && (menui != CD.MNID_REPLAY) && (menui != CD.MNID_PAUSE)) {
            //Menu background
            sprite.setAlfa(alfar);
            // Menu background is drawn at brightness 0.3.
            sprite.setBriteness(0.3f);
            mapdata.setBriteness(0.3f);
            mapdata.setBritenessW(0.0f);
            sprite.setPsw(0, 0, 0, 0);
            sprite.setDeltz(0.0f);
            mapdata.drawMap(sprite);
            sprite.resetDeltz();
        } else {
            sprite.setAlfa(alfar);

            // During pause the scene and the HUD are both drawn at 0.2.
            if (menui == CD.MNID_PAUSE)
                sprite.setBriteness(0.2f);    //Pause時は暗く
            else
                sprite.setBriteness(mapdata.getBriteness());
            sprite.setPsw(day_mode, 0, 0, 0);
            sprite.setDeltz(0.0f);

            mapdata.drawMap(sprite);    //通常BG

            sprite.setPsw(day_mode, 0, 0, 0);
            sprite.resetDeltz();

            //------Explosion mark
            gebreakmark1.makeSpriteEx(sprite);

            //------GEnemy
            genemy.makeGESprite(sprite, 0, temp_kksf);

            sprite.setPsw(0, 1, 0, 0);
            gebreakmark2.makeSpriteEx(sprite);

            sprite.setPsw(0, 1, 1, 0);
            //------GEnemy
            genemy.makeGESprite(sprite, 1, temp_kksf);

            sprite.setPsw(day_mode, 0, 0, 0);
            boss.makeBSSprite(sprite, 1, 0);

            boss.makeBSSprite(sprite, 0, 0);
            sprite.setPsw(0, 1, 1, 0);
            boss.makeBSSprite(sprite, 0, 1);

            sprite.setPsw(0, 1, 0, 0);
            bomb.makeBombSprite(sprite);                //Bomb

            if (pb)
                player.drawPlayer(sprite, 1);
            //------Explosion
            sprite.setPsw(0, 1, 0, 0);
            gebreak.makeSpriteEx(sprite);
            sprite.setPsw(day_mode, 0, 0, 0);

            //------FEnemy
            fenemy.makeFESprite(sprite, 0, 0);

            //------Explosion
            febreak1.makeSpriteEx(sprite);

            sprite.setPsw(0, 1, 0, 0);
            febreak2.makeSpriteEx(sprite);

            sprite.setPsw(0, 1, 1, 0);
            fenemy.makeFESprite(sprite, 0, 1);

            sprite.setPsw(0, 0, 0, 0);
            fenemy.makeFESprite(sprite, 4, 0);

            sprite.setPsw(0, 1, 0, 0);
            fenemy.makeFESprite(sprite, 3, 0);

            fenemy.makeFESprite(sprite, 1, 0);

            sprite.setPsw(day_mode, 0, 0, 0);
            if (pb) {
                // In a replay with player mode 0, part 3 is skipped here and part 2 is drawn at
                // the end instead.
                if (!((menu.getMenui() == CD.MNID_REPLAY) && (player.getPlayerMode() == 0)))    //スタート・エントリー中以外
                    player.drawPlayer(sprite, 3);
                player.drawPlayer(sprite, 0, ppc);            //Player
            }
            fenemy.makeFESprite(sprite, 2, 0);

            sprite.setPsw(0, 1, 0, 0);
            ptag.makePTSprite(sprite);

            //-----Bullet
            beem.makeSpriteEx(sprite);
            missile.makeSpriteEx(sprite);

            sprite.setPsw(0, 1, 0, 0);
            //-----Explosions
            pbreak.makeSpriteEx(sprite);

            //-----MesageBox
            sprite.setPsw(0, 0, 0, 0);
            centermess.makeWordSpriteEx(sprite);            //WordMessage

            sprite.setPsw(day_mode, 0, 0, 0);
            if ((menu.getMenui() == CD.MNID_REPLAY) && (player.getPlayerMode() == 0)) {
                player.drawPlayer(sprite, 2);
            }
        }
        //======================================================================================================
        //Score
        if ((menui == CD.MNID_INPLAY) || (menui == CD.MNID_REPLAY) || (menui == CD.MNID_PAUSE)) {
            // The HUD follows the map's HUD brightness; at exactly 0 it is also made fully
            // transparent.
            sprite.setAlfa(alfar);
            if (menui == CD.MNID_PAUSE)
                sprite.setBriteness(0.2f);
            else {
                float britenessW = mapdata.getBritenessW();
                sprite.setBriteness(britenessW);
                if (britenessW == 0.0f)
                    sprite.setAlfa(0.0f);
            }

            sprite.setPsw(0, 0, 0, 1);

            boolean rf;
            // The cursor circle shows only once the player state reaches PSTATE_DRAW and the
            // reborn blink is in its visible part.
            if ((player.getPlayerState() >= CD.PSTATE_DRAW) && pb)
                rf = true;
            else
                rf = false;

            //HiScore blinks after a new record
            boolean btit = true;
            // While hs_f is set, the high score hides when ppc % 16 is 0..5, 6 of every 16 steps;
            // in pause it always shows.
            if (hs_f && ((ppc % 16) <= 5))
                btit = false;

            ////////////////////////////////////////////////
            plynum.makeWordSpriteEx(sprite, posi);
            stgnum.makeWordSpriteEx(sprite, posi);

            //------URASTAGE
            if (mapdata.getHardF())    //常時表示
                urachr.makeWordSpriteEx(sprite, posi);
            score.makeWordSpriteEx(sprite, posi);                    //ScorePoint
            tplayer.makeWordSpriteEx(sprite, posi);                //"PLAYER"
            tstage.makeWordSpriteEx(sprite, posi);                //"AREA"
            tscore.makeWordSpriteEx(sprite, posi);
            if (btit || (menui == CD.MNID_PAUSE)) {
                hscore.makeWordSpriteEx(sprite, posi);            //HiSCORE_Point
                thscore.makeWordSpriteEx(sprite, posi);            //"Hi-SCORE"
            }
            /////////////////////////////


            if (mscore_f) {
                // Each overlay display is queued twice, once at its built-in position and once at
                // the M2 position passed in.
                mhscore.makeWordSpriteEx(sprite, posi);
                mstgnum.makeWordSpriteEx(sprite, posi);            //StageNumber
                mtstage.makeWordSpriteEx(sprite, posi);            //StageName
                if (mapdata.getHardF())
                    murachr.makeWordSpriteEx(sprite, posi);            //URASTAGE
                mscore.makeWordSpriteEx(sprite, posi);

                mstgnum.makeWordSpriteEx(sprite, CD.PXLAVELSTAGEM2, CD.PYLAVELSTAGEM2, posi);            //StageNumber
                mtstage.makeWordSpriteEx(sprite, CD.PXLAVELTSTAGEM2, CD.PYLAVELTSTAGEM2, posi);            //StageName
                if (mapdata.getHardF())
                {
                    murachr.makeWordSpriteEx(sprite, CD.PXLAVELURACHRM2, CD.PYLAVELURACHRM2, posi);            //URASTAGE
                }

            }

            if (menui != CD.MNID_PAUSE) {
                sprite.PutSpriteBufExp(1191, CD.PXPAUSE, CD.PYPAUSE, 0.2f, 0.53333336f);

                // The REPLAY label blinks opposite to the high score: it shows when ppc % 16 is
                // above 5.
                if ((menu.getMenui() == CD.MNID_REPLAY) && ((ppc % 16) > 5))
                    sprite.PutSpriteBuf(1189, CD.PXREPLAY, CD.PYREPLAY, 0.2f, 0.53333336f, 1.0f);

                if (menui == CD.MNID_REPLAY)
                {
                    gnbmp.makeSpritePn(sprite);
                }

                //SHOOTCircle
                if (rf) {
                    // Sprite 1200 with no touch, 1201 while touching.
                    if (ton[0] == 0)
                        sprite.PutSpriteBuf(1200, ctx, cty, CD.PZCIRSOL, cirexp, 0.5f);
                    else
                        sprite.PutSpriteBuf(1201, ctx, cty, CD.PZCIRSOL, cirexp, 0.5f);
                }
            }
        }
        //===========================================================================================
        //MENU
        if (!((menui == CD.MNID_INPLAY) || (menui == CD.MNID_REPLAY)))
        {
            // The menu layer covers everything outside INPLAY and REPLAY, pause included, at full
            // brightness.
            sprite.setAlfa(alfar);
            sprite.setBriteness(1.0f);
            sprite.setPsw(0, 0, 0, 1);

            //Menu描画
            menu.makeMenuSprite(sprite, gnbmp, mtext, mapdata.getStage());

            if (menui != CD.MNID_PAUSE) {
                // checkSprite bits choose which HUD groups a menu screen shows; none of them
                // appear in pause.
                if ((checkSprite & CD.FPDMASKID_STAGE) != 0) {
                    stgnum.makeWordSpriteEx(sprite, posi);        //StageNumber
                    tstage.makeWordSpriteEx(sprite, posi);        //StageName
                    plynum.makeWordSpriteEx(sprite, posi);            //PLAYERNUM
                    tplayer.makeWordSpriteEx(sprite, posi);            //"PLAYER"

                }
                if ((checkSprite & CD.FPDMASKID_SCORE) != 0) {
                    score.makeWordSpriteEx(sprite, posi);            //ScorePoint
                    tscore.makeWordSpriteEx(sprite, posi);
                }

                if ((checkSprite & CD.FPDMASKID_HISCORE) != 0) {
                    hscore.makeWordSpriteEx(sprite, posi);            //HiSCORE_Point
                    thscore.makeWordSpriteEx(sprite, posi);            //"Hi-SCORE"

                    if (!rrepf)
                    {
                        // The stage's hidden-item marks read the saved flags kakusi_f and are left
                        // out during a replay: mask bit 0x2000 adds one marker, 0x1000 another
                        // plus the item count.
                        if ((mapdata.getKksMask(mapdata.getStage(), kakusi_f) & 0x2000) != 0)
                            sprite.PutSpriteBufExp(1194, CD.PXLAVELSTAR, CD.PYLAVELSTAR, 0.2f, 0.53333336f);

                        //CoinMarker
                        if ((mapdata.getKksMask(mapdata.getStage(), kakusi_f) & 0x1000) != 0) {
                            sprite.PutSpriteBufExp(1192, CD.PXLAVELSTAR, CD.PYLAVELSTAR, 0.2f, 0.53333336f);
                            //Number
                            kksn.setPoint(nbuf, 0, mapdata.setKksList(mapdata.getStage(), kakusi_f));
                            kksn.makeWordSpriteEx(sprite, posi);
                        }
                    }
                }
            }
        }

        //FPS
        if (fpsdispf > 0) {
            // FPS number last, at full alpha and brightness whatever the layers before set.
            sprite.setAlfa(1.0f);
            sprite.setBriteness(1.0f);
            fpsnobj.makeWordSpriteEx(sprite);
        }
    }

    //*****************************************************************************************************************************
    //シェーダ関連
    //*****************************************************************************************************************************
    private void makeGlProg(int program[], int ai, String strvs, String strfs) {

        // The uniform lookups below read ssprog[ai], so program must be ssprog.
        int vShader = 0;
        int fShader = 0;

        // Compiles both shaders, links them with fixed attribute locations and looks up all
        // uniform locations. A shader that fails to compile is deleted and left as 0, and a
        // program that fails to link is deleted and stored as 0.
        vShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        if (vShader != 0) {
            GLES20.glShaderSource(vShader, strvs);
            GLES20.glCompileShader(vShader);

            GLES20.glGetShaderiv(vShader, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == 0) {
                GLES20.glDeleteShader(vShader);
                vShader = 0;
            }
        }

        fShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        if (fShader != 0) {
            GLES20.glShaderSource(fShader, strfs);
            GLES20.glCompileShader(fShader);

            GLES20.glGetShaderiv(fShader, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == 0) {
                GLES20.glDeleteShader(fShader);
                fShader = 0;
            }
        }

        program[ai] = GLES20.glCreateProgram();
        if (program[ai] != 0) {
            GLES20.glAttachShader(program[ai], vShader);		//シェーダオブジェクトをシェーダプログラムにアタッチ
            GLES20.glAttachShader(program[ai], fShader);		//フラグメントシェーダのときも同じ
            // Attribute bindings take effect at link time, so they must come before glLinkProgram.
            GLES20.glBindAttribLocation(program[ai], GLKVertexAttribPosition, "position");
            GLES20.glBindAttribLocation(program[ai], GLKVertexAttribNormal, "normal");
            GLES20.glBindAttribLocation(program[ai], GLKVertexAttribTexCoord0, "texcoord0");
            GLES20.glLinkProgram(program[ai]);

            GLES20.glGetProgramiv(program[ai], GLES20.GL_LINK_STATUS, status, 0);
            if (status[0] == 0) {
                GLES20.glDeleteProgram(program[ai]);
                program[ai] = 0;
            }
        }

        // Locations are reset to -1 first, and glGetUniformLocation also returns -1 for names the
        // program lacks, so setGlParam skips those uniforms.
        if (program[ai] != 0) {
            for (int ii = 0; ii < NUM_UNIFORMS; ii++) {
                uniforms[ai][ii] = -1;
            }
            uniforms[ai][UNIFORM_MODELVIEWPROJECTION_MATRIX1] = GLES20.glGetUniformLocation(ssprog[ai], "modelViewProjectionMatrix1");
            uniforms[ai][UNIFORM_MODELVIEWPROJECTION_MATRIX2] = GLES20.glGetUniformLocation(ssprog[ai], "modelViewProjectionMatrix2");
            uniforms[ai][UNIFORM_NORMAL_MATRIX1] = GLES20.glGetUniformLocation(ssprog[ai], "normalMatrix1");
            uniforms[ai][UNIFORM_NORMAL_MATRIX2] = GLES20.glGetUniformLocation(ssprog[ai], "normalMatrix2");
            uniforms[ai][UNIFORM_LLIMY] = GLES20.glGetUniformLocation(ssprog[ai], "llimy");
            uniforms[ai][UNIFORM_HLIMY] = GLES20.glGetUniformLocation(ssprog[ai], "hlimy");

            uniforms[ai][UNIFORM_TEX_NORMAL] = GLES20.glGetUniformLocation(ssprog[ai], "tex_normal");
            uniforms[ai][UNIFORM_TEX_GENEBMP] = GLES20.glGetUniformLocation(ssprog[ai], "tex_genebmp");
            uniforms[ai][UNIFORM_TEX_LISTSEL] = GLES20.glGetUniformLocation(ssprog[ai], "tex_listsel");
            uniforms[ai][UNIFORM_TEX_MENUTEX] = GLES20.glGetUniformLocation(ssprog[ai], "tex_menutex");

            uniforms[ai][UNIFORM_DIFFCOLOR] = GLES20.glGetUniformLocation(ssprog[ai], "diffColor");
            uniforms[ai][UNIFORM_DIFFCOLOR2] = GLES20.glGetUniformLocation(ssprog[ai], "diffColor2");

            uniforms[ai][UNIFORM_CONST1] = GLES20.glGetUniformLocation(ssprog[ai], "const1");
            uniforms[ai][UNIFORM_LPOS] = GLES20.glGetUniformLocation(ssprog[ai], "uLpos");
            uniforms[ai][UNIFORM_BLIGHT] = GLES20.glGetUniformLocation(ssprog[ai], "uBlight");
        }

        // シェーダオブジェクトはもう必要ないので解放
        if (vShader > 0) {
            // Deleting after link is allowed: an attached shader is only flagged for deletion and
            // is freed with its program.
            GLES20.glDeleteShader(vShader);
        }

        if (fShader > 0) {
            GLES20.glDeleteShader(fShader);
        }
    }


    //Reads a shader source, dropping empty lines and lines starting with '/'
    private String loadShaderProg(Context context, String prog_file, String temp) {
        // Reads an asset shader line by line. Leading lines that are empty or begin with '/' are
        // skipped up to the first kept line, and later such lines are dropped too. Kept lines are
        // joined with no newline between them. Returns null when no line is kept or reading fails.
        AssetManager assetMgr = context.getResources().getAssets();
        BufferedReader reader = null;
        String prog = null;

        try {
            InputStream is = assetMgr.open(prog_file);
            reader = new BufferedReader(new InputStreamReader(is));
            String raw;
            prog = reader.readLine();
            if (prog != null) {
                while (prog.length() == 0 || prog.charAt(0) == '/') {
                    prog = reader.readLine();
                    if (prog == null) {
                        break;
                    }
                }
            }
            if (prog != null) {
                while ((raw = reader.readLine()) != null) {
                    if (raw.length() > 0 && raw.charAt(0) != '/')
                        prog += raw;
                }
            }

            return prog;
        } catch (IOException e) {

        } finally {
            // A failed close makes the method return null even after a successful read, since a
            // return inside finally replaces the earlier one.
            try {
                if (reader != null) reader.close();
            } catch (IOException e0) {
                return null;
            }
        }
        return null;
    }


    /*************************************************************************************************
     * OnSurfaceCreated
     *************************************************************************************************/
    private void initOpenGL() {

        //for Menu
        strvshader = loadShaderProg(ctext, "shader_v_menu.txt", strvshader);
        // Menu program first (slot GLPROG_MENU), then the game program; the two source strings are
        // reused between them.
        strfshader = loadShaderProg(ctext, "shader_f_menu.txt", strfshader);
        makeGlProg(ssprog, GLPROG_MENU, strvshader, strfshader);

        //for Game
        strvshader = loadShaderProg(ctext, "shader_v_game.txt", strvshader);
        strfshader = loadShaderProg(ctext, "shader_f_game.txt", strfshader);
        makeGlProg(ssprog, GLPROG_GAME, strvshader, strfshader);

        // Bitmaps are decoded inside the surface callback, so every new surface gets fresh copies
        // before upload.
        allocData();

        //*********************************************************************************************
        //TEXTURE0
        //*********************************************************************************************
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        // Texture unit 0 uses the default texture object, since no name is generated for it, and
        // holds the main atlas; nearest filtering keeps texels unblended.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, texbmp, 0);        //テクスチャ描画

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        // The pixels are in GL after texImage2D, so the bitmap is recycled.
        texbmp.recycle();

        // sprite.allocData runs before the buffer setup below, which reads sprite.getVbuf().
        sprite.allocData();

        //*********************************************************************************************
        //TEXTURE1-3
        //*********************************************************************************************
        GLES20.glGenTextures(3, exttexture, 0);

        // Unit 1: storage sized to the generated bitmap with no initial pixels; onDrawFrame
        // uploads the bitmap whenever gnbmp.checkBufTrans() is true, and setransF follows once the
        // storage exists.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, exttexture[0]);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);

        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, gnbmp.getBufWide(), gnbmp.getBufHigh(), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        gnbmp.setransF();        //force

        // Unit 2: an 8x8 RGBA texture allocated with no pixels, sampled as tex_listsel.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, exttexture[1]);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);

        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 8, 8, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        // Unit 3 holds the menu text bitmap, sampled as tex_menutex; unit 3 stays the active unit
        // after this.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, exttexture[2]);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mtbmp, 0);        //テクスチャ描画
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        mtbmp.recycle();

        //Geometry (stride 32: position 0, normal 12, texcoord 24)

        GLES20.glGenBuffers(1, vertexBufferID, 0);
        // Size in bytes = float capacity of getVbuf() × 4 (Float.SIZE / 8). A vertex is 8 floats
        // (3 position, 3 normal, 2 texcoord) = 32 bytes, the stride below; a capacity of 24000
        // floats gives 96000 bytes, room for 1000 polygons.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferID[0]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, (sprite.getVbuf().capacity() * (Float.SIZE / 8)), null, GLES20.GL_STATIC_DRAW);

        GLES20.glEnableVertexAttribArray(GLKVertexAttribPosition);
        GLES20.glVertexAttribPointer(GLKVertexAttribPosition, 3, GLES20.GL_FLOAT, false, 32, 0);
        GLES20.glEnableVertexAttribArray(GLKVertexAttribNormal);
        GLES20.glVertexAttribPointer(GLKVertexAttribNormal, 3, GLES20.GL_FLOAT, false, 32, 12);
        GLES20.glEnableVertexAttribArray(GLKVertexAttribTexCoord0);
        GLES20.glVertexAttribPointer(GLKVertexAttribTexCoord0, 2, GLES20.GL_FLOAT, false, 32, 24);

        GLES20.glDeleteBuffers(1, vertexBufferID, 0);
        GLES20.glGenBuffers(1, vertexBufferID, 0);					//2
        // The first buffer is deleted and this second one takes vertexBufferID[0] and stays bound, so
        // onDrawFrame's glBufferSubData writes here. The attribute pointers are set again because
        // each captures the buffer bound at the moment of the call.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferID[0]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, (sprite.getVbuf().capacity() * (Float.SIZE / 8)), null, GLES20.GL_STATIC_DRAW);
        GLES20.glEnableVertexAttribArray(GLKVertexAttribPosition);
        GLES20.glVertexAttribPointer(GLKVertexAttribPosition, 3, GLES20.GL_FLOAT, false, 32, 0);
        GLES20.glEnableVertexAttribArray(GLKVertexAttribNormal);
        GLES20.glVertexAttribPointer(GLKVertexAttribNormal, 3, GLES20.GL_FLOAT, false, 32, 12);
        GLES20.glEnableVertexAttribArray(GLKVertexAttribTexCoord0);
        GLES20.glVertexAttribPointer(GLKVertexAttribTexCoord0, 2, GLES20.GL_FLOAT, false, 32, 24);

        /////////////////////////////////////////////////////////////////////////////////////////////////////
        // デプスバッファのクリア値
        GLES20.glClearDepthf(1.0f);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);    // 画面クリア：真っ黒

        // デプステストを有効にして、手前の物体のみを描画する
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // LEQUAL lets a later polygon at the same depth pass, so among equal-depth sprites the
        // queue order from makePoligon decides which is on top.
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);

        GLES20.glDepthMask(true);    // デプスバッファの更新を有効に

        ///////////////////////////////////////////////////////////////////////////////////
        // aRGBブレンド有効化
        GLES20.glEnable(GLES20.GL_BLEND);
        // Standard alpha blending: a translucent sprite blends only with what was drawn before it
        // in the queue.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }


    /**
     * Byte count that putBBKakusi writes and getBBKakusi reads, CD.KAKUSIMAX.
     */
    public int getBBKakusiLength() {
        return CD.KAKUSIMAX;
    }
}
