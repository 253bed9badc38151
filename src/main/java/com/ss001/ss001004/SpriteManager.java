/*
 * Builds sprite quads from a CSV atlas description and packs them, one per call, into a direct
 * float buffer of triangle vertices. The constructor stores screen size and offsets; allocData
 * then reads the asset twice, first to count rows and then to fill spriteData with 48 floats per
 * sprite. Each Put* call transforms one sprite's six vertices into the scratch array ps and copies
 * them at float offset vc*24. setVbuffer rewinds the buffer and sets the starting depth, and dpz
 * advances by deltz on every sprite put. getVbuf and getVc hand the filled buffer and the triangle
 * count to the caller, while switchReadBuf swaps a pair of write/read indices guarded by flags.
 */
package com.ss001.ss001004;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class SpriteManager {

	/**
	 * Per-sprite templates at fidx*48: six vertices of X, Y, Z, NX, NY, NZ, U, V, with X and Y
	 * already scaled to the cell size.
	 */
	private float[] spriteData ;

	/**
	 * Holds maxbuf triangles of 24 floats each; every Put* call writes 48 floats (two triangles)
	 * at float offset vc*24.
	 */
	private FloatBuffer vertexBuffer;

	private Mtxman[] viewMatrices ;

	/**
	 * Scratch for one sprite's 48 output floats, reused by every Put* call; vertexBuffer.put
	 * copies it, so it can be overwritten right after.
	 */
	private float[] ps ;

	/**
	 * Triangles written so far; rises by 2 per sprite and also sets the write offset.
	 */
	private int vc ;
	private int maxbuf ;
	private float plightFactor;
	private float dfcFactor ;
	private float bflushFactor ;
	private float mtxFactor ;
	/**
	 * Starts at Java's default 0, so every alpha written is 0 until setAlfa is called.
	 */
	private float alfa ;
	private float briteness ;
	/**
	 * Depth given to the next sprite; each Put* call adds deltz afterwards, so later sprites get
	 * successive depths.
	 */
	private float dpz ;
	private float deltz ;
	private float deltzOrg ;
	/**
	 * Multiplies posz in several Put* calls; being 0, it makes their depth come from dpz alone.
	 */
	private final float PZFLAG = 0.0f ;
	private int vcMax ;
	/**
	 * Scale from AXTRANS applied to every normalised coordinate and to the template sizes.
	 */
	private float ampcomp ;
	private float xoffset ;
	private float yoffset ;

	/**
	 * Screen width divides both X and Y in the pixel mapping, so both axes share one scale.
	 */
	private float scrwide ;
	private float scrhigh ;
	private int[] mapchip ;
	private Context context ;
	/**
	 * writeIndex and readIndex hold 0 and 1 in some order; switchReadBuf swaps them.
	 */
	private int writeIndex ;
	private int readIndex ;
	private boolean[] writeFlags ;
	private int maxSprites ;

	private FLOAT3D position ;
	private FLOAT3D rotation ;
	private FLOAT2D expansion ;


	/**
	 * Unit quad centred on the origin as two triangles; loadTexData overwrites every U and V, so
	 * only positions and normals carry through.
	 */
	private final float forward[] = {  	// 表側用
		-0.5f,-0.5f, 0.0f, 0.0f,0.0f,1.0f,0.08f,0.08f, // X , Y , Z , NX , NY , NZ , U , V
		 0.5f,-0.5f, 0.0f, 0.0f,0.0f,1.0f,0.42f,0.08f,
		-0.5f, 0.5f, 0.0f, 0.0f,0.0f,1.0f,0.08f,0.42f,
		-0.5f, 0.5f, 0.0f, 0.0f,0.0f,1.0f,0.08f,0.42f,
		 0.5f,-0.5f, 0.0f, 0.0f,0.0f,1.0f,0.42f,0.08f,
		 0.5f, 0.5f, 0.0f, 0.0f,0.0f,1.0f,0.42f,0.42f,

	};

	/**
	 * Same quad with X mirrored, so the texture reads right to left; used for kind 1 rows.
	 */
	private final float back[] = {  	// 裏面用
			 0.5f,-0.5f,-0.0f, 0.0f,0.0f,1.0f,0.08f,0.58f, // X , Y , Z , NX , NY , NZ , U , V
			-0.5f,-0.5f,-0.0f, 0.0f,0.0f,1.0f,0.42f,0.58f,
			 0.5f, 0.5f,-0.0f, 0.0f,0.0f,1.0f,0.08f,0.92f,
			 0.5f, 0.5f,-0.0f, 0.0f,0.0f,1.0f,0.08f,0.92f,
			-0.5f,-0.5f,-0.0f, 0.0f,0.0f,1.0f,0.42f,0.58f,
			-0.5f, 0.5f,-0.0f, 0.0f,0.0f,1.0f,0.42f,0.92f,

	};

	/**
	 * Drops the per-instance helpers and calls mFree on both Mtxman objects before dropping them;
	 * vertexBuffer and spriteData are left to freeData.
	 */
	public void mFree(){
		if( position != null ){
			position = null ;
		};
		if( rotation != null ){
			rotation = null ;
		};
		if( expansion != null ){
			expansion = null ;
		};
		if( ps != null ){
			ps = null ;
		};
		if( mapchip != null ){
			mapchip = null ;
		};
		if( writeFlags != null ){
			writeFlags = null ;
		};
		if( viewMatrices != null ){
			for( int i=0 ; i < 2 ; i++ ){
				if( viewMatrices[i] != null ){
					viewMatrices[i].mFree();
					viewMatrices[i] = null ;
				};
			};
			viewMatrices = null ;
		};
	};

	public SpriteManager(Context context,float swide,float shigh,AXTRANS axtrans ) {
		ampcomp = axtrans.ampcomp;
		xoffset = axtrans.xoffset_game ;
		yoffset = axtrans.yoffset_game ;
		scrwide = swide ;
		scrhigh = shigh ;
		this.context = context ;

		// Capacity in triangles: 4096, which is 2048 sprites at two triangles each.
		maxbuf = 1024 * 4 ;

		position = new FLOAT3D();
		rotation = new FLOAT3D();
		expansion = new FLOAT2D();

		ps = new float[48] ;

		mapchip = new int[76*18] ;
		for( int i=0 ; i < 18*76 ; i++ ){
			mapchip[i] = 0 ;
		};

		writeFlags = new boolean[2];
		for( int i=0 ; i < 2 ; i++ ){
			writeFlags[i] = false ;
		};

		viewMatrices = new Mtxman[2];
		for( int i=0 ; i < 2 ; i++ ){
			viewMatrices[i] = new Mtxman(4);
		};

		// Slot 0 starts as the write side and slot 1 as the read side.
		writeIndex = 0 ;
		readIndex = 1 ;

		vcMax = 0 ;

		briteness = 1.0f;

	}

	/**
	 * Must run after the constructor and before any Put* call, since it creates vertexBuffer and
	 * spriteData.
	 */
	public void allocData(){
		// 4096 triangles times 24 floats times 4 bytes gives 393216 bytes.
		int bytes = maxbuf * 24 * 4 ; // X,Y,Z,light,dfc,alfa,U,V	(Hard coded)

		vertexBuffer = ByteBuffer.allocateDirect( bytes ).order(ByteOrder.nativeOrder()).asFloatBuffer() ;

		maxSprites = loadTexData(null,context,"tx_position_ss001004.csv",scrwide); // 取得するだけ
		// Each fidx in the file must be below maxSprites, since a row's 48 floats go to fidx*48.
		int buflen = 48 * maxSprites;
		spriteData = new float[buflen];
		loadTexData(spriteData,context,"tx_position_ss001004.csv",scrwide); // データロード
	};

	/**
	 * After this, allocData must run again before any Put* call or getVbuf.
	 */
	public void freeData(){
		if( vertexBuffer != null ){
			vertexBuffer = null ;
		};
		if( spriteData != null ){
			spriteData = null ;
		};
	};


	// CSVデータを読み込んでfloat値のARRAYに返す（posがnullなら件数だけを返す）
	private int loadTexData(float[] pos,Context context,String filename,float swide){

    	// Count mode (pos null) returns the lines not starting with '#' minus one for the header;
    	// fill mode writes each row's quad and returns the rows read. Either returns -1 on an
    	// IOException.
    	int ii = 0 ;
    	AssetManager rm = context.getResources().getAssets();
    	String line ;
    	BufferedReader br = null ;
    	if( pos == null ){
    		try {
    		    br = new BufferedReader(new InputStreamReader(rm.open(filename)));
    		    ii = 0 ;
				while( (line = br.readLine()) != null ){
			    	if(line.charAt(0)!='#'){
			    		ii++ ;
			    	};
				};
			}catch (IOException e) {
				return -1 ;
			}finally{
    		    try {
    				br.close();
    			} catch (IOException e1) {
    				return -1 ;
    			}
			};
	    	// The header must be the very first line: fill mode reads it without the '#' check,
	    	// and this subtraction assumes it was counted. Three data rows after the header give
	    	// 3.
	    	return (ii - 1) ;
    	};


    	// ヘッダ：種別0/1、種別2、種別3 それぞれのテクスチャサイズ
    	int wide = 0 ;
    	int hight = 0 ;
    	int wide2 = 0 ;
    	int hight2 = 0 ;
    	int wide3 = 0 ;
    	int hight3 = 0 ;

    	int fidx = 0 ;
    	int ofsx = 0 ;
    	int ofsy = 0 ;
    	int winc = 0 ;
    	int hinc = 0 ;
    	int kind = 0 ;
    	String [] ts ;
    	int ist ;
	    try {
	    	String [] tt ;

			br = new BufferedReader(new InputStreamReader(rm.open(filename)));
	    	// Header holds width and height of three textures; kinds 0 and 1 use the first pair,
	    	// kind 2 the second and kind 3 the third.
	    	tt = br.readLine().split(",");
	    	wide = Integer.parseInt(tt[0]);
	    	hight = Integer.parseInt(tt[1]);
	    	wide2 = Integer.parseInt(tt[2]);
	    	hight2 = Integer.parseInt(tt[3]);
	    	wide3 = Integer.parseInt(tt[4]);
	    	hight3 = Integer.parseInt(tt[5]);

			ii = 0 ;
			while( (line = br.readLine()) != null ){
		    	if(line.charAt(0)!='#'){
			    	ts = line.split(",");
			    	// Columns are fidx, ofsx, ofsy, winc, hinc, kind; extra columns are ignored,
			    	// and a short row keeps the previous row's values for missing ones, since
			    	// these variables live outside the loop.
			    	for( int ix=0 ; ix < ts.length ; ix++ ){
				    	if( ix == 0 ){
				    		fidx = Integer.parseInt(ts[ix]);
				    	}else
				    	if( ix == 1 ){
				    		ofsx = Integer.parseInt(ts[ix]);
				    	}else
				    	if( ix == 2 ){
				    		ofsy = Integer.parseInt(ts[ix]);
				    	}else
				    	if( ix == 3 ){
				    		winc = Integer.parseInt(ts[ix]);
				    	}else
				    	if( ix == 4 ){
				    		hinc = Integer.parseInt(ts[ix]);
				    	}else
				    	if( ix == 5 ){
				    		kind = Integer.parseInt(ts[ix]);
				    	};
			    	};
			    	// A kind outside 0 to 3 writes nothing but still counts toward the return
			    	// value.
			    	if( kind == 0 ){
				    	ist = fidx * 48 ;
				    	for( int ix=0 ; ix < 48 ; ix++ ){
				    		pos[ix+ist]= forward[ix] ;
				    	};

				    	// U spans the cell's pixel columns over the texture width: ofsx 64, winc
				    	// 64, wide 512 give U1 0.125 and U2 0.25, with U2 capped at 1.
				    	float U1 = ((float)ofsx) / ((float)wide);
				    	float U2 = (((float)ofsx) + ((float)winc)) / ((float)wide);
				    	if( U2 > 1.0f ){
				    		U2 = 1.0f ;
				    	};

				    	// V1 is the cell's top row and V2 its bottom: ofsy 0, hinc 64, hight 256
				    	// give 0 and 0.25.
				    	float V1 = ((float)ofsy) / ((float)hight);
				    	float V2 = (((float)ofsy) + ((float)hinc)) / ((float)hight);
				    	if( V2 < 0.0f ){
				    		V2 = 0.0f ;
				    	};



				    	// Vertices at X -0.5 get U1 and those at X +0.5 get U2.
				    	pos[ist+6] = U1 ;
				    	pos[ist+6+8] = U2 ;
				    	pos[ist+6+16] = U1 ;
				    	pos[ist+6+24] = U1 ;
				    	pos[ist+6+32] = U2 ;
				    	pos[ist+6+40] = U2 ;

				    	// Vertices at Y -0.5 get V2 and those at Y +0.5 get V1, so the cell's top
				    	// row lands at the top of the quad.
				    	pos[ist+7] = V2 ;
				    	pos[ist+7+8] = V2 ;
				    	pos[ist+7+16] = V1 ;
				    	pos[ist+7+24] = V1 ;
				    	pos[ist+7+32] = V2 ;
				    	pos[ist+7+40] = V1 ;

				    	for( int ix=0 ; ix < 6 ; ix++ ){
				    		// Scales the unit quad to the cell size, on the same per-scrwide scale
				    		// the draw calls use. winc 64 with swide 640 and ampcomp 1 gives a
				    		// width of 0.1.
				    		pos[ist+ix*8] = pos[ist+ix*8] * (((float)winc)/swide * ampcomp);
				    		pos[ist+ix*8+1] = pos[ist+ix*8+1] * (((float)hinc)/swide * ampcomp);
				    	};
			    	}else
			    	if( kind == 1 ){
				    	ist = fidx * 48 ;
				    	for( int ix=0 ; ix < 48 ; ix++ ){
				    		pos[ix+ist]= back[ix] ;
				    	};

				    	float U1 = ((float)ofsx) / ((float)wide);
				    	float U2 = (((float)ofsx) + ((float)winc)) / ((float)wide);
				    	if( U2 > 1.0f ){
				    		U2 = 1.0f ;
				    	};

				    	// V is measured down from 1, so ofsy 0, hinc 64, hight 256 give V1 1 and
				    	// V2 0.75.
				    	float V1 = 1.0f - ((float)ofsy) / ((float)hight);
				    	float V2 = 1.0f - (((float)ofsy) + ((float)hinc)) / ((float)hight);
				    	if( V2 < 0.0f ){
				    		V2 = 0.0f ;
				    	};


				    	// Same U pattern as kind 0, but on the mirrored X positions, so U1 lands
				    	// at X +0.5.
				    	pos[ist+6] = U1 ;
				    	pos[ist+6+8] = U2 ;
				    	pos[ist+6+16] = U1 ;
				    	pos[ist+6+24] = U1 ;
				    	pos[ist+6+32] = U2 ;
				    	pos[ist+6+40] = U2 ;

				    	pos[ist+7] = V2 ;
				    	pos[ist+7+8] = V2 ;
				    	pos[ist+7+16] = V1 ;
				    	pos[ist+7+24] = V1 ;
				    	pos[ist+7+32] = V2 ;
				    	pos[ist+7+40] = V1 ;

				    	for( int ix=0 ; ix < 6 ; ix++ ){
				    		pos[ist+ix*8] = pos[ist+ix*8] * (((float)winc)/swide * ampcomp);
				    		pos[ist+ix*8+1] = pos[ist+ix*8+1] * (((float)hinc)/swide * ampcomp);
				    	};
			    	}else
			    	if( kind == 2 ){
				    	ist = fidx * 48 ;
				    	for( int ix=0 ; ix < 48 ; ix++ ){
				    		pos[ix+ist]= forward[ix] ;
				    	};


				    	// Kind 2 is kind 0 measured against the second texture size.
				    	float U1 = ((float)ofsx) / ((float)wide2);
				    	float U2 = (((float)ofsx) + ((float)winc)) / ((float)wide2);
				    	if( U2 > 1.0f ){
				    		U2 = 1.0f ;
				    	};

				    	float V1 = ((float)ofsy) / ((float)hight2);
				    	float V2 = (((float)ofsy) + ((float)hinc)) / ((float)hight2);
				    	if( V2 < 0.0f ){
				    		V2 = 0.0f ;
				    	};


				    	pos[ist+6] = U1 ;
				    	pos[ist+6+8] = U2 ;
				    	pos[ist+6+16] = U1 ;
				    	pos[ist+6+24] = U1 ;
				    	pos[ist+6+32] = U2 ;
				    	pos[ist+6+40] = U2 ;

				    	pos[ist+7] = V2 ;
				    	pos[ist+7+8] = V2 ;
				    	pos[ist+7+16] = V1 ;
				    	pos[ist+7+24] = V1 ;
				    	pos[ist+7+32] = V2 ;
				    	pos[ist+7+40] = V1 ;

				    	for( int ix=0 ; ix < 6 ; ix++ ){
				    		pos[ist+ix*8] = pos[ist+ix*8] * (((float)winc)/swide * ampcomp);
				    		pos[ist+ix*8+1] = pos[ist+ix*8+1] * (((float)hinc)/swide * ampcomp);
				    	};
			    	}else
			    	if( kind == 3 ){
				    	ist = fidx * 48 ;
				    	for( int ix=0 ; ix < 48 ; ix++ ){
				    		pos[ix+ist]= forward[ix] ;
				    	};

				    	// Kind 3 is kind 0 measured against the third texture size.
				    	float U1 = ((float)ofsx) / ((float)wide3);
				    	float U2 = (((float)ofsx) + ((float)winc)) / ((float)wide3);
				    	if( U2 > 1.0f ){
				    		U2 = 1.0f ;
				    	};

				    	float V1 = ((float)ofsy) / ((float)hight3);
				    	float V2 = (((float)ofsy) + ((float)hinc)) / ((float)hight3);
				    	if( V2 < 0.0f ){
				    		V2 = 0.0f ;
				    	};


				    	pos[ist+6] = U1 ;
				    	pos[ist+6+8] = U2 ;
				    	pos[ist+6+16] = U1 ;
				    	pos[ist+6+24] = U1 ;
				    	pos[ist+6+32] = U2 ;
				    	pos[ist+6+40] = U2 ;

				    	pos[ist+7] = V2 ;
				    	pos[ist+7+8] = V2 ;
				    	pos[ist+7+16] = V1 ;
				    	pos[ist+7+24] = V1 ;
				    	pos[ist+7+32] = V2 ;
				    	pos[ist+7+40] = V1 ;

				    	for( int ix=0 ; ix < 6 ; ix++ ){
				    		pos[ist+ix*8] = pos[ist+ix*8] * (((float)winc)/swide * ampcomp);
				    		pos[ist+ix*8+1] = pos[ist+ix*8+1] * (((float)hinc)/swide * ampcomp);
				    	};
			    	};

			    	ii++ ;
		    	};
			};
		}catch (IOException e) {
			return -1 ;
		}finally{
		    try {
				br.close();
			}catch (IOException e1) {
				return -1 ;
			}
		};

		return ii ;
	};


	// 指定seriesのアニメーション位相、x,y,サイズ（倍率）で表示する 補間なし
	public void PutSpriteBufExp(int series,float posx,float posy,float posz,float zoom){

		int idx ;

		// Once vc reaches maxbuf the sprite is dropped silently; from an even vc, the last
		// accepted write at vc 4094 ends exactly at 4096*24 floats.
		if( vc >= maxbuf ){
			return ;
		};

		int ii ;

		idx = series*48 ;
		int ix ;
		for( ix=0 ; ix < 48 ; ix +=8 ){
			ii = idx+ix ;
			// Pixels map to a width-based unit centred on the screen: scrwide 640, xoffset 0,
			// ampcomp 1 and posx 320 give 0, posx 640 gives 0.5; zoom scales only the template
			// offset.
			ps[ix] = spriteData[ii] * zoom + ((posx+xoffset) - (scrwide/2))/(scrwide) * ampcomp ;
			// Y is flipped so larger posy goes down: scrhigh 960, scrwide 640 and posy 0 give
			// (960-480)/640 = 0.75.
			ps[ix+1] = (scrhigh - (posy+yoffset) - (scrhigh/2))/(scrwide) * ampcomp + spriteData[ii+1] * zoom ;
			ps[ix+2] = posz * PZFLAG + dpz ;
			// The normal slots are reused: slot 3 packs briteness plus plightFactor times 10, so 1
			// and 1 give 11.
			ps[ix+3] = briteness + plightFactor * 10.0f ;
			// Slot 4 weights the three factors 1, 2 and 4: dfc 1, bflush 0, mtx 1 give 5.
			ps[ix+4] = dfcFactor + (bflushFactor*2) + (mtxFactor*4) ;
			ps[ix+5] = alfa ;
			ps[ix+6] = spriteData[ii+6] ;
			ps[ix+7] = spriteData[ii+7] ;

		};

		dpz +=  deltz;

		// Offset in floats, 24 per triangle: vc 10 writes from float 240.
		BufPosition(vc*24);
		vertexBuffer.put(ps);

		vc += 2 ;
	};


	// 指定seriesのアニメーション位相、x,y、アルファ（0～1)で表示する 補間なし
	public void PutSpriteBufAlfa(int series,float posx,float posy,float posz,float alfax){

		int idx ;

		if( vc >= maxbuf ){
			return ;
		};

		int ii ;

		idx = series*48 ;
		int ix ;
		for( ix=0 ; ix < 48 ; ix +=8 ){
			ii = idx+ix ;
			ps[ix] = spriteData[ii] + ((posx+xoffset) - (scrwide/2))/(scrwide) * ampcomp ;
			ps[ix+1] = (scrhigh - (posy+yoffset) - (scrhigh/2))/(scrwide) * ampcomp + spriteData[ii+1] ;
			ps[ix+2] = posz * PZFLAG + dpz ;
			ps[ix+3] = briteness + plightFactor * 10.0f ;
			ps[ix+4] = dfcFactor + (bflushFactor*2) + (mtxFactor*4) ;
			// alfax multiplies the global alfa; the template is used at its loaded size, with no
			// zoom.
			ps[ix+5] = alfa * alfax ;
			ps[ix+6] = spriteData[ii+6] ;
			ps[ix+7] = spriteData[ii+7] ;

		};

		dpz +=  deltz;

		BufPosition(vc*24);
		vertexBuffer.put(ps);

		vc += 2 ;
	};


	public void PutSpriteBuf(int series,float posx,float posy,float posz,float expansion,float alfax){

		int idx ;

		if( vc >= maxbuf ){
			return ;
		};

		int ii ;

		idx = series*48 ;
		int ix ;
		for( ix=0 ; ix < 48 ; ix +=8 ){
			ii = idx+ix ;
			// Combines the scaling of PutSpriteBufExp with the alpha of PutSpriteBufAlfa.
			ps[ix] = spriteData[ii] * expansion + ((posx+xoffset) - (scrwide/2))/(scrwide) * ampcomp ;
			ps[ix+1] = (scrhigh - (posy+yoffset) - (scrhigh/2))/(scrwide) * ampcomp + spriteData[ii+1] * expansion;
			ps[ix+2] = posz * PZFLAG + dpz ;
			ps[ix+3] = briteness + plightFactor * 10.0f ;
			ps[ix+4] = dfcFactor + (bflushFactor*2) + (mtxFactor*4) ;
			ps[ix+5] = alfa * alfax ;
			ps[ix+6] = spriteData[ii+6] ;
			ps[ix+7] = spriteData[ii+7] ;

		};

		dpz +=  deltz;

		BufPosition(vc*24);
		vertexBuffer.put(ps);

		vc += 2 ;
	};

	// 指定seriesのアニメーション位相、x,y,サイズ（倍率）、アルファ（0～1)で表示する 補間なし
	// dfc/bflush/mtx は負の値なら現在の設定値を使う
	public void PutSpriteBuf(int series,float posx,float posy,float posz,float expansion,float alfax,int dfcfct,int bflusht,int mtxt){

		int idx ;

		if( vc >= maxbuf ){
			return ;
		};

		// A negative argument falls back to the stored factor: (-1, 1, -1) with stored dfc 1 and
		// mtx 0 gives 1 + 2 + 0 = 3.
		float dfcf = dfcfct ;
		float bflushf = bflusht ;
		float mtxf = mtxt ;
		if( dfcfct < 0 ){
			dfcf = dfcFactor ;
		};
		if( bflusht < 0 ){
			bflushf = bflushFactor ;
		};
		if( mtxt < 0 ){
			mtxf = mtxFactor ;
		};


		int ii ;

		idx = series*48 ;
		int ix ;
		for( ix=0 ; ix < 48 ; ix +=8 ){
			ii = idx+ix ;
			ps[ix] = spriteData[ii] * expansion + ((posx+xoffset) - (scrwide/2))/(scrwide) * ampcomp ;
			ps[ix+1] = (scrhigh - (posy+yoffset) - (scrhigh/2))/(scrwide) * ampcomp + spriteData[ii+1] * expansion;
			ps[ix+2] = posz * PZFLAG + dpz ;
			ps[ix+3] = briteness + plightFactor * 10.0f ;
			ps[ix+4] = dfcf + (bflushf*2) + (mtxf*4) ;
			ps[ix+5] = alfa * alfax ;
			ps[ix+6] = spriteData[ii+6] ;
			ps[ix+7] = spriteData[ii+7] ;

		};

		dpz +=  deltz;

		BufPosition(vc*24);
		vertexBuffer.put(ps);

		vc += 2 ;
	};


	// 指定seriesのアニメーション位相、x,y,サイズ（x,y別倍率）、アルファ（0～1)で表示する 補間なし
	public void PutSpriteBufEBA(int series,float posx,float posy,float expx,float expy,float alfa,float prio){

		int idx ;

		if( vc >= maxbuf ){
			return ;
		};

		idx = series*48 ;
		int ix ;
		// Copies the whole template first so U and V carry over while positions and slots 2 to 5
		// are overwritten.
		for( ix=0 ; ix < 48 ; ix++ ){
			ps[ix] = spriteData[idx+ix];
		};

		for( ix=0 ; ix < 48 ; ix +=8 ){
			ps[ix] = ps[ix] * expx + ((posx+xoffset) - (scrwide/2))/(scrwide) * ampcomp ;
			ps[ix+1] = ps[ix+1] * expy + (scrhigh - (posy+yoffset) - (scrhigh/2))/(scrwide) * ampcomp ;
			// No posz here; depth is dpz alone.
			ps[ix+2] = dpz ;
			ps[ix+3] = briteness + plightFactor * 10.0f ;
			// prio is added on top of the packed factors, so prio 8 with factors summing to 5
			// gives 13.
			ps[ix+4] = dfcFactor + (bflushFactor*2) + (mtxFactor*4) + prio ;
			// The parameter alfa shadows the field; this.alfa is the global alpha.
			ps[ix+5] = alfa * this.alfa ;

		};

		dpz +=  deltz;

		BufPosition(vc*24);
		vertexBuffer.put(ps);

		vc += 2 ;
	};


	// 外部の配列からコピー版
	public void PutSpriteBufMT(float[] spriteDat,int series,float posx,float posy,float expx,float expy,float alfa,float prio){

		int idx ;

		if( vc >= maxbuf ){
			return ;
		};

		// series indexes the caller's array with the same 48-floats-per-sprite layout.
		idx = series*48 ;
		int ix ;
		for( ix=0 ; ix < 48 ; ix++ ){
			ps[ix] = spriteDat[idx+ix];
		};

		for( ix=0 ; ix < 48 ; ix +=8 ){
			// The template's X counts as pixels here, added to posx before normalising: template X
			// 32 with expx 1 shifts the vertex by 0.05 at scrwide 640.
			ps[ix] = (ps[ix] * expx + posx + xoffset - (scrwide/2))/(scrwide) * ampcomp ;
			// The template's Y is added before the flip, so a positive template Y moves the vertex
			// down the screen.
			ps[ix+1] = (scrhigh - (ps[ix+1] * expy + posy + yoffset) - (scrhigh/2))/(scrwide) * ampcomp ;
			ps[ix+2] = dpz ;
			ps[ix+3] = briteness + plightFactor * 10.0f ;
			ps[ix+4] = dfcFactor + (bflushFactor*2) + (mtxFactor*4) + prio ;
			ps[ix+5] = alfa * this.alfa ;

		};

		dpz +=  deltz;

		BufPosition(vc*24);
		vertexBuffer.put(ps);

		vc += 2 ;
	};

	// 回転付き、縦横同倍率で表示する
	public void PutSpriteBuf(int series,float xcnt,float ycnt,float zcnt,float rotz,float roty,float rotx,float expansion,float alfa){

		// Fills the instance's shared position, rotation and expansion objects, overwritten on
		// every call, then hands them to the private overload.
		position.x = xcnt ;
		position.y = ycnt ;
		position.z = zcnt ;

		// The angles are in radians and come in z, y, x order.
		rotation.x = rotx;
		rotation.y = roty ;
		rotation.z = rotz ;

		// The parameter expansion shadows the field, so this.expansion is needed; one value sets
		// both axes.
		this.expansion.x = this.expansion.y = expansion ;

		PutSpriteBuf(series,position,rotation,this.expansion,alfa) ;
	};

	// 指定seriesのアニメーション位相、x,y,回転,サイズ（x,y別倍率）、アルファ（0～1)で表示する
	public void PutSpriteBuf(int series,float xcnt,float ycnt,float zcnt,float rotz,float roty,float rotx,float expansionX,float expansionY,float alfa){

		position.x = xcnt ;
		position.y = ycnt ;
		position.z = zcnt ;

		rotation.x = rotx;
		rotation.y = roty ;
		rotation.z = rotz ;

		// No shadowing in this overload, so expansion is the field.
		expansion.x = expansionX ;
		expansion.y = expansionY ;

		PutSpriteBuf(series,position,rotation,expansion,alfa) ;
	};

	// 回転・拡大付き表示の本体
	// 指定seriesのアニメーション位相、x,y,サイズ（補間倍率）、アルファ（0～1)で表示する 補間なし
	private void PutSpriteBuf(int series,
		FLOAT3D position,
		FLOAT3D rotation,
		FLOAT2D expansion,
		float alfax){

		int idx ;

		if( vc >= maxbuf ){
			return ;
		};

		int ii ;

		idx = series * 48 ;
		int ix ;
		for( ix=0 ; ix < 48 ; ix += 8 ){
			ii = idx+ix ;
			//Y-axis rotation
			ps[ix] = rotateX(rotation.y,spriteData[ii],spriteData[ii+2]);
			ps[ix+2] = rotateY(rotation.y,spriteData[ii],spriteData[ii+2]);
			//X-axis rotation
			ps[ix+1] = rotateX(rotation.x,spriteData[ii+1],ps[ix+2]);
			ps[ix+2] = rotateY(rotation.x,spriteData[ii+1],ps[ix+2]);
			//Z-axis rotation
			float rx = rotateX(rotation.z,ps[ix],ps[ix+1]);
			float ry = rotateY(rotation.z,ps[ix],ps[ix+1]);
			ps[ix] = rx ;
			ps[ix+1] = ry ;

			// Expansion follows rotation, so unequal factors stretch along the screen axes, not
			// the sprite's own.
			ps[ix] = ps[ix] * expansion.x + ((position.x+xoffset) - (scrwide/2))/(scrwide) * ampcomp ;
			ps[ix+1] = (scrhigh - (position.y+yoffset) - (scrhigh/2))/(scrwide) * ampcomp + ps[ix+1]*expansion.y ;
			// += keeps the depth produced by rotation on top of dpz; posz times PZFLAG adds
			// nothing.
			ps[ix+2] += position.z * PZFLAG + dpz ;
			ps[ix+3] = briteness + plightFactor * 10.0f ;
			ps[ix+4] = dfcFactor + (bflushFactor*2) + (mtxFactor*4) ;
			ps[ix+5] = alfa * alfax ;
			ps[ix+6] = spriteData[ii+6] ;
			ps[ix+7] = spriteData[ii+7] ;

		};

		dpz +=  deltz;

		BufPosition(vc*24);
		vertexBuffer.put(ps);

		vc += 2 ;
	};


	// 指定seriesのUVで矩形(xpos1,ypos1)-(xpos2,ypos2)に、アルファ（0～1)で表示する
	public void PutSpriteColor(int series,float xpos1,float ypos1,float xpos2,float ypos2,float posz,float alfax){

		int idx ;

		if( vc >= maxbuf ){
			return ;
		};

		idx = series*48 ;

		// Corners use the same pixel mapping as the other Put* calls, ignoring the template's
		// size.
		float pxs = (xoffset + xpos1 - (scrwide/2))/(scrwide) * ampcomp ;
		float pys = (scrhigh - (ypos1 + yoffset) - (scrhigh/2))/(scrwide) * ampcomp;
		float pxe = (xoffset + xpos2 - (scrwide/2))/(scrwide) * ampcomp ;
		float pye = (scrhigh - (ypos2 + yoffset) - (scrhigh/2))/(scrwide) * ampcomp;

		// Corners follow the forward template: xpos1 where it has X -0.5, and ypos1 where it has Y
		// -0.5, so the cell's V2 row lands at ypos1.
		ps[0] = pxs ;
		ps[1] = pys ;
		// Unlike most Put* calls, posz adds to dpz here.
		ps[2] = posz + dpz ;

		ps[8] = pxe ;
		ps[9] = pys ;
		ps[10] = posz + dpz ;

		ps[16] = pxs ;
		ps[17] = pye ;
		ps[18] = posz + dpz ;

		ps[24] = pxs ;
		ps[25] = pye ;
		ps[26] = posz + dpz ;

		ps[32] = pxe ;
		ps[33] = pys ;
		ps[34] = posz + dpz ;

		ps[40] = pxe ;
		ps[41] = pye ;
		ps[42] = posz + dpz ;

		int ix ;
		for( ix=0 ; ix < 48 ; ix +=8 ){
			ps[ix+3] = briteness + plightFactor * 10.0f ;
			ps[ix+4] = dfcFactor + (bflushFactor*2) + (mtxFactor*4) ;
			ps[ix+5] = alfa * alfax ;
			// Only U and V come from the template.
			ps[ix+6] = spriteData[idx+ix+6] ;
			ps[ix+7] = spriteData[idx+ix+7] ;

		};

		dpz +=  deltz;

		BufPosition(vc*24);
		vertexBuffer.put(ps);

		vc += 2 ;
	};

	// 書き込み側バッファの書き込み中フラグを設定する
	public void setWriteF(boolean wflg){
		// Marks the current write slot busy or free; switchReadBuf will not swap while it is set.
		writeFlags[writeIndex] = wflg ;
	};

	// 書き込み中でなければ書き込みバッファと読み取りバッファを入れ替える
	public void switchReadBuf(){
		// Swaps only when the write slot's flag is clear; otherwise the roles stay.
		if( !writeFlags[ writeIndex ] ){
			int tmp = writeIndex ;
			writeIndex = readIndex ;
			readIndex = tmp ;
		};
	};


	/**
	 * X of (x, y) rotated by angl radians: angle π/2 maps (1, 0) to 0.
	 */
	private float rotateX(float angl,float x,float y){
		return x*(float)Math.cos(angl)-y*(float)Math.sin(angl);
	};

	private float rotateY(float angl,float x,float y){
		// Y of the same rotation: angle π/2 maps (1, 0) to 1.
		return x*(float)Math.sin(angl)+y*(float)Math.cos(angl);
	};

	public void setPsw(int plightf,int dfcf,int bflushf,int mtxf){
		// With dfc, bflush and mtx each 0 or 1, slot 4 sums to 0 to 7, one value per combination.
		plightFactor = plightf  ;
		dfcFactor = dfcf ;
		bflushFactor = bflushf ;
		mtxFactor = mtxf ;
	};

	public void setVbuffer(int vc,float dpz,float deltz){
		this.vc = vc ;
		// Only vc 0 rewinds here; each Put* call sets its own position anyway.
		if( vc == 0 ){
			BufPosition(0);
		};
		this.dpz = dpz ;
		// Stored twice so resetDeltz can restore it after setDeltz.
		deltzOrg = deltz ;
		this.deltz = deltzOrg ;
	};

	public void setAlfa(float palfa){
		alfa = palfa ;
	};


	public void setDeltz(float p_deltz){
		deltz = p_deltz ;

	};

	public void resetDeltz(){
		deltz = deltzOrg ;
		// Also advances dpz by one restored step, leaving a gap before the next sprite.
		dpz = dpz + deltz ;
	};

	public void BufPosition(int p_i){
		vertexBuffer.position(p_i);
	};

	public FloatBuffer getVbuf(){
		// Rewinds so the caller reads from the first vertex; a later Put* call sets the position
		// again.
		BufPosition(0) ;
		return vertexBuffer ;
	};

	public int getVc(){
		// Records the highest count seen before returning it.
		if( vc > vcMax ){
			vcMax = vc ;
		};

		return vc ;
	};


	public Mtxman getMtx(int trmcnt){
		// trmcnt must be 0 or 1.
		return viewMatrices[trmcnt] ;
	};

	public void setBriteness(float bri){
		// Feeds slot 3 of every sprite put afterwards.
		briteness = bri ;
	};



};
