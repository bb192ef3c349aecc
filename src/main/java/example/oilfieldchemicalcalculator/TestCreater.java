/*
 * An Android screen that either cancels the reminder alarms of an existing test or creates a new
 * test with timed reminders. onCreate branches on the "PositionNumber" extra: "Cancel" cancels the
 * alarms and returns to TestHelper, while a slot number sets up the reminder spinner
 * (SetReminderInput) and the create button (creatTest). A button click runs getAllParameters,
 * which validates the input, fills testName, remindTime and allEdsSize, and inserts a row into
 * TestDataBase. Only then does setupAlarm read those same fields to schedule one exact alarm per
 * reminder, so the two calls must stay in this order. Slot n owns alarm request codes (n-1)*10+1
 * through (n-1)*10+count.
 */
package example.oilfieldchemicalcalculator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TestCreater extends AppCompatActivity {
    private String positionNumber;
    private Integer positionNumberInt;
    private Spinner spinnerReminder;
    private Integer ReminderNumber;
    private Button createTestButton;
    private EditText TestNameEdit;
    private String testName;
    private Integer TestStartTime;
    /**
     * Reminder offsets in milliseconds, indexed by alarm request code rather than by reminder
     * position.
     */
    private Long[] reminderTimearray = new Long[100] ;
    /**
     * Reminder minutes as text, index 0 being the first reminder; getAllParameters fills the
     * entered ones and pads the rest up to index 8.
     */
    private String[] remindTime = new String[10];
    private int allEdsSize;
    /**
     * Edit boxes currently shown, in reminder order; cleared and rebuilt on every spinner
     * selection.
     */
    private List<EditText> allEds = new ArrayList<EditText>();
    private int inputnotcomplete;
    private DataBaseHelperTest dbhelper;
    Calendar cal = Calendar.getInstance();
    /**
     * Static so getAppContext can serve it; null until onCreate has run once.
     */
    private static Context context;
    /**
     * Set to 1 by getAllParameters when a duplicate test name stops the save.
     */
    private int BreakSave;

    //This is to get context to be used in Static method
    public static Context getAppContext() {
        return TestCreater.context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first because the cancel loop below obtains its PendingIntents through
        // getAppContext.
        TestCreater.context = getApplicationContext();
        BreakSave = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_creater);

        Intent intent=getIntent();
        positionNumber = intent.getStringExtra("PositionNumber");

        // The launching intent must carry PositionNumber; if the extra is missing, this call
        // throws.
        if (positionNumber.equals("Cancel")) {
            Integer positionNumberBackint = Integer.parseInt(intent.getStringExtra("CancelNumber"));
            Integer NumberofReminders = Integer.parseInt(intent.getStringExtra ("CancelNumberReminders"));
            Intent intentAlarm = new Intent(this, AlarmShow.class);

            // Rebuilds the request codes used in setupAlarm, e.g. slot 3 with 4 reminders gives
            // codes 21 to 24.
            for (int requestCode = (positionNumberBackint-1)*10+1; requestCode <= (positionNumberBackint-1)*10+NumberofReminders; requestCode++) //Stop intentAlarm and cancel
            {
                // PendingIntent matching ignores extras, so this bare AlarmShow intent with the
                // same request code finds the alarm that setupAlarm scheduled with extras.
                PendingIntent pintent = PendingIntent.getActivity(TestCreater.getAppContext(),requestCode,intentAlarm,0);
                AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
                stopService(intentAlarm);
                alarm.cancel(pintent);
            }

            Intent intent4 = new Intent(this, TestHelper.class);
            // "Cancel" is passed back to TestHelper in place of a slot number.
            intent4.putExtra("PositionNumberBack", "Cancel");
            this.startActivity(intent4);
        }
        else if (BreakSave == 0){
            // The numeric slot is used to derive request codes and is stored as testId.
            positionNumberInt = Integer.parseInt(positionNumber);
            spinnerReminder = (Spinner)findViewById(R.id.spinnerRe);
            SetReminderInput();

            TestNameEdit = (EditText) findViewById(R.id.testname);
            createTestButton = (Button) findViewById(R.id.TestCreate);
            creatTest();
        }
        else{
            BreakSave = 0;
        }
    }

    /**
     * Creates a pool of 20 label and edit box pairs once; the spinner listener reuses them, so at
     * most 19 reminders can be shown.
     */
    public void SetReminderInput(){
        final LinearLayout reminderLayout = (LinearLayout) this.findViewById(R.id.reminderlayout);
        final LinearLayout reminderLayoutEdit = (LinearLayout) this.findViewById(R.id.reminderlayoutedit);
        final TextView[] tv = new TextView[20];
        final EditText[] tvE = new EditText[20];
        for(int ii=0;ii<=19;ii++){
            tv[ii] = new TextView(this);
            tvE[ii] = new EditText(this);
        }

        //To get and set Reminder number
        spinnerReminder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Spinner entries must be numeric text; selecting "3" shows rows Reminder #1 to #3
                // and uses pool indices 1 to 3, never index 0.
                ReminderNumber = Integer.parseInt(spinnerReminder.getSelectedItem().toString());
                allEds.clear();

                int i;
                //clear shown TextView and Edittext if update
                for(i=0;i<=19;i++){
                    reminderLayout.removeView(tv[i]);
                    reminderLayoutEdit.removeView(tvE[i]);
                }

                for(i=1;i<=ReminderNumber;i++){
                    tv[i].setPadding(0,20,0,0);
                    tv[i].setTextSize(20);
                    tv[i].setHeight(120);
                    tv[i].setText("Reminder #" + i  + " (minutes)");
                    reminderLayout.addView(tv[i]);
                }

                for(i=1;i<=ReminderNumber;i++){
                    allEds.add(tvE[i]);
                    tvE[i].setTextSize(16);
                    tvE[i].setHeight(120);
                    tvE[i].setHint("Alarm " + i);
                    tvE[i].setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Edit boxes get ids 101, 102, and so on, one per reminder number.
                    tvE[i].setId(i+100);
                    reminderLayoutEdit.addView(tvE[i]);
                }
                // Cached count read later by getAllParameters and setupAlarm.
                allEdsSize =  allEds.size();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * Attaches the create handler; alarms are scheduled only when the save succeeds, because
     * setupAlarm depends on the fields getAllParameters fills.
     */
    public void creatTest(){
        createTestButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                boolean ifgetall = getAllParameters();
                if (ifgetall){
                    //start Reminders (AlarmShow)
                    setupAlarm();
                    Intent intent = new Intent(TestCreater.this,TestHelper.class);
                    // The slot number goes back to TestHelper after a successful create.
                    intent.putExtra("PositionNumberBack",positionNumber);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Schedules one alarm for each entered reminder, using remindTime and testName from the last
     * successful getAllParameters call.
     */
    public void setupAlarm(){
        AlarmManager mgrAlarm;
        int ri = 0;

        mgrAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Slot 2 with three reminders gives codes 11, 12 and 13, with ri stepping 0, 1 and 2
        // through remindTime.
        for (int requestCode = (positionNumberInt-1)*10+1; requestCode <= (positionNumberInt-1)*10+allEdsSize; requestCode++) //Start alarms
        {
            // Minutes become milliseconds: 5 becomes 5 * 1000 * 60 = 300000.
            reminderTimearray[requestCode] = Integer.parseInt(remindTime[ri]) * 1000L * 60;
            ri = ri + 1;
            Intent intent2 = new Intent(TestCreater.this, AlarmShow.class);
            // requestCode%10 gives the reminder number within the slot. For example, 13 becomes
            // "3".
            intent2.putExtra("ReminderNumber", String.valueOf(requestCode%10));
            intent2.putExtra("TestName", String.valueOf(testName));
            // AlarmShow receives the offset as millisecond text, e.g. "300000".
            intent2.putExtra("TestTime", String.valueOf(reminderTimearray[requestCode]));
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent2, 0);
            // Elapsed realtime counts from boot, so the offset is measured from now and device
            // clock changes do not move it; the wakeup type lets the alarm fire while the device
            // sleeps or idles.
            mgrAlarm.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + reminderTimearray[requestCode],pendingIntent);
        }
    }


    /**
     * Returns true only after a row has been inserted; every false path shows a Toast explaining
     * why.
     */
    public boolean getAllParameters(){
        int i;
        final EditText testNameEdit = (EditText)findViewById(R.id.testname);
        testName = testNameEdit.getText().toString();

        //To get and set Reminder time after input reminder number
        if(!testName.matches("")){
            for(i=0;i<allEdsSize;i++){
                remindTime[i] = allEds.get(i).getText().toString();

                if(remindTime[i].matches("")){
                    Toast.makeText(this, "Please input reminder time",
                            Toast.LENGTH_LONG).show();
                    inputnotcomplete = 1;
                    return false; //break if did not input reminder times
                }

                //make sure reminder time monotonically increases
                if(i>0 && Integer.parseInt(remindTime[i])<=Integer.parseInt(remindTime[i-1])){
                    Toast.makeText(this, "Please make sure reminder time monotonically increases",
                            Toast.LENGTH_LONG).show();
                    inputnotcomplete = 1;
                    return false; //break if reminder times do not increase
                }
            }

            //set not used remindTime to big weird number
            for(i=allEdsSize; i<=8; i++){
                remindTime[i] = "999999999";
            }

            // The helper is opened with database version 10.
            dbhelper = new DataBaseHelperTest(this,"Test.db",null,10);
            SQLiteDatabase db = dbhelper.getWritableDatabase();

            //Get Current System Time after Test press Create
            Long TestStartTime = System.currentTimeMillis();
            String Query = "Select * from " + "TestDataBase" + " where " + "TestName" + " = ?";

            //check if test name exists
            Cursor cursor = db.rawQuery(Query,new String[]{testName});
            // A name that already exists blocks the insert, and the cursor and database are closed
            // before returning false.
            if(cursor.getCount()>0){
                Toast.makeText(this,"Test name already exists, please use another name or delete existing test first", Toast.LENGTH_LONG ).show();
                BreakSave = 1;
                cursor.close();
                db.close();
                return false; //break if test name already exists in database
            }
            cursor.close();

            ContentValues values = new ContentValues();
            values.put("TestName", testName);
            // testId stores the slot number, the same value setupAlarm uses to derive request
            // codes.
            values.put("testId", Integer.parseInt(positionNumber));
            values.put("StartTime",TestStartTime);
            values.put("NumberofReminders",allEdsSize);
            values.put("Reminder1", Integer.parseInt(remindTime[0]));
            values.put("Reminder2", Integer.parseInt(remindTime[1]));
            values.put("Reminder3", Integer.parseInt(remindTime[2]));
            values.put("Reminder4", Integer.parseInt(remindTime[3]));
            values.put("Reminder5", Integer.parseInt(remindTime[4]));
            values.put("Reminder6", Integer.parseInt(remindTime[5]));
            values.put("Reminder7", Integer.parseInt(remindTime[6]));
            values.put("Reminder8", Integer.parseInt(remindTime[7]));
            values.put("Reminder9", Integer.parseInt(remindTime[8]));

            db.insert("TestDataBase", null, values);
            values.clear();
            db.close();

            Toast.makeText(this, "Test saved and started",
                    Toast.LENGTH_SHORT).show();

            return true;
        }

        else{
            Toast.makeText(this, "Please input test name",
                    Toast.LENGTH_LONG).show();
            inputnotcomplete = 1;
            return false; //if did not input test name
        }
    }

    /**
     * Reads every row of TestDataBase and converts each column to a string; the values are held
     * only in local variables.
     */
    public void printdatabase(){
        //Used to check database if correct for testing
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        Cursor cursor2 = db.query("TestDataBase",null,null,null,null,null,null);

        //Get total number of rows in database and assign it to nnnnnn
        long cnt;
        int nnnnnn;
        // Counts the table's rows without loading them.
        cnt  = DatabaseUtils.queryNumEntries(db, "TestDataBase");
        nnnnnn = (int)cnt;
        String snnnnnn = String.valueOf(nnnnnn);

        // moveToFirst returns false on an empty table, so the loop body is skipped.
        if(cursor2.moveToFirst()){
            do{
                Integer TestID = cursor2.getInt(cursor2.getColumnIndex("testId"));
                String TestName = cursor2.getString(cursor2.getColumnIndex("TestName"));
                Integer StartTime = cursor2.getInt(cursor2.getColumnIndex("StartTime"));
                Integer NumberofReminders = cursor2.getInt(cursor2.getColumnIndex("NumberofReminders"));
                Integer Reminder1 = cursor2.getInt(cursor2.getColumnIndex("Reminder1"));
                Integer Reminder2 = cursor2.getInt(cursor2.getColumnIndex("Reminder2"));
                Integer Reminder3 = cursor2.getInt(cursor2.getColumnIndex("Reminder3"));
                Integer Reminder4 = cursor2.getInt(cursor2.getColumnIndex("Reminder4"));
                Integer Reminder5 = cursor2.getInt(cursor2.getColumnIndex("Reminder5"));
                Integer Reminder6 = cursor2.getInt(cursor2.getColumnIndex("Reminder6"));
                Integer Reminder7 = cursor2.getInt(cursor2.getColumnIndex("Reminder7"));
                Integer Reminder8 = cursor2.getInt(cursor2.getColumnIndex("Reminder8"));
                Integer Reminder9 = cursor2.getInt(cursor2.getColumnIndex("Reminder9"));
                String sTestID = TestID.toString();
                String sStartTime = StartTime.toString();
                String sNumberofReminders= NumberofReminders.toString();
                String sReminder1= Reminder1.toString();
                String sReminder2= Reminder2.toString();
                String sReminder3= Reminder3.toString();
                String sReminder4= Reminder4.toString();
                String sReminder5= Reminder5.toString();
                String sReminder6= Reminder6.toString();
                String sReminder7= Reminder7.toString();
                String sReminder8= Reminder8.toString();
                String sReminder9= Reminder9.toString();
            }while(cursor2.moveToNext());
        }
        cursor2.close();
        db.close();
    }
}
