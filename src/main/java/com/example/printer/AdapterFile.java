/*
 * Binds each Office in the given list to an item_file row that shows its name and path, and sends
 * the row's share, rename and delete buttons to one ItemClick helper. That helper is built with
 * the same list, a DatabaseManager and this adapter. The list is held by reference, so ItemClick
 * and the adapter work on the same entries. Every position handed to ItemClick is an index into
 * that list.
 */
package com.example.printer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.printer.model.Office;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the shared list of documents, one row each, with buttons that share, rename or delete the
 * row's file.
 */
public class AdapterFile extends BaseAdapter {
    private Context context;
    private ArrayList<Office> lstOffice;
    private ItemClick itemClick;

    public AdapterFile(Context context, ArrayList<Office> lstOffice, boolean isRecent) {
        this.context = context;
        this.lstOffice = lstOffice;
        // Built once per adapter, so the listeners on every row share one helper, and passing this
        // gives the helper a handle on the adapter it serves.
        itemClick = new ItemClick(lstOffice, context, new DatabaseManager(context), this);
    }

    @Override
    public int getCount() {
        return lstOffice.size();
    }

    @Override
    public Object getItem(int position) {
        return lstOffice.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id shifts when an entry before it is removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row keeps its old listeners until the three setOnClickListener calls below
        // replace them, so every bind must set all three buttons again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
        }
        final Office office = lstOffice.get(position);
        ((TextView) view.findViewById(R.id.txt_name)).setText(office.getName());
        ((TextView) view.findViewById(R.id.txt_path)).setText(office.getPath());
        view.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound and indexes lstOffice as it stood at
                // that moment.
                itemClick.send(position);
            }
        });
        view.findViewById(R.id.btn_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.renameFile(position);
            }
        });
        view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The File comes from the path captured at bind time, and position travels with it
                // so the list entry can be found too.
                itemClick.deleteFile(new File(office.getPath()), position);
            }
        });
        return view;
    }
}
