/*
 * Owns the single MediaPlayer and the play queue as static fields that screens and tabs read
 * directly, and accepts PLAY, TOGGLE, NEXT and PREVIOUS as start-service actions. PLAY replaces
 * the queue and plays from an index. Each song is prepared synchronously, started, and announced
 * with a play-song broadcast and a play-state broadcast. When a song completes, the next one
 * follows; at the end of the queue the service stops itself. While MainActivity runs, the service
 * also wires its play, next and previous buttons to its own controls and updates its progress bar
 * once a second from a main-thread Handler.
 */
package com.soltatia.hipmusic.controllervv;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;

import com.soltatia.hipmusic.activityvv.MainActivity;
import com.soltatia.hipmusic.model.Song;

import java.util.ArrayList;
import java.util.List;

/** Plays the queue that the screens hand it and tells them each song and play/pause change. */
public class PlayService extends Service {
    public static final String PLAY = "play", TOGGLE = "toggle", NEXT = "next", PREVIOUS = "previous";
    public static final String PLAY_SONG = "chicken.egg.music.mp3.play_song";
    /** Signature permission that keeps other apps' broadcasts out of the receivers that read objects. */
    public static final String INTERNAL = "com.soltatia.hipmusic.INTERNAL";
    public static MediaPlayer player;
    /**
     * queue and index together name the current song: announce sends queue.get(index), and
     * FourthTabFragment lists queue and checks the row at index.
     */
    public static ArrayList<Song> queue = new ArrayList<>();
    public static int index;
    private final Handler handler = new Handler();
    private BroadcastReceiver openMainReceiver;

    /**
     * Ticks once a second only while something plays and MainActivity is running. A pause or a
     * closed screen ends the loop, and showProgress starts it again.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying() && MainActivity.isRunning) {
                MainActivity.progressBar.setProgress(player.getCurrentPosition());
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * For MainActivity's buttons: the play button toggles, the next button steps forward, and any
     * other view, meaning the previous button, steps back.
     */
    private final View.OnClickListener controls = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == MainActivity.playButton) {
                toggle();
            } else {
                step(v == MainActivity.nextButton ? 1 : -1);
            }
        }
    };

    /** Plays songs from index. */
    public static void play(Context context, List<?> songs, int index) {
        // The list is copied into an ArrayList so it can travel as a Serializable extra. Its items
        // must be Songs, because onStartCommand casts it back to ArrayList<Song>.
        context.startService(new Intent(context, PlayService.class).setAction(PLAY)
                .putExtra("songs", new ArrayList<>(songs)).putExtra("index", index));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        openMainReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (player != null) {
                    announce();
                }
            }
        };
        // When MainActivity broadcasts open_main_activity, a loaded song is announced again. A
        // newly opened screen then gets the song, the play state, the button wiring and the
        // progress maximum.
        registerReceiver(openMainReceiver, new IntentFilter("chicken.egg.music.mp3.open_main_activity"));
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Missing or unknown actions do nothing. START_NOT_STICKY keeps the system from recreating
        // the service after it is killed.
        String action = intent == null ? null : intent.getAction();
        if (PLAY.equals(action)) {
            queue = (ArrayList<Song>) intent.getSerializableExtra("songs");
            playAt(intent.getIntExtra("index", 0));
        } else if (TOGGLE.equals(action)) {
            toggle();
        } else if (NEXT.equals(action)) {
            step(1);
        } else if (PREVIOUS.equals(action)) {
            step(-1);
        }
        return START_NOT_STICKY;
    }

    private void playAt(int position) {
        // The old player is released and the progress loop removed before the next player is
        // built, so at most one MediaPlayer exists.
        release();
        index = position;
        player = new MediaPlayer();
        try {
            player.setDataSource(queue.get(index).getPath());
            // prepare() blocks the calling thread until the file is ready. A bad path or
            // unreadable file ends in the catch, which stops the service instead of keeping a
            // half-built player.
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Completion moves on while a later song exists. At index 4 of a 5-song queue, 4 +
                // 1 is not below 5, so the service stops.
                if (index + 1 < queue.size()) {
                    playAt(index + 1);
                } else {
                    stop();
                }
            }
        });
        player.start();
        announce();
    }

    private void toggle() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        sendState();
        // Restarts the progress loop after a resume. After a pause, the first tick sees isPlaying
        // false and ends the loop.
        showProgress();
    }

    private void step(int by) {
        // Steps that would leave the queue are ignored: PREVIOUS at index 0 and NEXT at the last
        // index. A player is required, so nothing steps after stop() has cleared it.
        if (player != null && index + by >= 0 && index + by < queue.size()) {
            playAt(index + by);
        }
    }

    private void announce() {
        sendBroadcast(new Intent(PLAY_SONG).putExtra("id_song", queue.get(index)));
        sendState();
        if (MainActivity.isRunning) {
            MainActivity.playButton.setOnClickListener(controls);
            MainActivity.nextButton.setOnClickListener(controls);
            MainActivity.previousButton.setOnClickListener(controls);
            // The maximum is the duration in ms, matching the getCurrentPosition values the loop
            // writes.
            MainActivity.progressBar.setMax(player.getDuration());
        }
        showProgress();
    }

    /** One progress loop at a time, also when play resumes before the last one's next tick. */
    private void showProgress() {
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    private void sendState() {
        sendBroadcast(new Intent("chicken.egg.music.mp3.change_state_button_play")
                .putExtra("id_state_button", player.isPlaying()));
    }

    private void release() {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void stop() {
        release();
        // Tells the screens that playback has ended. stopSelf then leads to onDestroy, whose
        // second release finds player already null and does nothing.
        sendBroadcast(new Intent("chicken.egg.music.mp3.stop_song"));
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(openMainReceiver);
        release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
