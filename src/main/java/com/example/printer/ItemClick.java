/*
 * Carries out file actions on a list of Office entries shown through an AdapterFile: renaming,
 * deleting and sending by share intent. Renames and deletes work in a fixed order. The file on
 * disk changes first, then the DatabaseManager rows, then the in-memory list, and then the adapter
 * is told to redraw. If the disk step fails, the later steps are skipped and a toast is shown.
 * Positions index into the same list the adapter displays.
 */
package com.example.printer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.printer.model.Office;

import java.io.File;
import java.util.ArrayList;

public class ItemClick {
    private ArrayList<Office> lstOffice;
    private Context context;
    private Dialog dialog;
    private DatabaseManager db;
    private AdapterFile adapter;
    private String nameEdt;

    /**
     * Stores only the context. Every method here uses the list, and rename and delete also use the
     * database and adapter, so callers need the four-argument constructor.
     */
    public ItemClick(Context context) {
        this.context = context;
    }

    public ItemClick(ArrayList<Office> lstOffice, Context context, DatabaseManager db, AdapterFile adapter) {
        this.lstOffice = lstOffice;
        this.context = context;
        this.db = db;
        this.adapter = adapter;
    }

    /**
     * Refuses to overwrite an existing target, and returns whether renameTo succeeded.
     */
    private boolean rename(String newPath, int position) {
        File oldFile = new File(lstOffice.get(position).getPath());
        File newFile = new File(newPath);
        if (newFile.exists()) {
            return false;
        }
        return oldFile.renameTo(newFile);
    }

    /**
     * Asks for a new name in the file's own folder. An existing name is refused with a toast.
     */
    public void renameFile(final int position) {
        final String oldPath = lstOffice.get(position).getPath();
        final EditText edt = new EditText(context);
        edt.setText(lstOffice.get(position).getName());

        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setTitle("Rename");
        ab.setView(edt);
        ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                nameEdt = edt.getText().toString();
                // The typed name is placed in the old file's folder. For example, old path
                // "/sdcard/Docs/a.pdf" with name "b.pdf" gives "/sdcard/Docs/b.pdf".
                String newPath = new File(new File(oldPath).getParentFile(), nameEdt).getAbsolutePath();
                if (rename(newPath, position)) {
                    // The database is updated with the old path as the key so that its rows follow
                    // the file. The list entry keeps its original time.
                    db.updateData(newPath, nameEdt, oldPath);
                    lstOffice.set(position, new Office(newPath, nameEdt, lstOffice.get(position).getTime()));
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "A file with this name exists already", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A button without a listener dismisses the dialog.
        ab.setNegativeButton("Cancel", null);
        dialog = ab.create();
        dialog.show();
    }

    public void deleteFile(final File file, final int position) {

        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setMessage("Do you want to delete the " + file.getName() + " file ? ");
        ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The database row and the list entry are removed only after the file itself is
                // deleted. A failed delete leaves all three unchanged.
                if (file.delete()) {
                    db.deleteData(file.getAbsolutePath());
                    // This removes by position, so position must still match the file that was
                    // passed in.
                    lstOffice.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ab.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ab.create().show();

    }

    public void send(int position) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String filePath = lstOffice.get(position).getPath();
        File file = new File(lstOffice.get(position).getPath());
        if (file.exists()) {
            emailIntent.setType("application/*");
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Send " + lstOffice.get(position).getName());
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Send " + lstOffice.get(position).getName());
            context.startActivity(Intent.createChooser(emailIntent, "Send " + lstOffice.get(position).getName()));
        }
    }


}
