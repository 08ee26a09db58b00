/*
 * Drives the main screen and the screens it opens through clicks, menu items and broadcasts, then
 * checks the intents, toasts, dialogs and views that result. Every test begins from
 * AppStart.launch() in the @Before method, which resets the app's statics and drains the main
 * looper. The list helpers reach each tab's ListFragment through the pager's adapter; play() taps
 * a song, then creates and starts PlayService by hand, because Robolectric only records a started
 * service. The mini player and the player are static fields of MainActivity and PlayService, so
 * the checks read those fields directly.
 */
package com.soltatia.hipmusic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ListFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.a.a.a.a.c;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.soltatia.hipmusic.activityvv.ArtistDetailActivity;
import com.soltatia.hipmusic.activityvv.CloseApp_RateApp;
import com.soltatia.hipmusic.activityvv.ExitScreenActivity;
import com.soltatia.hipmusic.activityvv.MainActivity;
import com.soltatia.hipmusic.activityvv.MusicTrial;
import com.soltatia.hipmusic.activityvv.PlayBackActivity;
import com.soltatia.hipmusic.activityvv.equalizer.EqualizerActivity;
import com.soltatia.hipmusic.adapter.TabPagerAdapter;
import com.soltatia.hipmusic.controllervv.PlayService;
import com.soltatia.hipmusic.model.Album;
import com.soltatia.hipmusic.model.Song;
import com.soltatia.hipmusic.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    /**
     * Built on the first play() of a test and reused after it, so later taps reach the same
     * service, as repeated starts of a running service would; JUnit makes a new instance per test,
     * so each test starts with none.
     */
    private PlayService service;

    @Before
    public void launch() {
        activity = AppStart.launch();
    }

    /**
     * Advances the main looper's clock by millis and runs the tasks that come due; an int argument
     * selects this method over Object.wait(long), so the thread never blocks.
     */
    private static void wait(int millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private ListView list(int tab) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // getListView() needs the fragment's view to exist, so this relies on getItem(tab)
        // returning a fragment whose view has already been created.
        return ((ListFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(tab)).getListView();
    }

    private List<String> rows(int tab) {
        List<String> rows = new ArrayList<>();
        // Reads the adapter's items, not the row views, so rows off screen count too; each item's
        // toString() gives the text, as in "Blue Harbour - Ana Rivera".
        for (int i = 0; i < list(tab).getCount(); i++) {
            rows.add(list(tab).getItemAtPosition(i).toString());
        }
        return rows;
    }

    /** Taps a row, then runs the service that the app started, as Android would. */
    private void play(int tab, int row) {
        // The click listener receives a null view and id 0, so only the position carries the
        // choice.
        list(tab).performItemClick(null, row, 0);
        // Pops the intent the tap asked to start; Robolectric records it but runs no service.
        Intent intent = shadowOf(activity).getNextStartedService();
        if (service == null) {
            service = Robolectric.buildService(PlayService.class, intent).create().get();
        }
        service.onStartCommand(intent, 0, 0);
        AppStart.idle();
    }

    @Test
    public void tabsListTheDevicesMusicAndSearchNarrowsThem() {
        // Tab 2 lists all five songs of the media table as "title - artist", in title order; tab 1
        // holds the same five with "Blue Harbour" first.
        assertEquals(Arrays.asList("Blue Harbour - Ana Rivera", "City Rain - Ana Rivera", "Echo Valley - Ben Okafor",
                "Morning Light - Ana Rivera", "Paper Kites - Ben Okafor"), rows(2));
        assertEquals("Blue Harbour - Ana Rivera", rows(1).get(0));
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search_main).getActionView();
        // Matching ignores case: "BEN" keeps Ben Okafor's two songs on tab 2 and his single row on
        // tab 4, while tab 1 keeps all five.
        search.setQuery("BEN", false);
        AppStart.idle();
        assertEquals(Arrays.asList("Echo Valley - Ben Okafor", "Paper Kites - Ben Okafor"), rows(2));
        assertEquals(Arrays.asList("Ben Okafor"), rows(4));
        assertEquals(5, rows(1).size());
        search.setQuery("", false);
        AppStart.idle();
        assertEquals(5, rows(2).size());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // From tab 1, typing "kites" moves the pager to tab 2 inside setQuery itself, since no
        // idle runs before the check.
        pager.setCurrentItem(1);
        search.setQuery("kites", false);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void albumAndArtistTapsOpenTheirScreens() {
        // Tab 0's row 1 is the album "Kites", sent as a serializable Album with TYPE 1; tab 4's
        // row 0 is the artist "Ana Rivera", sent as a plain string with TYPE 0, the same pairs the
        // ArtistDetailActivity tests below pass.
        list(0).performItemClick(null, 1, 0);
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, album.getIntExtra("TYPE", -1));
        assertEquals("Kites", ((Album) album.getSerializableExtra("object_extra")).getName());
        list(4).performItemClick(null, 0, 0);
        Intent artist = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, artist.getIntExtra("TYPE", -1));
        assertEquals("Ana Rivera", artist.getStringExtra("object_extra"));
    }

    @Test
    public void miniPlayerFollowsAndControlsPlayback() {
        play(2, 0);
        assertEquals(View.VISIBLE, MainActivity.musicLayout.getVisibility());
        assertEquals("Blue Harbour", MainActivity.titleText.getText());
        // The play button toggles: pressed while playing, it pauses and shows the play icon.
        MainActivity.playButton.performClick();
        AppStart.idle();
        assertFalse(PlayService.player.isPlaying());
        assertEquals(R.drawable.ic_play_circle_v, shadowOf(MainActivity.playButton.getDrawable()).getCreatedFromResId());
        // Next moves on to the following song of the tapped list, "City Rain", and tab 3's list
        // moves its checked row to 1.
        MainActivity.nextButton.performClick();
        AppStart.idle();
        assertEquals("City Rain", MainActivity.titleText.getText());
        assertEquals(1, list(3).getCheckedItemPosition());
    }

    @Test
    public void theLastSongEndingHidesTheMiniPlayer() {
        // Row 4 is the last song, "Paper Kites"; 211000 ms of looper time must outlast its
        // duration in the media table so that completion fires, and with no song after it the app
        // drops the static player and hides the mini player.
        play(2, 4);
        wait(211000);
        assertNull(PlayService.player);
        assertEquals(View.GONE, MainActivity.musicLayout.getVisibility());
    }

    @Test
    public void aNewMainScreenShowsTheSongThatPlaysAndOpensItsPlayback() {
        play(2, 3);
        // A second MainActivity, built without the launch intent while the service still plays;
        // MainActivity's static views now belong to it, so the title check shows it picked up the
        // current song.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.idle();
        assertEquals("Morning Light", MainActivity.titleText.getText());
        MainActivity.musicLayout.performClick();
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayBackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("Morning Light", ((Song) playback.getSerializableExtra("id_song")).getTitle());
    }

    private static ListView list(ArtistDetailActivity detail) {
        // Takes the last child of lnBackground as the list, so this breaks if the layout adds a
        // view after it.
        ViewGroup layout = detail.findViewById(R.id.lnBackground);
        return (ListView) layout.getChildAt(layout.getChildCount() - 1);
    }

    @Test
    public void albumScreenPlaysItsSongs() {
        // The extras alone drive the screen: TYPE 1 with Album("Kites", "Ben Okafor") gives the
        // title Kites and a list of its two songs.
        Intent intent = new Intent().putExtra("TYPE", 1).putExtra("object_extra", new Album("Kites", "Ben Okafor"));
        ArtistDetailActivity detail = Robolectric.buildActivity(ArtistDetailActivity.class, intent).setup().get();
        assertEquals("Kites", detail.getTitle());
        list(detail).performItemClick(null, 1, 0);
        // The tap starts PlayService with the whole album under "songs" and the tapped row's
        // position under "index", which must pick "Paper Kites"; no service is run here, only its
        // intent is read.
        Intent play = shadowOf(detail).getNextStartedService();
        List<?> songs = (List<?>) play.getSerializableExtra("songs");
        assertEquals(2, songs.size());
        assertEquals("Paper Kites", ((Song) songs.get(play.getIntExtra("index", -1))).getTitle());
    }

    @Test
    public void artistAlbumTapMakesTheMainScreenOpenTheAlbum() {
        Intent intent = new Intent().putExtra("TYPE", 0).putExtra("object_extra", "Ana Rivera");
        ArtistDetailActivity detail = Robolectric.buildActivity(ArtistDetailActivity.class, intent).setup().get();
        // Row 1 of Ana Rivera's screen is the album "Night Streets"; the main screen launched in
        // @Before is the one that opens it, and idle delivers what the tap posted before that
        // screen's started activity is read.
        list(detail).performItemClick(null, 1, 0);
        AppStart.idle();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("Night Streets", ((Album) album.getSerializableExtra("object_extra")).getName());
        // a sender without the app's signature permission, as any other app is, opens nothing
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).requestedPermissions = null;
        activity.sendBroadcast(new Intent("move_album_from_artist").putExtra("move_album_from_artist", new Album("Kites", "Ben Okafor")));
        AppStart.idle();
        // The album intent was already popped above, so null here means the second broadcast
        // started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void equalizerBarSetsItsBandLevel() {
        EqualizerActivity equalizerScreen = Robolectric.setupActivity(EqualizerActivity.class);
        ViewGroup layout = equalizerScreen.findViewById(R.id.lnBackground);
        // Child 4 of lnBackground is taken as the first band's bar, so this depends on the layout
        // order.
        SeekBar firstBand = (SeekBar) layout.getChildAt(4);
        // Robolectric's equalizer has no level range for a bar to move in: hand on the user's move.
        shadowOf(firstBand).getOnSeekBarChangeListener().onProgressChanged(firstBand, 300, true);
        Equalizer equalizer = equalizerScreen.equalizer;
        // Progress counts up from the range's lower bound, so progress 300 sets the band 300 above
        // the minimum.
        assertEquals(equalizer.getBandLevelRange()[0] + 300, equalizer.getBandLevel((short) 0));
    }

    @Test
    public void vipPurchaseIsRefusedUnpaid() {
        MusicTrial trial = Robolectric.setupActivity(MusicTrial.class);
        trial.findViewById(R.id.btPrimary).performClick();
        // The purchase answer is posted to the main looper; with nothing paid it comes back as a
        // cancel, and the screen toasts purchase_cancel.
        AppStart.idle();
        assertEquals(trial.getString(R.string.purchase_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheStorePageAndExitScreenCloses() {
        CloseApp_RateApp rate = Robolectric.setupActivity(CloseApp_RateApp.class);
        rate.findViewById(R.id.btPrimary).performClick();
        assertEquals("market://details?id=com.soltatia.hipmusic",
                shadowOf(rate).getNextStartedActivity().getData().toString());
        assertTrue(rate.isFinishing());

        ExitScreenActivity exit = Robolectric.setupActivity(ExitScreenActivity.class);
        // The exit screen is not finishing at creation; it finishes itself only once 2000 ms of
        // looper time have passed.
        assertFalse(exit.isFinishing());
        wait(2000);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void startsOnSongsTabWithPlayerAndExitPanelHidden() {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Six tabs, with tab 2 current; nothing plays after setUpHost cleared the player, so
        // lnMusicMain stays hidden.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("Recently added", pager.getAdapter().getPageTitle(1));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.lnMusicMain).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lnDialogExitApp).getVisibility());
    }

    @Test
    public void themeDialogSavesAndAppliesTheChosenBackground() {
        shadowOf(activity).clickMenuItem(R.id.action_theme);
        wait(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking image 3 saves theme 3 at once, before OK; OK then applies background_3 to
        // lnBackground.
        dialog.findViewById(R.id.imgTheme3).performClick();
        assertEquals(3, Prefs.getTheme(activity));
        dialog.findViewById(R.id.btOk).performClick();
        assertEquals(R.drawable.background_3,
                shadowOf(activity.findViewById(R.id.lnBackground).getBackground()).getCreatedFromResId());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View exitPanel = activity.findViewById(R.id.lnDialogExitApp);
        // Opened without animation, but the back press closes the drawer with an animation, so
        // looper time and a computeScroll pass are needed before it reports closed.
        drawer.openDrawer(GravityCompat.START, false);
        wait(300);
        activity.onBackPressed();
        wait(1000);
        drawer.computeScroll(); // the frame that Robolectric does not draw settles the drawer
        AppStart.idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.GONE, exitPanel.getVisibility());

        // With the drawer closed, back shows the exit panel instead of leaving; cancel hides it,
        // and Yes starts ExitScreenActivity and finishes this screen.
        activity.onBackPressed();
        wait(300);
        assertEquals(View.VISIBLE, exitPanel.getVisibility());
        activity.findViewById(R.id.tvCancelExitApp).performClick();
        assertEquals(View.GONE, exitPanel.getVisibility());

        activity.onBackPressed();
        wait(300);
        activity.findViewById(R.id.tvYesExitApp).performClick();
        assertEquals(ExitScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentIsAskedOnceAndNonPersonalizedLoadsTheInterstitial() {
        // The form was shown during launch, since no consent status is stored and the location
        // counts as unknown; its items follow the order in which the app added the options.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(form).clickOnItem(1);
        AppStart.idle();
        // ConsentForm stores nothing itself, so the saved status comes from the app; the choice
        // also loads the interstitial, which fills on the next main-loop turn.
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(form.getContext()).getConsentStatus());
        assertTrue(MainActivity.interstitialAd.isAdLoaded());
        // The status lives in the "consent" shared preferences, which a new launch keeps, so no
        // second form is shown and the latest dialog stays the same.
        AppStart.launch();
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void giftAcceptedShowsTheRewardedVideo() {
        // The gift button asks first; accepting runs the rewarded video, whose reward triggers the
        // thank-you toast, and idle lets posted steps finish before the toast is read.
        activity.findViewById(R.id.frGiftMain).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertEquals("Thank you so much, we hope you like it!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeAdsIsRefusedUnpaidAndTakenWhenPaidThenAdsAreHidden() {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_RemoveAds));
        AppStart.idle();
        assertEquals(activity.getString(R.string.purchase_cancel), ShadowToast.getTextOfLatestToast());

        // Marks only the remove-ads product paid, so the second selection succeeds.
        c.setPaidForTest(activity.getString(R.string.ID_REMOVE_ADS));
        activity.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_RemoveAds));
        AppStart.idle();
        // Clears the static paid set before the asserts, so a failing assert cannot leave later
        // tests with the product paid.
        c.setPaidForTest();
        assertEquals(activity.getString(R.string.thank_you_purchased), ShadowToast.getTextOfLatestToast());
        assertTrue(Prefs.isAdsRemoved(activity));
        // A fresh launch reads the saved flag and hides the native ad slot lnNative1.
        assertEquals(View.GONE, AppStart.launch().findViewById(R.id.lnNative1).getVisibility());
    }
}
