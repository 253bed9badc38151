package com.ss001.ss001004;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int activity_main = 2131427356;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_background = 2131558401;
        public static int ic_launcher_foreground = 2131558402;
        public static int ic_launcher_round = 2131558403;
        public static int menutext001_ss001004 = 2131558404;
        public static int n006_all = 2131558405;
        public static int s001_26_del = 2131558406;
        public static int s001_26_en = 2131558407;
        public static int s001_26_jp = 2131558408;
        public static int s001_40 = 2131558409;
        public static int s002_2 = 2131558410;
        public static int t001_01_en = 2131558411;
        public static int t001_01_jp = 2131558412;
        public static int t001_type2 = 2131558413;

        private mipmap() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int purple_200 = 2131034883;
        public static int purple_500 = 2131034884;
        public static int purple_700 = 2131034885;
        public static int teal_200 = 2131034898;
        public static int teal_700 = 2131034899;
        public static int white = 2131034902;

        private color() {
        }
    }

    public static final class style {
        public static int Theme_SS001004 = 2131821172;

        private style() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int dlg_btm_cancel = 2131755073;
        public static int dlg_btm_done = 2131755074;
        public static int dlg_btm_ok = 2131755075;
        public static int dlg_check_mess_hiscrclear = 2131755076;
        public static int dlg_check_mess_oldataclear = 2131755077;
        public static int dlg_check_title = 2131755078;
        public static int dlg_err_mess_buy = 2131755079;
        public static int dlg_err_mess_con = 2131755080;
        public static int dlg_err_mess_repd = 2131755081;
        public static int dlg_err_mess_restore = 2131755082;
        public static int dlg_err_mess_scr = 2131755083;
        public static int dlg_err_mess_str = 2131755084;
        public static int dlg_err_title = 2131755085;
        public static int dlg_info_mess_alldataclear = 2131755086;
        public static int dlg_info_mess_already = 2131755087;
        public static int dlg_info_mess_buy = 2131755088;
        public static int dlg_info_mess_ppagree1 = 2131755089;
        public static int dlg_info_mess_ppagree2 = 2131755090;
        public static int dlg_info_mess_ppagreeng = 2131755091;
        public static int dlg_info_mess_ppagreeok = 2131755092;
        public static int dlg_info_mess_restore = 2131755093;
        public static int dlg_info_mess_tollarea = 2131755094;
        public static int dlg_info_mess_yet = 2131755095;
        public static int dlg_info_title = 2131755096;
        public static int dlg_input_mess = 2131755097;
        public static int dlg_input_title = 2131755098;
        public static int dlg_prog_mess = 2131755099;
        public static int draw_listsel_gameover = 2131755100;
        public static int draw_listsel_lostplane = 2131755101;
        public static int draw_listsel_notlostplane = 2131755102;
        public static int draw_listsel_score = 2131755103;
        public static int draw_listsel_stage = 2131755104;
        public static int draw_listsel_you = 2131755105;
        public static int draw_playername_player = 2131755106;
        public static int draw_playername_playeryou = 2131755107;

        private string() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165350;
        public static int ic_launcher_foreground = 2131165351;

        private drawable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951618;

        private xml() {
        }
    }

    public static final class raw {
        public static int se_alart = 2131689474;
        public static int se_bonus = 2131689475;
        public static int se_bossbreak = 2131689476;
        public static int se_bossdrive = 2131689477;
        public static int se_btmoff = 2131689478;
        public static int se_btmon = 2131689479;
        public static int se_derase = 2131689480;
        public static int se_ebang = 2131689481;
        public static int se_eshoot = 2131689482;
        public static int se_febreak = 2131689483;
        public static int se_fire = 2131689484;
        public static int se_gameover = 2131689485;
        public static int se_kachi = 2131689486;
        public static int se_keyin = 2131689487;
        public static int se_mamebreak = 2131689488;
        public static int se_open = 2131689489;
        public static int se_pbang = 2131689490;
        public static int se_pbomb = 2131689491;
        public static int se_pshoot = 2131689492;
        public static int se_thbreak = 2131689493;
        public static int se_thhone = 2131689494;
        public static int sp000 = 2131689495;
        public static int sp001 = 2131689496;
        public static int sp002 = 2131689497;
        public static int sp003 = 2131689498;
        public static int sp008 = 2131689499;
        public static int sp00h = 2131689500;
        public static int sp00s = 2131689501;
        public static int sp00t = 2131689502;
        public static int sp00u = 2131689503;
        public static int sp00v = 2131689504;
        public static int sp00w = 2131689505;
        public static int sp00x = 2131689506;
        public static int sp00y = 2131689507;
        public static int ss001001bgm000 = 2131689508;
        public static int ss001001bgm001 = 2131689509;
        public static int ss001001bgm002 = 2131689510;
        public static int ss001001bgm003 = 2131689511;
        public static int ss001001bgm004 = 2131689512;
        public static int ss001001bgm005 = 2131689513;
        public static int ss001001bgm006 = 2131689514;
        public static int ss001001bgm007 = 2131689515;
        public static int ss001001bgm008 = 2131689516;
        public static int ss001001bgm009 = 2131689517;
        public static int ss001004_001 = 2131689518;
        public static int tx003 = 2131689519;

        private raw() {
        }
    }
}
