/*
 * Shows the vessel names stored in the VolumeDatabase table as a list. Tapping a name offers to
 * delete that vessel or load it into VolumeCalculator. An export button writes every row to a CSV
 * file and hands it to a share chooser. onCreate fills the list from the table, wires the item
 * dialog, requests storage permission and attaches both button listeners. Every handler opens and
 * closes its own database from the one helper. SelectedName carries the tapped vessel from the
 * item click to the dialog buttons. Export runs from dialogforexport to exportAllVessels to a
 * FileProvider URI and then to an ACTION_SEND chooser.
 */
package example.oilfieldchemicalcalculator;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;

public class VolumeRecord extends AppCompatActivity {

    /**
     * Created once in onCreate and reused by the delete, load and export handlers, each of which
     * gets and closes its own database from it.
     */
    private VolumeDatabaseHelper dbhelper;
    /**
     * Set from the tapped row's text and used as the name match for both delete and load, so rows
     * that share a name are handled together.
     */
    private String SelectedName;
    private String SelectedRow;
    /**
     * Holds the Type column of the loaded row as a string; if no row matches, it keeps its earlier
     * value, and while still null String.valueOf turns it into "null".
     */
    private String Loadtype;
    /**
     * The activity itself, kept for the inflaters and dialog builders inside anonymous listeners,
     * where this would be the listener.
     */
    final Context mContext = this;
    private Button button_Export;
    private Button button_Back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_record);

        dbhelper = new VolumeDatabaseHelper(this,"VolumeDatabase.db",null,1);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        Cursor cursor = db.query("VolumeDatabase",null,null,null,null,null,null);
        // The array is sized from the row count and filled in cursor order, one name per row, so
        // an empty table gives an empty list.
        int ListCount = (int) DatabaseUtils.queryNumEntries(db, "VolumeDatabase");
        int index = 0;
        String[] VesselList = new String[ListCount];
        // moveToFirst is false on an empty table, which skips the do-while that would otherwise
        // read a row before checking.
        if (cursor.moveToFirst()) {
            do {
                String VesselName = cursor.getString(cursor.getColumnIndex("name"));
                VesselList[index] = VesselName;
                index ++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // simple_list_item_1 makes each item view a TextView, which the click handler depends on
        // when it casts the view to read the name.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,VesselList);
        ListView listView = (ListView) findViewById(R.id.list_view_volume);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is read from the displayed text rather than looked up by position or
                // id.
                SelectedName = ((TextView) view).getText().toString();
                LayoutInflater li = LayoutInflater.from(mContext);
                View dialog = li.inflate(R.layout.loadordelete, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle("Vessel Information");
                alertDialogBuilder.setView(dialog);
                // Delete is the positive button, Load the neutral one and Cancel the negative one,
                // and setCancelable(true) also lets back or an outside tap dismiss the dialog.
                alertDialogBuilder
                        .setCancelable(true)
                        .setPositiveButton("Delete",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SQLiteDatabase db = dbhelper.getWritableDatabase();
                                        try {
                                            // Removes every row whose name equals the selection;
                                            // an exception is only printed, and the finally block
                                            // still rebuilds the list.
                                            db.delete("VolumeDatabase", "name = ?", new String[]{SelectedName});
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                        finally {
                                            // Reload the list after the delete
                                            Cursor cursor = db.query("VolumeDatabase",null,null,null,null,null,null);
                                            int ListCount = (int) DatabaseUtils.queryNumEntries(db, "VolumeDatabase");
                                            int index = 0;
                                            String[] VesselList = new String[ListCount];
                                            if (cursor.moveToFirst()) {
                                                do {
                                                    String VesselName = cursor.getString(cursor.getColumnIndex("name"));
                                                    VesselList[index] = VesselName;
                                                    index ++;
                                                } while (cursor.moveToNext());
                                            }
                                            cursor.close();
                                            // A new adapter replaces the old one instead of
                                            // updating it, and VolumeRecord.this is needed because
                                            // this refers to the click listener here.
                                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(VolumeRecord.this,android.R.layout.simple_list_item_1,VesselList);
                                            ListView listView = (ListView) findViewById(R.id.list_view_volume);
                                            listView.setAdapter(adapter);
                                            // The database is closed only after the reload,
                                            // because both the query and the row count need it
                                            // open.
                                            db.close();
                                        }
                                    }
                                })
                        .setNeutralButton("Load",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        SQLiteDatabase db = dbhelper.getWritableDatabase();
                                        String query = "SELECT * FROM VolumeDatabase WHERE name=?";
                                        // The name is bound as a query argument; if several rows
                                        // match, the loop leaves Loadtype holding the Type of the
                                        // last one.
                                        Cursor cursor = db.rawQuery(query, new String[]{SelectedName});

                                        if (cursor.moveToFirst()) {
                                            do {
                                                Loadtype = String.valueOf(cursor.getInt(cursor.getColumnIndex("Type")));
                                            } while (cursor.moveToNext());
                                        }
                                        cursor.close();
                                        db.close();
                                        // VolumeCalculator receives the vessel name and its type
                                        // as string extras.
                                        Intent intent = new Intent(VolumeRecord.this,VolumeCalculator.class);
                                        intent.putExtra("SelectedName",SelectedName);
                                        intent.putExtra("Loadtype", String.valueOf(Loadtype));
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        button_Export = (Button) findViewById(R.id.button_Export);
        button_Back = (Button) findViewById(R.id.button_Back);
        isStoragePermissionGranted();
        exportButtonListener();
        backButtonListener();
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is already granted or the API level is below 23;
     * otherwise it starts an asynchronous request with code 1 and returns false, so the result
     * reflects only the state at call time, and onCreate ignores it.
     */
    public boolean isStoragePermissionGranted() {
        boolean permission = true;
        String TAG = "Camera permission";
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
            } else {
                Log.v(TAG,"Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                permission =  false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
        }
        return permission;
    }

    /**
     * Builds the export dialog from the savedialog layout; setCancelable(false) means only OK or
     * Cancel can close it.
     */
    public void dialogforexport() {
        LayoutInflater li = LayoutInflater.from(mContext);
        View dialog = li.inflate(R.layout.savedialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle("Export Vessel Information");
        alertDialogBuilder.setView(dialog);

        final EditText userInput = (EditText) dialog.findViewById(R.id.et_input);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The typed text is passed on unchecked, so any character in it goes
                        // straight into the file name.
                        final String exportfilename = userInput.getText().toString();
                        exportAllVessels(exportfilename);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Writes every VolumeDatabase row to a CSV and offers it through a share chooser. For input "A" the
     * file is DCIM/OFCTestPhoto/VesselVolume_A.csv.
     */
    public void exportAllVessels(String csvName) {
        // The folder sits under the public DCIM directory, which is why the storage permission
        // request in onCreate matters.
        File exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "OFCTestPhoto");
        if (!exportDir.exists()) {
            // A failed mkdirs only shows a toast. Creating the file then fails and ends the export.
            if (!exportDir.mkdirs()) {
                Toast.makeText(this,"Create Folder Failed",Toast.LENGTH_LONG).show();
            }
        }

        csvName = "VesselVolume_" + csvName + ".csv";
        File outputcsv = new File(exportDir,csvName);

        try {
            // An earlier file with the same name is deleted first, so each export starts from an
            // empty file rather than appending.
            if (outputcsv.exists()) {
                outputcsv.delete();
            }
            outputcsv.createNewFile();

            CSVWriter csvWrite = new CSVWriter(new FileWriter(outputcsv));
            SQLiteDatabase db = dbhelper.getReadableDatabase();
            // Columns are read by position 0 to 6 and must match the header order below. Sizes are
            // stored as typed, so the header gives no unit.
            Cursor curCSV = db.rawQuery("SELECT * FROM VolumeDatabase",null);

            String Title[] = {"ID", "Vessel Name", "Type", "Length", "Width or Diameter", "Height", "Level"};
            csvWrite.writeNext(Title);
            // A fresh cursor sits before the first row, so moveToNext alone visits every row, and
            // an empty table produces a file holding only the header.
            while (curCSV.moveToNext()) {
                String arrStr[] = {curCSV.getString(0), curCSV.getString(1), curCSV.getString(2), curCSV.getString(3),
                        curCSV.getString(4), curCSV.getString(5), curCSV.getString(6)};
                csvWrite.writeNext(arrStr);
            }
            // Closing the writer flushes it, so the file is complete before it is shared below.
            csvWrite.close();
            curCSV.close();
        } catch (Exception sqlEx) {
            Log.e("MainActivity", sqlEx.getMessage(), sqlEx);
            Toast.makeText(this,"Export failed",Toast.LENGTH_LONG).show();
            return;
        }

        // The authority is the package name plus ".fileprovider"; getUriForFile throws if no
        // provider with that authority covers this path, so it must match the provider
        // configuration.
        String authorities = getApplicationContext().getPackageName() + ".fileprovider";
        Uri csvuri = FileProvider.getUriForFile(this,authorities,outputcsv);

        // ACTION_SEND with the content URI in EXTRA_STREAM and type text/csv lets the chosen app
        // attach the file.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Injection Point Record");
        sendIntent.putExtra(Intent.EXTRA_STREAM,csvuri);
        sendIntent.setType("text/csv");

        startActivity(Intent.createChooser(sendIntent, "Please choose Email APP for export. We do not promise it works for other APP"));
    }

    /**
     * Must run after button_Export is assigned in onCreate, or setOnClickListener would hit a null
     * reference.
     */
    public void exportButtonListener() {
        button_Export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export always goes through the name dialog first; the file is written only after
                // OK is pressed.
                dialogforexport();
            }
        });
    }

    public void backButtonListener() {
        Log.d("back","backbutton1");
        button_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Starts a new VolumeCalculator activity instead of finishing this one, so this
                // screen stays on the back stack.
                Intent intent = new Intent(VolumeRecord.this,VolumeCalculator.class);
                startActivity(intent);
            }
        });
    }
}
