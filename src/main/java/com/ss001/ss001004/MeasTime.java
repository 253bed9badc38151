/*
 * Static frame-timing helpers. getFps updates its estimate once every 30 calls. calcTinterval
 * turns the time over the last two calls into a speed factor relative to 60 fps. measWtime stamps
 * the frame start, and waitTime sleeps off part of the remaining frame budget from that stamp.
 */
package com.ss001.ss001004;

import android.os.SystemClock;

class MeasTime {

    private static final MeasTime ourInstance = new MeasTime();

    static long MEASCOUNT = 30;
    static long lasttime; //最後に計測した時刻（ミリ秒単位）
    static long mcount = 0;  //フレーム数カウンタ
    static float mfps; //フレームレート
    static float TINTERVALSTD = 1000.f / 60.f;//基準フレーム間隔
    static float TINTERVALMINF = (1000.0f/180.0f)/TINTERVALSTD;//タイムインターバルミニマムファクタ
    static float TINTERVALSTDF = 1.0f;
    static float TINTERVALMAXF = (1000.0f/30.0f)/TINTERVALSTD;//タイムインターバルマキシマムファクタ
    static long TINTERVALCOUNT = 2;//タイムインターバル計測回数
	static long ticount = 0;//タイムインターバル計測カウンタ
	static float tiFact = 1.0f;//今のフレーム処理のタイムファクタ
	static long[] pretime = {0,0};//計測直前の計測時刻
	static long interlasttime = 0;

	static MeasTime getInstance() {
        return ourInstance;
    }

    private MeasTime() {
    }

    public static float getFps(){
        // Example: 30 calls spanning 500 ms give 30*1000/500 = 60 fps; between updates the last
        // value is returned.
        if ((mcount = (mcount + 1) % MEASCOUNT) == 0) {
            long curtime = SystemClock.uptimeMillis();//現在の時刻
            long duration = (curtime - lasttime);   //直前の更新から今までの時間
            if (0 >= duration) duration = 1;  //0除算回避
            lasttime = curtime;             //直前の時刻を更新
            mfps = (float) MEASCOUNT *1000.0f / duration;
        }
        return(mfps);

    }

	public static void calcTinterval(){
		long curtime;
		long duration;

		ticount = ++ticount % TINTERVALCOUNT;  //フレーム数カウンタ
		curtime = SystemClock.uptimeMillis();//現在の時刻
		duration = curtime - pretime[(int)ticount];//今回の計測間隔
		pretime[(int)ticount] = curtime;//直前の計測時刻を更新
		// ticount alternates 0 and 1, so the slot read holds the time from two calls ago. Example:
		// 66 ms over two frames gives 66/2/16.67, about 1.98. The result is then kept between 1/3
		// (180 fps) and 2 (30 fps).
		tiFact = (float)duration / TINTERVALCOUNT / TINTERVALSTD;

		if( tiFact < TINTERVALMINF ){//計算結果が最小インターバルファクタに満たない
			tiFact = TINTERVALMINF;
		}else {//逆に、最大インターバルファクタを逸脱
			if (TINTERVALMAXF < tiFact) {
				tiFact = TINTERVALMAXF;
			}
		}
	}
	public static void waitTime(int framePerSecond){//引数FPSの実時間に達するまでバックグランドで寝る
        // Sleeps 90% of what is left of the frame budget since measWtime, capped at 29 ms.
        // Example: at 60 fps with 6 ms used, (16.67-6)*0.9 is about 9.6, so it sleeps 9 ms.
        long waitmsec = (long) (((1000.0f / framePerSecond) - (SystemClock.uptimeMillis() - interlasttime)) * 0.9f);
		if( 0 >= waitmsec ){
			waitmsec = 0;
        }else{
            if(1000/30 <= waitmsec){
                waitmsec = 29;
            }
        }

		if( 0 < waitmsec){// 待ち時間がある場合、指定時間寝て待つ
			try{
				Thread.sleep(waitmsec);
			}catch(InterruptedException e){
				//特に何もしない
			}
		}
	}
	public static void measWtime(){
		interlasttime = SystemClock.uptimeMillis();
	}

	public static int getTimeTifactInt() {
		return ((int)(tiFact * CD.MPOINT));
	}

	public static void mFree() {
	}
}
