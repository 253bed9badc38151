/*
 * Gathers the game's shared settings into one class of public static final fields. It has no
 * methods and no state that changes. The fields cover screen and map geometry, depth values,
 * texture and sprite ids, and state codes for the game loop, menus, bosses, enemies, replays, HTTP
 * exchanges and purchases. It also holds mask and base pairs for packing several small fields into
 * one int or long. Every field except the two colours at the end is a constant expression, so
 * javac copies its value into each class that reads it. A changed value therefore takes effect
 * only after those readers are recompiled. Many groups number their ids from 0 and pair them with
 * a MAX constant that is one past the last id.
 */
package com.ss001.ss001004;

import android.graphics.Color;

/**
 * Each DEBUG_ switch just below is a compile-time false, so a block guarded by if (CD.DEBUG_...)
 * is unreachable and javac leaves it out of the class file. Turning a switch on means recompiling
 * every class that tests it, because the value is inlined rather than read at run time.
 */
public class CD {

	//Debug用スイッチ
	public static final boolean DEBUG_COL = false ;
	public static final boolean DEBUG_FORCEINIT = false ;
	public static final boolean DEBUG_PURCH = false ;
	public static final boolean DEBUG_PICT = false ;
	public static final boolean DEBUG_LISTDELETE = false ;
	public static final boolean DEBUG_AREASEL = false ;
	public static final boolean DEBUG_HTTP = false ;
	public static final boolean DEBUG_HTTPSHOWHIDE = false ;

	/**
	 * Unlike the DEBUG_ switches above, this switch is on, and it is a constant in the same way,
	 * so changing it also needs every reader recompiled.
	 */
	public static final boolean AUTOSETZ = true ;


	//コマンド
	public static final int	COM_NUMBER = 0x10000 ;
	/**
	 * COM_NUMBER on the line above and COM_NUMBER2 are the single bits 16 and 17 (0x10000 and
	 * 0x20000). They lie above every value that fits in 16 bits, so an & test on either leaves a
	 * 16-bit number in the low half undisturbed.
	 */
	public static final int	COM_NUMBER2 = 0x20000 ;

	//最大定義など
	public static final int	STAGEMAX = 32 ;
	/**
	 * 0x1000 is 4096, a power of two like most of the limits in this group.
	 */
	public static final int	SPRITEMAX = 0x1000 ;
	public static final int	MAXSPEED = 128 ;
	public static final int	WORDCOLORMAX = 3 ;
	public static final int	MENUSPRITEMAX = 256 ;
	public static final int	NUMBERKETAMAX = 9 ;
	public static final int	SDATASTAGEMAX = 32 ;
	/**
	 * 16 is half of STAGEMAX (32).
	 */
	public static final int	STAGEURATOP = 16 ;
	public static final int	MAXSNDSTREAM = 16 ;
	public static final int	LISTMAX = 48 ;
	public static final int	MENUMAX = 17 ;
	public static final int	MENUITEMLENGTH = 32 ;
	public static final int	TFDATAMAX = 2048 ;
	public static final int	KAKUSIMAX = 256 ;
	public static final int	CP20TO10 = 32 ;

	public static final float	MKOFFSETINIT = 80.00001f ;
	public static final float	TOFFSETINIT = 53.333336f ;
	public static final float	LOFFSETINIT = 40.000004f ;
	/**
	 * 131072 is 2^17, which a float holds exactly, so this start value carries no rounding error.
	 */
	public static final float	BGMPOSIINIT = 131072.0f ;

	//FAR時画面主要定数
	public static final float	NEARLIM = 1.0f ;
	public static final float	FARLIM = 2048.0f ;
	public static final float	VANGLE = 60.0f ;
	public static final int		CHARSTOPSTDWN = 40 ;
	public static final int		CHARSPOTSTUP = 41 ;
	public static final int		WDCOUNT = 1843200 ;

	public static final int	ITEMMAXL = 30 ;
	public static final int		NAMEMAXLENGTH = 15 ;
	public static final int		TEMPNAMEMAXLENGTH = 15 ;
	public static final int		SENDNAMEHEADERLENGTH = 8 ;
	/**
	 * BUFSENDNAMEMAXLENGTH further down is derived from this value as 88 + 1 = 89, so changing it
	 * here moves that buffer size too.
	 */
	public static final int		SENDNAMEMAXLENGTH = 88 ;
	public static final String	TEMPPLAYERNAMEHEADER = "PLAYER" ;
	/**
	 * The + is folded at compile time into the single constant "PLAYER_unknown_". It therefore
	 * begins with TEMPPLAYERNAMEHEADER, and a startsWith test on the header also matches this
	 * placeholder.
	 */
	public static final String	TEMPPNUNKNOWN = TEMPPLAYERNAMEHEADER+"_unknown_" ;
	/**
	 * Keeps the low 24 bits of an int, so a masked score lies in 0..16777215 (0xFFFFFF). The top
	 * byte, sign bit included, is cleared: 0x12345678 & 0x00FFFFFF gives 0x345678.
	 */
	public static final int		HISCOREMASK = 0x00FFFFFF ;

	public static final float	FACEMAX = 1.0f ;
	public static final float	FACEMIN = 0.0f ;
	/**
	 * Equals the number of BMPID_ ids defined further down, which run from 0 to 5.
	 */
	public static final int		BITMAPMAX = 6 ;
	public static final int		TITLEIMAGEMAX = 2 ;

	/**
	 * The CD. prefix is required because SCRXOFFSET and SCRXWIDE_GAME are declared later in the
	 * class; a bare forward name in a static initialiser does not compile. Both are constant
	 * expressions, so their real values are used rather than defaults: 0 + 256/2.0 = 128, and
	 * PYCENTER below is 0 + 352/2.0 = 176.
	 */
	public static final float PXCENTER = ( CD.SCRXOFFSET + CD.SCRXWIDE_GAME/2.0f ) ;
	public static final float PYCENTER = ( CD.SCRYOFFSET + CD.SCRYHIGH_GAME/2.0f ) ;
	public static final float PXFUNCC = 1.0f ;
	/**
	 * Defined from PXFUNCC so both axes always share one factor, currently 1.0.
	 */
	public static final float PYFUNCC = PXFUNCC ;

	public static final float PZCMES = 25.0f ;
	/**
	 * The message centre is tied to the game-area centre (128, 176), so it follows any change to
	 * the screen size constants.
	 */
	public static final float MESPXCENTER = PXCENTER ;
	public static final float MESPYCENTER = PYCENTER ;

	/**
	 * Each kind of drawn object has its own Z value, and several kinds share one. Fire, tag and
	 * player use 1.6, while flying enemies, beams and flying-enemy breaks use 1.4. Ground-enemy
	 * bodies, ground breaks and bombs use 0.8. How a larger or smaller Z orders objects is decided
	 * where these values are used, not here.
	 */
	public static final float PZPLANET = 0 ;
	public static final float PZCIRSOL = 22.0f ;
	public static final float PZFIRE = 1.6f ;
	public static final float PZPTAG = 1.6f ;
	public static final float PZGENEMY = 0.6f ;
	public static final float PZGENEMYBL = 0.8f ;
	public static final float PZGENEMYSUB = 0.4f ;
	public static final float PZFENEMY = 1.4f ;
	public static final float PZBEEM = 1.4f ;
	public static final float PZGEBRK = 0.8f ;
	public static final float PZGEBRKMARK = 0.6f ;
	public static final float PZFEBRK = 1.4f ;
	public static final float PZPBRK = 1.8f ;
	public static final float PZPLAYER = 1.6f ;
	public static final float PZBOMB = 0.8f ;
	public static final float PZMISSILE = 16.0f ;
	public static final float PZBOMBMARK = 0.8f ;
	public static final float PZDEFAULT = 0.2f ;
	public static final float PZBMVM = -1024.0f ;
	/**
	 * Derived from PZBMVM so the pair keep a fixed gap of 4: -1024 + 4 = -1020.
	 */
	public static final float PZBMVMS = PZBMVM+4.0f ;
	public static final float PZBOSS = 1.0f ;

	/**
	 * Positions of on-screen labels in game-area units. Most labels share a Y of 322.6667 or
	 * 362.6667, and each M1/M2 pair shares Y 378.6667 and differs only in X.
	 */
	public static final float PXLAVELSTAGE = 101.86667f ;
	public static final float PYLAVELSTAGE = 322.6667f ;
	public static final float PXLAVELSTAGEM1 = 50.666668f ;
	public static final float PYLAVELSTAGEM1 = 378.6667f ;
	public static final float PXLAVELSTAGEM2 = 178.66667f ;
	public static final float PYLAVELSTAGEM2 = 378.6667f ;
	public static final float PXLAVELSTAR = 134.4f ;
	public static final float PYLAVELSTAR = 362.6667f ;
	public static final float PXLAVELSTARL = 4.2666626f ;
	public static final float PYLAVELSTARL = 362.6667f ;
	public static final float PXLAVELSTARR = 123.73334f ;
	public static final float PYLAVELSTARR = 362.6667f ;
	public static final float PXLAVELPLAYER = 237.33334f ;
	public static final float PYLAVELPLAYER = 322.6667f ;
	public static final float PXLAVELSCORE = 192.00002f ;
	public static final float PYLAVELSCORE = 362.6667f ;
	public static final float PXLAVELSCOREM = 221.33334f ;
	public static final float PYLAVELSCOREM = 378.6667f ;
	public static final float PXLAVELHISCORE = 64.0f ;
	public static final float PYLAVELHISCORE = 362.6667f ;
	public static final float PXLAVELHISCOREM = 93.333336f ;
	public static final float PYLAVELHISCOREM = 378.6667f ;
	public static final float PXLAVELURACHR = 81.06667f ;
	public static final float PYLAVELURACHR = 322.6667f ;
	public static final float PXLAVELURACHRM1 = 40.000004f ;
	public static final float PYLAVELURACHRM1 = 378.6667f ;
	public static final float PXLAVELURACHRM2 = 168.00002f ;
	public static final float PYLAVELURACHRM2 = 378.6667f ;
	public static final float PXLAVELKAKUSI = 155.73334f ;
	public static final float PYLAVELKAKUSI = 362.6667f ;

	/**
	 * The T variants give the same kinds of label their own positions, with Y declared before X in
	 * this block. Score and hiscore keep the X values of their non-T forms (192.00002 and 64.0)
	 * but move to Y 344.00003.
	 */
	public static final float PYLAVELTSTAGE = 322.6667f ;
	public static final float PXLAVELTSTAGE = 40.000004f ;
	public static final float PYLAVELTSTAGEM1 = 378.6667f ;
	public static final float PXLAVELTSTAGEM1 = 34.666668f ;
	public static final float PYLAVELTSTAGEM2 = 378.6667f ;
	public static final float PXLAVELTSTAGEM2 = 162.66667f ;
	public static final float PYLAVELTPLAYER = 322.6667f ;
	public static final float PXLAVELTPLAYER = 174.93335f ;
	public static final float PYTCLIMMIN0 = 213.33334f ;
	public static final float PYTCLIMMAX = 187.73334f ;
	public static final float PXLAVELTSCORE = 192.00002f ;
	public static final float PYLAVELTSCORE = 344.00003f ;
	public static final float PXLAVELTHISCORE = 64.0f ;
	public static final float PYLAVELTHISCORE = 344.00003f ;


	/**
	 * Both Y values are negative, outside the 0..352 span of the game area.
	 */
	public static final float PYREPLAY = -13.333334f ;
	public static final float PXREPLAY = 221.33333f ;
	public static final float PYPAUSE = -13.333334f ;
	/**
	 * 64.0f/3.0f is folded at compile time to about 21.333.
	 */
	public static final float PXPAUSE = 64.0f/3.0f ;
	/**
	 * Equal X and Y extents, so the pause touch area is square (about 26.67 on a side).
	 */
	public static final float PAUSEAREAPX = 26.666668f ;
	public static final float PAUSEAREAPY = 26.666668f ;
	public static final float PYBMVM = 0.05f ;
	public static final float PYBMVMC = 0.0f ;

	public static final float MAPCELLWIDE = 16.0f ;			//1セルあたり幅
	public static final float MAPCELLHIGH = 16.0f ;			//1セルあたり高さ
	public static final float MAPCELLWIDEH = MAPCELLWIDE/2.0f ;		//1セルあたり幅の半分
	public static final float MAPCELLHIGHH = MAPCELLHIGH/2.0f ;			//1セルあたり高さの半分
	/**
	 * (int)(256/16 + 2) gives 18, which is the 16 visible columns plus two. The cast applies to
	 * the whole float sum 18.0, so nothing is lost.
	 */
	public static final int	MAPCHIPWIDE = (int)((CD.SCRXWIDE_GAME/MAPCELLWIDE)+2) ;				//ちょっと多めの余裕を持ったチップ数
	/**
	 * Same row count as PRESCRROWCOUNT and ENDAREASCRROWCOUNT (38).
	 */
	public static final int	MAPCHIPHIGH = 38 ;

	/**
	 * Numerically equal to SCRXWIDE_GAME and SCRYHIGH_GAME but written as separate int literals,
	 * so resizing the game area does not change these capacities.
	 */
	public static final int	MAPDATAWIDE = 256 ;						//格納できるステージデータの横幅
	public static final int	MAPDATAHIGH = 352 ;						//格納できるステージデータ高さ

	/**
	 * 256/16 = 16 columns and, on the next line, 352/16 = 22 rows. Both divide exactly today; if a
	 * screen size stopped being a multiple of 16, the int cast would drop the partial cell.
	 */
	public static final int	MAPDISPWIDE = (int)(CD.SCRXWIDE_GAME/MAPCELLWIDE) ;				//きっちりのデータ格納領域
	public static final int	MAPDISPHIGH = (int)(CD.SCRYHIGH_GAME/MAPCELLHIGH) ;				//きっちりのデータ格納領域

	public static final int	MAPEXTRAWIDE = 1 ;
	public static final int	MAPEXTRAHIGH = 8 ;
	public static final float SCRHIGH40 = 568.0f ;
	public static final float SCRWIDE40 = 320.0f ;
	public static final int	PRESCRROWCOUNT = 38 ;
	public static final int	POSTSCRROWCOUNT = 1 ;
	public static final int	ENDAREASCRROWCOUNT = 38 ;

	public static final int	MAPREADPOINTX = 1 ;
	public static final int	MAPREADPOINTY = 0 ;

	public static final int	FLOORFLUSHPERIOD = 128 ;


	public static final int	AREAMAX = 16 ;
	public static final int	BMODE_NORMAL = 0 ;
	public static final int	BMODE_BOSS = 1 ;

	/**
	 * BOSSESCAPEV has the opposite sign to BOSSDEFV and half its magnitude (-1 against 2).
	 */
	public static final float	BOSSDEFV = 2.0f ;
	public static final float	BOSSESCAPEV = -1.0f ;

	public static final int	UIDMAXLENGTH = 16 ;


	public static final int	REPDELTAINDEXMAX = 16 ;
	/**
	 * LIMITSTAGEMASK covers the low 16 bits, split into two 8-bit fields. N sits in bits 0-7 (base
	 * 1, mask 255) and H in bits 8-15 (base 0x100, mask 0xFF00). Each base is the lowest bit of
	 * its mask, so (v & MASK) / BASE reads a field and n * BASE places it. For example, v = 0x0305
	 * gives N = 5 and H = 0x300 / 0x100 = 3.
	 */
	public static final int	LIMITSTAGEMASK = 0xFFFF ;
	public static final int	LIMITSTAGEBASEN = 1 ;
	public static final int	LIMITSTAGEBASEH = 0x100 ;
	public static final int	LIMITSTAGEMASKN = 255 ;
	public static final int	LIMITSTAGEMASKH = 0xFF00 ;

	/**
	 * Each clear flag is a single bit, so its mask and base are equal: N is bit 16 and H is bit
	 * 17. Both lie just above the 16-bit LIMITSTAGE fields, so they can share an int with them
	 * without overlapping.
	 */
	public static final int	FREESTAGECLEARFMASKN = 0x10000 ;
	public static final int	FREESTAGECLEARFMASKH = 0x20000 ;
	public static final int	FREESTAGECLEARFBASEN = 0x10000 ;
	public static final int	FREESTAGECLEARFBASEH = 0x20000 ;
	public static final int		FREESTAGEMAX = 4 ;


	public static final int		HISCOREBASE = 1 ;

	/**
	 * 32/3 folds to about 10.667 at compile time.
	 */
	public static final float	REPNAMEPX = 32.0f/3.0f ;
	public static final float	REPNAMEPY = 8.0f ;

	public static final float EXPMAX = 50.0f ;
	public static final float EXPMIN = 0.1f ;
	/**
	 * 16/30 is about 0.5333, the same ratio as LAVELNUMBERSIZE (0.8/1.5) further down.
	 */
	public static final float EXPCMESGO = 16.0f/30.0f ;
	public static final float EXPCMESLM = 16.0f/30.0f ;
	public static final float EXPCMESSTAGE = 16.0f/30.0f ;

	public static final int	MAXA = 32 ;
	public static final int	MPPI = 3217 ;
	public static final int	MPOINT = 1024 ;
	/**
	 * 1024 * 256 = 262144, computed in int at compile time and far below the int limit.
	 */
	public static final int	MPOINT256 = MPOINT*256 ;
	public static final int	R2MPOINT = 724 ;
	/**
	 * MTXSET1 and MTXSET2 are the indices 0 and 1, so MTXSETMAX (2) is the size of a range holding
	 * both.
	 */
	public static final int	MTXSETMAX = 2 ;
	public static final int	MTXSET1 = 0 ;
	public static final int	MTXSET2 = 1 ;
	public static final float	INITVOLUME = 0.5f ;

	public static final int	UNITPOINT = 8 ;
	/**
	 * UNITPOLIGON is three times UNITPOINT (24 = 3 * 8), and UNITSPRITE is twice UNITPOLIGON (48).
	 */
	public static final int	UNITPOLIGON = 24 ;
	public static final int	UNITSPRITE = 48 ;

	/**
	 * 88 + 1 = 89, one more element than the longest send name.
	 */
	public static final int	BUFSENDNAMEMAXLENGTH = (SENDNAMEMAXLENGTH+1) ;

	/**
	 * The three BCOREMODE_ ids run from 0 to 2, one below this count.
	 */
	public static final int	BCOREMODEMAX = 3 ;
	public static final int	BCOREMODE_USU = 0 ;
	public static final int	BCOREMODE_CYC = 1 ;
	public static final int	BCOREMODE_LIMCYC = 2 ;

	public static final int	BCOREBMPIDMAX = 16 ;
	/**
	 * GTINDEX_ ids run from 0 (BK) to 7 (FE), so every one is below this count of 8.
	 */
	public static final int	GTINDEXMAX = 8 ;
	public static final int	GTINDEX_BK = 0 ;
	public static final int	GTINDEX_CP = 1 ;
	public static final int	GTINDEX_MS = 2 ;
	public static final int	GTINDEX_PT = 3 ;
	public static final int	GTINDEX_MI = 4 ;
	public static final int	GTINDEX_GE = 5 ;
	public static final int	GTINDEX_BE = 6 ;
	public static final int	GTINDEX_FE = 7 ;

	//マップタグ
	public static final int		MAPLINED_NULL = 0 ;
	/**
	 * The map line tags are 0 (none), 1 and 2; the NULL tag on the line above is 0, so zero-filled
	 * data reads as no tag.
	 */
	public static final int		MAPLINED_AREAENDF = 1 ;
	public static final int		MAPLINED_AREAMES = 2 ;

	/**
	 * 0x0BF is 191.
	 */
	public static final int	CID_MAMELUNCH = 0x0BF ;		//豆塊弁当

	//ランチBOX
	public static final int	CID_LUNCHN = 1 ;
	/**
	 * Together with CID_LUNCHN (1) on the line above, the lunch ids are 1, 21, 41 and 70. The last
	 * one equals MAPD_KAKUSI (70) further down.
	 */
	public static final int	CID_LUNCHR = 21 ;
	public static final int	CID_LUNCHB = 41 ;
	public static final int	CID_LUNCHK = 70 ;

	//ボス
	public static final int	CID_BOSS = 200 ;
	public static final int	CID_TANK = 101 ;		//タンク
	/**
	 * 0xC9 is the same value as MAPD_MESSF further down.
	 */
	public static final int	CID_MESS = 0xC9 ;		//201メッセージ
	/**
	 * Qualified forward references, like PXCENTER above. Since MAPD_LIGHT and MAPD_MARKER are
	 * constants, these two take their real values rather than zero.
	 */
	public static final int	CID_LIGHT = CD.MAPD_LIGHT ;	//254ライト
	public static final int	CID_MARKER = CD.MAPD_MARKER ;	//100マーカー

	/**
	 * The launch ids run 0 to 5 with no gaps.
	 */
	public static final int	LNCHID_NORMAL = 0 ;
	public static final int	LNCHID_ROCK = 1 ;
	public static final int	LNCHID_BLOCK = 2 ;
	public static final int	LNCHID_MAME = 3 ;
	public static final int	LNCHID_BOBLE = 4 ;
	public static final int	LNCHID_KAKUSI = 5 ;


	public static final int	PPVERSIONCODE = 1 ;
	public static final int	PPVERSIONCODEOFF = 0 ;


	//バッファサイズ定義
	public static final int	BYTEBUFFERLENGTH = 64 ;
	/**
	 * SIZEOFSHORT, SIZEOFINT and SIZEOFFLOAT match the byte widths of Java's short, int and float
	 * (2, 4 and 4).
	 */
	public static final int	SIZEOFSHORT = 2 ;
	public static final int	SIZEOFCHAR = 1 ;
	public static final int	SIZEOFINT = 4 ;
	public static final int	SIZEOFFLOAT = 4 ;

	public static final int	MISTRYBUFMAX = 512 ;
	public static final int	MISTRYHIDE = 62 ;
	public static final int	MISTRYSWICH = 56 ;
	/**
	 * Keeps the low 8 bits, giving 0..255.
	 */
	public static final int	MISTRYSWICHMASK = 255 ;

	//動作モード定数
	public static final int	MDRAW_STAGE = 0 ;
	/**
	 * MDRAW_NULL is 999, far outside the real modes 0-2 (MDRAW_STAGE on the line above is 0), so
	 * it cannot be confused with one.
	 */
	public static final int	MDRAW_GM = 1 ;
	public static final int	MDRAW_LASTMES = 2 ;
	public static final int	MDRAW_NULL = 999 ;

	public static final float SCRXOFFSET = 0.0f ;
	public static final float SCRYOFFSET = 0.0f ;
	/**
	 * The game area is 256 by 352 units from origin (0, 0). These are floats, so the expressions
	 * built on them earlier (PXCENTER, MAPDISPWIDE, MAPCHIPWIDE) and DISPFUNCX later use float
	 * division.
	 */
	public static final float SCRXWIDE_GAME = 256 ;
	public static final float SCRYHIGH_GAME = 352 ;
	/**
	 * DISPFUNCX and DISPFUNCY near the end of the class divide the game sizes by these param
	 * sizes.
	 */
	public static final float SCRXWIDE_PARAM = 480.0f ;
	public static final float SCRYHIGH_PARAM = 770.0f ;
	public static final float SCROFFSETPX = 0.0f ;
	public static final float SCROFFSETPY = -48.0f ;

	public static final int	STAGE_PREWAIT1 = 39 ;
	public static final int	STAGE_PREWAIT2 = 1 ;
	public static final int	STAGE_PRESTART = 150 ;
	public static final int	STAGE_FLUSH = 4 ;

	public static final int	STAGE_POSTWAIT = 45 ;
	public static final int	STAGE_GAMEOVER = 500 ;
	public static final int	STAGE_LASTMES = 600 ;
	public static final int	STAGE_MDRAW = 80 ;
	/**
	 * Shares its value with STAGE_GAMEOVER (500), so changing that constant moves this one too.
	 */
	public static final int	STAGE_MDRAWLASTMES = STAGE_GAMEOVER ;

	public static final int	SCRDATAMAX = 200 ;
	public static final int	SCRVSTS_MENU = 0 ;
	public static final int	SCRVSTS_PLAY = 1 ;
	public static final int	SCRVSTS_PLAYFAST = 2 ;

	//動作モード定義
	public static final int	SS_GAMESTART = 0 ;
	/**
	 * With SS_GAMESTART (0) on the line above, the SS_ states are 0 to 10 with no gaps.
	 */
	public static final int	SS_GAMEENTER = 1 ;
	public static final int	SS_GAMEOVER = 2 ;
	public static final int	SS_NOP = 3 ;
	public static final int	SS_START = 4 ;
	public static final int	SS_PREWAIT = 5 ;
	public static final int	SS_STAGEMDRAW = 6 ;
	public static final int	SS_INPLAY = 7 ;
	public static final int	SS_POSTWAIT = 8 ;
	public static final int	SS_LASTMESENTER = 9 ;
	public static final int	SS_LASTMES = 10 ;

	public static final int	PLAYERFLUSHPERIOD = 16 ;

	public static final int	PLAYERREBORNTIME = 10 ;
	public static final int	PLAYERBURNCOUNT = 64 ;
	public static final int	PLAYERBURNDIST = 16 ;
	public static final int	PLAYERBURNLIM = 768 ;

	/**
	 * SCRXWIDE_GAME is a float, so this is 256/2 = 128.0 in float arithmetic. It is also the
	 * midpoint of the game area.
	 */
	public static final float PLAYERINITPX = (SCRXWIDE_GAME/2) ;
	public static final float PLAYERINITPY = 325.33334f ;
	/**
	 * PLAYERPXMIN + PLAYERPXMAX = 256, so the horizontal limits sit symmetrically about X 128,
	 * each about 4.27 from its edge.
	 */
	public static final float PLAYERPXMIN = 4.266667f ;
	public static final float PLAYERPXMAX = 251.73334f ;
	/**
	 * The vertical range is about 96.0 to 317.87, inside the 0..352 game area.
	 */
	public static final float PLAYERPYMIN = 96.00001f ;
	public static final float PLAYERPYMAX = 317.86667f ;
	public static final float PLAYERMAXV = 16.0f ;
	public static final float PLAYERRADIUS = 6.0f ;
	public static final float PLAYERCHIPVOFFSET = 4.0f ;

	/**
	 * Player states run 0 to 5, with NULL at 0.
	 */
	public static final int	PSTATE_NULL = 0 ;
	public static final int	PSTATE_GAMEOVER = 1 ;
	public static final int	PSTATE_PREPARE = 2 ;
	public static final int	PSTATE_DRAW = 3 ;
	public static final int	PSTATE_ACTION = 4 ;
	public static final int	PSTATE_REBORN = 5 ;

	public static final int	DEFAULTINTERVAL = 1024 ;

	/**
	 * Shoot types run 0 to 2, so BSHOOTTYPEMAX (3) is their count.
	 */
	public static final int	BSHOOTTYPEC = 0 ;
	public static final int	BSHOOTTYPELR = 1 ;
	public static final int	BSHOOTTYPEUD = 2 ;
	public static final int	BSHOOTTYPEMAX = 3 ;

	/**
	 * 0x4000 is bit 14 (16384).
	 */
	public static final int	KSSTATE = 0x4000 ;
	public static final int	RPDMAX = 33 ;

	public static final int	TIMEDIST_HIGH = 12 ;
	public static final int	TIMEDIST_LOW = 24 ;
	public static final int	PTMAX = 32 ;

	public static final int	TIDFLOORFACE = 0 ;
	public static final int	TIDGRANDENEMY = 0x100 ;
	/**
	 * In decimal these bases are 0, 256 and 736, so ground-enemy ids start 256 after the floor
	 * base and flying-enemy ids start 480 after that.
	 */
	public static final int	TIDFLYENEMY = 0x2E0 ;

	public static final int	TIDLCHAR = 1318 ;
	/**
	 * TIDLNUM lies 48 below TIDLCHAR (1270 against 1318).
	 */
	public static final int	TIDLNUM = 1270 ;

	public static final int	TIDKUMAZASA = 1408 ;

	/**
	 * 1404, 1405 and TIDKUMAZASA (1408) belong to the run 1404-1409 that continues with TIDLISTSEL
	 * (1406), TIDMAINTITLE (1407) and TIDRECPLATE (1409) further down.
	 */
	public static final int	TIDMISTERY = 1404 ;

	public static final int	TIDPLAYERNAME = 1405 ;

	//menu
	public static final int	MNID_INPLAY = -1 ;
	/**
	 * Together with MNID_INPLAY (-1) on the line above, MNID_REPLAY (-2) and MNID_RANDOMREPLAY
	 * (-3), every negative id stays apart from the menu ids 0-16. MENUMAX (17) is one past the
	 * highest of those.
	 */
	public static final int	MNID_MAIN = 0 ;
	public static final int	MNID_CONFIG = 1 ;
	public static final int	MNID_STAGESEL = 2 ;
	public static final int	MNID_HSC = 3 ;
	public static final int	MNID_PAUSE = 4 ;
	public static final int	MNID_STGRANKING = 5 ;
	public static final int	MNID_INPUTNAME = 6 ;
	public static final int	MNID_STGRANKINGDUMY = 7 ;
	public static final int	MNID_VOLUME = 8 ;
	public static final int	MNID_HOWTOPLAY = 9 ;
	public static final int	MNID_VERSION = 10 ;
	public static final int	MNID_SOUND = 11 ;
	public static final int	MNID_SHOP = 12 ;
	public static final int	MNID_RREPMODE = 13 ;
	public static final int	MNID_PPOLICY = 14 ;
	public static final int	MNID_DELDATA = 15 ;
	public static final int	MNID_WAITPPOLICY = 16 ;
	public static final int	MNID_REPLAY = -2 ;
	public static final int	MNID_RANDOMREPLAY = -3 ;

	/**
	 * Menu type codes have gaps (2, 6, 10-12 and 17-19 are unused here), so they are not a dense
	 * range.
	 */
	public static final int	MNTYPE_BOTTOM = 0 ;
	public static final int	MNTYPE_RADIO = 1 ;
	public static final int	MNTYPE_DIMAGE0 = 3 ;
	public static final int	MNTYPE_RANKLIST = 4 ;
	public static final int	MNTYPE_INPUT = 5 ;
	public static final int	MNTYPE_DIMAGETITLE = 7 ;
	public static final int	MNTYPE_DIMAGEKUMAZASA = 8 ;
	public static final int	MNTYPE_NOTOP = 9 ;
	public static final int	MNTYPE_DSTAGE = 13 ;
	public static final int	MNTYPE_DVOLUME = 14 ;
	public static final int	MNTYPE_DHTP = 15 ;
	public static final int	MNTYPE_DAREA = 16 ;
	public static final int	MNTYPE_RPUPBOTTOM = 20 ;
	public static final int	MNTYPE_RPDOWNBOTTOM = 21 ;
	public static final int	MNTYPE_DSTAGESTART = 22 ;
	public static final int	MNTYPE_DSTAGEREPLAY = 23 ;
	public static final int	MNTYPE_PPHTP = 24 ;
	public static final int	MNTYPE_MINIBOTTOM = 25 ;
	public static final int	MNTYPE_MINIRADIO = 26 ;

	public static final int	MENUITEMPOS_CONFIG_FPSPARAM = 7 ;
	public static final int	MENUITEMPOS_CONFIG_FPSDISPF = 9 ;
	public static final int	MENUITEMPOS_MAIN_SHOP = 25 ;
	public static final int	MENUITEMPOS_PAUSE_BGM = 11 ;
	public static final int	MENUITEMPOS_PAUSE_SE = 13 ;
	public static final int	MENUITEMPOS_PPAGREE_MODE = 32 ;
	public static final int	MENUITEMPOS_REP_STAGEDOWN = 3 ;
	public static final int	MENUITEMPOS_REP_STAGEUP = 5 ;
	public static final int	MENUITEMPOS_REP_MODE = 8 ;
	public static final int	MENUITEMPOS_REP_MYDATA = 11 ;
	public static final int	MENUITEMPOS_REP_MYNAME = 13 ;
	public static final int	MENUITEMPOS_REP_DELETE1 = 36 ;
	public static final int	MENUITEMPOS_REP_DELETE2 = 37 ;
	public static final int	MENUITEMPOS_RREP_MODE = 3 ;
	public static final int	MENUITEMPOS_SOUND_BGM = 3 ;
	public static final int	MENUITEMPOS_SOUND_SE = 5 ;
	public static final int	MENUITEMPOS_STSEL_STAGEDOWN = 7 ;
	public static final int	MENUITEMPOS_STSEL_STUP = 9 ;
	public static final int	MENUITEMPOS_STSEL_MODE = 17 ;

	public static final int	MENUTCHECKRESNOTMENU = -2 ;
	/**
	 * Both check results are negative, below any item position in the MENUITEMPOS_ list above.
	 */
	public static final int	MENUTCHECKRESNOP = -1 ;
	public static final int	MENUTCHECKRESSPSTUP = -10 ;
	public static final int	MENUTCHECKRESSPSTDWN = -11 ;

	//メニュー定義定数

	public static final int	MENUM_INPLAY = -1 ;
	/**
	 * MENUM_WAIT is 0, and every other MENUM_ value, MENUM_INPLAY on the line above included, is
	 * negative.
	 */
	public static final int	MENUM_WAIT = 0 ;

	public static final int	MENUM_START = -2 ;
	public static final int	MENUM_CONT = -3 ;
	public static final int	MENUM_BGM = -4 ;
	public static final int	MENUM_SE = -5 ;
	public static final int	MENUM_HSCLS = -6 ;
	public static final int	MENUM_STUP = -7 ;
	public static final int	MENUM_STDOWN = -8 ;
	public static final int	MENUM_RETPLAY = -9 ;
	public static final int	MENUM_REPLAY = -10 ;
	public static final int	MENUM_RETMENU = -11 ;
	public static final int	MENUM_RESUME = -12 ;
	public static final int	MENUM_FPS = -13 ;
	public static final int	MENUM_RPDCLEAR = -13 ;
	public static final int	MENUM_UPLOAD = -14 ;
	public static final int	MENUM_TPTYPE = -15 ;
	public static final int	MENUM_RETMENUFROMPAUSE = -16 ;
	public static final int	MENUM_RANKSTUP = -17 ;
	public static final int	MENUM_RANKSTDOWN = -18 ;
	public static final int	MENUM_QUALITY = -19 ;
	public static final int	MENUM_LINESHADOW = -20 ;
	public static final int	MENUM_FPSDISP = -15 ;
	public static final int	MENUM_VOUP = -22 ;
	public static final int	MENUM_VODOWN = -23 ;
	public static final int	MENUM_HTPHP = -25 ;
	public static final int	MENUM_RREPMODE = -26 ;
	public static final int	MENUM_DELDATA = -27 ;
	public static final int	MENUM_PPAGREE = -28 ;
	public static final int	MENUM_WAITPPAGREE = -29 ;
	public static final int	MENUM_STUPREP = -30 ;
	public static final int	MENUM_STDOWNREP = -31 ;
	public static final int	MENUM_RANKSTUPREP = -32 ;
	public static final int	MENUM_RANKSTDOWNREP = -33 ;
	public static final int	MENUM_STUPNC = -40 ;
	public static final int	MENUM_STDOWNNC = -41 ;
	public static final int	MENUM_RANKSTUPNC = -42 ;
	public static final int	MENUM_RANKSTDOWNNC = -43 ;
	public static final int	MENUM_SPAOFFBUY = -50 ;
	public static final int	MENUM_SPRES = -51 ;
	public static final int	MENUM_CHCKROWN = -52 ;

	/**
	 * -400 lies far below the other command codes.
	 */
	public static final int	MENUM_HPDRAW = -400 ;

	public static final int	MENUM_RANK = -100 ;
	public static final int	MENUM_RANKREC = -101 ;
	public static final int	MENUM_RANKMODE = -301 ;
	/**
	 * MENUM_RREPDMAX (-201) through MENUM_RREPDMIN (-210) span ten values just below MENUM_RREPD
	 * (-200). As negative numbers, MAX is the larger one.
	 */
	public static final int	MENUM_RREPD = -200 ;
	public static final int	MENUM_RREPDMAX = -201 ;
	public static final int	MENUM_RREPDMIN = -210 ;
	public static final int	MENUM_MODE = -300 ;
	public static final int	MENUM_RNDREPLAYSTART = -60 ;
	public static final int	MENUM_RNDREPLAY = -61 ;

	//表題系定義
	public static final float LAVELNUMBERSIZE = 0.8f/1.5f ;
	/**
	 * LAVELNUMBERSIZE (line above) is 0.8/1.5, about 0.5333, and this half size is about 0.2667,
	 * both folded at compile time.
	 */
	public static final float LAVELNUMBERSIZEM = LAVELNUMBERSIZE/2 ;
	public static final float LWORDLETTERWIDE = 26.0f ;

	//BGMデータ等
	public static final int	BGMDATAMAX = 1000 ;
	/**
	 * BGMDATAMAX (line above) is 1000, far larger than this count of 16.
	 */
	public static final int	BGMBFMAX = 16 ;
	public static final int	BGMDELAYCOUNT = 60 ;

	public static final int	FPDMASKID_TITLE = 0x001 ;
	public static final int	FPDMASKID_STAGE = 0x002 ;
	public static final int	FPDMASKID_SCORE = 0x004 ;
	public static final int	FPDMASKID_HISCORE = 0x008 ;
	public static final int	FPDMASKID_SKEYP = 0x010 ;
	public static final int	FPDMASKID_TPANEL = 0x020 ;
	public static final int	FPDMASKID_PAUSE = 0x040 ;
	public static final int	FPDMASKID_PROG = 0x080 ;
	/**
	 * FPDMASK_INPLAY (0x0FF) is the OR of all eight FPDMASKID_ bits 0x001 to 0x080, and
	 * FPDMASK_ALLNULL has none of them.
	 */
	public static final int	FPDMASK_INPLAY = 0x0FF ;
	public static final int	FPDMASK_ALLNULL = 0x000 ;
	public static final int	FPDMASK_TPONLY = FPDMASKID_TPANEL ;
	/**
	 * The ids are distinct single bits, so + gives the same result as |: 0x020 + 0x008 = 0x028.
	 * Adding a bit that was already present would carry into the next bit instead.
	 */
	public static final int	FPDMASK_TPHISCR = FPDMASKID_TPANEL+FPDMASKID_HISCORE ;

	/**
	 * Same values 0-2 as the WORDCOLOR_ codes further down.
	 */
	public static final int	MCOLOR_SHINE = 0 ;
	public static final int	MCOLOR_DARK = 1 ;
	public static final int	MCOLOR_HIDE = 2 ;

	public static final int	MCOSC1 = 100 ;
	public static final int	MCOSC2 = 100 ;

	/**
	 * Program result codes run 0 to 9 with no gaps.
	 */
	public static final int	PROGRST_NORMAL = 0 ;
	public static final int	PROGRST_GAMEOVER = 1 ;
	public static final int	PROGRST_REPDSET = 2 ;
	public static final int	PROGRST_ENDOFREP = 3 ;
	public static final int	PROGRST_STARTSTAGE = 4 ;
	public static final int	PROGRST_ENDSTAGE = 5 ;
	public static final int	PROGRST_RETMENU = 6 ;
	public static final int	PROGRST_PREGAME = 7 ;
	public static final int	PROGRST_RETMAIN = 8 ;
	public static final int	PROGRST_NOTPLAY = 9 ;

	public static final int	DLGSTATE_SHOW = 0 ;		//表示中
	public static final int	DLGSTATE_HIDE = 1 ;		//退避中
	public static final int	DLGSTATE_REQ = 2 ;		//表示要求中

	/**
	 * Six ids, 0 to 5, matching BITMAPMAX.
	 */
	public static final int	BMPID_NUMBER = 0 ;
	public static final int	BMPID_PANEL = 1 ;
	public static final int	BMPID_STAR = 2 ;
	public static final int	BMPID_KERSOL = 3 ;
	public static final int	BMPID_TITLE = 4 ;
	public static final int	BMPID_KUMAZASA = 5 ;


	/**
	 * Nine ids, 0 to 8. GAMEOVERBGM further down is 8, the value of BGMID_9.
	 */
	public static final int	BGMID_1 = 0 ;
	public static final int	BGMID_2 = 1 ;
	public static final int	BGMID_3 = 2 ;
	public static final int	BGMID_4 = 3 ;
	public static final int	BGMID_5 = 4 ;
	public static final int	BGMID_6 = 5 ;
	public static final int	BGMID_7 = 6 ;
	public static final int	BGMID_8 = 7 ;
	public static final int	BGMID_9 = 8 ;

	public static final float KSIKAKUV = 0.625f ;
	public static final float MSIKAKUV = 0.25f ;
	public static final float FIREBMPIDV = 0.5f ;
	public static final float GASBMPIDV = 32.0f ;


	//HTTP通信関連

	public static final String CGI_GETID = "ss002004_getid.cgi" ;
	/**
	 * With CGI_GETID on the line above, all four script names begin with the ss002004_ prefix that
	 * GVIDCODE also holds, and differ only in the part after it.
	 */
	public static final String CGI_UPLOAD = "ss002004_reg.cgi" ;
	public static final String CGI_GETDATA = "ss002004_getdata.cgi" ;
	public static final String CGI_GETRPD = "ss002004_getrpd.cgi" ;

	/**
	 * Shares its leading part with the HP_ and PPHP_ addresses further down, and ends without a
	 * trailing slash.
	 */
	public static final String URLBASE = "https://www.game-site.example/ss001/ss001004/cgi-bin" ;

	/**
	 * The two non-running codes are negative (ERR -2, OFF -1); the active processes are 0 to 6.
	 */
	public static final int HTTPPRC_ERR = -2 ;
	public static final int HTTPPRC_OFF = -1 ;
	public static final int HTTPPRC_UL = 0 ;
	public static final int HTTPPRC_DEL = 1 ;
	public static final int HTTPPRC_GR1 = 2 ;
	public static final int HTTPPRC_GR2 = 3 ;
	public static final int HTTPPRC_DL = 4 ;
	public static final int HTTPPRC_RANDOMREP = 5 ;
	public static final int HTTPPRC_ALLDEL = 6 ;

	/**
	 * HTTP states run 0 to 11, with OFF at 0 and ERREND last.
	 */
	public static final int HTTPSTATE_OFF = 0 ;
	public static final int HTTPSTATE_WAIT = 1 ;
	public static final int HTTPSTATE_CNGMR = 2 ;
	public static final int HTTPSTATE_CNGMD = 3 ;
	public static final int HTTPSTATE_CNGMRRD = 4 ;
	public static final int HTTPSTATE_DLOAD = 5 ;
	public static final int HTTPSTATE_ULOAD = 6 ;
	public static final int HTTPSTATE_DELETE = 7 ;
	public static final int HTTPSTATE_RANDOMDLOAD = 8 ;
	public static final int HTTPSTATE_RANDOMDLOADMD = 9 ;
	public static final int HTTPSTATE_ALLDELETE = 10 ;
	public static final int HTTPSTATE_ERREND = 11 ;

	//Google Play Console参照定数
	public static final String PCHITEMID = "ss001004.productid.allarea" ;

	//googlePlay系

	public static final String GVIDCODE = "ss002004" ;

	public static final int NOTBLIGHT = 0 ;
	public static final int BLUELIGHT = 1 ;

	/**
	 * An 8-bit field in bits 20-27: (v & 0x0FF00000) / 0x00100000 reads 0..255. PPVERSIONCODE (1)
	 * placed with this base becomes 0x00100000.
	 */
	public static final int PPVC_BASE = 0x00100000 ;
	public static final int PPVC_MASK = 0x0FF00000 ;

	/**
	 * Purchase request types run 0 to 5.
	 */
	public static final int PURCHTYPE_BUY = 0 ;
	public static final int PURCHTYPE_RES = 1 ;
	public static final int PURCHTYPE_CANCEL = 2 ;
	public static final int PURCHTYPE_HMC = 3 ;
	public static final int PURCHTYPE_SAVE = 4 ;
	public static final int PURCHTYPE_CHCKROWN = 5 ;

	public static final int PURCHRESULT_NC = 0 ;
	public static final int PURCHRESULT_ALLAREAOFF = 1 ;
	public static final int PURCHRESULT_ALLAREAON = 2 ;

	/**
	 * An 8-bit field in bits 8-15. PURCHFLAG_ALLAREA_MASK (0x200) is bit 9, which is field value 2
	 * times the base. Testing (v & 0x200) != 0 therefore checks one bit inside the field rather
	 * than comparing the whole field.
	 */
	public static final int	PURCHFLAG_BASE = 0x00000100 ;
	public static final int	PURCHFLAG_MASK = 0x0000FF00 ;
	public static final int	PURCHFLAG_ALLAREA_MASK = 0x00000200 ;

	/**
	 * The draw request ids CLEAR through PURCH run 0 to 13, and NVDRAWID_MAX (14) is one past the
	 * last.
	 */
	public static final int	NVDRAWID_CLEAR = 0 ;
	public static final int	NVDRAWID_HTTPGETID = 1 ;
	public static final int	NVDRAWID_HTTPUL = 2 ;
	public static final int	NVDRAWID_HTTPDEL = 3 ;
	public static final int	NVDRAWID_HTTPGD = 4 ;
	public static final int	NVDRAWID_HTTPGRPD = 5 ;
	public static final int	NVDRAWID_HTTPCANCEL = 6 ;

	public static final int	NVDRAWID_HP = 7 ;
	public static final int	NVDRAWID_DLGPROG = 8 ;
	public static final int	NVDRAWID_DLGERROR = 9 ;
	public static final int	NVDRAWID_DLGINPUT = 10 ;
	public static final int	NVDRAWID_DLGINFO = 11 ;
	public static final int	NVDRAWID_DLGCHECK = 12 ;
	public static final int	NVDRAWID_PURCH = 13 ;

	public static final int	NVDRAWID_SHOW = 2 ;
	public static final int	NVDRAWID_HIDE = 4 ;

	public static final int	NVDRAWID_MAX = 14 ;


	//テキスト定数
	public static final float	TEXCODE_NORMAL   = 0 ;
	/**
	 * Text codes are floats, declared out of numeric order. Their values are 0, 20, 30, 10 and 40.
	 */
	public static final float	TEXCODE_LISTSEL  = 20 ;
	public static final float	TEXCODE_LISTSELC = 30 ;
	public static final float	TEXCODE_GENEBMP  = 10 ;
	public static final float	TEXCODE_MEMUTEXT = 40 ;


	/**
	 * -9999 lies far outside the SEID_ range 35-51 below.
	 */
	public static final int	SE_NULL = -9999 ;

	/**
	 * The 17 sound effect ids run from 35 to 51 with no gaps.
	 */
	public static final int	SEID_FEBREAK = 35 ;
	public static final int	SEID_GEBREAK = 36 ;
	public static final int	SEID_PBREAK = 37 ;
	public static final int	SEID_BOSSDRIVE = 38 ;
	public static final int	SEID_BOSSBREAK = 39 ;
	public static final int	SEID_ESHOOT = 40 ;
	public static final int	SEID_BTMON = 41 ;
	public static final int	SEID_BTMOFF = 42 ;
	public static final int	SEID_KACHI = 43 ;
	public static final int	SEID_DERASE = 44 ;
	public static final int	SEID_PBANG = 45 ;
	public static final int	SEID_OPEN = 46 ;
	public static final int	SEID_BONUS = 47 ;
	public static final int	SEID_FIRE = 48 ;
	public static final int	SEID_MAMEB = 49 ;
	public static final int	SEID_PBOMB = 50 ;
	public static final int	SEID_MBGM = 51 ;



	/**
	 * DELT1 is twice DELT2 (0.02 against 0.01).
	 */
	public static final float MAPALFADELT1 = 0.02f ;
	public static final float MAPALFADELT2 = 0.01f ;

	public static final int	PLAYERSHOOTCONT = 5 ;

	public static final float SHOOTMINPY = 0.0f ;
	/**
	 * The shot range runs from Y 0 to about 309.33, inside the 0..352 game area.
	 */
	public static final float SHOOTMAXPY = 309.33334f ;

	//バッファサイズ定義
	public static final int	MOTIONCMAX = 64 ;
	/**
	 * Twice MOTIONCMAX on the line above (128 against 64).
	 */
	public static final int	MOTIONMAX = 128 ;

	//Ad定数

	public static final int ADMOBDELAYCOUNT = 90 ;

	public static final int	WORDOBJPMAX = 32 ;

	//リプレイ系
	public static final int	RNDREPLAYCOUNT = 8 ;
	/**
	 * RPDATA_ results use 0 for success and negative values for the write-end, read-end and
	 * not-found cases, so one < 0 test separates them from success.
	 */
	public static final int	RPDM_READ = 0 ;
	public static final int	RPDM_WRITE = 1 ;
	public static final int	RPDATA_SUCCESS = 0 ;
	public static final int	RPDATA_WRITEEND = -1 ;
	public static final int	RPDATA_READEND = -2 ;
	public static final int	RPDATA_NOTEXIST = -3 ;
	public static final int	RPDATB_STGDATA = 0 ;
	/**
	 * Index 32 is one past a 32-entry range starting at RPDATB_STGDATA (0), matching RPDUSEMAX and
	 * SDATASTAGEMAX (both 32).
	 */
	public static final int	RPDATB_TEMP = 32 ;

	public static final int	STAGEINDEX_BASE = 1 ;
	/**
	 * 0xFFF & 0xFF folds to 0xFF (255), so only the low byte of a stage index survives the mask.
	 */
	public static final int	STAGEINDEX_MASK = (0xFFF&0xFF) ;

	/**
	 * A single bit (bit 24), so its base and mask are equal.
	 */
	public static final int	RSFDATABASE = 0x01000000 ;
	public static final int	RSFDATAMASK = 0x01000000 ;

	/**
	 * A single bit (bit 18), so its base and mask are equal.
	 */
	public static final int	RREPMODEBASE = 0x00040000 ;
	public static final int	RREPMODEMASK = 0x00040000 ;

	public static final int	REPSTARTCOUNT = 30 ;
	public static final int	REPLACEDIS = 16 ;
	public static final int	REPINCREACED = 10 ;
	public static final int	REPSTEPMAX = 10000 ;


	public static final int RPDUSEMAX = 32 ;
	public static final int REPDH_SSIZE = 124 ;

	/**
	 * A 4-bit field in bits 16-19 (values 0-15). REPDATAVER is 0, giving field value 0 under this
	 * base and mask.
	 */
	public static final int REPDATAVER_BASE = 0x00010000 ;
	public static final int REPDATAVER_MASK = 0x000F0000 ;
	public static final int REPDATAVER = 0x00000000 ;

	/**
	 * RD_STG is the low byte (values 0-255). RD_KKS, two lines down, is a 4-bit field in bits
	 * 8-11, read as (v & 0xF00) / 0x100 to give 0-15.
	 */
	public static final int RD_STGBASE = 0x00000001 ;
	public static final int RD_STGMASK = 0x000000FF ;
	public static final int RD_KKSBASE = 0x00000100 ;
	public static final int RD_KKSMASK = 0x00000F00 ;
	/**
	 * 0xFF00 is exactly 0x0F00 + 0x1000 + 0x2000 + 0xC000. It is the union of the KKS, S, D and K
	 * fields, that is, the whole second byte above RD_STG.
	 */
	public static final int RD_ASTGMASK = 0x0000FF00 ;
	public static final int RD_SPCBASE = 0x00010000 ;
	public static final int RD_SPCMASK = 0x00010000 ;

	/**
	 * RD_S is bit 12 and RD_D (next pair) is bit 13, each a single bit with equal base and mask.
	 * RD_K is a 2-bit field in bits 14-15.
	 */
	public static final int RD_SMASK = 0x00001000 ;
	public static final int RD_SBASE = 0x00001000 ;
	public static final int RD_DMASK = 0x00002000 ;
	public static final int RD_DBASE = 0x00002000 ;
	public static final int RD_KMASK = 0x0000C000 ;
	public static final int RD_KBASE = 0x00004000 ;
	/**
	 * The four K marks are field values 0-3 times RD_KBASE: I = 0, A = 0x4000, W = 0x8000 and M =
	 * 0xC000, the whole mask. Compare (v & RD_KMASK) with a mark. A plain bit test cannot find I,
	 * since it is zero, and A and W tests would also match M.
	 */
	public static final int RD_KMARK_I = 0x00000000 ;
	public static final int RD_KMARK_A = 0x00004000 ;
	public static final int RD_KMARK_W = 0x00008000 ;
	public static final int RD_KMARK_M = RD_KMASK ;

	/**
	 * BOSSPXMIN + BOSSPXMAX = 256, so the horizontal limits sit symmetrically about X 128, the
	 * value of BOSSPXCENTER.
	 */
	public static final float	BOSSPXMIN = -42.666668f ;
	public static final float	BOSSPXMAX = 298.66666f ;

	/**
	 * The vertical limits reach beyond the 0..352 game area at both ends.
	 */
	public static final float	BOSSPYMIN = -85.333336f ;
	public static final float	BOSSPYMAX = 454.40002f ;


	public static final int	BOSSPXCENTER = 128 ;
	public static final int	BOSSPYCENTER = 155 ;

	/**
	 * 32/6 folds to about 5.333, a little below BOSSCOLLENWIDE (6.4).
	 */
	public static final float	BOSSCOLLEN = 32.0f/6.0f ;
	public static final float	BOSSCOLLENWIDE = 6.4000006f ;

	public static final int	BOSSMAX = 10 ;
	/**
	 * Boss shoot types run 0 to 4 (C, U, R, D, L), one below this count of 5.
	 */
	public static final int	BSTYPEMAX = 5 ;
	public static final int	BSTYPE_C = 0 ;
	public static final int	BSTYPE_U = 1 ;
	public static final int	BSTYPE_R = 2 ;
	public static final int	BSTYPE_D = 3 ;
	public static final int	BSTYPE_L = 4 ;
	public static final int	BTYPE_NORMAL = 0 ;
	public static final int	BTYPE_WIDE = 1 ;

	/**
	 * 0.125 is 1/8, which a float holds exactly.
	 */
	public static final float BOSSSHTMOTIONV = 0.125f ;

	public static final int	BUFNAMEMAXLENGTH = 16 ;
	/**
	 * BUFNAMEMAXLENGTH (16) is one more than NAMEMAXLENGTH (15), and NAMEMAXBYTELENGTH (60) is
	 * four times it.
	 */
	public static final int	NAMEMAXBYTELENGTH = 60 ;

	public static final int	BOSSDRIVEBGMINTERVAL = 15 ;


	//ボス
	public static final int	BSTURN_SETUP = 0 ;
	public static final int	BSTURN_LIVE = 0 ;
	public static final int	BSTURN_DEATH = 1 ;
	public static final int	BSTURN_WAIT = 2 ;
	public static final int	BSTURN_FIGHT = 3 ;
	public static final int	BSTURN_ESCAPE = 4 ;

	/**
	 * 17 matches the count of MNID_ and MENUMAX values but is an independent literal here.
	 */
	public static final int	HTIMER_NORMAL = 17 ;

	public static final String	HP_JP = "https://www.game-site.example/ss001/ss001004/jp/index.htm" ;
	public static final String	HP_EN = "https://www.game-site.example/ss001/ss001004/en/index.htm" ;

	public static final String	PPHP_JP = "https://www.game-site.example/ss001/ss001004/privacy_policy/privacy_policy_ss001004_jp.htm" ;
	public static final String	PPHP_EN = "https://www.game-site.example/ss001/ss001004/privacy_policy/privacy_policy_ss001004_en.htm" ;

	public static final int NOTOPERATION = -1 ;

	public static final int INPUTSTATUS_WAIT = 0 ;
	public static final int INPUTSTATUS_DONE = 1 ;
	public static final int INPUTSTATUS_CANCEL = 2 ;

	public static final int RLSMANRES_NULL = 0 ;
	public static final int RLSMANRES_MOVE = 1 ;
	public static final int RLSMANRES_FIXED = 2 ;

	/**
	 * TNKID_BASE equals the first tank id (0), and the tank ids run 0 to 5.
	 */
	public static final int TNKID_BASE = 0 ;
	public static final int TNKID_MSIKAKU = 0 ;
	public static final int TNKID_KSIKAKU = 1 ;
	public static final int TNKID_SIKAKU = 2 ;
	public static final int TNKID_BGAS = 3 ;
	public static final int TNKID_OKIISHIKAKU = 4 ;
	public static final int TNKID_SSIKAKU = 5 ;

	/**
	 * Tank states are WAIT (0) and ACTION1 to ACTION9 (1-9), so each action number equals its
	 * value.
	 */
	public static final int TNKSTS_WAIT = 0 ;
	public static final int TNKSTS_ACTION1 = 1 ;
	public static final int TNKSTS_ACTION2 = 2 ;
	public static final int TNKSTS_ACTION3 = 3 ;
	public static final int TNKSTS_ACTION4 = 4 ;
	public static final int TNKSTS_ACTION5 = 5 ;
	public static final int TNKSTS_ACTION6 = 6 ;
	public static final int TNKSTS_ACTION7 = 7 ;
	public static final int TNKSTS_ACTION8 = 8 ;
	public static final int TNKSTS_ACTION9 = 9 ;

	/**
	 * Step codes take 0 to 6, and the four ERR codes follow as 7 to 10, so every value from
	 * HTTPPRC2_COMERR up is one of them.
	 */
	public static final int HTTPPRC2_START = 0 ;
	public static final int HTTPPRC2_START2 = 1 ;
	public static final int HTTPPRC2_STEP1 = 2 ;
	public static final int HTTPPRC2_STEP2 = 3 ;
	public static final int HTTPPRC2_STEP2S = 4 ;
	public static final int HTTPPRC2_STEP3 = 5 ;
	public static final int HTTPPRC2_STEP4 = 6 ;
	public static final int HTTPPRC2_COMERR = 7 ;
	public static final int HTTPPRC2_STRERR = 8 ;
	public static final int HTTPPRC2_RPDERR = 9 ;

	public static final int HTTPPRC2_SCRERR = 10 ;


	/**
	 * These MTD_ values restart their numbering in each group (breaks 0-5, beams and bombs 0-4,
	 * plates 1-2, words 0-4). The same number appears in several groups, so a value means nothing
	 * without knowing its group.
	 */
	public static final int MTD_GEBREAK = 0 ;
	public static final int MTD_FEBREAK = 1 ;
	public static final int MTD_FEBREAK2 = 2 ;
	public static final int MTD_GEBREAKMARK1 = 3 ;
	public static final int MTD_GEBREAKMARK2 = 4 ;
	public static final int MTD_PBREAK = 5 ;
	public static final int MTD_BEEM1 = 0 ;
	public static final int MTD_BEEM2 = 1 ;
	public static final int MTD_BOMB = 2 ;
	public static final int MTD_BONUSPLATE = 3 ;
	public static final int MTD_BONUSPLATES = 4 ;
	public static final int MTD_PTPLATE = 1 ;
	public static final int MTD_PTPLATES = 2 ;
	public static final int MTD_WORDSTOP = 0 ;
	public static final int MTD_WORDGM = 1 ;
	public static final int MTD_WORDSTAGE = 2 ;
	public static final int MTD_WORDPTAG = 3 ;
	public static final int MTD_WORDBONUS = 4 ;

	/**
	 * CHANNEL1/CHANNEL2 and CHANNEL_L/CHANNEL_R use the same values 0 and 1, so both pairs index
	 * the same two slots counted by CHANNELMAX.
	 */
	public static final int CHANNEL1 = 0 ;
	public static final int CHANNEL2 = 1 ;
	public static final int CHANNELMAX = 2 ;
	public static final int CHANNEL_L = 0 ;
	public static final int CHANNEL_R = 1 ;

	public static final int	MR_REPEAT = 0 ;
	/**
	 * MR_MEND is the only negative MR_ value.
	 */
	public static final int	MR_MEND = -1 ;
	public static final int	MR_MCONT = 0 ;
	public static final int	MR_THRUGH = 1 ;

	/**
	 * Instrument modes run 0 to 3.
	 */
	public static final int	MI_NORMAL = 0 ;
	public static final int	MI_MULCH5 = 1 ;
	public static final int	MI_MULCH16 = 2 ;
	public static final int	MI_MULCH16W = 3 ;

	public static final long	BGMCOMJUMP = 0x0100000000000000L ;
	public static final long	BGMCOMTW = 0x0800000000000000L ;
	public static final long	BGMCOMCBRT = 0x0200000000000000L ;
	public static final long	BGMCOMCNBRT = 0x0400000000000000L ;
	/**
	 * BGMCOM (0x7F00000000000000L) covers bits 56-62, and each command bit above lies inside it:
	 * JUMP bit 56, CBRT 57, CNBRT 58, TW 59. Bit 63, the long sign bit, is left out, so a value
	 * with only these bits set stays positive. The L suffix is needed because these literals do
	 * not fit in an int.
	 */
	public static final long	BGMCOM = 0x7F00000000000000L ;

	/**
	 * The named ids H (17) and S to Y (28-34) are all below this count of 52, and S to Y run
	 * without gaps.
	 */
	public static final int	BGMPIDMAX = 52 ;
	public static final int	BGMPID_0 = 0 ;
	public static final int	BGMPID_1 = 1 ;
	public static final int	BGMPID_2 = 2 ;
	public static final int	BGMPID_3 = 3 ;
	public static final int	BGMPID_8 = 8 ;
	public static final int	BGMPID_H = 17 ;
	public static final int	BGMPID_S = 28 ;
	public static final int	BGMPID_T = 29 ;
	public static final int	BGMPID_U = 30 ;
	public static final int	BGMPID_V = 31 ;
	public static final int	BGMPID_W = 32 ;
	public static final int	BGMPID_X = 33 ;
	public static final int	BGMPID_Y = 34 ;


	public static final float	BOMBMARKALFA = 0.6f ;
	/**
	 * Bomb states run 0 to 2, with NUL at 0.
	 */
	public static final int	BOMBMAX = 2 ;
	public static final int	BOMBSTS_NUL = 0 ;
	public static final int	BOMBSTS_ACT = 1 ;
	public static final int	BOMBSTS_HIT = 2 ;

	/**
	 * Switch ids run 0 to 3.
	 */
	public static final int	SWNOTBOMBMARK = 0 ;
	public static final int	SWBOMBMARK = 1 ;
	public static final int	SWMYSTERY = 2 ;
	public static final int	SWSHADOW = 3 ;

	public static final int	BEEMMAX = 16 ;
	/**
	 * The beam hit box is twice as wide in X as in Y (8 against 4).
	 */
	public static final float	BEEMCOLRPX = 8.0f ;
	public static final float	BEEMCOLRPY = 4.0f ;

	public static final int	MISSILEMAX = 256 ;
	public static final int	PBRKMAX = 1 ;

	//地上敵
	public static final int	GENEMYMAX = 128 ;
	/**
	 * GENEMYMAX (128) on the line above caps live ground enemies. The wide collision length is
	 * about 21.33 against 12.8 for the normal one.
	 */
	public static final float	GENEMYCOLLEN = 12.800001f ;
	public static final float	GENEMYCOLLENWIDE = 21.333334f ;
	public static final int	GEBRKMAX = 16 ;
	public static final int	GEBRKMARKMAX = 64 ;

	/**
	 * Ground enemy states run 0 to 3, with NUL at 0.
	 */
	public static final int	GESTS_NUL = 0 ;
	public static final int	GESTS_HIDE = 1 ;
	public static final int	GESTS_LIVE = 2 ;
	public static final int	GESTS_BREAK = 3 ;

	public static final int	GETYPE_LUNCH = 0 ;
	public static final int	GETYPE_TANK = 1 ;

	/**
	 * Collision modes run 0 to 3, with NOHIT at 0.
	 */
	public static final int	BCOLM_NOHIT = 0 ;
	public static final int	BCOLM_BRKMARK = 1 ;
	public static final int	BCOLM_TRANSFER = 2 ;
	public static final int	BCOLM_KAKUSI = 3 ;

	//飛行敵
	public static final int	FENEMYMAX = 256 ;
	/**
	 * FENEMYMAX (256) on the line above is twice GENEMYMAX. The flying-enemy centre (128, 155)
	 * equals BOSSPXCENTER and BOSSPYCENTER further down.
	 */
	public static final int	FENEMYPXCENTER = 128 ;
	public static final int	FENEMYPYCENTER = 155 ;
	public static final int	FEBRKMAX = 32 ;
	public static final float	FEFCOLRPX = 8.0f ;
	public static final float	FEFCOLRPY = 8.0f ;

	/**
	 * Flying enemy states run 0 to 2, with NUL at 0.
	 */
	public static final int	FESTS_NUL = 0 ;
	public static final int	FESTS_COMP = 1 ;
	public static final int	FESTS_LIVE = 2 ;

	public static final int	FETYPE_NORMAL = 0 ;
	public static final int	FETYPE_MAME = 1 ;
	public static final int	FETYPE_GAS = 2 ;
	public static final int	FETYPE_FIRE = 3 ;
	public static final int	FETYPE_KAKUSI = 4 ;

	/**
	 * FEID_BASE equals the first id (0). FEID_KAKUSI (15) is followed by the 16 ids FEID_KKS00 to
	 * FEID_KKS15 (16-31), so FEID_KKS00 + n gives the n-th one for n in 0..15. That is the same
	 * 0-15 range the RD_KKS field holds, and FEID_MAX (32) is one past the last id.
	 */
	public static final int	FEID_BASE = 0 ;
	public static final int	FEID_SANKAKU = 0 ;
	public static final int	FEID_DANGO = 1 ;
	public static final int	FEID_GAS = 2 ;
	public static final int	FEID_KAITEN = 3 ;
	public static final int	FEID_SPINER = 4 ;
	public static final int	FEID_WAVE = 5 ;
	public static final int	FEID_FIRE = 6 ;
	public static final int	FEID_MAMECUPSEL = 7 ;
	public static final int	FEID_AKAMAMECUPSEL = 8 ;
	public static final int	FEID_KIMAMECUPSEL = 9 ;
	public static final int	FEID_MIDORIMAMECUPSEL = 10 ;
	public static final int	FEID_MAME = 11 ;
	public static final int	FEID_AKAMAME = 12 ;
	public static final int	FEID_KIMAME = 13 ;
	public static final int	FEID_MIDORIMAME = 14 ;
	public static final int	FEID_KAKUSI = 15 ;
	public static final int	FEID_KKS00 = 16 ;
	public static final int	FEID_KKS01 = 17 ;
	public static final int	FEID_KKS02 = 18 ;
	public static final int	FEID_KKS03 = 19 ;
	public static final int	FEID_KKS04 = 20 ;
	public static final int	FEID_KKS05 = 21 ;
	public static final int	FEID_KKS06 = 22 ;
	public static final int	FEID_KKS07 = 23 ;
	public static final int	FEID_KKS08 = 24 ;
	public static final int	FEID_KKS09 = 25 ;
	public static final int	FEID_KKS10 = 26 ;
	public static final int	FEID_KKS11 = 27 ;
	public static final int	FEID_KKS12 = 28 ;
	public static final int	FEID_KKS13 = 29 ;
	public static final int	FEID_KKS14 = 30 ;
	public static final int	FEID_KKS15 = 31 ;
	public static final int	FEID_MAX = 32 ;

	/**
	 * Velocity control modes run 0 to 4.
	 */
	public static final int	VC_DIRECTION = 0 ;
	public static final int	VC_FIXED = 1 ;
	public static final int	VC_POINT = 2 ;
	public static final int	VC_ANTPOINT = 3 ;
	public static final int	VC_UNTOUCH = 4 ;



	public static final int	BSSTS_NUL = 0 ;
	public static final int	BSSTS_ACTIVE = 1 ;

	public static final int	WOSTS_NULL = 0 ;
	public static final int	WOSTS_EXIST = 1 ;


	/**
	 * Object states run 0 to 6, with NULL at 0.
	 */
	public static final int	OBJSTS_NULL = 0 ;
	public static final int	OBJSTS_THWAIT = 1 ;
	public static final int	OBJSTS_WAIT = 2 ;
	public static final int	OBJSTS_DRAW = 3 ;
	public static final int	OBJSTS_COMP = 4 ;
	public static final int	OBJSTS_CHIP = 5 ;
	public static final int	OBJSTS_EXIST = 6 ;



	/**
	 * The HP content state codes run 0 to 2, with WAIT at 0.
	 */
	public static final int	HPCONTH_STATE_WAIT = 0 ;
	public static final int	HPCONTH_STATE_SUCCES = 1 ;
	public static final int	HPCONTH_STATE_ERROR = 2 ;

	public static final int	WORDCOLOR_NORMAL = 0 ;
	public static final int	WORDCOLOR_DARK = 1 ;
	public static final int	WORDCOLOR_HIDE = 2 ;

	/**
	 * Every MAPD_ code here (70, 100, 201, 253, 254) fits in 0..255. MAPD_MESSF (0xC9) is 201, the
	 * same as CID_MESS.
	 */
	public static final int	MAPD_KAKUSI = 70 ;
	public static final int	MAPD_MARKER = 100 ;
	public static final int	MAPD_AREAF = 253 ;
	public static final int	MAPD_LIGHT = 254 ;
	public static final int	MAPD_MESSF = 0xC9 ;

	public static final int	MAPDU_SSIZE = 8 ;

	public static final int	MENUREWRITEOFF = 0 ;
	public static final int	MENUREWRITEON = 1 ;
	public static final int	MENUREWRITENEW = 2 ;

	public static final int	GAMEOVERBGM = 8 ;

	/**
	 * TIDSEED, TIDPLATE and TIDSTAR step by 4 (1184, 1188, 1192), and the small and large star ids
	 * fill 1192-1195.
	 */
	public static final int	TIDSTAR = 1192 ;
	public static final int	TIDPLATE = 1188 ;
	public static final int	TIDSEED = 1184 ;
	/**
	 * Three consecutive ids, 1198 to 1200.
	 */
	public static final int	TIDCIRSOLCLONG = 1198 ;
	public static final int	TIDCIRSOLCSHORT = 1199 ;
	public static final int	TIDCIRSOL = 1200 ;
	public static final int	TIDSSTARL = 1192 ;
	public static final int	TIDDSTARL = 1194 ;
	public static final int	TIDSSTARD = 1193 ;
	public static final int	TIDDSTARD = 1195 ;

	public static final int	TIDFIRE = 1056 ;
	public static final int	TIDMISSILE = 1170 ;
	public static final int	TIDCLOUD = 1082 ;


	public static final int	TIDBEEM = 1146 ;
	/**
	 * Several ids in this block sit 8 or 16 apart: EFBRK 1090, EGBRK 1106, PLAYER 1114, PBREAK
	 * 1122, EGBRKMARK 1130, BEEM 1146, BOMB 1162, BOMBMARK 1178.
	 */
	public static final int	TIDEFBRK = 1090 ;
	public static final int	TIDEGBRK = 1106 ;
	public static final int	TIDEGBRKMARK = 1130 ;
	public static final int	TIDPBREAK = 1122 ;
	public static final int	TIDPLAYER = 1114 ;
	public static final int	TIDBOMB = 1162 ;
	public static final int	TIDBOMBMARK = 1178 ;

	/**
	 * The four direction parts step by 4 (DOWN 1202, LEFT 1206, UP 1210, RIGHT 1214) and lead into
	 * CORE at 1218. The three fire ids then step by 16 from 1222.
	 */
	public static final int	TIDBOSSCORE = 1218 ;
	public static final int	TIDBOSSUP = 1210 ;
	public static final int	TIDBOSSRIGHT = 1214 ;
	public static final int	TIDBOSSDOWN = 1202 ;
	public static final int	TIDBOSSLEFT = 1206 ;
	public static final int	TIDBOSSLRFIRE = 1222 ;
	public static final int	TIDBOSSUBFIRE = 1238 ;
	public static final int	TIDBOSSCFIRE = 1254 ;

	/**
	 * These three ids fill the run 1404-1409 together with TIDMISTERY, TIDPLAYERNAME and
	 * TIDKUMAZASA above.
	 */
	public static final int	TIDMAINTITLE = 1407 ;
	public static final int	TIDLISTSEL = 1406 ;
	public static final int	TIDRECPLATE = 1409 ;

	/**
	 * Two thirds of PLAYERRADIUS (4 against 6).
	 */
	public static final float	MISSILERADIUS = 4.0f ;


	public static final float	PYOFFSET = -60.0f ;
	
	public static final int SPCHR_OFF = 0 ;
	public static final int SPCHR_ON = 1 ;

	/**
	 * 256/480 is about 0.5333 and 352/770 about 0.4571. The two ratios differ, so X and Y are
	 * scaled by different factors.
	 */
	public static final float DISPFUNCX = SCRXWIDE_GAME/SCRXWIDE_PARAM ;
	public static final float DISPFUNCY = SCRYHIGH_GAME/SCRYHIGH_PARAM ;

	public static final String FN_UNAME = "ss001004_uname.dat" ;

	/**
	 * Each data file name has a _bu counterpart with the same stem, one pair for the user name and
	 * one for the parameters.
	 */
	public static final String FN_UNAME_BU = "ss001004_uname_bu.dat" ;
	public static final String FN_PARAM = "ss001004_param.dat" ;
	public static final String FN_PARAM_BU = "ss001004_param_bu.dat" ;


	public static final float BGMFOUTTIME = 5.0f ;
	/**
	 * BGMFOUTF (0.70) is a factor below 1, separate from the 5.0 held in BGMFOUTTIME.
	 */
	public static final float BGMFOUTF = 0.70f ;

	public static final int FLUSH_COUNT = 256 ;

	public static final float BGMTEMPOUP = 0.75f ;

	public static final int SPBITMAPMAX = 34 ;

	/**
	 * One below TIDCOLOR (1370), so the colour ids start right after it.
	 */
	public static final int TIDENDOFCHAR = 1369 ;

	/**
	 * The colour offsets 0-17 give ids 1370 to 1387. LBLUELIGHT (15) is declared after BLUELIGHT
	 * (16), but the values still leave no gap, and TIDKAKUSI (1388) comes right after the last.
	 */
	public static final int TIDCOLOR = 1370 ;
	public static final int TIDCOLORBLACK = 0+TIDCOLOR ;
	public static final int TIDCOLORRED = 1+TIDCOLOR ;
	public static final int TIDCOLORYELLOW = 2+TIDCOLOR ;
	public static final int TIDCOLORGREEN = 3+TIDCOLOR ;
	public static final int TIDCOLORCYAN = 4+TIDCOLOR ;
	public static final int TIDCOLORBLUE = 5+TIDCOLOR ;
	public static final int TIDCOLORMAGENDA = 6+TIDCOLOR ;
	public static final int TIDCOLORWHITEN = 7+TIDCOLOR ;
	public static final int TIDCOLORGRAY = 8+TIDCOLOR ;
	public static final int TIDCOLORDARKRED = 9+TIDCOLOR ;
	public static final int TIDCOLORDARKYELLOW = 10+TIDCOLOR ;
	public static final int TIDCOLORDARKGREEN = 11+TIDCOLOR ;
	public static final int TIDCOLORDARKCYAN = 12+TIDCOLOR ;
	public static final int TIDCOLORDARKBLUE = 13+TIDCOLOR ;
	public static final int TIDCOLORDARKMAGENDA = 14+TIDCOLOR ;
	public static final int TIDCOLORBLUELIGHT = 16+TIDCOLOR ;
	public static final int TIDCOLORLBLUELIGHT = 15+TIDCOLOR ;
	public static final int TIDCOLORDBLUELIGHT = 17+TIDCOLOR ;

	public static final int TIDKAKUSI = 1388 ;

	/**
	 * Color.argb packs alpha 255 and the RGB parts into one int: 0xFFFAFAFA here and 0xFFFAC8C8
	 * for DARKWHITE. Being method calls, these two are not compile-time constants. They are
	 * computed when CD is initialised and read from the class at run time instead of being
	 * inlined.
	 */
	public static final int BRITEWHITE = Color.argb(255, 250, 250, 250) ;
	public static final int DARKWHITE = Color.argb(255, 250, 200, 200) ;


}
