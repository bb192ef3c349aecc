/*
 * Screen that measures a drawdown rate, the fall in volume between a start and an end reading over
 * an elapsed time. A chronometer, started and stopped by the Start and End buttons, fills the
 * hour, minute and second fields, which can also be typed. Allcalculate converts both volumes to
 * flow rates through UnitMing and subtracts them. It shows the difference in the chosen rate units
 * and keeps a liters-per-day copy. Export runs the same calculation and passes that copy to the
 * Injection screen only if the calculation finished.
 */
package example.oilfieldchemicalcalculator;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class DrawDownRate extends AppCompatActivity {

    private EditText DrawDownStartVolume;
    private EditText DrawDownEndVolume;
    private EditText DrawDownRate;
    private Button Exit;
    private Button DrawdownCalculate;
    private Button DrawdownExport;
    private Spinner DrawDownStartVolumeUnitS;
    private Spinner DrawDownEndVolumeUnitS;
    private Spinner DrawDownRateVolumeS;
    private Spinner DrawDownRateTimeS;
    private String DrawDownStartVolumeSS;
    private String DrawDownEndVolumeSS;
    private String DrawDownRateSS;
    private Chronometer drawDownTimer;
    private Button StartButton;
    private Button EndButton;
    private Button ResetButton;
    private long starttimelong;
    private EditText TotalTimeH;
    private EditText TotalTimeM;
    private EditText TotalTimeS;
    private String TotalTimeHSS;
    private String TotalTimeMSS;
    private String TotalTimeSSS;
    private Double TotalTimeHSD;
    private Double TotalTimeMSD;
    private Double TotalTimeSSD;
    /**
     * Hours, minutes and seconds from the most recent chronometer tick; the End button copies them
     * into the time fields.
     */
    private Integer lastTickH = 0;
    private Integer lastTickM = 0;
    private Integer lastTickS = 0;
    private Button DirectTime;
    /**
     * Drawdown rate in liters per day from the last successful calculation, sent to Injection as
     * an extra.
     */
    private Double DrawDownOnLperDay;
    /**
     * Each button sets this to 0 before calling Allcalculate, which sets it to 1 only at the end
     * of a successful run; Export reads it to decide whether to open Injection.
     */
    private Integer CalculationFinished;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_down_rate);

        DrawDownStartVolume = (EditText) findViewById(R.id.DrawDownStartVolume);
        DrawDownEndVolume = (EditText) findViewById(R.id.DrawDownEndVolume);
        DrawDownRate = (EditText) findViewById(R.id.DrawDownRate);
        // The result field is display only; Allcalculate writes the formatted rate into it.
        DrawDownRate.setText("To be calculated");
        DrawDownRate.setEnabled(false);
        TotalTimeH=(EditText) findViewById(R.id.TotalTimeH);
        TotalTimeM=(EditText) findViewById(R.id.TotalTimeM);
        TotalTimeS=(EditText) findViewById(R.id.TotalTimeS);
        TotalTimeH.setText("0");
        TotalTimeM.setText("0");
        TotalTimeS.setText("0");


        DrawDownStartVolumeUnitS = (Spinner) findViewById(R.id.DrawDownStartVolumeUnit);
        DrawDownEndVolumeUnitS = (Spinner) findViewById(R.id.DrawDownEndVolumeUnit);
        DrawDownRateVolumeS = (Spinner) findViewById(R.id.DrawDownRateVolume);
        DrawDownRateTimeS = (Spinner) findViewById(R.id.DrawDownRateTime);
        DrawDownStartVolumeUnitS.setSelection(2);
        DrawDownEndVolumeUnitS.setSelection(2);
        DrawDownRateVolumeS.setSelection(5);
        DrawDownRateTimeS.setSelection(3);

        StartButton=(Button)findViewById(R.id.StartButton);
        Exit=(Button)findViewById(R.id.ExitHere);
        EndButton=(Button)findViewById(R.id.EndButton);
        ResetButton=(Button)findViewById(R.id.ResetButton);
        DrawdownCalculate = (Button) findViewById(R.id.DrawdownCalculate);
        DrawdownExport= (Button) findViewById(R.id.DrawdownExport);
        final Chronometer timeElapsed=(Chronometer)findViewById(R.id.DrawDownTimer);

        Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(DrawDownRate.this, MainActivity.class);
                startActivity(intent1);
            }
        });

        DrawDownStartVolumeUnitS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the end volume unit matched to the start unit whenever the start unit
                // changes; the end spinner can still be changed on its own afterwards.
                DrawDownEndVolumeUnitS.setSelection(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        DrawdownExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        // Cleared first so that a result left from an earlier run cannot open
                        // Injection after a failed calculation.
                        CalculationFinished=0;
                        Allcalculate();
                        if(CalculationFinished==1){
                            Intent myintent =new Intent(DrawDownRate.this,Injection.class);
                            myintent.putExtra("DrawDownOnLperDayPass",DrawDownOnLperDay);
                            startActivity(myintent);
                        }

            }
        });

        DrawdownCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalculationFinished=0;
                Allcalculate();
            }
        });

        // Shows the elapsed time as hh:mm:ss and keeps its parts for the End button
        timeElapsed.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer cArg) {
                // Milliseconds since the base set by Start or Reset. For 3,725,000 ms: h=1,
                // m=125,000/60,000=2, s=(125,000-120,000)/1000=5, shown as 01:02:05.
                long time = SystemClock.elapsedRealtime() - cArg.getBase();
                int h   = (int)(time /3600000);
                int m = (int)(time - h*3600000)/60000;
                int s= (int)(time - h*3600000- m*60000)/1000 ;
                // Pads single digits to two characters; hours of 100 or more are shown in full.
                String hh = h < 10 ? "0"+h: h+"";
                String mm = m < 10 ? "0"+m: m+"";
                String ss = s < 10 ? "0"+s: s+"";
                cArg.setText(hh+":"+mm+":"+ss);
                lastTickH=h;
                lastTickM=m;
                lastTickS=s;
            }
        });

        StartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Setting the base to now makes the display count from zero, and pressing
                    // Start again restarts the count.
                    timeElapsed.setBase(SystemClock.elapsedRealtime());
                    starttimelong=SystemClock.elapsedRealtime();
                    timeElapsed.start();
            }
        });

        EndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the values of the last tick, so the recorded time can be up to a second
                // short of the moment End is pressed, and stays 0 if Start was never pressed.
                TotalTimeH.setText(String.valueOf(lastTickH));
                TotalTimeM.setText(String.valueOf(lastTickM));
                TotalTimeS.setText(String.valueOf(lastTickS));
                timeElapsed.stop();
            }
        });

        ResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the timer and zeros the time fields, so a calculation without new input is
                // caught by the zero-time check.
                timeElapsed.setBase(SystemClock.elapsedRealtime());
                timeElapsed.stop();
                TotalTimeH.setText("0");
                TotalTimeM.setText("0");
                TotalTimeS.setText("0");
            }
        });
    }

    public void Allcalculate(){
        DrawDownStartVolumeSS = DrawDownStartVolume.getText().toString();
        DrawDownEndVolumeSS = DrawDownEndVolume.getText().toString();
        // Blank time fields become 0, so parseDouble does not fail on them and a missing part
        // counts as zero.
        if (TotalTimeH.getText().toString().matches("")) {TotalTimeH.setText("0");}
        if (TotalTimeM.getText().toString().matches("")) {TotalTimeM.setText("0");}
        if (TotalTimeS.getText().toString().matches("")) {TotalTimeS.setText("0");}
        TotalTimeHSS=TotalTimeH.getText().toString();
        TotalTimeMSS=TotalTimeM.getText().toString();
        TotalTimeSSS=TotalTimeS.getText().toString();

        Log.d("drawdown rate", "1");
        Log.d("drawdownTotalTimeHSS", TotalTimeHSS);
        if (!DrawDownStartVolumeSS.equals("") && !DrawDownEndVolumeSS.equals(""))

        {
            // Rejects a time given as the text "0" in all three fields before any parsing.
            if ((TotalTimeHSS.equals("") && TotalTimeMSS.equals("") && TotalTimeSSS.equals(""))||(TotalTimeHSS.equals("0") && TotalTimeMSS.equals("0") && TotalTimeSSS.equals("0"))){Toast.makeText(this, "Drawdown time cannot be 0", Toast.LENGTH_LONG).show();}

            else try {
                String DrawDownStartVolumeUnitSS = DrawDownStartVolumeUnitS.getSelectedItem().toString();
                String DrawDownEndVolumeUnitSS = DrawDownEndVolumeUnitS.getSelectedItem().toString();
                // Non-numeric time or volume text throws NumberFormatException. The catch below
                // turns it into a toast, which leaves CalculationFinished at 0 and the result
                // field unchanged.
                TotalTimeHSD =Double.parseDouble(TotalTimeHSS);
                TotalTimeMSD =Double.parseDouble(TotalTimeMSS);
                TotalTimeSSD =Double.parseDouble(TotalTimeSSS);
                // Total time in seconds; for 1 h, 2 min and 5 s this is 3600+120+5 = 3725.
                Double totalseconds =3600*TotalTimeHSD+60*TotalTimeMSD+TotalTimeSSD;
                // Zero written another way, such as "0.0" or "00", passes the text check above.
                if (totalseconds == 0) {Toast.makeText(this, "Drawdown time cannot be 0", Toast.LENGTH_LONG).show(); return;}
                Double drawdownStartvolume = Double.parseDouble(DrawDownStartVolumeSS);
                Double drawdownEndvolume = Double.parseDouble(DrawDownEndVolumeSS);
                UnitMing unitConvert = new UnitMing();

                // Both readings are converted with the same total seconds, so only the volume and
                // its unit differ between the two results.
                Double flowrateStart = unitConvert.CalculateFlowRateInput(drawdownStartvolume, DrawDownStartVolumeUnitSS, totalseconds, "second");
                Double flowrateEnd = unitConvert.CalculateFlowRateInput(drawdownEndvolume, DrawDownEndVolumeUnitSS, totalseconds, "second");

                // Start minus end, so a drop in volume between the two readings gives the
                // drawdown.
                Double drawDownRateStandard = flowrateStart - flowrateEnd;
                String DrawDownRateVolumeSS = DrawDownRateVolumeS.getSelectedItem().toString();
                String DrawDownRateTimeSS = DrawDownRateTimeS.getSelectedItem().toString();

                // The same value is converted twice: once to the units picked in the rate spinners
                // for display, and once to liter per day for Export.
                Double DrawDownRateWithUnitDD = unitConvert.StandardVolumeNumberToOutPut(drawDownRateStandard, DrawDownRateVolumeSS, DrawDownRateTimeSS);
                DrawDownOnLperDay = unitConvert.StandardVolumeNumberToOutPut(drawDownRateStandard, "liter", "day");
                // Rates above 99999 or below 0.001 are shown in scientific notation, and others
                // with five decimals.
                DoubleNumberFormat doublenumberformat = new DoubleNumberFormat(99999.00, 0.001);
                DrawDownRate.setText(doublenumberformat.getStringOutput(DrawDownRateWithUnitDD));
                CalculationFinished=1;

            } catch (NumberFormatException e) {
                Toast.makeText(this, "Please enter valid numbers", Toast.LENGTH_LONG).show();
            }
        } else {

            Toast.makeText(this, "Please enter start and end volume for calculation", Toast.LENGTH_LONG).show();
        }
    }


}
