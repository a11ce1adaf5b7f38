/*
 * Checks the state right after launch: the three pages exist (page() throws if one is missing),
 * and the empty mix grid holds only its add tile, which shows no play button.
 */
package com.dalsarix.relaxingmusic;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsThreePagesAndAnEmptyMixWithItsAddTile() {
        assertEquals(3, pager.getAdapter().getCount());
        page(PlaylistFrag.class);
        page(LibraryFrag.class);
        PlayerFrag mix = page(PlayerFrag.class);
        assertEquals(1, mix.recyclerViewplayer.getAdapter().getItemCount());
        View addTile = row(mix.recyclerViewplayer, 0);
        assertEquals(View.VISIBLE, addTile.findViewById(R.id.add_folder).getVisibility());
        assertEquals(View.GONE, addTile.findViewById(R.id.play_folder).getVisibility());
    }
}
