package com.dalsarix.relaxingmusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsarix.relaxingmusic.notification.BackgroundSoundService;
import com.dalsarix.relaxingmusic.sqlitedatabase.Musicdatabase;

import com.bumptech.glide.Glide;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts MainActivity as Android does and reaches its pages; shared by the job tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected ViewPager pager;

    @Before
    public void launch() throws Exception {
        // Glide lives across tests; a load still running when a test ended never finishes, and a
        // later load of the same image would wait on it. A new Glide starts with no running load.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Robolectric's MediaPlayer plays nothing until it is told each sound's length. A day is
        // longer than any test's clock: Robolectric doubles a looping player's events at each loop.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(24 * 60 * 60 * 1000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.viewpager);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T page(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Moves the pager as a swipe does and lets the grid lay out. */
    protected void show(int item) {
        pager.setCurrentItem(item);
        idle();
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    /** Adds sounds to the mix with the library's add buttons, as a user does. */
    protected void addSounds(int... addButtons) {
        for (int id : addButtons) {
            show(2);
            click(activity.findViewById(id));
        }
    }

    protected PlayerFrag mix() {
        return page(PlayerFrag.class);
    }

    /** One tile of the mix's grid. */
    protected View tile(int position) {
        return row(mix().recyclerViewplayer, position);
    }

    /** The rows of a query on the app's database, each row's columns joined by "|". */
    protected List<String> query(String sql) {
        Cursor cursor = new Musicdatabase(activity).getReadableDatabase().rawQuery(sql, null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder(cursor.getString(0));
            for (int i = 1; i < cursor.getColumnCount(); i++) {
                row.append('|').append(cursor.getString(i));
            }
            rows.add(row.toString());
        }
        cursor.close();
        return rows;
    }

    /** Makes Android report BackgroundSoundService as running, as it does once the service started. */
    protected void serviceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(activity, BackgroundSoundService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    /** The view of one row of a list, laid out. */
    protected View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
