/*
 * Robolectric tests of the dosage screen and of DoubleNumberFormat, which prints the screen's
 * results. The screen solves for one of injection rate, solution rate or dosage from the other two
 * plus an injection percent, chosen by the calculation-type spinner. Each test opens a fresh
 * screen and picks units by spinner position.
 */
package example.oilfieldchemicalcalculator;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static example.oilfieldchemicalcalculator.TestSupport.click;
import static example.oilfieldchemicalcalculator.TestSupport.latestToast;
import static example.oilfieldchemicalcalculator.TestSupport.root;
import static example.oilfieldchemicalcalculator.TestSupport.select;
import static example.oilfieldchemicalcalculator.TestSupport.text;
import static example.oilfieldchemicalcalculator.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class InjectionTest {
    // positions in the volume and time spinners
    private static final int OILBBL = 1, LITER = 5, LIQUIDBBL = 9, NA = 0, DAY = 4;
    private View screen;

    @Before
    public void openDosageScreen() {
        screen = root(Robolectric.buildActivity(Injection.class).setup().get());
        TestSupport.idle();
    }

    /**
     * Both volumes get the same unit, so only the ratio of the rates sets the dosage.
     */
    private void units(int solutionTime, int injectionTime) {
        select(screen, R.id.flowratespin, OILBBL);
        select(screen, R.id.flowratetime, solutionTime);
        select(screen, R.id.injectionratespin, OILBBL);
        select(screen, R.id.injectionratetime, injectionTime);
    }

    @Test
    public void injectionRateFromSolutionRateAndDosage() {
        select(screen, R.id.CalculateTypeSpin, 1);
        assertEquals("To be calculated", text(screen, R.id.injectionrate));
        // In mode 1 the injection rate is the output, so its field is disabled and reset to "To be
        // calculated".
        assertFalse(screen.findViewById(R.id.injectionrate).isEnabled());
        type(screen, R.id.flowrate, "1000");
        type(screen, R.id.dosageInput, "50");
        units(DAY, DAY);
        click(screen, R.id.buttonFieldInjection);
        // 1000 × 50 ÷ 1,000,000 = 0.05. Results print with five decimals and no leading zero.
        assertEquals(".05000", text(screen, R.id.injectionrate));
    }

    @Test
    public void eachModeAppliesItsPercentScaling() {
        units(DAY, DAY);
        // Mode 0, the default, works out the dosage.
        assertEquals("To be calculated", text(screen, R.id.dosageInput));
        type(screen, R.id.injectionrate, "0.05");
        type(screen, R.id.flowrate, "1000");
        type(screen, R.id.InjectionPercentEditText, "20");
        click(screen, R.id.buttonFieldInjection);
        // 0.05 ÷ 1000 × 1,000,000 = 50, and 20 % of that gives 10.
        assertEquals("10.00000", text(screen, R.id.dosageInput));

        select(screen, R.id.CalculateTypeSpin, 1);
        type(screen, R.id.dosageInput, "50");
        type(screen, R.id.InjectionPercentEditText, "25");
        click(screen, R.id.buttonFieldInjection);
        // Here the percent divides: 1000 × 50 ÷ 1,000,000 = 0.05, and 0.05 ÷ 0.25 = 0.2. The
        // dosage of 50 stays in place for mode 2.
        assertEquals(".20000", text(screen, R.id.injectionrate));

        select(screen, R.id.CalculateTypeSpin, 2);
        assertEquals("To be calculated", text(screen, R.id.flowrate));
        type(screen, R.id.injectionrate, "0.05");
        type(screen, R.id.InjectionPercentEditText, "50");
        click(screen, R.id.buttonFieldInjection);
        // Solution rate = 0.05 × 1,000,000 ÷ 50 = 1000, and 50 % of that gives 500.
        assertEquals("500.00000", text(screen, R.id.flowrate));
    }

    @Test
    public void refusesEmptyFieldsPercentBelowZeroAndNaOnOneSide() {
        type(screen, R.id.injectionrate, "0.05");
        click(screen, R.id.buttonFieldInjection);
        // Working out the dosage with no solution rate is refused.
        assertEquals("Please enter all parameters required", latestToast());

        type(screen, R.id.flowrate, "1000");
        type(screen, R.id.InjectionPercentEditText, "0");
        click(screen, R.id.buttonFieldInjection);
        // A percent of 0 is refused.
        assertEquals("Injection percent must be larger than 0", latestToast());

        type(screen, R.id.InjectionPercentEditText, "100");
        units(NA, DAY);
        click(screen, R.id.buttonFieldInjection);
        // NA on only one side is refused and the output stays unset. NA on both sides works like
        // matching time units and gives 0.05 ÷ 1000 × 1,000,000 = 50.
        assertEquals("Cannot calculate with per NA and per time unit(second/minute) the same time", latestToast());
        assertEquals("To be calculated", text(screen, R.id.dosageInput));

        units(NA, NA);
        click(screen, R.id.buttonFieldInjection);
        assertEquals("50.00000", text(screen, R.id.dosageInput));
    }

    @Test
    public void malformedNumberIsRefusedAndLiquidBarrelIsThirtyOneAndAHalfGallons() {
        // A barrel of 31.5 US gallons is 31.5 × 3.785411784 = 119.240471 L, so the two rates are
        // equal, and dosage unit 1 shows that ratio as 100.
        type(screen, R.id.injectionrate, "119.240471");
        type(screen, R.id.flowrate, ".");
        click(screen, R.id.buttonFieldInjection);
        assertEquals("Please enter valid numbers", latestToast());

        type(screen, R.id.flowrate, "1");
        select(screen, R.id.flowratespin, LIQUIDBBL);
        select(screen, R.id.injectionratespin, LITER);
        select(screen, R.id.dosageSpinner, 1);
        click(screen, R.id.buttonFieldInjection);
        assertEquals("100.00000", text(screen, R.id.dosageInput));
    }

    @Test
    public void numberFormatIsFixedWithinItsLimitsAndScientificPastThem() {
        // Values from the minimum 0.001 up to the maximum 10000, both included, print fixed with
        // five decimals. Past either limit, zero included, the output is scientific with a single
        // digit.
        DoubleNumberFormat format = new DoubleNumberFormat(10000.0, 0.001);
        assertEquals("10000.00000", format.getStringOutput(10000.0));
        assertEquals(".00100", format.getStringOutput(0.001));
        assertEquals("1E4", format.getStringOutput(10000.1));
        assertEquals("9E-4", format.getStringOutput(0.0009));
        assertEquals("0E0", format.getStringOutput(0.0));
    }
}
