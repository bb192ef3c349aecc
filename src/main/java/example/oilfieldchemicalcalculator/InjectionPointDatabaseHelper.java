package example.oilfieldchemicalcalculator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InjectionPointDatabaseHelper extends SQLiteOpenHelper {

    /**
     * One row per injection point. The CSV export reads the columns by position, so their order
     * is id, name, Timecheck (epoch ms), InventoryCheck (L), Injerate (L/day), DipStick (cm).
     */
    public static final String CREATE_INJECTION="create table InjectionDataBase"
            + " (id integer primary key autoincrement, " +
            "name text,"+
            "Timecheck integer,"+
            "InventoryCheck real,"+
            "Injerate real,"+
            "DipStick real)";

    public InjectionPointDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_INJECTION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists InjectionDataBase");
        onCreate(db);
    }
}
