/*
 * Turns a double into display text: scientific notation when the value lies outside the
 * constructor's limits, and a fixed five-decimal form otherwise.
 */
package example.oilfieldchemicalcalculator;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DoubleNumberFormat {

    private double UpperLimit;
    private double LowerLimit;
    private double Digits;
    private double inputNumber;
    private String outputForDisplay;

    public DoubleNumberFormat (Double UpperLimit, Double LowerLimit){

        Log.d("StartConversionClass", "start conversion class");
        this.UpperLimit=UpperLimit;
        this.LowerLimit=LowerLimit;
    }

    public String getStringOutput (Double inputNumber) {

        // Values outside the limits are shown in scientific notation
        if (inputNumber>UpperLimit||inputNumber<LowerLimit){

            // Keeps up to three mantissa decimals, so 123456.789 with an upper limit of 99999
            // gives 1.235E5. Negatives fall below any positive lower limit and land here too.
            NumberFormat formatter = new DecimalFormat("0.###E0");
            outputForDisplay = formatter.format(inputNumber);
            Log.d("outlimit", outputForDisplay);

        }else {
            // Always five decimals with no forced leading zero: 12.5 gives 12.50000 and 0.5 gives
            // .50000.
            NumberFormat formatter = new DecimalFormat("#.00000");
            outputForDisplay = formatter.format(inputNumber);
            Log.d("withinlimit", outputForDisplay);

        }

        return outputForDisplay;

    }
}
