/*
 * Plays built-in looping sounds one at a time and records the sounds the user picks in the
 * tempmusic table. onCreateView binds every row's views and routes play, stop and add taps to
 * onClick, which switches on the tapped view's id. Playback state is shared between mp, the
 * current MediaPlayer, and playing_stop, the stop button of the sound held in mp. Add taps insert
 * a row through sql and the reused ContentValues can, then turn the pager to its second page.
 * checkstates reads tempmusic back and setstates flips each listed title's row to added, so
 * onCreateView must bind the buttons and open sql before either of them runs.
 */
package com.dalsarix.relaxingmusic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalsarix.relaxingmusic.adapter.Folder;
import com.dalsarix.relaxingmusic.adapter.FolderAdapter;
import com.dalsarix.relaxingmusic.sqlitedatabase.Musicdatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment listing the built-in sounds. Each sound has a play button, a stop button, an add
 * button, an added button and an image. Before a new sound starts, the one named by playing_stop is
 * stopped. The add button stores the sound's title in tempmusic, and the add/added pair shows
 * whether that title has been stored.
 */
public class LibraryFrag extends Fragment implements View.OnClickListener {
    /**
     * These add buttons are public and static, so other code can reach them as LibraryFrag fields
     * without an instance. They stay null until onCreateView first runs, and each later call
     * overwrites them with the buttons of the newest view. setstates and setstatesafterdelete show
     * or hide them by title.
     */
    public static Button bluenoise_add;
    public static Button waterfall_add;
    public static Button whitenoise_add;
    public static Button sea_add;
    public static Button ocean_add;
    public static Button hugewaterfall_add;
    public static Button guitar_add;
    public static Button organs_add;
    public static Button japanese_add;
    public static Button metroname_add;
    public static Button seagulls_add;
    public static Button cat_add;
    public static Button fireplace_add;
    public static Button campfire_add;
    public static Button birds_add;
    public static Button cricket_add;
    public static Button frog_add;
    public static Button waterstream_add;
    /**
     * Found on the hosting activity rather than in this fragment's own layout. Every add case
     * calls setCurrentItem(1) on it, so the activity must hold a ViewPager with the id viewpager
     * or those taps throw a NullPointerException.
     */
    ViewPager viewPager;
    /**
     * Each sound has an added button that pairs with its add button. Every path that changes one
     * of a pair also sets the other to the opposite visibility: the add cases of onClick,
     * setstates and setstatesafterdelete.
     */
    public static Button bluenoise_added;
    public static Button waterfall_added;
    public static Button whitenoise_added;
    public static Button sea_added;
    public static Button ocean_added;
    public static Button hugewaterfall_added;
    public static Button guitar_added;
    public static Button organs_added;
    public static Button japanese_added;
    public static Button metroname_added;
    public static Button seagulls_added;
    public static Button cat_added;
    public static Button fireplace_added;
    public static Button campfire_added;
    public static Button steady_added;
    public static Button mediumthunder_added;
    public static Button thunderrain_added;
    public static Button windstrom_added;
    public static Button amazone_added;
    public static Button birds_added;
    public static Button cricket_added;
    public static Button forestrain_added;
    public static Button frog_added;
    public static Button rain_added;
    public static Button rainroof_added;
    public static Button waterstream_added;
    /**
     * Row artwork, whose content Glide loads in onCreateView.
     */
    ImageView bluenoise_img;
    /**
     * Play buttons and their _stop twins are instance fields, unlike the static add and added
     * buttons. A play case hides the row's play button and shows its stop button, and the matching
     * stop case swaps them back.
     */
    Button waterstream;
    Button bluenoise;
    ImageView waterfall_img;
    Button amazone_stop;
    Button waterstream_stop;
    ImageView waterstream_img;
    Button mediumthunder_stop;
    ImageView guitar_img;
    ImageView japanese_img;
    Button whitenoise;
    Button windstrom_stop;
    ImageView campfire_img;
    Button campfire;
    /**
     * Null means no sound is marked as playing. Only play cases set this field, and it is cleared
     * only inside a stop case's isPlaying branch.
     */
    public Button playing_stop = null;
    Button ocean_stop;
    Button sea_stop;
    Button japanese_stop;
    Button organs_stop;
    Button organs;
    ImageView organs_img;
    ImageView metroname_img;
    Button metroname;
    Button whitenoise_stop;
    ImageView whitenoise_img;
    Button waterfall_stop;
    Button bluenoise_stop;
    Button hugewaterfall_stop;
    Button guitar_stop;
    ImageView hugewaterfall_img;
    Button guitar;
    Button japanese;
    Button metroname_stop;
    Button steady_stop;
    Button seagulls_stop;
    Button frog_stop;
    Button cricket_stop;
    Button forestrain_stop;
    Button rainroof_stop;
    Button rain_stop;
    Button thunderrain_stop;
    /**
     * Further static add buttons. They work like the group declared above and are bound in
     * onCreateView the same way.
     */
    public static Button mediumthunder_add;
    public static Button thunderrain_add;
    public static Button steady_add;
    public static Button windstrom_add;
    public static Button amazone_add;
    public static Button rain_add;
    public static Button rainroof_add;
    public static Button forestrain_add;
    ImageView ocean_img;
    ImageView sea_img;
    ImageView rain_img;
    Button cat_stop;
    Button fireplace_stop;
    ImageView cricket_img;
    Button birds_stop;
    ImageView seagulls_img;
    Button amazone;
    Button forestrain;
    Button frog;
    ImageView frog_img;
    Button rainroof;
    Button rain;
    Button steady;
    ImageView cat_img;
    Button mediumthunder;
    Button campfire_stop;
    Button fireplace;
    Button ocean;
    ImageView birds_img;
    Button birds;
    Button cat;
    ImageView amazone_img;
    Button cricket;
    ImageView fireplace_img;
    ImageView forestrain_img;
    ImageView rainroof_img;
    ImageView steady_img;
    ImageView mediumthunder_img;
    ImageView thunderrain_img;
    ImageView windstrom_img;

    Button thunderrain;
    Button sea;
    Button windstrom;
    Button hugewaterfall;
    Button waterfall;
    Button seagulls;
    /**
     * Raw resource id of the sound being started. Each play case sets it and reads it on the very
     * next MediaPlayer.create call, so its value between taps does not affect anything in this
     * class.
     */
    int rawid;
    /**
     * checkstates replaces this with a new empty list on every call.
     */
    public List<Folder> folderList;
    Folder folder;
    public FolderAdapter fAdapter;
    /**
     * One ContentValues object is reused by every add case. Each add case puts all three keys
     * (titletemp, boolmusic and volumetemp) before inserting, and put replaces an existing key, so
     * no value from an earlier add carries into the next row.
     */
    ContentValues can;
    /**
     * Writable handle opened in onCreateView. It is null before that, and setUserVisibleHint tests
     * for that before calling checkstates.
     */
    SQLiteDatabase sql;
    Musicdatabase musicdatabase;
    /**
     * The one player object shared by all rows. A play case assigns a fresh player, and a stop
     * case stops and releases it. Methods such as isPlaying throw IllegalStateException on a
     * released instance, so a stop case relies on mp holding the player that the last play case
     * created.
     */
    MediaPlayer mp;
    /**
     * Open only inside checkstates, which closes it after its loop.
     */
    Cursor cursor;
    PlayerFrag playerFrag;

    /**
     * When the pager makes this page visible, the added states are reloaded so that entries stored
     * while another page was showing appear here. checkstates uses sql and the row buttons, so it
     * waits until onCreateView has run; onCreateView then calls it itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && sql != null) {
            checkstates();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Builds the view and sets up the shared state in a fixed order. It binds every row's views,
     * loads the images, registers click listeners, opens the database, creates can, finds the
     * pager and finally calls checkstates. checkstates and the add cases use the fields set before
     * them, so moving the database open or the button lookups after the checkstates call would
     * make it reach null references. The added buttons are bound but get no listener, so only
     * play, stop and add taps reach onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself. Passing true would add it to the parent a second time.
        View rootView = inflater.inflate(R.layout.library_frag, container, false);

        // findViewById returns null when an id is absent from library_frag, and the
        // setOnClickListener calls below would then throw. Every id here must therefore exist in
        // that layout. The ids do not always follow the field names, so check the id, not the
        // field, when editing a row.
        birds = rootView.findViewById(R.id.bird_play);
        cat = rootView.findViewById(R.id.cat_play);
        cricket = rootView.findViewById(R.id.cricket_play);
        frog = rootView.findViewById(R.id.frog_play);
        seagulls = rootView.findViewById(R.id.seagulls_play);
        campfire = rootView.findViewById(R.id.campfire_play);
        fireplace = rootView.findViewById(R.id.playfire_play);
        amazone = rootView.findViewById(R.id.amazone_play);
        forestrain = rootView.findViewById(R.id.forest_play);
        rainroof = rootView.findViewById(R.id.raincar_play);
        rain = rootView.findViewById(R.id.rain_play);
        steady = rootView.findViewById(R.id.steady_play);
        mediumthunder = rootView.findViewById(R.id.med_thunder_play);
        thunderrain = rootView.findViewById(R.id.thunder_rain_play);
        windstrom = rootView.findViewById(R.id.wind_strom_play);
        metroname = rootView.findViewById(R.id.metronam_play);
        organs = rootView.findViewById(R.id.organ_play);
        japanese = rootView.findViewById(R.id.japanese_play);
        guitar = rootView.findViewById(R.id.guitar_play);
        hugewaterfall = rootView.findViewById(R.id.huge_water_play);
        ocean = rootView.findViewById(R.id.ocean_play);
        sea = rootView.findViewById(R.id.sea_play);
        waterstream = rootView.findViewById(R.id.water_stream_play);
        waterfall = rootView.findViewById(R.id.waterfall_play);
        whitenoise = rootView.findViewById(R.id.white_noise_play);
        bluenoise = rootView.findViewById(R.id.blue_noise_play);

        // Stop buttons take their starting visibility from the layout. After that, only onClick
        // swaps each one with its play button.
        birds_stop = rootView.findViewById(R.id.bird_stop);
        cat_stop = rootView.findViewById(R.id.cat_stop);
        cricket_stop = rootView.findViewById(R.id.cricket_stop);
        frog_stop = rootView.findViewById(R.id.frog_stop);
        seagulls_stop = rootView.findViewById(R.id.seagulls_stop);
        campfire_stop = rootView.findViewById(R.id.campfire_stop);
        fireplace_stop = rootView.findViewById(R.id.playfire_stop);
        amazone_stop = rootView.findViewById(R.id.amazone_stop);
        forestrain_stop = rootView.findViewById(R.id.forest_stop);
        rainroof_stop = rootView.findViewById(R.id.raincar_stop);
        rain_stop = rootView.findViewById(R.id.rain_stop);
        steady_stop = rootView.findViewById(R.id.steady_stop);
        mediumthunder_stop = rootView.findViewById(R.id.med_thunder_stop);
        thunderrain_stop = rootView.findViewById(R.id.thunder_rain_stop);
        windstrom_stop = rootView.findViewById(R.id.wind_strom_stop);
        metroname_stop = rootView.findViewById(R.id.metronam_stop);
        organs_stop = rootView.findViewById(R.id.organ_stop);
        japanese_stop = rootView.findViewById(R.id.japanese_stop);
        guitar_stop = rootView.findViewById(R.id.guitar_stop);
        hugewaterfall_stop = rootView.findViewById(R.id.huge_water_stop);
        ocean_stop = rootView.findViewById(R.id.ocean_stop);
        sea_stop = rootView.findViewById(R.id.sea_stop);
        waterstream_stop = rootView.findViewById(R.id.water_stream_stop);
        waterfall_stop = rootView.findViewById(R.id.waterfall_stop);
        whitenoise_stop = rootView.findViewById(R.id.white_noise_stop);
        bluenoise_stop = rootView.findViewById(R.id.blue_noise_stop);

        // These are static fields, so a second LibraryFrag instance would overwrite these
        // references with its own buttons.
        birds_add = rootView.findViewById(R.id.bird_add);
        cat_add = rootView.findViewById(R.id.cat_add);
        cricket_add = rootView.findViewById(R.id.cricket_add);
        frog_add = rootView.findViewById(R.id.frog_add);
        seagulls_add = rootView.findViewById(R.id.seagulls_add);
        campfire_add = rootView.findViewById(R.id.camp_add);
        fireplace_add = rootView.findViewById(R.id.fireplace_add);
        amazone_add = rootView.findViewById(R.id.amazone_add);
        forestrain_add = rootView.findViewById(R.id.forest_add);
        rainroof_add = rootView.findViewById(R.id.rainroof_add);
        rain_add = rootView.findViewById(R.id.rain_add);
        steady_add = rootView.findViewById(R.id.steady_add);
        mediumthunder_add = rootView.findViewById(R.id.mediumthndr_add);
        thunderrain_add = rootView.findViewById(R.id.thundrarin_add);
        windstrom_add = rootView.findViewById(R.id.windstrom_add);
        metroname_add = rootView.findViewById(R.id.metronam_add);
        organs_add = rootView.findViewById(R.id.organs_add);
        japanese_add = rootView.findViewById(R.id.japanese_add);
        guitar_add = rootView.findViewById(R.id.guitar_add);
        hugewaterfall_add = rootView.findViewById(R.id.hugewater_add);
        ocean_add = rootView.findViewById(R.id.ocean_add);
        sea_add = rootView.findViewById(R.id.sea_add);
        waterstream_add = rootView.findViewById(R.id.waterstream_add);
        waterfall_add = rootView.findViewById(R.id.waterfall_add);
        whitenoise_add = rootView.findViewById(R.id.whitenoise_add);
        bluenoise_add = rootView.findViewById(R.id.bluenoise_add);

        // Added buttons, which the add cases, setstates and setstatesafterdelete toggle against
        // the matching add buttons.
        birds_added = rootView.findViewById(R.id.bird_added);
        cat_added = rootView.findViewById(R.id.cat_added);
        cricket_added = rootView.findViewById(R.id.cricket_added);
        frog_added = rootView.findViewById(R.id.frog_added);
        seagulls_added = rootView.findViewById(R.id.seagulls_added);
        campfire_added = rootView.findViewById(R.id.camp_added);
        fireplace_added = rootView.findViewById(R.id.fireplace_added);
        amazone_added = rootView.findViewById(R.id.amazone_added);
        forestrain_added = rootView.findViewById(R.id.forest_added);
        rainroof_added = rootView.findViewById(R.id.rainroof_added);
        rain_added = rootView.findViewById(R.id.rain_added);
        steady_added = rootView.findViewById(R.id.steady_added);
        mediumthunder_added = rootView.findViewById(R.id.mediumthndr_added);
        thunderrain_added = rootView.findViewById(R.id.thundrrain_added);
        windstrom_added = rootView.findViewById(R.id.windstrom_added);
        metroname_added = rootView.findViewById(R.id.metronam_added);
        organs_added = rootView.findViewById(R.id.organs_added);
        japanese_added = rootView.findViewById(R.id.japanese_added);
        guitar_added = rootView.findViewById(R.id.guitar_added);
        hugewaterfall_added = rootView.findViewById(R.id.hugewater_added);
        ocean_added = rootView.findViewById(R.id.ocean_added);
        sea_added = rootView.findViewById(R.id.sea_added);
        waterstream_added = rootView.findViewById(R.id.waterstream_added);
        waterfall_added = rootView.findViewById(R.id.waterfall_added);
        whitenoise_added = rootView.findViewById(R.id.whitenoise_added);
        bluenoise_added = rootView.findViewById(R.id.bluenoise_added);


        // Image views only show artwork; no listener is attached to them.
        birds_img = rootView.findViewById(R.id.bird_img);
        cat_img = rootView.findViewById(R.id.cat_img);
        cricket_img = rootView.findViewById(R.id.cricket_img);
        frog_img = rootView.findViewById(R.id.frog_img);
        seagulls_img = rootView.findViewById(R.id.seagulls_img);
        campfire_img = rootView.findViewById(R.id.camp_img);
        fireplace_img = rootView.findViewById(R.id.fireplace_img);
        amazone_img = rootView.findViewById(R.id.amazone_img);
        forestrain_img = rootView.findViewById(R.id.forest_img);
        rainroof_img = rootView.findViewById(R.id.roof_img);
        rain_img = rootView.findViewById(R.id.rain_img);
        steady_img = rootView.findViewById(R.id.steady_img);
        mediumthunder_img = rootView.findViewById(R.id.mediumthnd_img);
        thunderrain_img = rootView.findViewById(R.id.thundr_img);
        windstrom_img = rootView.findViewById(R.id.windstrom_img);
        metroname_img = rootView.findViewById(R.id.metronom_img);
        organs_img = rootView.findViewById(R.id.organs_img);
        japanese_img = rootView.findViewById(R.id.japanese_img);
        guitar_img = rootView.findViewById(R.id.guitar_img);
        hugewaterfall_img = rootView.findViewById(R.id.hugewater_img);
        ocean_img = rootView.findViewById(R.id.ocean_img);
        sea_img = rootView.findViewById(R.id.sea_img);
        waterstream_img = rootView.findViewById(R.id.waterstream_img);
        waterfall_img = rootView.findViewById(R.id.waterfall_img);
        whitenoise_img = rootView.findViewById(R.id.whitenoise_img);
        bluenoise_img = rootView.findViewById(R.id.bluenoise_img);


        // Glide.with(getActivity()) ties each request to the activity's lifecycle. Glide decodes
        // each drawable off the main thread and scales it to its target view. getActivity() is
        // non-null here because onCreateView runs while the fragment is attached.
        Glide.with(getActivity()).load(R.drawable.bird).into(birds_img);
        Glide.with(getActivity()).load(R.drawable.cat_purring).into(cat_img);
        Glide.with(getActivity()).load(R.drawable.cricket).into(cricket_img);
        Glide.with(getActivity()).load(R.drawable.frogs).into(frog_img);
        Glide.with(getActivity()).load(R.drawable.seagulls).into(seagulls_img);
        Glide.with(getActivity()).load(R.drawable.camp_fire).into(campfire_img);
        Glide.with(getActivity()).load(R.drawable.fire_place).into(fireplace_img);
        Glide.with(getActivity()).load(R.drawable.amazone_jungle).into(amazone_img);
        Glide.with(getActivity()).load(R.drawable.forest_rain).into(forestrain_img);
        Glide.with(getActivity()).load(R.drawable.rain_oncar).into(rainroof_img);
        Glide.with(getActivity()).load(R.drawable.rain).into(rain_img);
        Glide.with(getActivity()).load(R.drawable.steady_rain).into(steady_img);
        Glide.with(getActivity()).load(R.drawable.medium_thunder).into(mediumthunder_img);
        Glide.with(getActivity()).load(R.drawable.thunder_rain).into(thunderrain_img);
        Glide.with(getActivity()).load(R.drawable.wind_strom).into(windstrom_img);
        Glide.with(getActivity()).load(R.drawable.metroname).into(metroname_img);
        Glide.with(getActivity()).load(R.drawable.organs).into(organs_img);
        Glide.with(getActivity()).load(R.drawable.japanese_flute).into(japanese_img);
        Glide.with(getActivity()).load(R.drawable.guiter_chord).into(guitar_img);
        Glide.with(getActivity()).load(R.drawable.huge_waterfall).into(hugewaterfall_img);
        Glide.with(getActivity()).load(R.drawable.ocean).into(ocean_img);
        Glide.with(getActivity()).load(R.drawable.sea).into(sea_img);
        Glide.with(getActivity()).load(R.drawable.water_stream).into(waterstream_img);
        Glide.with(getActivity()).load(R.drawable.waterfall).into(waterfall_img);
        Glide.with(getActivity()).load(R.drawable.water_noise).into(whitenoise_img);
        Glide.with(getActivity()).load(R.drawable.bluenoise).into(bluenoise_img);


        // Each play and stop button sends its tap to this fragment's onClick, which tells them
        // apart by view id. A button left out of this registration would do nothing when tapped.
        birds.setOnClickListener(this);
        birds_stop.setOnClickListener(this);

        cat.setOnClickListener(this);
        cat_stop.setOnClickListener(this);

        cricket.setOnClickListener(this);
        cricket_stop.setOnClickListener(this);

        frog.setOnClickListener(this);
        frog_stop.setOnClickListener(this);

        seagulls.setOnClickListener(this);
        seagulls_stop.setOnClickListener(this);

        campfire.setOnClickListener(this);
        campfire_stop.setOnClickListener(this);

        fireplace.setOnClickListener(this);
        fireplace_stop.setOnClickListener(this);

        amazone.setOnClickListener(this);
        amazone_stop.setOnClickListener(this);

        forestrain.setOnClickListener(this);
        forestrain_stop.setOnClickListener(this);

        rainroof.setOnClickListener(this);
        rainroof_stop.setOnClickListener(this);

        rain.setOnClickListener(this);
        rain_stop.setOnClickListener(this);

        steady.setOnClickListener(this);
        steady_stop.setOnClickListener(this);

        mediumthunder.setOnClickListener(this);
        mediumthunder_stop.setOnClickListener(this);

        thunderrain.setOnClickListener(this);
        thunderrain_stop.setOnClickListener(this);

        windstrom.setOnClickListener(this);
        windstrom_stop.setOnClickListener(this);

        metroname.setOnClickListener(this);
        metroname_stop.setOnClickListener(this);

        organs.setOnClickListener(this);
        organs_stop.setOnClickListener(this);

        japanese.setOnClickListener(this);
        japanese_stop.setOnClickListener(this);

        guitar.setOnClickListener(this);
        guitar_stop.setOnClickListener(this);

        hugewaterfall.setOnClickListener(this);
        hugewaterfall_stop.setOnClickListener(this);

        ocean.setOnClickListener(this);
        ocean_stop.setOnClickListener(this);

        sea.setOnClickListener(this);
        sea_stop.setOnClickListener(this);

        waterstream.setOnClickListener(this);
        waterstream_stop.setOnClickListener(this);

        waterfall.setOnClickListener(this);
        waterfall_stop.setOnClickListener(this);

        whitenoise.setOnClickListener(this);
        whitenoise_stop.setOnClickListener(this);

        bluenoise.setOnClickListener(this);
        bluenoise_stop.setOnClickListener(this);

        // Add buttons share the same listener. Their cases write through sql and can, both of
        // which are set further down in this method, before the view is returned and can receive
        // taps.
        birds_add.setOnClickListener(this);
        cat_add.setOnClickListener(this);
        cricket_add.setOnClickListener(this);
        frog_add.setOnClickListener(this);
        seagulls_add.setOnClickListener(this);
        campfire_add.setOnClickListener(this);
        fireplace_add.setOnClickListener(this);
        amazone_add.setOnClickListener(this);
        forestrain_add.setOnClickListener(this);
        rainroof_add.setOnClickListener(this);
        rain_add.setOnClickListener(this);
        steady_add.setOnClickListener(this);
        mediumthunder_add.setOnClickListener(this);
        thunderrain_add.setOnClickListener(this);
        windstrom_add.setOnClickListener(this);
        metroname_add.setOnClickListener(this);
        organs_add.setOnClickListener(this);
        japanese_add.setOnClickListener(this);
        guitar_add.setOnClickListener(this);
        hugewaterfall_add.setOnClickListener(this);
        ocean_add.setOnClickListener(this);
        sea_add.setOnClickListener(this);
        waterstream_add.setOnClickListener(this);
        waterfall_add.setOnClickListener(this);
        whitenoise_add.setOnClickListener(this);
        bluenoise_add.setOnClickListener(this);

        // Opened before the checkstates call below, which queries sql straight away.
        musicdatabase = new Musicdatabase(getActivity());
        sql = musicdatabase.getWritableDatabase();

        // Created once here and reused by every add case.
        can = new ContentValues();
        // Looked up on the activity, so the pager must live in the activity's layout, not in
        // library_frag.
        viewPager = getActivity().findViewById(R.id.viewpager);

        // First load of the added states, now that every add and added button is bound and sql is
        // open.
        checkstates();


        playerFrag = new PlayerFrag();
        return rootView;
    }


    /**
     * Each start reloads the added states, so rows stored while the fragment was stopped are
     * shown. The read is posted rather than run inline, so it happens after onStart and the rest
     * of the current main-thread message have finished.
     */
    @Override
    public void onStart() {
        super.onStart();
        // new Handler() with no arguments binds to the calling thread's Looper. onStart runs on
        // the main thread, so the posted checkstates runs there too, where views may be changed.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                checkstates();
            }
        });

    }

    /**
     * Reads every row of tempmusic and passes each titletemp value to setstates, which shows that
     * title's added button. It only moves rows to the added state; a title absent from the table
     * leaves its row as it is, and setstatesafterdelete is the method that reverts a row. Example:
     * with rows titled "Rain" and "Sea", rain_added and sea_added become visible and rain_add and
     * sea_add are hidden, while an empty table changes nothing.
     */
    public void checkstates() {

        folderList = new ArrayList<>();
        String itemtitle;
        // Selects all columns and looks up titletemp by name. getColumnIndex returns -1 when the
        // column is absent, and getString(-1) then throws, so the table must keep that column
        // name.
        cursor = sql.rawQuery("SELECT * FROM tempmusic", null);
        // moveToFirst returns false for an empty result, which skips the loop. Otherwise the
        // do-while visits each row once and stops when moveToNext finds no further row.
        if (cursor.moveToFirst()) {
            do {

                // A null titletemp would make setstates throw, because a switch on a null String
                // raises NullPointerException.
                itemtitle = cursor.getString(cursor.getColumnIndex("titletemp"));
                // Duplicate titles only repeat the same visibility calls, so a title stored twice
                // looks the same on screen as one stored once.
                setstates(itemtitle);
            }
            while (cursor.moveToNext());


        }
        // Closing the cursor after the loop frees its memory window; cursor keeps a reference that
        // must not be read again.
        cursor.close();

    }

    /**
     * Maps a stored title to its row, showing the row's added button and hiding its add button.
     * Titles are compared as exact, case-sensitive strings, so a title stored by an add case
     * restores its row only if it equals one of the literals here. An unknown title matches no
     * case and changes nothing. The return value is always R.drawable.bird, because drawableid is
     * never reassigned.
     */
    public int setstates(String item) {
        int drawableid = R.drawable.bird;
        // A null item throws NullPointerException here, since a String switch calls hashCode on
        // its value.
        switch (item) {

            case "Birds":
                birds_added.setVisibility(View.VISIBLE);
                birds_add.setVisibility(View.GONE);

                break;
            case "Cat Purring":
                cat_added.setVisibility(View.VISIBLE);
                cat_add.setVisibility(View.GONE);

                break;
            case "Cricket":
                cricket_added.setVisibility(View.VISIBLE);
                cricket_add.setVisibility(View.GONE);

                break;
            case "Frogs":
                frog_added.setVisibility(View.VISIBLE);
                frog_add.setVisibility(View.GONE);

                break;
            case "Seagulls":
                seagulls_added.setVisibility(View.VISIBLE);
                seagulls_add.setVisibility(View.GONE);

                break;
            case "Camp Fire":
                campfire_added.setVisibility(View.VISIBLE);
                campfire_add.setVisibility(View.GONE);
                break;
            // Case matters here: only "FirePlace" with a capital P restores this row.
            case "FirePlace":
                fireplace_added.setVisibility(View.VISIBLE);
                fireplace_add.setVisibility(View.GONE);
                break;
            case "Amazone Jungle":
                amazone_added.setVisibility(View.VISIBLE);
                amazone_add.setVisibility(View.GONE);
                break;
            case "Forest Rain":
                forestrain_added.setVisibility(View.VISIBLE);
                forestrain_add.setVisibility(View.GONE);
                break;
            case "Rain On Car Roof":
                rainroof_added.setVisibility(View.VISIBLE);
                rainroof_add.setVisibility(View.GONE);
                break;
            // Matching is on the whole string, so "Rain" never selects "Rain On Car Roof", "Steady
            // Rain", "Forest Rain" or "Thunder Rain".
            case "Rain":
                rain_added.setVisibility(View.VISIBLE);
                rain_add.setVisibility(View.GONE);
                break;
            case "Steady Rain":
                steady_added.setVisibility(View.VISIBLE);
                steady_add.setVisibility(View.GONE);
                break;
            case "Medium Thunder":
                mediumthunder_added.setVisibility(View.VISIBLE);
                mediumthunder_add.setVisibility(View.GONE);
                break;
            case "Thunder Rain":
                thunderrain_added.setVisibility(View.VISIBLE);
                thunderrain_add.setVisibility(View.GONE);
                break;

            case "Wind Strom":
                windstrom_added.setVisibility(View.VISIBLE);
                windstrom_add.setVisibility(View.GONE);
                break;
            case "Metronome":
                metroname_added.setVisibility(View.VISIBLE);
                metroname_add.setVisibility(View.GONE);
                break;
            case "Organs":
                organs_added.setVisibility(View.VISIBLE);
                organs_add.setVisibility(View.GONE);
                break;
            case "Japanese Flute":
                japanese_added.setVisibility(View.VISIBLE);
                japanese_add.setVisibility(View.GONE);
                break;
            case "Guitar Chord":
                guitar_added.setVisibility(View.VISIBLE);
                guitar_add.setVisibility(View.GONE);
                break;
            case "Huge Waterfall":
                hugewaterfall_added.setVisibility(View.VISIBLE);
                hugewaterfall_add.setVisibility(View.GONE);
                break;
            case "Ocean":
                ocean_added.setVisibility(View.VISIBLE);
                ocean_add.setVisibility(View.GONE);
                break;
            case "Sea":
                sea_added.setVisibility(View.VISIBLE);
                sea_add.setVisibility(View.GONE);
                break;
            case "Water Stream":
                waterstream_added.setVisibility(View.VISIBLE);
                waterstream_add.setVisibility(View.GONE);
                break;
            case "Waterfall":
                waterfall_added.setVisibility(View.VISIBLE);
                waterfall_add.setVisibility(View.GONE);
                break;
            case "White Noise":
                whitenoise_added.setVisibility(View.VISIBLE);
                whitenoise_add.setVisibility(View.GONE);
                break;
            // The last case has no break and simply ends the switch. A case added after it would
            // need a break here, or "Blue Noise" would also run that new case.
            case "Blue Noise":
                bluenoise_added.setVisibility(View.VISIBLE);
                bluenoise_add.setVisibility(View.GONE);


        }
        return drawableid;
    }

    /**
     * Inverse of setstates for the same titles: it hides the row's added button and shows its add
     * button again. A title missing from the switch or spelled differently is ignored, and the
     * method always returns R.drawable.bird.
     */
    public int setstatesafterdelete(String item) {
        int drawableid = R.drawable.bird;
        // As in setstates, a null item throws before any case is tested.
        switch (item) {

            case "Birds":
                birds_added.setVisibility(View.GONE);
                birds_add.setVisibility(View.VISIBLE);

                break;
            case "Cat Purring":
                cat_added.setVisibility(View.GONE);
                cat_add.setVisibility(View.VISIBLE);

                break;
            case "Cricket":
                cricket_added.setVisibility(View.GONE);
                cricket_add.setVisibility(View.VISIBLE);

                break;
            case "Frogs":
                frog_added.setVisibility(View.GONE);
                frog_add.setVisibility(View.VISIBLE);

                break;
            case "Seagulls":
                seagulls_added.setVisibility(View.GONE);
                seagulls_add.setVisibility(View.VISIBLE);

                break;
            case "Camp Fire":
                campfire_added.setVisibility(View.GONE);
                campfire_add.setVisibility(View.VISIBLE);
                break;
            case "FirePlace":
                fireplace_added.setVisibility(View.GONE);
                fireplace_add.setVisibility(View.VISIBLE);
                break;
            case "Amazone Jungle":
                amazone_added.setVisibility(View.GONE);
                amazone_add.setVisibility(View.VISIBLE);
                break;
            case "Forest Rain":
                forestrain_added.setVisibility(View.GONE);
                forestrain_add.setVisibility(View.VISIBLE);
                break;
            case "Rain On Car Roof":
                rainroof_added.setVisibility(View.GONE);
                rainroof_add.setVisibility(View.VISIBLE);
                break;
            case "Rain":
                rain_added.setVisibility(View.GONE);
                rain_add.setVisibility(View.VISIBLE);
                break;
            case "Steady Rain":
                steady_added.setVisibility(View.GONE);
                steady_add.setVisibility(View.VISIBLE);
                break;
            case "Medium Thunder":
                mediumthunder_added.setVisibility(View.GONE);
                mediumthunder_add.setVisibility(View.VISIBLE);
                break;
            case "Thunder Rain":
                thunderrain_added.setVisibility(View.GONE);
                thunderrain_add.setVisibility(View.VISIBLE);
                break;

            case "Wind Strom":
                windstrom_added.setVisibility(View.GONE);
                windstrom_add.setVisibility(View.VISIBLE);
                break;
            case "Metronome":
                metroname_added.setVisibility(View.GONE);
                metroname_add.setVisibility(View.VISIBLE);
                break;
            case "Organs":
                organs_added.setVisibility(View.GONE);
                organs_add.setVisibility(View.VISIBLE);
                break;
            case "Japanese Flute":
                japanese_added.setVisibility(View.GONE);
                japanese_add.setVisibility(View.VISIBLE);
                break;
            case "Guitar Chord":
                guitar_added.setVisibility(View.GONE);
                guitar_add.setVisibility(View.VISIBLE);
                break;
            case "Huge Waterfall":
                hugewaterfall_added.setVisibility(View.GONE);
                hugewaterfall_add.setVisibility(View.VISIBLE);
                break;
            case "Ocean":
                ocean_added.setVisibility(View.GONE);
                ocean_add.setVisibility(View.VISIBLE);
                break;
            case "Sea":
                sea_added.setVisibility(View.GONE);
                sea_add.setVisibility(View.VISIBLE);
                break;
            case "Water Stream":
                waterstream_added.setVisibility(View.GONE);
                waterstream_add.setVisibility(View.VISIBLE);
                break;
            case "Waterfall":
                waterfall_added.setVisibility(View.GONE);
                waterfall_add.setVisibility(View.VISIBLE);
                break;
            case "White Noise":
                whitenoise_added.setVisibility(View.GONE);
                whitenoise_add.setVisibility(View.VISIBLE);
                break;
            // Like the last case of setstates, this one has no break and needs one if another case
            // is added below it.
            case "Blue Noise":
                bluenoise_added.setVisibility(View.GONE);
                bluenoise_add.setVisibility(View.VISIBLE);


        }
        return drawableid;
    }

    /**
     * Does nothing beyond the superclass. The added states are reloaded from onStart and
     * setUserVisibleHint instead.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Dispatches every registered tap by view id. Play cases stop the sound named by playing_stop,
     * start a looping player for the row's raw resource and swap the row to its stop button. Stop
     * cases stop and release mp if it is playing, then swap the buttons back. Add cases insert one
     * tempmusic row holding the row's title, the text "false" in boolmusic and 50 in volumetemp,
     * swap add for added, and turn the pager to its second page.
     */
    @Override
    public void onClick(View view) {
        // Ids with no case, such as those of the added buttons and the images, fall through
        // without effect.
        switch (view.getId()) {
            case R.id.bird_play:
                rawid = R.raw.birds;
                // Stops whatever sound is playing before this one starts. performClick runs the
                // matching stop case of onClick right away, which stops and releases mp and swaps
                // that row back to its play button. This must happen before mp is reassigned
                // below. Otherwise the old looping player would lose its only reference and could
                // no longer be stopped from this screen. Example: with Rain playing, playing_stop
                // is rain_stop, so tapping Birds first stops Rain and then starts Birds.
                if (playing_stop != null) playing_stop.performClick();

                // Until this sound is stopped, playing_stop names its stop button. onPause, onStop
                // and the next play tap all stop playback through it.
                playing_stop = birds_stop;

                // A new player is created on every play tap. If a sound was marked as playing, it
                // was released through playing_stop just above.
                mp = MediaPlayer.create(getActivity(), rawid);
                // MediaPlayer.create returns a player that is already prepared, so start can
                // follow directly. It returns null if the resource cannot be opened, and start
                // would then throw.
                mp.start();
                // Looping can be switched on after start. The sound then repeats until a stop case
                // releases it, either from a tap or through performClick on playing_stop.
                mp.setLooping(true);
                // The row now offers stop instead of play, so the same row cannot be started a
                // second time while it is playing.
                birds_stop.setVisibility(View.VISIBLE);
                birds.setVisibility(View.GONE);
                break;
            case R.id.bird_stop:
                // The player is stopped and released only while it reports playing. After release
                // this instance can't be used again, which is why every play case builds a new one
                // with MediaPlayer.create. playing_stop is cleared in the same branch, so after a
                // normal stop, later performClick calls made through playing_stop are skipped.
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                // The buttons swap back even when mp was not playing, so the row returns to its
                // play state in every case.
                birds_stop.setVisibility(View.GONE);
                birds.setVisibility(View.VISIBLE);
                break;

            case R.id.bird_add:
                // The title comes from R.string.birds. checkstates restores this row after a
                // reload only if that string equals the literal "Birds" in setstates.
                can.put("titletemp", getResources().getString(R.string.birds));
                // boolmusic is stored as the text "false", so code reading the column has to
                // compare text.
                can.put("boolmusic", "false");
                // Every new tempmusic row starts with a volumetemp of 50.
                can.put("volumetemp", 50);

                // SQLiteDatabase.insert reports failure by returning -1 rather than throwing. The
                // steps below run whatever the result.
                sql.insert("tempmusic", null, can);
                // Hiding add right after the insert keeps this row from inserting the same title
                // again while its added button is showing.
                birds_added.setVisibility(View.VISIBLE);
                birds_add.setVisibility(View.GONE);

                // Unlike the other add cases, this one also switches PlayerFrag's static addeddb
                // and adddb buttons. Those fields must already hold views, or this line throws a
                // NullPointerException.
                PlayerFrag.addeddb.setVisibility(View.GONE);
                PlayerFrag.adddb.setVisibility(View.VISIBLE);
                // Index 1 is the pager's second page, so the user is taken there straight after
                // adding.
                viewPager.setCurrentItem(1);

                break;

            case R.id.cat_play:
                rawid = R.raw.cat_purring;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = cat_stop;

                // getActivity() gives create its Context. It returns null once the fragment is
                // detached from its activity.
                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                cat_stop.setVisibility(View.VISIBLE);
                cat.setVisibility(View.GONE);
                break;
            case R.id.cat_stop:
                // mp here is the player made by the most recent play case, which is the cat player
                // when this row's stop button is the one showing.
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                cat_stop.setVisibility(View.GONE);
                cat.setVisibility(View.VISIBLE);
                break;
            case R.id.cat_add:
                // R.string.cat is stored as the title. setstates marks this row only if that
                // string reads exactly "Cat Purring".
                can.put("titletemp", getResources().getString(R.string.cat));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                cat_added.setVisibility(View.VISIBLE);
                cat_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;

            case R.id.cricket_play:
                rawid = R.raw.cricket;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = cricket_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                cricket_stop.setVisibility(View.VISIBLE);
                cricket.setVisibility(View.GONE);
                break;
            case R.id.cricket_stop:

                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                cricket_stop.setVisibility(View.GONE);
                cricket.setVisibility(View.VISIBLE);
                break;

            case R.id.cricket_add:
                // Stores R.string.cricket. setstates restores this row only for the exact text
                // "Cricket", so the resource and that literal must stay equal.
                can.put("titletemp", getResources().getString(R.string.cricket));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                cricket_added.setVisibility(View.VISIBLE);
                cricket_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;

            case R.id.frog_play:
                rawid = R.raw.frogs;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = frog_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                frog_stop.setVisibility(View.VISIBLE);
                frog.setVisibility(View.GONE);
                break;
            case R.id.frog_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                frog_stop.setVisibility(View.GONE);
                frog.setVisibility(View.VISIBLE);
                break;
            case R.id.frog_add:
                // The title comes from R.string.frogs and must read "Frogs" exactly, plural
                // included, for checkstates to mark this row after a reload.
                can.put("titletemp", getResources().getString(R.string.frogs));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                frog_added.setVisibility(View.VISIBLE);
                frog_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;
            case R.id.seagulls_play:
                rawid = R.raw.seagulls;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = seagulls_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                seagulls_stop.setVisibility(View.VISIBLE);
                seagulls.setVisibility(View.GONE);

                break;
            case R.id.seagulls_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                seagulls_stop.setVisibility(View.GONE);
                seagulls.setVisibility(View.VISIBLE);
                break;
            case R.id.seagulls_add:
                // R.string.seagulls is stored, and the matching literal in both setstates and
                // setstatesafterdelete is "Seagulls". Changing one without the others breaks the
                // link between the table row and this button pair.
                can.put("titletemp", getResources().getString(R.string.seagulls));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                seagulls_added.setVisibility(View.VISIBLE);
                seagulls_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;
            case R.id.huge_water_play:
                rawid = R.raw.hugewaterfall;

                if (playing_stop != null) playing_stop.performClick();

                playing_stop = hugewaterfall_stop;


                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                hugewaterfall_stop.setVisibility(View.VISIBLE);
                hugewaterfall.setVisibility(View.GONE);

                break;
            case R.id.huge_water_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                hugewaterfall_stop.setVisibility(View.GONE);
                hugewaterfall.setVisibility(View.VISIBLE);
                break;

            case R.id.hugewater_add:

                // The stored title comes from R.string.huge_water and must equal "Huge Waterfall".
                // setstates keeps that separate from the plain "Waterfall" case because cases
                // compare whole strings.
                can.put("titletemp", getResources().getString(R.string.huge_water));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                hugewaterfall_added.setVisibility(View.VISIBLE);
                hugewaterfall_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);


                break;
            case R.id.ocean_play:
                rawid = R.raw.ocean;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = ocean_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                ocean_stop.setVisibility(View.VISIBLE);
                ocean.setVisibility(View.GONE);

                break;
            case R.id.ocean_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                ocean_stop.setVisibility(View.GONE);
                ocean.setVisibility(View.VISIBLE);
                break;
            case R.id.ocean_add:
                // R.string.ocean must equal "Ocean" for the reload in checkstates to find this
                // row; "Sea" is a separate case with its own buttons.
                can.put("titletemp", getResources().getString(R.string.ocean));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                ocean_added.setVisibility(View.VISIBLE);
                ocean_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);


                break;
            case R.id.sea_play:
                rawid = R.raw.sea;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = sea_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                // Because looping is on, a Sea player never completes by itself and runs until a
                // stop case releases it.
                mp.start();
                mp.setLooping(true);
                sea_stop.setVisibility(View.VISIBLE);
                sea.setVisibility(View.GONE);

                break;
            case R.id.sea_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                sea_stop.setVisibility(View.GONE);
                sea.setVisibility(View.VISIBLE);
                break;
            case R.id.sea_add:
                // R.string.sea is matched against "Sea" in setstates. A title with extra spaces or
                // different letter case would leave the row showing add after a reload, even
                // though a row was stored.
                can.put("titletemp", getResources().getString(R.string.sea));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                sea_added.setVisibility(View.VISIBLE);
                sea_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);


                break;
            case R.id.water_stream_play:
                rawid = R.raw.waterstream;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = waterstream_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                waterstream_stop.setVisibility(View.VISIBLE);
                waterstream.setVisibility(View.GONE);

                break;
            case R.id.water_stream_stop:
                // isPlaying is false for a player that has stopped but was not released. The
                // branch treats that as already stopped and leaves playing_stop unchanged.
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                waterstream_stop.setVisibility(View.GONE);
                waterstream.setVisibility(View.VISIBLE);
                break;
            case R.id.waterstream_add:
                // The title stored here must match "Water Stream", with a space and both words
                // capitalised, for setstates to find this row.
                can.put("titletemp", getResources().getString(R.string.water_steram));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                waterstream_added.setVisibility(View.VISIBLE);
                waterstream_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;
            case R.id.waterfall_play:
                rawid = R.raw.waterfall;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = waterfall_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                waterfall_stop.setVisibility(View.VISIBLE);
                waterfall.setVisibility(View.GONE);

                break;
            case R.id.waterfall_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                waterfall_stop.setVisibility(View.GONE);
                waterfall.setVisibility(View.VISIBLE);
                break;
            case R.id.waterfall_add:
                // R.string.waterfall must equal "Waterfall". Only whole-string equality counts, so
                // "Huge Waterfall" rows never touch these buttons.
                can.put("titletemp", getResources().getString(R.string.waterfall));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                waterfall_added.setVisibility(View.VISIBLE);
                waterfall_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;
            case R.id.metronam_play:
                rawid = R.raw.metronome;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = metroname_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                metroname_stop.setVisibility(View.VISIBLE);
                metroname.setVisibility(View.GONE);

                break;
            case R.id.metronam_stop:
                // After release, mp still refers to the released metronome player until the next
                // play case assigns a new one.
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                metroname_stop.setVisibility(View.GONE);
                metroname.setVisibility(View.VISIBLE);
                break;
            case R.id.metronam_add:
                // R.string.metronome is stored and must equal "Metronome" for a reload to mark
                // this row as added.
                can.put("titletemp", getResources().getString(R.string.metronome));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                metroname_added.setVisibility(View.VISIBLE);
                metroname_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;
            case R.id.organ_play:
                rawid = R.raw.organs;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = organs_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                organs_stop.setVisibility(View.VISIBLE);
                organs.setVisibility(View.GONE);

                break;
            case R.id.organ_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                organs_stop.setVisibility(View.GONE);
                organs.setVisibility(View.VISIBLE);
                break;

            case R.id.organs_add:
                // Stores R.string.organs. The reload matches it only against the literal "Organs".
                can.put("titletemp", getResources().getString(R.string.organs));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                organs_added.setVisibility(View.VISIBLE);
                organs_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;
            case R.id.japanese_play:
                rawid = R.raw.japaneseflute;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = japanese_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                japanese_stop.setVisibility(View.VISIBLE);
                japanese.setVisibility(View.GONE);

                break;
            case R.id.japanese_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                japanese_stop.setVisibility(View.GONE);
                japanese.setVisibility(View.VISIBLE);
                break;
            case R.id.japanese_add:
                // The stored title must equal "Japanese Flute" for setstates to restore this row
                // and for setstatesafterdelete to revert it.
                can.put("titletemp", getResources().getString(R.string.japanese));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                japanese_added.setVisibility(View.VISIBLE);
                japanese_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;

            case R.id.guitar_play:
                rawid = R.raw.guitar;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = guitar_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                guitar_stop.setVisibility(View.VISIBLE);
                guitar.setVisibility(View.GONE);
                break;
            case R.id.guitar_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                guitar_stop.setVisibility(View.GONE);
                guitar.setVisibility(View.VISIBLE);
                break;
            case R.id.guitar_add:
                // This row's title must equal "Guitar Chord", the literal used by both setstates
                // and setstatesafterdelete.
                can.put("titletemp", getResources().getString(R.string.guiter));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                guitar_added.setVisibility(View.VISIBLE);
                guitar_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;
            case R.id.forest_play:
                rawid = R.raw.forestrain;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = forestrain_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                forestrain_stop.setVisibility(View.VISIBLE);
                forestrain.setVisibility(View.GONE);

                break;
            case R.id.forest_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                forestrain_stop.setVisibility(View.GONE);
                forestrain.setVisibility(View.VISIBLE);
                break;
            case R.id.forest_add:
                // "Forest Rain" is the literal that this stored title must match for the row to
                // show as added after a reload.
                can.put("titletemp", getResources().getString(R.string.forest_rain));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                forestrain_added.setVisibility(View.VISIBLE);
                forestrain_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;
            case R.id.raincar_play:
                rawid = R.raw.rainroof;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = rainroof_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                rainroof_stop.setVisibility(View.VISIBLE);
                rainroof.setVisibility(View.GONE);

                break;
            case R.id.raincar_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                rainroof_stop.setVisibility(View.GONE);
                rainroof.setVisibility(View.VISIBLE);
                break;
            case R.id.rainroof_add:
                // The stored title must equal "Rain On Car Roof". That literal is matched whole,
                // so it never collides with the "Rain" case.
                can.put("titletemp", getResources().getString(R.string.rain_roof));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                rainroof_added.setVisibility(View.VISIBLE);
                rainroof_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;
            case R.id.rain_play:
                rawid = R.raw.rain;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = rain_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                rain_stop.setVisibility(View.VISIBLE);
                rain.setVisibility(View.GONE);
                break;
            case R.id.rain_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                rain_stop.setVisibility(View.GONE);
                rain.setVisibility(View.VISIBLE);
                break;
            case R.id.rain_add:
                // Stored as R.string.rain and matched against "Rain" exactly. The other rain
                // titles are separate cases and are unaffected.
                can.put("titletemp", getResources().getString(R.string.rain));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);


                rain_added.setVisibility(View.VISIBLE);
                rain_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;
            case R.id.steady_play:
                rawid = R.raw.steadyrain;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = steady_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                steady_stop.setVisibility(View.VISIBLE);
                steady.setVisibility(View.GONE);
                break;
            case R.id.steady_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                steady_stop.setVisibility(View.GONE);
                steady.setVisibility(View.VISIBLE);
                break;
            case R.id.steady_add:
                // R.string.steady_rain must equal "Steady Rain" for checkstates to mark this row.
                can.put("titletemp", getResources().getString(R.string.steady_rain));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                steady_added.setVisibility(View.VISIBLE);
                steady_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;
            case R.id.med_thunder_play:
                rawid = R.raw.mediumthunder;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = mediumthunder_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                mediumthunder_stop.setVisibility(View.VISIBLE);
                mediumthunder.setVisibility(View.GONE);

                break;
            case R.id.med_thunder_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                mediumthunder_stop.setVisibility(View.GONE);
                mediumthunder.setVisibility(View.VISIBLE);
                break;
            case R.id.mediumthndr_add:
                // The literal "Medium Thunder" in setstates is what this stored title must equal.
                can.put("titletemp", getResources().getString(R.string.medim_thundr));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                mediumthunder_added.setVisibility(View.VISIBLE);
                mediumthunder_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;
            case R.id.thunder_rain_play:
                rawid = R.raw.thunderandrain;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = thunderrain_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                thunderrain_stop.setVisibility(View.VISIBLE);
                thunderrain.setVisibility(View.GONE);
                break;
            case R.id.thunder_rain_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                thunderrain_stop.setVisibility(View.GONE);
                thunderrain.setVisibility(View.VISIBLE);
                break;
            case R.id.thundrarin_add:
                // This title must equal "Thunder Rain" for the reload to find the row. "Medium
                // Thunder" is a separate case.
                can.put("titletemp", getResources().getString(R.string.thundr_rain));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                thunderrain_added.setVisibility(View.VISIBLE);
                thunderrain_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;
            case R.id.wind_strom_play:
                rawid = R.raw.windstrom;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = windstrom_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                windstrom_stop.setVisibility(View.VISIBLE);
                windstrom.setVisibility(View.GONE);
                break;
            case R.id.wind_strom_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                windstrom_stop.setVisibility(View.GONE);
                windstrom.setVisibility(View.VISIBLE);
                break;
            case R.id.windstrom_add:
                // The stored title must equal the literal "Wind Strom" exactly as written in
                // setstates.
                can.put("titletemp", getResources().getString(R.string.wind_strom));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                windstrom_added.setVisibility(View.VISIBLE);
                windstrom_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);


                break;
            case R.id.campfire_play:
                rawid = R.raw.camp_fire;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = campfire_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                campfire_stop.setVisibility(View.VISIBLE);
                campfire.setVisibility(View.GONE);
                break;
            case R.id.campfire_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                campfire_stop.setVisibility(View.GONE);
                campfire.setVisibility(View.VISIBLE);
                break;
            case R.id.camp_add:
                // The stored title must equal "Camp Fire", with the space, for setstates to mark
                // this row.
                can.put("titletemp", getResources().getString(R.string.camp_fire));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                campfire_added.setVisibility(View.VISIBLE);
                campfire_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;

            case R.id.playfire_play:
                rawid = R.raw.fireplace;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = fireplace_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                fireplace_stop.setVisibility(View.VISIBLE);
                fireplace.setVisibility(View.GONE);
                break;
            case R.id.playfire_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                fireplace_stop.setVisibility(View.GONE);
                fireplace.setVisibility(View.VISIBLE);
                break;
            case R.id.fireplace_add:
                // The stored title must equal "FirePlace", written as one word with a capital P,
                // to match setstates.
                can.put("titletemp", getResources().getString(R.string.fire_place));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                fireplace_added.setVisibility(View.VISIBLE);
                fireplace_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;
            case R.id.white_noise_play:
                rawid = R.raw.whitenoise;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = whitenoise_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                whitenoise_stop.setVisibility(View.VISIBLE);
                whitenoise.setVisibility(View.GONE);
                break;
            case R.id.white_noise_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                whitenoise_stop.setVisibility(View.GONE);
                whitenoise.setVisibility(View.VISIBLE);
                break;
            case R.id.whitenoise_add:
                // R.string.white_noise must equal "White Noise" for this row to be restored after
                // a reload.
                can.put("titletemp", getResources().getString(R.string.white_noise));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                whitenoise_added.setVisibility(View.VISIBLE);
                whitenoise_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;
            case R.id.blue_noise_play:
                rawid = R.raw.blue_noise;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = bluenoise_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                bluenoise_stop.setVisibility(View.VISIBLE);
                bluenoise.setVisibility(View.GONE);
                break;
            case R.id.blue_noise_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                bluenoise_stop.setVisibility(View.GONE);
                bluenoise.setVisibility(View.VISIBLE);
                break;
            case R.id.bluenoise_add:
                // R.string.blue_noise must equal "Blue Noise", the last case in both setstates and
                // setstatesafterdelete.
                can.put("titletemp", getResources().getString(R.string.blue_noise));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                bluenoise_added.setVisibility(View.VISIBLE);
                bluenoise_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;

            case R.id.amazone_play:
                rawid = R.raw.amazone;
                if (playing_stop != null) playing_stop.performClick();

                playing_stop = amazone_stop;

                mp = MediaPlayer.create(getActivity(), rawid);
                mp.start();
                mp.setLooping(true);
                amazone_stop.setVisibility(View.VISIBLE);
                amazone.setVisibility(View.GONE);
                break;
            case R.id.amazone_stop:
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    playing_stop = null;
                }
                amazone_stop.setVisibility(View.GONE);
                amazone.setVisibility(View.VISIBLE);
                break;
            case R.id.amazone_add:
                // The stored title must equal "Amazone Jungle" for setstates and
                // setstatesafterdelete to find this row.
                can.put("titletemp", getResources().getString(R.string.amazone));
                can.put("boolmusic", "false");
                can.put("volumetemp", 50);
                sql.insert("tempmusic", null, can);

                amazone_added.setVisibility(View.VISIBLE);
                amazone_add.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);

                break;


        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the looping sound, which would otherwise keep playing after the
        // fragment is paused. onStop repeats the call, but after a normal stop playing_stop is
        // already null by then, so the repeat does nothing.
        if (playing_stop != null) playing_stop.performClick();
    }

    @Override
    public void onStop() {
        // super.onStop runs before the stop click. The click only touches this fragment's own
        // buttons and mp.
        super.onStop();
        // Second guard for reaching onStop while a sound is still marked as playing through
        // playing_stop.
        if (playing_stop != null) playing_stop.performClick();
    }


}
