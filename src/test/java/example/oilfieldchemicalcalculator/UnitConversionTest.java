/*
 * Checks the unit converter screen by picking a unit group, filling two input boxes with their
 * units, choosing two output units and reading both results after tapping convert. Results are
 * compared as exact text where the five-decimal format matters, otherwise as parsed doubles within
 * a tolerance.
 */
package example.oilfieldchemicalcalculator;

import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static example.oilfieldchemicalcalculator.TestSupport.click;
import static example.oilfieldchemicalcalculator.TestSupport.root;
import static example.oilfieldchemicalcalculator.TestSupport.select;
import static example.oilfieldchemicalcalculator.TestSupport.text;
import static example.oilfieldchemicalcalculator.TestSupport.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UnitConversionTest {
    /**
     * Positions of the groups in the group spinner.
     */
    private static final int LENGTH = 0, MASS = 1, VELOCITY = 2, VOLUME = 3, PRESSURE = 4, TEMPERATURE = 5;
    private View screen;

    @Before
    public void openUnitConversion() {
        screen = root(Robolectric.buildActivity(UnitConversion.class).setup().get());
        TestSupport.idle();
    }

    /** Converts input + input2 (units by position in the group) into units outA and outB. */
    private double[] convert(int group, String input, int unit, String input2, int unit2, int outA, int outB) {
        // The group is picked first, because changing it rebuilds every unit spinner and would
        // replace units chosen earlier.
        select(screen, R.id.SpinerUnitConversion, group);
        type(screen, R.id.editTextInput, input);
        select(screen, R.id.spinnerinput, unit);
        type(screen, R.id.editTextInput2, input2);
        select(screen, R.id.spinnerinput2, unit2);
        select(screen, R.id.spinneroutput1, outA);
        select(screen, R.id.spinneroutput2, outB);
        click(screen, R.id.TransButton);
        // Both outputs are parsed, so a non-numeric result text throws NumberFormatException here.
        return new double[]{Double.parseDouble(text(screen, R.id.editTextOutputA)), Double.parseDouble(text(screen, R.id.editTextOutputB))};
    }

    @Test
    public void feetPlusInchesShownInFeetAndInches() {
        convert(LENGTH, "5", 2, "6", 3, 2, 3);
        // 5 ft plus 6 in is 5.5 ft or 66 in, each printed with five decimals.
        assertEquals("5.50000", text(screen, R.id.editTextOutputA));
        assertEquals("66.00000", text(screen, R.id.editTextOutputB));
    }

    @Test
    public void eachGroupUsesItsFactorsAndTemperatureItsOffsets() {
        // From position 0 (lb), 1 gives 16 in position 2 (ounce) and 0.45359 in position 1.
        double[] mass = convert(MASS, "1", 0, "", 0, 2, 1);
        assertEquals(16.0, mass[0], 0.001);
        assertEquals(0.45359, mass[1], 1e-5);
        double[] velocity = convert(VELOCITY, "10", 2, "", 0, 1, 0);
        assertEquals(36.0, velocity[0], 1e-5);
        assertEquals(22.36942, velocity[1], 1e-5);
        double[] volume = convert(VOLUME, "1", 0, "", 0, 1, 2);
        assertEquals(42.0, volume[0], 0.001);
        assertEquals(158.9873, volume[1], 1e-5);
        double[] pressure = convert(PRESSURE, "50", 0, "", 0, 1, 2);
        assertEquals(344.738, pressure[0], 1e-5);
        assertEquals(3.44738, pressure[1], 1e-5);
        // Both boxes are summed on one scale: 50 °F is 10 °C, so 10 + 10 gives 20 °C, which is 68
        // °F.
        double[] temperature = convert(TEMPERATURE, "10", 0, "50", 1, 0, 1);
        assertEquals(20.0, temperature[0], 1e-9);
        assertEquals(68.0, temperature[1], 1e-9);
        double[] kelvin = convert(TEMPERATURE, "300", 2, "", 0, 0, 2);
        // Kelvin uses an offset of 273, not 273.15, since 300 must give exactly 27 within 1e-9.
        assertEquals(27.0, kelvin[0], 1e-9);
        assertEquals(300.0, kelvin[1], 1e-9);
    }

    @Test
    public void emptyInputsCountAsZero() {
        convert(LENGTH, "", 1, "", 1, 1, 2);
        // A zero result prints as 0E0 rather than in the five-decimal form of other results.
        assertEquals("0E0", text(screen, R.id.editTextOutputA));
        assertEquals("0E0", text(screen, R.id.editTextOutputB));
    }

    @Test
    public void blankTemperatureBoxAddsNothingAndMalformedNumberIsRefused() {
        double[] fahrenheit = convert(TEMPERATURE, "212", 1, "", 1, 0, 2);
        // A blank second box is skipped rather than read as 0 °F, which would pull the sum down by
        // about 17.78 °C.
        assertEquals(100.0, fahrenheit[0], 1e-9);
        assertEquals(373.0, fahrenheit[1], 1e-9);
        double[] kelvin = convert(TEMPERATURE, "", 2, "10", 0, 0, 1);
        // Likewise, a blank first box in kelvin adds nothing instead of −273.
        assertEquals(10.0, kelvin[0], 1e-9);

        type(screen, R.id.editTextInput, "-");
        click(screen, R.id.TransButton);
        assertEquals("Please enter valid numbers", TestSupport.latestToast());
    }

    @Test
    public void changingTheGroupRebuildsEveryUnitSpinner() {
        select(screen, R.id.SpinerUnitConversion, MASS);
        for (int id : new int[]{R.id.spinnerinput, R.id.spinnerinput2, R.id.spinneroutput1, R.id.spinneroutput2}) {
            Spinner units = (Spinner) screen.findViewById(id);
            assertEquals(3, units.getCount());
            assertEquals("lb", units.getItemAtPosition(0));
            assertEquals("ounce", units.getItemAtPosition(2));
        }
    }
}
