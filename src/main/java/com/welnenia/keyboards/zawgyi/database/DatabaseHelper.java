package com.welnenia.keyboards.zawgyi.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnenia.keyboards.zawgyi.R;

/**
 * Opens the word database and creates its english and zawgyi tables, each with a frequency and a
 * word column. Table and column names come from the string resources that DatabaseManager reads.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final Context mContext;

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (int table : new int[]{R.string.en_table_name, R.string.ur_table_name}) {
            db.execSQL("CREATE TABLE " + mContext.getString(table) + " (" + mContext.getString(R.string.freq_column)
                    + " INTEGER, " + mContext.getString(R.string.word_column) + " TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase openDataBase() {
        return getWritableDatabase();
    }
}
