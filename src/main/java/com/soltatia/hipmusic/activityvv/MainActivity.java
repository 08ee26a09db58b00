/*
 * Runs the app's main screen: a six-tab pager, a navigation drawer, a mini player bar, an exit
 * overlay, a theme picker and the ad and consent setup. The bar is driven only by broadcasts. One
 * receiver fills it in from a Song extra, others hide it, swap the play/pause icon, or open an
 * album screen. Ads start only after the consent lookup in requestConsent picks personalized or
 * non-personalized mode, and that choice leads to initAds. Most user actions then show the
 * interstitial and fall back to a Unity placement when none is loaded. The billing object built in
 * onCreate gates purchaseRemoveAds and updates Prefs through the callbacks overridden near the
 * end.
 */
package com.soltatia.hipmusic.activityvv;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.a.c;
import com.a.a.a.a.h;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soltatia.hipmusic.R;
import com.soltatia.hipmusic.adapter.TabPagerAdapter;
import com.soltatia.hipmusic.activityvv.equalizer.EqualizerActivity;
import com.soltatia.hipmusic.controllervv.PlayService;
import com.soltatia.hipmusic.fragment.FifthTabFragment;
import com.soltatia.hipmusic.fragment.FirstTabFragment;
import com.soltatia.hipmusic.fragment.FourthTabFragment;
import com.soltatia.hipmusic.fragment.SecondTabFragment;
import com.soltatia.hipmusic.fragment.SixthTabFragment;
import com.soltatia.hipmusic.fragment.ThirdTabFragment;
import com.soltatia.hipmusic.model.Album;
import com.soltatia.hipmusic.model.Song;
import com.soltatia.hipmusic.util.AdHelper;
import com.soltatia.hipmusic.util.Prefs;
import com.soltatia.hipmusic.util.Utils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

/**
 * Implements c.b, and the methods a(String, h), a(int, Throwable), e_ and d_ near the end of the
 * class override it; the activity passes itself as the last argument to c.a in onCreate.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, c.b {
    LinearLayout exitDialogLayout;
    TextView yesExitText, cancelExitText;
    FrameLayout giftFrame;
    RewardedVideoAd rewardedAd;
    ProgressDialog progressDialog;
    /**
     * Static so the static showInterstitial can reach it from any caller. It is null until
     * initFacebookAds runs after consent, and onDestroy sets it back to null.
     */
    public static InterstitialAd interstitialAd;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private Animation rotateAnimation;
    private int[] iconIds = new int[]{R.drawable.icon,
            R.drawable.icon,
            R.drawable.icon,
            R.drawable.icon};

    private c billingProcessor;
    /**
     * Stays false until e_ runs. purchaseRemoveAds reads it and shows a toast instead of buying
     * while it is still false.
     */
    private boolean billingReady = false;
    /**
     * Set to false while a theme dialog is pending, so taps during the 300 ms delay in
     * onOptionsItemSelected do not queue a second dialog.
     */
    boolean themeMenuEnabled = true;
    AlertDialog themeDialog;
    Button cancelButton, okButton;
    ImageView themeChooseImage;
    /**
     * Eleven slots, filled in showThemeDialog. Slot i shows background_i and saves theme index i,
     * for i from 0 to 10.
     */
    ImageView[] themeImages = new ImageView[11];

    ConsentForm consentForm;
    NavigationView navigationView;

    /**
     * These views are static, so every instance shares them, and each call to initViews points
     * them at the newest layout. They keep the values set last until that happens.
     */
    public static LinearLayout musicLayout;
    public static ProgressBar progressBar;
    public static ImageView playButton, nextButton, previousButton;
    ImageView playlistButton;
    public static CircleImageView artistImage;
    public static TextView titleText, artistText;
    Song currentSong;

    /**
     * Set to true in onCreate and to false in onDestroy, so it reports whether an instance is
     * between those two calls.
     */
    public static boolean isRunning;
    BroadcastReceiver songPlayReceiver, stopSongReceiver, stateButtonReceiver, moveAlbumReceiver;
    /**
     * Static, so the last selected tab survives when the activity is recreated in the same
     * process. It starts at 2, the third tab. The tab listener updates it, initViews restores it,
     * and onQueryTextChange reads it.
     */
    public static int currentTab = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_main);
        Utils.setStatusBarColor(this, R.color.status_bar);
        // Errors while wiring the exit overlay are only printed, so billing setup, initViews and
        // requestConsent still run.
        try {
            exitDialogLayout = findViewById(R.id.lnDialogExitApp);
            yesExitText = findViewById(R.id.tvYesExitApp);
            cancelExitText = findViewById(R.id.tvCancelExitApp);
            // The overlay starts hidden. onBackPressed shows it and hides it again, and a tap on
            // the overlay or on Cancel hides it.
            exitDialogLayout.setVisibility(View.GONE);
            exitDialogLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialogLayout.setVisibility(View.GONE);
                }
            });
            cancelExitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialogLayout.setVisibility(View.GONE);
                }
            });
            Utils.applyBackground(findViewById(R.id.lnBackground), this);
            // Yes hides the overlay, opens ExitScreenActivity and then finishes this activity, so
            // a back press from the exit screen cannot return here.
            yesExitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialogLayout.setVisibility(View.GONE);
                    Intent intent = new Intent(MainActivity.this, ExitScreenActivity.class);
                    startActivity(intent);
                    MainActivity.this.finish();
                }
            });
            AdHelper.loadNativeAd(findViewById(R.id.lnNative1), MainActivity.this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.applyBackground(findViewById(R.id.lnBackground), this);
        isRunning = true;
        try {
            // If building or starting billingProcessor throws, the field stays null. onDestroy
            // checks for that before calling d.
            billingProcessor = c.a(this, getString(R.string.BASE64), this);
            billingProcessor.c();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initViews must run first because the consent callbacks started by requestConsent use
        // navigationView to load the drawer-header native ad.
        initViews();
        requestConsent();
    }

    /**
     * Builds the tabs, gift button, mini player, toolbar, drawer and the four broadcast receivers.
     * Every receiver registered here is unregistered in onDestroy.
     */
    private void initViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Adds the fragments in this order, so they sit at pager positions 0 to 5. currentTab and
        // the search jump to position 2 rely on this order.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new FirstTabFragment(), getString(R.string.main_2));
        pagerAdapter.addFragment(new SecondTabFragment(), getString(R.string.main_6));
        pagerAdapter.addFragment(new ThirdTabFragment(), getString(R.string.main_1));
        pagerAdapter.addFragment(new FourthTabFragment(), getString(R.string.main_5));
        pagerAdapter.addFragment(new FifthTabFragment(), getString(R.string.main_3));
        pagerAdapter.addFragment(new SixthTabFragment(), getString(R.string.main_4));

        giftFrame = findViewById(R.id.frGiftMain);
        giftFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setIcon(R.drawable.ic_gift_2);
                    builder.setTitle("Gift for you");
                    builder.setMessage("Do you want to watch video ads?");
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(R.string.app_accept, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Checks the network before calling loadRewardVideo, which checks
                                // again itself. The gift frame is hidden on both paths, so one
                                // offer is shown per appearance.
                                if (Utils.isNetworkAvailable(MainActivity.this)) {
                                    loadRewardVideo(true);
                                } else {
                                    Toast.makeText(MainActivity.this, R.string.check_connect_internet, Toast.LENGTH_SHORT).show();
                                }
                                giftFrame.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 keeps the neighbours on both sides of the current page, so all six
        // fragments stay created while the user swipes.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewPager);
        // Restores the last tab before the listener is attached. The listener therefore does not
        // fire for this first selection, which is fine because currentTab already holds that
        // value.
        viewPager.setCurrentItem(currentTab);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        musicLayout = findViewById(R.id.lnMusicMain);
        nextButton = findViewById(R.id.imgNextMain);
        previousButton = findViewById(R.id.imgPreMain);
        playButton = findViewById(R.id.imgPlayMain);
        artistImage = findViewById(R.id.imgArtistMain);
        titleText = findViewById(R.id.tvTitleMain);
        artistText = findViewById(R.id.tvArtistMain);
        progressBar = findViewById(R.id.sbProgressMain);
        progressBar.setPadding(0, 0, 0, 0);
        // Hidden until songPlayReceiver gets a Song, and hidden again when stopSongReceiver fires.
        musicLayout.setVisibility(View.GONE);
        // The shared onClick handles this view by its id and opens the playback screen.
        musicLayout.setOnClickListener(this);

        playlistButton = findViewById(R.id.imgListPlayMusic);
        playlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, NowPlayingActivity.class));
                MainActivity.this.overridePendingTransition(R.anim.side_in_top, R.anim.side_in_bottom);
            }
        });
        // Started on artistImage when a song arrives and cleared on stop or destroy.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_infinitive);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Utils.applyNavigationTheme(navigationView, MainActivity.this);

        // Announces that the main screen has opened, but only when PlayService.player already
        // exists, meaning playback was set up before this activity.
        if (PlayService.player != null) {
            sendBroadcast(new Intent("chicken.egg.music.mp3.open_main_activity"));
        }

        //broadcast
        songPlayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads the Song passed as the id_song extra. A missing or null extra leaves the
                // bar unchanged.
                currentSong = (Song) intent.getSerializableExtra("id_song");
                if (currentSong != null) {
                    musicLayout.setVisibility(View.VISIBLE);
                    artistText.setText(currentSong.getArtist());
                    titleText.setText(currentSong.getTitle());
                    try {
                        artistImage.startAnimation(rotateAnimation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Pulls the embedded cover from the file at the song's path. When there is
                        // no picture, albumArt is null and Glide shows ic_song_default, which is
                        // set as the error drawable. A path that cannot be opened throws and is
                        // only printed.
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        mmr.setDataSource(currentSong.getPath());
                        byte[] albumArt = mmr.getEmbeddedPicture();
                        // The retriever is released before Glide loads, because the picture is
                        // already held in albumArt.
                        mmr.release();
                        RequestOptions options = RequestOptions.placeholderOf(R.drawable.ic_song_default)
                                .error(R.drawable.ic_song_default);
                        Glide.with(context).load(albumArt).apply(options).into(artistImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        IntentFilter filterPlay = new IntentFilter("chicken.egg.music.mp3.play_song");
        // With a broadcast permission given, the system only delivers intents from senders that
        // hold PlayService.INTERNAL. A null scheduler runs onReceive on the main thread.
        registerReceiver(songPlayReceiver, filterPlay, PlayService.INTERNAL, null);

        // Hides the bar and stops the rotation. It ignores every extra on the intent.
        stopSongReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                musicLayout.setVisibility(View.GONE);
                try {
                    artistImage.clearAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        IntentFilter filterStop = new IntentFilter("chicken.egg.music.mp3.stop_song");
        registerReceiver(stopSongReceiver, filterStop);

        stateButtonReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The id_state_button extra defaults to false, so an intent without it shows the
                // play icon. True shows the pause icon.
                if (intent.getBooleanExtra("id_state_button", false)) {
                    playButton.setImageResource(R.drawable.ic_pause_circle_v);
                } else {
                    playButton.setImageResource(R.drawable.ic_play_circle_v);
                }
            }
        };
        IntentFilter filterStateButton = new IntentFilter("chicken.egg.music.mp3.change_state_button_play");
        registerReceiver(stateButtonReceiver, filterStateButton);

        moveAlbumReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Acts only when the album extra is present. It opens ArtistDetailActivity with
                // TYPE 1 and the album as object_extra.
                if (intent.hasExtra("move_album_from_artist")) {
                    Album album = (Album) intent.getSerializableExtra("move_album_from_artist");
                    Intent newIntent = new Intent(context, ArtistDetailActivity.class);
                    newIntent.putExtra("TYPE", 1);
                    newIntent.putExtra("object_extra", album);
                    startActivity(newIntent);
                }
            }
        };
        IntentFilter filterMove = new IntentFilter("move_album_from_artist");
        registerReceiver(moveAlbumReceiver, filterMove, PlayService.INTERNAL, null);
    }

    /**
     * Waits 500 ms, shows the gift frame, and plays a 1000 ms Tada animation with repeat(5). When
     * the animation ends the frame is hidden again, so the offer can only be tapped while it
     * moves.
     */
    private void showGiftAnimation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                giftFrame.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.Tada).duration(1000).repeat(5).onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        giftFrame.setVisibility(View.GONE);
                    }
                }).playOn(giftFrame);
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Gives the gift animation a one-in-two chance on each resume, so some returns to the
            // screen show no offer.
            if (new Random().nextBoolean()) {
                showGiftAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a rewarded video and shows it as soon as it loads. With show set to true it also
     * shows a blocking progress dialog and a 15 s timeout, and a failed load falls back to other
     * ads. Without a network it only shows a toast.
     */
    private void loadRewardVideo(final boolean show) {
        try {
            if (Utils.isNetworkAvailable(this)) {
                rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
                rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        // Shows the video as soon as it has loaded, with no further user action,
                        // and then closes the waiting dialog.
                        if (rewardedAd != null && rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        try {
                            Toast.makeText(MainActivity.this, "Thank you so much, we hope you like it!", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {

                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoCompleted() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        try {
                            if (show) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (UnityAds.isInitialized() && UnityAds.isReady(getString(R.string.VIDEO_UNI))) {
                                    UnityAds.show(MainActivity.this, getString(R.string.VIDEO_UNI));
                                    try {
                                        Toast.makeText(MainActivity.this, "Thank you so much, we hope you like it!", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                } else {
                                    if (showInterstitial()) {
                                        try {
                                            Toast.makeText(MainActivity.this, "Thank you so much, we hope you like it!", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    } else {
                                        Toast.makeText(MainActivity.this, "Loading ads fail, please try again later!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });

                AdRequest adRequest;
                // Sends the non-personalized extras when the stored status is not PERSONALIZED and
                // the location is in the EEA or unknown. For example, NON_PERSONALIZED inside the
                // EEA gets the extras, while UNKNOWN outside the EEA sends a plain request.
                if (!ConsentInformation.getInstance(this).getConsentStatus().toString().equals(ConsentStatus.PERSONALIZED.toString()) && ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown()) {
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, AdHelper.getNonPersonalizedExtras())
                            .build();
                } else {
                    adRequest = new AdRequest.Builder().build();
                }
                rewardedAd.loadAd(getString(R.string.VIDEO_G), adRequest);

                if (show) {
                    try {
                        // The dialog cannot be cancelled, so only the load callbacks or the 15 s
                        // timeout below close it.
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setIcon(R.drawable.ic_gift);
                        progressDialog.setTitle("Gift for you");
                        progressDialog.setMessage("Please wait");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // After 15000 ms, a dialog that is still showing means neither load callback
                    // has closed it. The timeout then closes it, shows the failure toast, and
                    // destroys an ad that has not loaded.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    Toast.makeText(MainActivity.this, "Loading ads fail, please try again later!", Toast.LENGTH_SHORT).show();
                                }
                                if (rewardedAd != null && !rewardedAd.isLoaded()) {
                                    rewardedAd.destroy(MainActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 15000);
                }
            } else {
                Toast.makeText(this, R.string.check_connect_internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the mini player bar is handled here. Nothing happens until songPlayReceiver has stored
     * currentSong.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnMusicMain:
                try {
                    if (currentSong != null) {
                        try {
                            // Reads the cover again and stores it on the Song before it is put in
                            // the intent, so PlayBackActivity receives the picture bytes. If this
                            // fails, the song is sent without them.
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            mmr.setDataSource(currentSong.getPath());
                            byte[] albumArt = mmr.getEmbeddedPicture();
                            mmr.release();
                            currentSong.setAlbumArt(albumArt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Intent intent = new Intent(this, PlayBackActivity.class);
                            intent.putExtra("id_song", currentSong);
                            startActivity(intent);
                            MainActivity.this.overridePendingTransition(R.anim.side_in_top, R.anim.side_in_bottom);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (exitDialogLayout.getVisibility() == View.GONE) {
                try {
                    if (!showInterstitial()) {
                        if (UnityAds.isInitialized() && UnityAds.isReady(getString(R.string.INTER_UNI))) {
                            UnityAds.show(MainActivity.this, getString(R.string.INTER_UNI));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitDialogLayout.setVisibility(View.VISIBLE);
                    }
                }, 300);
            } else {
                exitDialogLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Each change in the query is broadcast to listeners. The activity does no filtering
        // itself.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search_main).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                try {
                    // From tab 1 or 3 the pager jumps to tab 2 before broadcasting, while every
                    // other tab stays put. For example, typing on tab 3 moves to tab 2, but typing
                    // on tab 5 does not.
                    if (currentTab == 3 || currentTab == 1) {
                        viewPager.setCurrentItem(2);
                    }
                    // The action and the extra key use the same string. Clearing the box also
                    // broadcasts, with an empty query.
                    Intent intent = new Intent("chickenegg.mp3.search");
                    intent.putExtra("chickenegg.mp3.search", s);
                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves SearchView's default handling in place.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The equalizer and settings items open their screen first and then try the interstitial,
        // with the Unity placement as fallback.
        if (id == R.id.action_equalizer_main) {
            startActivity(new Intent(this, EqualizerActivity.class));
            try {
                if (!showInterstitial()) {
                    if (UnityAds.isInitialized() && UnityAds.isReady(getString(R.string.INTER_UNI))) {
                        UnityAds.show(MainActivity.this, getString(R.string.INTER_UNI));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.action_setting_main) {
            startActivity(new Intent(this, SettingActivity.class));
            try {
                if (!showInterstitial()) {
                    if (UnityAds.isInitialized() && UnityAds.isReady(getString(R.string.INTER_UNI))) {
                        UnityAds.show(MainActivity.this, getString(R.string.INTER_UNI));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (id == R.id.action_theme) {
                    // The first tap clears themeMenuEnabled, tries an ad, and opens the dialog 300
                    // ms later, when the flag is set back to true.
                    if (themeMenuEnabled) {
                        themeMenuEnabled = false;
                        try {
                            if (!showInterstitial()) {
                                if (UnityAds.isInitialized() && UnityAds.isReady(getString(R.string.INTER_UNI))) {
                                    UnityAds.show(MainActivity.this, getString(R.string.INTER_UNI));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showThemeDialog();
                                themeMenuEnabled = true;
                            }
                        }, 300);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns true for every item, including ids not handled here.
        return true;
    }

    /**
     * Inflates layout_theme. Tapping a thumbnail previews it and saves its index to Prefs at once.
     * OK re-applies the background and drawer theme to this screen. Cancel only closes the dialog
     * and does not undo a save that has already happened.
     */
    private void showThemeDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            LayoutInflater inflater = (LayoutInflater) MainActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.layout_theme, null);
            cancelButton = layout.findViewById(R.id.btCancel);
            okButton = layout.findViewById(R.id.btOk);
            themeChooseImage = layout.findViewById(R.id.imgThemeChoose);
            themeImages[0] = layout.findViewById(R.id.imgTheme0);
            themeImages[1] = layout.findViewById(R.id.imgTheme1);
            themeImages[2] = layout.findViewById(R.id.imgTheme2);
            themeImages[3] = layout.findViewById(R.id.imgTheme3);
            themeImages[4] = layout.findViewById(R.id.imgTheme4);
            themeImages[5] = layout.findViewById(R.id.imgTheme5);
            themeImages[6] = layout.findViewById(R.id.imgTheme6);
            themeImages[7] = layout.findViewById(R.id.imgTheme7);
            themeImages[8] = layout.findViewById(R.id.imgTheme8);
            themeImages[9] = layout.findViewById(R.id.imgTheme9);
            themeImages[10] = layout.findViewById(R.id.imgTheme10);
            // Index 0 pairs with background_0, and the same pattern holds through index 10.
            themeImages[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    themeChooseImage.setBackgroundResource(R.drawable.background_0);
                    Prefs.saveTheme(MainActivity.this, 0);
                }
            });
            themeImages[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    themeChooseImage.setBackgroundResource(R.drawable.background_1);
                    Prefs.saveTheme(MainActivity.this, 1);
                }
            });
            themeImages[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    themeChooseImage.setBackgroundResource(R.drawable.background_2);
                    Prefs.saveTheme(MainActivity.this, 2);
                }
            });
            themeImages[3].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    themeChooseImage.setBackgroundResource(R.drawable.background_3);
                    Prefs.saveTheme(MainActivity.this, 3);
                }
            });
            themeImages[4].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    themeChooseImage.setBackgroundResource(R.drawable.background_4);
                    Prefs.saveTheme(MainActivity.this, 4);
                }
            });
            themeImages[5].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    themeChooseImage.setBackgroundResource(R.drawable.background_5);
                    Prefs.saveTheme(MainActivity.this, 5);
                }
            });
            themeImages[6].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    themeChooseImage.setBackgroundResource(R.drawable.background_6);
                    Prefs.saveTheme(MainActivity.this, 6);
                }
            });
            themeImages[7].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    themeChooseImage.setBackgroundResource(R.drawable.background_7);
                    Prefs.saveTheme(MainActivity.this, 7);
                }
            });
            themeImages[8].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    themeChooseImage.setBackgroundResource(R.drawable.background_8);
                    Prefs.saveTheme(MainActivity.this, 8);
                }
            });
            themeImages[9].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    themeChooseImage.setBackgroundResource(R.drawable.background_9);
                    Prefs.saveTheme(MainActivity.this, 9);
                }
            });
            themeImages[10].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    themeChooseImage.setBackgroundResource(R.drawable.background_10);
                    Prefs.saveTheme(MainActivity.this, 10);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // themeDialog is read here at click time, after builder.create has assigned
                    // it, so it is never null when this runs.
                    themeDialog.dismiss();
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Re-applies the saved theme to the views already on screen, which were
                        // styled once in onCreate and initViews.
                        Utils.applyBackground(findViewById(R.id.lnBackground), MainActivity.this);
                        Utils.applyNavigationTheme(navigationView, MainActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    themeDialog.dismiss();
                }
            });
            builder.setView(layout);
            themeDialog = builder.create();
            themeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the consent status for the ID_PUBLISHER id and chooses the ad mode from it. Every
     * path that chooses a mode calls initAds. A failed update does nothing, so no ads are set up
     * in this session.
     */
    private void requestConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.ID_PUBLISHER)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                switch (consentStatus) {
                    case PERSONALIZED:
                        setPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        setNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        // UNKNOWN needs the form only for the EEA or an unknown location.
                        // Elsewhere it is treated as personalized.
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            showConsentForm();
                        } else {
                            setPersonalizedAds();
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // If the LINK_POLICY string is not a valid URL, privacyUrl stays null and the
            // exception is only printed.
            privacyUrl = new URL(getString(R.string.LINK_POLICY));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only after it has loaded. load is called after the
                        // assignment at the end of the method.
                        if (consentForm != null) {
                            consentForm.show();
                        }
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Choosing ad-free starts the purchase and skips initAds. A status of
                        // UNKNOWN when the form closes is treated as non-personalized.
                        if (userPrefersAdFree) {
                            try {
                                purchaseRemoveAds();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    setPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    setNonPersonalizedAds();
                                    break;
                                case UNKNOWN:
                                    setNonPersonalizedAds();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        consentForm.load();
    }

    /**
     * Stores PERSONALIZED so later ad requests, such as the one in loadRewardVideo, check against
     * it. It then starts the ad SDKs and loads the native ad in the drawer header.
     */
    private void setPersonalizedAds() {
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);
        initAds();
        try {
            AdHelper.loadNativeAd(navigationView.getHeaderView(0).findViewById(R.id.lnNative), MainActivity.this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors setPersonalizedAds but stores NON_PERSONALIZED, which makes later rewarded requests
     * carry the non-personalized extras.
     */
    private void setNonPersonalizedAds() {
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        initAds();
        try {
            AdHelper.loadNativeAd(navigationView.getHeaderView(0).findViewById(R.id.lnNative), MainActivity.this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAds() {
        //FB ads init
        initFacebookAds();
        //Unity ads init
        initUnityAds();
    }

    private void initUnityAds() {
        try {
            // The final false is the testMode argument. The listener only logs, and readiness is
            // checked at show time through UnityAds.isReady.
            UnityAds.initialize(this, getString(R.string.GAME_ID), new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String s) {
                    Log.d("myLog", "onUnityAdsReady " + s);
                }

                @Override
                public void onUnityAdsStart(String s) {
                    Log.d("myLog", "onUnityAdsStart " + s);
                }

                @Override
                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                    Log.d("myLog", "onUnityAdsFinish " + s);
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                    Log.d("myLog", "onUnityAdsError " + s);
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFacebookAds() {
        try {
            // Replaces any previous interstitial. The listener reloads after each dismissal, so
            // the next showInterstitial call has a fresh ad once it loads.
            interstitialAd = new InterstitialAd(this, getString(R.string.INTER_FB));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d("myLog", "FB onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadInterstitial();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("myLog", "FB onError");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("myLog", "FB onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            loadInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips loading once Prefs records that ads were removed. showInterstitial then keeps
     * returning false, but Unity placements are still tried by callers.
     */
    private void loadInterstitial() {
        try {
            if (!Prefs.isAdsRemoved(this)) {
                interstitialAd.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an ad was loaded and shown. Callers use false to fall back to a Unity
     * placement or to the failure toast.
     */
    public static boolean showInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    /**
     * Handles the drawer items and always closes the drawer afterwards. Only the policy item also
     * tries an ad.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_rate_us) {
            Intent intent = new Intent(this, CloseApp_RateApp.class);
            intent.putExtra("close_app", 2);
            startActivity(intent);
        } else if (id == R.id.nav_feedback) {
            Utils.sendFeedback(this);
        } else if (id == R.id.nav_vip) {
            startActivity(new Intent(this, MusicTrial.class).putExtra("id", 1));
        } else if (id == R.id.nav_policy) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.LINK_POLICY)));
            startActivity(intent);
            try {
                if (!showInterstitial()) {
                    if (UnityAds.isInitialized() && UnityAds.isReady(getString(R.string.INTER_UNI))) {
                        UnityAds.show(MainActivity.this, getString(R.string.INTER_UNI));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.nav_share) {
            Utils.shareApp(this);
        } else if (id == R.id.nav_RemoveAds) {
            try {
                purchaseRemoveAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Calls billingProcessor.a with the ID_REMOVE_ADS product id once e_ has set billingReady.
     * Before that it only shows a toast.
     */
    private void purchaseRemoveAds() {
        if (billingReady) {
            billingProcessor.a(this, getString(R.string.ID_REMOVE_ADS));
        } else {
            Toast.makeText(this, R.string.billing_not_initialized, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the boolean from billingProcessor.b for ID_REMOVE_ADS into Prefs. If that call
     * throws, the stored flag is left unchanged.
     */
    private void checkPurchaseState() {
        try {
            boolean purchased = billingProcessor.b(getString(R.string.ID_REMOVE_ADS));
            if (purchased) {
                Prefs.setAdsRemoved(this, true);
            } else {
                Prefs.setAdsRemoved(this, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(String productId, h details) {
        Toast.makeText(this, R.string.thank_you_purchased, Toast.LENGTH_SHORT).show();
        checkPurchaseState();
    }

    @Override
    public void a(int errorCode, Throwable error) {
        Toast.makeText(this, R.string.purchase_cancel, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void e_() {
        billingReady = true;
    }

    @Override
    public void d_() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingProcessor.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (billingProcessor != null) {
                billingProcessor.d();
            }
            isRunning = false;
            interstitialAd = null;
            if (songPlayReceiver != null) {
                unregisterReceiver(songPlayReceiver);
            }
            if (stopSongReceiver != null) {
                unregisterReceiver(stopSongReceiver);
            }
            if (stateButtonReceiver != null) {
                unregisterReceiver(stateButtonReceiver);
            }
            if (moveAlbumReceiver != null) {
                unregisterReceiver(moveAlbumReceiver);
            }
            try {
                artistImage.clearAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
