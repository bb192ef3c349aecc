/*
 * Computes the total capacity of a box-shaped vessel and the fluid volume below an interface
 * level, and stores or restores the four dimension entries in a SQLite table. onCreateView binds
 * the views and prefills the fields from the row named by the host activity's "SelectedName"
 * intent extra, then wires the buttons through addListenerOnButton. The display handler converts
 * each dimension to meters and checks the level against the length. It then multiplies the
 * cross-section by the length and by the level, and converts both cubic-meter results to the
 * chosen volume units. The save handler asks for a name in a dialog and inserts a row only when no
 * row with that name exists, while the load and back buttons start other activities.
 */
package example.oilfieldchemicalcalculator;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class Tab2Cuboid extends Fragment {
    /**
     * Diameter_Text and Width_E are multiplied together as the cross-section; Length_Text is the
     * extent the interface level is compared against, so it acts as the vertical side.
     */
    EditText Length_Text,Diameter_Text,WOlevel_Text,Width_E,FluidVolumeE,TotalVolumeE;
    /**
     * Working values of the display calculation, overwritten on every press; dimensions are in
     * meters after conversion, volumes end in the selected output unit.
     */
    private double Length, Diameter, WOlevel,OilV,WaterV,GasV,Radius,A1,A2,A0,A3,OGlevel,A4,TotalVolume;
    private double WidthD;
    /**
     * Spinner selections read as strings; the unit checks below match only the exact texts "ft",
     * "inch", "L", "mL" and "Gallon".
     */
    private String lengthunitSS,diameterunitSS,WOIFunitSS,widthSS,totalvolumeSS,fluidvolumeSS,vesselTypeSpin;
    private Spinner lengthunitS, diameterunitS, WOIFunitS, widthS,totalvolumeS,fluidvolumeS,vesseltypespin;
    private Button btnBack, btnDisplay, CuboidLoad, CuboidSave;

    private VolumeDatabaseHelper dbhelper;
    private String volumeVesselName;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.tab2cuboid, container, false);
        // Inflate the layout for this fragment
        Length_Text = (EditText)rootView.findViewById(R.id.length);
        Diameter_Text = (EditText)rootView.findViewById((R.id.diameter));
        Width_E = (EditText)rootView.findViewById(R.id.width);
        WOlevel_Text = (EditText)rootView.findViewById(R.id.wolevel);
        FluidVolumeE = (EditText)rootView.findViewById(R.id.fluidvolumeE);
        TotalVolumeE = (EditText)rootView.findViewById(R.id.totalvolumeE);


        lengthunitS = (Spinner)rootView.findViewById(R.id.lengthunit);

        diameterunitS = (Spinner)rootView.findViewById(R.id.diameterunit);
        widthS = (Spinner)rootView.findViewById((R.id.widthS));

        WOIFunitS = (Spinner)rootView.findViewById(R.id.WOIFunit);
        totalvolumeS = (Spinner)rootView.findViewById(R.id.totalvolumeS);
        fluidvolumeS = (Spinner)rootView.findViewById(R.id.fluidvolumeS);
        btnBack = (Button) rootView.findViewById(R.id.button_Back);
        btnDisplay = (Button) rootView.findViewById(R.id.btnDisplay);

        CuboidSave = (Button)rootView.findViewById(R.id.VolumeSaveCuboid);
        CuboidLoad = (Button)rootView.findViewById(R.id.VolumeLoadCuboid);

        // The same helper, for database file "VolumeDatabase.db" at version 1, serves both the
        // prefill below and the save dialog.
        dbhelper = new VolumeDatabaseHelper(getActivity(), "VolumeDatabase.db", null, 1); //Create database helper

        // Null when the activity was started without a chosen record, in which case the fields
        // stay empty.
        String fromLoad = getActivity().getIntent().getStringExtra("SelectedName");
        if (fromLoad != null) {
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            String query = "SELECT * FROM VolumeDatabase WHERE name=?";
            Cursor cursor = db.rawQuery(query, new String[]{fromLoad});
            // Each matching row overwrites the four fields, so if several rows shared a name the
            // last one read would win; the save handler rejects duplicate names, so normally one
            // row matches.
            if (cursor.moveToFirst()) {  // Pick up previous selected name
                do {
                    Length_Text.setText(String.valueOf(cursor.getDouble(cursor.getColumnIndex("Length"))));
                    // Column mapping must mirror the save handler: WidthorDiameter holds the
                    // diameter field and Height holds the width field.
                    Diameter_Text.setText(String.valueOf((cursor.getDouble(cursor.getColumnIndex("WidthorDiameter")))));
                    Width_E.setText(String.valueOf(cursor.getDouble((cursor.getColumnIndex("Height")))));
                    WOlevel_Text.setText(String.valueOf(cursor.getDouble(cursor.getColumnIndex("IFLevel"))));
                } while (cursor.moveToNext());

            }
            cursor.close();
        }

            addListenerOnButton(rootView); // Link the listeners to the fragments' buttons.
            return rootView;
    }


    /**
     * Must run after onCreateView has assigned the button fields, otherwise the setOnClickListener
     * calls would hit null references.
     */
    public void addListenerOnButton(final View rootView) {

        CuboidLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain startActivity, so this fragment receives no result back from VolumeRecord.
                Intent intent =new Intent(getActivity(), VolumeRecord.class);
                startActivity(intent);
            }
        });

        CuboidSave.setOnClickListener(new View.OnClickListener() { //Complete dialog for user input of vessel information saving part

            @Override
            public void onClick(View v) {

                // matches("") is true only for an empty field. Text that is not a number passes
                // this check, and parseDouble then throws NumberFormatException, caught on OK.
                if ( Length_Text.getText().toString().matches("") ||  Diameter_Text.getText().toString().matches("") ||
                                                                                 Width_E.getText().toString().matches("") ||
                                                                                 WOlevel_Text.getText().toString().matches("")) {
                    // Nothing is parsed or saved when any field is empty.
                    Toast.makeText(getActivity(), "Please enter all dimension numbers", Toast.LENGTH_SHORT ).show();
                }

                else {

                    // The dialog layout supplies the et_input field that is read as the vessel
                    // name on OK.
                    View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.savedialog, null);

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("Vessel Information Saving");
                    alertDialogBuilder.setView(promptsView);
                    final EditText userInput = (EditText) promptsView
                            .findViewById(R.id.et_input);

                    // Not cancelable, so back or an outside tap cannot dismiss it; only OK or
                    // Cancel closes it.
                    alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        volumeVesselName = userInput.getText().toString();
                                        SQLiteDatabase db = dbhelper.getWritableDatabase();// check whether the name already exits or not
                                        String Query = "Select * from VolumeDatabase where name = ?";
                                        Cursor cursor = db.rawQuery(Query, new String[]{volumeVesselName});
                                        // A count above zero means the name is taken: the dialog
                                        // is closed and nothing is written. The count == 0 check
                                        // below acts as the else branch.
                                        if (cursor.getCount() > 0)  //This is the way to check whether the data already stored in database or not
                                        {
                                            dialog.cancel();
                                            Toast.makeText(getActivity(), "Vessel name already exists, please use another name or delete existing vessel inf first", Toast.LENGTH_LONG).show();
                                        }
                                        // Numbers are stored as typed, in whatever units the
                                        // spinners show, and the unit choices are not stored, so
                                        // loading restores the numbers but not their units.
                                        // Parsing happens before insert, so a non-numeric field
                                        // throws and no row is written.
                                        if (cursor.getCount() == 0) try {
                                            ContentValues values = new ContentValues();
                                            values.put("name", volumeVesselName);
                                            values.put("Type", 3);  //3 is cuboidal vessel
                                            values.put("Length", Double.parseDouble(Length_Text.getText().toString()));
                                            values.put("WidthorDiameter", Double.parseDouble(Diameter_Text.getText().toString()));
                                            values.put("Height", Double.parseDouble(Width_E.getText().toString()));
                                            values.put("IFLevel", Double.parseDouble(WOlevel_Text.getText().toString()));
                                            db.insert("VolumeDatabase", null, values);
                                            values.clear();

                                            Toast.makeText(getActivity(), "Vessel Information Saved", Toast.LENGTH_SHORT).show();

                                        } catch (NumberFormatException e) {
                                            Toast.makeText(getActivity(), "Please enter valid numbers", Toast.LENGTH_SHORT).show();
                                        }
                                        // Reached on every path through this handler, because the
                                        // catch only shows a toast and does not rethrow.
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
                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        //show it
                        alertDialog.show();

                    }

            }
        });

       btnBack.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Opens MainActivity with a new intent rather than finishing the current activity.
               Intent intent =new Intent(getActivity(), MainActivity.class);
               startActivity(intent);
           }
       });


        btnDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same empty-only check as the save handler; non-numeric text is left to the catch
                // at the end.
                if (                 Length_Text.getText().toString().matches("")
                        ||           Diameter_Text.getText().toString().matches("")
                        ||           Width_E.getText().toString().matches("")
                        ||           WOlevel_Text.getText().toString().matches("")) {

                    Toast.makeText(getActivity(), "You did not enter all numbers required for calculation",Toast.LENGTH_SHORT).show();

                } else try {

                    // A non-numeric field throws here, jumping to the catch; fields parsed before
                    // it keep their new values, but the output boxes are not updated.
                    Length = Double.parseDouble(Length_Text.getText().toString());
                    Diameter = Double.parseDouble(Diameter_Text.getText().toString());

                    WOlevel = Double.parseDouble(WOlevel_Text.getText().toString());
                    WidthD = Double.parseDouble(Width_E.getText().toString());
                    lengthunitSS = String.valueOf(lengthunitS.getSelectedItem());
                    diameterunitSS = String.valueOf(diameterunitS.getSelectedItem());
                    widthSS = String.valueOf(widthS.getSelectedItem());

                    WOIFunitSS =  String.valueOf(WOIFunitS.getSelectedItem());
                    fluidvolumeSS = String.valueOf(fluidvolumeS.getSelectedItem());
                    totalvolumeSS = String.valueOf(totalvolumeS.getSelectedItem());
                    // Feet convert to meters with factor 0.3048, for example 10 ft becomes 3.048
                    // m; any unit text other than "ft" or "inch" leaves the value as if already in
                    // meters.
                    if (lengthunitSS.equals("ft")) {
                        Length = Length * 0.3048;
                    }
                    if (diameterunitSS.equals("ft")) {
                        Diameter = Diameter * 0.3048;
                    }
                    if (widthSS.equals("ft")) {
                        WidthD = WidthD * 0.3048;
                    }
                    if (WOIFunitSS.equals("ft")) {
                        WOlevel = WOlevel * 0.3048;
                    }

                    // The inch checks run after the ft checks, but one spinner text cannot equal
                    // both, so at most one factor is applied to each value.
                    if (lengthunitSS.equals("inch")) {
                        Length = Length * 0.0254;
                    }
                    if (diameterunitSS.equals("inch")) {
                        Diameter = Diameter * 0.0254;
                    }
                    if (widthSS.equals("inch")) {
                        WidthD = WidthD * 0.0254;
                    }
                    if (WOIFunitSS.equals("inch")) {
                        WOlevel = WOlevel * 0.0254;
                    }
                    // With OGlevel fixed at zero, the test reduces to the interface level
                    // exceeding the length. Both are in meters by now, so mixed units compare
                    // correctly: length 10 ft (3.048 m) and level 120 inch (3.048 m) are equal and
                    // pass.
                    OGlevel = 0;
                    if (WOlevel > Length || OGlevel > Length) {
                        // On this branch the output boxes keep whatever text they held before.
                        Toast.makeText(getActivity(), "Input interface level is higher than vessel", Toast.LENGTH_SHORT).show();
                    }

                    else {

                            A2 = Length;
                            A3 = WOlevel;
                            // Volume in cubic meters is diameter times width times length; for
                            // example, length 2 m, diameter 1.5 m and width 1 m give 3 m³.
                            TotalVolume = Diameter * WidthD * A2;

                            // Fluid below the interface uses the same cross-section times the
                            // level; with level 0.5 m in that example this gives 0.75 m³.
                            WaterV = Diameter * WidthD * A3;

                            // Check volume units
                            if (fluidvolumeSS.equals("L")) { //cubic meters to liters
                                // Each result is converted by its own spinner, and any selection
                                // other than L, mL or Gallon leaves it in cubic meters. In the
                                // example, fluid 0.75 m³ shown in L is 750, and total 3 m³ shown
                                // in Gallon is 792.516.
                                WaterV = WaterV * 1000;
                            }
                            if (fluidvolumeSS.equals("mL")) { //cubic meters to milliliters
                                WaterV = WaterV * 1000000;
                            }
                            if (fluidvolumeSS.equals("Gallon")) { //cubic meters to gallons
                                WaterV = WaterV * 264.172;
                            }
                            if (totalvolumeSS.equals("L")) { //cubic meters to liters
                                TotalVolume = TotalVolume * 1000;
                            }
                            if (totalvolumeSS.equals("mL")) { //cubic meters to milliliters
                                TotalVolume = TotalVolume * 1000000;
                            }
                            if (totalvolumeSS.equals("Gallon")) { //cubic meters to gallons
                                TotalVolume = TotalVolume * 264.172;
                            }

                            // One formatter instance, with the same two settings, shapes both
                            // output strings.
                            DoubleNumberFormat doublenumberformat = new DoubleNumberFormat(99999d, 0.001);

                            FluidVolumeE.setText(doublenumberformat.getStringOutput(WaterV));
                            TotalVolumeE.setText(doublenumberformat.getStringOutput(TotalVolume));
                        }
                    } catch (NumberFormatException e) {
                        // Also reached when an entry such as "." or "1e" passes the empty check
                        // but fails to parse.
                        Toast.makeText(getActivity(), "Please enter valid numbers", Toast.LENGTH_SHORT).show();
                    }
                }


        });
    }
}
