/*
 * Shows a short "Vessel Information Saved" toast in the given context each time this receiver gets
 * a broadcast.
 */
package example.oilfieldchemicalcalculator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ReceiveService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String para1 = intent.getExtras().getString("para1");
        Toast.makeText(context, "Vessel Information Saved", Toast.LENGTH_SHORT).show();

    }

}
