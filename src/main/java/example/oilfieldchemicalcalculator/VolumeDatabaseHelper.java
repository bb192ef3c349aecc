package example.oilfieldchemicalcalculator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VolumeDatabaseHelper extends SQLiteOpenHelper {

    /**
     * One row per saved vessel, as typed. Type is 1 for a horizontal cylinder, 2 for a vertical
     * one and 3 for a cuboid.
     */
    public static final String CREATE_VOLUME="create table VolumeDatabase"
            + " (id integer primary key autoincrement, " +
            "name text,"+
            "Type integer,"+
            "Length real,"+
            "WidthorDiameter real,"+
            "Height real,"+
            "IFLevel real)";

    public VolumeDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_VOLUME);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists VolumeDatabase");
        onCreate(db);
    }
}
