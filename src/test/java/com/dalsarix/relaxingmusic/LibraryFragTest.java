/*
 * Exercises the library page. Its play buttons preview one looping sound at a time, and leaving
 * the page releases the preview. Its add buttons write the sound into tempmusic, turn the row to
 * "added" and move the pager to the mix. After a relaunch within the same test, the rows' added
 * state is rebuilt from tempmusic.
 */
package com.dalsarix.relaxingmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class LibraryFragTest extends AppTest {

    /**
     * The pager is first moved to the library page, then the fragment is returned.
     */
    private LibraryFrag library() {
        show(2);
        return page(LibraryFrag.class);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * END is the state Robolectric's player reaches once release() is called on it.
     */
    private static boolean released(MediaPlayer player) {
        return shadowOf(player).getState() == ShadowMediaPlayer.State.END;
    }

    @Test
    public void playLoopsOneSoundAndAnotherPlayFirstStopsIt() {
        LibraryFrag library = library();
        click(view(R.id.rain_play));
        MediaPlayer rain = library.mp;
        assertTrue(rain.isPlaying());
        assertTrue(rain.isLooping());
        assertEquals(View.VISIBLE, view(R.id.rain_stop).getVisibility());
        assertEquals(View.GONE, view(R.id.rain_play).getVisibility());

        // A second play releases the first preview's player and turns its row back to play; mp
        // then holds the new player.
        click(view(R.id.ocean_play));
        assertTrue(released(rain));
        assertEquals(View.VISIBLE, view(R.id.rain_play).getVisibility());
        assertTrue(library.mp.isPlaying());
        assertEquals(View.VISIBLE, view(R.id.ocean_stop).getVisibility());

        MediaPlayer ocean = library.mp;
        click(view(R.id.ocean_stop));
        assertTrue(released(ocean));
        assertEquals(View.VISIBLE, view(R.id.ocean_play).getVisibility());
        // After stop, no row is marked as playing, so playing_stop is back to null.
        assertEquals(null, library.playing_stop);
    }

    @Test
    public void leavingThePageStopsThePreview() {
        LibraryFrag library = library();
        click(view(R.id.bird_play));
        MediaPlayer birds = library.mp;
        // Pausing the activity, as leaving the app does, must release the preview and bring back
        // its play button.
        controller.pause();
        assertTrue(released(birds));
        assertEquals(View.VISIBLE, view(R.id.bird_play).getVisibility());
    }

    @Test
    public void addStoresTheSoundShowsAddedAndMovesToTheMix() throws Exception {
        library();
        click(view(R.id.rain_add));
        assertEquals(1, pager.getCurrentItem());
        show(2);
        click(view(R.id.ocean_add));
        assertEquals(1, pager.getCurrentItem());

        // Each add writes one row with boolmusic false and volume 50, in the order added. The grid
        // then holds the two sounds plus the add tile.
        assertEquals(Arrays.asList("Rain|false|50", "Ocean|false|50"),
                query("SELECT titletemp, boolmusic, volumetemp FROM tempmusic"));
        assertEquals(3, mix().recyclerViewplayer.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(R.id.rain_added).getVisibility());
        assertEquals(View.GONE, view(R.id.ocean_add).getVisibility());

        // A new start of the app builds the library again from tempmusic.
        controller.pause().stop().destroy();
        launch();
        library();
        assertEquals(View.VISIBLE, view(R.id.rain_added).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ocean_added).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bird_add).getVisibility());
    }

    @Test
    public void thunderRainShowsAddedAgainAndComesBackToAddWhenItsTileIsDeleted() throws Exception {
        library();
        click(view(R.id.thundrarin_add));
        controller.pause().stop().destroy();
        launch();
        library();
        assertEquals(View.VISIBLE, view(R.id.thundrrain_added).getVisibility());
        assertEquals(View.GONE, view(R.id.thundrarin_add).getVisibility());
        // Deleting tile 0, the only sound, leaves just the add tile and turns its library row back
        // to add.
        click(tile(0).findViewById(R.id.delete_folder));
        assertEquals(1, mix().recyclerViewplayer.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(R.id.thundrarin_add).getVisibility());
        assertEquals(View.GONE, view(R.id.thundrrain_added).getVisibility());
    }
}
