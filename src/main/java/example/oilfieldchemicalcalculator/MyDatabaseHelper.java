/*
 * Creates and upgrades the SQLite table of saved separators, for whatever database name and
 * version the caller passes. onCreate runs CREATE_VESSEL the first time the database is opened.
 * onUpgrade throws away every stored vessel by dropping the table and building it again empty.
 */
package example.oilfieldchemicalcalculator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * One row per saved separator, in metric units. The CSV export reads the columns by position,
     * in the order of its header.
     */
    public static final String CREATE_VESSEL="create table Vessel"
            + " (id integer primary key autoincrement, " +
            "name text,"+
            "WaterR real,"+
            "OilR real,"+
            "CarryOver real,"+
            "Length real,"+
            "Diameter real,"+
            "WaterLevel real,"+
            "GasLevel real,"+
            "WaterTime real,"+
            "OilTime real,"+
            "VesselType text)";

    public MyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_VESSEL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // "if exists" stops the drop from failing when the table was never made. No rows are
        // carried over to the new table.
        db.execSQL("drop table if exists Vessel");
        onCreate(db);
    }
}
