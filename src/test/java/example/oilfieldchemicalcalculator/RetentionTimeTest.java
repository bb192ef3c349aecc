/*
 * Robolectric tests of the retention-time screen and its saved-vessel list. They cover water and
 * oil times for horizontal and vertical vessels, unit conversion, input refusals, and saving,
 * loading, deleting and exporting vessels. display types the seven inputs in INPUTS order, picks
 * the vessel type and taps Display. next checks which activity was started and builds it from that
 * intent, which is how the tests move between this screen and SavedVesselPage.
 */
package example.oilfieldchemicalcalculator;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static example.oilfieldchemicalcalculator.TestSupport.answerDialog;
import static example.oilfieldchemicalcalculator.TestSupport.click;
import static example.oilfieldchemicalcalculator.TestSupport.clickItem;
import static example.oilfieldchemicalcalculator.TestSupport.latestToast;
import static example.oilfieldchemicalcalculator.TestSupport.root;
import static example.oilfieldchemicalcalculator.TestSupport.select;
import static example.oilfieldchemicalcalculator.TestSupport.text;
import static example.oilfieldchemicalcalculator.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetentionTimeTest {
    /**
     * display takes its values in this same order, so the two must stay aligned.
     */
    private static final int[] INPUTS = {R.id.waterrate, R.id.oilrate, R.id.carryover, R.id.length, R.id.diameter, R.id.wolevel, R.id.oglevel};
    /**
     * Positions in the vessel type spinner.
     */
    private static final int HORIZONTAL = 0, VERTICAL = 1;
    private Activity activity;
    private View screen;

    @Before
    public void openRetentionTime() {
        TestSupport.grantStorage();
        activity = Robolectric.buildActivity(RetentionTime.class).setup().get();
        screen = root(activity);
    }

    /** Types water, oil, carry-over, length, diameter, water level and gas level, then Display. */
    private void display(int type, String... values) {
        for (int i = 0; i < INPUTS.length; i++) {
            type(screen, INPUTS[i], values[i]);
        }
        select(screen, R.id.VesselTypeSpin, type);
        click(screen, R.id.btnDisplay);
    }

    private double minutes(int box) {
        return Double.parseDouble(text(screen, box));
    }

    private Activity next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void displaySaveLoadAndExportAVessel() throws Exception {
        // Horizontal, radius 1: the water fills half the circle, π/2 × 4 = 2π m³, which at 100
        // m³/day lasts 2π ÷ 100 × 1440 = 90.48 min. The top 0.5 m cuts off a segment of acos(0.5)
        // − 0.5√0.75 = 0.614 m². That leaves oil of (π/2 − 0.614) × 4 = 3.83 m³, which lasts 110.2
        // min at 50.
        display(HORIZONTAL, "100", "50", "0", "4", "2", "1", "0.5");
        assertEquals(90.48, minutes(R.id.WaterTimeBox), 0.01);
        assertEquals(110.20, minutes(R.id.OilTimeBox), 0.01);
        click(screen, R.id.button_Save);
        // Names the vessel in the dialog's text box and confirms.
        answerDialog(R.id.et_input, "V1", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Vessel Information Saved", latestToast());

        click(screen, R.id.button_Load);
        Activity saved = next(SavedVesselPage.class);
        ListView list = (ListView) saved.findViewById(R.id.list_view);
        assertEquals("V1", list.getAdapter().getItem(0));
        clickItem(list, 0);
        // The neutral button loads the vessel into a new retention screen, with the stored values
        // shown as doubles and no times worked out.
        answerDialog(0, null, DialogInterface.BUTTON_NEUTRAL);
        activity = next(RetentionTime.class);
        screen = root(activity);
        assertEquals("100.0", text(screen, R.id.waterrate));
        assertEquals("2.0", text(screen, R.id.diameter));
        assertEquals("0.5", text(screen, R.id.oglevel));
        assertEquals("", text(screen, R.id.WaterTimeBox));

        // The export is written from the saved-vessel page: a header and one row for V1, with its
        // metric values first and the vessel type last.
        List<String> lines = TestSupport.export(saved, R.id.button_Export, "Vessel_", "site");
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).startsWith("\"ID\",\"Vessel Name\",\"Water Flowrate (m3/day)\""));
        assertTrue(lines.get(1), lines.get(1).startsWith("\"1\",\"V1\",\"100"));
        assertTrue(lines.get(1), lines.get(1).endsWith("\"Horizontal\""));
    }

    @Test
    public void verticalVesselLayersAreFlatSlices() {
        // For a vertical vessel the length is the height, and each layer is a disc of π × 1² m².
        // Water 1 m high holds π m³ and oil is 4 − 1 − 0.5 = 2.5 m high; each volume is divided by
        // its rate and turned from days into minutes.
        display(VERTICAL, "100", "50", "0", "4", "2", "1", "0.5");
        assertEquals(Math.PI / 100 * 1440, minutes(R.id.WaterTimeBox), 0.001);
        assertEquals(2.5 * Math.PI / 50 * 1440, minutes(R.id.OilTimeBox), 0.001);
    }

    @Test
    public void barrelsFeetAndInchesGiveTheSameTimesAsTheirMetricValues() {
        // Metric entry of 100 bbl (15.89873 m³), 10 ft, 24 in, 1 ft and 6 in. The second display
        // repeats it in those units and must give the same times.
        display(HORIZONTAL, "15.89873", "15.89873", "10", "3.048", "0.6096", "0.3048", "0.1524");
        double water = minutes(R.id.WaterTimeBox), oil = minutes(R.id.OilTimeBox);
        select(screen, R.id.waterunit, 1);
        select(screen, R.id.oilunit, 1);
        select(screen, R.id.lengthunit, 1);
        select(screen, R.id.diameterunit, 2);
        select(screen, R.id.WOIFunit, 1);
        select(screen, R.id.OGIFunit, 2);
        display(HORIZONTAL, "100", "100", "10", "10", "24", "1", "6");
        assertEquals(water, minutes(R.id.WaterTimeBox), 1e-6);
        assertEquals(oil, minutes(R.id.OilTimeBox), 1e-6);
    }

    @Test
    public void refusesMissingFieldsLevelsAboveTheVesselTooMuchCarryOverAndMalformedNumbers() {
        // Saving before any Display is refused.
        click(screen, R.id.button_Save);
        assertEquals("Information is incomplete, cannot save", latestToast());
        display(HORIZONTAL, "100", "50", "", "4", "2", "1", "0.5");
        assertEquals("You did not enter all numbers required for calculation", latestToast());
        // Horizontal levels are checked against the diameter: a water level of 2.5 in a 2 m vessel
        // is refused.
        display(HORIZONTAL, "100", "50", "0", "4", "2", "2.5", "0.5");
        assertEquals("Input interface level is higher than vessel", latestToast());
        // Vertical levels are checked against the length: 1.5 + 0.5 = 2 exceeds 1, and no time is
        // written.
        display(VERTICAL, "100", "50", "0", "1", "2", "1.5", "0.5");
        assertEquals("Input interface level is higher than vessel", latestToast());
        assertEquals("", text(screen, R.id.WaterTimeBox));
        // The water cut here is 100 ÷ 150 ≈ 67 %, so a carry-over of 80 is refused.
        display(HORIZONTAL, "100", "50", "80", "4", "2", "1", "0.5");
        assertEquals("Carry over water cut cannot be higher than water cut of orginal emulsion, please check and re input", latestToast());
        assertEquals("", text(screen, R.id.WaterTimeBox));
        display(HORIZONTAL, "100", ".", "0", "4", "2", "1", "0.5");
        assertEquals("Please enter valid numbers", latestToast());
        assertEquals("", text(screen, R.id.WaterTimeBox));
    }

    @Test
    public void exportThatCannotWriteSaysSoAndSharesNothing() throws Exception {
        click(screen, R.id.button_Load);
        // Opens the saved-vessel page and checks its export when the file cannot be written.
        TestSupport.exportFails(next(SavedVesselPage.class), R.id.button_Export);
    }

    @Test
    public void duplicateNameIsRefusedAndDeleteRemovesTheVessel() {
        display(HORIZONTAL, "100", "50", "0", "4", "2", "1", "0.5");
        click(screen, R.id.button_Save);
        answerDialog(R.id.et_input, "V1", DialogInterface.BUTTON_POSITIVE);
        click(screen, R.id.button_Save);
        // A second save as V1 is refused, while V2 saves, so the list holds two vessels.
        answerDialog(R.id.et_input, "V1", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Vessel name already exists, please use another name or delete existing vessel inf first", latestToast());
        click(screen, R.id.button_Save);
        answerDialog(R.id.et_input, "V2", DialogInterface.BUTTON_POSITIVE);

        click(screen, R.id.button_Load);
        ListView list = (ListView) next(SavedVesselPage.class).findViewById(R.id.list_view);
        assertEquals(2, list.getCount());
        clickItem(list, 0);
        // The positive button deletes at once, and the open list drops to one entry without
        // reloading the page.
        answerDialog(0, null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getCount());
        assertEquals("V2", list.getAdapter().getItem(0));
    }
}
