/*
 * Shows the user's chosen sounds as a two-column grid, and lets the user start or stop a
 * background sound service with a sleep timer, save the current selection as a playlist, and post
 * an ongoing notification. Sound rows come from the tempmusic table: getAddedData turns each row
 * into a Folder through the three title lookups, then hands the list to a new FolderAdapter, and
 * setdb picks which save button to show. Pressing play stores the picked timer as minutes in
 * SharedPreferences under "time", posts the notification and starts BackgroundSoundService. Three
 * broadcast receivers, registered in onCreateView and removed in onDestroy, rebuild the grid or
 * swap the play and stop buttons. The database handle, the cursor fields and the ContentValues
 * object are shared across all the click handlers, so onCreateView must have run before any of
 * them fire.
 */
package com.dalsarix.relaxingmusic;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.shawnlin.numberpicker.NumberPicker;
import com.dalsarix.relaxingmusic.adapter.ArraylistGetter;
import com.dalsarix.relaxingmusic.adapter.Folder;
import com.dalsarix.relaxingmusic.adapter.FolderAdapter;
import com.dalsarix.relaxingmusic.notification.BackgroundSoundService;
import com.dalsarix.relaxingmusic.sqlitedatabase.Musicdatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Besides its own view, the fragment reads the activity's ViewPager and the shared "RelaxingMusic"
 * preferences, and it refreshes itself from setMenuVisibility.
 */
public class PlayerFrag extends Fragment {


    BackgroundSoundService backgroundSoundService;
    public NumberPicker numberPicker;
    public ArrayList<String> list;
    public RecyclerView recyclerViewplayer;
    /**
     * These buttons are static, so every instance shares them, and the latest onCreateView call
     * overwrites them.
     */
    public static Button adddb, addeddb, play, play_list, stop_list, timer, timer_off;
    NotificationManager notificationmanager;
    RelativeLayout number_lay;
    Musicdatabase musicdatabase;
    SQLiteDatabase sql;
    /**
     * Several methods reassign cursor. Each closes it before returning, and cursor1 is used only
     * in checkmainPlaylist.
     */
    Cursor cursor, cursor1;
    /**
     * The same ContentValues object serves every insert and update, so each handler clears it
     * first; otherwise keys left from the last write would go into the next one.
     */
    ContentValues can;
    SharedPreferences settingspref;
    public FolderAdapter fAdapter;
    Folder folder;
    /**
     * After getAddedData it always ends with the placeholder tile, so a size of 1 means no sound
     * is selected.
     */
    public List<Folder> folderList;
    ArraylistGetter arraylistGetter;
    String musicplaylist;
    LibraryFrag libraryFrag;
    public static boolean checkInside = false;
    boolean servicerun;
    ViewPager viewPager;
    SharedPreferences.Editor editor;
    /**
     * The picked entry from time_array in "hours:minutes" form, such as "1:30".
     */
    String timervalue;
    private String[] words;
    /**
     * Total timer minutes, stored under "time" before the service starts.
     */
    int time_value;
    MediaPlayer mp;
    /**
     * Picker index saved under "numberpicker" by the last play press.
     */
    int numberpickertime;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.player_frag, container, false);

        recyclerViewplayer = rootView.findViewById(R.id.player_recyclerView);
        // False because the grid's contents are replaced whenever the selection changes.
        recyclerViewplayer.setHasFixedSize(false);
        // Two tiles per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerViewplayer.setLayoutManager(gridLayoutManager);
        recyclerViewplayer.setItemAnimator(new DefaultItemAnimator());

        numberPicker = rootView.findViewById(R.id.numberpicker);
        number_lay = rootView.findViewById(R.id.number_lay);

        adddb = rootView.findViewById(R.id.add_to_db);
        addeddb = rootView.findViewById(R.id.added_db);
        play_list = rootView.findViewById(R.id.play_playlist);
        stop_list = rootView.findViewById(R.id.stop_playlist);
        timer = rootView.findViewById(R.id.timer_playlist);
        timer_off = rootView.findViewById(R.id.timer_playlist_off);

        // The receivers are registered before any refresh, so a broadcast arriving while the view
        // is built still reaches them. onDestroy removes all three.
        getContext().registerReceiver(myBroadcast_update, new IntentFilter("myBroadcast"));
        getContext().registerReceiver(myBroadcast_stopservice, new IntentFilter("myBroadcastStop"));
        getContext().registerReceiver(myBroadcast_stopnotification, new IntentFilter("myBroadcastStopNoti"));
        musicdatabase = new Musicdatabase(getActivity());
        // A writable handle is needed because the add and added handlers insert and update rows.
        sql = musicdatabase.getWritableDatabase();
        can = new ContentValues();
        // When the service is already running, for instance after the fragment is recreated, the
        // tiles are built as playing and the stop button replaces play.
        servicerun = isMyServiceRunning(BackgroundSoundService.class);
        if (servicerun) {
            getAddedData(true);
            stop_list.setVisibility(View.VISIBLE);
            play_list.setVisibility(View.GONE);
        } else {
            // Otherwise the play and stop buttons keep the visibility that the layout gives them.
            getAddedData(false);
        }

        // The same preferences file holds "numberpicker", "time" and "playlistname".
        settingspref = getContext().getSharedPreferences("RelaxingMusic", Context.MODE_PRIVATE);
        editor = settingspref.edit();
        libraryFrag = new LibraryFrag();
        backgroundSoundService = new BackgroundSoundService();
        // Looked up in the activity's layout, not in rootView; the add handler uses it to jump to
        // the first page.
        viewPager = getActivity().findViewById(R.id.viewpager);
        words = getResources().getStringArray(R.array.time_array);
        // list mirrors words, so the picker's index maps straight to its entry string.
        list = new ArrayList<String>(Arrays.asList(words));
        // The picker shows these strings, but its value is an index into them. With the range set
        // below, list.get(value) needs at least 24 entries.
        numberPicker.setDisplayedValues(words);
        numberPicker.setDividerColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        numberPicker.setDividerColorResource(R.color.colorPrimary);
        numberPicker.setSelectedTextColor(ContextCompat.getColor(getActivity(), R.color.icons));
        numberPicker.setSelectedTextColorResource(R.color.icons);
        numberPicker.setSelectedTextSize(getResources().getDimension(R.dimen.selected_text_size));
        numberPicker.setSelectedTextSize(R.dimen.selected_text_size);
        numberPicker.setWrapSelectorWheel(true);
        numberPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.icons));
        numberPicker.setTextColorResource(R.color.icons);
        numberPicker.setTextSize(getResources().getDimension(R.dimen.text_size));
        numberPicker.setTextSize(R.dimen.text_size);
        numberPicker.setOrientation(NumberPicker.HORIZONTAL);
        // Indexes 0 to 23; with wrapping on, scrolling past 23 returns to 0.
        numberPicker.setMaxValue(23);
        numberPicker.setMinValue(0);
        // A missing key and a stored index of 0 both read as 0, so both fall back to index 3. A
        // stored 5 selects index 5.
        numberpickertime = settingspref.getInt("numberpicker", 0);
        if(numberpickertime>0){
            numberPicker.setValue(numberpickertime);
        }else{
            numberPicker.setValue(3);
        }


        // Play: save the picked index, turn the entry into minutes, post the notification, then
        // start the service and show stop.
        play_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the placeholder tile is present, so there is nothing to play and the user
                // is asked to add music.
                if (folderList.size() == 1) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.add_music), Toast.LENGTH_SHORT).show();
                } else {
                    fAdapter.checkmusicrunning();
                    int value = numberPicker.getValue();
                    timervalue = list.get(value);
                    // Saved so the next onCreateView preselects the same entry.
                    editor.putInt("numberpicker", value);
                    editor.apply();
                    // timer entries are "hours:minutes"; converted to total minutes
                    String[] timearray = timervalue.split(":");
                    // For "1:30", hours is 1 and mins is 30, giving 90 minutes. An entry without
                    // ':' would make timearray[1] throw, and non-digits make parseInt throw.
                    int hours = Integer.parseInt(timearray[0]);
                    int mins = Integer.parseInt(timearray[1]);
                    time_value = hours * 60 + mins;
                    // The notification is posted before the service starts, and its stop image
                    // sends the "myFilter" broadcast.
                    CustomNotification();
                    Intent intent = new Intent(getActivity(), BackgroundSoundService.class);
                    // The minutes go into preferences before startService is called.
                    editor.putInt("time", time_value);
                    editor.apply();
                    getContext().startService(intent);
                    stop_list.setVisibility(View.VISIBLE);
                    play_list.setVisibility(View.GONE);
                }
            }
        });


        // Stop: stops the service, shows play again and rebuilds the tiles as not playing;
        // getAddedData releases the old players first.
        stop_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().stopService(new Intent(getContext(), BackgroundSoundService.class));
                play_list.setVisibility(View.VISIBLE);
                stop_list.setVisibility(View.GONE);
                getAddedData(false);
            }
        });


        // Add: copies every tempmusic row into musicdb, then marks every tempmusic row as saved so
        // that setdb shows the added state.
        adddb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (folderList.size() == 1) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.add_music), Toast.LENGTH_SHORT).show();
                } else {
                    // Clears keys left over from any earlier write through can.
                    can.clear();
                    // For rows Rain and Sea this gives "Rain,Sea", and every inserted row carries
                    // that same string.
                    String fullname = getDataforDB();
                    // getDataforDB has already closed the cursor it used, so reusing the field
                    // here is fine.
                    cursor = sql.rawQuery("SELECT * FROM tempmusic", null);
                    if (cursor.moveToFirst()) {
                        do {
                            String item = cursor.getString(cursor.getColumnIndex("titletemp"));
                            String volume = cursor.getString(cursor.getColumnIndex("volumetemp"));
                            // The keys are overwritten on each pass, so each insert holds only the
                            // current row's name and volume beside the shared fullname.
                            can.put("fullmusic", fullname);
                            can.put("musicname", item);
                            can.put("volume", volume);
                            sql.insert("musicdb", null, can);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    can.clear();
                    // Only rows still marked "false" are changed, so afterwards every row reads
                    // "true" and countdb equals the row count.
                    String where1 = "boolmusic=?";
                    String select[] = {"false"};
                    can.put("boolmusic", "true");
                    sql.update("tempmusic", can, where1, select);
                    addeddb.setVisibility(View.VISIBLE);
                    adddb.setVisibility(View.GONE);
                    // Jumps the ViewPager to its first page once the playlist is saved.
                    viewPager.setCurrentItem(0);
                }
            }
        });

        // Added: flips every tempmusic flag back to "false". Rows already copied into musicdb stay
        // in place, so the next setdb shows the add button.
        addeddb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                can.clear();
                // Falls back to "musicplaylist" when no playlist name is stored.
                musicplaylist = getActivity().getSharedPreferences("RelaxingMusic", Context.MODE_PRIVATE).getString("playlistname", "musicplaylist");
                String where1 = "boolmusic=?";
                String select[] = {"true"};
                can.put("boolmusic", "false");
                sql.update("tempmusic", can, where1, select);
                addeddb.setVisibility(View.GONE);
                adddb.setVisibility(View.VISIBLE);
            }
        });

        // The timer button shows the picker panel and swaps itself for the off button; timer_off
        // reverses both changes.
        timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timer_off.setVisibility(View.VISIBLE);
                timer.setVisibility(View.GONE);
                number_lay.setVisibility(View.VISIBLE);
            }
        });

        timer_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timer_off.setVisibility(View.GONE);
                timer.setVisibility(View.VISIBLE);
                number_lay.setVisibility(View.GONE);
            }
        });


        // Any touch on the grid closes an open picker panel and resets the timer buttons.
        recyclerViewplayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (number_lay.getVisibility() == View.VISIBLE) {
                    number_lay.setVisibility(View.GONE);
                    timer_off.setVisibility(View.GONE);
                    timer.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls
                // and its tiles still get taps.
                return false;
            }
        });

        return rootView;
    }


    /**
     * Joins every titletemp in cursor order with commas. The run flag keeps a comma off the front,
     * so "A", "B", "C" gives "A,B,C", one row gives just its title, and an empty table gives "".
     */
    private String getDataforDB() {
        cursor = sql.rawQuery("SELECT titletemp FROM tempmusic", null);
        String entrylist = "";
        boolean run = true;
        if (cursor.moveToFirst()) {
            do {
                String item = cursor.getString(cursor.getColumnIndex("titletemp"));
                if (run) {
                    entrylist += item;
                    run = false;
                } else {
                    entrylist += "," + item;
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return entrylist;
    }


    /**
     * Does no refresh; the grid is refreshed in setMenuVisibility when the page becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the list and creates a new adapter on every call. The playing flag is passed to
     * every tile, including the placeholder. countdb counts rows whose boolmusic is exactly
     * "true", and it feeds setdb.
     */
    public void getAddedData(boolean playing) {
        // The players of the grid being replaced are released, so none keeps playing unreachable.
        if (folderList != null) {
            Folder.releasePlayers(folderList);
        }
        folderList = new ArrayList<Folder>();
        MediaPlayer mp;
        int countdb = 0;
        // Each tempmusic row becomes one tile, in cursor order.
        cursor = sql.rawQuery("SELECT * FROM tempmusic", null);
        if (cursor.moveToFirst()) {
            do {

                String item = cursor.getString(cursor.getColumnIndex("titletemp"));
                String boolmusic = cursor.getString(cursor.getColumnIndex("boolmusic"));
                int volume = cursor.getInt(cursor.getColumnIndex("volumetemp"));
                if (boolmusic.equals("true")) {
                    countdb++;
                }
                // The three lookups are keyed on the same exact, case-sensitive title. An unknown
                // title gets a null player plus the bird image and the birds sound as defaults.
                mp = getMediaPlayer(item);
                int rawid = getRawID(item);
                int drawable = getDrawable(item);
                folder = new Folder(item, drawable, rawid, mp, playing, volume);
                folderList.add(folder);
            } while (cursor.moveToNext());

        }
        cursor.close();

        // trailing "add" placeholder tile
        folder = new Folder("", R.drawable.add_deflt, R.raw.mediumthunder, null, playing, 0);
        folderList.add(folder);
        // The adapter is handed this fragment as well as the list, and a new adapter replaces the
        // old one on each call.
        fAdapter = new FolderAdapter(folderList, getActivity(), this);
        recyclerViewplayer.setAdapter(fAdapter);
        fAdapter.notifyDataSetChanged();
        // Must run after the list is built, because setdb compares countdb with folderList.size()
        // - 1.
        setdb(countdb);
    }

    /**
     * Swaps in a list from the caller and notifies the current adapter. It reads no rows and
     * releases no players, and fAdapter must already exist, so getAddedData must have run first.
     */
    public void getAddedDataService(List<Folder> folderList1) {
        folderList = folderList1;
        fAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the added state only when there is at least one tile, every tile's row is flagged
     * "true", and musicdb holds at least one name. With three rows all "true", the list holds 4
     * and 3 == 4 - 1, so added is shown; if one row is "false", 2 != 3 and add is shown. An empty
     * table gives 0, so add is shown.
     */
    public void setdb(int countdb) {
        int count = checkmainPlaylist();
        if (countdb > 0 && countdb == folderList.size() - 1 && count > 0) {
            addeddb.setVisibility(View.VISIBLE);
            adddb.setVisibility(View.GONE);
        } else {
            adddb.setVisibility(View.VISIBLE);
            addeddb.setVisibility(View.GONE);
        }
    }


    /**
     * Counts distinct musicname values over the whole musicdb table, so any saved playlist makes
     * this positive.
     */
    private int checkmainPlaylist() {
        cursor1 = sql.rawQuery("SELECT DISTINCT musicname FROM musicdb", null);
        int count = cursor1.getCount();
        cursor1.close();
        return count;
    }

    /**
     * Each listed title yields a new MediaPlayer with no data source set here. Any other title,
     * and the placeholder's empty name, yields null.
     */
    public MediaPlayer getMediaPlayer(String item) {
        MediaPlayer mp = null;
        switch (item) {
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
        }
        return mp;
    }

    /**
     * Maps a title to its tile image, falling back to the bird image when no case matches.
     */
    public int getDrawable(String item) {
        int drawable = R.drawable.bird;
        switch (item) {
            case "Birds":
                drawable = R.drawable.bird;
                break;
            case "Cat Purring":
                drawable = R.drawable.cat_purring;
                break;
            case "Cricket":
                drawable = R.drawable.cricket;
                break;
            case "Frogs":
                drawable = R.drawable.frogs;
                break;
            case "Seagulls":
                drawable = R.drawable.seagulls;
                break;
            case "Camp Fire":
                drawable = R.drawable.camp_fire;
                break;
            case "FirePlace":
                drawable = R.drawable.fire_place;
                break;
            case "Amazone Jungle":
                drawable = R.drawable.amazone_jungle;
                break;
            case "Forest Rain":
                drawable = R.drawable.forest_rain;
                break;
            case "Rain On Car Roof":
                drawable = R.drawable.rain_oncar;
                break;
            case "Rain":
                drawable = R.drawable.rain;
                break;
            case "Steady Rain":
                drawable = R.drawable.steady_rain;
                break;
            case "Medium Thunder":
                drawable = R.drawable.medium_thunder;
                break;
            case "Thunder Rain":
                drawable = R.drawable.thunder_rain;
                break;
            case "Wind Strom":
                drawable = R.drawable.wind_strom;
                break;
            case "Metronome":
                drawable = R.drawable.metroname;
                break;
            case "Organs":
                drawable = R.drawable.organs;
                break;
            case "Japanese Flute":
                drawable = R.drawable.japanese_flute;
                break;
            case "Guitar Chord":
                drawable = R.drawable.guiter_chord;
                break;
            case "Huge Waterfall":
                drawable = R.drawable.huge_waterfall;
                break;
            case "Ocean":
                drawable = R.drawable.ocean;
                break;
            case "Sea":
                drawable = R.drawable.sea;
                break;
            case "Water Stream":
                drawable = R.drawable.water_stream;
                break;
            case "Waterfall":
                drawable = R.drawable.waterfall;
                break;
            case "White Noise":
                drawable = R.drawable.water_noise;
                break;
            case "Blue Noise":
                drawable = R.drawable.bluenoise;
                break;
        }
        return drawable;
    }

    /**
     * Maps a title to its raw sound resource, falling back to birds. The case labels must stay
     * identical to those in getMediaPlayer and getDrawable and to the stored titletemp values.
     */
    public int getRawID(String item) {
        int rawID = R.raw.birds;
        switch (item) {
            case "Birds":
                rawID = R.raw.birds;
                break;
            case "Cat Purring":
                rawID = R.raw.cat_purring;
                break;
            case "Cricket":
                rawID = R.raw.cricket;
                break;
            case "Frogs":
                rawID = R.raw.frogs;
                break;
            case "Seagulls":
                rawID = R.raw.seagulls;
                break;
            case "Camp Fire":
                rawID = R.raw.camp_fire;
                break;
            case "FirePlace":
                rawID = R.raw.fireplace;
                break;
            case "Amazone Jungle":
                rawID = R.raw.amazone;
                break;
            case "Forest Rain":
                rawID = R.raw.forestrain;
                break;
            case "Rain On Car Roof":
                rawID = R.raw.rainroof;
                break;
            case "Rain":
                rawID = R.raw.rain;
                break;
            case "Steady Rain":
                rawID = R.raw.steadyrain;
                break;
            case "Medium Thunder":
                rawID = R.raw.mediumthunder;
                break;
            case "Thunder Rain":
                rawID = R.raw.thunderandrain;
                break;
            case "Wind Strom":
                rawID = R.raw.windstrom;
                break;
            case "Metronome":
                rawID = R.raw.metronome;
                break;
            case "Organs":
                rawID = R.raw.organs;
                break;
            case "Japanese Flute":
                rawID = R.raw.japaneseflute;
                break;
            case "Guitar Chord":
                rawID = R.raw.guitar;
                break;
            case "Huge Waterfall":
                rawID = R.raw.hugewaterfall;
                break;
            case "Ocean":
                rawID = R.raw.ocean;
                break;
            case "Sea":
                rawID = R.raw.sea;
                break;
            case "Water Stream":
                rawID = R.raw.waterstream;
                break;
            case "Waterfall":
                rawID = R.raw.waterfall;
                break;
            case "White Noise":
                rawID = R.raw.whitenoise;
                break;
            case "Blue Noise":
                rawID = R.raw.blue_noise;
                break;
        }
        return rawID;
    }

    /**
     * A ViewPager calls this when the page's visibility changes; a true value rebuilds the grid
     * from the database and the service state.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        if (menuVisible) {
            {
                // This can run before onCreateView has set sql and the buttons, or when
                // getActivity is null. The NullPointerException that follows is caught, so the
                // refresh is skipped.
                try {
                    servicerun = isMyServiceRunning(BackgroundSoundService.class);
                    if (servicerun) {
                        getAddedData(true);
                        stop_list.setVisibility(View.VISIBLE);
                        play_list.setVisibility(View.GONE);
                    } else {
                        getAddedData(false);
                    }
                } catch (NullPointerException e) {

                }

            }

        }
        // The superclass call runs whether or not the refresh succeeded.
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Builds an ongoing notification from a custom layout. setOngoing and setAutoCancel(false)
     * keep the user from swiping it away or dismissing it by tapping.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void CustomNotification() {
        RemoteViews remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.custom_notifiaction);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext())
                .setSmallIcon(R.mipmap.icon)
                .setTicker(getString(R.string.app_name))
                .setAutoCancel(false)
                .setOngoing(true)
                .setContent(remoteViews);
        Intent open_intent = new Intent(getContext(), MainActivity.class);
        // NEW_TASK plus SINGLE_TOP reuse MainActivity when it is already on top, rather than
        // stacking another copy.
        open_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TaskStackBuilder stack_builder = TaskStackBuilder.create(getContext());
        stack_builder.addParentStack(MainActivity.class);
        stack_builder.addNextIntent(open_intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the matching PendingIntent and replaces
        // its extras, so repeated plays don't pile up entries.
        PendingIntent pending_intent = stack_builder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pending_intent);

        // Sets the left image, right image and both text lines of the custom layout before the
        // notification is posted.
        remoteViews.setImageViewResource(R.id.imagenotileft, R.mipmap.icon);
        remoteViews.setImageViewResource(R.id.imagenotiright, R.drawable.stop);
        remoteViews.setTextViewText(R.id.title, getString(R.string.app_name));
        remoteViews.setTextViewText(R.id.text, getString(R.string.progress));
        notificationmanager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        Intent open_intent1 = new Intent(getContext(), MainActivity.class);
        open_intent1.setAction("Notification");
        open_intent1.putExtra("Notification", "stopnotification");

        TaskStackBuilder stack_builder1 = TaskStackBuilder.create(getContext());
        stack_builder1.addParentStack(MainActivity.class);
        stack_builder1.addNextIntent(open_intent1);
        // The stop image sends a broadcast with action "myFilter". None of this fragment's
        // receivers listen for that action, so whatever handles it is registered outside this
        // class.
        PendingIntent pending_intent1 = PendingIntent.getBroadcast(getContext(), 0, new Intent("myFilter"), PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.imagenotiright, pending_intent1);

        // Id 0 is fixed, so each play replaces the earlier notification instead of adding a second
        // one.
        notificationmanager.notify(0, builder.build());
    }

    /**
     * On "myBroadcast" it rebuilds the tiles as playing, but only when the intent carries extras;
     * an intent without extras is ignored.
     */
    private BroadcastReceiver myBroadcast_update = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                getAddedData(true);

            }
        }
    };


    /**
     * On "myBroadcastStop" with extras it only swaps stop back to play and leaves the tiles as
     * they are.
     */
    private BroadcastReceiver myBroadcast_stopservice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                play_list.setVisibility(View.VISIBLE);
                stop_list.setVisibility(View.GONE);
            }
        }
    };

    /**
     * On "myBroadcastStopNoti" with extras it rebuilds the tiles as not playing and shows play
     * again.
     */
    private BroadcastReceiver myBroadcast_stopnotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                getAddedData(false);
                play_list.setVisibility(View.VISIBLE);
                stop_list.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Removes the three receivers registered in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(myBroadcast_update);
        getActivity().unregisterReceiver(myBroadcast_stopservice);
        getActivity().unregisterReceiver(myBroadcast_stopnotification);
    }


    /**
     * Compares the fully qualified class name with each running service that ActivityManager
     * reports. Integer.MAX_VALUE puts no cap on how many are checked, and the first match returns
     * true.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
