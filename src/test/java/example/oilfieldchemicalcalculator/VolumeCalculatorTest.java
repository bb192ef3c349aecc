/*
 * Exercises the vessel volume screen, whose two tabs compute a cylinder and a cuboid, and the
 * saved-vessel list it opens. Tests fill a tab's fields, pick units and orientation by spinner
 * position, tap compute and read the formatted results. Saved vessels are listed, exported to CSV,
 * deleted, or loaded back, which reopens the calculator on the matching tab with the stored
 * values.
 */
package example.oilfieldchemicalcalculator;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static example.oilfieldchemicalcalculator.TestSupport.answerDialog;
import static example.oilfieldchemicalcalculator.TestSupport.click;
import static example.oilfieldchemicalcalculator.TestSupport.clickItem;
import static example.oilfieldchemicalcalculator.TestSupport.latestToast;
import static example.oilfieldchemicalcalculator.TestSupport.select;
import static example.oilfieldchemicalcalculator.TestSupport.text;
import static example.oilfieldchemicalcalculator.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VolumeCalculatorTest {
    /**
     * Spinner positions: orientation on the cylinder tab, feet and inches in the length unit
     * spinners, and litres and gallons in the volume unit spinners.
     */
    private static final int HORIZONTAL = 0, VERTICAL = 1, FT = 1, INCH = 2, LITRE = 1, GALLON = 3;
    private static final String NOT_ALL = "You did not enter all numbers required for calculation";
    private VolumeCalculator activity;
    private View cylinder;
    private View cuboid;
    private VolumeRecord record;

    @Before
    public void openVolumeCalculator() {
        TestSupport.grantStorage();
        open(new Intent());
    }

    /**
     * Idles before walking the fragments so the pager has attached both tabs. Reopening replaces
     * the activity and both tab views, so views read earlier must not be reused.
     */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(VolumeCalculator.class, intent).setup().get();
        TestSupport.idle();
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof Tab1Cylinder) {
                cylinder = tab.getView();
            } else if (tab instanceof Tab2Cuboid) {
                cuboid = tab.getView();
            }
        }
    }

    private void cylinder(int type, String length, String diameter, String level) {
        type(cylinder, R.id.length, length);
        type(cylinder, R.id.diameter, diameter);
        type(cylinder, R.id.wolevel, level);
        select(cylinder, R.id.VesselTypeSpin, type);
        click(cylinder, R.id.btnDisplay);
    }

    /**
     * The diameter field holds the cuboid's second side and the width field its third; the level
     * is measured along the length.
     */
    private void cuboid(String length, String side, String width, String level) {
        type(cuboid, R.id.length, length);
        type(cuboid, R.id.diameter, side);
        type(cuboid, R.id.width, width);
        type(cuboid, R.id.wolevel, level);
        click(cuboid, R.id.btnDisplay);
    }

    private void save(View tab, int button, String name) {
        click(tab, button);
        answerDialog(R.id.et_input, name, DialogInterface.BUTTON_POSITIVE);
    }

    private ListView savedList(View tab, int loadButton) {
        click(tab, loadButton);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VolumeRecord.class.getName(), intent.getComponent().getClassName());
        // Kept in a field so a test can export from the record screen after reading its list.
        record = Robolectric.buildActivity(VolumeRecord.class, intent).setup().get();
        return (ListView) record.findViewById(R.id.list_view_volume);
    }

    @Test
    public void computeSaveExportAndLoadBackCylinderAndCuboid() throws Exception {
        cylinder(HORIZONTAL, "2", "2", "1");
        // Horizontal, length 2, diameter 2: the total is π·1²·2 = 6.28319, and a level of 1, half
        // the diameter, fills half of it.
        assertEquals("3.14159", text(cylinder, R.id.fluidvolumeE));
        assertEquals("6.28319", text(cylinder, R.id.totalvolumeE));
        save(cylinder, R.id.VolumeSaveCylinder, "Cyl");
        assertEquals("Vessel Information Saved", latestToast());

        cuboid("2", "1.5", "1", "0.5");
        // Sides 2, 1.5 and 1 give 3. The fluid is 1.5 × 1 × 0.5 = 0.75, with the level taking the
        // length's place, and values under 1 drop their leading zero.
        assertEquals("3.00000", text(cuboid, R.id.totalvolumeE));
        assertEquals(".75000", text(cuboid, R.id.fluidvolumeE));
        save(cuboid, R.id.VolumeSaveCuboid, "Box");

        ListView list = savedList(cuboid, R.id.VolumeLoadCuboid);
        assertEquals("Cyl", list.getAdapter().getItem(0));
        assertEquals("Box", list.getAdapter().getItem(1));
        List<String> lines = TestSupport.export(record, R.id.button_Export, "VesselVolume_", "tanks");
        assertEquals("\"ID\",\"Vessel Name\",\"Type\",\"Length\",\"Width or Diameter\",\"Height\",\"Level\"", lines.get(0));
        assertEquals("\"2\",\"Box\",\"3\",\"2\",\"1.5\",\"1\",\"0.5\"", lines.get(2));
        click(TestSupport.root(record), R.id.button_Back);
        assertEquals(VolumeCalculator.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());
        clickItem(list, 1);
        // The item dialog's neutral button loads the vessel; its positive button deletes it, as
        // the last test shows.
        answerDialog(0, null, DialogInterface.BUTTON_NEUTRAL);
        Intent load = shadowOf(activity).getNextStartedActivity();
        assertEquals("3", load.getStringExtra("Loadtype"));
        open(load);
        // Loading a cuboid reopens on page 1, the cuboid tab, with each stored value shown as a
        // double such as 2.0.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.container)).getCurrentItem());
        assertEquals("2.0", text(cuboid, R.id.length));
        assertEquals("1.5", text(cuboid, R.id.diameter));
        assertEquals("1.0", text(cuboid, R.id.width));
        assertEquals("0.5", text(cuboid, R.id.wolevel));
    }

    @Test
    public void verticalCylinderFillsAlongItsLength() {
        cylinder(VERTICAL, "2", "1", "1");
        // In a vertical cylinder the level runs along the length, so a level of 1 in a length of 2
        // fills π·0.5²·1 = 0.78540 of 1.57080.
        assertEquals(".78540", text(cylinder, R.id.fluidvolumeE));
        assertEquals("1.57080", text(cylinder, R.id.totalvolumeE));
    }

    @Test
    public void feetAndInchesInAndLitresAndGallonsOut() {
        select(cylinder, R.id.lengthunit, FT);
        select(cylinder, R.id.diameterunit, INCH);
        select(cylinder, R.id.WOIFunit, FT);
        select(cylinder, R.id.fluidvolumeS, GALLON);
        select(cylinder, R.id.totalvolumeS, LITRE);
        cylinder(VERTICAL, "10", "12", "1");
        // Expected values are worked in metres. 12 in across is 0.3048 m, a radius of 0.1524 m; 10
        // ft long is 3.048 m; a level of 1 ft is 0.3048 m. The factors 264.172 and 1000 turn m³
        // into gallons and litres.
        double area = Math.PI * 0.1524 * 0.1524;
        assertEquals(area * 0.3048 * 264.172, Double.parseDouble(text(cylinder, R.id.fluidvolumeE)), 1e-4);
        assertEquals(area * 3.048 * 1000, Double.parseDouble(text(cylinder, R.id.totalvolumeE)), 1e-4);

        select(cuboid, R.id.lengthunit, FT);
        select(cuboid, R.id.diameterunit, INCH);
        select(cuboid, R.id.widthS, FT);
        select(cuboid, R.id.WOIFunit, INCH);
        select(cuboid, R.id.fluidvolumeS, LITRE);
        select(cuboid, R.id.totalvolumeS, GALLON);
        cuboid("10", "12", "1", "60");
        // The cuboid is 10 ft by 12 in by 1 ft, or 3.048 × 0.3048 × 0.3048 m, and its 60 in level,
        // 1.524 m, replaces the length for the fluid.
        assertEquals(0.3048 * 0.3048 * 1.524 * 1000, Double.parseDouble(text(cuboid, R.id.fluidvolumeE)), 1e-4);
        assertEquals(0.3048 * 0.3048 * 3.048 * 264.172, Double.parseDouble(text(cuboid, R.id.totalvolumeE)), 1e-4);
    }

    @Test
    public void refusesMissingFieldsLevelsAboveTheVesselAndMalformedNumbers() {
        // Saving with empty fields and computing with one field empty give different toasts.
        click(cylinder, R.id.VolumeSaveCylinder);
        assertEquals("Please enter all dimension numbers", latestToast());
        cylinder(HORIZONTAL, "2", "", "1");
        assertEquals(NOT_ALL, latestToast());
        cuboid("2", "1", "", "1");
        assertEquals(NOT_ALL, latestToast());
        click(cuboid, R.id.VolumeSaveCuboid);
        assertEquals("Please enter all dimension numbers", latestToast());

        // The level is checked against the diameter for a horizontal cylinder (3 > 2), and against
        // the length for a vertical cylinder and a cuboid (1.5 > 1).
        cylinder(HORIZONTAL, "4", "2", "3");
        assertEquals("Input interface level is higher than vessel", latestToast());
        cylinder(VERTICAL, "1", "2", "1.5");
        assertEquals("Input interface level is higher than vessel", latestToast());
        cuboid("1", "2", "2", "1.5");
        assertEquals("Input interface level is higher than vessel", latestToast());
        cylinder(HORIZONTAL, "4", ".", "1");
        assertEquals("Please enter valid numbers", latestToast());
        cuboid("2", "-", "1", "1");
        assertEquals("Please enter valid numbers", latestToast());
        // Saving with a malformed number is refused with the same toast as computing.
        save(cuboid, R.id.VolumeSaveCuboid, "Box");
        assertEquals("Please enter valid numbers", latestToast());
        // No refused input filled a result field.
        assertEquals("", text(cylinder, R.id.fluidvolumeE));
        assertEquals("", text(cuboid, R.id.fluidvolumeE));
    }

    @Test
    public void duplicateNameIsRefusedAndDeleteRemovesTheVessel() {
        // Fields are typed without tapping compute, since saving needs no computed result.
        type(cylinder, R.id.length, "2");
        type(cylinder, R.id.diameter, "2");
        type(cylinder, R.id.wolevel, "1");
        save(cylinder, R.id.VolumeSaveCylinder, "Cyl");
        save(cylinder, R.id.VolumeSaveCylinder, "Cyl");
        assertEquals("Vessel name already exists, please use another name or delete existing vessel inf first", latestToast());
        save(cylinder, R.id.VolumeSaveCylinder, "Cyl2");

        ListView list = savedList(cylinder, R.id.VolumeLoadCylinder);
        assertEquals(2, list.getCount());
        clickItem(list, 0);
        answerDialog(0, null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getCount());
        assertEquals("Cyl2", list.getAdapter().getItem(0));
    }
}
