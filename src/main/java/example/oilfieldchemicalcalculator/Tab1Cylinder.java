/*
 * Computes the volume of a cylindrical vessel and the water volume below a water-oil interface
 * level, for either a horizontal or a vertical cylinder, and saves or reloads vessel dimensions in
 * a SQLite table. onCreateView binds the views and opens the database helper. If the hosting
 * activity's intent carries a "SelectedName" extra, it fills the three dimension fields from the
 * row with that name, then wires the buttons through addListenerOnButton. The calculate button
 * converts inputs to metres, computes volumes in cubic metres, converts them to the chosen output
 * units and writes two formatted results. The save button asks for a name in a dialog and inserts
 * a row only when no row already has that name.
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

public class Tab1Cylinder extends Fragment{

    private Button btnDisplay;
    private Button cylinderSave;
    private Button cylinderLoad;
    private Button btnBack;
    private String vesselTypeSpin;
    EditText Length_Text;
    EditText Diameter_Text;
    EditText WOlevel_Text;
    EditText FluidVolumeE;
    EditText  TotalVolumeE;
    private Spinner vesseltypespin;
    private Spinner lengthunitS;
    private Spinner diameterunitS;
    private Spinner WOIFunitS;
    private Spinner totalvolumeS;
    private Spinner fluidvolumeS;
    private String lengthunitSS;
    private String diameterunitSS;
    private String WOIFunitSS;
    private String totalvolumeSS;
    private String fluidvolumeSS;
    /**
     * Working values shared by the calculate click: A1 radius, A2 length, A3 water-oil level and
     * A0 oil-gas level, all in metres after unit conversion. TotalVolume, GasV, WaterV and OilV
     * start in cubic metres, and TotalVolume and WaterV are then rescaled to the output units.
     */
    private double A0, A1, A2, A3, A4, Length, Diameter, Radius, WOlevel, OGlevel, TotalVolume, GasV, WaterV, OilV;
    private VolumeDatabaseHelper dbhelper;
    private String volumeVesselName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab1cylinder, container, false);

        Length_Text = (EditText) rootView.findViewById(R.id.length);
        Diameter_Text = (EditText) rootView.findViewById(R.id.diameter);
        WOlevel_Text = (EditText) rootView.findViewById(R.id.wolevel);
        FluidVolumeE = (EditText) rootView.findViewById(R.id.fluidvolumeE);
        TotalVolumeE = (EditText) rootView.findViewById(R.id.totalvolumeE);
        vesseltypespin = (Spinner) rootView.findViewById(R.id.VesselTypeSpin);
        lengthunitS = (Spinner) rootView.findViewById(R.id.lengthunit);
        diameterunitS = (Spinner) rootView.findViewById(R.id.diameterunit);
        WOIFunitS = (Spinner) rootView.findViewById(R.id.WOIFunit);
        totalvolumeS = (Spinner) rootView.findViewById(R.id.totalvolumeS);
        fluidvolumeS = (Spinner) rootView.findViewById(R.id.fluidvolumeS);
        btnBack = (Button) rootView.findViewById(R.id.button_Back);
        btnDisplay = (Button) rootView.findViewById(R.id.btnDisplay);
        cylinderSave = (Button) rootView.findViewById(R.id.VolumeSaveCylinder);
        cylinderLoad = (Button) rootView.findViewById(R.id.VolumeLoadCylinder);
        // Helper for the file "VolumeDatabase.db" at schema version 1, created anew each time the
        // fragment's view is built.
        dbhelper = new VolumeDatabaseHelper(getActivity(), "VolumeDatabase.db", null, 1);

        //loading saved vessel dimension information
        String fromLoad = getActivity().getIntent().getStringExtra("SelectedName");
        // Only the three numeric fields are restored. The Type column and the unit spinners are
        // not read, so the orientation and units keep their default selections. String.valueOf on
        // a double shows a stored 2 as "2.0".
        if (fromLoad != null) {
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            String query = "SELECT * FROM VolumeDatabase WHERE name=?";
            Cursor cursor = db.rawQuery(query, new String[]{fromLoad});
            // The loop writes the fields once per matching row, so if several rows shared a name
            // the last one would remain. The save path refuses duplicate names, so normally one
            // row matches.
            if (cursor.moveToFirst()) {
                do {
                    Length_Text.setText(String.valueOf(cursor.getDouble(cursor.getColumnIndex("Length"))));
                    Diameter_Text.setText(String.valueOf(cursor.getDouble(cursor.getColumnIndex("WidthorDiameter"))));
                    WOlevel_Text.setText(String.valueOf(cursor.getDouble(cursor.getColumnIndex("IFLevel"))));

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        addListenerOnButton(rootView);
        return rootView;
    }

    // for buttons
    public void addListenerOnButton(final View rootView) {
        // load vessel name
        cylinderLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the record list. Fields are filled later, when this fragment is
                // created under an intent that carries "SelectedName".
                Intent intent = new Intent(getActivity(), VolumeRecord.class);
                startActivity(intent);
            }
        });

        // saving vessel information
        cylinderSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check user input
                if (Length_Text.getText().toString().matches("") || Diameter_Text.getText().toString().matches("") || WOlevel_Text.getText().toString().matches("")) {

                    Toast.makeText(getActivity(), "Please enter all dimension numbers", Toast.LENGTH_SHORT).show();

                } else {
                    LayoutInflater li = LayoutInflater.from(getActivity());
                    View promptsView = li.inflate(R.layout.savedialog, null);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    // set title
                    alertDialogBuilder.setTitle("Vessel Information Saving");
                    alertDialogBuilder.setView(promptsView);

                    // Declared final so the OK listener below can read the typed name.
                    final EditText userInput = (EditText) promptsView
                            .findViewById(R.id.et_input);
                    // set user dialog prompt message
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            volumeVesselName = userInput.getText().toString(); // get user input for Volume Vessel Name
                                            SQLiteDatabase db = dbhelper.getWritableDatabase();

                                            String Query = "Select * from VolumeDatabase where name = ?";
                                            Cursor cursor = db.rawQuery(Query, new String[]{volumeVesselName});
                                            // A name that is already present cancels the save with
                                            // a message, and nothing is inserted.
                                            if (cursor.getCount() > 0) {
                                                dialog.cancel();
                                                Toast.makeText(getActivity(), "Vessel name already exists, please use another name or delete existing vessel inf first", Toast.LENGTH_LONG).show();
                                            }

                                            if (cursor.getCount() == 0) {
                                                ContentValues values = new ContentValues();  // hashtable to store different variable types
                                                values.put("name", volumeVesselName);
                                                vesselTypeSpin = String.valueOf(vesseltypespin.getSelectedItem()); //store spinner selection, vertical/horizontal

                                                // The same emptiness check as the outer click is
                                                // repeated just before parsing the values for
                                                // storage.
                                                if (Length_Text.getText().toString().matches("") || Diameter_Text.getText().toString().matches("") || WOlevel_Text.getText().toString().matches("")) {
                                                    Toast.makeText(getActivity(), "You did not enter all numbers required for calculation", Toast.LENGTH_SHORT).show();

                                                } else try {
                                                    // Orientation is stored as 1 for Horizontal and 2
                                                    // for Vertical. Any other spinner text leaves Type
                                                    // out of the row.
                                                    if (vesselTypeSpin.equals("Horizontal")) {
                                                        values.put("Type", 1);
                                                    }
                                                    if (vesselTypeSpin.equals("Vertical")) {
                                                        values.put("Type", 2);
                                                    }
                                                    // Dimensions are stored exactly as typed, in
                                                    // whatever units were selected. The units themselves
                                                    // are not saved. Height is stored as 0 because a
                                                    // cylinder uses only length and diameter.
                                                    values.put("Length", Double.parseDouble(Length_Text.getText().toString()));
                                                    values.put("WidthorDiameter", Double.parseDouble(Diameter_Text.getText().toString()));
                                                    values.put("Height", 0);
                                                    values.put("IFLevel", Double.parseDouble(WOlevel_Text.getText().toString()));
                                                    // The row id returned by insert is not checked, so
                                                    // the success message appears regardless of the
                                                    // insert result.
                                                    db.insert("VolumeDatabase", null, values);
                                                    values.clear();
                                                    Toast.makeText(getActivity(), "Vessel Information Saved", Toast.LENGTH_SHORT).show();
                                                } catch (NumberFormatException e) {
                                                    Toast.makeText(getActivity(), "Please enter valid numbers", Toast.LENGTH_SHORT).show();
                                                }

                                            }
                                            // Closed on both the duplicate path and the insert
                                            // path.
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
                }
            }
        });

        // back to mainactivity
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity as a new activity rather than finishing this one.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });

        // Volume Calculation
        btnDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The orientation is read on each click, so changing the spinner takes effect
                // without re-entering the numbers.
                vesselTypeSpin = String.valueOf(vesseltypespin.getSelectedItem()); //store spinner selection, vertical/horizontal

                if (Length_Text.getText().toString().matches("") || Diameter_Text.getText().toString().matches("") || WOlevel_Text.getText().toString().matches("")) {
                    Toast.makeText(getActivity(), "You did not enter all numbers required for calculation", Toast.LENGTH_SHORT).show();

                } else try {
                    // A non-numeric entry throws NumberFormatException here. The catch at the end
                    // of the method shows a message, and the output fields stay unchanged.
                    Length = Double.parseDouble(Length_Text.getText().toString());
                    Diameter = Double.parseDouble(Diameter_Text.getText().toString());
                    WOlevel = Double.parseDouble(WOlevel_Text.getText().toString());
                    lengthunitSS = String.valueOf(lengthunitS.getSelectedItem());
                    diameterunitSS = String.valueOf(diameterunitS.getSelectedItem());
                    WOIFunitSS = String.valueOf(WOIFunitS.getSelectedItem());
                    fluidvolumeSS = String.valueOf(fluidvolumeS.getSelectedItem());
                    totalvolumeSS = String.valueOf(totalvolumeS.getSelectedItem());

                    // Each input is converted to metres on its own unit: ft multiplies by 0.3048
                    // and inch by 0.0254, and any other selection is taken as metres. For example,
                    // 10 ft becomes 3.048 m and 24 inch becomes 0.6096 m.
                    if (lengthunitSS.equals("ft")) {
                        Length = Length * 0.3048;
                    }
                    if (diameterunitSS.equals("ft")) {
                        Diameter = Diameter * 0.3048;
                    }
                    if (WOIFunitSS.equals("ft")) {
                        WOlevel = WOlevel * 0.3048;
                    }

                    if (lengthunitSS.equals("inch")) {
                        Length = Length * 0.0254;
                    }
                    if (diameterunitSS.equals("inch")) {
                        Diameter = Diameter * 0.0254;
                    }
                    if (WOIFunitSS.equals("inch")) {
                        WOlevel = WOlevel * 0.0254;
                    }

                    Radius = Diameter / 2;
                    // With the oil-gas level fixed at 0, GasV comes out as 0 in both orientations,
                    // so OilV is simply total minus water.
                    OGlevel = 0; // assume there is no oil/gas layer

                    if (vesselTypeSpin.equals("Horizontal")) {
                        // cylinder lying down
                        if (WOlevel > Diameter || OGlevel > Diameter) {
                            Toast.makeText(getActivity(), "Input interface level is higher than vessel", Toast.LENGTH_SHORT).show();
                            return;
                        } else {

                            // assign equation variable
                            A1 = Radius;    // Radius
                            A2 = Length; // Length
                            A3 = WOlevel; // water-oil interface level
                            A0 = OGlevel; // oil-gas interface level
                            A4 = 2 * A1 - A3; // 2xRadius minus WOL, when WOL > Radius the result is lower than Radius

                            TotalVolume = 3.1415926 * Math.pow(A1, 2.0) * A2; // Compute total volume
                            // Circular-segment area times length. With t = (h - r) / r, the area
                            // is r²(t·√(1 - t²) + asin t + π/2). At h = 0, t = -1, which gives 0.
                            // At h = r it gives half the circle, and at h = 2r the full circle.
                            // Values of h outside 0..2r would push t past ±1 and produce NaN.
                            GasV = A1 * A1 * ((A0 - A1) / A1 * Math.sqrt(1.0 - Math.pow((A0 - A1) / A1, 2.0)) + (Math.asin((A0 - A1) / A1) + 3.1415926 / 2)) * A2; // volume below the oil-gas level
                            // Worked example: r = 1 m, L = 2 m, h = 1 m gives t = 0 and WaterV =
                            // 1·(0 + 0 + 1.5707963)·2 = 3.1415926 m³. That is exactly half of the
                            // total of 6.2831852 m³.
                            WaterV = A1 * A1 * ((A3 - A1) / A1 * Math.sqrt(1.0 - Math.pow((A3 - A1) / A1, 2.0)) + (Math.asin((A3 - A1) / A1) + 3.1415926 / 2)) * A2; // water volume below the interface level
                            // OilV is computed but is not written to any field.
                            OilV = TotalVolume - GasV - WaterV;

                        }
                    }

                    if (vesselTypeSpin.equals("Vertical")) {
                        // For a vertical vessel the levels are measured along the length, so a
                        // level above the length is rejected.
                        if (WOlevel > Length || OGlevel > Length) {
                            Toast.makeText(getActivity(), "Input interface level is higher than vessel", Toast.LENGTH_SHORT).show();
                            return;
                        } else {

                            // assign equation variable
                            //cylinder standing up
                            A1 = Radius;    // Radius
                            A2 = Length; // Length
                            A3 = WOlevel; // water-oil interface level
                            A0 = OGlevel; // oil-gas interface level
                            A4 = 2 * A1 - A3; // 2xRadius minus WOL, when WOL > Radius the result is lower than Radius

                            TotalVolume = 3.1415926 * Math.pow(A1, 2.0) * A2; // Compute total volume
                            // A standing cylinder has a constant cross-section, so each volume is
                            // πr² times its height. For example, r = 0.5 m and a level of 2 m give
                            // about 1.5708 m³.
                            GasV = 3.1415926 * A1 * A1 * A0; // volume below the oil-gas level
                            WaterV = 3.1415926 * A1 * A1 * A3; // water volume below the interface level
                            OilV = TotalVolume - WaterV - GasV;

                        }
                    }

                    // Only WaterV and TotalVolume are converted from cubic metres, each using its
                    // own spinner: L multiplies by 1000, mL by 1,000,000 and Gallon by 264.172.
                    // Any other selection stays in cubic metres. For example, 3.1415926 m³ becomes
                    // about 829.92 gallons.
                    if (fluidvolumeSS.equals("L")) {
                        WaterV = WaterV * 1000.0;
                    }
                    if (fluidvolumeSS.equals("mL")) {
                        WaterV = WaterV * 1000000;
                    }
                    if (fluidvolumeSS.equals("Gallon")) {
                        WaterV = WaterV * 264.172;
                    }

                    if (totalvolumeSS.equals("L")) {
                        TotalVolume = TotalVolume * 1000.0;
                    }
                    if (totalvolumeSS.equals("mL")) {
                        TotalVolume = TotalVolume * 1000000;
                    }
                    if (totalvolumeSS.equals("Gallon")) {
                        TotalVolume = TotalVolume * 264.172;
                    }

                    // One formatter, built with the two limits 99999.0 and 0.001, produces the
                    // text for both output fields.
                    DoubleNumberFormat doublenumberformat = new DoubleNumberFormat(99999.0, 0.001);
                    FluidVolumeE.setText(doublenumberformat.getStringOutput(WaterV));
                    TotalVolumeE.setText(doublenumberformat.getStringOutput(TotalVolume));
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), "Please enter valid numbers", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
