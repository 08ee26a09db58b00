/*
 * Launches the app's main screen under Robolectric the way the launcher would, then prints the
 * toolbar title, the tab titles and the rows of the current tab. setUpHost prepares the host
 * first: it resets two static fields of the app, registers MediaProvider under the authority
 * "media", and tells Robolectric's MediaPlayer the duration of every audio row. launch then builds
 * the activity from the package's launch intent and drains the main looper, so tasks posted during
 * startup have run before the screen is inspected; MainActivityTest starts every test from
 * launch() too.
 */
package com.soltatia.hipmusic;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.soltatia.hipmusic.activityvv.MainActivity;
import com.soltatia.hipmusic.adapter.TabPagerAdapter;
import com.soltatia.hipmusic.controllervv.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/** The start: launches the app under Robolectric as Android would (mvn -q test -Dtest=AppStart). */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** The host's part: the media provider, each song's duration, no state left from an earlier run. */
    static void setUpHost() {
        // Statics outlive a test within the same run, so the start tab (2) and any player left
        // playing by an earlier test are reset before each launch.
        MainActivity.currentTab = 2;
        PlayService.player = null;
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The projection order fixes the column indexes read below: 0 is the file path, 1 the
        // duration.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media.DATA, Media.DURATION}, null, null, null);
        while (cursor.moveToNext()) {
            // MediaInfo takes the duration in milliseconds and a preparation delay of 0, so every
            // path in the table can be prepared at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cursor.getString(0)),
                    new ShadowMediaPlayer.MediaInfo(cursor.getInt(1), 0));
        }
        cursor.close();
    }

    static MainActivity launch() {
        setUpHost();
        Context app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task already due on the main looper, including tasks those tasks post,
        // without moving the clock, so delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() {
        MainActivity activity = launch();
        System.out.println(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println((i == pager.getCurrentItem() ? "> " : "  ") + pager.getAdapter().getPageTitle(i));
        }
        ListView rows = ((ListFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())).getListView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("    " + ((TextView) rows.getChildAt(i)).getText());
        }
    }
}
