/*
 * Shows saved playlists in a RecyclerView, where a playlist is the set of musicdb rows sharing one
 * fullmusic value, each drawn with a thumbnail collage built from its tracks' drawables. Binding a
 * row calls getBitmaplist, which fills the shared myImageList field, and then one of the
 * getCombinedBitmap methods tiles up to four images into a 200x200 bitmap. Tapping the thumbnail
 * copies the playlist's tracks and volumes into tempmusic, stores its name in preferences and
 * moves the ViewPager to page 1. The option icon opens a dialog that renames or deletes the
 * playlist in both the database and the list. All methods share one writable database, one cursor
 * field and one ContentValues.
 */
package com.dalsarix.relaxingmusic.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarix.relaxingmusic.PlayerFrag;
import com.dalsarix.relaxingmusic.R;
import com.dalsarix.relaxingmusic.notification.BackgroundSoundService;
import com.dalsarix.relaxingmusic.sqlitedatabase.Musicdatabase;

import java.util.ArrayList;
import java.util.List;

public class FolderPlayerAdapter extends RecyclerView.Adapter<FolderPlayerAdapter.MyViewHolder> {

    /**
     * Assigned by reference in the constructor, so renames and deletes here also change the
     * caller's list.
     */
    public List<FolderPlayer> folderList;
    public List<Folder> folderlistplay;
    Context context;
    SQLiteDatabase sql;
    Musicdatabase musicdb;
    /**
     * Reused by both queries; each method closes it before returning.
     */
    Cursor cursor;
    ViewPager viewPager;
    SharedPreferences settings;
    SharedPreferences.Editor edit;
    /**
     * Shared by rename and playlist loading; each clears it first so keys from an earlier use are
     * not written again.
     */
    ContentValues can;
    Fragment fragment;
    PlayerFrag playerfrag;
    /**
     * Rebuilt by every getBitmaplist call and read by onBindViewHolder right after that call.
     */
    ArrayList<Integer> myImageList;

    /**
     * The activity must contain a view with id viewpager, and the writable database is opened once
     * here for the adapter's lifetime.
     */
    public FolderPlayerAdapter(List<FolderPlayer> folderList, Activity activity,Fragment fragment) {
        this.folderList = folderList;
        this.context = activity;
        this.fragment = fragment;
        // Used only to map a music name to a drawable resource id.
        playerfrag=new PlayerFrag();
        musicdb = new Musicdatabase(context);
        sql = musicdb.getWritableDatabase();
        can=new ContentValues();
        viewPager = activity.findViewById(R.id.viewpager);
        settings = context.getSharedPreferences("RelaxingMusic", Context.MODE_PRIVATE);
        edit = settings.edit();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        ImageView option_dialog, icon;

        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.text_folder_play);
            icon=view.findViewById(R.id.img_folder_play);
            option_dialog = view.findViewById(R.id.option_dialog_play);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_folder_play, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final FolderPlayer folder = folderList.get(position);
        holder.title.setText(folder.getTitle());

        // The count picks the layout: 1 shows one image as is, 2 stacks two halves, 3 puts two
        // small tiles on the left and a tall one on the right, and 4 or more uses quarters. Each
        // branch assumes the query returns at least that many names, because it calls get(0) up to
        // get(3).
        int count=folder.getCount();
        if(count==1){
            getBitmaplist(folder.getTitle());
            int d1=myImageList.get(0);
            holder.icon.setImageResource(d1);
        }
        if(count==2){
            getBitmaplist(folder.getTitle());
            int d1=myImageList.get(0);
            Bitmap b1 = BitmapFactory.decodeResource(context.getResources(), d1);
            // Scaled to the full 200x200 although only the top half shows, since the second image
            // drawn at y=100 covers the lower 100 rows.
            b1=Bitmap.createScaledBitmap(b1, 200, 200, false);

            int d2=myImageList.get(1);
            Bitmap b2 = BitmapFactory.decodeResource(context.getResources(), d2);
            b2=Bitmap.createScaledBitmap(b2, 200, 200, false);

            Bitmap combinedBitmap = getCombinedBitmap2(b1,b2);
            holder.icon.setImageBitmap(combinedBitmap);
        }
        if(count==3){
            getBitmaplist(folder.getTitle());
            int d1=myImageList.get(0);
            Bitmap b1 = BitmapFactory.decodeResource(context.getResources(), d1);
            b1=Bitmap.createScaledBitmap(b1, 100, 100, false);

            int d2=myImageList.get(1);
            Bitmap b2 = BitmapFactory.decodeResource(context.getResources(), d2);
            b2=Bitmap.createScaledBitmap(b2, 100, 100, false);

            int d3=myImageList.get(2);
            Bitmap b3 = BitmapFactory.decodeResource(context.getResources(), d3);
            // 200x200 but drawn at x=100 on a 200-wide canvas, so only its left 100 columns show
            // in the right half.
            b3=Bitmap.createScaledBitmap(b3, 200, 200, false);

            Bitmap combinedBitmap = getCombinedBitmap3(b1,b2,b3);
            holder.icon.setImageBitmap(combinedBitmap);
        }
        // Any count above four still uses only the first four names.
        if(count>=4){
            getBitmaplist(folder.getTitle());
            int d1=myImageList.get(0);
            Bitmap b1 = BitmapFactory.decodeResource(context.getResources(), d1);
            b1=Bitmap.createScaledBitmap(b1, 100, 100, false);

            int d2=myImageList.get(1);
            Bitmap b2 = BitmapFactory.decodeResource(context.getResources(), d2);
            b2=Bitmap.createScaledBitmap(b2, 100, 100, false);

            int d3=myImageList.get(2);
            Bitmap b3 = BitmapFactory.decodeResource(context.getResources(), d3);
            b3=Bitmap.createScaledBitmap(b3, 100, 100, false);

            int d4=myImageList.get(3);
            Bitmap b4 = BitmapFactory.decodeResource(context.getResources(), d4);
            b4=Bitmap.createScaledBitmap(b4, 100, 100, false);

            Bitmap combinedBitmap = getCombinedBitmap4(b1,b2,b3,b4);
            holder.icon.setImageBitmap(combinedBitmap);
        }

        holder.option_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionsDialog(folder, position);
            }
        });
        // tempmusic is emptied first so that only this playlist's tracks remain after
        // getAddedDataplaylist inserts them.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sql.delete("tempmusic", null, null);
                    edit.putString("playlistname", folder.getTitle());
                    edit.apply();
                    getAddedDataplaylist(folder.getTitle());
            }
        });
    }
    /**
     * DISTINCT means a track listed twice in a playlist gives one image, and without ORDER BY the
     * query does not fix which names come first.
     */
    private void getBitmaplist(String title) {
        myImageList=new ArrayList<>();
            cursor = sql.rawQuery("SELECT DISTINCT musicname FROM musicdb WHERE fullmusic=? ", new String[]{title});
            if (cursor.moveToFirst()) {
                do {
                    String item = cursor.getString(cursor.getColumnIndex("musicname"));
                    myImageList.add(playerfrag.getDrawable(item));
                } while (cursor.moveToNext());
            }
            cursor.close();
    }
    /**
     * Expects two 200x200 inputs. The 4px line centred on y=100 covers rows 98 to 102, and b2 is
     * drawn after it from y=100, so only rows 98 and 99 of the line stay visible.
     */
    public Bitmap getCombinedBitmap2(Bitmap b,Bitmap b2) {

        Bitmap drawnBitmap = null;

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        // If createBitmap throws, null is returned; if a later draw throws, the partly drawn
        // bitmap is returned.
        try {
            drawnBitmap = Bitmap.createBitmap(200,200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(drawnBitmap);
            canvas.drawBitmap(b, 0,0, null);
            canvas.drawLine(0,100,200,100,paint);
            canvas.drawBitmap(b2, 0,drawnBitmap.getHeight()/2,null);
        }catch(Exception e) {
            e.printStackTrace();
        }
        return drawnBitmap;
    }
    /**
     * Expects b and b2 at 100x100 and b3 at 200x200. Both lines are drawn before b3, so b3 at
     * x=100 hides the right half of the vertical line's stroke, and the horizontal line only spans
     * the left column.
     */
    public Bitmap getCombinedBitmap3(Bitmap b,Bitmap b2,Bitmap b3) {

        Bitmap drawnBitmap = null;

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        try {
            drawnBitmap = Bitmap.createBitmap(200,200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(drawnBitmap);
            canvas.drawBitmap(b, 0,0, null);
            canvas.drawBitmap(b2, 0,drawnBitmap.getHeight()/2,null);
            canvas.drawLine(0,100,100,100,paint);
            canvas.drawLine(100,0,100,200,paint);
            canvas.drawBitmap(b3, drawnBitmap.getWidth()/2,0,null);
        }catch(Exception e) {
            e.printStackTrace();
        }
        return drawnBitmap;
    }
    /**
     * Expects four 100x100 tiles. The lines are drawn last, so the full white cross stays on top
     * of the four quarters.
     */
    public Bitmap getCombinedBitmap4(Bitmap b,Bitmap b2,Bitmap b3,Bitmap b4) {
        Bitmap drawnBitmap = null;

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        try {
            drawnBitmap = Bitmap.createBitmap(200,200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(drawnBitmap);
            canvas.drawBitmap(b, 0,0, null);
            canvas.drawBitmap(b2, 0,100,null);
            canvas.drawBitmap(b3, 100,0,null);
            canvas.drawBitmap(b4,100,100,null);
            canvas.drawLine(100,0,100,200,paint);
            canvas.drawLine(0,100,200,100,paint);
        }catch(Exception e) {
            e.printStackTrace();
        }
        return drawnBitmap;
    }

    @Override
    public int getItemCount() {
        return folderList.size();
    }

    /**
     * Opens a title-less dialog with rename, delete and cancel actions for one playlist row.
     */
    public void showOptionsDialog(final FolderPlayer folder, final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.options_dialog);

        TextView edit = dialog.findViewById(R.id.rename_play);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The rename dialog is built and shown before this dialog is dismissed; it depends
                // only on the title and position passed to it.
                show_dialog_rename(folder.getTitle(), position);
                dialog.dismiss();
            }
        });

        TextView delete = dialog.findViewById(R.id.delete_play);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every musicdb row of the playlist by its title, then removes the item
                // through List.remove(Object), which matches by equals.
                String fullmusic = folder.getTitle();
                String where = "fullmusic=?";
                String[] whereArgs = {String.valueOf(fullmusic)};
                sql.delete("musicdb", where, whereArgs);
                folderList.remove(folder);
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        TextView cancel = dialog.findViewById(R.id.cancel_item);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The window animation is set before show so that it applies to the opening.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationleft;
        dialog.show();
    }

    /**
     * Renames a playlist by updating every musicdb row whose fullmusic equals the old title;
     * folderpos is the list index captured at bind time.
     */
    public void show_dialog_rename(final String title, final int folderpos) {
        final Dialog dialogView = new Dialog(context);

        dialogView.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogView.setContentView(R.layout.dialog_rename);
        Button ok = dialogView.findViewById(R.id.ok_dialog);
        Button cancel = dialogView.findViewById(R.id.cancel_dialog);
        final EditText userInput = dialogView.findViewById(R.id.file_input_play);
        userInput.setText(title);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                can.clear();
                String updatemusic = userInput.getText().toString();
                // Input containing an apostrophe only raises a toast; the dialog stays open so the
                // user can edit.
                if(updatemusic.contains("'")){
                    Toast.makeText(context,context.getResources().getString(R.string.no_characters),Toast.LENGTH_LONG).show();
                }else {
                    // Empty input falls back to the old title, so the update then writes the same
                    // value and nothing changes.
                    if (updatemusic.equals("") || updatemusic.equals(null)) {
                        updatemusic = title;
                    }
                    String where = "fullmusic=?";
                    String[] whereArgs = {String.valueOf(title)};
                    can.put("fullmusic",updatemusic);
                    sql.update("musicdb", can, where, whereArgs);
                    // The in-memory title is updated to match the database, so later taps on this
                    // row query with the new name.
                    folderList.get(folderpos).setTitle(updatemusic);
                    notifyDataSetChanged();
                    dialogView.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.cancel();
            }
        });
        dialogView.show();
    }
    /**
     * Stops any current playback, then copies this playlist into tempmusic for the player page.
     */
    public void getAddedDataplaylist(String title){
        can.clear();
        folderlistplay = new ArrayList<>();
        // When the service is running, playback is stopped through a click on the player's static
        // stop view before the new list is loaded.
        if (isMyServiceRunning(BackgroundSoundService.class)) {
            PlayerFrag.stop_list.performClick();
        }
            // For rows (rain, 50), (rain, 50) and (wind, 30), DISTINCT yields two rows, so
            // tempmusic gets rain/50 and wind/30, each with boolmusic "true".
            cursor = sql.rawQuery("SELECT DISTINCT musicname,volume FROM musicdb WHERE fullmusic=? ", new String[]{title});
            if (cursor.moveToFirst()) {
                do {
                    String item = cursor.getString(cursor.getColumnIndex("musicname"));
                    String volume = cursor.getString(cursor.getColumnIndex("volume"));
                    // The same three keys are overwritten on each pass, so every insert carries
                    // only the current row's values.
                    can.put("titletemp", item);
                    can.put("boolmusic", "true");
                    can.put("volumetemp", volume);
                    sql.insert("tempmusic",null,can);
                } while (cursor.moveToNext());
            }
            cursor.close();
        // The player page is shown only after every insert has finished.
        viewPager.setCurrentItem(1);
    }
    /**
     * Compares the fully qualified class name with each running service that ActivityManager
     * reports; Integer.MAX_VALUE puts no cap on how many are listed.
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
}
