/*
 * Drives the test-timer screens through Robolectric. TestHelper shows numbered slots, TestCreater
 * takes a name and reminder minutes and schedules alarms, and AlarmShow displays a fired reminder.
 * Tests either walk the screens by tapping and following each started intent, or write rows
 * straight into the Test.db table and open TestHelper to read them back. Alarms are checked on the
 * shadow AlarmManager.
 */
package example.oilfieldchemicalcalculator;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static example.oilfieldchemicalcalculator.TestSupport.answerDialog;
import static example.oilfieldchemicalcalculator.TestSupport.click;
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
public class TestHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<ActivityController<TestHelper>> helpers = new ArrayList<>();
    private ShadowAlarmManager alarms;

    @Before
    public void grantStorage() {
        TestSupport.grantStorage();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void stopRefreshThreads() {
        // Only controllers recorded by openHelper are paused, so any TestHelper that must be
        // stopped here has to be opened through openHelper.
        for (ActivityController<TestHelper> helper : helpers) {
            helper.pause();
        }
    }

    private TestHelper openHelper(Intent intent) {
        ActivityController<TestHelper> helper = Robolectric.buildActivity(TestHelper.class, intent).setup();
        helpers.add(helper);
        return helper.get();
    }

    private Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Types a name and the reminders' minutes into TestCreater and taps Create. */
    private TestCreater create(Intent form, String name, String... reminders) {
        TestCreater creater = Robolectric.buildActivity(TestCreater.class, form).setup().get();
        View screen = root(creater);
        type(screen, R.id.testname, name);
        // The spinner position is one less than the reminder count, so position 0 asks for a
        // single reminder field.
        select(screen, R.id.spinnerRe, reminders.length - 1);
        for (int k = 1; k <= reminders.length; k++) {
            // Reminder fields are looked up by id 100 + k, so reminder 1 goes in the view with id
            // 101, reminder 2 in 102, and so on.
            type(screen, 100 + k, reminders[k - 1]);
        }
        click(screen, R.id.TestCreate);
        return creater;
    }

    /** Lets the refresh thread's pass reach the screen: it runs at once, then every 4 s. */
    private void waitForText(View screen, int id, String expected) throws InterruptedException {
        // Polls at most 200 times with 50 ms sleeps, about 10 s, and idles the main looper after
        // each sleep so text posted by the refresh thread is applied. On timeout, the final assert
        // reports what the field held.
        for (int i = 0; i < 200 && !expected.equals(text(screen, id)); i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        assertEquals(expected, text(screen, id));
    }

    private void storeTest(int slot, String name, long minutesAgo, int... reminders) {
        ContentValues values = new ContentValues();
        values.put("TestName", name);
        values.put("testId", slot);
        // StartTime is wall-clock milliseconds, set minutesAgo in the past: 45 gives now minus
        // 2,700,000 ms.
        values.put("StartTime", System.currentTimeMillis() - minutesAgo * 60000);
        values.put("NumberofReminders", reminders.length);
        // All nine Reminder columns are written; those past the given reminders get 999999999.
        for (int k = 1; k <= 9; k++) {
            values.put("Reminder" + k, k <= reminders.length ? reminders[k - 1] : 999999999);
        }
        // Inserts straight into table TestDataBase through DataBaseHelperTest, without going
        // through TestCreater, so no alarms exist for these rows.
        new DataBaseHelperTest(context, "Test.db", null, 10).getWritableDatabase().insert("TestDataBase", null, values);
    }

    @Test
    public void createTestWithRemindersThenAlarmShowsAndClearCancels() throws Exception {
        TestHelper helper = openHelper(new Intent());
        click(root(helper), R.id.newtest2);
        Intent form = started(helper, TestCreater.class);
        assertEquals("2", form.getStringExtra("PositionNumber"));
        long before = SystemClock.elapsedRealtime();
        TestCreater creater = create(form, "Foam", "5", "10");

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            int code = shadowOf(alarm.operation).getRequestCode();
            assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
            // Request codes are 10 + k for reminder k, and the reminders here are 5 and 10
            // minutes. Subtracting (code − 10) × 5 min recovers when the alarm was set: code 11
            // backs off 300000 ms and code 12 backs off 600000 ms, and both results must fall
            // between before and now.
            long setAt = alarm.getTriggerAtMs() - (code - 10) * 5 * 60000L;
            assertTrue(before <= setAt && setAt <= SystemClock.elapsedRealtime());
        }
        assertEquals(11, shadowOf(scheduled.get(0).operation).getRequestCode());
        assertEquals(12, shadowOf(scheduled.get(1).operation).getRequestCode());

        helper = openHelper(started(creater, TestHelper.class));
        View screen = root(helper);
        assertEquals("Foam", text(screen, R.id.test2));
        click(screen, R.id.newtest2);
        // Tapping a running slot's button shows a warning dialog instead of opening TestCreater.
        assertEquals("Test 2 is running", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(helper).getNextStartedActivity());
        waitForText(screen, R.id.test1next2, "Alarm:5min");
        assertEquals("Not started", text(screen, R.id.test1next1));

        alarms.getScheduledAlarms().get(0).operation.send(); // the earliest: reminder 1
        Intent alarm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(AlarmShow.class, alarm).setup().get();
        // The fired alarm's intent opens AlarmShow, which names the test and the reminder's number
        // and minutes.
        assertEquals("Test Foam\nReminder #1: 5 min", text(root(shown), R.id.alarmText));

        click(screen, R.id.clear2);
        answerDialog(0, null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Not started", text(screen, R.id.test2));
        Intent cancel = started(helper, TestCreater.class);
        // Clearing passes the marker Cancel instead of a slot number. That TestCreater cancels
        // every scheduled alarm and sends Cancel back to TestHelper as PositionNumberBack.
        assertEquals("Cancel", cancel.getStringExtra("PositionNumber"));
        TestCreater canceller = Robolectric.buildActivity(TestCreater.class, cancel).setup().get();
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals("Cancel", started(canceller, TestHelper.class).getStringExtra("PositionNumberBack"));
    }

    @Test
    public void refusesEmptyNameEmptyOrNonIncreasingRemindersAndDuplicateName() {
        Intent form = new Intent(context, TestCreater.class).putExtra("PositionNumber", "1");
        // An empty name leaves TestCreater open with a toast and schedules nothing.
        assertNull(shadowOf(create(form, "", "5")).getNextStartedActivity());
        assertEquals("Please input test name", latestToast());
        create(form, "Foam", "5", "");
        assertEquals("Please input reminder time", latestToast());
        // Equal reminders count as not increasing, so 10 then 10 is refused.
        create(form, "Foam", "10", "10");
        assertEquals("Please make sure reminder time monotonically increases", latestToast());
        assertEquals(0, alarms.getScheduledAlarms().size());

        started(create(form, "Foam", "5"), TestHelper.class);
        // The same name in slot 3, while Foam sits in slot 1, is refused, so slot 1's alarm stays
        // the only one.
        TestCreater again = create(new Intent(form).putExtra("PositionNumber", "3"), "Foam", "5");
        assertEquals("Test name already exists, please use another name or delete existing test first", latestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void slotsShowTheNextReminderStillAheadOrFinished() throws Exception {
        storeTest(1, "Early", 45, 30, 60, 90);
        storeTest(3, "Reached", 60, 30, 60, 90);
        storeTest(5, "Done", 100, 30, 60, 90);
        View screen = root(openHelper(new Intent()));
        // Early began 45 min ago, so its next reminder still ahead is at 60, 15 min off. Reached
        // began 60 min ago, so its reminder at 60 counts as passed and 90 is 30 min off. Done
        // began 100 min ago, past its last reminder at 90.
        waitForText(screen, R.id.test1next1, "Alarm:15min");
        assertEquals("Alarm:30min", text(screen, R.id.test1next3));
        assertEquals("Finished", text(screen, R.id.test1next5));
        assertEquals("Not started", text(screen, R.id.test1next2));
    }

    @Test
    public void photoIsNamedAfterTheTestAndHandedToTheCamera() {
        storeTest(4, "Foam", 45, 60);
        TestHelper helper = openHelper(new Intent());
        View screen = root(helper);
        // The slot's start-time text is read from the screen and reused as is in the expected file
        // name.
        String start = text(screen, R.id.test1total4);
        click(screen, R.id.Photo4);
        answerDialog(R.id.et_inputcomments, "top", DialogInterface.BUTTON_POSITIVE);

        // The name joins the test name, the minutes since start (45, as stored), the start text
        // and the comment typed into the dialog.
        String name = "Test_Foam@45min_" + start + "_top.jpg";
        // The photo file already exists in DCIM/OFCTestPhoto before the camera is asked to fill
        // it.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "OFCTestPhoto/" + name).exists());
        Intent camera = shadowOf(helper).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("example.oilfieldchemicalcalculator.fileprovider", output.getAuthority());
        assertEquals(name, output.getLastPathSegment());
    }
}
