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

/**
 * Activity that converts the sum of two entered quantities of one kind (length, mass, velocity,
 * volume, pressure or temperature) into two output units at once.
 */
public class UnitConversion extends AppCompatActivity {
    private Spinner unitGroupSpiner;
    private RadioGroup radioUnit;
    private TextView NumberOutputA,NumberOutputB,NumberInput,NumberInput2;
    private Button Transfer;
    private String UnitChecked;
    private String UnitSelectedSpinner;
    private double ConvertedNumberA,ConvertedNumberB;
    private String []arraySpinner;
    private Spinner Inputspin,Inputspin2,OutputspinA,OutputspinB;
    private String MassUnitInput,MassUnitInput2,MassUnitOutputA,MassUnitOutputB;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_conversion);

        unitGroupSpiner=(Spinner)findViewById(R.id.SpinerUnitConversion);
// UnitSelectedSpinner will defaultly show Length unit to no null exception
        UnitSelectedSpinner="Length";

        unitGroupSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the group rebuilds all four unit spinners, so their items always belong
                // to the group held in UnitSelectedSpinner.
                UnitSelectedSpinner=(String) unitGroupSpiner.getItemAtPosition(position).toString();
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

        // The listener is attached only after all fields are looked up, because the click handler
        // reads every input and output view.
        transferButtonListen();
    }

    /**
     * Inputspin and the other unit spinners are assigned only in SetupItems, so a click relies on
     * the group spinner having fired onItemSelected first.
     */
    public void transferButtonListen(){
        Transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UnitSelectedSpinner==null){
                    Toast.makeText(UnitConversion.this,"Please select unit",Toast.LENGTH_LONG).show();
                }
                else try {
                    double inputnumber, inputnumber2;
                    // An empty field counts as 0, so a single quantity can be converted by leaving
                    // the second box blank.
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
                        inputnumber2 = Double.parseDouble(NumberInput2.getText().toString());
                    }

                    // Units are read as the spinners' display strings. The cal methods match these
                    // exact strings, so the labels in SetupItems and the case labels must stay
                    // identical.
                    MassUnitInput = String.valueOf(Inputspin.getSelectedItem());
                    MassUnitInput2 = String.valueOf(Inputspin2.getSelectedItem());
                    MassUnitOutputA = String.valueOf(OutputspinA.getSelectedItem());
                    MassUnitOutputB = String.valueOf(OutputspinB.getSelectedItem());
                    // A group name with no case leaves ConvertedNumberA and ConvertedNumberB at
                    // the previous click's values.
                    switch (UnitSelectedSpinner) {
                        case "Length":
                            lengthCal(inputnumber, inputnumber2, MassUnitInput, MassUnitInput2, MassUnitOutputA, MassUnitOutputB);
                            break;

                        case "Mass":
                            MassCal(inputnumber, inputnumber2, MassUnitInput, MassUnitInput2, MassUnitOutputA, MassUnitOutputB);
                            break;

                        case "Velocity":
                            VelocityCal(inputnumber, inputnumber2, MassUnitInput, MassUnitInput2, MassUnitOutputA, MassUnitOutputB);
                            break;

                        case "Volume":
                            VolumeCal(inputnumber, inputnumber2, MassUnitInput, MassUnitInput2, MassUnitOutputA, MassUnitOutputB);
                            break;

                        case "Pressure":
                            PressureCal(inputnumber, inputnumber2, MassUnitInput, MassUnitInput2, MassUnitOutputA, MassUnitOutputB);
                            break;

                        case "Temperature":
                            // A blank box is read as 0 C, so it adds nothing, where 0 F or 0 K would.
                            TemperatureCal(inputnumber, inputnumber2, NumberInput.getText().toString().equals("") ? "C" : MassUnitInput, NumberInput2.getText().toString().equals("") ? "C" : MassUnitInput2, MassUnitOutputA, MassUnitOutputB);
                            break;

                        default:
                            break;
                    }

                    formatSetupOutput();
                } catch (NumberFormatException e) {
                    Toast.makeText(UnitConversion.this,"Please enter valid numbers",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Both outputs go through one formatter with the same settings, so A and B are rounded and
     * laid out alike.
     */
    public void formatSetupOutput(){
        DoubleNumberFormat doublenumberformat=new DoubleNumberFormat(100000d,0.001);
        NumberOutputA.setText(doublenumberformat.getStringOutput(ConvertedNumberA));
        NumberOutputB.setText(doublenumberformat.getStringOutput(ConvertedNumberB));
    }

    /**
     * All four spinners share one adapter and one item list. An unknown group keeps the previous
     * arraySpinner.
     */
    public void SetupItems(String unitcheked){// base on the unit selected to setup spinner items

        switch (unitcheked){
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

        // The views are looked up again on every group change. The same spinner objects are reused
        // and only get a new adapter.
        Inputspin=(Spinner)findViewById(R.id.spinnerinput);
        Inputspin2=(Spinner)findViewById(R.id.spinnerinput2);
        OutputspinA=(Spinner)findViewById(R.id.spinneroutput1);
        OutputspinB=(Spinner)findViewById(R.id.spinneroutput2);
        ArrayAdapter<String> adapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,arraySpinner);
        Inputspin.setAdapter(adapter);
        Inputspin2.setAdapter(adapter);
        OutputspinA.setAdapter(adapter);
        OutputspinB.setAdapter(adapter);
    }

    /**
     * Sums both inputs in metres, then divides by each output unit's size in metres. Example: 5 ft
     * + 6 inch = 1.524 + 0.1524 = 1.6764 m, shown as 5.5 ft or 66 inch.
     */
    public void lengthCal(double inputnumber,double inputnumber2,String MassUnitInput,String MassUnitInput2,String MassUnitOutputA,String MassUnitOutputB ){
        // Each factor is the unit's length in metres. Adding a unit needs a factor here, a case in
        // all four switches and a label in SetupItems.
        double LengthinM=0,mile=1609.34,m=1,ft=0.3048,inch=0.0254;
        // The outputs are reset so that an unmatched output unit shows 0 rather than an earlier
        // result.
        ConvertedNumberA=0;
        ConvertedNumberB=0;
        //first calculate length in default(m) unit
        switch(MassUnitInput){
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
                break;
        }

        // The second input is added to the first. An unmatched unit for either input contributes
        // 0.
        switch(MassUnitInput2){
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

        switch (MassUnitOutputA){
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

        switch (MassUnitOutputB){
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
     * Same sum-then-divide scheme as lengthCal, with kg as the base; LengthinM holds kilograms
     * here. The B and A switches only read the total, so their order does not matter.
     */
    public void MassCal(double inputnumber,double inputnumber2,String MassUnitInput,String MassUnitInput2,String MassUnitOutputA,String MassUnitOutputB ){
        // lb / ounce = 0.453592 / 0.0283495 ≈ 16, so 1 lb converts to 16 ounce.
        double LengthinM=0,lb=0.453592,kg=1,ounce=0.0283495;
        ConvertedNumberA=0;
        ConvertedNumberB=0;

        //first calculate mass in default(kg) unit
        switch(MassUnitInput){
            case "lb":
                LengthinM=inputnumber*lb;
                break;

            case "kg":
                LengthinM=inputnumber*kg;
                break;

            case "ounce":
                LengthinM=inputnumber*ounce;
                break;

            default:
                break;
        }

        switch(MassUnitInput2){
            case "lb":
                LengthinM=LengthinM+inputnumber2*lb;
                break;

            case "kg":
                LengthinM=LengthinM+inputnumber2*kg;
                break;

            case "ounce":
                LengthinM=LengthinM+inputnumber2*ounce;
                break;

            default:
                break;
        }

        //then calculate the kg unit to match output unit

        switch (MassUnitOutputB){
            case "lb":
                ConvertedNumberB=LengthinM/lb;
                break;

            case "kg":
                ConvertedNumberB=LengthinM/kg;
                break;

            case "ounce":
                ConvertedNumberB=LengthinM/ounce;
                break;

            default:
                break;
        }

        switch (MassUnitOutputA){
            case "lb":
                ConvertedNumberA=LengthinM/lb;
                break;

            case "kg":
                ConvertedNumberA=LengthinM/kg;
                break;

            case "ounce":
                ConvertedNumberA=LengthinM/ounce;
                break;

            default:
                break;
        }
    }

    public void VelocityCal(double inputnumber,double inputnumber2,String MassUnitInput,String MassUnitInput2,String MassUnitOutputA,String MassUnitOutputB ){
        // Factors are in km/h: m/s = 3.6, and ft/s = 0.3048 × 3.6 = 1.09728. Example: 10 m/s = 36
        // km/h ≈ 22.37 mile/h.
        double LengthinM=0,mileh=1.60934,kmh=1,ms=3.6,fts=1.09728;
        ConvertedNumberA=0;
        ConvertedNumberB=0;

        //first calculate velocity in default(km/h) unit
        switch(MassUnitInput){
            case "mile/h":
                LengthinM=inputnumber*mileh;
                break;

            case "km/h":
                LengthinM=inputnumber*kmh;
                break;

            case "m/s":
                LengthinM=inputnumber*ms;
                break;

            case "ft/s":
                LengthinM=inputnumber*fts;
                break;

            default:
                break;
        }

        switch(MassUnitInput2){
            case "mile/h":
                LengthinM=LengthinM+inputnumber2*mileh;
                break;

            case "km/h":
                LengthinM=LengthinM+inputnumber2*kmh;
                break;

            case "m/s":
                LengthinM=LengthinM+inputnumber2*ms;
                break;

            case "ft/s":
                LengthinM=LengthinM+inputnumber2*fts;
                break;

            default:
                break;
        }

        //then calculate the km/h unit to match output unit

        switch (MassUnitOutputB){
            case "mile/h":
                ConvertedNumberB=LengthinM/mileh;
                break;

            case "km/h":
                ConvertedNumberB=LengthinM/kmh;
                break;

            case "m/s":
                ConvertedNumberB=LengthinM/ms;
                break;

            case "ft/s":
                ConvertedNumberB=LengthinM/fts;
                break;

            default:
                break;
        }

        switch (MassUnitOutputA){
            case "mile/h":
                ConvertedNumberA=LengthinM/mileh;
                break;

            case "km/h":
                ConvertedNumberA=LengthinM/kmh;
                break;

            case "m/s":
                ConvertedNumberA=LengthinM/ms;
                break;

            case "ft/s":
                ConvertedNumberA=LengthinM/fts;
                break;

            default:
                break;
        }
    }

    public void VolumeCal(double inputnumber,double inputnumber2,String MassUnitInput,String MassUnitInput2,String MassUnitOutputA,String MassUnitOutputB ){
        // Factors are in cubic metres. usbbl / gallon = 0.1589873 / 0.00378541 ≈ 42, so 1 US bbl
        // shows as about 42 Gallon.
        double LengthinM=0,usbbl=0.1589873,gallon=0.00378541,L=0.001,CubicMeter=1,CubicFoot=0.0283168;
        ConvertedNumberA=0;
        ConvertedNumberB=0;

        //first calculate volumecal in default(CubicMeter) unit
        switch(MassUnitInput){
            case "Cubic meter":
                LengthinM=inputnumber*CubicMeter;
                break;

            case "US bbl":
                LengthinM=inputnumber*usbbl;
                break;

            case "Gallon":
                LengthinM=inputnumber*gallon;
                break;

            case "L":
                LengthinM=inputnumber*L;
                break;

            case "Cubic foot":
                LengthinM=inputnumber*CubicFoot;
                break;

            default:
                break;
        }

        switch(MassUnitInput2){
            case "Cubic meter":
                LengthinM=LengthinM+inputnumber2*CubicMeter;
                break;

            case "US bbl":
                LengthinM=LengthinM+inputnumber2*usbbl;
                break;

            case "Gallon":
                LengthinM=LengthinM+inputnumber2*gallon;
                break;

            case "L":
                LengthinM=LengthinM+inputnumber2*L;
                break;

            case "Cubic foot":
                LengthinM=LengthinM+inputnumber2*CubicFoot;
                break;

            default:
                break;
        }


        switch (MassUnitOutputA){
            case "Cubic meter":
                ConvertedNumberA=LengthinM/CubicMeter;
                break;

            case "US bbl":
                ConvertedNumberA=LengthinM/usbbl;
                break;

            case "Gallon":
                ConvertedNumberA=LengthinM/gallon;
                break;

            case "L":
                ConvertedNumberA=LengthinM/L;
                break;

            case "Cubic foot":
                ConvertedNumberA=LengthinM/CubicFoot;
                break;

            default:
                break;
        }

        switch (MassUnitOutputB){
            case "Cubic meter":
                ConvertedNumberB=LengthinM/CubicMeter;
                break;

            case "US bbl":
                ConvertedNumberB=LengthinM/usbbl;
                break;

            case "Gallon":
                ConvertedNumberB=LengthinM/gallon;
                break;

            case "L":
                ConvertedNumberB=LengthinM/L;
                break;

            case "Cubic foot":
                ConvertedNumberB=LengthinM/CubicFoot;
                break;

            default:
                break;
        }
    }

    public  void PressureCal(double inputnumber,double inputnumber2,String MassUnitInput,String MassUnitInput2,String MassUnitOutputA,String MassUnitOutputB ){
        // Factors are in kPa. Example: 50 PSI = 344.738 kPa = 3.447 Bar.
        double LengthinM=0,psi=6.89476,Kpa=1,Bar=100;
        ConvertedNumberA=0;
        ConvertedNumberB=0;

        //first calculate pressure in default(Kpa) unit
        switch(MassUnitInput){
            case "PSI":
                LengthinM=inputnumber*psi;
                break;

            case "kPa":
                LengthinM=inputnumber*Kpa;
                break;

            case "Bar":
                LengthinM=inputnumber*Bar;
                break;

            default:
                break;
        }

        switch(MassUnitInput2){
            case "PSI":
                LengthinM=LengthinM+inputnumber2*psi;
                break;

            case "kPa":
                LengthinM=LengthinM+inputnumber2*Kpa;
                break;

            case "Bar":
                LengthinM=LengthinM+inputnumber2*Bar;
                break;

            default:
                break;
        }


        switch (MassUnitOutputB){
            case "PSI":
                ConvertedNumberB=LengthinM/psi;
                break;

            case "kPa":
                ConvertedNumberB=LengthinM/Kpa;
                break;

            case "Bar":
                ConvertedNumberB=LengthinM/Bar;
                break;
            default:
                break;
        }

        switch (MassUnitOutputA){
            case "PSI":
                ConvertedNumberA=LengthinM/psi;
                break;

            case "kPa":
                ConvertedNumberA=LengthinM/Kpa;
                break;

            case "Bar":
                ConvertedNumberA=LengthinM/Bar;
                break;
            default:
                break;
        }
    }

    /**
     * Temperatures use offsets, so scaling alone cannot work. Each input is first turned into
     * Celsius, the two Celsius values are added, and each output applies the inverse formula
     * instead of dividing.
     */
    public void TemperatureCal(double inputnumber,double inputnumber2,String MassUnitInput,String MassUnitInput2,String MassUnitOutputA,String MassUnitOutputB ){
        double LengthinM=0;
        ConvertedNumberA=0;
        ConvertedNumberB=0;

        //first calculate temperature in default(C) unit
        switch(MassUnitInput){
            case "C":
                LengthinM=inputnumber*1;
                break;

            case "F":
                // Example: 212 F gives (212 − 32) / 1.8 = 100 C.
                LengthinM=(inputnumber-32)/1.8;
                break;

            case "K":
                // Kelvin uses an offset of 273, so 300 K becomes 27 C, and 27 C shows as 300 K.
                LengthinM=inputnumber-273;
                break;


            default:
                break;
        }

        // Each input is converted on its own before adding, so 10 C with 50 F gives 10 + 10 = 20
        // C.
        switch(MassUnitInput2){
            case "C":
                LengthinM=LengthinM+inputnumber2*1;
                break;

            case "F":
                LengthinM=LengthinM+(inputnumber2-32)/1.8;
                break;

            case "K":
                LengthinM=LengthinM+inputnumber2-273;
                break;

            default:
                break;
        }


        switch (MassUnitOutputB){
            case "C":
                ConvertedNumberB=LengthinM;
                break;

            case "F":
                // Inverse of the input formula: 100 C shows as 100 × 1.8 + 32 = 212 F.
                ConvertedNumberB=LengthinM*1.8+32;
                break;

            case "K":
                ConvertedNumberB=LengthinM+273;
                break;
            default:
                break;
        }

        switch (MassUnitOutputA){
            case "C":
                ConvertedNumberA=LengthinM;
                break;

            case "F":
                ConvertedNumberA=LengthinM*1.8+32;
                break;

            case "K":
                ConvertedNumberA=LengthinM+273;
                break;

            default:
                break;
        }
    }
}
