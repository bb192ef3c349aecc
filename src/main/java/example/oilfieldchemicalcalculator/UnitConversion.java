/*
 * Converts a quantity given as the sum of two entries, each with its own unit, into two chosen
 * output units within one category picked from the top spinner: length, mass, velocity, volume,
 * pressure or temperature. Picking a category runs SetupItems, which fills the four unit spinners
 * with that category's unit names. Pressing the button parses both boxes, reads the four spinner
 * selections and dispatches to one of six Cal methods. Each of those converts both inputs to a
 * base unit, adds them, converts the total to the two output units, and writes the results into
 * the shared fields ConvertedNumberA and ConvertedNumberB. formatSetupOutput then shows those two
 * fields.
 */
package example.oilfieldchemicalcalculator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class UnitConversion extends AppCompatActivity {
    private Spinner unitGroupSpinner;
    private RadioGroup radioUnit;
    /**
     * Declared as TextView but bound to EditText widgets in onCreate; only getText and setText are
     * called on them.
     */
    private TextView NumberOutputA,NumberOutputB,NumberInput,NumberInput2;
    private Button Transfer;
    private String UnitChecked;
    private String UnitSelectedSpinner;
    /**
     * Results of the last conversion, written by whichever Cal method ran and read by
     * formatSetupOutput; every Cal method resets both to 0 before converting.
     */
    private double ConvertedNumberA,ConvertedNumberB;
    /**
     * Unit names for the current category; the same array backs all four unit spinners, so each
     * name must match a case label in the Cal methods exactly or that entry is skipped.
     */
    private String []arraySpinner;
    /**
     * Assigned only in SetupItems, so they stay null until a category has been selected at least
     * once.
     */
    private Spinner Inputspin,Inputspin2,OutputspinA,OutputspinB;
    private String UnitInput,UnitInput2,UnitOutputA,UnitOutputB;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_conversion);

        unitGroupSpinner=(Spinner)findViewById(R.id.SpinerUnitConversion);
// UnitSelectedSpinner will defaultly show Length unit to no null exception
        UnitSelectedSpinner="Length";

        unitGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The category name is read back from the spinner's own items, which must be
                // spelled exactly as the case labels in SetupItems and in the button handler, or
                // both fall to their default branches.
                UnitSelectedSpinner=unitGroupSpinner.getItemAtPosition(position).toString();
                 // Rebuilding the unit spinners here ties their lists to the category; the button
                 // handler later reads their selections, so it relies on this having run first.
                 SetupItems(UnitSelectedSpinner);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Transfer=(Button)findViewById(R.id.TransButton);
        NumberInput=(EditText)findViewById(R.id.editTextInput);
        NumberInput2=(EditText)findViewById(R.id.editTextInput2);
        NumberOutputA=(EditText)findViewById(R.id.editTextOutputA);
        NumberOutputB=(EditText)findViewById(R.id.editTextOutputB);

        // Must run after Transfer is bound above, since it calls setOnClickListener on that field.
        transferButtonListen();
    }

    public void transferButtonListen(){
        Transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UnitSelectedSpinner==null){
                    Toast.makeText(UnitConversion.this,"Please select unit",Toast.LENGTH_LONG).show();
                }
                else try {
                    double inputnumber, inputnumber2;
                    // An empty box counts as 0, so one value can be converted alone: 5 in the
                    // first box and nothing in the second converts just 5.
                    if (NumberInput.getText().toString().equals("")) {
                        inputnumber = 0;
                    } else {
                        // Text that is not a number, such as a lone "-" or ".", makes parseDouble
                        // throw NumberFormatException, caught below.
                        inputnumber = Double.parseDouble(NumberInput.getText().toString());
                    }

                    if (NumberInput2.getText().toString().equals("")) {
                        inputnumber2 = 0;
                    } else {
                        // Same rule as the first box; if either parse throws, nothing below runs
                        // and the previous outputs stay on screen.
                        inputnumber2 = Double.parseDouble(NumberInput2.getText().toString());
                    }

                    // String.valueOf turns a missing selection into the text "null", which matches
                    // no case in the Cal methods, so that entry adds nothing.
                    UnitInput = String.valueOf(Inputspin.getSelectedItem());
                    UnitInput2 = String.valueOf(Inputspin2.getSelectedItem());
                    UnitOutputA = String.valueOf(OutputspinA.getSelectedItem());
                    UnitOutputB = String.valueOf(OutputspinB.getSelectedItem());
                    // SetupItems filled the spinners from this same category, so the unit strings
                    // read above belong to the case lists of the method chosen here.
                    switch (UnitSelectedSpinner) {
                        case "Length":
                            lengthCal(inputnumber, inputnumber2, UnitInput, UnitInput2, UnitOutputA, UnitOutputB);
                            break;

                        case "Mass":
                            MassCal(inputnumber, inputnumber2, UnitInput, UnitInput2, UnitOutputA, UnitOutputB);
                            break;

                        case "Velocity":
                            VelocityCal(inputnumber, inputnumber2, UnitInput, UnitInput2, UnitOutputA, UnitOutputB);
                            break;

                        case "Volume":
                            VolumeCal(inputnumber, inputnumber2, UnitInput, UnitInput2, UnitOutputA, UnitOutputB);
                            break;

                        case "Pressure":
                            PressureCal(inputnumber, inputnumber2, UnitInput, UnitInput2, UnitOutputA, UnitOutputB);
                            break;

                        case "Temperature":
                            // A blank box is read as 0 C, so it adds nothing, where 0 F or 0 K would.
                            TemperatureCal(inputnumber, inputnumber2, NumberInput.getText().toString().equals("") ? "C" : UnitInput, NumberInput2.getText().toString().equals("") ? "C" : UnitInput2, UnitOutputA, UnitOutputB);
                            break;

                        default:
                            break;
                    }

                    // Runs for every category, including the default branch, which leaves the
                    // previous results in the shared fields and shows them again.
                    formatSetupOutput();
                } catch (NumberFormatException e) {
                    Toast.makeText(UnitConversion.this,"Please enter valid numbers",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Renders both shared results through DoubleNumberFormat, built with the same two arguments on
     * each call, so both boxes use one format.
     */
    public void formatSetupOutput(){
        DoubleNumberFormat doublenumberformat=new DoubleNumberFormat(100000d,0.001);
        NumberOutputA.setText(doublenumberformat.getStringOutput(ConvertedNumberA));
        NumberOutputB.setText(doublenumberformat.getStringOutput(ConvertedNumberB));
    }

    /**
     * An unknown category matches no case and leaves arraySpinner as it was, so the spinners are
     * refilled with the previous list.
     */
    public void SetupItems(String unitchecked){// base on the unit selected to setup spinner items

        switch (unitchecked){
            case "Length":
                arraySpinner=new String[]{"mile","m","ft","inch"};
                break;

            case "Mass":
                arraySpinner=new String[]{"lb","kg","ounce"};
                break;

            case "Velocity":
                arraySpinner=new String[]{"mile/h","km/h","m/s","ft/s"};
                break;

            case "Volume":
                arraySpinner=new String[]{"US bbl","Gallon","L","Cubic meter","Cubic foot"};
                break;

            case "Pressure":
                arraySpinner=new String[]{"PSI","kPa","Bar"};
                break;

            case "Temperature":
                arraySpinner=new String[]{"C","F","K"};
                break;

            default:
                break;


        }

        // These lookups run on every call, and they are the only place the four spinner fields are
        // set for the button handler.
        Inputspin=(Spinner)findViewById(R.id.spinnerinput);
        Inputspin2=(Spinner)findViewById(R.id.spinnerinput2);
        OutputspinA=(Spinner)findViewById(R.id.spinneroutput1);
        OutputspinB=(Spinner)findViewById(R.id.spinneroutput2);
        // One adapter is shared by all four spinners, so they always offer the same unit list; a
        // new adapter is made on each call because the array changes with the category.
        ArrayAdapter<String> adapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,arraySpinner);
        Inputspin.setAdapter(adapter);
        Inputspin2.setAdapter(adapter);
        OutputspinA.setAdapter(adapter);
        OutputspinB.setAdapter(adapter);
    }

    /**
     * Converts the sum of two lengths through metres: each input is multiplied by its
     * metres-per-unit factor, the two products are added, and the total is divided by each output
     * unit's factor. For 1 mile plus 10 ft: 1609.34 + 3.048 = 1612.388 m, which in ft is 1612.388
     * / 0.3048 ≈ 5289.99.
     */
    public void lengthCal(double inputnumber,double inputnumber2,String UnitInput,String UnitInput2,String UnitOutputA,String UnitOutputB ){
        // Each factor is the size of one unit in metres, so m is 1 and multiplying or dividing by
        // it leaves the value as is.
        double LengthinM=0,mile=1609.34,m=1,ft=0.3048,inch=0.0254;
        // Reset so that an output unit matching no case shows 0 and not the previous conversion.
        ConvertedNumberA=0;
        ConvertedNumberB=0;
        //first calculate length in default(m) unit
        switch(UnitInput){
            case "mile":
                LengthinM=inputnumber*mile;
                break;

            case "m":
                LengthinM=inputnumber*m;
                break;

            case "ft":
                LengthinM=inputnumber*ft;
                break;

            case "inch":
                LengthinM=inputnumber*inch;
                break;

            default:
                // An unmatched first unit leaves LengthinM at 0, so only the second entry counts
                // toward the total.
                break;
        }

        // The second entry is added to the first rather than assigned, so the total covers both
        // boxes; an unmatched unit adds nothing.
        switch(UnitInput2){
            case "mile":
                LengthinM=LengthinM+inputnumber2*mile;
                break;

            case "m":
                LengthinM=LengthinM+inputnumber2*m;
                break;

            case "ft":
                LengthinM=LengthinM+inputnumber2*ft;
                break;

            case "inch":
                LengthinM=LengthinM+inputnumber2*inch;
                break;

            default:
                break;
        }

        //then calculate the m unit to match output unit

        switch (UnitOutputA){
            // Both output switches divide the same total, so the two boxes show one quantity in
            // two units.
            case "mile":
                ConvertedNumberA=LengthinM/mile;
                break;

            case "m":
                ConvertedNumberA=LengthinM/m;
                break;

            case "ft":
                ConvertedNumberA=LengthinM/ft;
                break;

            case "inch":
                ConvertedNumberA=LengthinM/inch;
                break;

            default:
                break;
        }

        switch (UnitOutputB){
            case "mile":
                ConvertedNumberB=LengthinM/mile;
                break;

            case "m":
                ConvertedNumberB=LengthinM/m;
                break;

            case "ft":
                ConvertedNumberB=LengthinM/ft;
                break;

            case "inch":
                ConvertedNumberB=LengthinM/inch;
                break;

            default:
                break;
        }
    }

    /**
     * Same sum-then-divide scheme as lengthCal, with kg as the base. The B and A switches only read
     * the total, so their order does not matter.
     */
    public void MassCal(double inputnumber,double inputnumber2,String UnitInput,String UnitInput2,String UnitOutputA,String UnitOutputB ){
        // Factors are kilograms per unit. For 2 lb plus 8 ounce: 0.907184 + 0.226796 = 1.13398 kg,
        // shown in ounces as 1.13398 / 0.0283495 = 40.
        double MassinKg=0,lb=0.453592,kg=1,ounce=0.0283495;
        ConvertedNumberA=0;
        ConvertedNumberB=0;

        //first calculate mass in default(kg) unit
        switch(UnitInput){
            case "lb":
                MassinKg=inputnumber*lb;
                break;

            case "kg":
                MassinKg=inputnumber*kg;
                break;

            case "ounce":
                MassinKg=inputnumber*ounce;
                break;

            default:
                break;
        }

        switch(UnitInput2){
            case "lb":
                MassinKg=MassinKg+inputnumber2*lb;
                break;

            case "kg":
                MassinKg=MassinKg+inputnumber2*kg;
                break;

            case "ounce":
                MassinKg=MassinKg+inputnumber2*ounce;
                break;

            default:
                break;
        }

        //then calculate the kg unit to match output unit

        switch (UnitOutputB){
            case "lb":
                ConvertedNumberB=MassinKg/lb;
                break;

            case "kg":
                ConvertedNumberB=MassinKg/kg;
                break;

            case "ounce":
                ConvertedNumberB=MassinKg/ounce;
                break;

            default:
                break;
        }

        switch (UnitOutputA){
            case "lb":
                ConvertedNumberA=MassinKg/lb;
                break;

            case "kg":
                ConvertedNumberA=MassinKg/kg;
                break;

            case "ounce":
                ConvertedNumberA=MassinKg/ounce;
                break;

            default:
                break;
        }
    }

    /**
     * Uses km/h as the base, so each factor is km/h per unit: m/s is 3.6 and ft/s is 0.3048 × 3.6
     * = 1.09728. For 10 m/s alone: 36 km/h, which in mile/h is 36 / 1.60934 ≈ 22.37. Outputs are
     * computed B first, then A, both from the same total.
     */
    public void VelocityCal(double inputnumber,double inputnumber2,String UnitInput,String UnitInput2,String UnitOutputA,String UnitOutputB ){
        double VelocityinKmh=0,mileh=1.60934,kmh=1,ms=3.6,fts=1.09728;
        ConvertedNumberA=0;
        ConvertedNumberB=0;

        //first calculate velocity in default(km/h) unit
        switch(UnitInput){
            case "mile/h":
                VelocityinKmh=inputnumber*mileh;
                break;

            case "km/h":
                VelocityinKmh=inputnumber*kmh;
                break;

            case "m/s":
                VelocityinKmh=inputnumber*ms;
                break;

            case "ft/s":
                VelocityinKmh=inputnumber*fts;
                break;

            default:
                break;
        }

        switch(UnitInput2){
            case "mile/h":
                VelocityinKmh=VelocityinKmh+inputnumber2*mileh;
                break;

            case "km/h":
                VelocityinKmh=VelocityinKmh+inputnumber2*kmh;
                break;

            case "m/s":
                VelocityinKmh=VelocityinKmh+inputnumber2*ms;
                break;

            case "ft/s":
                VelocityinKmh=VelocityinKmh+inputnumber2*fts;
                break;

            default:
                break;
        }

        //then calculate the km/h unit to match output unit

        switch (UnitOutputB){
            case "mile/h":
                ConvertedNumberB=VelocityinKmh/mileh;
                break;

            case "km/h":
                ConvertedNumberB=VelocityinKmh/kmh;
                break;

            case "m/s":
                ConvertedNumberB=VelocityinKmh/ms;
                break;

            case "ft/s":
                ConvertedNumberB=VelocityinKmh/fts;
                break;

            default:
                break;
        }

        switch (UnitOutputA){
            case "mile/h":
                ConvertedNumberA=VelocityinKmh/mileh;
                break;

            case "km/h":
                ConvertedNumberA=VelocityinKmh/kmh;
                break;

            case "m/s":
                ConvertedNumberA=VelocityinKmh/ms;
                break;

            case "ft/s":
                ConvertedNumberA=VelocityinKmh/fts;
                break;

            default:
                break;
        }
    }

    /**
     * Uses the cubic metre as base, with factors in cubic metres per unit. For 1 US bbl plus 10
     * Gallon: 0.1589873 + 0.0378541 = 0.1968414 m³, shown in L as 196.8414.
     */
    public void VolumeCal(double inputnumber,double inputnumber2,String UnitInput,String UnitInput2,String UnitOutputA,String UnitOutputB ){
        double VolumeinM3=0,usbbl=0.1589873,gallon=0.00378541,L=0.001,CubicMeter=1,CubicFoot=0.0283168;
        ConvertedNumberA=0;
        ConvertedNumberB=0;

        //first calculate volumecal in default(CubicMeter) unit
        switch(UnitInput){
            // Case labels must match the names set in SetupItems, including the spaces and
            // capitals of "Cubic meter" and "Cubic foot".
            case "Cubic meter":
                VolumeinM3=inputnumber*CubicMeter;
                break;

            case "US bbl":
                VolumeinM3=inputnumber*usbbl;
                break;

            case "Gallon":
                VolumeinM3=inputnumber*gallon;
                break;

            case "L":
                VolumeinM3=inputnumber*L;
                break;

            case "Cubic foot":
                VolumeinM3=inputnumber*CubicFoot;
                break;

            default:
                break;
        }

        switch(UnitInput2){
            case "Cubic meter":
                VolumeinM3=VolumeinM3+inputnumber2*CubicMeter;
                break;

            case "US bbl":
                VolumeinM3=VolumeinM3+inputnumber2*usbbl;
                break;

            case "Gallon":
                VolumeinM3=VolumeinM3+inputnumber2*gallon;
                break;

            case "L":
                VolumeinM3=VolumeinM3+inputnumber2*L;
                break;

            case "Cubic foot":
                VolumeinM3=VolumeinM3+inputnumber2*CubicFoot;
                break;

            default:
                break;
        }


        switch (UnitOutputA){
            case "Cubic meter":
                ConvertedNumberA=VolumeinM3/CubicMeter;
                break;

            case "US bbl":
                ConvertedNumberA=VolumeinM3/usbbl;
                break;

            case "Gallon":
                ConvertedNumberA=VolumeinM3/gallon;
                break;

            case "L":
                ConvertedNumberA=VolumeinM3/L;
                break;

            case "Cubic foot":
                ConvertedNumberA=VolumeinM3/CubicFoot;
                break;

            default:
                break;
        }

        switch (UnitOutputB){
            case "Cubic meter":
                ConvertedNumberB=VolumeinM3/CubicMeter;
                break;

            case "US bbl":
                ConvertedNumberB=VolumeinM3/usbbl;
                break;

            case "Gallon":
                ConvertedNumberB=VolumeinM3/gallon;
                break;

            case "L":
                ConvertedNumberB=VolumeinM3/L;
                break;

            case "Cubic foot":
                ConvertedNumberB=VolumeinM3/CubicFoot;
                break;

            default:
                break;
        }
    }

    /**
     * Uses kPa as base with factors in kPa per unit. For 1 Bar plus 14.5 PSI: 100 + 99.97402 =
     * 199.97402 kPa, shown in Bar as about 1.9997.
     */
    public  void PressureCal(double inputnumber,double inputnumber2,String UnitInput,String UnitInput2,String UnitOutputA,String UnitOutputB ){
        double PressureinKpa=0,psi=6.89476,Kpa=1,Bar=100;
        ConvertedNumberA=0;
        ConvertedNumberB=0;

        //first calculate pressure in default(Kpa) unit
        switch(UnitInput){
            case "PSI":
                PressureinKpa=inputnumber*psi;
                break;

            case "kPa":
                PressureinKpa=inputnumber*Kpa;
                break;

            case "Bar":
                PressureinKpa=inputnumber*Bar;
                break;

            default:
                break;
        }

        switch(UnitInput2){
            case "PSI":
                PressureinKpa=PressureinKpa+inputnumber2*psi;
                break;

            case "kPa":
                PressureinKpa=PressureinKpa+inputnumber2*Kpa;
                break;

            case "Bar":
                PressureinKpa=PressureinKpa+inputnumber2*Bar;
                break;

            default:
                break;
        }


        switch (UnitOutputB){
            case "PSI":
                ConvertedNumberB=PressureinKpa/psi;
                break;

            case "kPa":
                ConvertedNumberB=PressureinKpa/Kpa;
                break;

            case "Bar":
                ConvertedNumberB=PressureinKpa/Bar;
                break;
            default:
                break;
        }

        switch (UnitOutputA){
            case "PSI":
                ConvertedNumberA=PressureinKpa/psi;
                break;

            case "kPa":
                ConvertedNumberA=PressureinKpa/Kpa;
                break;

            case "Bar":
                ConvertedNumberA=PressureinKpa/Bar;
                break;
            default:
                break;
        }
    }

    /**
     * Units here differ by an offset as well as a scale, so each input is converted to Celsius
     * with its own formula before the two are added, and each output applies the inverse formula.
     * For 300 K alone: 300 − 273 = 27 C, shown in F as 27 × 1.8 + 32 = 80.6.
     */
    public void TemperatureCal(double inputnumber,double inputnumber2,String UnitInput,String UnitInput2,String UnitOutputA,String UnitOutputB ){
        double TemperatureinC=0;
        ConvertedNumberA=0;
        ConvertedNumberB=0;

        //first calculate temperature in default(C) unit
        switch(UnitInput){
            case "C":
                TemperatureinC=inputnumber*1;
                break;

            case "F":
                // Fahrenheit to Celsius: 212 F gives (212 − 32) / 1.8 = 100.
                TemperatureinC=(inputnumber-32)/1.8;
                break;

            case "K":
                // Kelvin uses an offset of 273 here and in the outputs, so a K-to-K conversion
                // returns the input unchanged.
                TemperatureinC=inputnumber-273;
                break;


            default:
                break;
        }

        switch(UnitInput2){
            case "C":
                TemperatureinC=TemperatureinC+inputnumber2*1;
                break;

            case "F":
                // Each entry is converted on its own before adding, so 32 F in the second box adds
                // 0; the button handler relies on this when it passes a blank box as 0 C.
                TemperatureinC=TemperatureinC+(inputnumber2-32)/1.8;
                break;

            case "K":
                TemperatureinC=TemperatureinC+inputnumber2-273;
                break;

            default:
                break;
        }


        // B is computed before A, as in MassCal; both read only TemperatureinC, so the order does
        // not change the results.
        switch (UnitOutputB){
            case "C":
                ConvertedNumberB=TemperatureinC;
                break;

            case "F":
                ConvertedNumberB=TemperatureinC*1.8+32;
                break;

            case "K":
                ConvertedNumberB=TemperatureinC+273;
                break;
            default:
                break;
        }

        switch (UnitOutputA){
            case "C":
                ConvertedNumberA=TemperatureinC;
                break;

            case "F":
                ConvertedNumberA=TemperatureinC*1.8+32;
                break;

            case "K":
                ConvertedNumberA=TemperatureinC+273;
                break;

            default:
                break;
        }
    }
}
