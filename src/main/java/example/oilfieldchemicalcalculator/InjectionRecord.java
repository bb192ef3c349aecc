/*
 * Shows every row of the InjectionDataBase table as a name-sorted list of injection points, and
 * lets the user add, change, delete or export them. printdatabaseInjeread rebuilds
 * injectionPointList from the table and gives it to a new InjectAdapter. The item click listener
 * then reads that same list by position, so the two must stay in step. Create and Update both open
 * InjCreater and are told apart by the newpoint extra. onResume reloads the list when the user
 * comes back, and Export writes the whole table to a CSV file that is offered through a share
 * chooser.
 */
package example.oilfieldchemicalcalculator;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class InjectionRecord extends AppCompatActivity {
    private Button ButtonBack;
    private Button ButtonCreateInj;
    private Button ButtonExport;
    private Button ButtonRefresh;
    /**
     * Filled only by printdatabaseInjeread, in query order, so index i here is row i of the
     * ListView. The click listener relies on this to find the tapped point.
     */
    private List<InjectionPoint> injectionPointList = new ArrayList<>();
    private InjectionPointDatabaseHelper dbhelper;
    /**
     * These four are copied from the tapped point when its dialog opens. The Delete and Update
     * buttons read them later, so they act on the last item clicked.
     */
    private String nameForserach;
    private String InjRateForsearch;
    private String VolumeNowForsearch;
    private String DipStickForUpdate;
    /**
     * Lets dialog code inside the anonymous listeners reach the activity as a Context.
     */
    final Context mContext = this;


    //reload the list when coming back to this page
    @Override
    protected void onResume() {
        // onResume also runs right after onCreate on first start, so the list is built twice then.
        // dbhelper is already set by that point.
        super.onResume();
        printdatabaseInjeread();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_injection_record);

        // Opens InjectionDataBase.db at schema version 2. It must be set before any reload,
        // because every database access in this class goes through it.
        dbhelper = new InjectionPointDatabaseHelper(this,"InjectionDataBase.db",null,2);

        ButtonCreateInj = (Button) findViewById(R.id.button_CreateInj);
        ButtonRefresh = (Button)findViewById(R.id.button_Refresh);
        ButtonBack = (Button)findViewById(R.id.button_Back);
        ButtonExport = (Button)findViewById(R.id.Export);
        // Asks for external-storage write access up front, so the request is shown before the user
        // tries an export.
        isStoragePermissionGranted();

        //Creat and print Listview
        ListView listview = printdatabaseInjeread(); //print list view
        // The listener is attached to this ListView once. Later reloads only swap its adapter, so
        // the listener stays in force.
        listViewListener(listview); //add listener to list view item

        //back
        ButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(InjectionRecord.this,MainActivity.class);
                startActivity(intent);
            }
        });

        //To create New Injection
        ButtonCreateInj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(InjectionRecord.this,InjCreater.class);
                // newpoint "1" marks create mode. The other three extras carry fixed values, and
                // DipStickForUpdate is not sent, unlike in Update.
                i.putExtra("newpoint","1");
                i.putExtra("nameForserach","NA");
                i.putExtra("InjRateForsearch","0.0");
                i.putExtra("VolumeNowForsearch","0.0");
                startActivity(i);
            }
        });

        //Refresh Listview
        ButtonRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the table and replaces the adapter on the same ListView.
                printdatabaseInjeread();
            }
        });

        //Export
        ButtonExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogforexport();
            }
        });

        }



    //save file dialog
    public void dialogforexport(){
        // The inflated savedialog layout supplies the text box. userInput is final so the OK
        // handler can read it after the dialog closes.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.savedialog,null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle("Export Injection Information");
        alertDialogBuilder.setView(dialogView);
        final EditText userInput = (EditText) dialogView.findViewById(R.id.et_input);
        // Tapping outside does not close the dialog, so the user must choose OK or Cancel.
        alertDialogBuilder
                // set dialog message
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // The typed text is used unchanged as the middle of the file name. An
                        // empty entry still exports, as Injection_.csv.
                        String exportfilename = userInput.getText().toString();
                        dataExport(exportfilename);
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

    //check storage permission
    public  boolean isStoragePermissionGranted() {
        boolean result = true;
        // Below API 23 the permission is granted at install, so result stays true.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request uses code 1 and is answered asynchronously. false means only that
                // the prompt was just shown, not that the user refused.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                result = false;
            }
        }
        return result;
    }

    //EXPORT FUNCTION
    public void dataExport(String csvName){
        // Writes to DCIM/OFCTestPhoto in shared storage. If creating the folder or the file fails,
        // a toast says so and nothing is shared.
        File exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "OFCTestPhoto");
        if (!exportDir.exists())
        {
            if (!exportDir.mkdirs())
            {
                Toast.makeText(this, "Create Folder Failed", Toast.LENGTH_LONG).show();
            }
        }
        // For the input wellA, the file is Injection_wellA.csv in that folder.
        String csvNameFull = "Injection_"+csvName+".csv"; //create csv file
        File outputcsv = new File(exportDir, csvNameFull);

        try
        {
            // An earlier export with the same name is removed first, so the new file replaces it.
            if (outputcsv.exists()) {
                outputcsv.delete();
            }
            outputcsv.createNewFile();
            // Each writeNext call below becomes one comma-separated line of the file.
            CSVWriter csvWrite = new CSVWriter(new FileWriter(outputcsv));

            //open database to print out csv
            SQLiteDatabase db =dbhelper.getReadableDatabase();
            // Columns are read by position (0 to 5) below, so the table's column order must match
            // the six-name header.
            Cursor curCSV = db.rawQuery("SELECT * FROM InjectionDataBase",null);

            String[] Title = "ID,Injection Name,Last Check Time,Last Check Inventory(L),Injection Rate(L/day),Last Check Dipstick(cm)".split(",");
            csvWrite.writeNext(Title);

            while(curCSV.moveToNext())
            {
                // Column 2 holds the check time in epoch milliseconds. SimpleDateFormat formats a
                // Long as milliseconds, using the pattern "MMM dd,yy HH:mm" in the device's
                // default locale and time zone.
                Long timechecklong = curCSV.getLong(2); //read the time
                SimpleDateFormat sdfshow = new SimpleDateFormat("MMM dd,yy HH:mm");
                String showchecktime = sdfshow.format(timechecklong); //show time with format we set
                // Column 0 is written as stored, so this ID can differ from the 1-based number the
                // on-screen list shows.
                String arrStr[] = {curCSV.getString(0), curCSV.getString(1),showchecktime,curCSV.getString(3),curCSV.getString(4),
                        curCSV.getString(5)};
                csvWrite.writeNext(arrStr);
            }
            // Closing the writer flushes the buffered text to the file. Skipping it could leave
            // the CSV empty or cut short.
            csvWrite.close();
            curCSV.close();
        }
        catch(Exception sqlEx)
        {
            // Any failure in creating, writing or querying ends the method here, so no share
            // chooser is opened.
            Log.e("MainActivity", sqlEx.getMessage(), sqlEx);
            Toast.makeText(this, "Export failed", Toast.LENGTH_LONG).show();
            return;
        }
        //share file
        String authorities = getApplicationContext().getPackageName() + ".fileprovider";
        // Gives a content URI instead of a raw file path, so the receiving app can read the file
        // through the provider.
        Uri csvuri = FileProvider.getUriForFile(this,authorities,outputcsv);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Injection Point Record");
        sendIntent.putExtra(Intent.EXTRA_STREAM, csvuri);
        sendIntent.setType("text/csv");
        // The chooser lets the user pick which app receives the text/csv attachment.
        startActivity(Intent.createChooser(sendIntent, "Please choose Email APP for export. We do not promise it works for other APP"));
    }

    //LIST ITEM LISENER
    public void listViewListener(ListView listView){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes injectionPointList directly. This works because that list is
                // exactly what the current adapter shows.
                final InjectionPoint injectionPoint = injectionPointList.get(position);

                nameForserach = injectionPoint.getName();
                // Numbers are turned into strings because InjCreater receives every value as a
                // String extra.
                InjRateForsearch = String.valueOf(injectionPoint.getInjerate());
                VolumeNowForsearch = String.valueOf(injectionPoint.getInventoryNow());
                DipStickForUpdate = String.valueOf(injectionPoint.getDipStick());
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.injectionupdate,null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle("Injection Point");
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder
                        // set dialog message
                        .setCancelable(true)
                        .setPositiveButton("Delete",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                final SQLiteDatabase db = dbhelper.getWritableDatabase();
                                try{
                                    //DELETE SQL BELOW
                                    String[] names ={nameForserach};
                                    // Removes every row whose name equals the tapped one, so
                                    // points sharing a name are all deleted together.
                                    db.delete(
                                            "InjectionDataBase",
                                            "name = ?",
                                            names);}
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                                    finally {
                                        // Runs even if the delete threw, so the list is rebuilt
                                        // from the table either way.
                                        printdatabaseInjeread(); //Update Listview
                                }
                            }
                        })
                        .setNeutralButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent= new Intent(InjectionRecord.this,InjCreater.class);
                                // newpoint "0" marks update mode. The tapped point's current
                                // values go along so InjCreater can show them.
                                intent.putExtra("newpoint","0");
                                intent.putExtra("nameForserach",nameForserach);
                                intent.putExtra("InjRateForsearch",InjRateForsearch);
                                intent.putExtra("VolumeNowForsearch",VolumeNowForsearch);
                                // Only the Update path sends the dipstick reading.
                                intent.putExtra("DipStickForUpdate",DipStickForUpdate);
                                startActivity(intent);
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
        });
    }

    //Printdatabase
    public ListView printdatabaseInjeread(){
        SQLiteDatabase db = dbhelper.getWritableDatabase();//open database
        // Selects all rows and sorts by name ascending with SQLite's default case-sensitive order,
        // so "Bravo" comes before "alpha".
        Cursor cursor = db.query(
                "InjectionDataBase",
                null,null,null,null,null,
                "name");

        // Without this clear, each reload would append a second copy of every point.
        injectionPointList.clear(); //clear the list before reloading it from the database
        // Points are numbered 1, 2, 3 and so on in name order. With three rows they get 1, 2 and
        // 3, whatever is stored in the table.
        int countID = 1;
        if(cursor.moveToFirst()){
            do{
                // Columns here are looked up by name, unlike the positional reads in dataExport.
                String GETInjname = cursor.getString(cursor.getColumnIndex("name"));
                Long GETChecktime = cursor.getLong(cursor.getColumnIndex("Timecheck"));
                Double GETInventoryCheck = cursor.getDouble(cursor.getColumnIndex("InventoryCheck"));
                Double GETInjerate = cursor.getDouble(cursor.getColumnIndex("Injerate"));
                Double GETDipStick = cursor.getDouble(cursor.getColumnIndex("DipStick"));
                InjectionPoint inPoint = new InjectionPoint(GETInjname,countID++,GETInventoryCheck,GETInjerate,GETChecktime,GETDipStick);
                injectionPointList.add(inPoint); //add new creat list to list show page
            }while (cursor.moveToNext());
        }
        cursor.close();
        // The database is closed after each reload. Later calls reopen it through dbhelper.
        db.close();
        // A new adapter is built on every reload, and it holds the same injectionPointList
        // instance that the click listener reads.
        InjectAdapter injectAdapter = new InjectAdapter(InjectionRecord.this,R.layout.injection_item,injectionPointList);
        ListView listView = (ListView) findViewById(R.id.list_view_inj);
        listView.setAdapter(injectAdapter);
        // Returned so onCreate can attach the item listener to the same view.
        return listView;
    }
}
