/*
 * Holds a list of Folder objects in a Serializable wrapper so the whole list can travel as one
 * object.
 */
package com.dalsarix.relaxingmusic.adapter;

import java.io.Serializable;
import java.util.List;

public class ArraylistGetter implements Serializable {

    List<Folder> arrayList;

    public List<Folder> getArrayList() {
        return arrayList;
    }

    public void setArrayList(List<Folder> arrayList) {
        this.arrayList = arrayList;
    }
}
