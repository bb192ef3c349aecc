/*
 * Shows the launcher menu and wires each of its seven buttons to start one tool screen. onCreate
 * looks up each button and passes it, with its target class, to openOnClick. openOnClick installs
 * a listener that starts that class with a plain intent carrying no extras.
 */
package example.oilfieldchemicalcalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The menu the launcher opens: one button per tool.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        openOnClick((Button) findViewById(R.id.button_Dosage), Injection.class);
        openOnClick((Button) findViewById(R.id.button_DrawDown), DrawDownRate.class);
        openOnClick((Button) findViewById(R.id.button_InjectionRecord), InjectionRecord.class);
        openOnClick((Button) findViewById(R.id.button_RetentionTime), RetentionTime.class);
        openOnClick((Button) findViewById(R.id.button_Volume), VolumeCalculator.class);
        openOnClick((Button) findViewById(R.id.button_UnitConversion), UnitConversion.class);
        openOnClick((Button) findViewById(R.id.button_TestHelper), TestHelper.class);
    }

    /**
     * tool is final so the anonymous listener can capture it. Each button keeps its own class, and
     * calling this again on the same button replaces its earlier listener.
     */
    public void openOnClick(Button button, final Class<?> tool) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, tool);
                startActivity(intent);
            }
        });
    }
}
