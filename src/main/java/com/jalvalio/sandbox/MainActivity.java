/*
 * Hosts the main screen: on first run it shows a policy acceptance screen, and after that it
 * handles ad consent, a four-page pager driven by a bottom navigation bar, and dialogs for
 * continuing, deleting, resetting and sharing artwork. Tile clicks from the pager's fragments
 * arrive through the listener callbacks. A locked gallery image goes through an unlock dialog that
 * offers a rewarded ad or a points payment. The id of the image being unlocked is kept in a field
 * shared by that dialog, the ad callbacks and the database update. setMainLayout must run before
 * any dialog or adapter path, because it creates the adapter, the unlock helper and the broadcast
 * receiver that refreshes the adapter when rows change.
 */
package com.jalvalio.sandbox;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.jalvalio.sandbox.controls.NonSwipeableViewPager;
import com.jalvalio.sandbox.enums.BroadcastIntentFilter;
import com.jalvalio.sandbox.helpers.AlarmManagerHelper;
import com.jalvalio.sandbox.helpers.AnimationHelper;
import com.jalvalio.sandbox.helpers.AppHelper;
import com.jalvalio.sandbox.helpers.BitmapHelper;
import com.jalvalio.sandbox.helpers.CommonHelper;
import com.jalvalio.sandbox.helpers.ConnectionHelper;
import com.jalvalio.sandbox.helpers.FileHelper;
import com.jalvalio.sandbox.helpers.FragmentAdapter;
import com.jalvalio.sandbox.helpers.PlatformsHelper;
import com.jalvalio.sandbox.helpers.PointsManager;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.helpers.SharedPrefHelper;
import com.jalvalio.sandbox.helpers.StorageHelper;
import com.jalvalio.sandbox.imageLoaders.ColoredImageLoader;
import com.jalvalio.sandbox.imageLoaders.PicassoImageLoader;
import com.jalvalio.sandbox.interfaces.IFragmentActionListener;
import com.jalvalio.sandbox.models.ColorModel;
import com.jalvalio.sandbox.models.PicassoModel;
import com.jalvalio.sandbox.models.UploadedModel;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mikhaellopez.ratebottomsheet.RateBottomSheet;
import com.mikhaellopez.ratebottomsheet.RateBottomSheetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends BaseActivity implements IFragmentActionListener
{
    /**
     * Assigned in setMainLayout, so it is null while only the consent screen is shown.
     */
    MainActivity mContext;
    /**
     * Created in setMainLayout; receives updates, deletes and unlocks so the fragments can refresh
     * their lists.
     */
    FragmentAdapter adapter;
    /**
     * Stays null while the consent screen is shown; it is created and registered only in
     * setMainLayout.
     */
    BroadcastReceiver broadcastReceiver;
    NonSwipeableViewPager mViewPager;
    /**
     * True between onResume and onPause, except when onResume takes the early return that
     * relaunches PicassoActivity.
     */
    boolean activityInInFront = false;
    Dialog consent_dialog = null;
    /**
     * Holds an ad that is ready to show. It is cleared when a load starts, when a load fails and
     * once the ad is on screen, so each loaded ad is shown at most once.
     */
    RewardedAd mRewardedAd = null;
    private RewardAdQuestion rewardAdQuestion;
    /**
     * Written by showRewardVideoAd and read later by setImageIsUnlocked and openImageOnReward,
     * which may run from ad callbacks; a new tile click overwrites it.
     */
    long galleryIdToUnlock;
    private StorageHelper storageHelper;
    /**
     * Initial pager page; 2 is the gallery page, the same page the gallery menu item selects.
     */
    int currentMenuPosition = 2;
    /**
     * Set by the reward listener while the ad is showing and checked when the ad is dismissed, so
     * the image opens only if the reward was earned.
     */
    private boolean hasReward = false;
    private final Dialog dailyRewardDialog = null;
    /**
     * Flips to true on the first initializeMobileAdsSdk call, so the SDK is initialized and the
     * first ad is loaded only once, although both the startup check and the consent callback can
     * call it.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * The continue dialog currently open for a colored item; its dismiss listener sets it back to
     * null.
     */
    AlertDialog continueDialog = null;
    /**
     * Filled by AskConsent, read right after it in setMainLayout, and read again inside the
     * consent form callback.
     */
    private ConsentInformation consentInformation;

    /**
     * Dialog built on first use that asks whether to unlock the current gallery image by watching
     * a rewarded ad or by paying points; the cost shown and charged is the tile's points plus two.
     */
    private class RewardAdQuestion {
        private LinearLayout unlockByAD;
        private LinearLayout unlockByPoints;
        private TextView pointsToUnlock;

        private Dialog dialog = null;
        private boolean isVisible = false;
        private int points;

        /**
         * Builds the dialog and wires its two buttons on the first call only. The cost text is
         * refreshed on every call because the points change per tile. Example: a tile worth 10
         * points shows and charges 12.
         */
        private void initialize() {
            if (dialog == null) {
                storageHelper = StorageHelper.getInstance(MainActivity.this);
                dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialod_unlock_question);

                unlockByAD = dialog.findViewById(R.id.id_watch_ad);
                unlockByPoints = dialog.findViewById(R.id.id_use_points);
                pointsToUnlock = dialog.findViewById(R.id.id_unlock_points);

                // Both handlers read galleryIdToUnlock when tapped, so they act on whichever image
                // showRewardVideoAd stored last.
                unlockByAD.setOnClickListener(v -> {
                    unlockByRewardAd();
                    dialog.dismiss();
                });
                unlockByPoints.setOnClickListener(v -> {
                    // Reads the points field at click time, so a later show with new points
                    // changes the charge without rebuilding the dialog.
                    unlockByUsePoints(points + 2);
                    dialog.dismiss();
                });
            }
            pointsToUnlock.setText("Point to unlock: " + (points + 2));
        }

        public boolean isVisible() {
            return isVisible;
        }

        /**
         * Points must be stored before initialize runs, because initialize writes the cost label
         * from them.
         */
        public void show(int points) {
            this.points = points;
            initialize();
            dialog.show();
            isVisible = true;
        }
    }

    /**
     * Starts an asynchronous rewarded ad load unless the stored canShowAds flag is "0", which
     * AskConsent writes before consent is known and initializeMobileAdsSdk replaces with "1". The
     * old ad is cleared first, so mRewardedAd stays null until onAdLoaded runs. A failed load
     * leaves it null, and this method does not retry.
     */
    private void loadRewardedVideoAd() {
        mRewardedAd = null;
        String canShowAds = SharedPrefHelper.getString("canShowAds", this);
        if (canShowAds.equals("0")){
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.RewardVideoAdUnitId), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mRewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
            }
        });
    }

    /**
     * Handles a notification tap delivered to the running activity and clears the related
     * notification by id. Type 1004 cancels notification 1002 and, when a connection is available,
     * passes this package name to PlatformsHelper.openMarket. Type 1005 cancels notification 1001.
     * Other types, and intents without the extra, are ignored.
     */
    private void processIntent(Intent intent) {
        if (intent != null && intent.hasExtra("NOTIFICATION_TYPE")) {
            int notification_type = intent.getIntExtra("NOTIFICATION_TYPE", -1);
            final NotificationManager mNotificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            switch (notification_type) {
                case 1004:
                    mNotificationManager.cancel(1002);
                    if (ConnectionHelper.hasConnection(this)){
                        PlatformsHelper.openMarket(PlatformsHelper.getMarketId(this),this, getPackageName());
                    }
                    break;
                case 1005:
                    mNotificationManager.cancel(1001);
                    break;
            }
        }
    }

    /**
     * Shows the rewarded ad when one is loaded and a connection exists; otherwise a dialog tells
     * the user to try later. The unlock is written to the database in the reward listener, but the
     * image opens only after the ad closes. A new load starts after the ad closes or fails to
     * show.
     */
    private void unlockByRewardAd() {
        if (ConnectionHelper.hasConnection(this) && mRewardedAd != null){
            // Reset before each show, so a reward earned on an earlier ad cannot open the image
            // after this ad is closed without a reward.
            hasReward = false;
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared as soon as the ad is on screen, so a second tap cannot show the same
                    // ad while the next one loads.
                    mRewardedAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    loadRewardedVideoAd();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    if (hasReward) {
                        openImageOnReward();
                    }
                    loadRewardedVideoAd();
                }
            });

            // The reward listener can run before the ad is dismissed. It only marks the reward and
            // unlocks the row, and leaves navigation to onAdDismissedFullScreenContent.
            mRewardedAd.show(this, rewardItem -> {
                hasReward = true;
                setImageIsUnlocked();
            });

        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Can't show AD")
                    .setMessage("Slow or unavailable internet connection. Check your internet settings and try later!")
                    .setPositiveButton("OK", null)
                    .show();
        }

    }

    /**
     * Pays for the unlock with stored points. Example: with 15 earned points and a cost of 12, the
     * balance becomes 3 and the image is unlocked. With fewer points than the cost, a message
     * shows the balance and nothing changes.
     */
    private void unlockByUsePoints(int points) {
        int earnedPoints = PointsManager.earnedPoints(this);
        if (earnedPoints < points) {
            new AlertDialog.Builder(this)
                    .setTitle("=(")
                    .setMessage(Html.fromHtml("You don't have enough points. You have only <b>" + earnedPoints + "</b> points"))
                    .setPositiveButton("OK", null)
                    .show();
        } else {
            SQLiteDatabase dbWriter = SQLiteHelper.getInstance(mContext).getReadableDatabase();
            // Re-reads the lock state so points are taken only if the image is still locked; if it
            // was unlocked in the meantime, the image still opens without a charge.
            if(SQLiteHelper.readGalleryById(dbWriter, galleryIdToUnlock).getIsLocked() == 1) {
                PointsManager.setUserPoints(earnedPoints - points,this);
                setImageIsUnlocked();
            }
            openImageOnReward();
        }

    }

    /**
     * Entry point for a gallery tile that is not finished. It stores the id for the later unlock
     * callbacks and asks how to unlock only when the stored row has is_locked equal to 1;
     * otherwise it opens the image at once. rewardAdQuestion is created in setMainLayout, so this
     * must not run before the main layout exists.
     */
    public void showRewardVideoAd(long galleryId, int points) {
        galleryIdToUnlock = galleryId;
        SQLiteDatabase dbWriter = SQLiteHelper.getInstance(mContext).getReadableDatabase();

        if(SQLiteHelper.readGalleryById(dbWriter, galleryIdToUnlock).getIsLocked() == 1) {
            rewardAdQuestion.show(points);
        } else {
            openImageOnReward();
        }
    }

    /**
     * Dialog that grants three magic wands once per new day and greets the user; setMainLayout
     * creates a new instance each time it runs.
     */
    private class DailyReward {
        private AlertDialog dialog = null;
        private boolean isVisible = false;

        /**
         * Builds the dialog once; the empty OK handler lets the button just close it, and the
         * dismiss listener clears isVisible.
         */
        private void initialize() {
            if (dialog == null) {
                storageHelper = StorageHelper.getInstance(MainActivity.this);
                LayoutInflater inflater = MainActivity.this.getLayoutInflater();
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setView(inflater.inflate(R.layout.daily_reward_dialog_v2, null))
                        // Add action buttons
                        .setPositiveButton("OK", (dialog, id) -> {

                        })
                        .setOnDismissListener(dialog -> isVisible = false);

                dialog = builder.create();
            }
        }

        public boolean isVisible() {
            return isVisible;
        }

        public void hide()
        {
            dialog.dismiss();
        }

        /**
         * Compares whole days since the epoch, counted from milliseconds at UTC day boundaries,
         * with the stored reward day. Example: a stored day of 19000 and today 19001 grants 3
         * wands and stores 19001, so a second launch the same day returns false. A stored day of 0
         * fails the check, so nothing is granted then. Returns whether the dialog was shown.
         */
        public boolean show() {
            Calendar today = Calendar.getInstance();
            long toDays = TimeUnit.MILLISECONDS.toDays(today.getTimeInMillis());
            long dailyRewardDay = storageHelper.getDailyRewardDay();
            if (toDays > dailyRewardDay && dailyRewardDay != 0) {
                storageHelper.setMagicWand(storageHelper.getMagicWand() + 3);
                StorageHelper.setDailyRewardDay(toDays);

                initialize();
                // The message view is looked up only after show, since an AlertDialog's content
                // views are created when it is first shown.
                dialog.show();
                TextView daily_reward_message = dialog.findViewById(R.id.id_daily_reward_message);

                // A launch count of 0 picks the first-time greeting and then records a launch, so
                // later rewards use the returning greeting.
                if (storageHelper.getAppLaunchTimes() == 0) {
                    daily_reward_message.setText("Nice to meet you! Get your daily free 3 magic wands");
                    storageHelper.setAppLaunchTimes();
                } else {
                    daily_reward_message.setText("Nice to see you again! Get your free 3 magic wands today");
                }

                isVisible = true;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Stores the new intent so later getIntent calls, such as the bitmap check in onResume, see
     * it, then handles any notification extras.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processIntent(intent);
    }

    /**
     * Consumes the back key on release and routes it to onBackPressed, so the default key-up
     * handling does not also run.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Closes the tracked dialogs first so they are not left attached to a window that is being
        // destroyed.
        dismissDialogs();
        // Registered only once the main layout is set, so not before consent is accepted.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // onResume sets this back to true, except on its PicassoActivity relaunch path.
        activityInInFront = false;

        super.onPause();
    }

    /**
     * Builds the consent text with two clickable spans that open BrowserActivity, passing id 1 for
     * the privacy policy and 2 for the terms. Each span covers the word just appended, found as
     * the current length minus that word's length. LinkMovementMethod is what lets the spans
     * receive taps.
     */
    private void customTextView(TextView view) {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(
                "Please read and accept our ");
        spanTxt.append("Privacy Policy");
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MainActivity.this, BrowserActivity.class);

                Bundle b = new Bundle();
                b.putInt("id", 1);

                intent.putExtras(b);
                MainActivity.this.startActivity(intent);
            }
        }, spanTxt.length() - "Privacy Policy".length(), spanTxt.length(), 0);

        spanTxt.append(" and");
        spanTxt.setSpan(new ForegroundColorSpan(Color.BLACK), 41, spanTxt.length() - 3, 0);
        spanTxt.append(" Terms");
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MainActivity.this, BrowserActivity.class);

                Bundle b = new Bundle();
                b.putInt("id", 2);

                intent.putExtras(b);
                MainActivity.this.startActivity(intent);
            }
        }, spanTxt.length() - "Terms".length(), spanTxt.length(), 0);
        spanTxt.append(", which set out the terms of use of this app and explain how we use, process and secure your personal information.");

        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    /**
     * When the stored isFirstLoad flag reads "true" (also its default), only the consent screen is
     * shown, and the main layout is built once the accept button is released. Otherwise it goes
     * straight to setMainLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(getApplicationContext());

        String isFirstLoad = SharedPrefHelper.getString("isFirstLoad", this, "true");
        if (isFirstLoad.equals("true")) {
            setContentView(R.layout.activity_consent);
            TextView textView = findViewById(R.id.id_accept);
            customTextView(textView);

            MaterialButton accept = findViewById(R.id.id_btn_accept);
            // Acts on ACTION_UP, so the flag is stored and the layout swapped when the finger
            // lifts; returning false lets the button's own touch handling run as well.
            accept.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP)
                    {
                        SharedPrefHelper.setString("isFirstLoad", "false", MainActivity.this);
                        setMainLayout();
                    }
                    return false;
                }
            });
        } else {
            setMainLayout();
        }
    }

    /**
     * Marks ads as allowed on every call, but initializes the SDK and starts the first rewarded ad
     * load only on the first call, guarded by the atomic flag.
     */
    private void initializeMobileAdsSdk() {
        SharedPrefHelper.setString("canShowAds", "1", this);
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);
        loadRewardedVideoAd();
    }

    /**
     * Blocks ad loads by storing "0" until consent is known, then asks for a consent info update.
     * On success a form is shown if required, and ads are enabled once consent allows requests.
     * Failures are only logged, so ads stay blocked unless consent from an earlier session already
     * allows them.
     */
    private void AskConsent() {
        SharedPrefHelper.setString("canShowAds", "0", this);
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this,
                params,
                (ConsentInformation.OnConsentInfoUpdateSuccessListener) () -> {
                    // Load and show the consent form.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                if (loadAndShowError!= null) {
                                    // Consent gathering failed.
                                    Log.w("ContentValues", String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }

                                // Runs whether or not the form failed, so consent kept from an
                                // earlier session still enables ads.
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            }
                    );
                },
                (ConsentInformation.OnConsentInfoUpdateFailureListener) requestConsentError -> {
                    // Consent gathering failed.
                    Log.w("ContentValues", String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });
    }

    /**
     * Builds the main screen: consent and ads, the daily reward, the alarm, the pager with its
     * navigation, and the broadcast receiver. It is called from onCreate or from the accept button
     * on the consent screen.
     */
    private void setMainLayout() {

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        AskConsent();
        // Reads the consent cached from an earlier session synchronously, so ads can start before
        // the asynchronous update in AskConsent finishes.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }

        setContentView(R.layout.activity_main);
        mContext = this;

        rewardAdQuestion = new RewardAdQuestion();
        storageHelper = StorageHelper.getInstance(this);
        storageHelper.setApplicationLastOpenTime();
        // The reward dialog appears only when a new day has started since the stored reward day.
        new DailyReward().show();

        Intent intent = getIntent();
        // A launch from a notification only records its start time here; notification types are
        // handled by processIntent, which runs from onNewIntent.
        if(intent != null && intent.hasExtra("NOTIFICATION_TYPE"))
        {
            storageHelper.setByNotificationAppLastStartTime();
        }
        AlarmManagerHelper.setAlarm(mContext.getApplicationContext());

        mViewPager = findViewById(R.id.pager);

        // Pages are indexed 0 settings, 1 picasso, 2 gallery and 3 my work, as the navigation
        // mapping below uses them.
        adapter = new FragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(currentMenuPosition);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        BottomNavigationView navigation = findViewById(R.id.navigation);
        // Switches pages without the scroll animation; returning true keeps the tapped item
        // highlighted.
        navigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.id_menu_gallery:
                    mViewPager.setCurrentItem(2, false);
                    break;
                case R.id.id_menu_my_work:
                    mViewPager.setCurrentItem(3, false);
                    break;
                case R.id.id_menu_picasso:
                    mViewPager.setCurrentItem(1, false);
                    break;
                case R.id.id_menu_settings:
                    mViewPager.setCurrentItem(0, false);
                    break;
            }
            return true;
        });
        // Selecting the gallery item runs the listener above, so the pager and the bar agree on
        // page 2 at start.
        navigation.setSelectedItemId(R.id.id_menu_gallery);

        // Each update message carries the row id in the "id" extra, and a missing extra yields 0.
        // The row is re-read from the database and handed to the adapter.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if (intent.getAction().equals(BroadcastIntentFilter.updated_colored_message)) {
                        long coloredId = intent.getLongExtra("id", 0);
                        SQLiteDatabase dbWriter = SQLiteHelper.getInstance(MainActivity.this).getReadableDatabase();
                        ColorModel coloredModel = SQLiteHelper.readColoredById(dbWriter, coloredId);
                        adapter.onUpdate(coloredModel);
                    }
                    if (intent.getAction().equals(BroadcastIntentFilter.updated_picasso_message)) {
                        long picassoId = intent.getLongExtra("id", 0);
                        SQLiteDatabase dbWriter = SQLiteHelper.getInstance(MainActivity.this).getReadableDatabase();
                        PicassoModel picassoModel = SQLiteHelper.readPicassoById(dbWriter, picassoId);

                        adapter.onUpdate(picassoModel);
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter(BroadcastIntentFilter.delete_colored_message);
        intentFilter.addAction(BroadcastIntentFilter.updated_colored_message);
        intentFilter.addAction(BroadcastIntentFilter.updated_picasso_message);

        // From API 26 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(broadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A bitmap extra from PicassoActivity selects the Picasso tab and starts PicassoActivity
        // again with that bitmap. The extra is removed so the relaunch happens once, and this path
        // returns before the in-front flag and the rating prompt.
        if (getIntent().hasExtra(PicassoActivity.PARAM_BITMAP_KEY)) {
            ((BottomNavigationView) findViewById(R.id.navigation)).setSelectedItemId(R.id.id_menu_picasso);
            Bitmap resultBitmap = getIntent().getParcelableExtra(PicassoActivity.PARAM_BITMAP_KEY);
            Intent picassoIntent = new Intent(getApplicationContext(), PicassoActivity.class);
            picassoIntent.putExtra(PicassoActivity.PARAM_BITMAP_KEY, resultBitmap);
            AnimationHelper.startActivity(this, picassoIntent, -1);
            getIntent().removeExtra(PicassoActivity.PARAM_BITMAP_KEY);
            return;
        }

        activityInInFront = true;

        // Sets the rating prompt's thresholds for days since install, launch count and reminder
        // interval and records this launch; the call below shows the sheet only when those
        // conditions are met.
        new RateBottomSheetManager(this)
                .setInstallDays(3)
                .setLaunchTimes(5)
                .setRemindInterval(5)
                .setShowAskBottomSheet(true)
                .setShowLaterButton(true)
                .setShowCloseButtonIcon(true)
                .monitor();

        RateBottomSheet.Companion.showRateBottomSheetIfMeetsConditions(this, null);
    }

    /**
     * Decodes the picked image from its content URI, shrinks it when its longer side exceeds 1000
     * pixels, saves it under FileHelper.emptyGuid and recycles the bitmap. Example: a 3000 by 2000
     * image has a max of 3000 and goes to BitmapHelper.resize with 1000. A failed decode gives a
     * null bitmap, and the exception that follows reaches the catch in onActivityResult.
     */
    private void saveUploadedImage(Intent data) throws IOException {
        Uri uri = data.getData();
        Bitmap bitmap;
        // Try-with-resources closes the stream even when decoding throws.
        try (InputStream ims = this.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(ims);
        }

        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max > 1000) {
            bitmap = BitmapHelper.resize(bitmap, 1000);
        }

        FileHelper.saveUploadedBitmap(FileHelper.emptyGuid, mContext, bitmap);
        BitmapHelper.recycle(bitmap);
    }

    public void uploadImage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // Request code 3001 routes the picker's result to the upload branch in onActivityResult.
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 3001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 3001:
                if (resultCode == MainActivity.RESULT_OK) {
                    try {
                        saveUploadedImage(data);
                        Intent uploadActivity = new Intent(mContext, UploadActivity2.class);
                        mContext.startActivityForResult(uploadActivity, 3002);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                        Toast.makeText(this, R.string.on_error_message, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case 3002:
                if (resultCode == 3) {
                    // A missing PARAM_ID yields 0.
                    long uploadedId = data.getLongExtra("PARAM_ID", 0);
                    AppHelper.startColoringActivity(mContext, uploadedId, 2);
                }
                return;
        }
    }

    /**
     * Tells the adapter first, then stores is_locked as "0" on the original table row for
     * galleryIdToUnlock.
     */
    private void setImageIsUnlocked() {
        SQLiteDatabase dbWriter = SQLiteHelper.getInstance(mContext).getReadableDatabase();
        adapter.onImageUnlock(galleryIdToUnlock);
        ContentValues originalCV = new ContentValues();
        originalCV.put("is_locked", String.valueOf(0));
        SQLiteHelper.update(galleryIdToUnlock, "original", dbWriter, originalCV);
    }

    /**
     * Tells the adapter so the tile shows as unlocked, then opens the coloring screen for the
     * stored gallery id as image type 1.
     */
    private void openImageOnReward() {
        adapter.onImageUnlock(galleryIdToUnlock);
        AppHelper.startColoringActivity(mContext, galleryIdToUnlock, 1);
    }

    /**
     * Closes the tracked dialogs that are still showing; null fields are skipped.
     */
    private void dismissDialogs() {
        if (dailyRewardDialog != null && dailyRewardDialog.isShowing()) {
            dailyRewardDialog.dismiss();
        }
        if (consent_dialog != null && consent_dialog.isShowing()) {
            consent_dialog.dismiss();
        }
    }

    /**
     * Shows the continue dialog for a colored item with continue, delete, share, reset and close
     * actions. Any earlier one is dismissed first, so at most one is tracked in continueDialog. If
     * loading the preview throws, the error is logged and no dialog is shown.
     */
    @Override
    public void onColoredFragmentListItemClick(long id) {
        if(continueDialog != null && continueDialog.isShowing()) {
            continueDialog.dismiss();
        }

        SQLiteDatabase dbWriter = SQLiteHelper.getInstance(this).getReadableDatabase();
        ColorModel coloredModel = SQLiteHelper.readColoredById(dbWriter, id);

        View view = getLayoutInflater().inflate(R.layout.dialog_continue_color, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // The close handler reads continueDialog when tapped, which is after builder.show below
        // has assigned it.
        view.findViewById(R.id.id_close).setOnClickListener(v -> continueDialog.dismiss());

        try {
            // The continue button is visible only while isFinished is 0.
            CommonHelper.setVisibility(view.findViewById(R.id.id_continue),coloredModel.isFinished == 0);

            ColoredImageLoader coloredImageLoader = new ColoredImageLoader(view.findViewById(R.id.id_image_color),
                    view.findViewById(R.id.id_image_background),
                    coloredModel,
                    this,
                    null,
                    dbWriter);
            coloredImageLoader.execute();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("onColoredFragmentListItemClick id:" + id);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return;
        }

        continueDialog = builder.show();
        // The handlers below read continueDialog at tap time; clearing it on dismiss lets the next
        // click build a fresh dialog.
        continueDialog.setOnDismissListener(dialog -> {
            continueDialog = null;
        });


        view.findViewById(R.id.id_continue).setOnClickListener(v -> {
            continueDialog.dismiss();
           // Image type 1 continues from the gallery id and type 2 from the uploaded id; any other
           // type only closes the dialog.
           if (coloredModel.getImageType() == 1) {
                AppHelper.startColoringActivity(this, coloredModel.getGalleryId(), 1);
            } else if (coloredModel.getImageType() == 2){
               AppHelper.startColoringActivity(this, coloredModel.getUploadedId(), 2);
           }
        });

        view.findViewById(R.id.id_delete).setOnClickListener(v -> {
            continueDialog.dismiss();
            // Only the Yes button deletes; No just closes the confirmation.
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        try {
                            SQLiteDatabase dbDeleting = SQLiteHelper.getInstance(this).getWritableDatabase();

                            // Removes the colored row and its file. For an uploaded image, the
                            // uploaded row is read before the pixel row is deleted, so its file
                            // path is still available for deletion.
                            SQLiteHelper.delete(coloredModel.id, "color", dbDeleting);
                            FileHelper.deleteFile(coloredModel.getPath());

                            if (coloredModel.getImageType() == 2) {
                                UploadedModel uploadedModel = SQLiteHelper.readUploadedById(dbWriter, coloredModel.getUploadedId());
                                SQLiteHelper.delete(coloredModel.getUploadedId(), "pixel", dbDeleting);
                                FileHelper.deleteFile(uploadedModel.getPath());
                            }

                            // Reached only when every delete step succeeded; after a failure the
                            // error is logged and the adapter is not told.
                            adapter.onDelete(coloredModel);

                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            };
            android.app.AlertDialog.Builder builderDel = new android.app.AlertDialog.Builder(this);
            builderDel.setMessage("Are you sure to delete this art?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
        });

        view.findViewById(R.id.id_share).setOnClickListener(v -> {
            continueDialog.dismiss();
            Bundle intentBundle = new Bundle();
            // The share screen receives the item's parent id and its image type.
            intentBundle.putLong("PARAM_ID", coloredModel.getParentId());
            intentBundle.putInt("PARAM_TYPE", coloredModel.getImageType());
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtras(intentBundle);
            AnimationHelper.startActivity(this, intent, -1);
        });

        view.findViewById(R.id.id_reset).setOnClickListener(v -> {
            continueDialog.dismiss();
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        try {
                            // Resets the image file and records it as created again, then marks
                            // the row unfinished with a new modified time. The in-memory model
                            // gets the same values so the adapter receives matching data.
                            FileHelper.resetImage(coloredModel.getPath());
                            FileHelper.trackingFileCreate(this, coloredModel.getFileName());

                            SQLiteDatabase dbUpdating = SQLiteHelper.getInstance(this).getWritableDatabase();
                            ContentValues coloredCV = new ContentValues();
                            coloredCV.put("is_finished", 0);
                            coloredCV.put("modified_on", Calendar.getInstance().getTimeInMillis());
                            SQLiteHelper.update(id, "color", dbUpdating, coloredCV);
                            coloredModel.isFinished = 0;

                            // Gallery images also have points_awarded cleared on their original
                            // row and in the model.
                            if(coloredModel.getImageType() == 1) {
                                ContentValues originalCV = new ContentValues();
                                originalCV.put("points_awarded", 0);
                                SQLiteHelper.update(coloredModel.getGalleryId(), "original", dbUpdating, originalCV);
                                coloredModel.points_awarded = 0;
                            }
                            adapter.onUpdate(coloredModel);

                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            };
            android.app.AlertDialog.Builder builderDel = new android.app.AlertDialog.Builder(this);
            builderDel.setMessage("Are you sure to reset this art?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
        });
    }

    @Override
    public void onPicassoFragmentListItemClick(long id) {
        FirebaseCrashlytics.getInstance().log("onPicassoFragmentListItemClick id:" + id);
        SQLiteDatabase dbWriter = SQLiteHelper.getInstance(this).getReadableDatabase();
        PicassoModel picassoModel = SQLiteHelper.readPicassoById(dbWriter, id);

        View view = getLayoutInflater().inflate(R.layout.dialog_continue_color, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        AlertDialog dialog = builder.show();

        PicassoImageLoader picassoImageLoader = new PicassoImageLoader(view.findViewById(R.id.id_image_color),
                picassoModel,
                this);

        // Loads the preview into the dialog's image view after the dialog has been shown.
        picassoImageLoader.execute();

        view.findViewById(R.id.id_reset).setVisibility(View.GONE);

        view.findViewById(R.id.id_close).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.id_continue).setOnClickListener(v -> {
            dialog.dismiss();
            Bundle intentBundle = new Bundle();
            intentBundle.putLong("PARAM_ID", id);
            intentBundle.putInt("PARAM_TYPE", 0);
            Intent intent = new Intent(this, PicassoActivity.class);
            intent.putExtras(intentBundle);
            startActivityForResult(intent, 3000);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });

        view.findViewById(R.id.id_delete).setOnClickListener(v -> {
            dialog.dismiss();
            // Posts the confirmation to the UI thread; Yes deletes the picasso row and its file
            // and then tells the adapter, and failures are only logged.
            runOnUiThread(() -> {
                DialogInterface.OnClickListener dialogClickListener = (dialogRwd, which) -> {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            try {
                                SQLiteDatabase dbDeleting = SQLiteHelper.getInstance(this).getReadableDatabase();
                                SQLiteHelper.delete(picassoModel.id, "picasso", dbDeleting);
                                FileHelper.deleteFile(picassoModel.getPath());
                                adapter.onDelete(picassoModel);
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                e.printStackTrace();
                            }
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            break;
                    }
                };
                android.app.AlertDialog.Builder builderDel = new android.app.AlertDialog.Builder(this);
                builderDel.setMessage("Are you sure to delete this art?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            });

        });

        view.findViewById(R.id.id_share).setOnClickListener(v -> {
            dialog.dismiss();
            Bundle intentBundle = new Bundle();
            // Shares by the model's own id with PARAM_TYPE 0, the same type used when continuing
            // picasso artwork.
            intentBundle.putLong("PARAM_ID", picassoModel.id);
            intentBundle.putInt("PARAM_TYPE", 0);
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtras(intentBundle);
            AnimationHelper.startActivity(this, intent, -1);
        });
    }

    @Override
    public void onGalleryFragmentListItemClick(long galleryId, int points) {
        SQLiteDatabase dbWriter = SQLiteHelper.getInstance(this).getReadableDatabase();
        ColorModel coloredModel = SQLiteHelper.readColoredByGalleryId(dbWriter, galleryId);

        // Finished images go straight to sharing. Anything else goes through the unlock flow, with
        // the tile's points.
        if (coloredModel != null && coloredModel.isFinished == 1) {
            Bundle intentBundle = new Bundle();
            intentBundle.putLong("PARAM_ID", coloredModel.getParentId());
            intentBundle.putInt("PARAM_TYPE", 1);
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtras(intentBundle);
            AnimationHelper.startActivity(this, intent, -1);
        } else {
            // showRewardVideoAd asks how to unlock only when the row is locked; otherwise it opens
            // the image directly.
            showRewardVideoAd(galleryId, points);
        }
    }
}
