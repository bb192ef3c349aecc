/*
 * Checks that the package's launch intent opens MainActivity and that each of its seven buttons
 * starts the matching tool, which must then show a layout. The two arrays are read in step, so
 * their orders must match pair by pair.
 */
package example.oilfieldchemicalcalculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMenuWhoseButtonsOpenEveryTool() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("example.oilfieldchemicalcalculator");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        int[] buttons = {R.id.button_Dosage, R.id.button_DrawDown, R.id.button_InjectionRecord,
                R.id.button_RetentionTime, R.id.button_Volume, R.id.button_UnitConversion, R.id.button_TestHelper};
        Class<?>[] tools = {Injection.class, DrawDownRate.class, InjectionRecord.class,
                RetentionTime.class, VolumeCalculator.class, UnitConversion.class, TestHelper.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each click's intent is taken from the menu's shadow and built into a real activity,
            // so a tool that fails in onCreate or shows nothing fails the test.
            menu.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(tools[i].getName(), started.getComponent().getClassName());
            ActivityController<? extends Activity> tool = Robolectric.buildActivity(tools[i].asSubclass(Activity.class), started).setup();
            // Idles the main looper so work posted during setup runs before the content check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(((ViewGroup) tool.get().findViewById(android.R.id.content)).getChildCount() > 0);
            // Each tool is torn down before the next one is built.
            tool.pause().stop().destroy();
        }
    }
}
