package com.ss001.ss001004;

import java.util.Locale;

/**
 * Screen transform between device pixels (hard), the 256 x 352 game field (game) and the
 * 480 x 770 design space (param). The field is fitted whole into the screen and centred.
 */
public class AXTRANS {
	public boolean japanese_f;	//Device language

	public float tx_pth;		//param -> pixel
	public float ty_pth;

	public float xoffset_hard;	//pixel offset of the field
	public float yoffset_hard;
	public float xoffset_game;	//game-unit offset of every sprite
	public float yoffset_game;

	public float asp;			//surface width / height
	public float ampcomp;		//GL units per 256 game units

	public float scrxwide_game;
	public float scryhigh_game;

	private float scale;		//pixels per game unit

	public AXTRANS(int widthPixels,int heightPixels,int densityDpi){
		japanese_f = Locale.getDefault().getLanguage().equals("ja");

		scrxwide_game = CD.SCRXWIDE_GAME;
		scryhigh_game = CD.SCRYHIGH_GAME;
		tx_pth = widthPixels / CD.SCRXWIDE_PARAM;
		ty_pth = heightPixels / CD.SCRYHIGH_PARAM;

		scale = Math.min(widthPixels / scrxwide_game, heightPixels / scryhigh_game);
		xoffset_game = 0.0f;
		yoffset_game = 0.0f;
		xoffset_hard = widthPixels / 2.0f + scale * (xoffset_game - scrxwide_game / 2.0f);
		yoffset_hard = heightPixels / 2.0f + scale * (yoffset_game - scryhigh_game / 2.0f);

		// The projection keeps w at 1, so a GL unit spans H / (2 tan 30deg) pixels.
		asp = (float) widthPixels / (float) heightPixels;
		ampcomp = 512.0f * scale * (float) Math.tan(Math.PI / 6.0) / heightPixels;
	}

	public float transx_htg(float h){
		return h / scale;
	}
	public float transy_htg(float h){
		return h / scale;
	}
	public float transx_gth(float g){
		return g * scale;
	}
	public float transy_gth(float g){
		return g * scale;
	}
}
