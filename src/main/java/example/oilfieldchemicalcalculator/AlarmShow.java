package example.oilfieldchemicalcalculator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Opened by a reminder's alarm set in TestCreater. The extras are Strings: "TestName",
 * "ReminderNumber" and "TestTime", the reminder's delay in milliseconds.
 */
public class AlarmShow extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_show);

        String testName = getIntent().getStringExtra("TestName");
        String reminderNumber = getIntent().getStringExtra("ReminderNumber");
        long reminderMinutes = Long.parseLong(getIntent().getStringExtra("TestTime")) / 60000;

        TextView alarmText = (TextView) findViewById(R.id.alarmText);
        alarmText.setText("Test " + testName + "\nReminder #" + reminderNumber + ": " + reminderMinutes + " min");
    }
}
