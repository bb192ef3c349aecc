/*
 * Robolectric tests of the drawdown screen. They cover the rate worked out from two volumes and a
 * time, the export that carries the rate into the dosage screen, the input refusals, and the
 * stopwatch that fills the time fields. Each test starts from a freshly built activity, and the
 * TestSupport helpers type into, click and read its root view. Started activities are taken from
 * the shadow and built by hand to check what they receive.
 */
package example.oilfieldchemicalcalculator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static example.oilfieldchemicalcalculator.TestSupport.click;
import static example.oilfieldchemicalcalculator.TestSupport.latestToast;
import static example.oilfieldchemicalcalculator.TestSupport.root;
import static example.oilfieldchemicalcalculator.TestSupport.select;
import static example.oilfieldchemicalcalculator.TestSupport.text;
import static example.oilfieldchemicalcalculator.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawDownRateTest {
    private Activity activity;
    private View screen;

    @Before
    public void openDrawdownScreen() {
        activity = Robolectric.buildActivity(DrawDownRate.class).setup().get();
        screen = root(activity);
        // Runs pending main-looper work so the screen is settled before any input.
        TestSupport.idle();
    }

    @Test
    public void rateIsShownAndExportFillsTheDosageScreenInLitresPerDay() {
        type(screen, R.id.DrawDownStartVolume, "100");
        type(screen, R.id.DrawDownEndVolume, "40");
        // The rate below is (100 − 40) ÷ 1 = 60, so the hour and second fields add nothing here.
        type(screen, R.id.TotalTimeM, "1");
        select(screen, R.id.DrawDownRateVolume, 2);
        select(screen, R.id.DrawDownRateTime, 1);
        click(screen, R.id.DrawdownCalculate);
        assertEquals("60.00000", text(screen, R.id.DrawDownRate));

        click(screen, R.id.DrawdownExport);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Injection.class.getName(), started.getComponent().getClassName());
        View dosage = root(Robolectric.buildActivity(Injection.class, started).setup().get());
        TestSupport.idle();
        // 60 per minute in the chosen volume unit arrives as 86.4 L/day, that is 60 × 1440 ÷ 1000.
        // The dosage field is left for the user to calculate.
        assertEquals(86.4, Double.parseDouble(text(dosage, R.id.injectionrate)), 1e-9);
        assertEquals("liter", ((Spinner) dosage.findViewById(R.id.injectionratespin)).getSelectedItem());
        assertEquals("day", ((Spinner) dosage.findViewById(R.id.injectionratetime)).getSelectedItem());
        assertEquals("To be calculated", text(dosage, R.id.dosageInput));
    }

    @Test
    public void refusesMissingVolumesZeroTimeAndMalformedNumbersAndThenDoesNotExport() {
        type(screen, R.id.DrawDownStartVolume, "100");
        click(screen, R.id.DrawdownExport);
        assertEquals("Please enter start and end volume for calculation", latestToast());
        // A refused export must not start the dosage screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        type(screen, R.id.DrawDownEndVolume, "40");
        // Emptying the hours and seconds with the minutes untouched gives a zero time. The screen
        // writes 0 back into the empty hours field and leaves the rate unset.
        type(screen, R.id.TotalTimeH, "");
        type(screen, R.id.TotalTimeS, "");
        click(screen, R.id.DrawdownExport);
        assertEquals("Drawdown time cannot be 0", latestToast());
        assertEquals("0", text(screen, R.id.TotalTimeH));
        assertEquals("To be calculated", text(screen, R.id.DrawDownRate));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A lone dot cannot be parsed, so Calculate refuses it and the rate stays unset.
        type(screen, R.id.TotalTimeM, ".");
        click(screen, R.id.DrawdownCalculate);
        assertEquals("Please enter valid numbers", latestToast());
        assertEquals("To be calculated", text(screen, R.id.DrawDownRate));
    }

    @Test
    public void timerEndCopiesElapsedPartsAndResetZeroesThem() {
        click(screen, R.id.StartButton);
        // Robolectric keeps the window hidden, so the chronometer does not tick by itself: the
        // clock is advanced and the tick it would make is made here.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3723));
        Chronometer timer = (Chronometer) screen.findViewById(R.id.DrawDownTimer);
        // The tick listener formats the elapsed time as hh:mm:ss; 3723 s is 1 h 2 min 3 s.
        timer.getOnChronometerTickListener().onChronometerTick(timer);
        assertEquals("01:02:03", timer.getText().toString());
        // End splits the elapsed time into the three fields without leading zeros.
        click(screen, R.id.EndButton);
        assertEquals("1", text(screen, R.id.TotalTimeH));
        assertEquals("2", text(screen, R.id.TotalTimeM));
        assertEquals("3", text(screen, R.id.TotalTimeS));

        click(screen, R.id.ResetButton);
        assertEquals("0", text(screen, R.id.TotalTimeH));
        assertEquals("0", text(screen, R.id.TotalTimeM));
        assertEquals("0", text(screen, R.id.TotalTimeS));
    }
}
