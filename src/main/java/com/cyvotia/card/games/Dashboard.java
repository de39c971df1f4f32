/*
 * Runs the game's home screen: it sizes and wires the lobby views, sends taps to the store,
 * profile, settings, help and table screens, and checks the chip balance before a game starts.
 * onCreate sets up the image loader, the billing helper, a screen wake lock, the message handler,
 * the games client and the daily reminders, and on a first launch it fills the local leaderboard
 * from an asset and offers Google Play sign-in. Connection callbacks and onActivityResult lead to
 * loadUserData, which opens the cloud saved game on a background thread and either applies it
 * through applyCloudData or writes local data back through updateSavedGames. When snapshots
 * conflict, the copy with more games played is kept. The static gamesClient, leaderboardStore,
 * uiHandler and profileBitmap are shared with the static save methods. onResume uses the shared
 * AppResources state to show the result of a finished game.
 */
package com.cyvotia.card.games;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.b_2;
import com.b.a.d;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.Table;
import utils.AppResources;
import utils.CrashHandler;
import utils.DataKeys;
import utils.DebugLog;
import utils.FreeChipView;
import utils.NotifyUser;
import utils.OnClearFromRecentService;
import utils.PreferenceManager;
import utils.ProgressHelper;

/**
 * This is the home screen. Its games client callbacks onConnected, onConnectionFailed and
 * onConnectionSuspended are registered on gamesClient in onCreate.
 */
public class Dashboard extends Activity implements OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Created in initHandler. showDailyBonus, showProgress, showPleaseWait, scheduleHideProgress
	 * and loadUserData all post to it, so initHandler must run before any of them.
	 */
	public static Handler uiHandler;

	/**
	 * Static so that buildSavedGameJson can read it without an activity. While it is null,
	 * buildSavedGameJson returns an empty string and updateSavedGames writes nothing.
	 */
	public static FreeChipView leaderboardStore;
	/**
	 * Built in onCreate and static so that updateSavedGames and resolveSnapshot can reach it from
	 * their background work. A new client replaces the old one each time onCreate runs.
	 */
	private static GoogleApiClient gamesClient;

	/**
	 * Assigned in initBilling. onCreate only runs billing setup while this is null.
	 * onActivityResult returns at once while it is null, and onDestroy calls a() on it.
	 */
	b_2 iabHelper;
	com.a.a.a.a_2 billingService;
	/**
	 * Built by createServiceConnection. Its callbacks fill billingService from the binder on
	 * connect and set it back to null on disconnect.
	 */
	ServiceConnection serviceConnection;

	/**
	 * Set to 2, 3 or 4 by the table image taps in onClick and then passed to openTable.
	 */
	int selectedPlayers = 2;
	private FrameLayout twoPlayersFrame;
	private FrameLayout threePlayersFrame;
	private FrameLayout fourPlayersFrame;
	ImageView twoBk1Image, twoBk3Image,threeBk1Image, threeBk3Image, playFourBkImage, playFourTextImage, playOnTableImage;
	private TextView chipsTwoText;
	private TextView chipsThreeText;
	private TextView chipsFourText;

	FrameLayout da2Layout;
	LinearLayout da4Layout, da5Layout;

	Animation pulseAnimation;
	FrameLayout removeAdFrame, rateFrame, videoAdFrame;
	ImageView shareBg, removeAdBg, rateBg, videoIconCircle;
	LinearLayout profileContainer;
	TextView versionText;

	/**
	 * Set by refreshProfileUi to the profile picture or the default image. updateSavedGames uses
	 * it as the saved game's cover image.
	 */
	static Bitmap profileBitmap;


	Animation scaleAnim;

	FrameLayout mainLayout;
	CircleImageView profileImage;


	TranslateAnimation translateAnim;

	Animation bounceAnim, buttonPressAnim;


	TextView  levelText, chipsText, inviteButton;

	ImageView settingButton;
	private CheckBox signInCheckBox;


	/**
	 * activeDialog is shared by the sign-in dialog and showChipsMessage. Each of them dismisses
	 * and drops the previous dialog before building a new one, so only one is on screen at a time.
	 */
	private Dialog pendingDialog, activeDialog;
	Dialog dialogB, exitDialog, chipsDialog, promptDialog, resultDialog;

	Typeface typeface;
	int screenHeight;
	int screenWidth;
	/**
	 * Product ids checked by purchaseListener, where owning any one of them marks the item as
	 * purchased. createServiceConnection also copies them, in lower case, into a list.
	 */
	String[] rewardItemIds = { "ramicardgames4", "ramicardgames3","ramicardgamesremoveads"};
	String shareText = "Join me on world's first classic rami card games";
	AppResources appState = AppResources.getInstance();

	boolean firstResume = true;

	int tapCount = 0;


	Dialog spareDialog1 = null;
	Dialog spareDialog2 = null;
	Dialog spareDialog3 = null;
	Dialog spareDialog4 = null;

	/**
	 * Set when back is pressed and cleared by the exit dialog's No button.
	 */
	boolean exitRequested = false;
	/**
	 * Kept in a field because showDailyBonus's delayed runnable reads it about 500 ms after it is
	 * set.
	 */
	int pendingChips;

	/**
	 * Progress of the one-time shake chain in startShakeAnimation. It runs from 0 to 4 and is
	 * never reset, so each activity instance shakes the tables once.
	 */
	int shakeStep = 0;
	AlarmManager alarmManager;
	/**
	 * Ten animation image slots. bindViews fills them and hides them all.
	 */
	private ImageView[] animImages = new ImageView[10];
	DisplayImageOptions imageOptions;
	/**
	 * Time of the last accepted tap, used by onClick's one-second debounce. onResume also sets it,
	 * so a tap within a second of returning to this screen is ignored.
	 */
	private long lastClickTime = 0;

	/**
	 * Request code given to startResolutionForResult in onConnectionFailed and matched in
	 * onActivityResult.
	 */
	private static int RC_SIGN_IN = 6005;
	private static int RC_LEADERBOARD = 6018;

	private PowerManager.WakeLock wakeLock;
	/**
	 * Static and replaced wholesale by buildSavedGameJson and syncPlayerData, which both fill it
	 * from leaderboardStore.getPlayerStats for the current user id.
	 */
	static HashMap<String, String> playerStats = new HashMap<String, String>();


	/**
	 * True from onCreate until loadUserData handles a first launch. While it is true, onStart does
	 * not reconnect, and only then does onConnected call loadUserData.
	 */
	private boolean firstConnect;
	private boolean sharedOnce = false;
	/**
	 * Created on the first share by startRefreshTimer and cancelled in onDestroy.
	 */
	private Timer refreshTimer;
	/**
	 * Created lazily by showProgress and dismissed by the delayed runnables in showPleaseWait and
	 * scheduleHideProgress.
	 */
	private ProgressHelper progressHelper;
	/**
	 * Raw bytes of the cloud saved game, read in loadUserData's background task.
	 */
	private byte[] savedGameData;

	String appVersion = "";
	/**
	 * hasPlayedToday parses each entry's "_date", "_month", "_year" and "_day" strings as ints and
	 * compares them with today's values.
	 */
	ArrayList<HashMap<String, String>> dailyHistory = new ArrayList<HashMap<String, String>>();
	/**
	 * Created while the activity is constructed on the main thread, so its runnables run there.
	 * This lets refreshTask update shared state off the Timer thread.
	 */
	private Handler handler = new Handler();


	/**
	 * Fires every second on the Timer's own thread and only posts the increment of
	 * appState.timerSeconds to the main-thread handler. startRefreshTimer sets the count back to 0
	 * on each share.
	 */
	private TimerTask refreshTask = new TimerTask() {
		@Override
		public void run() {
			handler.post(new Runnable() {
				public void run() {
					appState.timerSeconds += 1;
					DebugLog.info("MMMMMMMMMMM>>> timer " + appState.timerSeconds);
				}
			});
		}
	};

	/**
	 * Filled from the object of a message with what 36 in initHandler's callback.
	 */
	String pendingReward = "";

	public static final String[] messagingApps = new String[]{"Messaging", "Gmail", "WhatsApp", "Hangouts", "Messenger", "Snapchat", "Instagram", "hike messenger", "Facebook"};

	/**
	 * When true, the fallback path in onConnectionFailed returns early. It is set by
	 * showProgress's delayed runnable and by the first connection failure, and cleared when an
	 * RC_SIGN_IN result arrives.
	 */
	private boolean waitingForSignIn = false;
	/**
	 * Lets the fallback path in onConnectionFailed mark a pending sign-in only on the first
	 * failure.
	 */
	private boolean firstConnectFailure = true;


	@SuppressLint("InvalidWakeLockTag")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// The later steps (bindViews, layoutViews, bindClickListeners) all look up views in
			// this layout.
			setContentView(R.layout.dashboard);
		}
		catch(Exception e){
			e.printStackTrace();
		}

		// Default display options handed to the ImageLoader configuration. The weak memory cache
		// lets the garbage collector reclaim cached bitmaps.
		imageOptions = new DisplayImageOptions.Builder()
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(imageOptions)
				.memoryCache(new WeakMemoryCache())
				.build();

		ImageLoader.getInstance().init(config);



		// The crash handler is installed only while both stored screen dimensions are still zero.
		if(AppResources.screenWidth == 0 && appState.screenHeight == 0)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		firstConnect = true;
		// Built from the application context, so the static field does not keep this activity
		// alive after it is destroyed.
		leaderboardStore = new FreeChipView(getApplicationContext());
		// scaleWidth and scaleHeight read these copies, so they must be set before any sizing
		// call. bindViews copies them again.
		screenHeight = appState.screenHeight;
		screenWidth = AppResources.screenWidth;
		typeface = appState.typeface;

		bounceAnim = AnimationUtils.loadAnimation(this, R.anim.scalebounce);
		pulseAnimation =AnimationUtils.loadAnimation(this, R.anim.scalebounce_infinite);


		// initializing in-app billing
		try {
			// A new activity instance starts with iabHelper null, so this block runs on every
			// onCreate. The service connection object is built before billing setup starts.
			if (iabHelper == null) {

				createServiceConnection();
				initBilling();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// bindViews must run before layoutViews and bindClickListeners, because both use the view
		// fields it assigns.
		bindViews();
		layoutViews();

		try{
			// The stored device width is written only when it differs from the current one.
			if (appState.deviceWidth != PreferenceManager.getDeviceWidth())
			{
				PreferenceManager.setDeviceWidth(appState.deviceWidth);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		assert pm != null;
		// FULL_WAKE_LOCK keeps the screen on while it is held. The tag is fixed, which is why the
		// lint warning is suppressed.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WAKELOCK");
		// acquired on every resume and released on every pause
		wakeLock.setReferenceCounted(false);

		firstResume =true;
		bindClickListeners();

		// This must come before showDailyBonus below, which posts to uiHandler.
		initHandler();

		// Moves 40 px down and back over 500 ms, repeating forever in reverse mode.
		translateAnim = new TranslateAnimation(0, 0, 0, 40);
		translateAnim.setDuration(500);
		translateAnim.setRepeatCount(Animation.INFINITE);
		translateAnim.setRepeatMode(Animation.REVERSE);
		translateAnim.setFillAfter(false);

		// Fills leaderboardStore from leader.json on a background thread on a first launch.
		if (PreferenceManager.isFirstLaunch()) {
			new LeaderboardLoader().execute();
		}

		// connecting 1st time to play service
		gamesClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).setGravityForPopups(Gravity.TOP).addApi(Games.API).addScope(Games.SCOPE_GAMES).addApi(Drive.API).addScope(Drive.SCOPE_APPFOLDER).build();
		try {

			// The first connect happens here only when the service is enabled, the network is up
			// and this is not a first launch. On a first launch the sign-in dialog's button calls
			// connect instead.
			if(PreferenceManager.isPlayServiceEnabled() && PreferenceManager.isNetworkAvailable() && !PreferenceManager.isFirstLaunch()) {
				gamesClient.connect();

			}
			DebugLog.log("connecting 1st time to play service");
		} catch (Exception e) {
			e.printStackTrace();

		}

		// The sign-in dialog is shown on a first launch. Its Cancel path clears the first-launch
		// flag, and its Sign In path leaves it set so that loadUserData still treats the next
		// connection as a first launch.
		if(PreferenceManager.isFirstLaunch()){
			showSignInDialog();
		}

		appState.bonusDay = PreferenceManager.getBonusDay();

		// Calendar.MONTH counts from 0, so the + 1 stores March as 3.
		Calendar cal = Calendar.getInstance();
		int today = cal.get(Calendar.DAY_OF_MONTH);
		appState.currentDate = cal.get(Calendar.DAY_OF_MONTH);
		appState.currentMonth = cal.get(Calendar.MONTH) + 1;
		appState.currentYear = cal.get(Calendar.YEAR);
		appState.currentDayOfYear = cal.get(Calendar.DAY_OF_YEAR);

		// The install day and year are written only once, while the stored day is 0.
		// hasPlayedToday treats any date before them as already played.
		if(PreferenceManager.getInstallDayOfYear() == 0){

			PreferenceManager.setInstallDayOfYear(appState.currentDayOfYear);
			PreferenceManager.setInstallYear(appState.currentYear);

		}

		boolean played_today = hasPlayedToday();

		// On the first run, today becomes the last played date and the bonus counts as taken, so
		// no bonus appears on the day of install.
		if(PreferenceManager.getLastPlayedDate() == 0){
			PreferenceManager.setLastPlayedDate(today);

			PreferenceManager.setDailyBonusTaken(true);
		}

		// Only the day of the month is compared. With last played 14 and today 15, a new-day bonus
		// opens with no pending chips (showDailyBonus(0)). With the same day but the bonus not yet
		// taken, showDailyBonus(1) offers the stored pending chips.
		if(today != PreferenceManager.getLastPlayedDate() && !played_today){
			showDailyBonus(0);
		}
		else if(!PreferenceManager.isDailyBonusTaken()){
			showDailyBonus(1);
		}


		// Runs once for each change in the day of the month. It re-arms the two daily reminders
		// and resets the notification count.
		if(today != PreferenceManager.getLastResetDate()){
			PreferenceManager.setLastResetDate(today);
			checkDailyReset();
		}

		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The shake chain starts on two_bk3, which bindViews has already assigned.
		startShakeAnimation();



		try{
			// Starts OnClearFromRecentService with the base context. A failure is logged and does
			// not stop startup.
			startService(new Intent(getBaseContext(), OnClearFromRecentService.class));

		}
		catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing when notifications are disabled. Otherwise it resets the count to zero and
	 * re-registers both daily alarms.
	 */
	private void checkDailyReset() {
		if(PreferenceManager.isNotificationEnabled()){

			PreferenceManager.setNotificationCount(0);
			scheduleMorningReminder();
			scheduleEveningReminder();
		}
	}

	/**
	 * Start time is today at 13:00, with the current seconds and milliseconds kept. The broadcast
	 * then repeats every AlarmManager.INTERVAL_DAY and wakes the device (RTC_WAKEUP).
	 */
	private void scheduleMorningReminder(){
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);


		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 13);
		calendar.set(Calendar.MINUTE, 0);

		Intent notify = new Intent(this, NotifyUser.class);

		// Both reminders use the same NotifyUser intent, so the request code (13 here, 21 in the
		// evening method) is what keeps them as two separate PendingIntents and two separate
		// alarms.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 13, notify, PendingIntent.FLAG_UPDATE_CURRENT);
		boolean alarmExists = (PendingIntent.getBroadcast(this, 13, notify, PendingIntent.FLAG_NO_CREATE) != null);
		if (alarmExists)
		{
			// Any existing alarm for this PendingIntent is cancelled before the new one is set.
			alarmManager.cancel(pendingIntent);
		}
		pendingIntent = PendingIntent.getBroadcast(this, 13, notify, PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	/**
	 * Same as scheduleMorningReminder, but for 21:00 with request code 21.
	 */
	private void scheduleEveningReminder()
	{
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);


		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 21);
		calendar.set(Calendar.MINUTE, 0);

		Intent notify = new Intent(this, NotifyUser.class);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 21, notify, PendingIntent.FLAG_UPDATE_CURRENT);
		boolean alarmExists = (PendingIntent.getBroadcast(this, 21, notify, PendingIntent.FLAG_NO_CREATE) != null);
		if (alarmExists)
		{
			alarmManager.cancel(pendingIntent);
		}
		pendingIntent = PendingIntent.getBroadcast(this, 21, notify, PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
	}


	/**
	 * Builds the first-launch sign-in prompt in activeDialog. All sizes are given in 1280x720
	 * design units and pass through scaleWidth and scaleHeight.
	 */
	private void showSignInDialog()
	{
		// custom dialog
		if (activeDialog != null) {
			if (activeDialog.isShowing())
				activeDialog.dismiss();
			activeDialog = null;
		}

		activeDialog = new Dialog(Dashboard.this, R.style.Theme_Transparent);
		activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activeDialog.setContentView(R.layout.alert_play_signin);

		TextView title = (TextView) activeDialog.findViewById(R.id.tvTitle);
		title.setPadding(scaleWidth(20), scaleHeight(20), scaleWidth(20), scaleHeight(20));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
		title.setTypeface(typeface);
		title.setText("Google Play Game Sign-In");

		// set view width
		LinearLayout.LayoutParams lineLp = (LinearLayout.LayoutParams) activeDialog.findViewById(R.id.line).getLayoutParams();
		lineLp.height = scaleHeight(4);
		lineLp.width = scaleWidth(600);

		TextView messageText = (TextView)activeDialog.findViewById(R.id.tvMessage);
		messageText.setTypeface(typeface);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));

		// button1 is the Cancel button. It turns the service off and clears the first-launch flag,
		// so the sign-in prompt does not return.
		Button cancelBtn = (Button) activeDialog.findViewById(R.id.button1);
		cancelBtn.setTypeface(typeface);
		cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
		cancelBtn.setText("Cancel");
		cancelBtn.setBackgroundResource(R.drawable.btn);


		Button signInBtn = (Button) activeDialog.findViewById(R.id.button2);

		signInBtn.setTypeface(typeface);
		signInBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));

		signInBtn.setPadding(scaleWidth(15), 0, 0, 0);

		signInBtn.setText("Sign In");
		signInBtn.setBackgroundResource(R.drawable.btn);

		// set button width
		LinearLayout.LayoutParams btnLp = (LinearLayout.LayoutParams) activeDialog.findViewById(R.id.button1).getLayoutParams();
		btnLp.height = scaleHeight(51);
		btnLp.width = scaleWidth(150);


		LinearLayout.LayoutParams btnLp2 = (LinearLayout.LayoutParams) activeDialog.findViewById(R.id.button2).getLayoutParams();
		btnLp2.height = scaleHeight(51);
		btnLp2.width = scaleWidth(150);

		// margin
		LinearLayout.LayoutParams desLP = (LinearLayout.LayoutParams) activeDialog.findViewById(R.id.tvMessage).getLayoutParams();
		desLP.topMargin = scaleHeight(30);

		LinearLayout.LayoutParams buttonsLP = (LinearLayout.LayoutParams) activeDialog.findViewById(R.id.llButtons).getLayoutParams();
		buttonsLP.topMargin = scaleHeight(30);

		String message = "Sign in using your Google Play account to\nsafeguard your progress and play with multiple devices.\n\nDo it later from settings.";

		messageText.setText(message);

		signInBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sign In only acts when the network is up. Otherwise an alert opens and this
				// dialog stays on screen.
				AppEvents.playClickSound();
				if(PreferenceManager.isNetworkAvailable()) {

					activeDialog.dismiss();
					// The service is marked enabled before connect starts, and onConnected then
					// marks it enabled again. While the client is already connected, only the
					// dialog dismissal and this flag take effect.
					PreferenceManager.setPlayServiceEnabled(true);

					if (!gamesClient.isConnected()) {
						try {
							gamesClient.connect();
							signInCheckBox.setChecked(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				else{
					showAlert("No Internet", "Please check internet connectivity.");
				}
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				activeDialog.dismiss();
				AppEvents.playClickSound();
				// Cancel sends the player to HowToPlay with "open" false and then turns the
				// service off for later launches.
				openHowToPlay();
				try{
					PreferenceManager.setPlayServiceEnabled(false);

					PreferenceManager.setFirstLaunch(false);

					signInCheckBox.setChecked(false);
				}
				catch(Exception e){
					e.printStackTrace();
				}



			}
		});

		// Showing a dialog on an activity that is finishing can throw a window token error, so
		// every dialog here is shown only while isFinishing() is false.
		if (!isFinishing())
			activeDialog.show();
	}

	/**
	 * Called after each share. It starts the one-second counter of refreshTask on the first call.
	 * Later calls only set the counter back to zero.
	 */
	private void startRefreshTimer()
	{
		appState.timerSeconds = 0;
		// refreshTask can be scheduled only once, so a later share only resets the count.
		if (refreshTimer != null)
			return;
		refreshTimer = new Timer();
		try {
			refreshTimer.schedule(refreshTask, 1, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Compares, ignoring case, the package name of the top activity in the first running task with
	 * this app's package.
	 */
	private boolean isAppInForeground() {

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		if (am.getRunningTasks(Integer.MAX_VALUE).get(0).topActivity
				.getPackageName()
				.equalsIgnoreCase(getPackageName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds iabHelper from the string resource inapp_key and calls a(true) on it. When the setup
	 * callback's result.b() is true, it passes purchaseListener to iabHelper.a. Exceptions thrown
	 * by that call are swallowed.
	 */
	private void initBilling()
	{
		DebugLog.info( ">>>>> ...........initInApp " ) ;
		String base64EncodedPublicKey = getResources().getString(R.string.inapp_key);

		iabHelper = new b_2(this, base64EncodedPublicKey);
		iabHelper.a(true);
		DebugLog.info( ">>>>>>> Starting setup." ) ;
		iabHelper.a(new b_2.e() {
			public void a(com.b.a.c result) {

				if (!result.b()) {
					return;
				}

				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				try
				{
					iabHelper.a(purchaseListener);
				}
				catch(Exception e)
				{
				}
			}
		});
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	b_2.f purchaseListener = new b_2.f() {
		// Returns without changes when result is not null and result.c() is true. Otherwise it
		// tests each id in rewardItemIds with inventory.b and sets the purchased flag on the first
		// match. If nothing matches, the flag is left as it was.
		public void a(com.b.a.c result, d inventory) {

			// Is it a failure?
			if (result != null &&result.c()) {
				return;
			}

			try{
				for (String rewarditemid : rewardItemIds) {
					if (inventory.b(rewarditemid)){
						PreferenceManager.setItemPurchased(true);
						return;
					}
					DebugLog.log(">>>>>>> before Purchase not done .");
				}
			}
			catch(Exception e){

				e.printStackTrace();
			}

		}
	};


	/**
	 * The connected callback fills billingService from the binder and puts the lower-cased product
	 * ids into a Bundle under "ITEM_ID_LIST". The disconnect callback sets billingService to null.
	 */
	private void createServiceConnection(){
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				billingService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				billingService = com.a.a.a.a_2.a_3.a(service);

				ArrayList<String> itemList = new ArrayList<String>();
				for (String id : rewardItemIds) {
					itemList.add(id.toLowerCase());
				}
				Bundle productsBundle = new Bundle();
				productsBundle.putStringArrayList(
						"ITEM_ID_LIST", itemList);

			}
		};
	}

	/**
	 * Scales a width from a 1280-pixel design. With screenWidth 1920 and widthVal 270, the result
	 * is 1920 * 270 / 1280 = 405. Multiplying before dividing means truncation happens only once.
	 */
	private int scaleWidth(int widthVal) {

		return screenWidth * widthVal / 1280;
	}

	/**
	 * Scales a height from a 720-pixel design. With screenHeight 1080 and heightVal 160, the
	 * result is 1080 * 160 / 720 = 240.
	 */
	private int scaleHeight(int heightVal) {

		return screenHeight * heightVal / 720;
	}

	/**
	 * Changes the existing LayoutParams in place. This runs in onCreate before the first layout
	 * pass, so the new sizes apply without an explicit requestLayout. All views it touches are
	 * looked up in bindViews or here.
	 */
	private void layoutViews() {

		int tableBtnWidth = scaleWidth(270);

		LinearLayout.LayoutParams playBtnLp = (LinearLayout.LayoutParams) twoPlayersFrame
				.getLayoutParams();
		playBtnLp.width = tableBtnWidth;

		playBtnLp = (LinearLayout.LayoutParams) threePlayersFrame
				.getLayoutParams();
		playBtnLp.width = tableBtnWidth;

		playBtnLp = (LinearLayout.LayoutParams) fourPlayersFrame
				.getLayoutParams();
		playBtnLp.width = tableBtnWidth;


		// The play-now icons are square and sized from the screen width. Their left margin keeps a
		// 10:77 ratio, so a 115 px icon gets a 115 * 10 / 77 = 14 px margin.
		int itemHgt = scaleWidth(77);
		playBtnLp = (LinearLayout.LayoutParams) findViewById(
				R.id.ivEntryPlayNow_2Players).getLayoutParams();
		playBtnLp.height = itemHgt;
		playBtnLp.width = itemHgt;
		playBtnLp.leftMargin = itemHgt * 10 / 77;

		playBtnLp = (LinearLayout.LayoutParams) findViewById(
				R.id.ivEntryPlayNow_3Players).getLayoutParams();
		playBtnLp.height = itemHgt;
		playBtnLp.width = itemHgt;
		playBtnLp.leftMargin = itemHgt * 10 / 77;

		playBtnLp = (LinearLayout.LayoutParams) findViewById(
				R.id.ivEntryPlayNow_4Players).getLayoutParams();
		playBtnLp.height = itemHgt;
		playBtnLp.width = itemHgt;
		playBtnLp.leftMargin = itemHgt * 10 / 77;

		RelativeLayout.LayoutParams topbarLp = (RelativeLayout.LayoutParams) findViewById(R.id.top_bar)
				.getLayoutParams();
		topbarLp.height = scaleHeight(160);
		topbarLp.width = LayoutParams.WRAP_CONTENT;

		FrameLayout.LayoutParams profileContLp = (FrameLayout.LayoutParams) findViewById(
				R.id.profile_container).getLayoutParams();
		profileContLp.width = LayoutParams.WRAP_CONTENT;
		profileContLp.height = LayoutParams.WRAP_CONTENT;
		profileContLp.gravity = Gravity.BOTTOM;

		int ppSize = scaleWidth(130);
		FrameLayout.LayoutParams profileLP = (FrameLayout.LayoutParams) findViewById(R.id.pic)
				.getLayoutParams();
		profileLP.width = profileLP.height = ppSize;
		profileLP.leftMargin = scaleWidth(5);
		profileLP.bottomMargin = scaleWidth(10);


		LinearLayout.LayoutParams userInfoLp = (LinearLayout.LayoutParams) findViewById(R.id.llUserInfo)
				.getLayoutParams();
		userInfoLp.topMargin = scaleHeight(6);

		LinearLayout.LayoutParams levelLp = (LinearLayout.LayoutParams) findViewById(
				R.id.level_txt).getLayoutParams();
		levelLp.width = scaleWidth(140);
		levelLp.height = scaleWidth(60);
		levelLp.leftMargin = scaleWidth(10);
		levelLp.gravity = Gravity.CENTER;

		RelativeLayout.LayoutParams chipsLp = (RelativeLayout.LayoutParams) findViewById(
				R.id.chips_text).getLayoutParams();
		chipsLp.width = LayoutParams.WRAP_CONTENT;
		chipsLp.height = LayoutParams.WRAP_CONTENT;
		chipsLp.leftMargin = scaleWidth(350);

		RelativeLayout.LayoutParams notificationBarLp = (RelativeLayout.LayoutParams) findViewById(R.id.rlNotificationBar)
				.getLayoutParams();
		notificationBarLp.topMargin = scaleWidth(10);

		int table2WidthHeight = scaleWidth(300);
		int table4WidthHeight = scaleWidth(300);

		// Table images keep a 304:311 aspect ratio. At a screen width of 1280, the width is 300
		// and the height is 300 * 311 / 304 = 306.
		int table2Height = table2WidthHeight * 311 / 304;
		int table4Height = table4WidthHeight * 311 / 304;

		FrameLayout.LayoutParams tableImageLp = (FrameLayout.LayoutParams) findViewById(
				R.id.two_bk1).getLayoutParams();
		tableImageLp.width = table2WidthHeight;
		tableImageLp.height = table2Height;
		tableImageLp = (FrameLayout.LayoutParams) findViewById(R.id.two_bk2)
				.getLayoutParams();
		tableImageLp.width = table2WidthHeight;
		tableImageLp.height = table2Height;

		tableImageLp = (FrameLayout.LayoutParams) findViewById(R.id.two_bk3)
				.getLayoutParams();
		tableImageLp.width = table2WidthHeight;
		tableImageLp.height = table2Height;

		tableImageLp = (FrameLayout.LayoutParams) findViewById(R.id.three_bk1)
				.getLayoutParams();
		tableImageLp.width = table2WidthHeight;
		tableImageLp.height = table2Height;

		tableImageLp = (FrameLayout.LayoutParams) findViewById(R.id.three_bk3)
				.getLayoutParams();
		tableImageLp.width = table2WidthHeight;
		tableImageLp.height = table2Height;

		tableImageLp = (FrameLayout.LayoutParams) findViewById(R.id.play_four_bk)
				.getLayoutParams();
		tableImageLp.width = table4WidthHeight;
		tableImageLp.height = table4Height;

		tableImageLp = (FrameLayout.LayoutParams) findViewById(R.id.play_four_bk1)
				.getLayoutParams();
		tableImageLp.width = table4WidthHeight;
		tableImageLp.height = table4Height;

		tableImageLp = (FrameLayout.LayoutParams) findViewById(R.id.play_four_text)
				.getLayoutParams();
		tableImageLp.width = table4WidthHeight;
		tableImageLp.height = table4Height;

		tableImageLp = (FrameLayout.LayoutParams) findViewById(R.id.play_on_table).getLayoutParams();
		tableImageLp.width = scaleWidth(300);
		tableImageLp.height = scaleWidth(300);


		// Overrides the 140x60 level size set above. The width becomes the scaled 114, and the
		// height is derived from it afterwards as 127/114 of the width (114 becomes 127 at a width
		// of 1280).
		levelLp.height = levelLp.width = scaleWidth(114);
		levelLp.height = levelLp.width * 127 / 114;
		levelLp.rightMargin = scaleWidth(10);
		levelLp.bottomMargin = scaleHeight(2);


		FrameLayout.LayoutParams offerWallLp = (FrameLayout.LayoutParams) findViewById(
				R.id.llOfferWallAndFreeChipsContianer)
				.getLayoutParams();
		offerWallLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;

		// Fixed at 160x160 raw pixels, unlike the scaled views around it.
		FrameLayout.LayoutParams videoiconLp = new FrameLayout.LayoutParams(160, 160);
		videoIconCircle.setLayoutParams(videoiconLp);


		LinearLayout.LayoutParams removeAdFrameLp = (LinearLayout.LayoutParams) findViewById(R.id.removead_frame)
				.getLayoutParams();
		removeAdFrameLp.width = LayoutParams.WRAP_CONTENT;
		removeAdFrameLp.height = LayoutParams.WRAP_CONTENT;
		removeAdFrameLp.rightMargin = scaleWidth(60);
		removeAdFrameLp.topMargin = scaleHeight(10);

		// The remove-ad and rate icons are both 110 design units square and pinned to the top
		// center of their frames.
		int removeAdIconSize = scaleWidth(110);
		FrameLayout.LayoutParams removeAdIconLp = (FrameLayout.LayoutParams) findViewById(R.id.removead_bg)
				.getLayoutParams();
		removeAdIconLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		removeAdIconLp.width = removeAdIconSize;
		removeAdIconLp.height = removeAdIconSize;


		RelativeLayout.LayoutParams rateFrameLp = (RelativeLayout.LayoutParams) findViewById(R.id.rate_frame)
				.getLayoutParams();
		rateFrameLp.width = LayoutParams.WRAP_CONTENT;
		rateFrameLp.height = LayoutParams.WRAP_CONTENT;
		rateFrameLp.leftMargin = scaleWidth(60);
		rateFrameLp.topMargin = scaleHeight(10);

		int rateIconSize = scaleWidth(110);
		FrameLayout.LayoutParams rateIconLp = (FrameLayout.LayoutParams) findViewById(R.id.rate_bg)
				.getLayoutParams();
		rateIconLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		rateIconLp.width = rateIconSize;
		rateIconLp.height = rateIconSize;
	}


	/**
	 * Clears the stored profile-picture path first and then deletes temp_photo.jpg from the
	 * external storage root, if the file exists. It always returns null.
	 */
	public static String deleteTempPhoto()
	{
		PreferenceManager.setProfilePicPath("", "Dashboard");
		String fileName = "temp_photo.jpg";

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard.getAbsoluteFile(), "");
		file.mkdir();
		File gpxfile = new File(file.getAbsoluteFile(), fileName);
		if (gpxfile.exists())
			gpxfile.delete();

		return null;
	}

	/**
	 * Deletes any old copy and records the new path before writing, so the path already points at
	 * the file while the JPEG (quality 90) is written. Returns "success" after a successful write.
	 * On any failure, including a null bitmap, it closes the stream, deletes the file, clears the
	 * path and returns null.
	 */
	public static String saveTempPhoto(Bitmap bitmap) {
		deleteTempPhoto();
		PreferenceManager.setProfilePicPath("", "Dashboard");
		String tempImgPath = null;
		String fileName = "temp_photo.jpg";

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard.getAbsoluteFile(), "");
		file.mkdir();
		File gpxfile = new File(file.getAbsoluteFile(), fileName);



		PreferenceManager.setProfilePicPath(gpxfile.getPath(), "Dashboard");
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(gpxfile);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

			out.flush();
			out.close();
			tempImgPath = "success";
		} catch (Exception e) {

			e.printStackTrace();
			try { if (out != null) out.close(); } catch (IOException closeError) { closeError.printStackTrace(); }
			deleteTempPhoto();
			PreferenceManager.setProfilePicPath("", "Dashboard");

		}
		return tempImgPath;
	}

	/**
	 * Registers the listeners that bindViews leaves out. All taps go to onClick.
	 */
	public void bindClickListeners() {

		twoBk1Image.setOnClickListener(this);
		profileContainer.setOnClickListener(this);
		inviteButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		chipsText.setOnClickListener(this);
		findViewById(R.id.help_btn).setOnClickListener(this);

	}

	/**
	 * The lock is not reference counted, so releasing it again after onPause has already done so
	 * does not throw. Each dialog is cancelled in its own try block, so a failure on one does not
	 * skip the others.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wakeLock != null) {
			wakeLock.release();
		}
		if (refreshTimer != null)
			refreshTimer.cancel();
		try{
			if(chipsDialog != null) {
				if (chipsDialog.isShowing()) {
					chipsDialog.cancel();
					chipsDialog = null;

				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try{
			if(pendingDialog != null) {
				if (pendingDialog.isShowing()) {

					pendingDialog.cancel();
					pendingDialog = null;

				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try{
			if(dialogB != null) {
				if (dialogB.isShowing()) {
					dialogB.cancel();
					dialogB = null;

				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try{
			if(spareDialog1 != null) {
				if (spareDialog1.isShowing()) {
					spareDialog1.cancel();
					spareDialog1 = null;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try{
			if(spareDialog3 != null) {
				if (spareDialog3.isShowing()) {
					spareDialog3.cancel();
					spareDialog3 = null;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try{
			if(spareDialog2 != null) {
				if (spareDialog2.isShowing()) {
					spareDialog2.cancel();
					spareDialog2 = null;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try{
			if(spareDialog4 != null) {
				if (spareDialog4.isShowing()) {
					spareDialog4.cancel();
					spareDialog4 = null;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try{
			if(promptDialog != null) {
				if (promptDialog.isShowing()) {
					promptDialog.cancel();
					promptDialog = null;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		try{
			if (iabHelper != null )
				iabHelper.a();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try{
			// Unlike the other dialogs, exitDialog is cancelled whether or not it is showing.
			if(exitDialog != null)
			{
				exitDialog.cancel() ;
				exitDialog = null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try{
			AppEvents.release();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the acquire in onResume, so the screen is kept on only while this activity is
		// in the foreground.
		wakeLock.release();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * Runs on every return to this screen. It publishes this activity in the shared state,
	 * consumes the one-shot out-of-chips flag, keeps the screen on, shows the result of a finished
	 * game and refreshes the profile and chip labels.
	 */
	@SuppressLint("WakelockTimeout")
	@Override
	protected void onResume() {
		super.onResume();
		// Other screens read currentActivity and currentContext from the shared state, so they
		// point at the dashboard again whenever it comes back.
		appState.currentActivity = this;
		appState.currentContext = this;

		if(appState.showOutOfChips){

			appState.showOutOfChips = false;

			showOutOfChipsDialog(getResources().getString(R.string.You_dont_have_sufficient_chips_to_play_on_this_table));
		}

		if (appState.gameFinished) {
			if(PreferenceManager.isAdFree()) AppResources.adsEnabled = false;
		}

		lastClickTime = SystemClock.elapsedRealtime();
		// Acquired with no timeout; onPause releases it.
		wakeLock.acquire();
		levelText.setText(shortenName(PreferenceManager.getPlayerName()));

		firstResume = false;
		DebugLog.log("PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP : " + appState.gameFinished + " " + appState.chipsBeforeGame + " " + PreferenceManager.getChips());

		if (appState.gameFinished) {
			appState.gameFinished = false;

			try{
				// The chip change is chipsBeforeGame minus the current chips. From 5000 to 6200
				// the value is -1200, which gives "You Win 1200 Chips". From 5000 to 4300 the
				// value is 700, which gives "You Lost 700 Chips". No change (0) counts as a win of
				// 0.
				long winPoints = appState.chipsBeforeGame - PreferenceManager.getChips();

				String title ="";
				String info ="";

				if(winPoints <=0)
				{
					title = "You Win " + Math.abs(winPoints) +" Chips";
					info =  "win";
				}
				else
				{
					title = "You Lost " + Math.abs(winPoints) +" Chips";
					info = "lost";
				}
				showResultDialog(title, winPoints, info);

			}catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		try {
			// This runs after showResultDialog has added Playing.unsavedChips, so the chip label
			// already includes them.
			refreshProfileUi();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Reconnects only when this app is on top, the first connect has been handled, the client is
	 * disconnected and the network is up. On the onStart that follows onCreate, firstConnect is
	 * still true, so onCreate's own connect is the only one.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			if(isAppInForeground())
			if (!firstConnect)
				if (!gamesClient.isConnected())
					if(PreferenceManager.isNetworkAvailable()) {
					gamesClient.connect();
					}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {

		// ignore taps that come within a second of the previous one
		if(SystemClock.elapsedRealtime() - lastClickTime < 1000)
		{
			return;
		}

		// Keep a track of current system time
		lastClickTime = SystemClock.elapsedRealtime();

		// Cases that end in break leave launchIntent set for the shared startActivity at the end.
		// Cases that return handle their tap themselves.
		Intent launchIntent;

		AppEvents.playClickSound();

		switch (view.getId()) {

			case R.id.chips_text:
				chipsText.startAnimation(buttonPressAnim);
				launchIntent = new Intent(this, Store.class);
				launchIntent.putExtra("isFromHTML", false);
				break;
			case R.id.profile_container:
				profileContainer.startAnimation(buttonPressAnim);
				launchIntent = new Intent(getApplicationContext(), Profile.class);
				launchIntent.putExtra("openfrom", true);
				break;

			case R.id.setting_btn:
				settingButton.startAnimation(buttonPressAnim);
				launchIntent = new Intent(getApplicationContext(), Setting.class);
				launchIntent.putExtra("openfrom", true);
				break;
			case R.id.help_btn:
				launchIntent = new Intent(this, Help.class);
				break;

			case R.id.invite_btn:
				inviteButton.startAnimation(buttonPressAnim);
				launchIntent = new Intent(this, HowToPlay.class);
				launchIntent.putExtra("open", true);
				break;
			case R.id.rate_bg:
				AppEvents.playClickSound();
				Intent rateapp = new Intent(Intent.ACTION_VIEW);
				rateapp.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.games.games"));
				startActivity(rateapp);
				return;

			case R.id.removead_frame:
				AppEvents.playClickSound();

				launchIntent = new Intent(getApplication(), Store.class);
				launchIntent.putExtra("isFromHTML", false);

				break;
			case R.id.share_bg:
				// Sharing needs the network. The plain-text share includes the store link for this
				// package, and each share sets sharedOnce and restarts the seconds counter.
				try{
					if(PreferenceManager.isNetworkAvailable()) {
						AppEvents.playClickSound();
						Intent sharingIntent = new Intent();
						sharingIntent.setAction(Intent.ACTION_SEND);
						sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText + " https://play.google.com/store/apps/details?id=" + getPackageName());
						sharingIntent.setType("text/plain");
						startActivity(sharingIntent);
						sharedOnce = true;
						try {
							startRefreshTimer();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else
					{
						showChipsMessage(false, "No network is available. Please check your network connections.", "No Internet Available");
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				return;
			// The table images start a game directly through openTable. The play-now frames below
			// instead open Tables with the "players" count and isFromPointSelection set.
			case R.id.play_four_bk:
				AppEvents.playClickSound();
				selectedPlayers = 4;
				openTable(selectedPlayers);
				return;
			case R.id.play_on_table:
				AppEvents.playClickSound();
				playOnTableImage.startAnimation(buttonPressAnim);
				launchIntent = new Intent(this, Tables.class);
				break;
			case R.id.frmPlayNowEntryPoint_2players:

				launchIntent = new Intent(this, Tables.class);
				launchIntent.putExtra("isFromPointSelection",true);
				launchIntent.putExtra("players", 2);
				break;

			case R.id.frmPlayNowEntryPoint_3Players:


				launchIntent = new Intent(this, Tables.class);
				launchIntent.putExtra("isFromPointSelection",true);
				launchIntent.putExtra("players", 3);
				break;

			case R.id.frmPlayNowEntryPoint_4Players:

				launchIntent = new Intent(this, Tables.class);
				launchIntent.putExtra("isFromPointSelection",true);
				launchIntent.putExtra("players", 4);
				break;
			case R.id.two_bk1:
				AppEvents.playClickSound();
				selectedPlayers = 2;
				openTable(selectedPlayers);
				return;
			case R.id.three_bk1:
				AppEvents.playClickSound();
				selectedPlayers = 3;
				openTable(selectedPlayers);
				return;

			default:
				return;
		}
		startActivity(launchIntent);
		overridePendingTransition(R.anim.open_from_right, 0);
	}

	/**
	 * Starts Playing only after three checks: at least 1400 chips; more than 200 chips and at
	 * least the chosen table's minimum; and at least 140 times the chosen table value. With a
	 * value of 10, 1400 chips are needed, so 1500 chips start the game. Any failed check opens the
	 * buy-chips dialog with the matching message.
	 */
	public void openTable(int selectedPlayers)
	{
		String message;
		String fileName = "tutorial.json";

		if(PreferenceManager.getChips() >=1400L )
		{
			ArrayList<Table> tList = new ArrayList<Table>();

			Table tbl;
			String tableData;

			int tableId = 0;
			try {
				// Each entry in tutorial.json's "data" array becomes a Table whose entry value is
				// appState.tableValues[i]. The array must therefore have no more entries than
				// tableValues.
				tableData = readAssetText(fileName);
				JSONObject root = new JSONObject(tableData);
				JSONArray tablesArr = root.getJSONArray("data");

				DebugLog.log("<<<<< Loadt table list:" + tablesArr);
				if(tablesArr.length()>0)
				{
					for (int i = 0; i < tablesArr.length(); i++) {
						tbl = new Table(tablesArr.getJSONObject(i));

						tbl.setEntryValue(appState.tableValues[i]);

						// tableId becomes the last index whose value matches the table saved for
						// this player count. If nothing matches, it stays 0.
						if( selectedPlayers ==2 && appState.tableValues[i] == PreferenceManager.getTwoPlayerTable())
						{
							tableId = i;
						}
						else if( selectedPlayers ==3 && appState.tableValues[i] == PreferenceManager.getThreePlayerTable())
						{
							tableId = i;
						}
						else if( selectedPlayers ==4 && appState.tableValues[i] == PreferenceManager.getFourPlayerTable())
						{
							tableId = i;
						}

						tList.add(tbl);
					}
				}
			}catch (Exception e)
			{
				e.printStackTrace();
			}
			if(PreferenceManager.getChips() > 200 && PreferenceManager.getChips() >= tList.get(tableId).getMinChips()) {
				// The choice is published in static fields on AppResources, which is where the
				// game screen is expected to look for it. Only the player count travels in the
				// intent.
				AppResources.selectedTableValue = appState.tableValues[tableId];
				AppResources.selectedTableIndex = tableId;



				long amount = (AppResources.selectedTableValue * 140);
				DebugLog.log("DSDSDSDSDS :: " + AppResources.selectedTableValue + " " + tableId + " "+ appState.tableValues[tableId] + " " + AppResources.getTableLabel(AppResources.selectedTableIndex)) ;
				if (PreferenceManager.getChips() >= amount) {
					Intent launchIntent = new Intent(this, Playing.class);
					launchIntent.putExtra("player", selectedPlayers);
					startActivity(launchIntent);
					return;
				}
			}
			message = "You don't have enough chips to play on this table";
		}
		else {
			message = this.getResources().getString(R.string.You_dont_have_sufficient_chips_to_play_on_this_table);
		}

		showBuyChipsDialog(message);
	}

	/**
	 * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. It
	 * returns null on IOException, so the caller's JSON parsing then throws and is caught there.
	 */
	private String readAssetText(String filename) {
		InputStream is;
		try {

			is = this.getAssets().open(filename);

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			return new String(buffer, "UTF-8");
		} catch (IOException e) {

			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Writes the local profile to the "games-0" snapshot. It returns early when offline, when an
	 * existing client is not connected, or when buildSavedGameJson returns an empty string.
	 */
	public static void updateSavedGames() {

		DebugLog.log("<<<< savedGamesUpdate 11");
		if(!PreferenceManager.isNetworkAvailable()) {
			DebugLog.log("<<<< savedGamesUpdate 22");
			return ;
		}

		if (gamesClient != null && !gamesClient.isConnected()) {DebugLog.log("<<<< savedGamesUpdate 33");return;}

		final String gameName = savedGameName(0);

		String jsonStr = buildSavedGameJson();
		DebugLog.log("<<<< savedGamesUpdate 44:"+jsonStr);
		if(!jsonStr.equals("")) {
			final byte[] bytes = buildSavedGameJson().getBytes();

			// await blocks, and the games client refuses to wait on the main thread, so the open
			// and commit calls run in doInBackground.
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					DebugLog.log("<<<< savedGamesUpdate 44:");

					try {

						// Open the saved game using its name.
						Snapshots.OpenSnapshotResult openSavedGamesResponse = Games.Snapshots.open(gamesClient, gameName,true).await();

						Snapshot snapshot = null;

						// 4004: the saved game has a conflict to resolve
						if (openSavedGamesResponse.getStatus().getStatusCode() == 4004) {

							try {
								snapshot = resolveSnapshot(openSavedGamesResponse, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							snapshot = openSavedGamesResponse.getSnapshot();
						}

						// Write the new contents to the saved game.
						if (gamesClient.isConnected()) {
							// If conflict resolution yielded null, the snapshot from the open
							// result is written instead.
							if (snapshot == null) {
								snapshot = openSavedGamesResponse.getSnapshot();
							}
							snapshot.getSnapshotContents().writeBytes(bytes);

							// Update the metadata in the Snapshot.
							SnapshotMetadataChange updatedMetadata = new SnapshotMetadataChange.Builder()
									.setCoverImage(profileBitmap)
									.setDescription(PreferenceManager.getChips()

											+ " : " + PreferenceManager.getUserId()).build();

							// Commit the changes to the saved game.
							if (!Games.Snapshots
									.commitAndClose(gamesClient, snapshot, updatedMetadata)
									.await().getStatus().isSuccess()) {
								return false;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// The task reports true when the write is skipped because the client
					// disconnected, and also after a caught exception. Only a failed commit
					// returns false. onSaved ignores the result.
					return true;
				}

				@Override
				protected void onPreExecute() {
				}

				protected void onSaved(Boolean success) {
				}

				@Override
				protected void onPostExecute(Boolean result) {
					onSaved(result);
				}
			}.execute();
		}
	}

	/**
	 * Status 0 and 4002 return the open snapshot. For 4004, both copies are parsed, and the local
	 * one is kept only when its GAMES_PLAYED is strictly greater: local 40 against remote 40 picks
	 * the remote copy. A read or parse failure passes null to resolveConflict. The resolve result
	 * is checked again by a recursive call, and any other status returns null.
	 */
	static Snapshot resolveSnapshot(Snapshots.OpenSnapshotResult openSavedGamesResponse, int conflict_count){
		try
		{
			int current_conflict = conflict_count + 1;
			int result_status = openSavedGamesResponse.getStatus().getStatusCode();
			if(result_status == 0){
				return openSavedGamesResponse.getSnapshot();

			} else if(result_status == 4002){

				return openSavedGamesResponse.getSnapshot();

				// resolve snapshot conflict: keep the copy with more games played
			} else if(result_status == 4004)
			{
				Snapshot localSnap = openSavedGamesResponse.getSnapshot();
				Snapshot remoteSnap = openSavedGamesResponse.getConflictingSnapshot();
				byte[] data_main = null;
				byte[] data_conflict = null;
				String main_data_string = "";
				String conflict_data_string = "";
				JSONObject json_main_data = null;
				JSONObject json_conflict_data = null;

				try {
					data_main = localSnap.getSnapshotContents().readFully();
					main_data_string = new String(data_main);
					data_conflict = remoteSnap.getSnapshotContents().readFully();
					conflict_data_string = new String(data_conflict);
					json_main_data = new JSONObject(main_data_string);
					json_conflict_data = new JSONObject(conflict_data_string);
					if(json_main_data.getInt(DataKeys.GAMES_PLAYED) <= json_conflict_data.getInt(DataKeys.GAMES_PLAYED))
					{
						localSnap = remoteSnap;
					}
				} catch (IOException e) {
					e.printStackTrace();
					localSnap = null;
				} catch (JSONException e) {
					e.printStackTrace();
					localSnap = null;
				}

				return resolveSnapshot(Games.Snapshots.resolveConflict(gamesClient, openSavedGamesResponse.getConflictId(), localSnap).await(), current_conflict);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Counts from getPlayerStats are stored as strings and chips as a number. JSONObject.getInt
	 * and getLong on the reading side accept numeric strings, so both forms read back. Returns an
	 * empty string when leaderboardStore is null or a put fails.
	 */
	public static String buildSavedGameJson(){

		JSONObject gameDataJson = new JSONObject();
		playerStats = new HashMap<>();

		String finalJsonToBeSaved = "";
		if(leaderboardStore != null ) {

			playerStats = leaderboardStore.getPlayerStats(PreferenceManager.getUserId());
			try {

				gameDataJson.put(DataKeys.NAME, PreferenceManager.getPlayerName());
				gameDataJson.put(DataKeys.CHIPS, PreferenceManager.getChips());

				gameDataJson.put(DataKeys.GAMES_PLAYED, playerStats.get(DataKeys.GAMES_PLAYED));
				gameDataJson.put(DataKeys.GAMES_WON, playerStats.get(DataKeys.GAMES_WON));
				gameDataJson.put(DataKeys.WIN_STREAK, playerStats.get(DataKeys.WIN_STREAK));

				finalJsonToBeSaved = gameDataJson.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return finalJsonToBeSaved;
	}


	/**
	 * super is not called, so back only opens the exit dialog, and the activity closes only
	 * through its Yes button.
	 */
	@Override
	public void onBackPressed() {
		exitRequested = true;
		showExitDialog();
	}

	/**
	 * Runs loadLeaderboard on a background thread. Errors are logged and the result is always
	 * null.
	 */
	class LeaderboardLoader extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... f_url) {
			try {
				loadLeaderboard();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * Each leader.json object must have _id, un, pp, chip, HP, HW and BHW. A missing field throws,
	 * which stops the remaining entries and also skips adding the local player. The local player
	 * is added last with 10000 chips and zero stats.
	 */
	private void loadLeaderboard() {
		String leaderData = "";
		try {
			leaderData = readAssetText("leader.json");

			JSONArray jArray = new JSONArray(leaderData);
			HashMap<String, String> hashDataMap;

			for (int i = 0; i < jArray.length(); i++) {
				hashDataMap = new HashMap<String, String>();
				hashDataMap.put(appState.keyId, jArray.getJSONObject(i).getString("_id"));
				hashDataMap.put(appState.keyUserName, jArray.getJSONObject(i).getString("un"));
				hashDataMap.put(appState.keyProfilePic, jArray.getJSONObject(i).getString("pp"));
				hashDataMap.put(appState.keyChips  , jArray.getJSONObject(i).getString("chip"));
				hashDataMap.put(appState.keyHP, jArray.getJSONObject(i).getString("HP"));
				hashDataMap.put(appState.keyHW, jArray.getJSONObject(i).getString("HW"));
				hashDataMap.put(appState.keyBHW, jArray.getJSONObject(i).getString("BHW"));

				leaderboardStore.addPlayer(hashDataMap);

			}


			hashDataMap = new HashMap<String, String>();
			String profilePic = String.valueOf(PreferenceManager.getProfilePic());
			hashDataMap.put(appState.keyId, PreferenceManager.getUserId());
			hashDataMap.put(appState.keyUserName, PreferenceManager.getPlayerName());
			hashDataMap.put(appState.keyProfilePic, profilePic);
			hashDataMap.put(appState.keyChips, "10000");
			hashDataMap.put(appState.keyHP, "0");
			hashDataMap.put(appState.keyHW, "0");
			hashDataMap.put(appState.keyBHW, "0");


			leaderboardStore.addPlayer(hashDataMap);

		}

		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Finds and styles the lobby views, registers most click listeners, shows the version name and
	 * hides the ten animation images. The screen size is copied first because every scale call
	 * below needs it.
	 */
	private void bindViews() {

		screenHeight = appState.screenHeight;
		screenWidth = AppResources.screenWidth;

		twoPlayersFrame = (FrameLayout) findViewById(R.id.frmPlayNowEntryPoint_2players);

		twoPlayersFrame.setOnClickListener(this);
		threePlayersFrame = (FrameLayout) findViewById(R.id.frmPlayNowEntryPoint_3Players);

		threePlayersFrame.setOnClickListener(this);
		fourPlayersFrame = (FrameLayout) findViewById(R.id.frmPlayNowEntryPoint_4Players);

		fourPlayersFrame.setOnClickListener(this);
		chipsTwoText = (TextView) findViewById(R.id.tvEntryChipPlayNow_2Players);
		chipsTwoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(28));
		chipsTwoText.setTypeface(appState.typeface);

		chipsThreeText = (TextView) findViewById(R.id.tvEntryChipPlayNow_3Players);
		chipsThreeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(28));
		chipsThreeText.setTypeface(appState.typeface);

		chipsFourText = (TextView) findViewById(R.id.tvEntryChipPlayNow_4Players);
		chipsFourText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(28));
		chipsFourText.setTypeface(appState.typeface);


		da2Layout = (FrameLayout) findViewById(R.id.da_lin2);
		da4Layout = (LinearLayout) findViewById(R.id.da_lin4);
		da5Layout = (LinearLayout) findViewById(R.id.da_lin5);

		da2Layout.setOnClickListener(this);
		da4Layout.setOnClickListener(this);
		da5Layout.setOnClickListener(this);


		playFourBkImage = (ImageView) findViewById(R.id.play_four_bk);
		playOnTableImage = (ImageView) findViewById(R.id.play_on_table);
		threeBk1Image = (ImageView) findViewById(R.id.three_bk1);
		playFourBkImage.setOnClickListener(this);

		threeBk1Image.setOnClickListener(this);
		playOnTableImage.setOnClickListener(this);



		twoBk3Image = (ImageView) findViewById(R.id.two_bk3);

		threeBk3Image = (ImageView) findViewById(R.id.three_bk3);
		playFourTextImage = (ImageView) findViewById(R.id.play_four_text);

		rateFrame = (FrameLayout) findViewById(R.id.rate_frame);
		rateFrame.setOnClickListener(this);
		rateBg = (ImageView) findViewById(R.id.rate_bg);
		rateBg.setOnClickListener(this);
		shareBg = (ImageView) findViewById(R.id.share_bg);
		shareBg.setOnClickListener(this);


		removeAdFrame = (FrameLayout) findViewById(R.id.removead_frame);
		removeAdFrame.setOnClickListener(this);
		removeAdBg = (ImageView) findViewById(R.id.removead_bg);
		buttonPressAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.buttonpressed);

		videoAdFrame = (FrameLayout) findViewById(R.id.videoAdframe);
		videoAdFrame.setOnClickListener(this);
		videoIconCircle = (ImageView) findViewById(R.id.video_iconcircle);

		scaleAnim = AnimationUtils.loadAnimation(this, R.anim.scale);

		// twoBk1Image is assigned here. Its listener is set later, in bindClickListeners, which
		// must therefore run after this method.
		twoBk1Image = (ImageView) findViewById(R.id.two_bk1);
		mainLayout = (FrameLayout) findViewById(R.id.main_layout);

		versionText = (TextView) findViewById(R.id.version);
		versionText.setTypeface(typeface);

		PackageInfo pInfo;
		try {
			PackageManager pm = getPackageManager();
			pInfo = pm.getPackageInfo(getPackageName(), 0);
			appState.versionName = pInfo.versionName;
			versionText.setText("" + appState.versionName);
			versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(18));

		} catch (Exception e) {
			e.printStackTrace();
		}

		profileImage = (CircleImageView) findViewById(R.id.pic);


		levelText = (TextView) findViewById(R.id.level_txt);
		levelText.setTypeface(typeface);
		levelText.setText("Level: ");
		levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(28));
		levelText.setPadding(0, 0, 0, scaleHeight(8));

		chipsText = (TextView) findViewById(R.id.chips_text);
		chipsText.setTypeface(typeface);
		chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(34));
		// The 80 px top padding is a raw pixel value and is not scaled.
		chipsText.setPadding(0, 80, 0, 0);

		settingButton = (ImageView) findViewById(R.id.setting_btn);
		inviteButton = (TextView) findViewById(R.id.invite_btn);
		inviteButton.setTypeface(typeface);
		profileContainer = (LinearLayout) findViewById(R.id.profile_container);



		findViewById(R.id.Animation_layout).setVisibility(View.VISIBLE);

		animImages[0] = (ImageView) findViewById(R.id.imageAnim1);
		animImages[1] = (ImageView) findViewById(R.id.imageAnim2);
		animImages[2] = (ImageView) findViewById(R.id.imageAnim3);
		animImages[3] = (ImageView) findViewById(R.id.imageAnim4);
		animImages[4] = (ImageView) findViewById(R.id.imageAnim5);
		animImages[5] = (ImageView) findViewById(R.id.imageAnim6);
		animImages[6] = (ImageView) findViewById(R.id.imageAnim7);
		animImages[7] = (ImageView) findViewById(R.id.imageAnim8);
		animImages[8] = (ImageView) findViewById(R.id.imageAnim9);
		animImages[9] = (ImageView) findViewById(R.id.imageAnim10);
		for (ImageView imageView : animImages)
			imageView.setVisibility(View.GONE);


	}

	/**
	 * iabHelper.a gets the result first, and super is called only when that call returns false.
	 * Because of the early return on a null iabHelper, the sign-in and snapshot branches below
	 * also depend on billing setup having created it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.log("<<<<< Dashboard reqcode :" + requestCode + ":result code :" + resultCode);
		if (iabHelper == null) return;


		// Pass on the activity result to the helper for handling
		if (!iabHelper.a(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d("_SUPERSONIC", "onActivityResult handled by IABUtil.");
		}
		// 10001: the games client must reconnect
		if (requestCode == RC_LEADERBOARD) {
			if (resultCode == 10001) {
				try {
					gamesClient.disconnect();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
		}
		// A successful sign-in marks the service enabled if the client is already connected, or
		// starts a connect otherwise. A cancelled or failed sign-in still retries the connection
		// while online.
		if(requestCode == RC_SIGN_IN)
		{
			waitingForSignIn = false;
			if(resultCode == Activity.RESULT_OK)
			{
				if(gamesClient.isConnected()){
					PreferenceManager.setPlayServiceEnabled(true);

				}
				else if(PreferenceManager.isNetworkAvailable()){
					gamesClient.connect();
				}
			}
			else if(!gamesClient.isConnected() && PreferenceManager.isNetworkAvailable())
			{
				gamesClient.connect();
			}
		}

		if (requestCode == RC_LEADERBOARD) {
			if (resultCode == 10001) {
				try {
					gamesClient.disconnect();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
		}
		else if (requestCode == 9009) {
			if (resultCode == Activity.RESULT_OK) {
				// The user clicked the snapshots UI button
				// to create or select a snapshot.
				if (data != null) {
					Bundle extras = data.getExtras();
					SnapshotMetadata snapshotMetadata =
							Games.Snapshots.getSnapshotFromBundle(extras);
					if(snapshotMetadata != null)
					{
						snapshotMetadata.getUniqueName();
						loadUserData(false);
						return;
					}
				}
				updateSavedGames();
			}
		}

	}

	/**
	 * The dialog cannot be cancelled, so only Yes (which finishes the activity) or No (which
	 * clears exitRequested) closes it.
	 */
	private void showExitDialog() {
		if (exitDialog != null) {
			if (exitDialog.isShowing())
				exitDialog.dismiss();
			exitDialog = null;
		}

		exitDialog = new Dialog(Dashboard.this, R.style.Theme_Transparent);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(R.layout.alert);
		exitDialog.setCancelable(false);


		TextView title = (TextView) exitDialog.findViewById(R.id.tvTitle);
		title.setPadding(scaleWidth(20), scaleHeight(20), scaleWidth(20), scaleHeight(20));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
		title.setTypeface(typeface);
		title.setText("Exit Game");

		// set view width
		LinearLayout.LayoutParams lineLp = (LinearLayout.LayoutParams) exitDialog.findViewById(R.id.line).getLayoutParams();
		lineLp.height = scaleHeight(4);
		lineLp.width = scaleWidth(600);

		TextView messageText = (TextView)exitDialog.findViewById(R.id.tvMessage);
		messageText.setTypeface(typeface);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));

		Button yesBtn = (Button) exitDialog.findViewById(R.id.button1);
		yesBtn.setTypeface(typeface);
		yesBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
		yesBtn.setText("Yes");


		Button nobtn = (Button) exitDialog.findViewById(R.id.button2);

		nobtn.setTypeface(typeface);
		nobtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
		nobtn.setText("No");


		// set button width
		LinearLayout.LayoutParams btnLp = (LinearLayout.LayoutParams) exitDialog.findViewById(R.id.button1).getLayoutParams();
		btnLp.height = scaleHeight(60);
		btnLp.width = scaleWidth(120);


		LinearLayout.LayoutParams btnLp2 = (LinearLayout.LayoutParams) exitDialog.findViewById(R.id.button2).getLayoutParams();
		btnLp2.height = scaleHeight(60);
		btnLp2.width = scaleWidth(120);

		// margin
		LinearLayout.LayoutParams desLP = (LinearLayout.LayoutParams) exitDialog.findViewById(R.id.tvMessage).getLayoutParams();
		desLP.topMargin = scaleHeight(30);

		LinearLayout.LayoutParams buttonsLP = (LinearLayout.LayoutParams) exitDialog.findViewById(R.id.llButtons).getLayoutParams();
		buttonsLP.topMargin = scaleHeight(30);

		String message = "Are you sure, want to quit game?";

		messageText.setText(message);

		yesBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEvents.playClickSound();
				exitDialog.dismiss();
				finish();
			}
		});

		nobtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitRequested = false;
				AppEvents.playClickSound();
				exitDialog.dismiss();
			}
		});

		if (!isFinishing())
			exitDialog.show();
	}

	/**
	 * A full-screen, non-cancelable result dialog. OK and Close only dismiss it, and Store
	 * dismisses it and opens Store.
	 */
	private void showResultDialog(String title, long winPoints, String info) {
		if (resultDialog != null) {
			if (resultDialog.isShowing())
				resultDialog.dismiss();
			resultDialog = null;
		}

		resultDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resultDialog.setContentView(R.layout.game_result);
		resultDialog.setCancelable(false);

		TextView titleText = (TextView) resultDialog.findViewById(R.id.tvTitle);
		Button closeBtn = (Button) resultDialog.findViewById(R.id.button2);
		Button okBtn = (Button) resultDialog.findViewById(R.id.button1);
		Button storeBtn = (Button) resultDialog.findViewById(R.id.button3);

		// Playing.unsavedChips is added only after onResume has computed winPoints, so the result
		// title never includes those chips.
		// add the chips still pending from the last game
		PreferenceManager.setChips(PreferenceManager.getChips() + Playing.unsavedChips);
		Playing.unsavedChips = 0L;
		titleText.setText("" + title);
		okBtn.setTypeface(appState.typeface, Typeface.BOLD);
		okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
		closeBtn.setTypeface(appState.typeface, Typeface.BOLD);
		closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
		storeBtn.setTypeface(appState.typeface, Typeface.BOLD);
		storeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
		titleText.setTypeface(appState.typeface);

		FrameLayout.LayoutParams titleLp = (FrameLayout.LayoutParams) resultDialog.findViewById(R.id.tvTitle).getLayoutParams();
		titleLp.width = scaleWidth(921);
		// The title keeps a 921:78 ratio. At a screen width of 1280 it is 921 wide and 78 high.
		titleLp.height = scaleWidth(921) * 78 / 921;
		titleLp.topMargin = scaleHeight(10);

		LinearLayout.LayoutParams buttonsLP = (LinearLayout.LayoutParams) resultDialog.findViewById(R.id.llButtons).getLayoutParams();
		buttonsLP.topMargin = scaleHeight(40);

		int btnWidth = scaleWidth(180);
		// Buttons keep a 180:80 ratio, so at a screen width of 1280 they are 180 by 80.
		int btnHeight = btnWidth * 80 / 180;
		LinearLayout.LayoutParams closeLp = (LinearLayout.LayoutParams) resultDialog.findViewById(R.id.button2).getLayoutParams();
		closeLp.height = btnHeight;
		closeLp.width = btnWidth;

		LinearLayout.LayoutParams okLp = (LinearLayout.LayoutParams) resultDialog.findViewById(R.id.button1).getLayoutParams();
		okLp.height = btnHeight;
		okLp.width = btnWidth;
		okLp.topMargin = scaleHeight(45);

		int storeWidth = scaleWidth(180);
		int storeHeight = storeWidth * 80 / 180;
		LinearLayout.LayoutParams storeLp = (LinearLayout.LayoutParams) resultDialog.findViewById(R.id.button3).getLayoutParams();
		storeLp.height = storeHeight;
		storeLp.width = storeWidth;

		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEvents.playClickSound();
				resultDialog.dismiss();
			}
		});

		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEvents.playClickSound();
				resultDialog.dismiss();
			}
		});

		storeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEvents.playClickSound();
				resultDialog.dismiss();
				Intent launchIntent = new Intent(getApplication(), Store.class);
				launchIntent.putExtra("isFromHTML", false);
				startActivity(launchIntent);
				overridePendingTransition(R.anim.open_from_right, 0);
			}
		});

		if (!isFinishing())
			resultDialog.show();
	}

	/**
	 * Sizes come straight from AppResources with the same 1280 design base. The panel is 800/1280
	 * of the width and half as high, so a 1920 px screen gives 1200 by 600. The free-chips button
	 * only dismisses the dialog.
	 */
	private void showOutOfChipsDialog(String message) {
		if(chipsDialog != null) {
			if (chipsDialog.isShowing())
				chipsDialog.dismiss();
			chipsDialog = null;
		}

		chipsDialog = new Dialog(this, R.style.Theme_Transparent);

		chipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chipsDialog.setContentView(R.layout.chipsalert);
		chipsDialog.setCancelable(false);

		FrameLayout bkFL             = (FrameLayout) chipsDialog.findViewById(R.id.chip_dialog_bk);
		LinearLayout titleLayout     = (LinearLayout)chipsDialog.findViewById(R.id.chip_dialog_lin);

		TextView titleText 			= (TextView)	 chipsDialog.findViewById(R.id.chip_dilog_title);
		ImageView titleLine 		= (ImageView)	chipsDialog.findViewById(R.id.chip_dialog_line);
		ImageView closeBtn 			= (ImageView)	chipsDialog.findViewById(R.id.chip_dialog_close);
		TextView messageText 		= (TextView)	chipsDialog.findViewById(R.id.chip_dialog_message);
		TextView buyBtn 			= (TextView)	chipsDialog.findViewById(R.id.chip_dialog_buybtn);
		TextView freeBtn 			= (TextView)	chipsDialog.findViewById(R.id.chip_dialog_freebtn);

		titleText.setText("Out of Chips");
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
		titleText.setTypeface(appState.typeface);

		messageText.setText(""+message);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
		messageText.setTypeface(appState.typeface);


		buyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(28));
		freeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(28));

		buyBtn.setTypeface(appState.typeface);
		freeBtn.setTypeface(appState.typeface);



          FrameLayout.LayoutParams bkFlLp = new FrameLayout.LayoutParams(AppResources.screenWidth * 800/1280,AppResources.screenWidth * 800/1280*400/800, Gravity.CENTER);
		bkFL.setLayoutParams(bkFlLp);
		bkFlLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL);
		bkFlLp.topMargin = appState.screenHeight * 10/400;
		titleLayout.setLayoutParams(bkFlLp);
		LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, appState.screenHeight * 5/720);
        titleLine.setLayoutParams(llLp);
	FrameLayout.LayoutParams flLp = new FrameLayout.LayoutParams(AppResources.screenWidth * 80/1280, AppResources.screenWidth * 80/1280, Gravity.TOP|Gravity.RIGHT);
	closeBtn.setLayoutParams(flLp);

		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(AppResources.screenWidth * 180/1280, AppResources.screenWidth * 180/1280*80/180);
		buyBtn.setLayoutParams(btnLp);
		btnLp = new LinearLayout.LayoutParams(AppResources.screenWidth * 180/1280, AppResources.screenWidth * 180/1280*80/180);
		btnLp.leftMargin = AppResources.screenWidth * 30/1280 ;
		freeBtn.setLayoutParams(btnLp);


		buyBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEvents.playClickSound();

				Intent launchIntent = new Intent(Dashboard.this, Store.class);
				launchIntent.putExtra("isFromHTML", false);
				startActivity(launchIntent);
				overridePendingTransition(R.anim.open_from_right, 0);

				if(chipsDialog.isShowing()){
					chipsDialog.dismiss();

				}
			}
		});

		freeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEvents.playClickSound();
				if(chipsDialog.isShowing()){
					chipsDialog.dismiss();

				}
			}
		});

		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEvents.playClickSound();
				if(chipsDialog.isShowing()){
					chipsDialog.dismiss();

				}
			}
		});


		if(!isFinishing())chipsDialog.show();
	}

	/**
	 * Reuses the chipsDialog slot, dismissing any dialog already in it. Buy opens Store before
	 * dismissing, and Cancel only dismisses.
	 */
	private void showBuyChipsDialog(String message) {
		if (chipsDialog != null) {
			if (chipsDialog.isShowing())
				chipsDialog.dismiss();
			chipsDialog = null;
		}

		chipsDialog = new Dialog(this, R.style.Theme_Transparent);
		chipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chipsDialog.setContentView(R.layout.alert);
		chipsDialog.setCancelable(false);

		TextView title = (TextView) chipsDialog.findViewById(R.id.tvTitle);
		title.setPadding(scaleWidth(20), scaleHeight(20), scaleWidth(20), scaleHeight(20));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
		title.setTypeface(typeface);
		title.setText("Buy Chips");

		// set view width
		LinearLayout.LayoutParams lineLp = (LinearLayout.LayoutParams) chipsDialog.findViewById(R.id.line).getLayoutParams();
		lineLp.height = scaleHeight(4);
		lineLp.width = scaleWidth(600);

		TextView messageText = (TextView) chipsDialog.findViewById(R.id.tvMessage);
		messageText.setTypeface(typeface);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));

		Button buyBtn = (Button) chipsDialog.findViewById(R.id.button1);
		buyBtn.setTypeface(typeface);
		buyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
		buyBtn.setText("Buy Chips");

		Button cancelBtn = (Button) chipsDialog.findViewById(R.id.button2);
		cancelBtn.setTypeface(typeface);
		cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
		cancelBtn.setText("Cancel");

		// set button width
		LinearLayout.LayoutParams btnLp = (LinearLayout.LayoutParams) chipsDialog.findViewById(R.id.button1).getLayoutParams();
		btnLp.height = scaleHeight(60);
		btnLp.width = scaleWidth(120);

		// margin
		LinearLayout.LayoutParams desLP = (LinearLayout.LayoutParams) chipsDialog.findViewById(R.id.tvMessage).getLayoutParams();
		desLP.topMargin = scaleHeight(30);

		LinearLayout.LayoutParams buttonsLP = (LinearLayout.LayoutParams) chipsDialog.findViewById(R.id.llButtons).getLayoutParams();
		buttonsLP.topMargin = scaleHeight(30);

		LinearLayout.LayoutParams btnLp2 = (LinearLayout.LayoutParams) chipsDialog.findViewById(R.id.button2).getLayoutParams();
		btnLp2.height = scaleHeight(60);
		btnLp2.width = scaleWidth(120);

		messageText.setText(message);

		buyBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEvents.playClickSound();
				Intent launchIntent = new Intent(Dashboard.this, Store.class);
				launchIntent.putExtra("isFromHTML", false);
				startActivity(launchIntent);
				overridePendingTransition(R.anim.open_from_right, 0);
				chipsDialog.dismiss();
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEvents.playClickSound();
				chipsDialog.dismiss();
			}
		});

		if (!isFinishing())
			chipsDialog.show();
	}


	/**
	 * A value of 0 sends no pending chips and 1 sends the stored pending chips. Any other value
	 * leaves pendingChips as it was. Dailybonus opens about 500 ms later through uiHandler, which
	 * initHandler must already have created.
	 */
	private void showDailyBonus(int fromwhere) {
		if(fromwhere ==0)
		{
			pendingChips =0;
		}
		else if(fromwhere ==1)
		{
			pendingChips = PreferenceManager.getPendingChips();
		}
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent launchIntent = new Intent(Dashboard.this, Dailybonus.class);
				launchIntent.putExtra("PendingChips",pendingChips);

				startActivity(launchIntent);
				overridePendingTransition(R.anim.open_from_right, 0);

			}
		},500);



	}

	/**
	 * For any what other than 37, 8888 adds one to a non-negative session count and 36 stores the
	 * object's text as pendingReward. Separately, 7777 shows a reward dialog built from the object
	 * and cancels notifications. Returning false lets the Handler's own handleMessage run as well.
	 */
	private void initHandler() {
		uiHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				if (message.what != 37) {
					if (message.what == 8888) {
						if (PreferenceManager.getSessionCount() >= 0) {
							PreferenceManager.setSessionCount(PreferenceManager.getSessionCount() + 1);
						}
					} else if (message.what == 36) {
						try {
							pendingReward = message.obj.toString();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (message.what == 7777) {
					DebugLog.log("Rewarded Chips = " + message.obj.toString());
					showChipsMessage(false, message.obj.toString() + " Chips Added", "Reward");
					cancelNotifications();
				}
				return false;
			}
		});
	}

	/**
	 * Reuses activeDialog with a single Ok button. When addChips is true, Ok adds 250 chips and
	 * redraws the label: 99900 + 250 = 100150 is above 100000, so the short format is used.
	 */
	private void showChipsMessage(final boolean addChips,String message, String info) {

		if(activeDialog != null) {
			if (activeDialog.isShowing())
				activeDialog.dismiss();
			activeDialog = null;
		}

		activeDialog = new Dialog(Dashboard.this, R.style.Theme_Transparent);
		activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activeDialog.setContentView(R.layout.alert);

		TextView title = (TextView) activeDialog.findViewById(R.id.tvTitle);
		title.setPadding(scaleWidth(20), scaleHeight(20), scaleWidth(20), scaleHeight(20));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
		title.setTypeface(typeface);
		title.setText(""+info);

		// set view width
		LinearLayout.LayoutParams lineLp = (LinearLayout.LayoutParams) activeDialog.findViewById(R.id.line).getLayoutParams();
		lineLp.height = scaleHeight(4);
		lineLp.width = scaleWidth(600);

		TextView messageText = (TextView)activeDialog.findViewById(R.id.tvMessage);
		messageText.setTypeface(typeface);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));

		Button okBtn = (Button) activeDialog.findViewById(R.id.button1);
		okBtn.setTypeface(typeface);
		okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
		okBtn.setText("Ok");



		Button secondBtn = (Button) activeDialog.findViewById(R.id.button2);
		secondBtn.setVisibility(View.GONE);


		// set button width
		LinearLayout.LayoutParams btnLp = (LinearLayout.LayoutParams) activeDialog.findViewById(R.id.button1).getLayoutParams();
		btnLp.height = scaleHeight(60);
		btnLp.width = scaleWidth(120);

		// margin
		LinearLayout.LayoutParams desLP = (LinearLayout.LayoutParams) activeDialog.findViewById(R.id.tvMessage).getLayoutParams();
		desLP.topMargin = scaleHeight(30);

		LinearLayout.LayoutParams buttonsLP = (LinearLayout.LayoutParams) activeDialog.findViewById(R.id.llButtons).getLayoutParams();
		buttonsLP.topMargin = scaleHeight(30);



		messageText.setText("" + message);

		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activeDialog.dismiss();
				AppEvents.playClickSound();
				if(addChips){
					PreferenceManager.setChips(PreferenceManager.getChips() + 250);
					if (PreferenceManager.getChips() > 100000)
						chipsText.setText(" " + (PreferenceManager.getChips() > 0 ? appState.formatShortChips(PreferenceManager
								.getChips()) : " ") + " ");
					else
						chipsText.setText(" " + (PreferenceManager.getChips() > 0 ? appState.chipsFormat.format(PreferenceManager
								.getChips()) : "") + " ");
				}

			}
		});


		if(!isFinishing()) activeDialog.show();
	}

	/**
	 * Builds a NotifyUser PendingIntent with request code 0, replacing any current one, and
	 * cancels the alarms that match it.
	 */
	public void cancelNotifications() {
		Intent intent1 = new Intent(this, NotifyUser.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,intent1, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		assert alarmManager != null;
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * The dialog is held only in a local variable, so onDestroy does not cancel it.
	 */
	private void showAlert(String title, String message) {
		final Dialog alertDialog = new Dialog(Dashboard.this, R.style.Theme_Transparent);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.alert);

		TextView titleText = (TextView) alertDialog.findViewById(R.id.tvTitle);
		titleText.setPadding(scaleWidth(20), scaleHeight(20), scaleWidth(20), scaleHeight(20));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
		titleText.setTypeface(typeface);
		titleText.setText(title);

		// set view width
		LinearLayout.LayoutParams lineLp = (LinearLayout.LayoutParams) alertDialog.findViewById(R.id.line).getLayoutParams();
		lineLp.height = scaleHeight(4);
		lineLp.width = scaleWidth(600);

		TextView messageText = (TextView)alertDialog.findViewById(R.id.tvMessage);
		messageText.setTypeface(typeface);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));

		Button okBtn = (Button) alertDialog.findViewById(R.id.button1);
		okBtn.setTypeface(typeface);
		okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
		okBtn.setText("Ok");



		Button secondBtn = (Button) alertDialog.findViewById(R.id.button2);
		secondBtn.setVisibility(View.GONE);


		// set button width
		LinearLayout.LayoutParams btnLp = (LinearLayout.LayoutParams) alertDialog.findViewById(R.id.button1).getLayoutParams();
		btnLp.height = scaleHeight(60);
		btnLp.width = scaleWidth(120);

		// margin
		LinearLayout.LayoutParams desLP = (LinearLayout.LayoutParams) alertDialog.findViewById(R.id.tvMessage).getLayoutParams();
		desLP.topMargin = scaleHeight(30);

		LinearLayout.LayoutParams buttonsLP = (LinearLayout.LayoutParams) alertDialog.findViewById(R.id.llButtons).getLayoutParams();
		buttonsLP.topMargin = scaleHeight(30);



		messageText.setText(message);

		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});


		if(!isFinishing()) alertDialog.show();
	}

	/**
	 * The "Please Wait..." progress appears after about 100 ms, and its dismissal is scheduled for
	 * 5000 ms, however the connection attempt turns out.
	 */
	private void showPleaseWait()
	{
		showProgress("Please Wait...");
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(progressHelper != null)
					progressHelper.dismiss();
			}
		}, 5000);
	}

	/**
	 * Creates the helper once and dismisses any progress already showing. The new message is shown
	 * 100 ms later. That same runnable sets waitingForSignIn, so any progress shown here makes
	 * onConnectionFailed's fallback return early until an RC_SIGN_IN result clears it.
	 */
	private void showProgress(final String message) {

		try{
			if(progressHelper == null)
				progressHelper = new ProgressHelper(Dashboard.this, this);
				if(progressHelper != null)
					progressHelper.dismiss();
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					waitingForSignIn = true;
					progressHelper.show(message);
				}
			},100);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}




	}

	/**
	 * Both callers pass 0, so all reads and writes use the single slot "games-0".
	 */
	private static String savedGameName(int counter) {
		return "games-" + String.valueOf(counter);
	}

	/**
	 * Marks the service enabled and loads user data only while firstConnect is set.
	 */
	@Override
	public void onConnected(Bundle bundle)
	{
		PreferenceManager.setPlayServiceEnabled(true);

		DebugLog.log("<<<<< on connect data:");
		// firstConnect is cleared only in loadUserData's first-launch branch, so later connections
		// do not load again.
		if(firstConnect) loadUserData(false);

	}

	/**
	 * Opens HowToPlay with "open" false, while the invite button opens it with true.
	 */
	private void openHowToPlay() {
		Intent launchIntent = new Intent(getApplicationContext(), HowToPlay.class);
		launchIntent.putExtra("open", false);
		startActivity(launchIntent);
		overridePendingTransition(R.anim.open_from_right, 0);
	}

	/**
	 * When the failure has a resolution, the sign-in UI starts and its outcome arrives in
	 * onActivityResult as RC_SIGN_IN. Without a resolution, the method returns and does nothing.
	 * The catch block runs only when sending the resolution intent fails: it retries connecting,
	 * loads data if now connected on the first connect, and otherwise shows a wait message while
	 * online.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

		DebugLog.log("<<<< onConnectionFailed 11 "+ connectionResult.toString());

		try {
			if (connectionResult.hasResolution()) {
				// Start an Activity that tries to resolve the error
				connectionResult.startResolutionForResult(this, RC_SIGN_IN);

			}
			return;
		} catch (IntentSender.SendIntentException e) {

			if(gamesClient != null && !gamesClient.isConnected()) gamesClient.connect();
			e.printStackTrace();
			if(gamesClient.isConnected())
			{
				DebugLog.log("<<<< onConnectionFailed 22");
				if(firstConnect)  {
					DebugLog.log("<<<< onConnectionFailed 33");
					loadUserData(false);
				}
			}
			if(waitingForSignIn)
			{
				DebugLog.log("<<<< onConnectionFailed 44");
				return;
			}
			if(firstConnectFailure)
			{
				DebugLog.log("<<<< onConnectionFailed 55");
				firstConnectFailure = false;
				waitingForSignIn = true;
				if(PreferenceManager.isNetworkAvailable())gamesClient.connect();
			}
			if(PreferenceManager.isNetworkAvailable()) {
				DebugLog.log("<<<< onConnectionFailed 66");
				gamesClient.connect();
				showPleaseWait();
			}
		}

	}

	/**
	 * Tries to reconnect at once when the network is available.
	 */
	@Override
	public void onConnectionSuspended(int index) {
	DebugLog.log(" onConnectionSuspended called");
	if(PreferenceManager.isNetworkAvailable())gamesClient.connect();
	}

	/**
	 * Runs the cloud load only while the first-launch flag is set. The flag and firstConnect are
	 * cleared before the task starts, so a second callback cannot start another load. Outside a
	 * first launch it only writes local data to the cloud.
	 */
	void loadUserData(final boolean fromConnect) {
		if (PreferenceManager.isFirstLaunch()) {
			PreferenceManager.setFirstLaunch(false);
			firstConnect = false;
			showProgress("Load User Data...");
			new AsyncTask<Void, Void, Integer>() {

				@Override
				protected Integer doInBackground(Void... voids) {
					Snapshots.OpenSnapshotResult result = Games.Snapshots
							.open(gamesClient, savedGameName(0), true)
							.await();
					try {
						Snapshot snapshot = null;
						// 4000: no saved game exists yet
						if(result.getStatus().getStatusCode() == 4000)
						{
							Dashboard.updateSavedGames();
							scheduleHideProgress();
						}
						else if (result.getStatus().isSuccess()) {
							snapshot = result.getSnapshot();
						} else {

							try {
								snapshot = resolveSnapshot(result, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (snapshot != null)
						{
							try
							{
								savedGameData = snapshot.getSnapshotContents().readFully();
								final String json = new String(savedGameData);
								String imgUrl = snapshot.getMetadata().getCoverImageUrl();
								// The cover image is fetched inside doInBackground, because
								// network access on the main thread is refused. The result may be
								// null.
								final Bitmap profBitmap = Dashboard.this.downloadBitmap(imgUrl);
								uiHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										// Non-empty cloud data is compared with local data by
										// syncPlayerData, or applied directly when fromConnect is
										// true. An empty snapshot sends the player to HowToPlay
										// and uploads the local profile.
										if(json.length() > 0)
										{
											scheduleHideProgress();
											if (!fromConnect) {
												syncPlayerData(json, null, profBitmap);
												return;
											}
											applyCloudData(json, profBitmap);
										}
										else {
											openHowToPlay();
											updateSavedGames();
										}
										scheduleHideProgress();
									}
								},100);

							}
							catch(IOException e){
								e.printStackTrace();
							}

						}
						else {
							updateSavedGames();
							scheduleHideProgress();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// onPostExecute hands the status code to onLoaded, which ignores it.
					return result.getStatus().getStatusCode();
				}

				protected void onLoaded(Integer result) {

				}

				@Override
				protected void onPostExecute(Integer result) {
					onLoaded(result);
				}
			}.execute();
		}
		else
		{
			updateSavedGames();
		}
	}

	/**
	 * Name, chips, win streak, games won and games played are copied from the cloud JSON when
	 * present. The games-played read after these checks is unconditional, so a missing key throws
	 * and skips the photo, the UI refresh and the save. A null bitmap makes saveTempPhoto clear
	 * the path, and the profile falls back to the default image.
	 */
	private void applyCloudData(String json, Bitmap profBitmap) {
		DebugLog.log("<<<<<<< updatedataFromGooglrPlay:" + json);
		try {
			JSONObject newScores = new JSONObject(json);
			if (newScores.has(DataKeys.NAME)) {
				PreferenceManager.setPlayerName(newScores.getString(DataKeys.NAME));
			}
			if (newScores.has(DataKeys.CHIPS)) {
				PreferenceManager.setChips(newScores.getLong(DataKeys.CHIPS));
			}
			if (newScores.has(DataKeys.WIN_STREAK)) {
				leaderboardStore.setWinStreak(PreferenceManager.getUserId(),(int)newScores.getLong(DataKeys.WIN_STREAK));
			}
			if (newScores.has(DataKeys.GAMES_WON)) {
				leaderboardStore.setGamesWon(PreferenceManager.getUserId(), newScores.getLong(DataKeys.GAMES_WON));
			}
			if (newScores.has(DataKeys.GAMES_PLAYED)) {

				leaderboardStore.setGamesPlayed(PreferenceManager.getUserId(), newScores.getLong(DataKeys.GAMES_PLAYED));
			}
			PreferenceManager.setGamesPlayed((int)newScores.getLong(DataKeys.GAMES_PLAYED));

			saveTempPhoto(profBitmap);

			try  {

				refreshProfileUi();
			}  catch (Exception ex) {

				ex.printStackTrace();
			}

			// Writes the merged state back to the cloud, so both copies hold the same data.
			updateSavedGames();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the URL is null or malformed, when the connection fails, or when the
	 * stream does not decode. It blocks, so it must be called off the main thread.
	 */
	public Bitmap downloadBitmap(String url) {
		HttpURLConnection conn = null;
		Bitmap bitmap = null;
		try{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.connect();
			bitmap = BitmapFactory.decodeStream(conn.getInputStream());

		} catch(IOException e){
			e.printStackTrace();
		}
		catch( Exception e){
			e.printStackTrace();
		}
		finally {
			// disconnect also closes the connection's input stream
			if (conn != null)
				conn.disconnect();
		}

		return bitmap;
	}

	/**
	 * Applies the cloud copy only when its games-played count is strictly higher: local 12 and
	 * cloud 15 applies it on the UI thread, while 15 and 15 uploads the local copy. A missing or
	 * non-numeric local count throws and is caught, so neither happens. The msg argument is not
	 * read.
	 */
	private void syncPlayerData(String gameData, final String msg, final Bitmap profBitmap) {
		try {
			JSONObject jsonObjectgameData = new JSONObject(gameData);

			DebugLog.log("<<<<<< print data 333:" + jsonObjectgameData);
			if (jsonObjectgameData.has(DataKeys.GAMES_PLAYED)) {

				playerStats = leaderboardStore.getPlayerStats(PreferenceManager.getUserId());
				int local_game_played = Integer.valueOf(playerStats.get(DataKeys.GAMES_PLAYED));
				DebugLog.log("<<<<<<< game playe local:" + local_game_played + ":server:" + jsonObjectgameData.getLong(DataKeys.GAMES_PLAYED));

				DebugLog.log("<<<<< local game played :" + local_game_played);
				// the cloud copy is newer: apply it locally
				if (jsonObjectgameData.getLong(DataKeys.GAMES_PLAYED) > local_game_played) {

					runOnUiThread(new Runnable() {
						public void run() {
							applyCloudData(gameData,profBitmap);
						}
					});
					return;
				}
				else
				{
					updateSavedGames();
				}

			}
			else {
				updateSavedGames();
			}

			// The early return above skips this line, so on the apply path the progress is hidden
			// only by the caller's scheduleHideProgress.
			scheduleHideProgress();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses the progress after one second. Extra calls only queue extra dismissals.
	 */
	private void scheduleHideProgress() {
		try{
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(progressHelper != null)
						progressHelper.dismiss();
				}
			}, 1000);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * A stored path that decodes to an image is used both as profileBitmap (the saved-game cover)
	 * and, scaled to 256x256, as the on-screen picture. Otherwise the default drawable is used.
	 * Above 100000 chips the label uses the short format, and zero or fewer chips shows a blank
	 * label.
	 */
	@SuppressLint("SetTextI18n")
	private void refreshProfileUi() {
		Drawable sbimage;
		Bitmap icon;
		if (PreferenceManager.getProfilePicPath().length() > 0 && (sbimage = Drawable.createFromPath(PreferenceManager.getProfilePicPath())) != null) {
			icon = ((BitmapDrawable) sbimage).getBitmap();
		} else {
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.me);
		}
		profileBitmap = icon;
		if (PreferenceManager.getProfilePicPath().length() > 0 && Drawable.createFromPath(PreferenceManager.getProfilePicPath()) != null)
		{
			try {
				Bitmap profBitmap = BitmapFactory.decodeFile(PreferenceManager.getProfilePicPath());
				Bitmap resizedBitmap = Bitmap.createScaledBitmap(profBitmap, 256, 256, false);
				profileImage.setImageBitmap(resizedBitmap);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			profileImage.setImageResource(R.drawable.me);
		}

		appState.displayedChips = PreferenceManager.getChips();
		if (PreferenceManager.getChips() > 100000)
			chipsText.setText(" " + (PreferenceManager.getChips() > 0 ? appState.formatShortChips(PreferenceManager.getChips()) : " ") + " ");
		else chipsText.setText(" " + (PreferenceManager.getChips() > 0 ?
				appState.chipsFormat.format(PreferenceManager.getChips()) : "") +
				" ");


		levelText.setText(shortenName(PreferenceManager.getPlayerName()));
		// Each table label shows the saved table value for that player count, formatted, followed
		// by " * pt".
		chipsTwoText.setText(appState.formatPoints(PreferenceManager.getTwoPlayerTable()) + " * pt");
		chipsThreeText.setText(appState.formatPoints(PreferenceManager.getThreePlayerTable()) + " * pt");
		chipsFourText.setText(appState.formatPoints(PreferenceManager.getFourPlayerTable()) + " * pt");

	}

	/**
	 * Any current date before the install year, or before the install day in the install year,
	 * counts as played. With install day-of-year 100 and a current day of 90 in the same year, the
	 * result is true and no new-day bonus appears. Otherwise the method looks for a dailyHistory
	 * entry that matches all four date fields.
	 */
	private boolean hasPlayedToday(){

		if(appState.currentYear < PreferenceManager.getInstallYear() ){
			return true;
		}

		if(appState.currentYear == PreferenceManager.getInstallYear() && appState.currentDayOfYear < PreferenceManager.getInstallDayOfYear()){
			return true;
		}

		if(dailyHistory.size()>0){
			for(int i=0;i<dailyHistory.size();i++){
				int _date = Integer.valueOf( dailyHistory.get(i).get("_date") );
				int _month = Integer.valueOf(dailyHistory.get(i).get("_month") );
				int _year = Integer.valueOf(dailyHistory.get(i).get("_year") );
				int _day = Integer.valueOf(dailyHistory.get(i).get("_day") );
				if(appState.currentDate == _date && appState.currentMonth == _month && appState.currentYear == _year && appState.currentDayOfYear == _day){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Keeps the first word and the initial of the second: "Red Fox" becomes "Red F.". A single
	 * word is returned unchanged. A double space yields "Red " because the second part is empty. A
	 * null name throws inside the try and returns null.
	 */
	public String shortenName(String username){

		try {
			String[] splitedName = username.split(" ");
			if (splitedName.length <= 1) return username;
			else{
				String shortenedName="";
				String part1 = splitedName[0];
				shortenedName = part1 + " ";
				if (splitedName[1].length() > 0) {
					String part2 = splitedName[1].substring(0, 1) + ".";
					shortenedName += part2;
				}
				return shortenedName;
			}
		}catch (Exception e){e.printStackTrace(); return username;}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * One AnimationSet is reused for every step. Its second child animation carries the listener,
	 * so the midle_shake resource must define at least two children.
	 */
	public void startShakeAnimation(){
		final AnimationSet myShake = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.midle_shake);
		myShake.setRepeatCount(0);
		twoBk3Image.startAnimation(myShake);
		// shakes the three table images one after another
		myShake.getAnimations().get(1).setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Each end of that child advances one step: two_bk3 shakes a second time, then
				// three_bk3, then play_four_text. After step 4 the chain stops for good.
				if(shakeStep == 0){
					twoBk3Image.startAnimation(myShake);
					shakeStep = 1;
				}else if(shakeStep == 1){
					if (twoBk3Image.getAnimation() != null) {
						twoBk3Image.getAnimation().cancel();
						twoBk3Image.getAnimation().reset();
						twoBk3Image.clearAnimation();
					}
					threeBk3Image.startAnimation(myShake);
					shakeStep =2;
				}else if(shakeStep == 2){
					if(threeBk3Image.getAnimation() != null){
						threeBk3Image.getAnimation().cancel();
						threeBk3Image.getAnimation().reset();
						threeBk3Image.clearAnimation();
					}
					playFourTextImage.startAnimation(myShake);
					shakeStep=3;
				}else if(shakeStep == 3){
					if(playFourTextImage.getAnimation() != null){
						playFourTextImage.getAnimation().cancel();
						playFourTextImage.getAnimation().reset();
						playFourTextImage.clearAnimation();
					}
					shakeStep=4;
				}else{
					return;
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

}
