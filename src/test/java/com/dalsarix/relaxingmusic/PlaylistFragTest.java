/*
 * Robolectric tests for the saved-mixes page. They save a mix from the mix page, list it, load it
 * back into the mix, draw its icon, rename it and delete it. The helpers build on each other:
 * saveRainAndOcean creates and saves a mix, savedMix shows page 0 and returns a row, options opens
 * that row's dialog, and rename drives the rename dialog from there. Each test checks the visible
 * views and the musicdb or tempmusic rows through query.
 */
package com.dalsarix.relaxingmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalsarix.relaxingmusic.adapter.FolderPlayerAdapter;
import com.dalsarix.relaxingmusic.sqlitedatabase.Musicdatabase;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlaylistFragTest extends AppTest {

    private View savedMix(int position) {
        // Switches back to page 0 first, so the row comes from PlaylistFrag's list even after a
        // test has moved to the mix page.
        show(0);
        return row(page(PlaylistFrag.class).recyclerView, position);
    }

    private String name(int position) {
        return ((TextView) savedMix(position).findViewById(R.id.text_folder_play)).getText().toString();
    }

    /** Saves Rain and Ocean (at volume 80) from the mix page as "Rain,Ocean". */
    private void saveRainAndOcean() {
        addSounds(R.id.rain_add, R.id.ocean_add);
        // Tile 1 is Ocean, the second sound added. The change is reported as from the user, so 80
        // is saved for Ocean while Rain keeps 50.
        SeekBar seekBar = tile(1).findViewById(R.id.seekbar_folder);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 80, true);
        click(PlayerFrag.adddb);
    }

    /**
     * Opens the options dialog of a row and returns it as the latest shown dialog.
     */
    private Dialog options(int position) {
        click(savedMix(position).findViewById(R.id.option_dialog_play));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Always renames row 0 and first checks that the field starts with the current name. It
     * returns the dialog so callers can test whether it closed.
     */
    private Dialog rename(String newName) {
        click(options(0).findViewById(R.id.rename_play));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.file_input_play);
        assertEquals("Rain,Ocean", input.getText().toString());
        input.setText(newName);
        click(dialog.findViewById(R.id.ok_dialog));
        return dialog;
    }

    @Test
    public void savedMixesAreListedAndTheIconLoadsOneIntoTheMix() throws Exception {
        saveRainAndOcean();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Rain,Ocean", name(0));
        assertNotNull(((ImageView) savedMix(0).findViewById(R.id.img_folder_play)).getDrawable());
        // Reflection reads the adapter's private cursor to confirm it was closed after the rows
        // were bound.
        Field cursor = FolderPlayerAdapter.class.getDeclaredField("cursor");
        cursor.setAccessible(true);
        assertTrue(((Cursor) cursor.get(page(PlaylistFrag.class).fAdapter)).isClosed());

        // The mix changes, and the background service plays it, before the saved one is loaded.
        click(tile(0).findViewById(R.id.delete_folder));
        addSounds(R.id.bird_add);
        // With the service marked running, loading a saved mix has to stop it, which is checked
        // next.
        serviceRunning();
        click(savedMix(0).findViewById(R.id.img_folder_play));
        assertNotNull(shadowOf(activity.getApplication()).getNextStoppedService());
        // tempmusic now holds the saved mix, Rain at 50 and Ocean at 80, instead of the edited
        // Birds mix.
        assertEquals(Arrays.asList("Rain|true|50", "Ocean|true|80"),
                query("SELECT titletemp, boolmusic, volumetemp FROM tempmusic"));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, mix().recyclerViewplayer.getAdapter().getItemCount());
        assertEquals("Ocean", ((TextView) tile(1).findViewById(R.id.text_folder)).getText().toString());
        assertEquals(80, ((SeekBar) tile(1).findViewById(R.id.seekbar_folder)).getProgress());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void iconCombinesUpToFourOfTheMixSounds() {
        String[][] mixes = {{"Rain"}, {"Rain", "Ocean"}, {"Rain", "Ocean", "Sea"},
                {"Rain", "Ocean", "Sea", "Birds", "Frogs"}};
        // Writes one musicdb row per sound, and each row stores the whole mix's joined name in
        // fullmusic. The five-sound mix checks that only the first four sounds are drawn.
        ContentValues values = new ContentValues();
        for (String[] mix : mixes) {
            for (String sound : mix) {
                values.put("fullmusic", String.join(",", mix));
                values.put("musicname", sound);
                values.put("volume", 50);
                new Musicdatabase(activity).getWritableDatabase().insert("musicdb", null, values);
            }
        }
        // The top-left pixel of each drawable is used as that sound's colour when comparing icon
        // pixels.
        int rain = colour(R.drawable.rain), ocean = colour(R.drawable.ocean);
        int sea = colour(R.drawable.sea), birds = colour(R.drawable.bird);
        show(1);
        // A mix with one sound shows that sound's picture unchanged.
        assertEquals(rain, icon(0).getPixel(10, 10));
        // Two sounds: one above the other; three: two on the left, the third on the right;
        // four or more: the first four in the quarters.
        int[][] expected = {
                {rain, rain, ocean, ocean},
                {rain, sea, ocean, sea},
                {rain, sea, ocean, birds}};
        // Samples the centre of each quarter of the 200-pixel icon: (50,50) top-left, (150,50)
        // top-right, (50,150) bottom-left, (150,150) bottom-right. For Rain and Ocean, for
        // example, the top row is rain and the bottom row is ocean.
        for (int i = 0; i < 3; i++) {
            Bitmap icon = icon(i + 1);
            assertEquals(200, icon.getWidth());
            assertEquals(expected[i][0], icon.getPixel(50, 50));
            assertEquals(expected[i][1], icon.getPixel(150, 50));
            assertEquals(expected[i][2], icon.getPixel(50, 150));
            assertEquals(expected[i][3], icon.getPixel(150, 150));
        }
    }

    private int colour(int drawable) {
        return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(0, 0);
    }

    private Bitmap icon(int position) {
        return ((BitmapDrawable) ((ImageView) savedMix(position).findViewById(R.id.img_folder_play)).getDrawable()).getBitmap();
    }

    @Test
    public void renameSavesTheNewNameForTheWholeMix() {
        saveRainAndOcean();
        Dialog dialog = rename("Evening");
        assertFalse(dialog.isShowing());
        // Both rows of the mix get the new name, not only the first.
        assertEquals(Arrays.asList("Evening", "Evening"), query("SELECT fullmusic FROM musicdb"));
        assertEquals("Evening", name(0));
    }

    @Test
    public void renameRefusesAnApostropheAndKeepsTheOldNameWhenEmpty() {
        saveRainAndOcean();
        Dialog dialog = rename("Tom's");
        // The apostrophe is refused with a toast, the dialog stays open and no row changes.
        assertEquals(activity.getString(R.string.no_characters), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(Collections.singletonList("Rain,Ocean"), query("SELECT DISTINCT fullmusic FROM musicdb"));

        dialog.dismiss();
        // An empty name closes the dialog but keeps the old name.
        assertFalse(rename("").isShowing());
        assertEquals(Collections.singletonList("Rain,Ocean"), query("SELECT DISTINCT fullmusic FROM musicdb"));
        assertEquals("Rain,Ocean", name(0));
    }

    @Test
    public void deleteRemovesTheMixAndCancelClosesTheDialog() {
        saveRainAndOcean();
        Dialog dialog = options(0);
        // Cancel only closes the dialog, so the list still holds one mix.
        click(dialog.findViewById(R.id.cancel_item));
        assertFalse(dialog.isShowing());
        assertEquals(1, page(PlaylistFrag.class).recyclerView.getAdapter().getItemCount());

        dialog = options(0);
        // Delete closes the dialog and removes every row of the mix from both the table and the
        // list.
        click(dialog.findViewById(R.id.delete_play));
        assertFalse(dialog.isShowing());
        assertTrue(query("SELECT fullmusic FROM musicdb").isEmpty());
        assertEquals(0, page(PlaylistFrag.class).recyclerView.getAdapter().getItemCount());
    }
}
