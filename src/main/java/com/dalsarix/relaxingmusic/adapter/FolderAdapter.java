/*
 * Binds a list of sound rows to a RecyclerView, where the last list entry is always drawn as an
 * add row that pages the ViewPager to page 2, and every earlier entry is a sound with play, stop,
 * delete and volume controls. Each sound row keeps its own looping MediaPlayer on its Folder; the
 * adapter's mediaPlayer field is only a scratch reference shared by all handlers. Play and stop
 * presses move the counttrue and countfalse tallies, and checkstatesplay and checkstatespause
 * compare them with the number of sound rows to drive PlayerFrag's static play_list and stop_list
 * buttons. Volume changes and deletions go to the tempmusic table through one writable connection
 * opened in the constructor. While BackgroundSoundService runs, delete and the volume button are
 * refused with a toast, and stop hands playback from the service back to the rows.
 */
package com.dalsarix.relaxingmusic.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsarix.relaxingmusic.LibraryFrag;
import com.dalsarix.relaxingmusic.PlayerFrag;
import com.dalsarix.relaxingmusic.R;
import com.dalsarix.relaxingmusic.notification.BackgroundSoundService;
import com.dalsarix.relaxingmusic.sqlitedatabase.Musicdatabase;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.MyViewHolder> {

    /**
     * The last entry is the add row; loops below stop at size() - 1 so they touch only sound rows,
     * while getItemCount includes it.
     */
    public List<Folder> folderList;
    Context context;
    /**
     * Tally of pauses since the last reset; checkstatespause compares it with size() - 1, and each
     * play press lowers it by one but never below 0.
     */
    public int countfalse = 0;
    /**
     * Tally of plays since the last reset; when it reaches the number of sound rows,
     * checkstatesplay releases the playing row players and clicks play_list.
     */
    public int counttrue = 0;
    RelativeLayout relativeLayout;
    boolean playing;
    /**
     * Scratch reference reused by every listener and loop; the reference that owns a player is the
     * one stored on its Folder.
     */
    MediaPlayer mediaPlayer;
    private AudioManager audioManager = null;
    /**
     * Seekbar maximum, matching the 0–100 volume scale that Folder.attenuation takes.
     */
    int maxVolume = 100;
    Activity activity;
    Fragment fragment;
    boolean servicerun;
    ViewPager viewPager;
    int viewcount = 0;
    LibraryFrag libraryFrag;
    Musicdatabase musicdb;
    SQLiteDatabase database;
    ContentValues contentValues;

    /**
     * context and activity are the same object; the fragment is later cast to PlayerFrag by the
     * stop handler, so it must be one.
     */
    public FolderAdapter(List<Folder> _folderList, Activity activity, Fragment fragment) {
        this.folderList = _folderList;
        this.context = activity;
        this.activity = activity;
        this.fragment = fragment;
        // A separate LibraryFrag instance, used here only to call setstatesafterdelete after a row
        // is removed.
        libraryFrag = new LibraryFrag();
        // The pager comes from the hosting activity's layout; the add button moves it to page 2
        // and delete moves it to page 1.
        viewPager = activity.findViewById(R.id.viewpager);
        // One database connection and one contentValues serve every row of this adapter.
        musicdb = new Musicdatabase(context);
        database = musicdb.getWritableDatabase();
        contentValues = new ContentValues();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        ImageView icon;
        public Button sound, play, stop, delete, add;
        private SeekBar seekBar = null;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.text_folder);
            icon = view.findViewById(R.id.img_folder);
            sound = view.findViewById(R.id.sound_folder);
            play = view.findViewById(R.id.play_folder);
            stop = view.findViewById(R.id.stop_folder);
            delete = view.findViewById(R.id.delete_folder);
            add = view.findViewById(R.id.add_folder);
            seekBar = view.findViewById(R.id.seekbar_folder);
            // Every holder writes the same adapter-wide field, so it ends up holding the layout of
            // the most recently created row.
            relativeLayout = view.findViewById(R.id.custom_relative);

        }
    }

    @Override
    public FolderAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_folder, parent, false);
        return new FolderAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Folder folder = folderList.get(position);
        // The volume is read once per bind, so the attenuation below stays fixed for this row's
        // play button until the row is bound again.
        final int volume = folder.getVolume();
        // Maps the 0–100 volume onto a log curve. The players get a gain of 1 minus this value.
        // Volume 0 gives log100/log100 = 1, so the gain is 0. Volume 90 gives log10/log100 = 0.5,
        // so the gain is 0.5. Volume 99 gives log1 = 0, so the gain is 1, and so does the seekbar's
        // maximum of 100.
        float attenuation = Folder.attenuation(volume);
        // Only the final entry takes this branch: its add button and icon are shown, the other
        // buttons are hidden and its title is not set.
        if (position == folderList.size() - 1) {
            holder.add.setVisibility(View.VISIBLE);
            holder.sound.setVisibility(View.GONE);
            holder.play.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            Glide.with(context).load(folder.geticon()).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).into(holder.icon);
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(2);
                }
            });
        } else {
            holder.title.setText(folder.getTitle());
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Which of the play and stop buttons is visible follows the Folder's playing flag at
            // bind time.
            playing = folder.isPlaying();
            if (folderList.get(position).isPlaying()) {
                holder.stop.setVisibility(View.VISIBLE);
                holder.play.setVisibility(View.GONE);
            } else {
                holder.play.setVisibility(View.VISIBLE);
                holder.stop.setVisibility(View.GONE);
            }
            Glide.with(context).load(folder.geticon()).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).into(holder.icon);
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            holder.seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            holder.seekBar.setMax(maxVolume);

            // The seekbar starts from the volume stored on the Folder, which the change listener
            // keeps equal to the database value.
            holder.seekBar.setProgress(folder.getVolume());

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion is refused while BackgroundSoundService runs; otherwise the row is
                    // removed whatever its play state.
                    servicerun = isMyServiceRunning(BackgroundSoundService.class);
                    if (servicerun) {
                        Toast.makeText(context,context.getResources().getString(R.string.service_runnung),Toast.LENGTH_SHORT).show();
                    } else {
                        mediaPlayer = folderList.get(position).getMediaPlayer();
                        // Only a player that is still playing is stopped and released before the
                        // row goes.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            folderList.get(position).setMediaPlayer(mediaPlayer);
                        }
                        String sound_name = folder.getTitle();

                        String whereClause = "titletemp=?";
                        String[] whereArgs = {String.valueOf(sound_name)};
                        // Removes the tempmusic record by title, so every record with that title
                        // is deleted.
                        database.delete("tempmusic", whereClause, whereArgs);

                        // Removed by object rather than by the position captured at bind time.
                        folderList.remove(folder);

                        libraryFrag.setstatesafterdelete(sound_name);

                        // If PlayerFrag's added marker is showing, it is clicked and then swapped
                        // back to the add button.
                        if (PlayerFrag.addeddb.getVisibility() == View.VISIBLE) {
                            PlayerFrag.addeddb.performClick();
                            PlayerFrag.addeddb.setVisibility(View.GONE);
                            PlayerFrag.adddb.setVisibility(View.VISIBLE);
                        }
                        viewPager.setCurrentItem(1);
                        // A full refresh is used because the later rows and the add row all shift
                        // down by one position.
                        FolderAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            holder.sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isMyServiceRunning(BackgroundSoundService.class)) {
                        Toast.makeText(context,context.getResources().getString(R.string.service_runnung),Toast.LENGTH_SHORT).show();
                    } else {
                        // Swaps the title for the volume seekbar on this row only.
                        holder.seekBar.setVisibility(View.VISIBLE);
                        holder.title.setVisibility(View.GONE);
                    }
                }
            });

            holder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each press builds a new looping player from the raw resource id and gives
                    // both channels a gain of 1 minus the bind-time attenuation.
                    int resourceid = folder.getRaw();
                    mediaPlayer = folder.getMediaPlayer();
                    // A player the Folder still plays is stopped first, so it can't be lost.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    mediaPlayer = MediaPlayer.create(context, resourceid);
                    mediaPlayer.start();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setVolume(1 - attenuation, 1 - attenuation);
                    folder.setMediaPlayer(mediaPlayer);
                    holder.stop.setVisibility(View.VISIBLE);
                    holder.play.setVisibility(View.GONE);
                    // The flag is set before checkstatesplay reads it, so this press is counted
                    // there.
                    folderList.get(position).setPlaying(true);
                    // A play takes back one earlier pause from the tally, never going below 0.
                    if (countfalse != 0) {
                        countfalse--;
                    }
                    checkstatesplay(position);
                }
            });

            holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Each bound row gets its own listener with its own player reference, separate
                // from the adapter's field.
                int progress;
                MediaPlayer mediaPlayer = null;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // The shared contentValues is cleared first so no column left from an
                        // earlier write goes into this update.
                        contentValues.clear();
                        float attenuation = Folder.attenuation(progress);
                        // The player is non-null only between onStartTrackingTouch and
                        // onStopTrackingTouch, so only a drag changes live volume; the database
                        // and Folder are updated either way.
                        if (mediaPlayer != null) {
                            mediaPlayer.setVolume(1 - attenuation, 1 - attenuation);
                        }
                        String folder_title = folder.getTitle();

                        String whereClause = "titletemp=?";
                        String[] whereArgs = {String.valueOf(folder_title)};
                        contentValues.put("volumetemp", progress);
                        // Each progress step from the user writes volumetemp for the record with
                        // this title, so one drag can issue many updates.
                        database.update("tempmusic", contentValues, whereClause, whereArgs);
                        folderList.get(position).setVolume(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Captured once per drag, so a player created during the drag is not adjusted
                    // until the next touch.
                    mediaPlayer = folderList.get(position).getMediaPlayer();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mediaPlayer = null;
                }
            });

            holder.stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With the service running, stop ends the service and rebuilds playback on the
                    // rows: the pressed row stays silent and each other sound row gets a new
                    // looping player.
                    servicerun = isMyServiceRunning(BackgroundSoundService.class);
                    if (servicerun) {
                        Intent intent = new Intent(context, BackgroundSoundService.class);
                        context.stopService(intent);
                        // Bound at size() - 1 so the add row is skipped.
                        for (int i = 0; i < folderList.size() - 1; i++) {
                            if (position == i) {
                                mediaPlayer = folderList.get(position).getMediaPlayer();
                                // The pressed row is marked not playing and counted as a pause.
                                folderList.get(i).setPlaying(false);
                                if (counttrue != 0) {
                                    counttrue--;
                                }
                                checkstatespause(position);
                            } else {
                                Folder otherFolder = folderList.get(i);
                                mediaPlayer = otherFolder.getMediaPlayer();
                                int resourceid = otherFolder.getRaw();
                                mediaPlayer = MediaPlayer.create(context, resourceid);
                                mediaPlayer.start();
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setLooping(true);
                                // Every restarted player uses the gain of its own row's volume.
                                float attenuation = Folder.attenuation(otherFolder.getVolume());
                                mediaPlayer.setVolume(1 - attenuation, 1 - attenuation);
                                otherFolder.setMediaPlayer(mediaPlayer);
                                // Each restarted row is marked playing and counted through
                                // checkstatesplay, which may release all players if the tally
                                // reaches the row count.
                                folderList.get(i).setPlaying(true);
                                if (countfalse != 0) {
                                    countfalse--;
                                }
                                checkstatesplay(i);

                            }
                        }
                        ((PlayerFrag) fragment).getAddedDataService(folderList);
                    } else {
                        // Without the service, only this row's player is stopped; the buttons
                        // change only when it was actually playing, but the flag is cleared either
                        // way.
                        mediaPlayer = folderList.get(position).getMediaPlayer();
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            folder.setMediaPlayer(mediaPlayer);
                            holder.play.setVisibility(View.VISIBLE);
                            holder.stop.setVisibility(View.GONE);
                        }

                        folderList.get(position).setPlaying(false);
                        // A stop takes one play off the tally, never going below 0.
                        if (counttrue != 0) {
                            counttrue--;
                        }
                        checkstatespause(position);
                    }
                }
            });
        }
    }

    private void checkstates() {
        for (int i = 0; i < folderList.size() - 1; i++) {
            Folder folder = folderList.get(i);
            if (folder.isPlaying()) {
                counttrue++;
                if (counttrue == folderList.size() - 1) {
                    counttrue = 0;
                    for (int h = 0; h < folderList.size() - 1; h++) {
                        folder = folderList.get(i);
                        mediaPlayer = folder.getMediaPlayer();
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            folder.setMediaPlayer(mediaPlayer);
                        }
                        PlayerFrag.play_list.performClick();
                    }
                } else {
                    countfalse++;
                    if (countfalse == folderList.size() - 1) {
                        countfalse = 0;
                        PlayerFrag.play_list.setVisibility(View.VISIBLE);
                        PlayerFrag.stop_list.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Counts this row's play; with 3 sounds plus the add row, size is 4, so the third counted play
     * makes counttrue 3, resets it to 0, releases every playing sound-row player and clicks
     * play_list once.
     */
    private void checkstatesplay(int position) {
        Folder folder = folderList.get(position);
        // A row that is not playing adds nothing to the tally.
        if (folder.isPlaying()) {
            counttrue++;
            if (counttrue == folderList.size() - 1) {
                counttrue = 0;
                for (int h = 0; h < folderList.size() - 1; h++) {
                    folder = folderList.get(h);
                    mediaPlayer = folder.getMediaPlayer();
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        folder.setMediaPlayer(mediaPlayer);
                    }

                }
                PlayerFrag.play_list.performClick();
            }
        }
    }

    /**
     * Counts this row's pause; when countfalse equals the number of sound rows it resets to 0 and
     * PlayerFrag shows play_list in place of stop_list.
     */
    public void checkstatespause(int position) {
        Folder folder = folderList.get(position);
        // A row still flagged as playing adds nothing to the tally.
        if (!folder.isPlaying()) {
            countfalse++;
            if (countfalse == folderList.size() - 1) {
                countfalse = 0;
                PlayerFrag.play_list.setVisibility(View.VISIBLE);
                PlayerFrag.stop_list.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets both tallies and stops and releases each playing sound-row player; the Folders'
     * playing flags and the row buttons are left as they are.
     */
    public void stoplist() {
        counttrue = 0;
        countfalse = 0;
        for (int i = 0; i < folderList.size() - 1; i++) {
            Folder folder = folderList.get(i);
            mediaPlayer = folder.getMediaPlayer();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                folder.setMediaPlayer(mediaPlayer);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the add row as well as the sounds.
        return folderList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView pools holders per position and a
        // holder's listeners are not reused for another row.
        return position;
    }

    /**
     * Scans the running services for a matching class name and returns false when none matches.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same stop-and-release pass as stoplist, but counttrue and countfalse are left untouched.
     */
    public void checkmusicrunning() {
        for (int i = 0; i < folderList.size() - 1; i++) {
            Folder folder = folderList.get(i);
            mediaPlayer = folder.getMediaPlayer();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                folder.setMediaPlayer(mediaPlayer);
            }
        }
    }
}
