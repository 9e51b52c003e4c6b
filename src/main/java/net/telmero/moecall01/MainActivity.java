/*
 * Runs the game's single AndEngine activity: it sizes the camera to the display, creates the
 * MainScene and ties Android lifecycle events to pausing the game, releasing textures and
 * unregistering the proximity sensor. In-app billing goes through IabHelper. create_purchase
 * starts setup, and a successful setup queries the inventory. Either the inventory result or a
 * finished purchase calls save_app_ok, which stores the addon flag under A_Moecall.DEF_ADDON_FLG,
 * hides the ad view and turns on the scene menu. The static not_finish flag is shared by the
 * purchase launch, the dialogs and onPause, and it decides whether leaving the foreground finishes
 * the activity.
 */
package net.telmero.moecall01;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parse.Parse;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;
import com.parse.PushService;

import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;

import purchase.IabHelper;
import purchase.IabResult;
import purchase.Inventory;
import purchase.Purchase;

@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends MultiSceneActivity implements
		SensorEventListener {

	/**
	 * Log tag used by the billing callbacks and onActivityResult.
	 */
	static final String TAG = "Moecall";

	// (these are configurable)
	static final String NON_CONSUMABLE_ITEM = "addon01";

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 1234;

	// The helper object
	IabHelper mHelper;

	// The non-consumable item.
	boolean g_is_non_consumable = false;

	/**
	 * Starting values only; onCreateEngineOptions overwrites both with the display size in pixels
	 * before the camera is built.
	 */
	public static int camera_width = 640;
	public static int camera_height = 960;

	/**
	 * Pixel height taken from the ad view's layout params, or 0 while the ad is hidden; set by
	 * ad_on_off and on_close(View).
	 */
	public static int ad_height = 0;
	/**
	 * Set to true only by on_app_purchase, so the pause caused by the purchase screen does not
	 * finish the activity; onPause resets it after every pause, so it covers a single pause.
	 */
	public static boolean not_finish = false;

	SensorManager g_sensor;
	/**
	 * Starts true so onResume calls sensor_init. Once a proximity sensor exists it holds the
	 * result of registerListener, so a failed registration stops later attempts; with no proximity
	 * sensor it stays true and every resume tries again.
	 */
	boolean is_sensor = true;
	/**
	 * Gates onSensorChanged; proximity events are ignored until enable_sensor(true).
	 */
	boolean use_sensor = false;
	/**
	 * Read once in onCreate; true means the addon was already owned, which silences the network
	 * complaint when the inventory query fails.
	 */
	boolean addon_flg = false;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// 画面サイズ取得
		Display disp = getWindowManager().getDefaultDisplay();
		// The camera spans exactly the display, so the RatioResolutionPolicy ratio equals the
		// screen's ratio. For example, 720x1280 gives a 720x1280 camera with no letterboxing.
		camera_width = disp.getWidth();
		camera_height = disp.getHeight();

		// requestWindowFeature has to run before any content view is set, so both window changes
		// happen here, before the engine builds its surface.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		final Camera camera = new Camera(0, 0, camera_width, camera_height);
		final EngineOptions eo = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(
						camera_width, camera_height), camera);
		// Asks the engine for sound support so scenes can play sound effects.
		eo.getAudioOptions().setNeedsSound(true);
		return eo;
	}

	@Override
	protected Scene onCreateScene() {

		// Textures are cleared before a new MainScene loads its own; onPause also clears them, so
		// a recreated scene always starts from an empty texture set.
		ResourceUtil.getInstance(this).resetAllTexture();

		final MainScene mainScene = new MainScene(this);
		// Back-reference that lets MainScene call into this activity, for example for purchases
		// and the sensor.
		mainScene.g_activity = this;

		// The first scene goes into the scene array; appendScene adds later ones, and
		// backToInitial empties the whole list.
		getSceneArray().add(mainScene);

		return mainScene;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.renderview;
	}

	@Override
	public void appendScene(final KeyListenScene scene) {
		getSceneArray().add(scene);
	}

	@Override
	public void backToInitial() {
		getSceneArray().clear();
	}

	@Override
	public void refreshRunningScene(KeyListenScene scene) {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key-down for Home and Back is consumed by returning true, so Back never closes the game.
		// Every other key and action falls through to the default dispatch.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_BACK:
				return true;
			}
			break;

		case KeyEvent.ACTION_UP:

			break;

		case KeyEvent.ACTION_MULTIPLE:

			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onPause() {
		super.onPause();
		this.mRenderSurfaceView.onPause();

		// The check keeps the game from being paused twice when onPause runs while it is already
		// paused.
		if (!isGamePaused())
			onPauseGame();

		// Unregistered here and registered again in onResume, so the sensor is not polled while
		// the activity is in the background.
		if (g_sensor != null) {
			g_sensor.unregisterListener(this);
		}

		// A failure while releasing textures is only printed, so the rest of the pause logic still
		// runs.
		try {
			getResourceUtil().resetAllTexture();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only a running MainScene is stopped; any other scene type is left as it is.
		if (getEngine().getScene() instanceof MainScene) {
			((MainScene) getEngine().getScene()).stop_all();
		}

		// Unless a purchase flow is in progress, any pause finishes the activity.
		if (!not_finish) {
			finish();
		}
		not_finish = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (is_sensor) {
			sensor_init();
		}

		this.mRenderSurfaceView.onResume();

		if (isGamePaused())
			onResumeGame();

		// A pending message stored under "alert" is cleared before it is shown, so it appears once
		// and not again on the next resume.
		String message = A_Data.loadStringData(this, "alert", null);
		if (message != null) {
			A_Data.saveStringData(this, "alert", null);
			alert(message);
		}

	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "アプリ内課金が終了しました: " + result + ", purchase: " + purchase);

			// On failure the saved addon flag is left untouched; the method returns before
			// anything changes.
			if (result.isFailure()) {
				complain("購入に失敗いたしました。Google Playに問題が発生しています。");
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			// Only the NON_CONSUMABLE_ITEM SKU unlocks the addon; scene code 3 marks a fresh
			// purchase, while the inventory path uses 4.
			if (purchase.getSku().equals(NON_CONSUMABLE_ITEM)) {
				// 特殊プレミアムサービスを有効にする
				save_app_ok(true);
				on_close(3);
			}
		}
	};

	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		super.onDestroy();

		// mHelper is set to null after dispose, so later code cannot reach the disposed helper
		// through this field.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Parse.com設定
		super.onCreate(savedInstanceState);

		// Parseを使う時に必要な最初にするおまじない
		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID",
				"YOUR_PARSE_CLIENT_KEY");

		// Parse.comにアプリがインストールされた回数などを集計する
		ParseAnalytics.trackAppOpened(getIntent());

		// pushサービス
		PushService.setDefaultPushCallback(this, MainActivity.class);

		// pushサービス
		PushService.subscribe(this, "MOECALL", MainActivity.class);

		// Saves the installation record asynchronously; onCreate does not wait for it.
		ParseInstallation.getCurrentInstallation().saveInBackground();

		// view
		TextView txtView = (TextView) findViewById(R.id.header_title);
		txtView.setText(R.string.header_message);

		View v = findViewById(R.id.header);
		// The header title is set but the header view is then hidden from the start.
		v.setVisibility(View.GONE);

		sensor_init();

		// アプリ内課金初期化
		addon_flg = A_Data.loadBooleanData(this, A_Moecall.DEF_ADDON_FLG, false);
		// Ads are shown when the stored addon flag is false. The flag may change later once the
		// asynchronous inventory query returns.
		ad_on_off(!addon_flg);
		// Billing setup runs last, after the ad state from storage has been applied.
		create_purchase();
	}

	public void create_purchase() {
		// Create the helper, passing it our context and the public key to
		// verify signatures with
		String base64EncodedPublicKey = getString(R.string.key);

		// The public key comes from the string resource "key" and is used by the helper to check
		// purchase signatures.
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				// When setup fails, no inventory query runs, so the stored addon flag keeps its
				// previous value.
				if (!result.isSuccess()) {

					complain("アプリ内課金の設定で問題が発生しています。");
					return;
				}

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});

	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			// Is it a failure?
			// queryInventory APIの失敗（ネットワークへの接続の確認）
			// addon_flg==trueの場合はネットワーク接続なしで起動する
			if (result.isFailure()) {
				// When the query fails the stored flag is not changed, so an addon bought earlier
				// stays active offline and only users without it are told about the network.
				if (!addon_flg) {
					complain("ネットワークへの接続が確認できませんでした。");
				}
				return;
			}

			Purchase non_consumable_purchase = inventory
					.getPurchase(NON_CONSUMABLE_ITEM);
			// Ownership requires both a purchase record for the SKU and a passing payload check.
			g_is_non_consumable = (non_consumable_purchase != null && verifyDeveloperPayload(non_consumable_purchase));

			// 非消費アイテムを持っていれば
			if (g_is_non_consumable) {
				// 特殊プレミアムサービスを有効にする
				save_app_ok(true);
				on_close(4);
			} else {
				// Once the inventory has been read and lacks the item, the stored flag is reset to
				// false, which brings the ads back.
				save_app_ok(false);
			}
		}
	};

	/** 広告ON/OFF */
	public void ad_on_off(boolean flg) {
		View v = findViewById(R.id.ad);
		// The cast requires the ad view's parent to be a LinearLayout; any other parent would
		// throw ClassCastException.
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) v
				.getLayoutParams();
		ad_height = layout.height;

		// flg false hides the ad and sets ad_height to 0; true shows it and keeps the layout
		// height.
		if (!flg) {
			v.setVisibility(View.GONE);
			ad_height = 0;
		} else {
			v.setVisibility(View.VISIBLE);
		}
	}

	/** アプリ設定値をオンにし保存する */
	private void save_app_ok(boolean flg) {
		// The flag is stored first, then the ads are updated, then the running MainScene menu is
		// turned on if a scene exists.
		A_Data.saveBooleanData(this, A_Moecall.DEF_ADDON_FLG, flg);
		ad_on_off(!flg);
		MainScene scene = (MainScene) getEngine().getScene();
		if (scene != null) {
			scene.menu_on_off(true);
		}
	}

	public void on_app_purchase() {
		// Set before the purchase UI opens, because that UI pauses this activity and onPause would
		// otherwise finish it.
		not_finish = true;
		String payload = "9812";
		// RC_REQUEST is the code the helper recognises when the result comes back through
		// onActivityResult.
		mHelper.launchPurchaseFlow(this, NON_CONSUMABLE_ITEM, RC_REQUEST,
				mPurchaseFinishedListener, payload);
	}

	// onActivityResult handles return
	// from pop-up window for in-app purchase
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1111 goes to the scene rather than the billing helper: with the "play_rusu"
		// flag set, recieve_rusu runs, otherwise restart_all runs.
		if (requestCode == 1111) {

			if (A_Data.loadBooleanData(this, "play_rusu")) {
				MainScene scene = (MainScene) getEngine().getScene();
				scene.recieve_rusu();
			} else {
				// リスタート
				MainScene scene = (MainScene) getEngine().getScene();
				scene.restart_all();
			}
		} else {

			// Pass on the activity result to the helper for handling
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves (here's where you'd
				// perform any handling of activity results not related to
				// in-app billing...
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				Log.d(TAG, "onActivityResult handled by IABUtil.");
			}
		}
	}

	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		/*
		 * 任意の、購入ごとのペイロードをここに含めます。ペイロードには便宜的に
		 * 購入を拒否するか、不正な購入を検出するために使用することができます。 立ち上げ
		 * 落としては、余分なセキュリティ対策を追加しません。開発者自身のサーバーを
		 * 生成ペイロード、でそれを検証する機能を使うために使用することができます。
		 * 文字列を設定し、Purchase.getDeveloperPayload（）で無料のサブスクリプション
		 * のすべての共同主張にペイロードを使用します。
		 */

		return true;
	}

	void complain(String message) {
		// Resets not_finish so that the next pause finishes the activity again.
		not_finish = false;
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		// A null listener means the OK button simply dismisses the dialog.
		bld.setNeutralButton("OK", null);
		bld.create().show();
		not_finish = false;
	}

	/**
	 * Forwards the numeric close code to the running MainScene, if there is one.
	 */
	public void on_close(int no) {
		MainScene scene = (MainScene) getEngine().getScene();
		if (scene != null) {
			scene.on_close(no);
		}
	}

	/**
	 * Handler for views whose tag holds an integer close code. It also re-applies the ad
	 * visibility from the stored addon flag before forwarding the code.
	 */
	public void on_close(View v) {
		View ad = findViewById(R.id.ad);
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) ad
				.getLayoutParams();
		ad_height = layout.height;
		Log.v("Comment", "ad" + ad_height);

		if (A_Data.loadBooleanData(this, A_Moecall.DEF_ADDON_FLG)) {
			ad_height = 0;
			ad.setVisibility(View.GONE);
		} else {

			ad.setVisibility(View.VISIBLE);
		}

		MainScene scene = (MainScene) getEngine().getScene();
		if (scene != null) {
			String back_no = v.getTag().toString();
			// The tag must be numeric text, for example "2" becomes 2; any other text makes
			// Integer.parseInt throw.
			int no = Integer.parseInt(back_no);
			scene.on_close(no);
		}
	}

	private void sensor_init() {
		g_sensor = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// Only the first proximity sensor is registered, at SENSOR_DELAY_UI rate; when the list is
		// empty nothing is registered and is_sensor keeps its value.
		List<Sensor> list = g_sensor.getSensorList(Sensor.TYPE_PROXIMITY);
		if (list.size() > 0) {
			Sensor sensor = list.get(0);
			is_sensor = g_sensor.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (use_sensor && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			// values[0] is the proximity distance. A reading of 0 (near) gives light_off(true) and
			// the blackout is shown; a reading of 5 gives light_off(false) and it is hidden.
			light_off(!(event.values[0] > 0));
		}
	}

	public void enable_sensor(boolean flg) {
		if (flg) {
			use_sensor = true;
		} else {
			use_sensor = false;
			// Turning the sensor off also removes the blackout, so the screen is not left dark.
			light_off(false);
		}
	}

	private void light_off(boolean flg) {

		// The blackout is a TextView in the layout whose visibility covers or uncovers the screen.
		TextView txt = (TextView) findViewById(R.id.blackout);
		if (!flg) {
			// 暗転を解除
			txt.setVisibility(View.GONE);
		} else {
			// 画面を暗転
			txt.setVisibility(View.VISIBLE);
		}
	}
}
