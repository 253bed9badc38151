/*
 * Plays sound effects and looping background music for an Android game. Effects are loaded into a
 * SoundPool and requested by setting one bit per SID in the mask sem; playSound, called once per
 * frame, applies per-effect repeat delays, plays every requested effect with its pan, clears the
 * mask, then advances the music fade. Music runs through MPMAN, which keeps two MediaPlayer slots
 * so the current track fades out while the next one waits silently in the other slot, then swaps
 * slots and fades in. setupSndData must run before playSound, and no effect plays until every
 * sample has finished loading; deleteSndData releases the pool and both players.
 */
package com.ss001.ss001004;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

class SndMan {
    final static float DEFAULTTEMPO = 60.0f* 2.0f;
    final static float DEFAULTVOLUME = 0.5f;
    static MPID MENUBGM = MPID.BG1;
    static MPID GAMEOVERBGM = MPID.TRI;

    enum CHANNEL {
        LEFT,
        RIGHT,
    }
    /**
     * Each effect carries its resource, the priority passed to SoundPool.play, its default volume
     * and PROD, the delay loaded into sndpriod when it fires; its ordinal indexes se, sndpriod and
     * sndcontif and picks its mask bit.
     */
    enum SID {
        BGMPID_0(R.raw.sp000,0,'*', 1.0f, 0.0f),
        BGMPID_1(R.raw.sp001,0,'*', 1.0f, 0.0f),
        BGMPID_2(R.raw.sp002,0,'*', 1.0f, 0.0f),
        BGMPID_3(R.raw.sp003,0,'*', 1.0f, 0.0f),
        BGMPID_8(R.raw.sp008,0,'*', 1.0f, 0.0f),
        BGMPID_H(R.raw.sp00h,0,'*', 1.0f, 0.0f),
        BGMPID_S(R.raw.sp00s,0,'*', 1.0f, 0.0f),
        BGMPID_T(R.raw.sp00t,0,'*', 1.0f, 0.0f),
        BGMPID_U(R.raw.sp00u,0,'*', 1.0f, 0.0f),
        BGMPID_V(R.raw.sp00v,0,'*', 1.0f, 0.0f),
        BGMPID_W(R.raw.sp00w,0,'*', 1.0f, 0.0f),
        BGMPID_X(R.raw.sp00x,0,'*', 1.0f, 0.0f),
        BGMPID_Y(R.raw.sp00y,0,'*', 1.0f, 0.0f),
        SEID_FEBREAK(R.raw.se_febreak,0,'*', 1.0f, 0.0f),
        SEID_GEBREAK(R.raw.se_ebang,0,'*', 1.0f, 0.0f),
        SEID_PBREAK(R.raw.se_gameover,0,'*', 1.0f, 0.0f),
        SEID_BOSSDRIVE(R.raw.se_bossdrive,0,'*', 1.0f, 0.0f),
        SEID_BOSSBREAK(R.raw.se_bossbreak,0,'*', 1.0f, 0.0f),
        SEID_ESHOOT(R.raw.se_eshoot,0,'*', 1.0f, 0.0f),
        SEID_BTMON(R.raw.se_btmon,0,'*', 1.0f, 0.0f),
        SEID_BTMOFF(R.raw.se_btmoff,0,'*', 1.0f, 0.0f),
        SEID_KACHI(R.raw.se_kachi,0,'*', 1.0f, 0.0f),
        SEID_DERASE(R.raw.se_derase,0,'*', 1.0f, 0.0f),
        SEID_PBANG(R.raw.se_pbang,0,'*', 1.0f, 0.0f),
        SEID_OPEN(R.raw.se_open,0,'*', 1.0f, 0.0f),
        SEID_BONUS(R.raw.se_bonus,0,'*', 1.0f, 0.0f),
        SEID_FIRE(R.raw.se_fire,0,'*', 1.0f, 0.0f),
        SEID_MAMEB(R.raw.se_mamebreak,0,'*', 1.0f, 0.0f),
        SEID_PBOMB(R.raw.se_pbomb,0,'*', 1.0f, 0.0f);

        final int RSC;
        final int PRI;
        final char CODE;
        final float VOL;
        final float PROD;
        SID(int r, int p, char code,float vol, float prod){
            RSC = r; PRI = p; CODE = code; VOL = vol; PROD = prod;
        }
        /**
         * Linear scan by ordinal; an out-of-range number falls back to BGMPID_0, so getName(99)
         * returns BGMPID_0.
         */
        public static SID getName(int nm){
            for( SID k : values()){
                if(k.ordinal() == nm)	return k;
            }
            return BGMPID_0;
        }
    }// end of enum SID {



    /**
     * One entry per SID, indexed by ordinal.
     */
    SEDATA[] se;
    /**
     * Per-effect runtime state; f is set only by the load-complete listener when the pool reports
     * this entry's id.
     */
    private class SEDATA{
        int id = SENULL;			//Sound Id
        float vol = 0;
        boolean f = false;							//ロード完了フラグ
        float px = 0;								//パン位置
        /**
         * Set to 1 shifted by the ordinal in the constructor.
         */
        long msk = 0;							//SEPLAYBUF mask
        SEDATA(){
            id = SENULL;
            vol = 0;
            f = false;
            px = 0;
            msk = 0;
        }
    }
    int SIDMAX = SID.values().length;

    //同時に鳴らすことができる音の数
    int TRACKMAX =	8;
    /**
     * voldev divides by 256, so 128 gives both channels half volume.
     */
    float DEFAULTSNDPOS = 128.0f;

    int SENULL = -1;
    SoundPool sndp;

    int enableSEf = 0;

    /**
     * Filled by setSE and setSEconti, consumed and zeroed by playSound, so each request plays at
     * most once.
     */
    long sem = 0;			//再生要求マスク
    /**
     * Scales effect volume in playSound as well as music.
     */
    float bgmmainvolume = 0.0f;
    float SEvol = 1.0f;
    float fout = 0.0f;
    float tempo = 0.0f;
    int fouttw = 0;
    int switchstt = 0;
    boolean mbgmf = false;
    float volumedev = 0.0f;

    /**
     * Per-effect countdown; while positive, requests for that effect are dropped.
     */
    float[] sndpriod;
    /**
     * Effects whose bit playSound sets again each frame until setSEcontiOff.
     */
    boolean[] sndcontif;

    boolean mplayf = false;

    Context context;

    /**
     * VOL is multiplied into every setVolume call for the track; OFST is only stored.
     */
    enum MPID {
        WB1		(R.raw.ss001001bgm000,1.0f,0),
        TPN		(R.raw.ss001001bgm001,1.0f,0),
        WGR		(R.raw.ss001001bgm002,1.0f,0),
        AG1		(R.raw.ss001001bgm003,1.0f,0),
        SNA		(R.raw.ss001001bgm004,1.0f,0),
        AG2		(R.raw.ss001001bgm005,1.0f,0),
        BG1		(R.raw.ss001001bgm006,1.0f,0),
        BG2		(R.raw.ss001001bgm007,1.0f,0),
        TRI		(R.raw.ss001001bgm008,1.0f,0),
        SLD		(R.raw.ss001001bgm009,1.0f,0),
        ;

        /**
         * Out-of-range numbers fall back to WB1.
         */
        public static MPID getName(int nm){
            for( MPID k : values()){
                if(k.ordinal() == nm)	return k;
            }
            return WB1;
        }
        final int RSC;
        final float VOL;
        final int OFST;
        MPID(int a, float vol, int ofst){
            RSC = a;
            VOL = vol;
            OFST = ofst; //pos
        }
    }// end of enum MPID {

    enum MPSTATE{
        STABLE,
        FADEIN,
        FADEOUT;
    }// end of enum MPSTATE

    MPMAN mpman;

    /**
     * actvchnl (0 or 1) marks the audible slot; the other slot holds a track being switched to.
     * vol is the fade level from 0 to 1, multiplied by the main volume; actvmpid of -1 means
     * nothing is playing.
     */
    private class MPMAN{

        int actvchnl = 0;
        int actvmpid = -1;
        int targetmpid = -1;
        float vol = 0.0f;
        int enablef = 1;
        MPSTATE state = MPSTATE.STABLE;
        int rsvmpid = -1;
        int pausempid = -1;
        boolean pausef = false;
        MPDATA[] mpdata;

        /**
         * MPDATANUM is already 2 here, since field initializers run before the SndMan constructor
         * creates this object.
         */
        MPMAN(){
            mpdata = new MPDATA[MPDATANUM];
            for(int i=0;i<MPDATANUM;i++){
                mpdata[i] = new MPDATA();
            }
            pausempid = -1;
            pausef = false;

            clear();
        }
        /**
         * Only drops references; stopping and releasing players is done by delete.
         */
        void mFree(){
            if(mpdata != null) {
                for (int i = 0; i < MPDATANUM; i++) {
                    if (mpdata[i] != null) {
                        mpdata[i] = null;
                    }
                }
                mpdata = null;
            }
        }
        /**
         * Leaves state as it was; a leftover FADEOUT ends in mpprog on the next frame because vol
         * is already 0.
         */
        void clear(){
            delete();
            actvchnl = 0;
            actvmpid = -1;
            targetmpid = -1;
            vol = 0.0f;
        }
        void delete(){
            for(MPDATA m : mpdata){
                m.delete();
            }
        }
        void setMpVolume(float vlm){
            // Only the audible slot: a track waiting in the other slot stays silent till the swap.
            mpdata[actvchnl].setvolume(vol * vlm);
        }
        /**
         * While disabled nothing is playing, so only the ids are forgotten.
         */
        void endMP(){
            if(enablef>0){
                if(actvmpid >= 0){
                    // A track being switched to is dropped, so no player is left looping in the
                    // other slot.
                    mpdata[1-actvchnl].delete();
                    targetmpid = -1;
                    state = MPSTATE.FADEOUT;
                }
            }else {
                actvmpid = -1;
                targetmpid = -1;
            }
        }
        /**
         * Returns the previously active id, or -1 when disabled or paused, in which case the id is
         * only recorded. A negative id fades out; with nothing active the track starts at once in
         * the audible slot; a different id starts silently in the other slot and fades out the
         * current one. The same id, or any request during a fade-out, is ignored.
         */
        int startMP(Context context,int mpi){
            int out = actvmpid;
            if((enablef==0)|| (pausef)){
                actvmpid = mpi;
                targetmpid = -1;
                out = -1;
            }else {
                //負のIDは停止要求
                if(mpi<0){
                    endMP();
                    out = actvmpid;
                }else if(actvmpid <0){
                    //消していきなりかけるとき＝＞即時にかける
                    mpdata[actvchnl].create(context, MPID.getName(mpi));
                    mpdata[actvchnl].start();
                    targetmpid = -1;
                    actvmpid = mpi;
                    state = MPSTATE.FADEIN;
                }else if((mpi != actvmpid)&&(state != MPSTATE.FADEOUT)){
                    //切り替わるとき→ターゲットセットして消しにかかる
                    mpdata[1-actvchnl].create(context, MPID.getName(mpi));
                    mpdata[1-actvchnl].start();
                    targetmpid = mpi;
                    state = MPSTATE.FADEOUT;
                }
            }
            return out;
        }
        /**
         * Remembers the active id for restartMP, then stops both players.
         */
        void pauseMP(){
            if(enablef>0) {
                pausempid = actvmpid;
                pausef = true;
                clear();
            }
        }
        void restartMP(Context context){
            if((enablef>0)&&(pausempid >= 0)){
                mpman.clear();
                pausef = false;
                mpman.startMP(context,pausempid);
            }
        }
        /**
         * actvmpid is reset to -1 first so startMP takes the immediate-start branch for the id
         * recorded while disabled.
         */
        void onMP(Context context){
            if(enablef==0){
                enablef = 1;
                if(actvmpid>=0){
                    int m = actvmpid;
                    actvmpid = -1;
                    startMP(context,m);
                }
            }
        }
        /**
         * The fade-out is requested before enablef is cleared, because startMP only records ids
         * once disabled; mpprog keeps running the fade afterwards.
         */
        void offMP(Context context){
            if(enablef>0) {
                targetmpid = -1;
                if (actvmpid >= 0) {
                    startMP(context,-1);
                }
                enablef = 0;
            }
        }
        /**
         * Prefers the incoming track over the one fading out.
         */
        void reserveMpid(){
            if( targetmpid >= 0 ) {
                rsvmpid = targetmpid;
            }else if(actvmpid >= 0) {
                rsvmpid = actvmpid;
            }else{
                rsvmpid = -1;
            }
        }
        void resumeMpid(Context context){
            if(rsvmpid>=0){
                startMP(context,rsvmpid);
            }
        }

        /**
         * Steps the fade by MPFADEVEL scaled by MeasTime.tiFact; if tiFact is 1, a full fade takes
         * about 59 calls each way.
         */
        void mpprog(float mv){
            switch(state){
                case STABLE:
                    break;
                case FADEIN:
                    vol += MPFADEVEL* MeasTime.tiFact;
                    if(1.0f <= vol) {
                        vol = 1.0f;
                        state = MPSTATE.STABLE;
                    }
                    mpdata[actvchnl].setvolume(vol * mv);
                    break;
                case FADEOUT:
                    vol -= MPFADEVEL* MeasTime.tiFact;
                    if(vol <= 0.0f) {
                        vol = 0.0f;
                        // No target: the track simply stops.
                        if(targetmpid<0){
                            mpdata[actvchnl].delete();
                            actvmpid = -1;
                            state = MPSTATE.STABLE;
                        }else{
                            mpdata[actvchnl].delete();
                            // The waiting slot becomes audible and fades in from zero, e.g.
                            // playing 3 in slot 0, startMP(5), then at vol 0 slot 0 is released
                            // and slot 1 plays 5.
                            actvchnl = 1-actvchnl;
                            actvmpid = targetmpid;
                            targetmpid = -1;
                            state = MPSTATE.FADEIN;
                        }
                    }
                    mpdata[actvchnl].setvolume(vol * mv);
                    break;
                default:
                    break;
            }
        }

    }//end of MPMAN

    /**
     * Must stay 2: MPMAN addresses the other slot as 1-actvchnl.
     */
    int MPDATANUM = 2;
    float MPFADEVEL = 0.017f;

    /**
     * f marks that a player exists; create does nothing while one exists, so a slot must be
     * deleted before reuse.
     */
    private static class MPDATA{
        MediaPlayer mplyr = null;
        MPID mpid = MPID.BG2;
        boolean f = false;
        float vol = 0;

        MPDATA(){
            f = false;
        }

        void delete(){
            if(f){
                mplyr.stop();
                mplyr.release();
                mplyr = null;
            }
            f = false;
        }

        void create(Context context, MPID mpi){
            if(!f){
                mpid = mpi;
                mplyr = MediaPlayer.create(context, mpi.RSC);
                f = true;
                vol = 0.0f;
            }
        }
        void start(){
            if(f){
                mplyr.setLooping(true);
                mplyr.seekTo(0);
                // Starts muted so the fade-in begins from silence.
                mplyr.setVolume(0,0);
                mplyr.start();
            }
        }
        void setvolume(float v){
            if(f) {
                // Skips repeated identical calls; create resets vol to 0 so the first real level
                // is always applied.
                if(v != vol) {
                    mplyr.setVolume(v * mpid.VOL, v * mpid.VOL);
                    vol = v;
                }
            }
        }
    }//end of static class MPDATA{

    SndMan(Context context){
        this.context = context;

        mpman = new MPMAN();

        se = new SEDATA[SIDMAX];
        long k= 1;
        // Masks double per ordinal: ordinal 0 gets 1, ordinal 3 gets 8.
        for(int i=0;i<SIDMAX; i++){
            se[i] = new SEDATA();
            se[i].vol = SID.getName(i).VOL;
            se[i].msk = k;
            k *= 2;
        }

        enableSEf = 1;
        sem = 0;
        bgmmainvolume = DEFAULTVOLUME;
        SEvol = 1;

        fout = 1.0f;
        fouttw = 0;
        tempo = DEFAULTTEMPO;
        volumedev = 0.0f;

        sndpriod = new float[SID.values().length];
        sndcontif = new boolean[SID.values().length];
        for(int i=0;i<SID.values().length;i++){
            sndpriod[i] = 0;
            sndcontif[i] = false;
        }
    }

    void mFree() {
        if(mpman != null) {
            mpman.mFree();
            mpman = null;
        }
        if(se != null) {
            for (int i = 0; i < SIDMAX; i++) {
                if(se[i]!=null){
                    se[i] = null;
                }
            }
            se = null;
        }
        if(sndpriod !=null){
            sndpriod = null;
        }
        if(sndcontif !=null){
            sndcontif = null;
        }
        context = null;
    }

    /**
     * Clears repeat delays and continuous flags but not pending requests in sem.
     */
    void clearAll() {
        switchstt = 0;
        for(int i=0;i<sndpriod.length;i++){
            sndpriod[i] = 0;
            sndcontif[i] = false;
        }
    }

    /**
     * Loading is asynchronous; checkSndData reports when every sample is ready.
     */
    void setupSndData(Context context){
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        sndp = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(TRACKMAX +1)
                .build();
        //from sound bank to memory
        //clear flag
        for(int i=0;i<SIDMAX; i++){
            se[i].f = false;
        }

        //check loading
        sndp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool sp, int sampleId, int status){
                // Status 0 means the sample loaded; it is matched to an entry by the id load
                // returned.
                if(status == 0) {
                    for (SID p : SID.values()) {
                        if((se !=null)&&(se[p.ordinal()]!=null)){

                            if (se[p.ordinal()].id == sampleId) se[p.ordinal()].f = true;
                        }
                    }
                }
            }
        });

        //load sound from resource
        for(SID p: SID.values()){
            se[p.ordinal()].id
                    = sndp.load(context,p.RSC, 1);
        }

    }
    /**
     * False while any sample is still loading.
     */
    boolean checkSndData(){
        for(SID p: SID.values()){
            if(!se[p.ordinal()].f) return false;
        }
        return true;
    }

    /**
     * Unloads ready samples, releases the pool and stops both music slots.
     */
    void deleteSndData(){
        for(int i=0;i<SIDMAX;i++){
            if(se[i].f) {
                sndp.unload(se[i].id);
                se[i].f = false;
            }
        }
        sndp.release();

        mbgmf = false;
        mplayf = false;
        mpman.clear();

    }

    /**
     * The first pass re-requests continuous effects and runs repeat delays: with PROD 1.2, tiFact
     * 1 and a request every frame, an effect plays, is dropped for two frames while the delay goes
     * 0.6 then 0, and plays again on the third.
     */
    void playSound(){

        if(checkSndData()){
            if(enableSEf>0){
                //累積準備
                for(SID p: SID.values()){
                    int o = p.ordinal();
                    if(se[o].f){
                        if(sndcontif[o]){
                            sem |= se[o].msk;
                        }
                        if(0 < sndpriod[o]){
                            sndpriod[o] -= 0.6f *MeasTime.tiFact;
                            // Clears this effect's bit so it stays silent while its delay counts
                            // down.
                            sem &= 1152921504606846975L -se[o].msk;
                        }else if((sem & se[o].msk)!=0){
                            // The request stays, so the effect plays this frame and arms its
                            // delay.
                            sndpriod[o] = p.PROD;
                        }
                    }
                }
                if( 0 < sem ){
                    //毎回SEを鳴らす
                    for(SID p: SID.values()){
                        int o = p.ordinal();
                        if(se[o].f){
                            if((sem & se[o].msk)!=0){
                                float leftvol = voldev(bgmmainvolume * se[o].vol, se[o].px, CHANNEL.LEFT);
                                float rightvol = voldev(bgmmainvolume * se[o].vol, se[o].px, CHANNEL.RIGHT);

                                sndp.play(se[o].id, leftvol, rightvol, p.PRI, 0, 1.0f);
                            }
                            // Resets the pan of every loaded effect, so a pan from setSE(sid, px)
                            // lasts one frame.
                            se[o].px = DEFAULTSNDPOS;
                        }
                    }
                }
            }

            if(enableSEf>0) {
                if (0 < sem) sem = 0;
            }
        }
        // Runs even when samples are still loading or effects are off, so music fades keep moving.
        mpman.mpprog(bgmmainvolume);
    }


    /**
     * Clamps to 0..1, applies it to the audible slot at its current fade level and returns the old
     * value.
     */
    float setBGMMainVolume(float vol){
        float r = bgmmainvolume;
        if(1.0f < vol) vol = 1.0f;
        else if (vol<0.0f) vol = 0.0f;
        bgmmainvolume = vol;
        mpman.setMpVolume(vol);
        return r;
    }
    float getBGMMainVolume(){
        return bgmmainvolume;
    }

    /**
     * Centers the pan and restores the default volume for this effect.
     */
    void setSE(SID sid){
        int i = sid.ordinal();
        sem |= se[i].msk;
        se[i].px = DEFAULTSNDPOS;
        se[i].vol = sid.VOL;        //デフォルト音量の設定
    }
    void setSE( SID sid, float px){
        int i = sid.ordinal();
        sem |= se[i].msk;
        // 131072 becomes 128, the center; 0 plays only on the right channel and 262144 only on the
        // left.
        se[i].px = px / 1024.0f;    //Fixed point -> game units
        se[i].vol = sid.VOL;        //デフォルト音量の設定
    }
    /**
     * Keeps the effect requested every frame until setSEcontiOff; its volume is left as it was.
     */
    void setSEconti(SID sid){
        int i = sid.ordinal();
        sem |= se[i].msk;
        se[i].px = DEFAULTSNDPOS;
        sndcontif[i] = true;
    }
    void setSEcontiOff(){
        for (int i = 0; i < sndpriod.length; i++) {
            sndcontif[i] = false;
        }
    }

    void onBGM(){
        mpman.onMP(context);
    }
    void offBGM(){
        mpman.offMP(context);
    }
    /**
     * Returns the previous active id, or -1 while music is disabled or paused.
     */
    int startBGM(int mpi){
        return mpman.startMP(context,mpi);
    }
    void pauseBGM(){
        mpman.pauseMP();
    }
    void restartBGM(){
        mpman.restartMP(context);
    }
    void reserveBGM(){
        mpman.reserveMpid();
    }
    void resumeBGM(){
        mpman.resumeMpid(context);
    }
    void onSE(){
        enableSEf = 1;
    }
    void offSE(){
        enableSEf = 0;
    }

    boolean getEnableF() {
        if(mpman.enablef>0) return true;
        return false;
    }
    boolean getSEEnableF() {
        if(enableSEf>0) return true;
        return false;
    }
    /**
     * Sets the flag directly without starting or stopping players, unlike onBGM and offBGM.
     */
    void setEnableF(int onoff){
        if(onoff>0) mpman.enablef = 1;
        else mpman.enablef = 0;
    }
    void setSEEnableF(int onoff){
        if(onoff>0) enableSEf = 1;
        else enableSEf = 0;
    }
    /**
     * Position is scaled by 1/256 and clamped to 0..1; left gets that share and right the rest, so
     * pos 64 gives left 0.25 and right 0.75 of the volume.
     */
    float voldev(float volume, float pos, CHANNEL ch) {
        float pcon = pos / 256.0f;
        if(pcon <0.0f) pcon = 0.0f;
        else if(1.0f < pcon) pcon = 1.0f;

        switch(ch){
            case LEFT:
                volume *=  pcon;
                break;

            case RIGHT:
                volume *= (1.0f - pcon);
                break;
        }
        return volume;
    }
}//end of class SndMan
