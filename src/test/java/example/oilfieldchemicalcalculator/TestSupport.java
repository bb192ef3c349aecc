package example.oilfieldchemicalcalculator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on a screen, for the tests: type, pick, tap, answer a dialog, read a toast.
 */
final class TestSupport {

    private TestSupport() {
    }

    /** Runs what the main looper has due, layout and spinner callbacks included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void select(View root, int id, int position) {
        ((Spinner) root.findViewById(id)).setSelection(position);
        idle();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Types into the latest dialog's field, if given, and taps one of its buttons. */
    static void answerDialog(int fieldId, String text, int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (fieldId != 0) {
            ((EditText) dialog.findViewById(fieldId)).setText(text);
        }
        dialog.getButton(button).performClick();
        idle();
    }

    static void clickItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * The user has let the app write to storage. Robolectric puts the public DCIM folder outside
     * external storage, where FileProvider's paths do not reach, so both point at one folder.
     */
    static void grantStorage() {
        File sdcard = new File("target/robolectric-sdcard").getAbsoluteFile();
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard.toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Taps an export button, types the name, and checks that the share chooser offers the file
     * written as DCIM/OFCTestPhoto/prefix+name+".csv" through the FileProvider; returns its lines.
     */
    static List<String> export(Activity activity, int button, String prefix, String name) throws IOException {
        click(root(activity), button);
        answerDialog(R.id.et_input, name, DialogInterface.BUTTON_POSITIVE);
        String fileName = prefix + name + ".csv";
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://example.oilfieldchemicalcalculator.fileprovider/dcim/" + fileName, shared.toString());
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "OFCTestPhoto/" + fileName);
        return Files.readAllLines(csv.toPath());
    }

    /** The export folder's name is taken by a file: the export must say it failed and share nothing. */
    static void exportFails(Activity activity, int button) throws IOException {
        ShadowEnvironment.setExternalStoragePublicDirectory(new File("target/blocked-sdcard").getAbsoluteFile().toPath());
        File notAFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "OFCTestPhoto");
        notAFolder.getParentFile().mkdirs();
        notAFolder.createNewFile();
        shadowOf(activity).clearNextStartedActivities();
        click(root(activity), button);
        answerDialog(R.id.et_input, "site", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Export failed", latestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
