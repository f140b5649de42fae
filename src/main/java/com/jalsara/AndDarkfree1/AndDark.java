/*
 * Hosts the game as an Android activity. onCreate builds an RGB_565 off-screen bitmap and a short
 * buffer over the same pixels, stores the phone number and model in fixed byte arrays, loads saved
 * data and starts the store service picked by CARRIER. m_nGameState routes each ProcessGame,
 * UpdateGame and touch event to the auth screen, the SMS confirm screen or the native game.
 * ChangeState(GAME) hands m_scrbuf and m_Netbuf to the native side, which then draws into the
 * shared pixel array. Focus changes stop and restart the view timer and the sound.
 */
package com.jalsara.AndDarkfree1;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ep.arm.ArmListener;
import com.ep.arm.ArmManager;
import com.jalsara.common.QtSound;
import com.jalsara.common.QtUtil;
import com.jalsara.game.QtGame;
import com.jalsara.game.QtGameView;
import com.jalsara.graphics.QtGraphics;
import com.jalsara.graphics.QtImage;
import com.jalsara.graphics.QtTextLib;
import com.jalsara.network.BillSocket;
import com.jalsara.network.QtAuth;
import com.jalsara.network.QtNetwork;
import com.jalsara.network.QtSMS;
import com.jalsara.network.RankingClient;

import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

public class AndDark extends QtGame implements ArmListener {

	public enum GAME_STATUS {
		AUTH, SMS, GAME, EXIT, TITLE, MYSHOP, FRIEND
	}

	public BillSocket m_Lgt_BillSocket;
	/**
	 * Both arrays have length 12. The static sizes below are set when the class loads, before any
	 * instance field runs.
	 */
	public byte[] g_phoneModel = new byte[MAX_PHONE_MODEL];
	public byte[] g_phoneNumber = new byte[MAX_PHONE_NO];
	public RankingClient.QTNETINFO qtNetInfo;
	public RankingClient.NETWORKVALUE netValue;
	public RankingClient m_rankNetwork;
	public GAME_STATUS m_nGameState;
	public QtAuth m_auth;
	public QtSMS m_sms;
	public Handler m_handler;
	public int selectItem;
	public NetTstore m_Tstore;
	public NetOzstore m_Ozstore;
	public NetOllehstore m_Ollehstore;
	int m_nAuthFail;
	public QtUtil m_util;
	private ArmManager arm;
	private String Msg;
	/**
	 * 0 draws no background; 1 draws m_BitmapBG and any other positive value draws m_BitmapBG2
	 * each GAME tick.
	 */
	public int m_TitleState = 0;
	/**
	 * While 0, ProcessGame draws the banner every GAME tick.
	 */
	public int m_BannerState = 0;
	public QtTextLib m_textLib;
	public QtGraphics m_graphics;
	public Native m_native;
	public QtNetwork m_network;
	public QtSound m_sound;
	public Vibrator m_vibrator;
	public QtGameView m_view;

	public HashMap<String, QtImage> m_imagemap = new HashMap<String, QtImage>();

	/**
	 * Plain holder; the no-arg constructor leaves all four fields at 0.
	 */
	public class RECT {
		public int x;
		public int y;
		public int w;
		public int h;

		public RECT(int _x, int _y, int _w, int _h) {
			x = _x;
			y = _y;
			w = _w;
			h = _h;
		}

		public RECT() {

		}
	}

	/**
	 * Id 0 builds the purchase confirmation and id 1 the notice; any other id returns null. The
	 * activity keeps the dialog built for each id, so dialog 1 reads Msg when it is first built.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		switch (id) {
		case 0:
			builder = new AlertDialog.Builder(this);
			dialog = builder
					.setTitle("구매")
					.setMessage("실제 현금이 부과 됩니다.정말로 구매하시겠습니까?")
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							dismissDialog(0);
						}
					})
					.setPositiveButton("확인",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							})
					.setNeutralButton("취소",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dismissDialog(0);
								}
							}).create();
			break;
		case 1:
			builder = new AlertDialog.Builder(this);
			dialog = builder.setTitle("Notice").setMessage(Msg)
					.setCancelable(false)
					.setPositiveButton("OK", new OkOnClickListener())
					.create();
			break;

		}

		return dialog;
	}

	/**
	 * Dialog 1 is not cancelable, so this OK handler, which finishes the activity, is its only way
	 * out.
	 */
	private class OkOnClickListener implements
			DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			finish();

		}
	}

	/**
	 * The backing array of m_screenbuffer, so writes to it show in the buffer without a copy.
	 */
	public short[] m_scrbuf;
	public byte[] m_Netbuf; // 서버로 부터 받은 데이터 버퍼

	public static final String DATA_FILE = "wawaData.dat";

	public static final int SKT = 1;
	public static final int KT = 2;
	public static final int LGT = 3;
	public static final int TAIWAN = 4; // TAIWAN DRM
	/**
	 * Fixed at 1, so onCreate takes only the SKT branch.
	 */
	public static final int CARRIER = 1; // 사업자
	public static final int PAYMENT_TYPE = 2; // 결제타입
	public static final int GAME_STORE = 1; // 1 T store, 2 KT

	public static final boolean DRM = true;
	/**
	 * When true, the next touch calls ExitGame.
	 */
	public static boolean DRM_ERROR = false;

	/**
	 * Set to AID_PREMIUM in onCreate, then passed to m_Tstore.initService and to the ARM plugin.
	 */
	public static String AID = "";
	public static String ARMID = "";

	public static final String VERSION_TAIL = "1.0.0";
	public static final int GS_NONE = 0;
	public static final int GS_KTH_LOGO = 1;
	public static final int GS_GAME_GRADE = 2;
	public static final int GS_TITLE_MENU = 3;
	public static final int GS_SELECT_SLOT = 4;
	public static final int ANDROID = 0;
	public static final int ANDROID_FREE = 1;
	public static final int ANDROID_PREMIUM = 2;

	public static final int IMG_HCENTER = 1;
	public static final int IMG_VCENTER = 2;
	public static final int IMG_ROTATE_90 = 4;

	// ///DRM AID///////
	public static String AID_FREE = "TSTORE_AID_FREE_PLACEHOLDER";
	public static String AID_PAY = "TSTORE_AID_PAY_PLACEHOLDER";
	public static String AID_PREMIUM = "TSTORE_AID_PREMIUM_PLACEHOLDER";
	public static String KT_AID_FREE = "KT_AID_FREE_PLACEHOLDER";
	public static String KT_AID_PAY = "KT_AID_PAY_PLACEHOLDER";
	public static String LG_AID_FREE = "LG_AID_FREE_PLACEHOLDER";
	public static String LG_AID_PAY = "LG_AID_PAY_PLACEHOLDER";
	
	public static String LG_ARM_FREE = "LG_ARM_FREE_PLACEHOLDER";
	public static String LG_ARM_PAY = "LG_ARM_PAY_PLACEHOLDER";
	public static String TAIWAN_AID_FREE = "TAIWAN_AID_PLACEHOLDER";
	public static String TAIWAN_AID_PAY = "TAIWAN_AID_PLACEHOLDER";
	///////////////////////////////////

	public static int MAX_PHONE_MODEL = 12;
	public static int MAX_PHONE_NO = 12;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.main);
		// One permit; handleTouchEvent holds it around each native touch call.
		m_semaphore = new Semaphore(1);

		m_view = (QtGameView) findViewById(R.id.QtGameView);
		m_view.setApplication(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		m_nScreenWidth = metrics.widthPixels;
		m_nScreenHeight = metrics.heightPixels;
		rcScreen = new Rect(0, 0, m_nScreenWidth, m_nScreenHeight);
		// On wide screens the 800-pixel area is centred. For example, a width of 1024 gives
		// (1024-800)/2 = 112. Width 800 or less gives 0. handleTouchEvent subtracts this from
		// touch x.
		m_nStartPosX = 0;

		if (m_nScreenWidth > 800) {
			m_nStartPosX = (m_nScreenWidth - 800) / 2;
		}

		// Must come first: m_Tstore and m_util are used below and stay null until this runs.
		initClass();
		setInterval(62);

		// At 800 or wider the bitmap is a fixed 800x480 and the larger background images are used.
		// Otherwise the bitmap matches the screen and the 480 images are used.
		if (m_nScreenWidth >= 800) {
			m_isBufCopy2X = 1;
		} else {
			m_isBufCopy2X = 0;
		}

		if (m_isBufCopy2X == 1) {

			m_screenBitmap = Bitmap.createBitmap(800, 480,
					Bitmap.Config.RGB_565);

		} else {
			m_screenBitmap = Bitmap.createBitmap(m_nScreenWidth,
					m_nScreenHeight, Bitmap.Config.RGB_565);
		}

		m_canvas = new Canvas(m_screenBitmap);

		m_paint = new Paint();
		m_paint.setAntiAlias(true);
		m_paint.setTextSize(12);

		m_handler = new Handler();

		AID = AID_PREMIUM;

		if(m_isBufCopy2X==1){
			m_BitmapBG = BitmapFactory.decodeResource(getResources(),R.drawable.bg);
			m_BitmapBG2 = BitmapFactory.decodeResource(getResources(),R.drawable.bg_2);
		}else{
			m_BitmapBG = BitmapFactory.decodeResource(getResources(),R.drawable.bg480);
			m_BitmapBG2 = BitmapFactory.decodeResource(getResources(),R.drawable.bg480_2);			
		}

		m_Bitmap_Banner = BitmapFactory.decodeResource(getResources(),
				R.drawable.hellobanner);
		m_Tstore.initService(AID);
		// One short per RGB_565 pixel. copyPixelsToBuffer advances the position, so the buffer is
		// rewound before and after the copy.
		m_screenbuffer = ShortBuffer.allocate(m_nScreenWidth * m_nScreenHeight);

		m_screenbuffer.rewind();
		m_screenBitmap.copyPixelsToBuffer(m_screenbuffer);
		m_screenbuffer.rewind();
		// ShortBuffer.allocate gives an array-backed buffer, so this is the same storage that
		// UpdateGame copies into the bitmap.
		m_scrbuf = m_screenbuffer.array();
		// 100-byte buffer handed to startClet with the screen buffer.
		m_Netbuf = new byte[100];

		m_vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// All bits set is white in RGB_565, so the screen starts white.
		for (int y = 0; y < m_nScreenHeight; y++) {
			for (int x = 0; x < m_nScreenWidth; x++) {
				m_scrbuf[y * m_nScreenWidth + x] = (short) 0xFFFF;
			}
		}

		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		// Without a line number, an 11-digit dummy number fills the first 11 of the 12 bytes.
		if (mTelephonyMgr.getLine1Number() == null) {
			// no line number available: use a dummy number
			System.arraycopy("01012341234".getBytes(), 0, g_phoneNumber, 0, 11);
		} else {
			// in the case of success
			Log.i("g_phoneNumber=>", mTelephonyMgr.getLine1Number());
			// The +82 prefix becomes 0, so a number like +8210... becomes 010.... At most 12
			// characters are copied and the rest is cut off. The length is counted in chars, which
			// equals bytes for ASCII digits.
			String strTmp = mTelephonyMgr.getLine1Number().replace("+82", "0");
			Log.i("strTmp=>", strTmp);
			System.arraycopy(strTmp.getBytes(), 0, g_phoneNumber, 0,
					Math.min(strTmp.length(), g_phoneNumber.length));
		}

		// clear
		Arrays.fill(g_phoneModel, (byte) 0);

		// set phone model
		String model = android.os.Build.MODEL;
		Log.d("g_phoneModel=>", model);
		// Spaces become underscores, so "A B C" becomes "A_B_C", then it is cut to 12 characters.
		model = model.replaceAll(" ", "_");
		System.arraycopy(model.getBytes(), 0, g_phoneModel, 0,
				Math.min(model.length(), g_phoneModel.length));

		// When loading fails, SaveData writes the current data so a file exists next time.
		if (!m_util.LoadData()) {
			m_util.SaveData();
		}

		// With CARRIER at 1 only m_Tstore.runService runs. The TAIWAN branch would start the ARM
		// check, whose answer comes back in onArmResult.
		switch (CARRIER) {
		case SKT:
			m_Tstore.runService();
			break;
		case KT:
			m_Ollehstore.initKT();
			m_Ollehstore.InitKaf();
			break;
		case LGT:
			m_Ozstore.runService();
			break;
		case TAIWAN:
			runArmService();
			break;
		}
	}

	/**
	 * Finishes the activity, then a thread scans the running processes for this one. Once its
	 * importance is background or lower it calls restartPackage; otherwise it yields and scans
	 * again. forcefully is not read.
	 */
	public void ExitGame(final int forcefully) {

		finish();

		new Thread(new Runnable() {
			public void run() {

				String packageName = getApplicationInfo().processName;
				ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				while (true) {
					List<ActivityManager.RunningAppProcessInfo> apps = manager
							.getRunningAppProcesses();
					for (ActivityManager.RunningAppProcessInfo app : apps) {
						if (app.processName.equals(packageName)) {
							if (app.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {

								manager.restartPackage(getPackageName());
							} else {
								Thread.yield();
							}
							break;
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Back opens a confirm dialog whose positive button calls ExitGame; every other key goes to
	 * QtGame.
	 */
	@Override
	public boolean onKeyDown(int _nKeyCode, KeyEvent _msg) {

		boolean nOk = true;

		if (_nKeyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder bld = new AlertDialog.Builder(this);
			bld.setMessage("저장하지 않은 데이터는 손실됩니다. 게임을 종료하시겠습니까?");
			bld.setPositiveButton("확인",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int _nId) {
							ExitGame(0);
						}
					});
			bld.setNegativeButton("취소",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int _nId) {
							dialog.cancel();
						}
					});
			AlertDialog alert = bld.create();
			alert.setTitle("다크월드");
			alert.show();
			nOk = false;
		} else {
			nOk = super.onKeyDown(_nKeyCode, _msg);
		}
		return nOk;
	}

	public void onPause() {
		Log.i("Wawa", "onPause called");
		super.onPause();
	}

	public void onResume() {
		Log.i("Wawa", "onResume called");
		super.onResume();
	}

	/**
	 * Losing focus stops the view timer and pauses sound, so no ticks run behind a dialog or
	 * another app; regaining focus restarts both.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.i("Wawa", "onWindowFocusChanged hasFocus:" + hasFocus);

		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			m_view.resetTimer();
			m_sound.ResumeSound();
		} else {
			m_view.cancelTimer();
			m_sound.PauseSound();
		}
	}

	/**
	 * Each helper gets this activity, except QtNetwork.
	 */
	private void initClass() {
		m_graphics = new QtGraphics(this);
		m_native = new Native(this);
		m_sound = new QtSound(this);
		m_util = new QtUtil(this);
		m_auth = new QtAuth(this);
		m_sms = new QtSMS(this);
		m_textLib = new QtTextLib(this);
		m_network = new QtNetwork();
		m_rankNetwork = new RankingClient(this);
		m_Tstore = new NetTstore(this);
		m_Ollehstore = new NetOllehstore(this);
		m_Ozstore = new NetOzstore(this);
		m_Lgt_BillSocket = new BillSocket(this);
	}

	/**
	 * In GAME, the background and banner are drawn on the canvas and copied into the shared buffer
	 * before timerCallback. The copy replaces the pixels the native side wrote last frame, and the
	 * native side then draws on top. The banner sits at y = 330.
	 */
	public void ProcessGame() {
		switch (m_nGameState) {
		case GAME:
			if(m_TitleState >0){
				if(m_TitleState ==1)
					m_canvas.drawBitmap(m_BitmapBG, 0, 0, null);
				else
					m_canvas.drawBitmap(m_BitmapBG2, 0, 0, null);

				m_screenBitmap.copyPixelsToBuffer(m_screenbuffer);
				m_screenbuffer.rewind();
				m_scrbuf = m_screenbuffer.array();
			}		
			if(m_BannerState ==0){
				m_canvas.drawBitmap(m_Bitmap_Banner, 0, 330, null);

				m_screenBitmap.copyPixelsToBuffer(m_screenbuffer);
				m_screenbuffer.rewind();
				m_scrbuf = m_screenbuffer.array();
			}
			

			m_native.timerCallback();
			break;
		case AUTH:
			m_auth.ProcessAuth();
			break;
		case SMS:
			m_sms.ProcessSMSConfirm();
			break;
		}

	}
	public void ChangeTitleStateN(int s){
		m_TitleState = s;
	}
	/**
	 * Recycles the banner on every call, whatever s is; ProcessGame draws it only while
	 * m_BannerState is 0.
	 */
	public void ChangeBannerStateN(int s){
		m_BannerState = s;
		m_Bitmap_Banner.recycle();
	}
	/**
	 * Builds a page address from the line number (empty when null, +82 becomes 0) between a fixed
	 * prefix and a type suffix, and opens it with ACTION_VIEW.
	 */
	public void GoBannerSiteN(){
		
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String number = mTelephonyMgr.getLine1Number();
		String phone = number == null ? "" : number.replace("+82", "0");
		String http = "http://203.0.113.10/GameURL/?gid=28&idx=7&telecom=1&id=";
		String type = "&type=4";
		
		String UrlBanner = http+phone+type;

		final Uri uri = Uri.parse(UrlBanner); 
		Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
		startActivity(intent); 		
	}

	/**
	 * In GAME, pushes m_scrbuf into the bitmap; copyPixelsFromBuffer reads from the position and
	 * advances it, hence the rewind before it and after it.
	 */
	public void UpdateGame() {

		switch (m_nGameState) {
		case GAME:
			m_screenbuffer.rewind();
			m_screenBitmap.copyPixelsFromBuffer(m_screenbuffer);
			m_screenbuffer.rewind();
			break;
		case AUTH:
			m_auth.UpdateAuth();
			break;
		case SMS:
			m_sms.UpdateSMSConfirm();
			break;
		}

	}

	/**
	 * Sets DRM_ERROR to call ExitGame, yet the event is still routed below.
	 */
	public void handleTouchEvent(android.view.MotionEvent event) {

		if(DRM_ERROR)
		{
			ExitGame(0);
		}

		int x = (int) event.getX();
		int y = (int) event.getY();

		int action = event.getAction();

		// Maps touch x into the centred 800-pixel area; y is not shifted.
		x -= m_nStartPosX;
		
		switch (m_nGameState) {
		case GAME:
			try {
				m_semaphore.acquire();

				// Down, up and move go to the native side as codes 23, 24 and 25; other actions
				// are dropped. Exceptions are swallowed and the permit is released in finally.
				if (action == MotionEvent.ACTION_DOWN) {
					m_native.handleCletEvent((byte) 23, x, y);
				} else if (action == MotionEvent.ACTION_UP) {
					m_native.handleCletEvent((byte) 24, x, y);
				} else if (action == MotionEvent.ACTION_MOVE) {
					m_native.handleCletEvent((byte) 25, x, y);
				}
			} catch (Exception e) {

			} finally {
				m_semaphore.release();
			}

			break;
		case AUTH:
			m_auth.handleAuthEventTouch(event);
			break;
		case SMS:
			m_sms.handleSMSConfirmEventTouch(event);
			break;
		case EXIT:
			ExitGame(0);
			break;
		}

	}

	/**
	 * The state is set before its setup runs. AUTH with saved auth equal to 1 skips straight to
	 * GAME through a recursive call, which overwrites the state again.
	 */
	public void ChangeState(GAME_STATUS state) {
		m_nGameState = state;

		switch (state) {
		case AUTH:
			if (m_util.wawaData.auth != 1) {
				m_auth.InitAuth();
			} else {
				ChangeState(GAME_STATUS.GAME);
			}
			break;

		case SMS:
			m_sms.InitSMSConfirm();
			break;
		// Hands the native side the shared pixel array, the network buffer and the screen size.
		case GAME:
			m_native.startClet(m_scrbuf, m_Netbuf, m_nScreenWidth,
					m_nScreenHeight);
			break;
		}

	}

	/**
	 * Stops the timer first so no game ticks run while the message is shown; OK calls ExitGame.
	 */
	public void ExitDialog(String str) {
		m_view.cancelTimer();
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(str);
		bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int _nId) {
				ExitGame(0);
			}
		});
		AlertDialog alert = bld.create();
		alert.setTitle("DarkWorld");
		alert.show();
	}

	/**
	 * Runs the ARM check for AID; the plugin reports through onArmResult.
	 */
	private void runArmService() {
		arm = new ArmManager(this);
		arm.setArmListener(this);
		arm.ARM_Plugin_ExecuteARM(AID);
	}

	/**
	 * Result 1 enters the game as the SKT check does; otherwise dialog 1 shows the message.
	 */
	public void onArmResult() {
		if (arm.resCode == 1) {
			ChangeState(GAME_STATUS.AUTH);
		} else {
			Msg = arm.resMsg;
			showDialog(1);
		}
	}
}
