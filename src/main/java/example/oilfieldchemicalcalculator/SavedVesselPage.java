/*
 * Lists the names of all rows in the Vessel table of Vessel.db. The user can delete a vessel, load
 * it into RetentionTime, or export every vessel to a CSV file shared through a chooser. The same
 * read-names-into-an-array steps run in onCreate, in onResume and after a delete, and each time
 * the ListView gets a new ArrayAdapter. The tapped name is kept in SelectedName between the item
 * click and the dialog button that uses it. The item listener is attached only in onCreate and
 * stays in force while later reloads swap the adapter.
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

public class SavedVesselPage extends AppCompatActivity {
    private Button button_Back;
    private Button button_Export;
    /**
     * Created in onCreate and replaced by a new helper on every onResume.
     */
    private MyDatabaseHelper dbhelper;
    /**
     * Set from the tapped row's text and read by the Delete and Load buttons of that row's dialog.
     */
    private String SelectedName;
    private String SelectedRow;
    final Context mContext = this; //saved for dialog

    //reload the vessel list when coming back to this page
    @Override
    protected void onResume() {
        super.onResume();
        // A new helper for the same file and schema version 5 is made on every resume, replacing
        // the one from onCreate.
        dbhelper = new MyDatabaseHelper(this,"Vessel.db", null,5);
        SQLiteDatabase db = dbhelper.getWritableDatabase();//open database
        // No selection and no ordering, so names appear in whatever order SQLite returns the rows.
        Cursor cursor = db.query(
                "Vessel",
                null,null,null,null,null,
                null);
        // queryNumEntries counts the same unfiltered table, so the array has one slot per cursor
        // row. For three rows, index fills slots 0, 1 and 2 and ends at 3.
        int ListCount = (int) DatabaseUtils.queryNumEntries(db, "Vessel");
        int index = 0; //sequence
        // With an empty table the array has length 0 and moveToFirst returns false, so the list
        // shows nothing.
        String[] VesselList = new String[ListCount];
        if(cursor.moveToFirst()){ //this is important line, at begining the curson is array out of index
            do{ //need do motoNExt below
                String VesselName = cursor.getString(cursor.getColumnIndex("name"));
                VesselList[index] = VesselName; //Now just show name in list
                index = index + 1;
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        Log.d("VesselRecord","after read db");
        // Each simple_list_item_1 row is a single TextView. The click listener relies on this when
        // it casts the tapped view.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SavedVesselPage.this,android.R.layout.simple_list_item_1,VesselList);
        ListView listView = (ListView)findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        Log.d("VesselRecord","db adpter");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_vessel_page);
        button_Back = (Button)findViewById(R.id.button_Back);
        button_Export = (Button)findViewById(R.id.button_Export);

        // Same file and version as onResume. Because onResume follows onCreate, the list is loaded
        // twice on first start.
        dbhelper = new MyDatabaseHelper(this,"Vessel.db", null,5);
        SQLiteDatabase db = dbhelper.getWritableDatabase();//open database
        Cursor cursor = db.query(
                "Vessel",
                null,null,null,null,null,
                null);
        int ListCount = (int) DatabaseUtils.queryNumEntries(db, "Vessel");
        int index = 0; //sequence
        String[] VesselList = new String[ListCount];
        if(cursor.moveToFirst()){ //this is important line, at begining the curson is array out of index
            do{ //need do motoNExt below
                String VesselName = cursor.getString(cursor.getColumnIndex("name"));
                VesselList[index] = VesselName; //Now just show name in list
                index = index + 1;
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        Log.d("VesselRecord","after read db");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SavedVesselPage.this,android.R.layout.simple_list_item_1,VesselList);
        ListView listView = (ListView)findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        // The item listener is attached only here. Later reloads keep it because they reuse the
        // same ListView.
        listviewlistener(listView);
        Log.d("VesselRecord","db adpter");




        // Shows the write-permission prompt early, before any export is attempted.
        isStoragePermissionGranted();
        backButtonListener();
        exportButtonListener();
    }

    //function for export dialog
    public void dialogforexport(){
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.savedialog,null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle("Export Vessel Information");
        alertDialogBuilder.setView(dialogView);
        final EditText userInput = (EditText) dialogView.findViewById(R.id.et_input);
        // Tapping outside does not close the dialog, so the user must choose OK or Cancel.
        alertDialogBuilder
                // set dialog message
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // The typed text becomes the middle of the file name. An empty entry gives
                        // Vessel_.csv.
                        String exportfilename = userInput.getText().toString();
                        exportAllVessels(exportfilename);
                    }
                })
                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    //EXPORT FUNCTION
    public void exportAllVessels(String csvName){
        // Uses the same DCIM/OFCTestPhoto folder as the injection export.
        File exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "OFCTestPhoto");
        if (!exportDir.exists())
        {
            if (!exportDir.mkdirs())
            {
                Toast.makeText(this, "Create Folder Failed", Toast.LENGTH_LONG).show();
            }
        }
        // For the input tankA, the file is Vessel_tankA.csv. A new export with the same name
        // replaces the old file.
        String csvNameFull = "Vessel_"+csvName+".csv"; //create csv file
        File outputcsv = new File(exportDir, csvNameFull);
        try
        {
            if (outputcsv.exists()) {
                outputcsv.delete();
            }
            outputcsv.createNewFile();
            // Each writeNext call below writes one comma-separated line.
            CSVWriter csvWrite = new CSVWriter(new FileWriter(outputcsv));
            //open database to print out csv
            SQLiteDatabase db =dbhelper.getReadableDatabase();
            // Columns are read by position (0 to 11) below, so the table's column order must match
            // the twelve-name header.
            Cursor curCSV = db.rawQuery("SELECT * FROM Vessel",null);
            String[] Title = ("ID,Vessel Name,Water Flowrate (m3/day),Oil Flowrate (m3/day),CarryOver (%),Length(m),Diameter(m)," +
                    "Water Level(m),Gas level from Top(m),Water Retention Time(min),Oil Retention Time(min),Vessel Type").split(",");
            csvWrite.writeNext(Title);
            while(curCSV.moveToNext())
            {
                // Column 4 is scaled by 100 for the CarryOver (%) column, so a stored 0.25 is
                // written as 25.0.
                Double CAnumber = curCSV.getDouble(4);
                Double percentCA = CAnumber * 100;
                String percentCAString = String.valueOf(percentCA);
                // Every column except 4 is written as the text the cursor returns, unchanged.
                String arrStr[] = {curCSV.getString(0), curCSV.getString(1),curCSV.getString(2),curCSV.getString(3),percentCAString,
                        curCSV.getString(5),curCSV.getString(6),curCSV.getString(7),curCSV.getString(8),curCSV.getString(9),curCSV.getString(10),
                        curCSV.getString(11)};
                csvWrite.writeNext(arrStr);
            }
            // Closing the writer flushes the buffered rows to the file. Without it the CSV could
            // be left empty or cut short.
            csvWrite.close();
            curCSV.close();
        }
        catch(Exception sqlEx)
        {
            // The user is told, and nothing is shared.
            Log.e("MainActivity", sqlEx.getMessage(), sqlEx);
            // Any failure in creating, writing or querying ends the method before the share step.
            Toast.makeText(this, "Export failed", Toast.LENGTH_LONG).show();
            return;
        }
        //share file
        String authorities = getApplicationContext().getPackageName() + ".fileprovider";
        Uri csvuri = FileProvider.getUriForFile(this,authorities,outputcsv);
        // Sends the CSV as a text/csv stream through a chooser, so the user picks the receiving
        // app.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Injection Point Record");
        sendIntent.putExtra(Intent.EXTRA_STREAM, csvuri);
        sendIntent.setType("text/csv");
        startActivity(Intent.createChooser(sendIntent, "Please choose Email APP for export. We do not promise it works for other APP"));
    }

    //exportbutton function
    public void exportButtonListener(){
        // Called once from onCreate, after button_Export has been looked up.
        button_Export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogforexport();
            }
        });
    }

    //backbutton listener
    public void backButtonListener(){
        Log.d("back","backbutton1");
        button_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens RetentionTime with no SelectedName extra, unlike the Load button.
                Intent intent = new Intent(SavedVesselPage.this,RetentionTime.class);
                startActivity(intent);
            }
        });
    }

    //listviewlisterner
    public void listviewlistener(ListView listView){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View view, int position,long id){
                // Takes the name from the tapped row's own TextView, so it is exactly the text
                // shown in that row.
                SelectedName = ((TextView)view).getText().toString();
                //Delete or load dialog
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.loadordelete,null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle("Vessel Information");
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder
                        // set dialog message
                        .setCancelable(true)
                        .setPositiveButton("Delete",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                final SQLiteDatabase db = dbhelper.getWritableDatabase();
                                try{
                                    //DELETE SQL BELOW
                                    String[] names ={SelectedName};
                                    // Removes every row whose name matches, so vessels sharing a
                                    // name are all deleted together.
                                    db.delete(
                                            "Vessel",
                                            "name = ?",
                                            names);}
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                                finally {
                                    // Runs even if the delete failed. It rebuilds the list from
                                    // the table with the same steps used in onCreate.
                                    Cursor cursor = db.query(
                                            "Vessel",
                                            null,null,null,null,null,
                                            null);
                                    int ListCount = (int) DatabaseUtils.queryNumEntries(db, "Vessel");
                                    int index = 0; //sequence
                                    String[] VesselList = new String[ListCount];
                                    if(cursor.moveToFirst()){ //this is important line, at begining the curson is array out of index
                                        do{ //need do motoNExt below
                                            String VesselName = cursor.getString(cursor.getColumnIndex("name"));
                                            VesselList[index] = VesselName; //Now just show name in list
                                            index = index + 1;
                                        }while (cursor.moveToNext());
                                    }
                                    cursor.close();
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SavedVesselPage.this,android.R.layout.simple_list_item_1,VesselList);
                                    ListView listView = (ListView)findViewById(R.id.list_view);
                                    listView.setAdapter(adapter);
                                    // The database is closed only after both the cursor and the
                                    // row count have been read.
                                    db.close();
                                }
                            }
                        })
                        .setNeutralButton("Load", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent= new Intent(SavedVesselPage.this,RetentionTime.class);
                                // The chosen vessel's name is passed to RetentionTime as the
                                // SelectedName extra.
                                intent.putExtra("SelectedName",SelectedName);
                                startActivity(intent);}
                        })
                        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

    }

    //function check permission
    public  boolean isStoragePermissionGranted() {
        String TAG = "Camera permission";
        boolean result = true;
        // Below API 23 the permission is granted at install, so result stays true.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
            } else {
                Log.v(TAG,"Permission is revoked");
                // The request uses code 1 and is answered asynchronously. false means only that
                // the prompt was shown, not that it was refused.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                result = false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
        }
        return result;
    }
}
