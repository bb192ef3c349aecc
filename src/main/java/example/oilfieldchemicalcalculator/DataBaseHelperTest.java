/*
 * Manages a SQLite database with one table, TestDataBase. The table holds a test name and id, a
 * start time, a reminder count and nine reminder columns. SQLiteOpenHelper calls onCreate when the
 * table has not been made yet, and onUpgrade when the constructor's version is higher than the
 * stored one. Each of these shows a toast through the kept context.
 */
package example.oilfieldchemicalcalculator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class DataBaseHelperTest extends SQLiteOpenHelper {

    public static final String CREATE_TEST="create table TestDataBase"
            + " (id integer primary key autoincrement, " +
            "TestName text,"+
            "testId integer,"+
            "StartTime integer,"+
            "NumberofReminders integer,"+
            "Reminder1 integer,"+
            "Reminder2 integer,"+
            "Reminder3 integer,"+
            "Reminder4 integer,"+
            "Reminder5 integer,"+
            "Reminder6 integer,"+
            "Reminder7 integer,"+
            "Reminder8 integer,"+
            "Reminder9 integer)";


    private Context mContext;

    public DataBaseHelperTest(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TEST);
        Toast.makeText(mContext," Test Table Create succeeded",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no rows: the table is dropped and then rebuilt empty by onCreate.
        db.execSQL("drop table if exists TestDataBase");
        Toast.makeText(mContext,"updated",Toast.LENGTH_SHORT).show();
        onCreate(db);
    }
}
