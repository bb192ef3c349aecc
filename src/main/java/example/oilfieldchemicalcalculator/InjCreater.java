/*
 * Collects an injection point's name, injection rate, inventory, dipstick reading and check time
 * from the form, converts them to litres per day, litres and centimetres, and writes them as one
 * row of the InjectionDataBase table. The "newpoint" extra picks the mode: "1" inserts a new row
 * through Injedatabase, while "0" prefills the form from the other extras and updates the row
 * whose name equals nameForUpdate. Both paths first call getallparameterInj, which fills the
 * shared fields that the insert or update then writes, so it must succeed before either runs. The
 * check time lives in CheckTime as "MMM dd,yy HH:mm" text. It is set to now in onCreate or by the
 * date and time pickers, then parsed back to epoch milliseconds before saving. After a successful
 * save the activity starts InjectionRecord.
 */
package example.oilfieldchemicalcalculator;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InjCreater extends AppCompatActivity {
    private Button Btn_EditTime;

    private Button Btn_CreateTestReady;

    /**
     * Calendar values read when the edit-time button is pressed; they are the start values of both
     * pickers.
     */
    private int mHour, mDay, mMonth,mYear, mMinute;

    private String txtDate;

    /**
     * Date as "yyyy-M-d" built from picker values; onTimeSet appends the time and parses the
     * result.
     */
    private String txtDateForConvert;

    private String monthTxt;

    private EditText CheckTime;

    private EditText InjrateEdit;

    private EditText InventoryEdit;

    private EditText injnameedit;

    private EditText DipStickEdit;

    private Spinner InjrateSpin;

    private Spinner InventorySpin;

    private Spinner DipStickSpinner;

    private InjectionPointDatabaseHelper dbhelper;


    private String CheckTimeString;
    private String injnameString;
    private String InjrateSpinString;
    private String InventorySpinString;
    private String DipStickSpinnerString;
    /**
     * "0" means update and "1" means create; any other value makes the create button do nothing.
     * The extra must be present, since equals is called on it.
     */
    private String whethernewpoint;
    /**
     * Values of the row being edited, used to prefill the form; nameForUpdate also selects the row
     * that the update changes.
     */
    private String nameForUpdate;
    private String InjRateForUpdate;
    private String VolumeNowForUpdate;
    private String DipStickForUpdate;
    private String DipStickString;


    /**
     * Epoch milliseconds parsed from the CheckTime text and stored in the Timecheck column.
     */
    private Long timesavedtodatabase;
    private Long currentTimeforcompare;
    private Long initialtime;

    /**
     * Values after unit conversion: inventory in L, rate in L/day, dipstick in cm.
     */
    private Double InventoryDouble;
    private Double InjrateDouble;
    private Double DipstickDouble;


    private Date pickedTime;
    private Date savetodatabasetime;
    /**
     * Reads the mode and prefill extras, shows the current time, and attaches the click listeners
     * for the two buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inj_creater);

        // Opens the helper with the database file name and schema version 2.
        dbhelper = new InjectionPointDatabaseHelper(this,"InjectionDataBase.db",null,2);

        //Get UI ready
        Btn_EditTime =(Button) findViewById(R.id.editTime);
        Btn_CreateTestReady =(Button) findViewById(R.id.button_readytocreate);
        CheckTime = (EditText) findViewById(R.id.timeshowEdit);
        // The field is disabled, so only the pickers change the check time.
        CheckTime.setEnabled(false);
        InjrateEdit = (EditText) findViewById(R.id.InjrateEdit);
        InventoryEdit =(EditText) findViewById(R.id.InventoryEdit);
        injnameedit = (EditText) findViewById(R.id.injnameedit);
        InjrateSpin =(Spinner)findViewById(R.id.InjrateSpin);
        InventorySpin = (Spinner)findViewById(R.id.InventorySpin);
        DipStickEdit = (EditText) findViewById(R.id.DipStickEdit);
        DipStickSpinner =(Spinner)findViewById(R.id.DipStickSpinner);


        //Get Name of inject for creation / update
        Intent intent = getIntent();
        whethernewpoint = intent.getStringExtra("newpoint");
        nameForUpdate = intent.getStringExtra("nameForserach");
        InjRateForUpdate = intent.getStringExtra("InjRateForsearch");
        VolumeNowForUpdate =  intent.getStringExtra("VolumeNowForsearch");
        DipStickForUpdate = intent.getStringExtra("DipStickForUpdate");
        // Keeps 5 significant digits, so 1234.5678 becomes "1234.6", with a point in every locale
        // so that parseDouble reads it back. The %n also adds a line separator to the end of the text.
        VolumeNowForUpdate = String.format(Locale.US,"%.5g%n",Double.parseDouble(VolumeNowForUpdate));

        //Only when user wanna update will these information get shown
        if (whethernewpoint.equals("0")) {
            injnameedit.setText(nameForUpdate);
            InjrateEdit.setText(InjRateForUpdate);
            InventoryEdit.setText(VolumeNowForUpdate);
            DipStickEdit.setText(DipStickForUpdate);

        }

        // The display pattern must match the one getallparameterInj parses, or the saved timestamp
        // cannot be read back.
        initialtime = System.currentTimeMillis();
        SimpleDateFormat sdfshow = new SimpleDateFormat("MMM dd,yy HH:mm");
        txtDate = sdfshow.format(initialtime);
        CheckTime.setText(txtDate);

        //if edit time button pressed
        Edittimebutton();

        //if create button is pressed
        CreateInjButton();
    }

    //insert into database
    public boolean Injedatabase(){
        // Returns false and shows a toast when a row already has injnameString; otherwise inserts
        // the converted fields. It relies on getallparameterInj having filled those fields first.
        boolean result = true;
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        String Query = "Select * from InjectionDataBase where name = ?";
        // The name is bound as a parameter. SQLite table names ignore case, so this query and the
        // insert below use the same table.
        Cursor cursor = db.rawQuery(Query,new String[]{injnameString});
        // if the database already contains this name, result = false
        if (cursor.getCount() > 0){
            Toast.makeText(InjCreater.this,"Injection point name already exists, please use another name or delete existing injection point first",Toast.LENGTH_LONG).show();
            result = false;
        }
        else {
            //save all those into database
            ContentValues values = new ContentValues();
            values.put("name", injnameString);
            values.put("Timecheck", timesavedtodatabase);
            values.put("InventoryCheck", InventoryDouble);
            values.put("Injerate", InjrateDouble);
            values.put("DipStick", DipstickDouble);
            db.insert("InjectionDatabase", null, values);
            values.clear();
        }
        cursor.close();
        return result;
    }

    //get all input into variables
    public boolean getallparameterInj(){
        // Returns true only when the name and rate are present and every number parses; empty
        // inventory and dipstick fields count as 0.
        boolean result = false;
        //get all texts
        CheckTimeString = CheckTime.getText().toString();
        injnameString = injnameedit.getText().toString();
        DipStickString = DipStickEdit.getText().toString();

        //if no injection point name
        if (injnameString.matches("")){
            Toast.makeText(InjCreater.this,"Please input Injection point name",Toast.LENGTH_LONG).show();
        }
        //if no injection rate
        else if(InjrateEdit.getText().toString().matches("")){
            Toast.makeText(InjCreater.this,"Please input injection rate",Toast.LENGTH_LONG).show();
        }
        //Convert all units into uniformed units
        else try {
            InjrateSpinString = String.valueOf(InjrateSpin.getSelectedItem());
            InventorySpinString = String.valueOf(InventorySpin.getSelectedItem());
            DipStickSpinnerString = String.valueOf(DipStickSpinner.getSelectedItem());
            // The rate field must hold a number, or parseDouble throws NumberFormatException, caught below.
            InjrateDouble = Double.parseDouble(InjrateEdit.getText().toString());
            //give 0 to inventory if it is empty
            if (InventoryEdit.getText().toString().matches("")){
                InventoryDouble = 0.0;
            } else {
                InventoryDouble = Double.parseDouble(InventoryEdit.getText().toString());
            }
            if (DipStickEdit.getText().toString().matches("")){
                DipstickDouble= 0.0;
            } else {
                DipstickDouble =Double.parseDouble(DipStickEdit.getText().toString());
            }
            //convert all dipstick data into cm
            if (DipStickSpinnerString.equals("inch")){
                DipstickDouble = DipstickDouble*2.54;
            }
            if (DipStickSpinnerString.equals("ft")){
                DipstickDouble = DipstickDouble*30.480;
            }
            if (DipStickSpinnerString.equals("m")){
                DipstickDouble = DipstickDouble*100;
            }

            //convert all injection rate data into L/day
            if (InjrateSpinString.equals("mL/min")){
                InjrateDouble = InjrateDouble * 1.44;
            }
            if (InjrateSpinString.equals("Gallon/day")) {
                InjrateDouble = InjrateDouble * 3.785;
            }

            //convert all inventory data into L
            if (InventorySpinString.equals("m3")) {
                InventoryDouble = InventoryDouble * 1000;
            }
            if (InventorySpinString.equals("Gallon")) {
                InventoryDouble = InventoryDouble * 3.785;
            }


            try {
                //save data into database as JAVA timestamp
                DateFormat df = new SimpleDateFormat("MMM dd,yy HH:mm");
                savetodatabasetime = df.parse(CheckTimeString);
            }
                catch(ParseException pe){
                    pe.printStackTrace();
            }
            timesavedtodatabase = savetodatabasetime.getTime();

            result = true;
        } catch (NumberFormatException e) {
            Toast.makeText(InjCreater.this,"Please enter valid numbers",Toast.LENGTH_LONG).show();
        }
        return result;
    }

    /**
     * Attaches the save logic, which runs the update or the insert according to whethernewpoint.
     */
    public void CreateInjButton(){
        Btn_CreateTestReady.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if (whethernewpoint.equals("0")){
                    if (getallparameterInj()) {
                        SQLiteDatabase db = dbhelper.getWritableDatabase();
                        // A new name must not be another point's, as on create.
                        Cursor cursor = db.rawQuery("Select * from InjectionDataBase where name = ?", new String[]{injnameString});
                        // Keeping the old name is allowed; renaming "A" to "B" is refused when a
                        // row named "B" exists.
                        boolean taken = !injnameString.equals(nameForUpdate) && cursor.getCount() > 0;
                        cursor.close();
                        if (taken) {
                            Toast.makeText(InjCreater.this,"Injection point name already exists, please use another name or delete existing injection point first",Toast.LENGTH_LONG).show();
                            return;
                        }
                        ContentValues values = new ContentValues();
                        values.put("name", injnameString);
                        values.put("Timecheck", timesavedtodatabase);
                        values.put("InventoryCheck", InventoryDouble);
                        values.put("Injerate", InjrateDouble);
                        values.put("DipStick", DipstickDouble);
                        // Matches on the old name, so a rename changes that row's name in place.
                        db.update("InjectionDatabase", values, "name = ?", new String[]{nameForUpdate});
                        Toast.makeText(InjCreater.this, "Injection point updated", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(InjCreater.this, InjectionRecord.class);
                        startActivity(intent);
                    }
                }
                else if (whethernewpoint.equals("1")){
                    if (getallparameterInj()){
                        if (Injedatabase()) {
                            Toast.makeText(InjCreater.this, "Injection point saved", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(InjCreater.this, InjectionRecord.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }



    /**
     * Attaches a listener that opens a date picker and a time picker, both starting at the current
     * date and time.
     */
    public void Edittimebutton(){
        Btn_EditTime.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                final Calendar calendar = Calendar.getInstance();
                mHour = calendar.get(Calendar.HOUR_OF_DAY);
                mMinute = calendar.get(Calendar.MINUTE);
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                // The date picker's own start date, kept if that dialog is dismissed.
                txtDateForConvert = String.valueOf(mYear)+"-"+String.valueOf(mMonth+1)+"-"+String.valueOf(mDay);
                currentTimeforcompare = System.currentTimeMillis();
                // onTimeSet appends to txtDateForConvert: today, or the date onDateSet put there.
                TimePickerDialog timePickerDialog = new TimePickerDialog(InjCreater.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Extends the display string; CheckTime is set from pickedTime below
                        // instead.
                        txtDate = txtDate+"  "+String.valueOf(hourOfDay)+":"+String.valueOf(minute);
                        txtDateForConvert = txtDateForConvert + " "+String.valueOf(hourOfDay)+":"+String.valueOf(minute)+":00";
                        try{
                            // With MM, one-digit months and days still parse. The trailing ":00"
                            // is ignored, because parse reads from the start and need not use the
                            // whole text.
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            pickedTime = df.parse(txtDateForConvert);}
                        catch(ParseException pe){
                            pe.printStackTrace();
                        }
                        // The time is re-formatted to the display pattern so getallparameterInj
                        // can parse it again.
                        SimpleDateFormat sdfshow = new SimpleDateFormat("MMM dd,yy HH:mm");
                        String PickedTimeShow = sdfshow.format(pickedTime);
                        CheckTime.setText(PickedTimeShow);
                    }
                }, mHour, mMinute, false);
                timePickerDialog.show();

                // This dialog is shown after the time dialog, so it appears above it. A date
                // chosen here is in txtDateForConvert before onTimeSet reads it.
                DatePickerDialog datePickerDialog = new  DatePickerDialog(InjCreater.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        txtDate = String.valueOf(dayOfMonth)+"-"+String.valueOf(monthOfYear+1)+"-"+String.valueOf(year);
                        monthTxt = "wrong";
                        // Month names come from the default locale, indexed 0 to 11 like
                        // monthOfYear.
                        DateFormatSymbols dfs = new DateFormatSymbols();
                        String months[]=dfs.getMonths();
                        if (monthOfYear >=0 && monthOfYear <=11)
                            monthTxt = months[monthOfYear];
                        txtDate = String.valueOf(dayOfMonth)+"-"+monthTxt+"-"+String.valueOf(year);
                        // monthOfYear is zero-based, so month index 0 is written as "1".
                        txtDateForConvert = String.valueOf(year)+"-"+String.valueOf(monthOfYear+1)+"-"+String.valueOf(dayOfMonth);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

    }
}
