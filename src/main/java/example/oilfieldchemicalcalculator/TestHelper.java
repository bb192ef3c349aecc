/*
 * Keeps track of up to five timed tests, each a row of TestDataBase keyed by testId 1 to 5 that
 * holds a start time and up to nine reminder offsets in minutes. onCreate binds each slot's
 * widgets and buttons, and freshAllTest loads names and start times into arrays indexed by slot
 * number. While the activity is resumed, a background thread posts a refresh to the UI thread
 * every four seconds. Each refresh rereads the rows, shows the minutes until each slot's nearest
 * future reminder, and stores in shared preferences whether any test still exists; onPause
 * interrupts the thread. Other buttons open TestCreater for a slot, delete a slot's row, or take a
 * photo named after the slot's current state.
 */
package example.oilfieldchemicalcalculator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TestHelper extends AppCompatActivity {

    /**
     * The slot arrays have six entries so that slot numbers 1 to 5 can index them directly; entry
     * 0 is never written.
     */
    private String[] TestName = new String[6];
    private Long[] startTime = new Long[6];
    private Integer[] NumberofReminders = new Integer[6];
    private String[] StartTextPut = new String[6];
    private String[] PassedMinutes = new String[6];
    private TextView[] NextR = new TextView[6];
    private TextView[] StartR = new TextView[6];
    private TextView[] TestNameR = new TextView[6];
    /**
     * stopTest holds 1 for a slot that has no row (set by freshAllTest or after a deletion) and 0
     * for a slot that has one; ClearOneTest only deletes while the value is not 1.
     */
    private Integer[] stopTest = new Integer[6];
    /**
     * Ten entries so that reminder numbers 1 to 9 index the array directly. The refresh pass
     * overwrites them for each slot in turn, so they only hold the reminders of the slot being
     * processed. RemNumberForThread is that slot's reminder count and starts at 9.
     */
    private Integer[] RemindTimeForThread = new Integer[10];
    private Integer RemNumberForThread = 9;
    private Integer RemainingTimeForThread;
    private Integer RemainingTimeForThreadPositive;
    private Button BtnCreate;
    private Button BtnCreate2;
    private Button BtnCreate3;
    private Button BtnCreate4;
    private Button BtnCreate5;
    private Button BtnClearAll;
    private Button BtnClearTime;
    private Button BtnClearTime2;
    private Button BtnClearTime3;
    private Button BtnClearTime4;
    private Button BtnClearTime5;
    private Button BtnBack;
    private Long CurrentTime;
    /**
     * An unstarted Thread reports isAlive() as false, so the first onResume goes on to start the
     * real refresh loop.
     */
    private Thread refreshThread = new Thread();
    private File outputImage = null;

    private Button BtnPhoto1;
    private Button BtnPhoto2;
    private Button BtnPhoto3;
    private Button BtnPhoto4;
    private Button BtnPhoto5;
    private Uri imageUri;
    public static final int TAKE_PHOTO = 1;
    public static final int CHOOSE_PHOTO =2;
    private ImageView picture;
    private String additionalComments ="";
    private DataBaseHelperTest dbhelper;
    private String TestName1;
    private Long startTime1;
    private TextView NextR1;
    private int NumberofReminders1;
    private String StartTextPut1;
    private String passedMinutes;
    private TextView StartR1;
    private TextView TestNameR1;
    private String positionNumberBack;
    private int stopTest1;
    int emptytestnumber =0;
    /**
     * The activity itself, used to inflate the dialog layouts and to build the dialogs.
     */
    final Context mContext=this;
    private int positionNumberBackint;

    @Override
    protected void onPause(){
        super.onPause();
        // The interrupt wakes the loop's sleep with InterruptedException, which ends run(); the
        // next resume creates a fresh thread.
        if(refreshThread.isAlive()){
            refreshThread.interrupt();
        }
    }
    @Override
    protected void onResume(){
        super.onResume();
        // Slot data is reloaded so that changes made in TestCreater appear when returning here.
        // The loop is only restarted if the previous thread has already ended.
        freshAllTest();
        if(!refreshThread.isAlive()){
            RefreshingTime();}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_helper);

        // Opens "Test.db" at schema version 10 through DataBaseHelperTest; every query in this
        // class goes through this helper.
        dbhelper = new DataBaseHelperTest(this,"Test.db",null,10);

        Intent intent=getIntent();
        positionNumberBack=intent.getStringExtra("PositionNumberBack");

        BtnCreate=(Button)findViewById(R.id.newtest);
        BtnCreate2=(Button)findViewById(R.id.newtest2);
        BtnCreate3=(Button)findViewById(R.id.newtest3);
        BtnCreate4=(Button)findViewById(R.id.newtest4);
        BtnCreate5=(Button)findViewById(R.id.newtest5);

        BtnClearAll=(Button)findViewById(R.id.clearall);

        BtnClearTime=(Button) findViewById(R.id.clear);
        BtnClearTime2=(Button) findViewById(R.id.clear2);
        BtnClearTime3=(Button) findViewById(R.id.clear3);
        BtnClearTime4=(Button) findViewById(R.id.clear4);
        BtnClearTime5=(Button) findViewById(R.id.clear5);

        BtnPhoto1=(Button) findViewById(R.id.Photo1);
        BtnPhoto2=(Button) findViewById(R.id.Photo2);
        BtnPhoto3=(Button) findViewById(R.id.Photo3);
        BtnPhoto4=(Button) findViewById(R.id.Photo4);
        BtnPhoto5=(Button) findViewById(R.id.Photo5);

        BtnBack=(Button)findViewById(R.id.BackToMain);

        // Each slot's three TextViews are stored at the slot's own index, so the loops from 1 to 5
        // and the slot number passed to a button handler reach the matching row of the layout.
        NextR[1]=(TextView)findViewById(R.id.test1next1);
        StartR[1]=(TextView)findViewById(R.id.test1total1);
        TestNameR[1]=(TextView)findViewById(R.id.test1);
        NextR[2]=(TextView)findViewById(R.id.test1next2);
        StartR[2]=(TextView)findViewById(R.id.test1total2);
        TestNameR[2]=(TextView)findViewById(R.id.test2);
        NextR[3]=(TextView)findViewById(R.id.test1next3);
        StartR[3]=(TextView)findViewById(R.id.test1total3);
        TestNameR[3]=(TextView)findViewById(R.id.test3);
        NextR[4]=(TextView)findViewById(R.id.test1next4);
        StartR[4]=(TextView)findViewById(R.id.test1total4);
        TestNameR[4]=(TextView)findViewById(R.id.test4);
        NextR[5]=(TextView)findViewById(R.id.test1next5);
        StartR[5]=(TextView)findViewById(R.id.test1total5);
        TestNameR[5]=(TextView)findViewById(R.id.test5);

        // Loading the slots here fills TestName before any button can be pressed.
        // createTestWithNumber calls equals on that entry and would throw on a null.
        freshAllTest();
        CreatNewButton();
        ClearButton();
        goback();
        photoforbuttons();

    }
    /**
     * Starts MainActivity as a new activity; this activity is not finished, so it stays on the
     * back stack.
     */
    public void goback(){
        BtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(TestHelper.this,MainActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Asks for a comment, then opens the camera so it writes into a file under DCIM/OFCTestPhoto
     * named after the slot. testNumber must be "1" to "5".
     */
    public void photoForTest(final String testNumber){

        // On API 23 and above this may ask for storage permission, but the comment dialog is built
        // and shown whatever the result is.
        isStoragePermissionGranted();

        LayoutInflater li = LayoutInflater.from(mContext);
        final View promptsView = li.inflate(R.layout.testhelper_photocomments, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle("Comments for test photo");
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.et_inputcomments);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {

                                // The typed comment goes straight into the file name built below,
                                // so an empty comment leaves a trailing underscore before ".jpg".
                                additionalComments = userInput.getText().toString();
                                // 创建File对象，指定输出照片的存放位置  **SDCard/DCIM*****.jpg
                                File mediaStorageDir = new File(
                                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "OFCTestPhoto");

                                // 如果照片存放的路径不存在，则创建一个
                                if (!mediaStorageDir.exists()) {
                                    if (!mediaStorageDir.mkdirs()) {
                                        Toast.makeText(TestHelper.this, "Create Folder Failed", Toast.LENGTH_LONG).show();
                                    }
                                }

                                // testNumber selects the slot. The name uses the slot's displayed
                                // test name and start text and the elapsed minutes last stored in
                                // PassedMinutes.
                                Integer testNumberforPhoto = Integer.parseInt(testNumber);
                                String testNamePhoto = String.valueOf(TestNameR[testNumberforPhoto].getText());
                                String testStartTime = String.valueOf(StartR[testNumberforPhoto].getText());

                                // Example: for an empty slot with no comment, every part is "Not
                                // started", which gives "Test_Not started@Not startedmin_Not
                                // started_.jpg". For a test "A1" that has run 45 minutes, with the
                                // comment "ok", the name is "Test_A1@45min_" followed by the start
                                // text and "_ok.jpg".
                                String picname = "Test_"+testNamePhoto+"@"+PassedMinutes[testNumberforPhoto]+"min"+"_"+testStartTime+"_"+additionalComments+".jpg";
                                File outputImage = new File(mediaStorageDir,picname);
                                try {
                                    // Any earlier file with this name is removed and an empty one
                                    // is created for the camera app to write into. A failure is
                                    // shown, and the camera is not launched.
                                    if(outputImage.exists()) {
                                        outputImage.delete();
                                    }
                                    outputImage.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(TestHelper.this, "Create Photo File Failed", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // 启动系统相机
                                Intent callcameraApp = new Intent();
                                callcameraApp.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 将File对象转换成Uri
                                String authorities = getApplicationContext().getPackageName() + ".fileprovider";
                                imageUri= FileProvider.getUriForFile(TestHelper.this, authorities, outputImage);
                                //照相所获得的图片存放到imageUri
                                callcameraApp.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                // The request code TAKE_PHOTO identifies this request if a result
                                // is delivered to the activity.
                                startActivityForResult(callcameraApp, TAKE_PHOTO);
                                Toast.makeText(TestHelper.this,"Please take the photo and it will be saved on your phone @DCIM/OFCTestPhoto", Toast.LENGTH_LONG).show();

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Returns true when the permission is already held or the API level is below 23. Otherwise it
     * asks for the permission with request code 1 and returns false at once; the user's answer
     * arrives later through the permission callback.
     */
    public boolean isStoragePermissionGranted() {
        String TAG = "Camera permission";
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                return true;
            } else {

                Log.v(TAG,"Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
            return true;
        }
    }



    /**
     * Each photo button passes its slot number as a string, which photoForTest parses back into an
     * array index.
     */
    public void photoforbuttons(){

        BtnPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoForTest("1");

            }
        });
        BtnPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoForTest("2");

            }
        });
        BtnPhoto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoForTest("3");

            }
        });
        BtnPhoto4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoForTest("4");

            }
        });
        BtnPhoto5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoForTest("5");
            }
        });
    }

    /**
     * Stored as "Yes" or "No" in private preferences. The refresh loop reads this value
     * to decide whether to keep running.
     */
    public void ifneedthread(String YesOrNo) {

        SharedPreferences.Editor editor = getSharedPreferences("saveThreadStateOFC", MODE_PRIVATE).edit();
        editor.putString("ifneedthread", YesOrNo);
        editor.apply();
    }
    /**
     * In the shown code, the refresh pass only ever stores "Yes" here, whenever it finds a started
     * test.
     */
    public void ifthreadrunning(String YesOrNo){
        SharedPreferences.Editor editor = getSharedPreferences("saveThreadStateOFC", MODE_PRIVATE).edit();
        editor.putString("ifthreadrunning", YesOrNo);
        editor.apply();
    }

    /**
     * Returns "" when nothing has been stored yet. That differs from "No", so the refresh loop
     * keeps running on its first pass.
     */
    public String getifneedthread(){

        return this.getSharedPreferences("saveThreadStateOFC", MODE_PRIVATE).getString("ifneedthread", "");
    }

    public String getifthreadrunning(){

        return this.getSharedPreferences("saveThreadStateOFC", MODE_PRIVATE).getString("ifthreadrunning", "");
    }

    public void RefreshingTime(){
        // Sets the CurrentTime field; the refresh pass below works from its own local of the same
        // name.
        CurrentTime = System.currentTimeMillis();

        refreshThread = new Thread(){

            @Override
            public void run() {
                try {
                    // isInterrupted() refers to this thread (refreshThread). The thread sets its own
                    // flag below, or onPause interrupts it.
                    while (!isInterrupted()) {

                        // The database reads and view updates are posted to the UI thread because
                        // views may only be changed there. The background thread only paces the
                        // loop and checks the stop flag.
                        runOnUiThread(new Runnable(){
                            @Override
                            public void run(){

                                SQLiteDatabase db = dbhelper.getWritableDatabase();
                                // Counts the slots without a row in this pass; a count of 5 means
                                // no test exists.
                                emptytestnumber=0;
                                for(int testindx = 1;testindx <=5;testindx++) {
                                    String query = "SELECT * FROM TestDataBase WHERE testId=" + String.valueOf(testindx);
                                    Cursor cursor = db.rawQuery(query, null);

                                    if (cursor.moveToFirst()) {

                                        // If more than one row matched a testId, the values of the
                                        // last row read would be the ones kept.
                                        do {
                                            startTime[testindx] = cursor.getLong(cursor.getColumnIndex("StartTime"));
                                            RemindTimeForThread[1] = cursor.getInt(cursor.getColumnIndex("Reminder1"));
                                            RemindTimeForThread[2] = cursor.getInt(cursor.getColumnIndex("Reminder2"));
                                            RemindTimeForThread[3] = cursor.getInt(cursor.getColumnIndex("Reminder3"));
                                            RemindTimeForThread[4] = cursor.getInt(cursor.getColumnIndex("Reminder4"));
                                            RemindTimeForThread[5] = cursor.getInt(cursor.getColumnIndex("Reminder5"));
                                            RemindTimeForThread[6] = cursor.getInt(cursor.getColumnIndex("Reminder6"));
                                            RemindTimeForThread[7] = cursor.getInt(cursor.getColumnIndex("Reminder7"));
                                            RemindTimeForThread[8] = cursor.getInt(cursor.getColumnIndex("Reminder8"));
                                            RemindTimeForThread[9] = cursor.getInt(cursor.getColumnIndex("Reminder9"));
                                            RemNumberForThread = cursor.getInt(cursor.getColumnIndex("NumberofReminders"));
                                        } while (cursor.moveToNext());
                                    } else {
                                        // A null start time marks the slot as empty for the
                                        // display step below.
                                        startTime[testindx] = null;
                                        emptytestnumber = emptytestnumber + 1;
                                    }
                                    cursor.close();
                                    if (startTime[testindx] != null) {
                                        ifthreadrunning("Yes");
                                        Long CurrentTime = System.currentTimeMillis();
                                        // Whole minutes are taken by long division, so for example
                                        // 150000 ms elapsed gives 2.
                                        Long passedminutes = (CurrentTime - startTime[testindx]) / 60000;
                                        PassedMinutes[testindx] = String.valueOf(passedminutes);
                                        // This text is replaced a few lines below by the alarm or
                                        // "Finished" text within the same pass.
                                        NextR[testindx].setText(PassedMinutes[testindx]);
                                        // 99999 is the marker for "no reminder still ahead"; any
                                        // positive remaining time below it replaces it.
                                        RemainingTimeForThreadPositive = 99999;
                                        for (int reminderindx = 1; reminderindx <= RemNumberForThread; reminderindx++) {
                                            // Example: reminders 10, 30 and 60 with 25 minutes
                                            // passed give -15, 5 and 35. Only positive values
                                            // count, so the smallest one, 5, is shown as
                                            // "Alarm:5min". A reminder exactly due gives 0 and is
                                            // skipped. Once no value is positive, "Finished" is
                                            // shown.
                                            RemainingTimeForThread = RemindTimeForThread[reminderindx] - Integer.parseInt(PassedMinutes[testindx]);

                                            if (RemainingTimeForThread > 0 && RemainingTimeForThreadPositive > RemainingTimeForThread) {
                                                RemainingTimeForThreadPositive = RemainingTimeForThread;
                                            }
                                        }
                                        if (RemainingTimeForThreadPositive == 99999) {
                                            NextR[testindx].setText("Finished");
                                        } else {
                                            NextR[testindx].setText("Alarm:" + String.valueOf(RemainingTimeForThreadPositive) + "min");
                                        }
                                    } else {
                                        NextR[testindx].setText("Not started");
                                    }
                                }

                                // The flag is rewritten on every pass. When all five slots are
                                // empty, "No" makes the background thread stop after its next
                                // sleep.
                                if(emptytestnumber==5){
                                    ifneedthread("No");
                                }else{

                                    ifneedthread("Yes");
                                }

                                // Each pass opens and closes its own database handle rather than
                                // keeping one open between passes.
                                db.close();
                            }

                        });
                        // Sets the refresh period at four seconds. The flag is read after the
                        // sleep, by which point the UI-thread pass posted just before will
                        // normally have written it.
                        Thread.sleep(4000);
                        if(getifneedthread().equals("No")) {
                            // Setting its own interrupt flag makes the while condition false, so
                            // the loop ends without an exception being thrown.
                            Thread.currentThread().interrupt();
                        }
                    }}catch (InterruptedException ee) {


                }
            }


        };

        // RefreshingTime is called from onResume, and only after checking that the previous thread
        // is no longer alive.
        refreshThread.start();
    }
    /**
     * For each slot it reads the row and fills stopTest, the name, the start time, the reminder
     * count, the elapsed minutes and the formatted start. Empty slots get "Not started" in every
     * text array. Only the start and name views are set here; NextR is left to the refresh loop.
     */
    public void freshAllTest(){
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        for(Integer testindx =1; testindx<=5; testindx=testindx+1){
            String query = "SELECT * FROM TestDataBase WHERE testId="+testindx;
            Cursor cursor = db.rawQuery(query,null);

            if(cursor.moveToFirst()) {
                do{
                    stopTest[testindx]=0;
                    TestName[testindx] = cursor.getString(cursor.getColumnIndex("TestName"));
                    startTime[testindx] = cursor.getLong(cursor.getColumnIndex("StartTime"));
                    NumberofReminders[testindx] = cursor.getInt(cursor.getColumnIndex("NumberofReminders"));
                    Long CurrentTime = System.currentTimeMillis();


                    // The long difference is divided before the cast to int, so for example
                    // 3600000 ms gives 60.
                    Integer passedminutes = (int) ((CurrentTime - startTime[testindx]) / 60000);
                    PassedMinutes[testindx] = String.valueOf(passedminutes);
                    // Formats with the device's default locale and time zone, giving month
                    // abbreviation, day, and 24-hour time.
                    SimpleDateFormat sdfsim = new SimpleDateFormat("MMM dd, HH:mm");
                    Date resultdate = new Date(startTime[testindx]);
                    StartTextPut[testindx]=sdfsim.format(resultdate);

                } while (cursor.moveToNext());}
            else {
                stopTest[testindx]=1;
                PassedMinutes[testindx] = "Not started";
                StartTextPut[testindx]="Not started";
                TestName[testindx]="Not started";

            }
            cursor.close();

        }
        db.close();
        for(int mm=1; mm<=5;mm++){
            StartR[mm].setText(StartTextPut[mm]);
            TestNameR[mm].setText(TestName[mm]);
        }
    }

    /**
     * An empty slot, recognised by the placeholder "Not started" that freshAllTest and
     * ClearOneTest write into TestName, opens TestCreater with PositionNumber set to the slot
     * number. A slot in use only shows a dialog saying the test is running, with a Cancel button.
     */
    public void createTestWithNumber(String StartTestNumberForButton) {

        Integer StartTestNum =Integer.parseInt(StartTestNumberForButton);
            if(TestName[StartTestNum].equals("Not started")){
            Intent intentTo=new Intent(TestHelper.this,TestCreater.class);
            intentTo.putExtra("PositionNumber",StartTestNumberForButton);
            startActivity(intentTo);
        } else{

                LayoutInflater li = LayoutInflater.from(mContext);
                final View promptsView = li.inflate(R.layout.testhelper_testcreate, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                alertDialogBuilder.setTitle("Test " + StartTestNumberForButton + " is running");
                alertDialogBuilder.setView(promptsView);

                alertDialogBuilder.setCancelable(true)
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
    }


    /**
     * Each create button passes its slot number as a string, which createTestWithNumber parses
     * back into an index.
     */
    public void CreatNewButton(){
        BtnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createTestWithNumber("1");

            }
        });
        BtnCreate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createTestWithNumber("2");

            }
        });
        BtnCreate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createTestWithNumber("3");

            }
        });
        BtnCreate4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createTestWithNumber("4");

            }
        });
        BtnCreate5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createTestWithNumber("5");

            }
        });

    }
    //========Stop Button
    public void ClearOneTest(final int testClear){

        // Asks for confirmation. On OK it clears the slot's arrays and views, deletes its row, and
        // opens TestCreater in cancel mode for that slot.
        LayoutInflater li = LayoutInflater.from(mContext);
        final View promptsView = li.inflate(R.layout.testhelper_delete, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        alertDialogBuilder.setTitle("Delete Test");
        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder
                .setCancelable(true)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                try {
                                    // An already empty slot is skipped, so confirming the dialog
                                    // on it does nothing.
                                    if(stopTest[testClear]!=1){
                                        stopTest[testClear]=1;
                                        PassedMinutes[testClear] = "Not started";
                                        StartTextPut[testClear]="Not started";
                                        TestName[testClear]="Not started";

                                        // The views are cleared right away, so the slot shows as
                                        // empty before the next refresh pass rereads the database.
                                        NextR[testClear].setText(PassedMinutes[testClear]);
                                        StartR[testClear].setText(StartTextPut[testClear]);
                                        TestNameR[testClear].setText(TestName[testClear]);

                                        SQLiteDatabase db = dbhelper.getWritableDatabase();
                                        String testClearS=String.valueOf(testClear);
                                        // A failed delete is only printed. The database is closed
                                        // in finally either way, and the flow still goes on to
                                        // TestCreater.
                                        try{db.delete("TestDataBase", "testId = ?", new String[]{testClearS});}
                                        catch(Exception e){
                                            e.printStackTrace();
                                                }
                                        finally {db.close();}

                                        // Passes PositionNumber "Cancel" with the slot number and
                                        // that slot's NumberofReminders, both as strings. The
                                        // reminder count is the one from the last freshAllTest
                                        // load.
                                        Intent intentJumpToemptyFormAll=new Intent(TestHelper.this,TestCreater.class);
                                        intentJumpToemptyFormAll.putExtra("PositionNumber","Cancel");
                                        intentJumpToemptyFormAll.putExtra("CancelNumber",String.valueOf(testClear));
                                        intentJumpToemptyFormAll.putExtra("CancelNumberReminders",String.valueOf(NumberofReminders[testClear]));
                                        startActivity(intentJumpToemptyFormAll);
                                        stopTest[testClear]=1;
                                    }
                                }
                                catch(Exception e){
                                    e.printStackTrace();
                                }

                            }})
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
    /**
     * Each clear button passes its slot number as an int straight to ClearOneTest.
     */
    public void ClearButton(){
        BtnClearTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ClearOneTest(1);
            }
        });
        BtnClearTime2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearOneTest(2);
            }
        });

        BtnClearTime3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearOneTest(3);
            }
        });

        BtnClearTime4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearOneTest(4);
            }
        });

        BtnClearTime5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearOneTest(5);
            }
        });

    }
        /**
         * Walks every row of TestDataBase and converts each column into local strings, and also
         * counts the rows; the method returns nothing and changes no field.
         */
        public void printdatabase () {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        //查询出整张表
        Cursor cursor2 =db.query("TestDataBase",null,null,null,null,null,null);

        // queryNumEntries returns the table's row count as a long, which is then narrowed to int
        // for the string.
        long cnt = DatabaseUtils.queryNumEntries(db, "TestDataBase");
        int nnnnnn = (int) cnt;
        String ttt = String.valueOf(nnnnnn);

        if(cursor2.moveToFirst()){
            do{
                Integer TestID=cursor2.getInt(cursor2.getColumnIndex("testId"));
                String TestName=cursor2.getString(cursor2.getColumnIndex("TestName"));
                Integer StartTime=cursor2.getInt(cursor2.getColumnIndex("StartTime"));
                Integer NumberofReminders=cursor2.getInt(cursor2.getColumnIndex("NumberofReminders"));
                Integer Reminder1=cursor2.getInt(cursor2.getColumnIndex("Reminder1"));
                Integer Reminder2=cursor2.getInt(cursor2.getColumnIndex("Reminder2"));
                Integer Reminder3=cursor2.getInt(cursor2.getColumnIndex("Reminder3"));
                Integer Reminder4=cursor2.getInt(cursor2.getColumnIndex("Reminder4"));
                Integer Reminder5=cursor2.getInt(cursor2.getColumnIndex("Reminder5"));
                Integer Reminder6=cursor2.getInt(cursor2.getColumnIndex("Reminder6"));
                Integer Reminder7=cursor2.getInt(cursor2.getColumnIndex("Reminder7"));
                Integer Reminder8=cursor2.getInt(cursor2.getColumnIndex("Reminder8"));
                Integer Reminder9=cursor2.getInt(cursor2.getColumnIndex("Reminder9"));

                String resultID = TestID.toString();
                String resultStart =StartTime.toString();
                String resultNumberR=  NumberofReminders.toString();
                String result1 =  Reminder1.toString();
                String result2 =     Reminder2.toString();
                String result3 =    Reminder3.toString();
                String result4 =   Reminder4.toString();
                String result5 =    Reminder5.toString();
                String result6 =   Reminder6.toString();
                String result7 =  Reminder7.toString();
                String result8 =   Reminder8.toString();
                String result9 =   Reminder9.toString();

            } while(cursor2.moveToNext());
        }
        cursor2.close();
        db.close();
    }



}
