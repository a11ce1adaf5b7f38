/*
 * Tests the mix page, a two-column grid with one tile per tempmusic row plus a last tile that
 * leads to the library. Sounds are added through the library buttons, then tiles are played,
 * stopped, deleted and given volumes. Each test reads back the players, views and database.
 * Playing the whole mix hands it to BackgroundSoundService, and the timer picker and the save
 * buttons are checked against their stored values.
 */
package com.dalsarix.relaxingmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalsarix.relaxingmusic.adapter.FolderAdapter;
import com.dalsarix.relaxingmusic.notification.BackgroundSoundService;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class PlayerFragTest extends AppTest {

    /**
     * Returns a tile's live player from the adapter's list; it is null once the tile is stopped or
     * its sound has gone to the service.
     */
    private MediaPlayer player(int position) {
        return ((FolderAdapter) mix().recyclerViewplayer.getAdapter()).folderList.get(position).getMediaPlayer();
    }

    /**
     * The gain expected for a volume below 100: 50 gives about 0.15, and 90 gives 1 - log 10 / log
     * 100 = 0.5.
     */
    private static float gain(int volume) {
        return 1 - (float) (Math.log(100 - volume) / Math.log(100));
    }

    @Test
    public void gridShowsEachSoundWithImageAndTitleAndEndsInTheAddTile() throws InterruptedException {
        addSounds(R.id.rain_add, R.id.ocean_add);
        assertEquals(2, ((GridLayoutManager) mix().recyclerViewplayer.getLayoutManager()).getSpanCount());
        // Two sounds plus the add tile make three items.
        assertEquals(3, mix().recyclerViewplayer.getAdapter().getItemCount());
        assertEquals("Rain", ((TextView) tile(0).findViewById(R.id.text_folder)).getText().toString());
        assertEquals("Ocean", ((TextView) tile(1).findViewById(R.id.text_folder)).getText().toString());
        ImageView image = tile(1).findViewById(R.id.img_folder);
        // Glide decodes in the background.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            // Up to 200 waits of 25 ms, five seconds in all, each followed by idle so that the
            // decoded image can be posted to the view.
            Thread.sleep(25);
            idle();
        }
        assertNotNull(image.getDrawable());
        // Tile 2 is the add tile: it has no play button, and its add button moves the pager to the
        // library.
        assertEquals(View.GONE, tile(2).findViewById(R.id.play_folder).getVisibility());
        click(tile(2).findViewById(R.id.add_folder));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void tilePlayPlaysItsSoundAtItsVolumeAndStopEndsIt() {
        addSounds(R.id.rain_add, R.id.ocean_add);
        click(tile(0).findViewById(R.id.play_folder));
        MediaPlayer rain = player(0);
        assertTrue(rain.isPlaying());
        // Rain is at the default volume 50, so its left gain is gain(50), about 0.15.
        assertEquals(gain(50), shadowOf(rain).getLeftVolume(), 1e-6);
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.stop_folder).getVisibility());
        assertEquals(View.GONE, tile(0).findViewById(R.id.play_folder).getVisibility());

        click(tile(0).findViewById(R.id.stop_folder));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(rain).getState());
        // Stop releases the player and clears the tile's reference, and no service is started for
        // a single tile.
        assertNull(player(0));
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.play_folder).getVisibility());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        // Leaving the page and coming back rebuilds the grid; a playing sound does not outlive it.
        click(tile(0).findViewById(R.id.play_folder));
        rain = player(0);
        // Going to page 2 and back to page 1 re-enters the mix page, which rebuilds the grid. By
        // then the tile's old player must be released.
        show(2);
        show(1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(rain).getState());
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.play_folder).getVisibility());
    }

    @Test
    public void playingEverySoundHandsTheMixToTheBackgroundService() {
        addSounds(R.id.rain_add, R.id.ocean_add);
        click(tile(0).findViewById(R.id.play_folder));
        MediaPlayer rain = player(0);
        // Playing the second of two sounds means every tile plays. The page then releases Rain's
        // player, makes none for Ocean, starts the service and shows stop_list.
        click(tile(1).findViewById(R.id.play_folder));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(rain).getState());
        assertNull(player(1));
        assertEquals(BackgroundSoundService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, PlayerFrag.stop_list.getVisibility());
    }

    @Test
    public void volumeSeekbarTakesTheTitlesPlaceChangesTheLiveVolumeAndIsSaved() {
        addSounds(R.id.rain_add, R.id.ocean_add);
        click(tile(1).findViewById(R.id.play_folder));
        click(tile(1).findViewById(R.id.sound_folder));
        SeekBar seekBar = tile(1).findViewById(R.id.seekbar_folder);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        assertEquals(View.GONE, tile(1).findViewById(R.id.text_folder).getVisibility());

        // The listener is driven through a full drag: start, progress 90, stop. gain(90) is 0.5,
        // and the new volume lands in tempmusic.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        drag.onProgressChanged(seekBar, 90, true);
        drag.onStopTrackingTouch(seekBar);
        assertEquals(gain(90), shadowOf(player(1)).getLeftVolume(), 1e-6);
        assertEquals(Arrays.asList("Rain|50", "Ocean|90"), query("SELECT titletemp, volumetemp FROM tempmusic"));

        click(tile(1).findViewById(R.id.stop_folder));
        // After the tile is stopped and the page revisited, the rebuilt seekbar starts from the
        // saved 90.
        show(0);
        show(1);
        assertEquals(90, ((SeekBar) tile(1).findViewById(R.id.seekbar_folder)).getProgress());
    }

    @Test
    public void deleteRemovesTheSoundFromTheMixAndTurnsItsLibraryRowBackToAdd() {
        addSounds(R.id.rain_add, R.id.ocean_add);
        // Deleting Rain removes its tempmusic row, moves Ocean to tile 0 and resets only Rain's
        // library row.
        click(tile(0).findViewById(R.id.delete_folder));
        assertEquals(Collections.singletonList("Ocean"), query("SELECT titletemp FROM tempmusic"));
        assertEquals(2, mix().recyclerViewplayer.getAdapter().getItemCount());
        assertEquals("Ocean", ((TextView) tile(0).findViewById(R.id.text_folder)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rain_add).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rain_added).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ocean_added).getVisibility());
    }

    @Test
    public void deleteAndVolumeAreRefusedWhileTheServicePlays() {
        addSounds(R.id.rain_add, R.id.ocean_add);
        // With the service reported as running, both delete and the volume button show the
        // service_runnung toast and change nothing.
        serviceRunning();
        String refusal = activity.getString(R.string.service_runnung);
        click(tile(0).findViewById(R.id.delete_folder));
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Rain", "Ocean"), query("SELECT titletemp FROM tempmusic"));

        // Toasts are reset so that the second check sees only the volume button's toast.
        ShadowToast.reset();
        click(tile(0).findViewById(R.id.sound_folder));
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, tile(0).findViewById(R.id.seekbar_folder).getVisibility());
    }

    @Test
    public void timerShowsThePickerAndTimerOffOrATouchOnTheGridHidesIt() {
        PlayerFrag mix = mix();
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.time_array)),
                Arrays.asList(mix.numberPicker.getDisplayedValues()));
        // The picker shows the time_array strings and starts at value 3 when nothing has been
        // stored.
        assertEquals(3, mix.numberPicker.getValue());
        click(PlayerFrag.timer);
        assertEquals(View.VISIBLE, mix.number_lay.getVisibility());
        assertEquals(View.VISIBLE, PlayerFrag.timer_off.getVisibility());
        assertEquals(View.GONE, PlayerFrag.timer.getVisibility());
        click(PlayerFrag.timer_off);
        assertEquals(View.GONE, mix.number_lay.getVisibility());
        assertEquals(View.VISIBLE, PlayerFrag.timer.getVisibility());

        click(PlayerFrag.timer);
        // A touch down anywhere on the grid closes the picker, just as timer_off does.
        long now = SystemClock.uptimeMillis();
        mix.recyclerViewplayer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, mix.number_lay.getVisibility());
        assertEquals(View.GONE, PlayerFrag.timer_off.getVisibility());
        assertEquals(View.VISIBLE, PlayerFrag.timer.getVisibility());
    }

    @Test
    public void thePickedTimeIsKeptForTheNextStart() throws Exception {
        addSounds(R.id.rain_add);
        // The picked value is written to numberpicker when play_list is pressed, and a relaunch
        // within the same test restores it.
        mix().numberPicker.setValue(6);
        click(PlayerFrag.play_list);
        assertEquals(6, activity.getSharedPreferences("RelaxingMusic", Context.MODE_PRIVATE).getInt("numberpicker", 0));
        controller.pause().stop().destroy();
        launch();
        assertEquals(6, mix().numberPicker.getValue());
    }

    @Test
    public void saveCopiesTheMixIntoAPlaylistAndAddedResetsTheFlags() {
        addSounds(R.id.rain_add, R.id.ocean_add);
        // Saving names the playlist by joining the titles with commas in the order added. It
        // copies one musicdb row per sound with its volume, sets every boolmusic to true and moves
        // to the saved-mixes page.
        click(PlayerFrag.adddb);
        assertEquals(Arrays.asList("Rain,Ocean|Rain|50", "Rain,Ocean|Ocean|50"),
                query("SELECT fullmusic, musicname, volume FROM musicdb"));
        assertEquals(Arrays.asList("true", "true"), query("SELECT boolmusic FROM tempmusic"));
        assertEquals(View.VISIBLE, PlayerFrag.addeddb.getVisibility());
        assertEquals(View.GONE, PlayerFrag.adddb.getVisibility());
        assertEquals(0, pager.getCurrentItem());
        // A rebuilt grid keeps "added" while every sound is saved.
        show(1);
        assertEquals(View.VISIBLE, PlayerFrag.addeddb.getVisibility());

        // addeddb undoes the flags: every boolmusic goes back to false, and a rebuilt grid shows
        // adddb again.
        click(PlayerFrag.addeddb);
        assertEquals(Arrays.asList("false", "false"), query("SELECT boolmusic FROM tempmusic"));
        assertEquals(View.VISIBLE, PlayerFrag.adddb.getVisibility());
        show(0);
        show(1);
        assertEquals(View.VISIBLE, PlayerFrag.adddb.getVisibility());
        assertEquals(View.GONE, PlayerFrag.addeddb.getVisibility());
    }

    @Test
    public void saveWithAnEmptyMixIsRefused() {
        // With no sounds, save shows the add_music toast and writes nothing to musicdb.
        click(PlayerFrag.adddb);
        assertEquals(activity.getString(R.string.add_music), ShadowToast.getTextOfLatestToast());
        assertTrue(query("SELECT fullmusic FROM musicdb").isEmpty());
        assertEquals(View.VISIBLE, PlayerFrag.adddb.getVisibility());
    }
}
