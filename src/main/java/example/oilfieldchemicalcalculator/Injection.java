/*
 * Screen that solves for one of three linked values (dosage, injection rate or solution flow rate)
 * from the other two and an injection percent. The type spinner's listener puts the text "To be
 * calculated" into the unknown field, disables it and clears that text from the other fields. The
 * calculate button then reads and checks every field, passes the numbers and the spinner units to
 * UnitMing.UnitMingCalculate, scales the result by the percent and writes it into the disabled
 * field. A draw-down value from the launching intent can fill the injection rate once.
 */
package example.oilfieldchemicalcalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class Injection extends AppCompatActivity {
    private Button buttonFieldInjection;
    private EditText testInjectionpercentE;
    private EditText testInjectionE;
    private EditText testVolumeE;
    private String testInjectionpercentESS;
    private String testInjectionESS;
    private String testVolumeESS;
    private Spinner flowratespin;
    private Spinner injectionratespin;
    private Button BackButton;
    private Spinner dosageSpinner;
    private Spinner flowratespintime;
    private Spinner injectionratetimespin;
    private EditText flowrate;
    private EditText injectionrate;
    private String flowrateSS;
    private String injectionrateSS;
    private Spinner CalculateTypeSpin;
    private String CalculateTypeSpinSS;
    private EditText dosageInput;
    private String dosageInputSS;
    private EditText dosageInputBottleE;
    private String dosageInputBottleESS;
    private EditText injectionratepercent;
    private String injectionratepercentSS;
    /**
     * Parsed copies of the four text fields, refreshed on each calculate click; the unknown
     * field's entry is 0.0 there.
     */
    private Double SoluteNumberD;
    private Double SolventNumberD;
    private Double DosageNumberD;
    private Double PercentNumberD;
    private String SoluteVolumeUnit;
    private String SoluteTimeUnit;
    private String SolventVolumeUnit;
    private String SolventTimeUnit;
    private String dosageUnit;
    /**
     * Draw-down read from the launching intent; 0 means nothing to fill in, and it is set to 0.0
     * after its first use.
     */
    private Double LoadorOriginalDrawDown;
    private String LoadorOriginal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_injection);

        CalculateTypeSpin = (Spinner)findViewById(R.id.CalculateTypeSpin);

        flowrate = (EditText)findViewById(R.id.flowrate);
        flowratespin = (Spinner)findViewById(R.id.flowratespin);
        flowratespintime = (Spinner)findViewById(R.id.flowratetime);

        injectionrate = (EditText)findViewById(R.id.injectionrate);
        injectionratespin = (Spinner)findViewById(R.id.injectionratespin);
        injectionratetimespin = (Spinner)findViewById(R.id.injectionratetime);
        injectionratepercent = (EditText)findViewById(R.id.InjectionPercentEditText);
        // Defaults to 100.0, so results are unscaled until the user changes the percent.
        injectionratepercent.setText("100.0");
        dosageInput = (EditText)findViewById(R.id.dosageInput);
        dosageSpinner = (Spinner)findViewById(R.id.dosageSpinner);



        buttonFieldInjection = (Button)findViewById(R.id.buttonFieldInjection);
        BackButton = (Button)findViewById(R.id.back);

        // The extra's default of 0 means no draw-down was passed, which turns off the fill-in
        // branch below.
        LoadorOriginalDrawDown = getIntent().getDoubleExtra("DrawDownOnLperDayPass", 0);



        CalculateTypeSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String CalculateTypeSpinString = CalculateTypeSpin.getItemAtPosition(position).toString();

                // The three labels are distinct, so at most one of these separate if blocks runs
                // per selection.
                if (CalculateTypeSpinString.equals("Dosage")){
                    // Fill-in path: the injection rate gets the passed draw-down with fixed unit
                    // spinner positions 5 and 4, and the flow rate is blanked for the user to
                    // enter.
                    if (LoadorOriginalDrawDown != 0)
                    {
                        injectionrate.setText(String.valueOf(LoadorOriginalDrawDown));
                        injectionratespin.setSelection(5);
                        injectionratetimespin.setSelection(4);
                        // Cleared so a later switch back to Dosage keeps what the user typed.
                        LoadorOriginalDrawDown = 0.0;
                        dosageInput.setText("To be calculated");
                        dosageInput.setEnabled(false);
                        injectionrate.setEnabled(true);
                        flowrate.setEnabled(true);
                        flowrate.setText("");

                    }
                    else {
                        dosageInput.setText("To be calculated");
                        dosageInput.setEnabled(false);
                        injectionrate.setEnabled(true);
                        // Removes the placeholder left by an earlier mode so the field can take
                        // input; the text has no regex metacharacters, so matches works like
                        // equals here.
                        if (injectionrate.getText().toString().matches("To be calculated")){
                            injectionrate.setText("");
                        }
                        flowrate.setEnabled(true);
                        if (flowrate.getText().toString().matches("To be calculated")){
                            flowrate.setText("");
                        }

                    }

                }
                if (CalculateTypeSpinString.equals("InjectionRate")){

                    // The placeholder is also the signal the click handler turns into 0.0 before
                    // parsing.
                    injectionrate.setText("To be calculated");
                    injectionrate.setEnabled(false);
                    dosageInput.setEnabled(true);
                    if (dosageInput.getText().toString().matches("To be calculated")){
                        dosageInput.setText("");
                    }
                    flowrate.setEnabled(true);
                    if (flowrate.getText().toString().matches("To be calculated")){
                        flowrate.setText("");
                    }
                }
                if (CalculateTypeSpinString.equals("SolutionRate")){
                    flowrate.setText("To be calculated");
                    flowrate.setEnabled(false);
                    injectionrate.setEnabled(true);
                    if (injectionrate.getText().toString().matches("To be calculated")){
                        injectionrate.setText("");
                    }
                    dosageInput.setEnabled(true);
                    if (dosageInput.getText().toString().matches("To be calculated")){
                        dosageInput.setText("");
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        buttonFieldInjection_Listener();

        BackButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts MainActivity without calling finish on this activity.
                        Intent intent = new Intent(Injection.this, MainActivity.class);
                        startActivity(intent);

                    }
        });
    }


    /**
     * Wires the calculate button; the CalculateTypeSpin listener must already have put the
     * placeholder into one field, or that field must hold a number, for the checks below to pass.
     */
    public void buttonFieldInjection_Listener() {
        buttonFieldInjection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                flowrateSS = flowrate.getText().toString();
                injectionrateSS = injectionrate.getText().toString();
                dosageInputSS = dosageInput.getText().toString();
                injectionratepercentSS = injectionratepercent.getText().toString();



                // The field being calculated holds a placeholder text; treat it as zero
                if (flowrateSS.equals("To be calculated"))
                    flowrateSS = "0.0";
                // Swapping placeholders before the empty check lets the unknown field count as
                // filled.
                if (injectionrateSS.equals("To be calculated"))
                    injectionrateSS = "0.0";
                if (dosageInputSS.equals("To be calculated"))
                    dosageInputSS = "0.0";



                // An empty field stops the calculation before anything is parsed.
                if (injectionratepercentSS.equals("") || injectionrateSS.equals("") || flowrateSS.equals("") || dosageInputSS.equals("")) {
                    Toast.makeText(Injection.this, "Please enter all parameters required", Toast.LENGTH_LONG).show();
                }

                else try {
                    // Parsed first to reject a non-positive percent; non-numeric text in any field
                    // throws into the catch below.
                    PercentNumberD = Double.parseDouble(injectionratepercentSS);
                    // Zero is rejected because the InjectionRate case divides by the percent.
                    if (PercentNumberD <= 0.0)
                    {
                        Toast.makeText(Injection.this, "Injection percent must be larger than 0", Toast.LENGTH_LONG).show();
                    }

                    else {

                        Log.d("beforedosageconversion", String.valueOf(dosageInputSS));
                        SoluteNumberD = Double.parseDouble(injectionrateSS);
                        SolventNumberD = Double.parseDouble(flowrateSS);
                        DosageNumberD = Double.parseDouble(dosageInputSS);
                        PercentNumberD = Double.parseDouble(injectionratepercentSS);

                        CalculateTypeSpinSS = CalculateTypeSpin.getSelectedItem().toString();
                        SolventVolumeUnit = flowratespin.getSelectedItem().toString();
                        SolventTimeUnit = flowratespintime.getSelectedItem().toString();
                        SoluteVolumeUnit = injectionratespin.getSelectedItem().toString();
                        SoluteTimeUnit = injectionratetimespin.getSelectedItem().toString();
                        dosageUnit = dosageSpinner.getSelectedItem().toString();


                        // The two time units must both be NA or both be real units; a mix would
                        // compare a per-time rate with a plain amount.
                        if ((SolventTimeUnit.equals("NA") && !SoluteTimeUnit.equals("NA")) || (SoluteTimeUnit.equals("NA") && !SolventTimeUnit.equals("NA"))) {
                            Toast.makeText(Injection.this, "Cannot calculate with per NA and per time unit(second/minute) the same time", Toast.LENGTH_LONG).show();
                        }
                        else {


                            UnitMing UnitConvert = new UnitMing();
                            DoubleNumberFormat doublenumberformat = new DoubleNumberFormat(10000.0,0.001);

                            // No default case: an unknown label leaves every field unchanged.
                            switch (CalculateTypeSpinSS) {
                                case "Dosage":
                                    // -1.0 goes in the slot of the value being solved for, here
                                    // the dosage.
                                    Double TestDosage =  UnitConvert.UnitMingCalculate("dosage", SoluteNumberD, SoluteVolumeUnit, SoluteTimeUnit, SolventNumberD, SolventVolumeUnit, SolventTimeUnit, -1.0, dosageUnit);


                                    // The percent scales the dosage down: 200 at 50 percent gives
                                    // 200 / 100 * 50 = 100.
                                    Double PercentDiluteSolute = TestDosage/100.0 * PercentNumberD;



                                    dosageInput.setText(doublenumberformat.getStringOutput(PercentDiluteSolute));
                                    break;

                                case "InjectionRate":
                                    Double InjectionRateCal = UnitConvert.UnitMingCalculate("solute", -1.0, SoluteVolumeUnit, SoluteTimeUnit, SolventNumberD, SolventVolumeUnit, SolventTimeUnit, DosageNumberD, dosageUnit);

                                    // The rate is divided by the percent: a raw 2.0 at 50 percent
                                    // becomes 2.0 * 100 / 50 = 4.0, since a diluted product has to
                                    // be injected faster.
                                    Double PercentsoluteInjectionRate = InjectionRateCal * 100.0 / PercentNumberD;


                                    injectionrate.setText(doublenumberformat.getStringOutput(PercentsoluteInjectionRate));
                                    break;

                                case "SolutionRate":
                                    // The solved flow rate is scaled by the percent the same way
                                    // as the dosage: 10 at 50 percent gives 5.
                                    Double solutionratecal = UnitConvert.UnitMingCalculate("solvent", SoluteNumberD, SoluteVolumeUnit, SoluteTimeUnit, -1.0, SolventVolumeUnit, SolventTimeUnit, DosageNumberD, dosageUnit)/100.0 * PercentNumberD;


                                    flowrate.setText(doublenumberformat.getStringOutput(solutionratecal));
                                    break;
                            }


                        }
                    }
                } catch (NumberFormatException e) {
                    // Any of the parses above can land here, including one that throws after the
                    // percent has already been accepted.
                    Toast.makeText(Injection.this, "Please enter valid numbers", Toast.LENGTH_LONG).show();
                }

            }
        });

    }
}
