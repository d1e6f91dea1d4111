/*
 * Feeds the letter bar's ListView, one string per row, using ArrayAdapter's plain text binding.
 */
package com.fendaren.admin.afterbuzztv.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter of the letter bar: one letter a row, in a layout whose root is a TextView.
 */
public class AlphabatAdapter extends ArrayAdapter<String> {
    /**
     * Each string's text is placed into the layout's root view.
     */
    public AlphabatAdapter(Context context, int resource, List<String> characterList) {
        super(context, resource, characterList);
    }
}
