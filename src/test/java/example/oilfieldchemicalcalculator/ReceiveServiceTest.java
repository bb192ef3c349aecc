/*
 * Sends an explicit broadcast with the extra "para1" to ReceiveService and expects the
 * saved-vessel toast once the main looper has run it.
 */
package example.oilfieldchemicalcalculator;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReceiveServiceTest {

    @Test
    public void broadcastToTheReceiverShowsSavedToast() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(context, ReceiveService.class).putExtra("para1", "V1"));
        // The receiver runs on the main looper, so the toast exists only after idling.
        TestSupport.idle();
        assertEquals("Vessel Information Saved", TestSupport.latestToast());
    }
}
