/*
 * A transparent Android view that drives five dialogs (progress, error, message, text input and
 * OK/cancel check) and the activity's billing calls from a Handler loop running every 17 ms.
 * Callers never touch a dialog directly: draw_menu stores a command and text for a step and marks
 * draw_req, and the next tick's dlgsub shows or hides the matching dialog or starts the billing
 * action, then clears the mark. Dialog buttons and keys report back through input_dlg_f and
 * check_dlg_result, which callers poll, and often queue their own hide through draw_menu.
 */
package com.ss001.ss001004;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class V_ss001004 extends View implements Handler.Callback {
	// 定数
	private static final int DRAWSTEP = 14;
	private static final int ACTC_DRAW_PROG_DLG = 8;
	private static final int ACTC_DRAW_ERROR_DLG = 9;
	private static final int ACTC_DRAW_INPUT_DLG = 10;
	private static final int ACTC_DRAW_MESS_DLG = 11;
	private static final int ACTC_DRAW_CHECK_DLG = 12;
	private static final int ACTC_DRAW_INPAPP = 13;
	/**
	 * A dialog command of 0 shows the dialog; dlgsub hides it for any other value, so callers pass
	 * 1 to close.
	 */
	private static final int ACTC_DCMD_FADEIN = 0;
	/**
	 * Commands for step ACTC_DRAW_INPAPP, read from purch_cmd; they share values with the dialog
	 * commands because they are stored in a separate field.
	 */
	private static final int ACTC_PCMD_BUY = 0;
	private static final int ACTC_PCMD_RESTORE = 1;
	private static final int ACTC_PCMD_RESSTART = 4;
	private static final int ACTC_PCMD_CHK = 5;

	// ---- 参照 ----
	private Activity_ss001004 act001004;
	private Paint paint;

	public HpConnect hpc;
	/**
	 * One pending request per step, set by draw_menu and cleared by dlgsub once it has acted, so
	 * several requests for one step before a tick collapse into the last one.
	 */
	private boolean[] draw_req;
	private boolean[] draw_f;

	private String error_dlg_text;
	private String mess_dlg_text;
	private String check_dlg_text;

	private EditText etext;
	private InputFilter[] etfilt;

	private ProgressDialog prog_dlg;
	private AlertDialog.Builder adb1;
	private AlertDialog error_dlg;
	private AlertDialog.Builder adb2;
	private AlertDialog message_dlg;
	private AlertDialog.Builder adb3;
	private AlertDialog input_dlg;
	/**
	 * 0 while the input dialog awaits an answer, 1 after Done or the editor's done action (text
	 * read and cleaned), 2 after Cancel or Back; callers read it with getInputF and reset it with
	 * setInputF.
	 */
	private int input_dlg_f;
	private AlertDialog.Builder adb4;
	private AlertDialog check_dlg;
	private int check_dlg_result;

	// Handler
	public Handler hndler;								// 再描画（制御）
	private boolean handler_f;							// 再描画フラグ

	// dlg
	private int prog_dlg_cmd;
	private int error_dlg_cmd;
	private String input_dlg_text;
	private int input_dlg_cmd;
	private int check_dlg_cmd;
	private int purch_cmd;
	private int mess_dlg_cmd;

	private Message msg;

	public V_ss001004(Context context, AXTRANS axtrans, SndMan sman) {
		super(context);

		// The context must be an Activity_ss001004, or this cast throws; dlgsub later uses its
		// billing field and saveData.
		act001004 = (Activity_ss001004) context;
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(20.0f);

		// 透明
		setBackgroundColor(Color.argb(0, 0, 0, 0));
		setVisibility(View.VISIBLE);

		// 通信関係
		hpc = new HpConnect(context, this, axtrans);

		// draw
		draw_req = new boolean[DRAWSTEP];
		draw_f = new boolean[DRAWSTEP];
		for (int i=0; i<DRAWSTEP; i++) {
			draw_req[i] = false;
			draw_f[i] = false;
		}

		// ダイアログ
		error_dlg_text = "";
		mess_dlg_text = "";
		check_dlg_text = "";

		// input
		etext = new EditText(context);
		// Limits typing to 15 characters, the same cap revInputStr applies after cleanup.
		etfilt = new InputFilter[1];
		etfilt[0] = new InputFilter.LengthFilter(15);
		etext.setFilters(etfilt);
		etext.setInputType(InputType.TYPE_CLASS_TEXT);
		etext.setMaxLines(1);
		etext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// With no key event the action comes from the soft keyboard, and only its done
				// action counts.
				if (event == null) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						input_dlg_text = etext.getText().toString();
						revInputStr();
						input_dlg_f = 1;
						return true;
					}
					return false;
				}
				else {
					// With a hardware key event, any key release also accepts the text, so
					// input_dlg_f becomes 1 without pressing Done.
					if (actionId == EditorInfo.IME_ACTION_DONE || event.getAction() == KeyEvent.ACTION_UP) {
						input_dlg_text = etext.getText().toString();
						revInputStr();
						input_dlg_f = 1;
						return true;
					}
					return false;
				}
			}
		});

		prog_dlg = new ProgressDialog(context);
		prog_dlg.setMessage(context.getString(R.string.dlg_prog_mess));
		prog_dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		prog_dlg.setCanceledOnTouchOutside(false);
		// Every dialog starts hidden and is shown only through a draw_menu request handled in
		// dlgsub.
		prog_dlg.hide();

		adb1 = new AlertDialog.Builder(context);
		adb1.setIcon(R.mipmap.ic_launcher);
		adb1.setTitle(context.getString(R.string.dlg_err_title));
		adb1.setMessage(" ");
		adb1.setPositiveButton(context.getString(R.string.dlg_btm_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		} );
		// Back queues a hide for the error dialog; the two-argument draw_menu sets error_dlg_text
		// to null, which a hide never reads.
		adb1.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// キーが押されたときの処理
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// 戻るボタンを押したときの処理
					draw_menu(ACTC_DRAW_ERROR_DLG, 1);
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					// メニューボタンを押したときの処理
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					// 検索ボタンを押したときの処理
					return true;
				}

				return false;
			}
		} );
		error_dlg = adb1.create();
		error_dlg.setCanceledOnTouchOutside(false);
		error_dlg.hide();

		adb2 = new AlertDialog.Builder(context);
		adb2.setIcon(R.mipmap.ic_launcher);
		adb2.setTitle(context.getString(R.string.dlg_info_title));
		adb2.setMessage(" ");
		adb2.setPositiveButton(context.getString(R.string.dlg_btm_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK closes the message dialog by queuing a hide; its key listener consumes Back,
				// so OK is the only way out.
				draw_menu(ACTC_DRAW_MESS_DLG, 1);
			}
		} );
		adb2.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// キーが押されたときの処理
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// 戻るボタンを押したときの処理
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					// メニューボタンを押したときの処理
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					// 検索ボタンを押したときの処理
					return true;
				}

				return false;
			}
		} );
		message_dlg = adb2.create();
		message_dlg.setCanceledOnTouchOutside(false);
		message_dlg.hide();

		adb3 = new AlertDialog.Builder(context);
		adb3.setIcon(R.mipmap.ic_launcher);
		adb3.setTitle(context.getString(R.string.dlg_input_title));
		adb3.setMessage(context.getString(R.string.dlg_input_mess));
		adb3.setView(etext);
		adb3.setPositiveButton(context.getString(R.string.dlg_btm_done), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				input_dlg_text = etext.getText().toString();
				revInputStr();
				input_dlg_f = 1;
			}
		} );
		// Cancel only records 2 and queues no hide request.
		adb3.setNegativeButton(context.getString(R.string.dlg_btm_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				input_dlg_f = 2;
			}
		} );
		adb3.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// キーが押されたときの処理
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// 戻るボタンを押したときの処理
					draw_menu(ACTC_DRAW_INPUT_DLG, 1);
					input_dlg_f = 2;
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					// メニューボタンを押したときの処理
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					// 検索ボタンを押したときの処理
					return true;
				}

				return false;
			}
		} );
		input_dlg = adb3.create();
		input_dlg.setCanceledOnTouchOutside(false);
		input_dlg.hide();
		input_dlg_f = 0;

		adb4 = new AlertDialog.Builder(context);
		adb4.setIcon(R.mipmap.ic_launcher);
		adb4.setTitle(context.getString(R.string.dlg_check_title));
		adb4.setMessage(" ");
		adb4.setPositiveButton(context.getString(R.string.dlg_btm_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both buttons queue a hide and record the answer; dlgsub keeps a nonzero result
				// through that hide, and Back is consumed, so every answer is 1 or 2.
				draw_menu(ACTC_DRAW_CHECK_DLG, 1);
				check_dlg_result = 1;
			}
		} );
		adb4.setNegativeButton(R.string.dlg_btm_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				draw_menu(ACTC_DRAW_CHECK_DLG, 1);
				check_dlg_result = 2;
			}
		} );
		adb4.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// キーが押されたときの処理
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// 戻るボタンを押したときの処理
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					// メニューボタンを押したときの処理
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					// 検索ボタンを押したときの処理
					return true;
				}

				return false;
			}
		} );
		check_dlg = adb4.create();
		check_dlg.setCanceledOnTouchOutside(false);
		check_dlg.hide();
		check_dlg_result = -1;

		// Handler
		hndler = new Handler(this);
		handler_f = false;
		// The loop starts at construction, so requests made right after are served on the first
		// tick.
		startHandler();
	}

	/**
	 * 後始末
	 *
	 */
	public void mFree() {
		// Releases every reference and dismisses the dialogs; once hndler is null, any tick still
		// queued finds it null in handleMessage and ends the loop. draw_menu must not be called
		// afterwards, as draw_req is null.
		if (paint != null) paint = null;

		// 通信
		if (hpc != null) {
			// HpConnect is released through its own mFree before the reference is dropped.
			hpc.mFree();
			hpc = null;
		}

		// draw関係
		if (draw_req != null) draw_req = null;
		if (draw_f != null) draw_f = null;

		// ダイアログ関係
		if (error_dlg_text != null) error_dlg_text = null;
		if (mess_dlg_text != null) mess_dlg_text = null;
		if (check_dlg_text != null) check_dlg_text = null;

		// input関係
		if (etext != null) etext = null;
		if (etfilt != null) {
			if (etfilt[0] != null) etfilt[0] = null;
			etfilt = null;
		}

		// dlg
		if (prog_dlg != null) { prog_dlg.dismiss(); prog_dlg = null; }
		if (error_dlg != null) { error_dlg.dismiss(); error_dlg = null; }
		if (message_dlg != null) { message_dlg.dismiss(); message_dlg = null; }
		if (input_dlg != null) { input_dlg.dismiss(); input_dlg = null; }
		if (check_dlg != null) { check_dlg.dismiss(); check_dlg = null; }
		if (adb1 != null) adb1 = null;
		if (adb2 != null) adb2 = null;
		if (adb3 != null) adb3 = null;
		if (adb4 != null) adb4 = null;

		// Handler
		if (hndler != null) hndler = null;
	}

	/**
	 * Handler操作開始
	 *
	 */
	public void startHandler() {
		// Skips sending when the loop already runs, so repeated calls do not start a second chain
		// of ticks.
		if (!handler_f) {
			handler_f = true;
			msg = new Message();
			msg.what = 0;
			hndler.sendMessage(msg);
		}
	}

	/**
	 * Handler操作停止
	 *
	 */
	public void stopHandler() {
		// Only clears the flag; a tick already queued runs once, sees false and does not
		// reschedule.
		handler_f = false;
	}

	/**
	 * Handler動作確認
	 *
	 * @return boolean  true: 動作中  false: 停止中
	 */
	public boolean chackHandler() {
		return handler_f;
	}

	/**
	 * 入力データのチェック
	 *
	 */
	private void revInputStr() {
		// Example: "  abc\r\n " becomes "abc"; a 20-character line keeps its first 15 characters.
		final int DQUANT = 15;
		String mstr;
		int strl;

		// Empty input is left as an empty string.
		if (input_dlg_text.length() > 0) {
			mstr = input_dlg_text;

			mstr = mstr.replace("\n", "");
			mstr = mstr.replace("\r", "");
			mstr = mstr.trim();

			strl = mstr.length();
			if (DQUANT < strl) strl = DQUANT;

			input_dlg_text = mstr.substring(0, strl);
		}
	}

	public int getInputF() {
		return input_dlg_f;
	}

	/**
	 * Callers set 0 after reading an answer so the next dialog starts from the waiting state.
	 */
	public void setInputF(int input_f) {
		input_dlg_f = input_f;
	}

	/**
	 * Marks step 0, which dlgsub does not act on.
	 */
	public void draw_clear() {
		draw_menu(0);
	}
	public void draw_menu_only(int step) {
		draw_menu(step);
	}
	public void draw_menu(int step) {
		draw_menu(step, 0.0f, 0.0f, 0, 0, null, 0.0f, 0.0f);
	}
	public void draw_menu(int step, int cmd) {
		draw_menu(step, 0.0f, 0.0f, cmd, 0, null, 0.0f, 0.0f);
	}
	public void draw_menu(int step, int cmd, String str) {
		draw_menu(step, 0.0f, 0.0f, cmd, 0, str, 0.0f, 0.0f);
	}
	public void draw_menu(int step, float ofsx, float ofsy, int cmd, int tim, String str, float fwidth, float fheight) {
		// Steps outside 0 to 13 are ignored; steps 0 to 7 only set their mark.
		if (0 <= step && DRAWSTEP > step) {
			switch(step) {
				case ACTC_DRAW_PROG_DLG:
					prog_dlg_cmd = cmd;
					break;
				case ACTC_DRAW_ERROR_DLG:
					error_dlg_cmd = cmd;
					error_dlg_text = str;
					break;
				case ACTC_DRAW_MESS_DLG:
					mess_dlg_cmd = cmd;
					mess_dlg_text = str;
					break;
				case ACTC_DRAW_INPUT_DLG:
					input_dlg_cmd = cmd;
					// Text is stored only on a show request, so a hide, which passes null through
					// the shorter overloads, leaves input_dlg_text as it was.
					if (cmd == ACTC_DCMD_FADEIN) input_dlg_text = str;
					break;
				case ACTC_DRAW_CHECK_DLG:
					check_dlg_cmd = cmd;
					check_dlg_text = str;
					break;
				case ACTC_DRAW_INPAPP:
					purch_cmd = cmd;
					break;
			}
			draw_req[step] = true;
		}
	}

	/**
	 * Shows or hides only this view; dialogs already shown are separate windows and are not
	 * affected.
	 */
	public void draw_switch(boolean f) {
		if (f) {
			setVisibility(View.VISIBLE);
		}
		else {
			setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
	}

	// ダイアログの表示
	private void dlgsub(boolean[] f) {
		// プログレスダイアログ
		if (f[ACTC_DRAW_PROG_DLG]) {
			// Within one tick the steps are served in a fixed order: progress, error, message,
			// input, check, then billing.
			switch(prog_dlg_cmd) {
				case ACTC_DCMD_FADEIN:
					prog_dlg.show();
					break;
				default:
					prog_dlg.hide();
					break;
			}
			// Clearing the mark after acting keeps the same show or hide from repeating every 17
			// ms.
			f[ACTC_DRAW_PROG_DLG] = false;
		}

		// エラーダイアログ
		if (f[ACTC_DRAW_ERROR_DLG]) {
			switch(error_dlg_cmd) {
				case ACTC_DCMD_FADEIN:
					error_dlg.setMessage(error_dlg_text);
					error_dlg.show();
					break;
				default:
					error_dlg.hide();
					break;
			}
			f[ACTC_DRAW_ERROR_DLG] = false;
		}

		// メッセージダイアログ
		if (f[ACTC_DRAW_MESS_DLG]) {
			switch(mess_dlg_cmd) {
				case ACTC_DCMD_FADEIN:
					message_dlg.setMessage(mess_dlg_text);
					message_dlg.show();
					break;
				default:
					message_dlg.hide();
					break;
			}
			f[ACTC_DRAW_MESS_DLG] = false;
		}

		// インプットダイアログ
		if (f[ACTC_DRAW_INPUT_DLG]) {
			switch(input_dlg_cmd) {
				case ACTC_DCMD_FADEIN:
					// The edit box is refilled with the text given in the show request each time
					// the dialog opens.
					etext.setText(input_dlg_text);
					input_dlg.show();
					break;
				default:
					input_dlg.hide();
					break;
			}
			f[ACTC_DRAW_INPUT_DLG] = false;
		}

		// チェックダイアログ
		if (f[ACTC_DRAW_CHECK_DLG]) {
			switch(check_dlg_cmd) {
				case ACTC_DCMD_FADEIN:
					check_dlg.setMessage(check_dlg_text);
					check_dlg.show();
					// check_dlg_result is polled by callers. It is -1 while hidden, 0 while
					// waiting for an answer, 1 after OK and 2 after cancel; an answer is kept
					// through the hide that follows it.
					check_dlg_result = 0;
					break;
				default:
					check_dlg.hide();
					if (check_dlg_result == 0) check_dlg_result = -1;
					break;
			}
			f[ACTC_DRAW_CHECK_DLG] = false;
		}

		// アプリ内課金
		if (f[ACTC_DRAW_INPAPP] == true) {
			// Buy and ownership check use the same product id; step 4 saves the activity's data,
			// and any other command does nothing but still clears the mark.
			switch(purch_cmd) {
				case ACTC_PCMD_BUY:
					act001004.billing.startBilling("ss001004.productid.allarea");
					break;
				case ACTC_PCMD_RESTORE:
					act001004.billing.startRestore();
					break;
				case ACTC_PCMD_CHK:
					act001004.billing.checkAlreadyOwn("ss001004.productid.allarea");
					break;
				case ACTC_PCMD_RESSTART:
					act001004.saveData();
					break;
			}
			f[ACTC_DRAW_INPAPP] = false;
		}

	}

	// Handler
	@Override
	public boolean handleMessage(Message msg) {
		// A null hndler means mFree has run, so the tick neither works nor reschedules.
		if (hndler != null) {
			// Drops any other queued tick; after stopHandler then startHandler before a tick, two
			// messages are queued, and this keeps a single chain alive.
			hndler.removeMessages(0);
			// While running, each tick serves pending requests and queues the next tick 17 ms
			// later, about 59 per second; after stopHandler the chain ends here.
			if (handler_f) {
				// draw
				boolean drawf = checkDrawF(draw_req, true);
				if (drawf) invalidate();

				// ダイアログの表示
				dlgsub(draw_req);

				// message
				hndler.sendMessageDelayed(hndler.obtainMessage(0), 17);

			}
		}
		// Returning false reports the message as unhandled to the Handler; the tick's work is
		// already done by then.
		return false;
	}

	// 描画リクエストの確認
	private boolean checkDrawF(boolean[] f, boolean tf) {
		return !tf;
	}

}
