/*
 * Robolectric tests of the injection-point inventory. They cover creating points through the
 * InjCreater form, listing, editing, deleting and exporting them, the checks the form makes, unit
 * conversion on save, the check-time pickers, and InjectionPoint's inventory arithmetic. Each form
 * is built from the intent InjectionRecord starts, taken from its shadow, so the "newpoint" extra
 * ("1" to create, "0" to update) travels as the app sends it. The list is re-read through Refresh
 * before each look.
 */
package example.oilfieldchemicalcalculator;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import static example.oilfieldchemicalcalculator.TestSupport.answerDialog;
import static example.oilfieldchemicalcalculator.TestSupport.click;
import static example.oilfieldchemicalcalculator.TestSupport.clickItem;
import static example.oilfieldchemicalcalculator.TestSupport.latestToast;
import static example.oilfieldchemicalcalculator.TestSupport.root;
import static example.oilfieldchemicalcalculator.TestSupport.select;
import static example.oilfieldchemicalcalculator.TestSupport.text;
import static example.oilfieldchemicalcalculator.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InjectionRecordTest {
    private static final long HOUR = 3600000L;
    private Activity records;

    @Before
    public void openInventory() {
        TestSupport.grantStorage();
        records = Robolectric.buildActivity(InjectionRecord.class).setup().get();
    }

    /** Fills InjCreater as its user does and taps Save; returns the form. */
    private Activity save(Intent form, String name, String rate, int rateUnit, String inventory, int inventoryUnit,
                          String dipstick, int dipstickUnit) {
        // The form is built from the intent, so its create or update mode comes from the extras.
        // The unit arguments are spinner positions.
        Activity creater = Robolectric.buildActivity(InjCreater.class, form).setup().get();
        View screen = root(creater);
        type(screen, R.id.injnameedit, name);
        type(screen, R.id.InjrateEdit, rate);
        select(screen, R.id.InjrateSpin, rateUnit);
        type(screen, R.id.InventoryEdit, inventory);
        select(screen, R.id.InventorySpin, inventoryUnit);
        type(screen, R.id.DipStickEdit, dipstick);
        select(screen, R.id.DipStickSpinner, dipstickUnit);
        click(screen, R.id.button_readytocreate);
        return creater;
    }

    private Intent newPointForm() {
        // The create button must send "newpoint" = "1"; the update path below expects "0".
        click(root(records), R.id.button_CreateInj);
        Intent form = shadowOf(records).getNextStartedActivity();
        assertEquals("1", form.getStringExtra("newpoint"));
        return form;
    }

    private ListView list() {
        // Refresh is clicked first so the list shows rows written by forms built since the last
        // look.
        click(root(records), R.id.button_Refresh);
        return (ListView) records.findViewById(R.id.list_view_inj);
    }

    private InjectionPoint point(int position) {
        return (InjectionPoint) list().getAdapter().getItem(position);
    }

    @Test
    public void createListUpdateDeleteAndExportInjectionPoints() throws Exception {
        // The first save shows its toast and returns to InjectionRecord. Rate 1, inventory 1 and
        // dipstick 1, in positions 1, 1 and 2, are stored as 1.44, 1000.0 and 30.48.
        Activity creater = save(newPointForm(), "Well B", "1", 1, "1", 1, "1", 2);
        assertEquals("Injection point saved", latestToast());
        assertEquals(InjectionRecord.class.getName(), shadowOf(creater).getNextStartedActivity().getComponent().getClassName());
        save(newPointForm(), "Well A", "24", 0, "36", 0, "5", 0);

        // Well A comes first although it was saved second, so list positions do not follow the
        // order of saving.
        assertEquals(2, list().getCount());
        assertEquals("Well A", point(0).getName());
        InjectionPoint wellB = point(1);
        assertEquals("Well B", wellB.getName());
        assertEquals(1.44, wellB.getInjerate(), 1e-9);
        assertEquals(1000.0, wellB.getInventoryCheck(), 1e-9);
        assertEquals(30.48, wellB.getDipStick(), 1e-9);
        View row = list().getAdapter().getView(1, null, list());
        assertEquals("Well B", text(row, R.id.InjName));
        // The row shows the stored rate with three decimals and padding, hence the trim.
        assertEquals("1.440", text(row, R.id.InjRate).trim());

        clickItem(list(), 1);
        // The neutral button of the item dialog opens InjCreater in update mode, with the point's
        // stored values filled in.
        answerDialog(0, null, DialogInterface.BUTTON_NEUTRAL);
        Intent update = shadowOf(records).getNextStartedActivity();
        assertEquals("0", update.getStringExtra("newpoint"));
        Activity editor = Robolectric.buildActivity(InjCreater.class, update).setup().get();
        assertEquals("Well B", text(root(editor), R.id.injnameedit));
        assertEquals("1.44", text(root(editor), R.id.InjrateEdit));
        type(root(editor), R.id.injnameedit, "Well C");
        // Renaming to an unused name counts as an update, not a duplicate, and the rate is kept.
        click(root(editor), R.id.button_readytocreate);
        assertEquals("Injection point updated", latestToast());
        assertEquals("Well C", point(1).getName());
        assertEquals(1.44, point(1).getInjerate(), 1e-9);

        clickItem(list(), 0);
        // The positive button deletes the clicked point at once; after Refresh only Well C
        // remains.
        answerDialog(0, null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list().getCount());
        assertEquals("Well C", point(0).getName());

        // The export holds a header plus one line per point, with quoted columns in the table's
        // order, so the last two columns are rate and dipstick.
        List<String> lines = TestSupport.export(records, R.id.Export, "Injection_", "site1");
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).startsWith("\"ID\",\"Injection Name\",\"Last Check Time\""));
        assertTrue(lines.get(1), lines.get(1).contains("\"Well C\""));
        assertTrue(lines.get(1), lines.get(1).endsWith("\"1.44\",\"30.48\""));
        TestSupport.exportFails(records, R.id.Export);
    }

    @Test
    public void editingUnderACommaLocaleSavesTheShownInventory() {
        // Saves a point whose inventory is 1, then reopens it for editing under a locale that
        // writes decimals with a comma.
        save(newPointForm(), "Well A", "1", 0, "1", 0, "1", 0);
        clickItem(list(), 0);
        answerDialog(0, null, DialogInterface.BUTTON_NEUTRAL);
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity editor = Robolectric.buildActivity(InjCreater.class, shadowOf(records).getNextStartedActivity()).setup().get();
            // Saving without changes must read back the inventory the editor filled in and store
            // 1.0 again. A comma in the field must not lead to a refusal or a wrong value.
            click(root(editor), R.id.button_readytocreate);
        } finally {
            Locale.setDefault(before);
        }
        assertEquals("Injection point updated", latestToast());
        assertEquals(1.0, point(0).getInventoryCheck(), 1e-3);
    }

    @Test
    public void otherUnitsAreStoredInLitresLitresPerDayAndCentimetres() {
        // "2" in position 2 becomes 7.57 for both rate and inventory. Dipstick 10 in position 1
        // becomes 25.4, dipstick 2 in position 3 becomes 200.0, and an empty inventory is stored
        // as 0.
        save(newPointForm(), "Gallons", "2", 2, "2", 2, "10", 1);
        save(newPointForm(), "Metres", "3", 0, "", 0, "2", 3);
        InjectionPoint gallons = point(0);
        assertEquals(7.57, gallons.getInjerate(), 1e-9);
        assertEquals(7.57, gallons.getInventoryCheck(), 1e-9);
        assertEquals(25.4, gallons.getDipStick(), 1e-9);
        InjectionPoint metres = point(1);
        assertEquals(0.0, metres.getInventoryCheck(), 0);
        assertEquals(200.0, metres.getDipStick(), 1e-9);
    }

    @Test
    public void refusesEmptyNameEmptyOrMalformedRateAndDuplicateName() {
        Activity creater = save(newPointForm(), "", "1", 0, "1", 0, "1", 0);
        assertEquals("Please input Injection point name", latestToast());
        // An empty name or an empty rate is refused with its own toast, and the form stays open.
        creater = save(newPointForm(), "Well A", "", 0, "1", 0, "1", 0);
        assertEquals("Please input injection rate", latestToast());
        assertNull(shadowOf(creater).getNextStartedActivity());

        creater = save(newPointForm(), "Well A", "1", 0, "1", 0, "1", 0);
        assertEquals(InjectionRecord.class.getName(), shadowOf(creater).getNextStartedActivity().getComponent().getClassName());
        // A second point named Well A is refused, and the first one keeps its rate of 1.0. A lone
        // dot as the rate is refused too.
        creater = save(newPointForm(), "Well A", "2", 0, "2", 0, "2", 0);
        assertEquals("Injection point name already exists, please use another name or delete existing injection point first", latestToast());
        assertNull(shadowOf(creater).getNextStartedActivity());
        assertEquals(1, list().getCount());
        assertEquals(1.0, point(0).getInjerate(), 0);
        creater = save(newPointForm(), "Well B", ".", 0, "1", 0, "1", 0);
        assertEquals("Please enter valid numbers", latestToast());
        assertNull(shadowOf(creater).getNextStartedActivity());
    }

    @Test
    public void datePickerThenTimePickerSetTheStoredCheckTimeAndADismissedDateKeepsToday() throws Exception {
        Activity creater = Robolectric.buildActivity(InjCreater.class, newPointForm()).setup().get();
        View screen = root(creater);
        click(screen, R.id.editTime);
        // Tapping the time field shows a time picker and then a date picker. The date picker is
        // the newer dialog and is answered first, then the time picker.
        List<Dialog> pickers = ShadowDialog.getShownDialogs();
        DatePickerDialog date = (DatePickerDialog) pickers.get(pickers.size() - 1);
        TimePickerDialog time = (TimePickerDialog) pickers.get(pickers.size() - 2);
        // Months count from zero as in Calendar, so 2 is March.
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("Mar 05,24 09:05", text(screen, R.id.timeshowEdit));

        type(screen, R.id.injnameedit, "Dated");
        type(screen, R.id.InjrateEdit, "1");
        click(screen, R.id.button_readytocreate);
        // The version passed must equal the one the app opens this file with. A higher one would
        // run onUpgrade, which drops the table and creates it again.
        SQLiteDatabase db = new InjectionPointDatabaseHelper(RuntimeEnvironment.getApplication(), "InjectionDataBase.db", null, 2).getReadableDatabase();
        Cursor cursor = db.rawQuery("select Timecheck from InjectionDataBase where name = ?", new String[]{"Dated"});
        cursor.moveToFirst();
        // The stored check time is the epoch milliseconds of the picked local date and time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-05 09:05").getTime(), cursor.getLong(0));
        cursor.close();

        click(screen, R.id.editTime);
        pickers = ShadowDialog.getShownDialogs();
        date = (DatePickerDialog) pickers.get(pickers.size() - 1);
        DatePicker start = date.getDatePicker();
        // Cancelling the date picker keeps its starting date, read just before, so the shown time
        // joins that date with 09:05.
        date.cancel();
        time = (TimePickerDialog) pickers.get(pickers.size() - 2);
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Date kept = new GregorianCalendar(start.getYear(), start.getMonth(), start.getDayOfMonth(), 9, 5).getTime();
        assertEquals(new SimpleDateFormat("MMM dd,yy HH:mm").format(kept), text(screen, R.id.timeshowEdit));
    }

    @Test
    public void inventoryNowAndHoursLeftFollowTheRateAndStopAtZero() {
        long now = System.currentTimeMillis();
        // With 36 in stock at 24 per day, twelve hours use 12 and leave 24, which lasts 24 hours.
        // The loose tolerance absorbs the clock moving between the two readings.
        InjectionPoint twelveHoursAgo = new InjectionPoint("P", 1, 36.0, 24.0, now - 12 * HOUR, 5.0);
        assertEquals(24.0, twelveHoursAgo.getInventoryNow(), 0.01);
        assertEquals(24, twelveHoursAgo.hrleft().intValue());

        InjectionPoint twoDaysAgo = new InjectionPoint("P", 1, 36.0, 24.0, now - 48 * HOUR, 5.0);
        // Forty-eight hours would use 48 of the 36; the no-argument form stops at zero, and so do
        // the hours left.
        assertEquals(0.0, twoDaysAgo.getInventoryNow(), 0);
        assertEquals(0, twoDaysAgo.hrleft().intValue());

        InjectionPoint atZero = new InjectionPoint("P", 1, 36.0, 24.0, 0L, 5.0);
        // 5399999 ms is one millisecond short of 1.5 h, yet exactly 35.0 is expected, so elapsed
        // time counts whole hours only: 36 − 1. The explicit-time form is not clamped, so 48 h
        // gives 36 − 48 = −12.
        assertEquals(35.0, atZero.getInventoryNow(5399999L), 0);
        assertEquals(-12.0, atZero.getInventoryNow(48 * HOUR), 0);
    }
}
