/*
 * Plays a looping mix of ambient sounds in the background until a chosen number of minutes runs
 * out or a stop broadcast arrives. onCreate reads the stored minute count from the "RelaxingMusic"
 * shared preferences and opens the music database. Each onStartCommand reloads the selected sounds
 * from the tempmusic table through getAddedDataservice, which maps every stored title to a raw
 * resource and a drawable, then starts one looping MediaPlayer per row at its stored volume. A
 * CountDownTimer in a static field ends the session, and every stop path cancels notification 0
 * and sends a broadcast so other components can react.
 */
package com.dalsarix.relaxingmusic.notification;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.dalsarix.relaxingmusic.R;
import com.dalsarix.relaxingmusic.adapter.Folder;
import com.dalsarix.relaxingmusic.sqlitedatabase.Musicdatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BackgroundSoundService extends Service {
    /**
     * Working player reference shared by the start loop and the timer; after onStartCommand it
     * holds the player created last, which onTick restarts.
     */
    MediaPlayer mp;
    int rawid, time;
    /**
     * Public and static, so it outlives a single service instance and other classes can reach it;
     * onStartCommand cancels any previous timer before replacing it.
     */
    public static CountDownTimer Timer;
    String tag = "MyService";
    long seconds;
    Musicdatabase musicdatabase;
    SQLiteDatabase sql;
    Cursor cursor;
    ContentValues can;
    /**
     * One Folder per tempmusic row, each owning the MediaPlayer for its sound; onFinish and
     * onDestroy walk this list to stop the players.
     */
    public List<Folder> folderList;
    Folder folder;
    /**
     * Session length in milliseconds, computed only once in onCreate, so a changed stored time
     * takes effect only after the service is created again.
     */
    long millis;
    NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both reads fall back to 0 when the key has never been stored.
        rawid = this.getSharedPreferences("RelaxingMusic", Context.MODE_PRIVATE).getInt("raw_id", 0);
        time = this.getSharedPreferences("RelaxingMusic", Context.MODE_PRIVATE).getInt("time", 0);
        musicdatabase = new Musicdatabase(this);
        // This database stays open for the service's lifetime and is queried in
        // getAddedDataservice.
        sql = musicdatabase.getWritableDatabase();
        can = new ContentValues();
        // Stored minutes become seconds and then milliseconds. For example, time 15 gives 900 s
        // and 900000 ms. A stored time of 0 gives a zero-length timer.
        seconds = time * 60L;
        millis = TimeUnit.SECONDS.toMillis(seconds);
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks or unregistering throws.
        registerReceiver(stopServiceReceiver, new IntentFilter("myFilter"));
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }


    /**
     * On a "myFilter" broadcast it cancels notification 0 and asks the service to stop, which
     * leads to onDestroy stopping the players, then sends "myBroadcastStopNoti" with extra
     * broadcaststopnoti set to "stopNoti".
     */
    protected BroadcastReceiver stopServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            BackgroundSoundService.this.notificationManager.cancel(0);
            BackgroundSoundService.this.stopSelf();
            Intent showTaskIntent = new Intent("myBroadcastStopNoti");
            showTaskIntent.putExtra("broadcaststopnoti", "stopNoti");
            sendBroadcast(showTaskIntent);

        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Reloads the rows on every start, releasing the players from any earlier start first, so
        // repeated starts do not stack sounds.
        getAddedDataservice(true);
        Intent showTaskIntent = new Intent("myBroadcast");
        showTaskIntent.putExtra("broadcast", "send");
        // Announces that playback is starting, with extra broadcast set to "send".
        sendBroadcast(showTaskIntent);
        for (int i = 0; i < folderList.size(); i++) {
            folder = folderList.get(i);
            int volume = folder.getVolume();
            // map the 0..100 volume onto a logarithmic attenuation; the gain is 1 minus it
            float attenuation = Folder.attenuation(volume);
            mp = folder.getMediaPlayer();
            // The unprepared player the folder was built with is replaced below.
            if (mp != null) {
                mp.release();
            }

            int raw = folder.getRaw();
            // MediaPlayer.create returns an already prepared player, which is why start can follow
            // without a prepare call.
            mp = MediaPlayer.create(this, raw);
            mp.start();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Looping keeps each sound repeating until the timer or a stop ends it.
            mp.setLooping(true);
            // The same gain goes to both channels; for example, an attenuation of 0.25 plays the
            // sound at 0.75 of full volume.
            mp.setVolume(1 - attenuation, 1 - attenuation);
            folder.setMediaPlayer(mp);
        }
        // The tick interval equals the whole duration. The timer mainly serves to fire onFinish
        // once the chosen time has passed. A timer from an earlier start is cancelled, so only the
        // latest start's time ends the session.
        if (Timer != null) {
            Timer.cancel();
        }
        // With millis 0 the timer finds no time left on its first message and onFinish runs at
        // once, ending the session immediately.
        Timer = new CountDownTimer(millis, millis) {
            public void onTick(long millisUntilFinished) {
                // mp here is the field, which holds the player created last in the loop above, or
                // null when tempmusic had no rows.
                if (mp != null) {
                    mp.start();
                }

            }

            public void onFinish() {
                // Stops and releases only players that are still playing, then clears each one
                // from its Folder so later passes over the list skip it.
                for (int i = 0; i < folderList.size(); i++) {
                    folder = folderList.get(i);
                    mp = folder.getMediaPlayer();
                    if (mp.isPlaying()) {
                        mp.stop();
                        mp.release();
                        mp = null;
                        folder.setMediaPlayer(mp);
                    }
                }

                // stopSelf leads to onDestroy, which walks folderList again; the players released
                // above were cleared from their folders, so only the rest are handled there.
                BackgroundSoundService.this.stopSelf();
                notificationManager.cancel(0);
                // onDestroy sends this same "myBroadcastStop" broadcast, so on this path listeners
                // receive it twice.
                Intent showTaskIntent = new Intent("myBroadcastStop");
                showTaskIntent.putExtra("broadcaststop", "stop");
                sendBroadcast(showTaskIntent);
            }
        };
        Timer.start();
        if (mp != null) {
            mp.setLooping(true);
        }

        // START_STICKY asks the system to recreate the service after it is killed; the intent can
        // then be null, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops and releases only players still playing; null players and paused ones are skipped.
        for (int i = 0; i < folderList.size(); i++) {
            folder = folderList.get(i);
            mp = folder.getMediaPlayer();
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                }
            }
        }
        // Cancelling keeps onFinish from firing after the service has been destroyed.
        Timer.cancel();
        Intent showTaskIntent = new Intent("myBroadcastStop");
        showTaskIntent.putExtra("broadcaststop", "stop");
        sendBroadcast(showTaskIntent);
        notificationManager.cancel(0);
        // Pairs with the registration in onCreate.
        unregisterReceiver(stopServiceReceiver);
        super.onDestroy();

    }

    /**
     * Reads every row of tempmusic in table order. An empty table leaves folderList empty. The
     * players of an earlier start, while the service still runs, are released first.
     */
    public List<Folder> getAddedDataservice(boolean isSelected) {
        if (folderList != null) {
            Folder.releasePlayers(folderList);
            mp = null;
        }
        folderList = new ArrayList<>();
        // Columns titletemp and volumetemp are looked up by name, so renaming either column breaks
        // this loop.
        cursor = sql.rawQuery("SELECT * FROM tempmusic", null);
        if (cursor.moveToFirst()) {
            do {
                String title = cursor.getString(cursor.getColumnIndex("titletemp"));
                int volume = cursor.getInt(cursor.getColumnIndex("volumetemp"));
                // All three lookups match the title exactly, so a spelling difference in a stored
                // title falls through to each helper's default.
                MediaPlayer mm = getMediaPlayer(title);
                int raw = getRawID(title);
                int id = getDrawable(title);
                // Every Folder gets the same isSelected value, whatever the row holds.
                folder = new Folder(title, id, raw, mm, isSelected, volume);
                folderList.add(folder);

            } while (cursor.moveToNext());
        }
        // Closing here frees the cursor before the list goes back to onStartCommand.
        cursor.close();
        return folderList;
    }

    /**
     * Returns a new, unprepared MediaPlayer for each of the 26 listed titles and null for any
     * other; matching is exact and case sensitive, and a null title throws NullPointerException
     * from the switch.
     */
    public MediaPlayer getMediaPlayer(String title) {
        MediaPlayer mp;
        switch (title) {
            case "Birds":
                mp = new MediaPlayer();
                break;
            case "Cat Purring":
                mp = new MediaPlayer();
                break;
            case "Cricket":
                mp = new MediaPlayer();
                break;
            case "Frogs":
                mp = new MediaPlayer();
                break;
            case "Seagulls":
                mp = new MediaPlayer();
                break;
            case "Camp Fire":
                mp = new MediaPlayer();
                break;
            case "FirePlace":
                mp = new MediaPlayer();
                break;
            case "Amazone Jungle":
                mp = new MediaPlayer();
                break;
            case "Forest Rain":
                mp = new MediaPlayer();
                break;
            case "Rain On Car Roof":
                mp = new MediaPlayer();
                break;
            case "Rain":
                mp = new MediaPlayer();
                break;
            case "Steady Rain":
                mp = new MediaPlayer();
                break;
            case "Medium Thunder":
                mp = new MediaPlayer();
                break;
            case "Thunder Rain":
                mp = new MediaPlayer();
                break;
            case "Wind Strom":
                mp = new MediaPlayer();
                break;
            case "Metronome":
                mp = new MediaPlayer();
                break;
            case "Organs":
                mp = new MediaPlayer();
                break;
            case "Japanese Flute":
                mp = new MediaPlayer();
                break;
            case "Guitar Chord":
                mp = new MediaPlayer();
                break;
            case "Huge Waterfall":
                mp = new MediaPlayer();
                break;
            case "Ocean":
                mp = new MediaPlayer();
                break;
            case "Sea":
                mp = new MediaPlayer();
                break;
            case "Water Stream":
                mp = new MediaPlayer();
                break;
            case "Waterfall":
                mp = new MediaPlayer();
                break;
            case "White Noise":
                mp = new MediaPlayer();
                break;
            case "Blue Noise":
                mp = new MediaPlayer();
                break;
            default:
                // The start loop releases only non-null players and then builds a fresh one from
                // the raw id, so an unknown title still plays.
                mp = null;
                break;
        }
        return mp;
    }

    /**
     * Maps the same 26 titles to their images; any other title gets the bird image, so every row
     * still has a picture.
     */
    public int getDrawable(String title) {
        int id;
        switch (title) {
            case "Birds":
                id = R.drawable.bird;
                break;
            case "Cat Purring":
                id = R.drawable.cat_purring;
                break;
            case "Cricket":
                id = R.drawable.cricket;
                break;
            case "Frogs":
                id = R.drawable.frogs;
                break;
            case "Seagulls":
                id = R.drawable.seagulls;
                break;
            case "Camp Fire":
                id = R.drawable.camp_fire;
                break;
            case "FirePlace":
                id = R.drawable.fire_place;
                break;
            case "Amazone Jungle":
                id = R.drawable.amazone_jungle;
                break;
            case "Forest Rain":
                id = R.drawable.forest_rain;
                break;
            case "Rain On Car Roof":
                id = R.drawable.rain_oncar;
                break;
            case "Rain":
                id = R.drawable.rain;
                break;
            case "Steady Rain":
                id = R.drawable.steady_rain;
                break;
            case "Medium Thunder":
                id = R.drawable.medium_thunder;
                break;
            case "Thunder Rain":
                id = R.drawable.thunder_rain;
                break;
            case "Wind Strom":
                id = R.drawable.wind_strom;
                break;
            case "Metronome":
                id = R.drawable.metroname;
                break;
            case "Organs":
                id = R.drawable.organs;
                break;
            case "Japanese Flute":
                id = R.drawable.japanese_flute;
                break;
            case "Guitar Chord":
                id = R.drawable.guiter_chord;
                break;
            case "Huge Waterfall":
                id = R.drawable.huge_waterfall;
                break;
            case "Ocean":
                id = R.drawable.ocean;
                break;
            case "Sea":
                id = R.drawable.sea;
                break;
            case "Water Stream":
                id = R.drawable.water_stream;
                break;
            case "Waterfall":
                id = R.drawable.waterfall;
                break;
            case "White Noise":
                id = R.drawable.water_noise;
                break;
            case "Blue Noise":
                id = R.drawable.bluenoise;
                break;

            default:
                id = R.drawable.bird;
                break;
        }
        return id;
    }

    /**
     * Maps the same 26 titles to sound resources; any other title falls back to the birds
     * recording, which is what the start loop then plays for that row.
     */
    public int getRawID(String title) {
        int raw;
        switch (title) {
            case "Birds":
                raw = R.raw.birds;
                break;
            case "Cat Purring":
                raw = R.raw.cat_purring;
                break;
            case "Cricket":
                raw = R.raw.cricket;
                break;
            case "Frogs":
                raw = R.raw.frogs;
                break;
            case "Seagulls":
                raw = R.raw.seagulls;
                break;
            case "Camp Fire":
                raw = R.raw.camp_fire;
                break;
            case "FirePlace":
                raw = R.raw.fireplace;
                break;
            case "Amazone Jungle":
                raw = R.raw.amazone;
                break;
            case "Forest Rain":
                raw = R.raw.forestrain;
                break;
            case "Rain On Car Roof":
                raw = R.raw.rainroof;
                break;
            case "Rain":
                raw = R.raw.rain;
                break;
            case "Steady Rain":
                raw = R.raw.steadyrain;
                break;
            case "Medium Thunder":
                raw = R.raw.mediumthunder;
                break;
            case "Thunder Rain":
                raw = R.raw.thunderandrain;
                break;
            case "Wind Strom":
                raw = R.raw.windstrom;
                break;
            case "Metronome":
                raw = R.raw.metronome;
                break;
            case "Organs":
                raw = R.raw.organs;
                break;
            case "Japanese Flute":
                raw = R.raw.japaneseflute;
                break;
            case "Guitar Chord":
                raw = R.raw.guitar;
                break;
            case "Huge Waterfall":
                raw = R.raw.hugewaterfall;
                break;
            case "Ocean":
                raw = R.raw.ocean;
                break;
            case "Sea":
                raw = R.raw.sea;
                break;
            case "Water Stream":
                raw = R.raw.waterstream;
                break;
            case "Waterfall":
                raw = R.raw.waterfall;
                break;
            case "White Noise":
                raw = R.raw.whitenoise;
                break;
            case "Blue Noise":
                raw = R.raw.blue_noise;
                break;
            default:
                raw = R.raw.birds;
                break;
        }
        return raw;
    }
}
