/*
 * Shows a form for a separator vessel: it takes water and oil rates, a carryover percentage, the
 * vessel dimensions and two interface levels. It converts those values, works out the vessel
 * volumes from its geometry, and derives oil and water residence times in minutes. Display
 * computes the times and writes them into two read-only boxes. Save refuses to run until those
 * boxes hold values, then asks for a name and inserts a row into the Vessel table unless that name
 * already exists. When started with a "SelectedName" extra, onCreate fills the form from the
 * matching row. The private fields carry parsed and converted values between onCreate, the button
 * handlers and the save dialog's callback.
 */
package example.oilfieldchemicalcalculator;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * All working values live in instance fields so that the anonymous click and dialog listeners
 * below can read and write the same state.
 */
public class RetentionTime extends AppCompatActivity {

    /**
     * The Display and Save handlers overwrite these in place with converted figures. When ft, inch
     * or bbl/day is selected, they no longer match the text in the boxes.
     */
    private double Water_R;
    private double Oil_R;
    private double OilV;
    private double WaterV;
    private double GasV;
    private double Length;
    private double Diameter;
    private double Radius;
    private double WOlevel;
    private double OGlevel;
    /**
     * After Display these hold residence times in minutes; during Save they hold the numbers
     * parsed from the read-only time boxes.
     */
    private double OilTime;
    private double WaterTime;
    private double CarryoverPer;
    /**
     * CarryoverW is the water rate leaving with the oil, derived from Oil_R and CarryoverPer.
     * Oiloutlet and Wateroutlet are the two stream rates after that water moves from the water
     * stream to the oil stream.
     */
    private double CarryoverW;
    private double Oiloutlet;
    private double Wateroutlet;
    private double TotalVolume;
    private Spinner waterunitS;
    private Spinner oilunitS;
    private Spinner lengthunitS;
    private Spinner diameterunitS;
    private Spinner WOIFunitS;
    private Spinner OGIFunitS;
    private Spinner vesseltypespin;
    /**
     * Text of each spinner's selected item, compared with the literal strings "bbl/day", "ft" and
     * "inch" to pick a conversion factor.
     */
    private String waterunitSS;
    private String oilunitSS;
    private String lengthunitSS;
    private String diameterunitSS;
    private String WOIFunitSS;
    private String OGIFunitSS;
    /**
     * Display tests only "Horizontal" and "Vertical"; onCreate maps "Horizontal" to the first
     * spinner item and any other stored text to the second.
     */
    private String vesselTypeSpin;
    private double A1;
    private double A2;
    private double A3;
    private double A0;
    private double A4;  //A1 is radius, A2 is length, A3 is water level from bottom

    /**
     * SavedVesselName is the name typed in the save dialog, used both for the duplicate lookup and
     * as the inserted key. LoadorOriginal is the name passed in to load, or null for a blank form.
     */
    private String SavedVesselName;
    private String LoadorOriginal;
    private MyDatabaseHelper dbhelper;
    private Button btnBack;
    private Button btnDisplay;
    private Button btnSave;
    private Button btnLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retention_time);
//      Adding buttons and Vessel type spinner to the panel
        addListenerOnButton();

        // The helper is built on every launch, not only when loading, because the save dialog also
        // needs it on a blank form.
        dbhelper = new MyDatabaseHelper(this, "Vessel.db", null, 5);

        Intent intent = getIntent();
        // getStringExtra returns null when no such extra was sent, which skips the whole load
        // block and leaves the form empty.
        LoadorOriginal = intent.getStringExtra("SelectedName");

        if ( LoadorOriginal != null) {

            dbhelper = new MyDatabaseHelper(this, "Vessel.db", null, 5);
            SQLiteDatabase db = dbhelper.getWritableDatabase();

            String query = "SELECT * FROM Vessel WHERE name=?";

            Cursor cursor = db.rawQuery(query, new String[]{LoadorOriginal});
            Double CarryoverShow = 0.0;
            // Each row overwrites the fields, so if several rows share the name, the last one read
            // wins.
            if (cursor.moveToFirst()) {
                do {
                    Water_R = cursor.getDouble(cursor.getColumnIndex("WaterR"));
                    Oil_R = cursor.getDouble(cursor.getColumnIndex("OilR"));
                    // CarryOver is stored as a fraction, because Save divides the entered
                    // percentage by 100; multiplying by 100 restores the entry, e.g. 0.1 shows as
                    // 10.0.
                    CarryoverShow = cursor.getDouble(cursor.getColumnIndex("CarryOver")) * 100;
                    Length = cursor.getDouble(cursor.getColumnIndex("Length"));
                    Diameter = cursor.getDouble(cursor.getColumnIndex("Diameter"));
                    WOlevel = cursor.getDouble(cursor.getColumnIndex("WaterLevel"));
                    OGlevel = cursor.getDouble(cursor.getColumnIndex("GasLevel"));
                    OilTime = cursor.getDouble(cursor.getColumnIndex("OilTime"));
                    WaterTime = cursor.getDouble(cursor.getColumnIndex("WaterTime"));
                    vesselTypeSpin = cursor.getString(cursor.getColumnIndex("VesselType"));

                } while (cursor.moveToNext());
            }

            EditText Water_R_Text = (EditText) findViewById(R.id.waterrate);
            EditText Oil_R_Text = (EditText) findViewById(R.id.oilrate);
            EditText Carryover_Text = (EditText) findViewById(R.id.carryover);
            EditText Length_Text = (EditText) findViewById(R.id.length);
            EditText Diameter_Text = (EditText) findViewById(R.id.diameter);
            EditText WOlevel_Text = (EditText) findViewById(R.id.wolevel);
            EditText OGlevel_Text = (EditText) findViewById(R.id.oglevel);
            final Spinner vesseltypespin = (Spinner) findViewById(R.id.VesselTypeSpin);
            EditText OilTime_Text = (EditText) findViewById(R.id.OilTimeBox);
            EditText WaterTime_Text = (EditText) findViewById(R.id.WaterTimeBox);

            // These are the numbers as stored, already converted at save time, e.g. a length typed
            // as 10 ft was saved and is shown as 3.048.
            Water_R_Text.setText(Double.toString(Water_R));
            Oil_R_Text.setText(Double.toString(Oil_R));
            Carryover_Text.setText(Double.toString(CarryoverShow));
            Length_Text.setText(Double.toString(Length));
            Diameter_Text.setText(Double.toString(Diameter));
            WOlevel_Text.setText(Double.toString(WOlevel));
            OGlevel_Text.setText(Double.toString(OGlevel));

            waterunitS = (Spinner) findViewById(R.id.waterunit);
            oilunitS = (Spinner) findViewById(R.id.oilunit);
            lengthunitS = (Spinner) findViewById(R.id.lengthunit);
            diameterunitS = (Spinner) findViewById(R.id.diameterunit);
            WOIFunitS = (Spinner) findViewById(R.id.WOIFunit);
            OGIFunitS = (Spinner) findViewById(R.id.OGIFunit);

            // Every unit spinner returns to its first item, so on the next Display or Save the
            // shown numbers are read in that item's unit.
            waterunitS.setSelection(0);
            oilunitS.setSelection(0);
            lengthunitS.setSelection(0);
            diameterunitS.setSelection(0);
            WOIFunitS.setSelection(0);
            OGIFunitS.setSelection(0);
            if (vesselTypeSpin.equals("Horizontal")) {
                vesseltypespin.setSelection(0);
            }
            else {
                vesseltypespin.setSelection(1);
            }
            // The times are cleared rather than restored, so Save stays refused until Display has
            // recomputed them.
            OilTime_Text.setText("");
            WaterTime_Text.setText("");

            cursor.close();
            db.close();
            Toast.makeText(RetentionTime.this, LoadorOriginal + " data loaded", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Finds the buttons and spinners into fields, locks the two time boxes and attaches the four
     * click handlers. onCreate calls it before the load block, so the spinner fields already exist
     * when a load resets them.
     */
    public void addListenerOnButton() {

        btnBack = (Button) findViewById(R.id.button_Back);
        btnDisplay = (Button) findViewById(R.id.btnDisplay);
        btnSave = (Button) findViewById(R.id.button_Save);
        btnLoad = (Button) findViewById(R.id.button_Load);
        vesseltypespin = (Spinner) findViewById(R.id.VesselTypeSpin);
        waterunitS = (Spinner) findViewById(R.id.waterunit);
        oilunitS = (Spinner) findViewById(R.id.oilunit);
        lengthunitS = (Spinner) findViewById(R.id.lengthunit);
        diameterunitS = (Spinner) findViewById(R.id.diameterunit);
        WOIFunitS = (Spinner) findViewById(R.id.WOIFunit);
        OGIFunitS = (Spinner) findViewById(R.id.OGIFunit);
        EditText Water_R_Text = (EditText) findViewById(R.id.waterrate);
        EditText Oil_R_Text = (EditText) findViewById(R.id.oilrate);
        EditText Carryover_Text = (EditText) findViewById(R.id.carryover);
        EditText Length_Text = (EditText) findViewById(R.id.length);
        EditText Diameter_Text = (EditText) findViewById(R.id.diameter);
        EditText WOlevel_Text = (EditText) findViewById(R.id.wolevel);
        EditText OGlevel_Text = (EditText) findViewById(R.id.oglevel);
        EditText OilTime_Text = (EditText) findViewById(R.id.OilTimeBox);
        EditText WaterTime_Text = (EditText) findViewById(R.id.WaterTimeBox);

        // The user cannot type into the time boxes; they are filled only by Display or left empty,
        // which is what makes Save depend on a prior Display.
        OilTime_Text.setEnabled(false);
        WaterTime_Text.setEnabled(false);

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Starts MainActivity as a new activity on top instead of finishing this one.
                Intent intent = new Intent(RetentionTime.this, MainActivity.class);
                startActivity(intent);
            }
        });

        // Parses and converts all nine boxes, then opens a name dialog whose OK callback does the
        // actual insert.
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // The views are looked up again here because the references found earlier are
                // locals of addListenerOnButton.
                EditText Water_R_Text = (EditText) findViewById(R.id.waterrate);
                EditText Oil_R_Text = (EditText) findViewById(R.id.oilrate);
                EditText Carryover_Text = (EditText) findViewById(R.id.carryover);
                EditText Length_Text = (EditText) findViewById(R.id.length);
                EditText Diameter_Text = (EditText) findViewById(R.id.diameter);
                EditText WOlevel_Text = (EditText) findViewById(R.id.wolevel);
                EditText OGlevel_Text = (EditText) findViewById(R.id.oglevel);
                EditText OilTime_Text = (EditText) findViewById(R.id.OilTimeBox);
                EditText WaterTime_Text = (EditText) findViewById(R.id.WaterTimeBox);
                Spinner vesseltypespin = (Spinner) findViewById(R.id.VesselTypeSpin);

                // Only empty fields are caught here. Each field must otherwise parse as a double,
                // or a toast asks for valid numbers.
                if (    !Water_R_Text.getText().toString().matches("") && !Carryover_Text.getText().toString().matches("") &&
                        !Length_Text.getText().toString().matches("") && !Diameter_Text.getText().toString().matches("") &&
                        !Oil_R_Text.getText().toString().matches("") && !WOlevel_Text.getText().toString().matches("") &&
                        !OGlevel_Text.getText().toString().matches("") && !OilTime_Text.getText().toString().matches("") &&
                        !WaterTime_Text.getText().toString().matches("")) {
                    // A box holding only spaces passes the empty check, but parseDouble trims it
                    // to nothing and throws, so it ends in the valid-numbers toast.
                    try {

                    //stringize user selected unit for water rate, oil rate, length and diameter

                    Water_R = Double.parseDouble(Water_R_Text.getText().toString());
                    Oil_R = Double.parseDouble(Oil_R_Text.getText().toString());
                    // The percentage becomes a fraction, so an entry of 10 gives 0.1, the form in
                    // which it is stored.
                    CarryoverPer = Double.parseDouble(Carryover_Text.getText().toString())/100;
                    Length = Double.parseDouble(Length_Text.getText().toString());
                    Diameter = Double.parseDouble(Diameter_Text.getText().toString());
                    WOlevel = Double.parseDouble(WOlevel_Text.getText().toString());
                    OGlevel = Double.parseDouble(OGlevel_Text.getText().toString());
                    vesselTypeSpin = String.valueOf(vesseltypespin.getSelectedItem());
                    WaterTime = Double.parseDouble(WaterTime_Text.getText().toString());
                    OilTime = Double.parseDouble(OilTime_Text.getText().toString());
                    waterunitSS = String.valueOf(waterunitS.getSelectedItem());
                    oilunitSS = String.valueOf(oilunitS.getSelectedItem());
                    lengthunitSS = String.valueOf(lengthunitS.getSelectedItem());
                    diameterunitSS = String.valueOf(diameterunitS.getSelectedItem());
                    WOIFunitSS = String.valueOf(WOIFunitS.getSelectedItem());
                    OGIFunitSS = String.valueOf(OGIFunitS.getSelectedItem());


                    // A "bbl/day" rate is multiplied by 0.1589873, so 1000 becomes 158.9873; any
                    // other selected text leaves the number as typed.
                    if (waterunitSS.equals("bbl/day")) {
                        Water_R = Water_R*0.1589873;
                    }

                    if (oilunitSS.equals("bbl/day")) {
                        Oil_R = Oil_R*0.1589873;
                    }

                    // "ft" multiplies by 0.3048 and "inch" by 0.0254, so 10 ft becomes 3.048 and
                    // 12 inch becomes 0.3048. A spinner has one selection, so at most one of a
                    // value's two checks applies.
                    if (lengthunitSS.equals("ft")) {
                        Length = Length*0.3048;
                    }

                    if (diameterunitSS.equals("ft")) {
                        Diameter = Diameter*0.3048;
                    }

                    if (WOIFunitSS.equals("ft")) {
                        WOlevel = WOlevel*0.3048;
                    }

                    if (OGIFunitSS.equals("ft")) {
                        OGlevel = OGlevel*0.3048;
                    }

                    if (lengthunitSS.equals("inch")) {
                        Length = Length*0.0254;
                    }

                    if (diameterunitSS.equals("inch")) {
                        Diameter = Diameter*0.0254;
                    }

                    if (WOIFunitSS.equals("inch")) {
                        WOlevel = WOlevel*0.0254;
                    }

                    if (OGIFunitSS.equals("inch")) {
                        OGlevel = OGlevel*0.0254;
                    }
                    ///////////////////// adding title and Et for saving vessel
                    LayoutInflater li = LayoutInflater.from(RetentionTime.this);
                    // The savedialog layout supplies the et_input box that holds the vessel name.
                    View dialogView = li.inflate(R.layout.savedialog, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RetentionTime.this);

                    alertDialogBuilder.setTitle("Vessel Information Saving");
                    alertDialogBuilder.setView(dialogView);
                    final EditText userInput = (EditText) dialogView
                            .findViewById(R.id.et_input);

                    // set dialog message
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        // Runs after Save's handler has returned, so it stores the
                                        // shared fields exactly as the conversion above left them.
                                        public void onClick(DialogInterface dialog, int id) {

                                            SavedVesselName = userInput.getText().toString();


                                            SQLiteDatabase db = dbhelper.getWritableDatabase();
                                            String Query = "Select * from Vessel where name = ?";
                                            Cursor cursor = db.rawQuery(Query, new String[]{SavedVesselName});
                                            // The two count tests exclude each other: any existing
                                            // row with this name blocks the insert, and otherwise
                                            // the row is written. The cursor is closed afterwards
                                            // in both cases.
                                            if(cursor.getCount() > 0){
                                                dialog.cancel();
                                                Toast.makeText(RetentionTime.this, "Vessel name already exists, please use another name or delete existing vessel inf first", Toast.LENGTH_LONG).show();
                                            }

                                            if(cursor.getCount() == 0) {

                                                ContentValues values = new ContentValues();
                                                // These column names match the ones onCreate reads
                                                // back when loading by name.
                                                values.put("name", SavedVesselName);
                                                values.put("WaterR", Water_R);
                                                values.put("OilR", Oil_R);
                                                values.put("CarryOver", CarryoverPer);
                                                values.put("Length", Length);
                                                values.put("Diameter", Diameter);
                                                values.put("WaterLevel", WOlevel);
                                                values.put("GasLevel", OGlevel);
                                                values.put("OilTime", OilTime);
                                                values.put("WaterTime", WaterTime);
                                                values.put("VesselType", vesselTypeSpin);


                                                db.insert("Vessel", null, values);

                                                values.clear();
                                                Toast.makeText(RetentionTime.this, "Vessel Information Saved", Toast.LENGTH_SHORT).show();
                                            }
                                            cursor.close();

                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }

                                    });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();

                    } catch (NumberFormatException e) {
                        // A box that fails to parse skips the dialog, but the fields parsed before
                        // it keep their new values.
                        Toast.makeText(RetentionTime.this, "Please enter valid numbers", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(RetentionTime.this, "Information is incomplete, cannot save", Toast.LENGTH_SHORT).show();
                }
            }
        });



        btnLoad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // Opens the saved-vessel list; the load block in onCreate expects the chosen name
                // in the "SelectedName" extra.
                Intent intent = new Intent(RetentionTime.this, SavedVesselPage.class);
                startActivity(intent);
            }
        });


        // Parses seven inputs, converts units, checks the levels against the vessel's height,
        // computes volumes and residence times, and writes the times to the read-only boxes.
        btnDisplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // The vessel type is read before the boxes and decides which level check and
                // volume formulas apply below.
                vesselTypeSpin = String.valueOf(vesseltypespin.getSelectedItem());

                EditText Water_R_Text = (EditText) findViewById(R.id.waterrate);
                EditText Oil_R_Text = (EditText) findViewById(R.id.oilrate);
                EditText Carryover_Text = (EditText) findViewById(R.id.carryover);
                EditText Length_Text = (EditText) findViewById(R.id.length);
                EditText Diameter_Text = (EditText) findViewById(R.id.diameter);
                EditText WOlevel_Text = (EditText) findViewById(R.id.wolevel);
                EditText OGlevel_Text = (EditText) findViewById(R.id.oglevel);
                EditText OilTime_Text = (EditText) findViewById(R.id.OilTimeBox);
                EditText WaterTime_Text = (EditText) findViewById(R.id.WaterTimeBox);

                // Only seven boxes are required here, because the two time boxes are this
                // handler's output.
                if (    !Water_R_Text.getText().toString().matches("") && !Carryover_Text.getText().toString().matches("")&&
                        !Length_Text.getText().toString().matches("") && !Diameter_Text.getText().toString().matches("") &&
                        !Oil_R_Text.getText().toString().matches("") && !WOlevel_Text.getText().toString().matches("")  &&
                        !OGlevel_Text.getText().toString().matches("")) {
                    try {



                    Water_R = Double.parseDouble(Water_R_Text.getText().toString());
                    Oil_R = Double.parseDouble(Oil_R_Text.getText().toString());
                    CarryoverPer = Double.parseDouble(Carryover_Text.getText().toString())/100;
                    Length = Double.parseDouble(Length_Text.getText().toString());
                    Diameter = Double.parseDouble(Diameter_Text.getText().toString());
                    WOlevel = Double.parseDouble(WOlevel_Text.getText().toString());
                    OGlevel = Double.parseDouble(OGlevel_Text.getText().toString());

                    //stringize units

                    waterunitSS = String.valueOf(waterunitS.getSelectedItem());
                    oilunitSS = String.valueOf(oilunitS.getSelectedItem());
                    lengthunitSS = String.valueOf(lengthunitS.getSelectedItem());
                    diameterunitSS = String.valueOf(diameterunitS.getSelectedItem());
                    WOIFunitSS = String.valueOf(WOIFunitS.getSelectedItem());
                    OGIFunitSS = String.valueOf(OGIFunitS.getSelectedItem());


                    if (waterunitSS.equals("bbl/day")) {
                        Water_R = Water_R*0.1589873;
                    }

                    if (oilunitSS.equals("bbl/day")) {
                        Oil_R = Oil_R*0.1589873;
                    }

                    if (lengthunitSS.equals("ft")) {
                        Length = Length*0.3048;
                    }

                    if (diameterunitSS.equals("ft")) {
                        Diameter = Diameter*0.3048;
                    }

                    if (WOIFunitSS.equals("ft")) {
                        WOlevel = WOlevel*0.3048;
                    }

                    if (OGIFunitSS.equals("ft")) {
                        OGlevel = OGlevel*0.3048;
                    }

                    if (lengthunitSS.equals("inch")) {
                        Length = Length*0.0254;
                    }

                    if (diameterunitSS.equals("inch")) {
                        Diameter = Diameter*0.0254;
                    }

                    if (WOIFunitSS.equals("inch")) {
                        WOlevel = WOlevel*0.0254;
                    }

                    if (OGIFunitSS.equals("inch")) {
                        OGlevel = OGlevel*0.0254;
                    }

//                    use following equations to calculate gas, oil and water volume in the vessel
                    Radius = Diameter / 2;

                    //calculate resident time for vessel
                    if (vesselTypeSpin.equals("Horizontal")) {


                        // For a horizontal vessel the levels are heights across the diameter, so
                        // neither may exceed Diameter; the early return leaves the time boxes as
                        // they were.
                        if (WOlevel > Diameter || OGlevel > Diameter) {
                            Toast.makeText(RetentionTime.this, "Input interface level is higher than vessel", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A0 takes OGlevel, alongside the roles already noted on the field
                        // declarations.
                        A1 = Radius;
                        A2 = Length;
                        A3 = WOlevel;
                        A0 = OGlevel;
                        A4 = A1 * 2 - A3;
                        // The full cylinder is π·R²·L; for R = 1 and L = 5 that is 15.708.
                        TotalVolume = 3.1415926 * (Math.pow(A1, 2)) * A2;
                        // With x = (h − R)/R, the term R²·(x·√(1 − x²) + asin x + π/2) is the
                        // circular-segment area below height h, so this is the volume below A0.
                        // For h = 0, x = −1 and the area is 0; for h = 2R it is π·R². For R = 1, L
                        // = 5 and A0 = 1.5: x = 0.5, giving 0.433 + 0.5236 + 1.5708 = 2.5274, then
                        // × 5 = 12.637. A negative level pushes x below −1 and the square root
                        // returns NaN.
                        GasV = A1 * A1 * (((A0 - A1) / A1) * Math.sqrt(1 - Math.pow(((A0 - A1) / A1), 2)) +
                                Math.asin((A0 - A1) / A1) + 1.5707963) * A2;
                        // The same segment formula at the water level A3; with A3 equal to the
                        // radius it gives exactly half of TotalVolume.
                        WaterV = A1 * A1 * (((A3 - A1) / A1) * Math.sqrt(1 - Math.pow(((A3 - A1) / A1), 2)) +
                                Math.asin((A3 - A1) / A1) + 1.5707963) * A2;
                        // The oil volume is whatever remains of the cylinder after subtracting the
                        // two segment volumes.
                        OilV = TotalVolume - GasV - WaterV;

                    }

                    // For a vertical vessel the levels run along Length, so each is checked
                    // against Length instead of Diameter.
                    if (vesselTypeSpin.equals("Vertical")) {

                        if (WOlevel > Length || OGlevel > Length) {
                            Toast.makeText(RetentionTime.this, "Input interface level is higher than vessel", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        A1 = Radius;
                        A2 = Length;
                        A3 = WOlevel;
                        A0 = OGlevel;
                        A4 = A1 * 2 - A3;
                        TotalVolume = 3.1415926 * (Math.pow(A1, 2)) * A2;
                        // Each volume here is a full-circle cylinder of the level's height; with R
                        // = 1 and A3 = 2, WaterV is 6.283.
                        GasV = 3.1415926 * A1 * A1 * A0;
                        WaterV = 3.1415926 * A1 * A1 * A3;
                        OilV = TotalVolume - WaterV - GasV;

                    }


                    // If a fraction p of the oil outlet is water, the carried water w satisfies w
                    // / (Oil_R + w) = p, so w = Oil_R·p / (1 − p). For Oil_R = 90 and p = 0.1, w =
                    // 10, and 10 out of 100 is 10%. An entry of 100 makes p = 1 and the division
                    // gives infinity, which the check below catches.
                    CarryoverW = Oil_R*CarryoverPer/(1-CarryoverPer);
                    // When more water would be carried over than arrives, only the toast appears
                    // and the time boxes keep their previous text.
                    if (CarryoverW > Water_R) {
                        Toast.makeText(RetentionTime.this, "Carry over water cut cannot be higher than water cut of orginal emulsion, please check and re input", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The carried water is moved from the water stream to the oil stream, so
                        // the total outlet rate equals Oil_R + Water_R.
                        Oiloutlet = Oil_R + CarryoverW;
                        Wateroutlet = Water_R - CarryoverW;


                        // A volume divided by a per-day rate gives days, and × 60 × 24 turns days
                        // into minutes. For example, WaterV = 2 and Wateroutlet = 100 give 0.02
                        // days, which is 28.8 minutes. If Wateroutlet is exactly zero, the
                        // division yields infinity or NaN.
                        WaterTime = WaterV/Wateroutlet*60*24; //residence time is written as minutes
                        OilTime = OilV/Oiloutlet*60*24;

                        // Double.toString writes the full double, e.g. 28.8, or a long fraction
                        // such as 28.799999999999997 when rounding occurs.
                        OilTime_Text.setText(Double.toString(OilTime));
                        WaterTime_Text.setText(Double.toString(WaterTime));
                    }
                    } catch (NumberFormatException e) {
                        // As in Save, fields parsed before the bad box keep their new values, but
                        // no volumes or times are recomputed.
                        Toast.makeText(RetentionTime.this, "Please enter valid numbers", Toast.LENGTH_SHORT).show();
                    }
                }

                else {
                    Toast.makeText(RetentionTime.this, "You did not enter all numbers required for calculation", Toast.LENGTH_SHORT).show();
                }

            }
        });


        }

}
