package com.dalsarix.relaxingmusic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsarix.relaxingmusic.adapter.FolderPlayer;
import com.dalsarix.relaxingmusic.adapter.FolderPlayerAdapter;
import com.dalsarix.relaxingmusic.sqlitedatabase.Musicdatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that lists the saved mixes of musicdb, one row per fullmusic name.
 */
public class PlaylistFrag extends Fragment {

    RecyclerView recyclerView;
    SQLiteDatabase sql;
    public List<FolderPlayer> folderList;
    public FolderPlayerAdapter fAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.playlist_frag, container, false);
        recyclerView = rootView.findViewById(R.id.playlist_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        sql = new Musicdatabase(getActivity()).getWritableDatabase();
        getPlaylists();
        return rootView;
    }

    /**
     * When the page is shown, the list is rebuilt so that mixes saved on the mix page appear. Before
     * onCreateView there is nothing to rebuild.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && sql != null) {
            getPlaylists();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * One FolderPlayer per saved name, in the order they were saved, with the number of its
     * distinct sounds as its count.
     */
    public void getPlaylists() {
        folderList = new ArrayList<>();
        Cursor cursor = sql.rawQuery("SELECT fullmusic, COUNT(DISTINCT musicname) FROM musicdb GROUP BY fullmusic ORDER BY MIN(rowid)", null);
        while (cursor.moveToNext()) {
            folderList.add(new FolderPlayer(cursor.getString(0), cursor.getInt(1)));
        }
        cursor.close();
        fAdapter = new FolderPlayerAdapter(folderList, getActivity(), this);
        recyclerView.setAdapter(fAdapter);
    }
}
