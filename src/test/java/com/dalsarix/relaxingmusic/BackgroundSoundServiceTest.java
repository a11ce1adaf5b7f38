/*
 * Drives BackgroundSoundService through the app's own buttons. playInBackground adds two sounds
 * from the library, sets one volume and a time, and presses play_list. It then builds the service
 * from the very intent the activity sent, because Robolectric records a started service without
 * running it. The tests check the looping players, their gains, the ongoing notification and the
 * timer that stops the service. They also check that the mix page's buttons follow the service as
 * it starts and stops.
 */
package com.dalsarix.relaxingmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalsarix.relaxingmusic.adapter.Folder;
import com.dalsarix.relaxingmusic.adapter.FolderAdapter;
import com.dalsarix.relaxingmusic.notification.BackgroundSoundService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

public class BackgroundSoundServiceTest extends AppTest {

    private ServiceController<BackgroundSoundService> service;
    /**
     * Players of the first start, kept so a test can still check them after a second start has
     * replaced the service's folderList.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Rain at 50 and Ocean at 80, 1:30 picked; play_list starts the service as Android would. */
    private void playInBackground() {
        addSounds(R.id.rain_add, R.id.ocean_add);
        // Tapping tile 1's sound button opens its volume seekbar. Its listener is then called
        // directly with progress 80, as a user's drag would call it.
        click(tile(1).findViewById(R.id.sound_folder));
        SeekBar seekBar = tile(1).findViewById(R.id.seekbar_folder);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 80, true);
        // Picker value 5 must come out as 90 minutes in the time preference, which the timer test
        // checks.
        mix().numberPicker.setValue(5);
        click(PlayerFrag.play_list);
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(BackgroundSoundService.class.getName(), started.getComponent().getClassName());
        // The service is reported as running before it is built, so page code that asks Android
        // whether it runs gets the answer a real start would give.
        serviceRunning();
        // startCommand(0, 1) passes no flags and start id 1; the second-start test later sends id
        // 2 to this same instance.
        service = Robolectric.buildService(BackgroundSoundService.class, started).create().startCommand(0, 1);
        idle();
        for (Folder folder : service.get().folderList) {
            players.add(folder.getMediaPlayer());
        }
    }

    /**
     * After a stop, every collected player must be released, the ongoing notification gone and the
     * mix page back on its play button.
     */
    private void assertPlaybackEnded() {
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
        assertNull(notifications().getNotification(0));
        assertEquals(View.VISIBLE, PlayerFrag.play_list.getVisibility());
        assertEquals(View.GONE, PlayerFrag.stop_list.getVisibility());
    }

    @Test
    public void playInTheBackgroundWithAnEmptyMixIsRefused() {
        // With nothing added, play_list shows the add_music toast, starts no service and posts no
        // notification.
        click(PlayerFrag.play_list);
        assertEquals(activity.getString(R.string.add_music), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
        assertNull(notifications().getNotification(0));
    }

    @Test
    public void serviceLoopsEverySoundAtItsVolumeUntilTheTimerRunsOut() {
        playInBackground();
        assertEquals(90, activity.getSharedPreferences("RelaxingMusic", Context.MODE_PRIVATE).getInt("time", 0));
        Notification notification = notifications().getNotification(0);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The notification's RemoteViews are inflated into real views so that their title and text
        // can be read.
        View content = notification.contentView.apply(activity, new FrameLayout(activity));
        assertEquals(activity.getString(R.string.app_name), ((TextView) content.findViewById(R.id.title)).getText());
        assertEquals(activity.getString(R.string.progress), ((TextView) content.findViewById(R.id.text)).getText());

        assertEquals(2, players.size());
        // The expected gain is 1 - log(100 - volume) / log(100). Rain at 50 gives 1 - log 50 / log
        // 100, about 0.15, and Ocean at 80 gives 1 - log 20 / log 100, about 0.35.
        float[] gains = {1 - (float) (Math.log(50) / Math.log(100)), 1 - (float) (Math.log(20) / Math.log(100))};
        for (int i = 0; i < 2; i++) {
            assertTrue(players.get(i).isPlaying());
            assertTrue(players.get(i).isLooping());
            assertEquals(gains[i], shadowOf(players.get(i)).getLeftVolume(), 1e-6);
        }
        // The page follows the service's broadcast: every tile shows its stop button.
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.stop_folder).getVisibility());
        assertEquals(View.VISIBLE, PlayerFrag.stop_list.getVisibility());

        // At 89 minutes the 90-minute timer has not fired yet. Two more minutes pass the 90, so
        // the service must have stopped itself and released everything.
        ShadowLooper.idleMainLooper(89, TimeUnit.MINUTES);
        assertTrue(players.get(0).isPlaying());
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertPlaybackEnded();
    }

    @Test
    public void aSecondStartReplacesTheFirstStartsSoundsAndTimer() {
        playInBackground();
        // An hour into the first run a second start arrives. All of the first start's players must
        // be released and the new list must play.
        ShadowLooper.idleMainLooper(60, TimeUnit.MINUTES);
        service.startCommand(0, 2);
        idle();
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
        assertTrue(service.get().folderList.get(0).getMediaPlayer().isPlaying());
        // The first start's 90 minutes have passed; the second start's have not.
        ShadowLooper.idleMainLooper(60, TimeUnit.MINUTES);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aStartWithNoSoundsInTheMixRunsUntilItsTimerEnds() {
        // The 15 minutes are written straight into the preference, and the service starts without
        // the activity on an empty tempmusic, so only the timer ends it, checked one minute past
        // 15.
        activity.getSharedPreferences("RelaxingMusic", Context.MODE_PRIVATE).edit().putInt("time", 15).commit();
        service = Robolectric.buildService(BackgroundSoundService.class).create().startCommand(0, 1);
        idle();
        assertTrue(service.get().folderList.isEmpty());
        ShadowLooper.idleMainLooper(16, TimeUnit.MINUTES);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void stoppingOneTileStopsTheServiceAndPlaysTheRestInTheAppUntilItPlaysAgain() {
        playInBackground();
        // Stopping one tile while the service runs asks Android to stop the service. Robolectric
        // only records that request, so the test destroys the service by hand for the page to
        // react.
        click(tile(0).findViewById(R.id.stop_folder));
        assertNotNull(shadowOf(activity.getApplication()).getNextStoppedService());
        service.destroy();
        idle();
        // Ocean, the tile still playing, is now played by the page's own player at its volume 80,
        // a gain of about 0.35.
        MediaPlayer ocean = ((FolderAdapter) mix().recyclerViewplayer.getAdapter()).folderList.get(1).getMediaPlayer();
        assertTrue(ocean.isPlaying());
        assertEquals(1 - (float) (Math.log(20) / Math.log(100)), shadowOf(ocean).getLeftVolume(), 1e-6);
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.play_folder).getVisibility());
        assertEquals(View.VISIBLE, tile(1).findViewById(R.id.stop_folder).getVisibility());

        // With every tile playing again, the mix goes back to the service.
        click(tile(0).findViewById(R.id.play_folder));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ocean).getState());
        assertEquals(BackgroundSoundService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void stopListStopsTheService() {
        playInBackground();
        // As with the tile stop, the recorded stop must be followed by destroy before the page and
        // the players show the end.
        click(PlayerFrag.stop_list);
        Intent stopped = shadowOf(activity.getApplication()).getNextStoppedService();
        assertEquals(BackgroundSoundService.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        idle();
        assertPlaybackEnded();
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.play_folder).getVisibility());
    }

    @Test
    public void notificationStopImageStopsTheService() {
        playInBackground();
        // The stop image is clicked on the inflated RemoteViews. Unlike the two other stops, here
        // the service stops itself.
        View content = notifications().getNotification(0).contentView.apply(activity, new FrameLayout(activity));
        content.findViewById(R.id.imagenotiright).performClick();
        idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        idle();
        assertPlaybackEnded();
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.play_folder).getVisibility());
    }

    @Test
    public void tappingTheNotificationOpensMainActivity() throws Exception {
        playInBackground();
        // Sending the notification's content intent must record a start of MainActivity.
        notifications().getNotification(0).contentIntent.send();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
