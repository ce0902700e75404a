/*
 * Keeps a SQLite word store with one English table and one Zawgyi table. It offers prefix
 * suggestions, frequency lookup, insertion, frequency updates and deletion. Table and column names
 * are read from string resources on every call. The constructor opens the database through
 * DatabaseHelper. Reads go through that handle and share one cursor field, which each new read
 * closes and replaces, while inserts and updates ask the helper for a writable handle.
 * updateRecord takes the current frequency as an argument, so a caller reads it first with
 * getWordFrequency.
 */
package com.welnenia.keyboards.zawgyi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.util.Log;

import com.welnenia.keyboards.zawgyi.R;

import java.util.ArrayList;

public class DatabaseManager {

  /**
   * Used only to resolve resource strings for the database, table and column names.
   */
  private final Context mContext;
  private DatabaseHelper dbHelper;
  private SQLiteDatabase db;
  /**
   * getAllRow and getWordFrequency both use this cursor, so a cursor taken from one read is closed
   * by the next read and must not be kept.
   */
  private Cursor cursor;

  //Constructor
  public DatabaseManager(Context context) {
    if (db != null) {
      db.close();
    }
    mContext = context;
    dbHelper = new DatabaseHelper(context, getDatabaseName());
    db = dbHelper.openDataBase();
    Log.d("Create Database", "Database");
  }

  /**
   * Returns up to ten stored words beginning with searchWord, each converted from HTML markup to
   * plain text. On any exception the error is logged and the words gathered so far, possibly none,
   * are returned.
   */
  public ArrayList<String> getAllRow(String searchWord, String lang)
  {
    ArrayList<String> list = new ArrayList<>();

    try {
      queryWords(searchWord,lang);

      // On an empty result moveToFirst leaves the cursor after the last row, so the do-while only
      // runs when at least one row exists.
      cursor.moveToFirst();
      if (!cursor.isAfterLast()) {
        do {
          list.add(String.valueOf(Html.fromHtml(String.valueOf(cursor.getString(0)))));
        } while (cursor.moveToNext());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      Log.e("DB ERROR", ex.toString());
    }
    return list;
  }

  /**
   * English matches are ranked by frequency, highest first; zawgyi matches are sorted by the word
   * itself. The previous cursor is closed first; for any other lang the field keeps it, closed.
   */
  private void queryWords(String searchWord,String lang)
  {
    if (cursor != null) cursor.close();
    switch (lang){

      case "english":
        // The prefix is bound as a parameter with % appended, so "th" becomes "th%" and matches
        // words starting with th; a % or _ typed by the user still acts as a wildcard.
        cursor = db.rawQuery("SELECT " + getWordColumnName() + " FROM " + getEnglishTableName() + " WHERE "
                + getWordColumnName() + " LIKE ? ORDER BY " + getFreqColumnName() + " DESC LIMIT 10",
                new String[]{searchWord + "%"});
        break;

      case "zawgyi":
        cursor = db.rawQuery("SELECT " + getWordColumnName() + " FROM " + getZawgyiTableName() + " WHERE "
                + getWordColumnName() + " LIKE ? ORDER BY " + getWordColumnName() + " LIMIT 10",
                new String[]{searchWord + "%"});
        break;
    }
  }

  /**
   * Removes every row of the chosen table whose word equals the given word exactly.
   */
  public void delete(String word, String lang){

    String query = "";
    Object[] args = {};

    switch (lang){

      case "english":
         query = "DELETE FROM " + getEnglishTableName() + " WHERE " + getWordColumnName() + " = ?";
         args = new Object[]{word};
        break;

      case "zawgyi":
        query = "DELETE FROM " + getZawgyiTableName() + " WHERE " + getWordColumnName() + " = ?";
        args = new Object[]{word};
        break;
    }
    db.execSQL(query, args);
  }

  //Add First Record
  public void insertNewRecord(String word,String lang) {

    String query = "";
    Object[] args = {};
    switch (lang)
    {
      case "english":
        // A new word always starts at frequency 1; only the word itself is bound, while the names
        // are joined into the SQL.
        query = "INSERT INTO " + getEnglishTableName() + "(" +getFreqColumnName()
                + ", " + getWordColumnName() + ") VALUES ('" + "1" + "', ? )";
        args = new Object[]{word};
        break;

      case "zawgyi":

        query = "INSERT INTO " + getZawgyiTableName() + "(" +getFreqColumnName()
                + ", " + getWordColumnName() + ") VALUES ('" + "1" + "', ? )";
        args = new Object[]{word};
        break;
    }

    // This local writable handle hides the field db for the rest of the method.
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.execSQL(query, args);
  }

  //Update Database
  public void updateRecord(String word, Integer freq, String lang) {

    String query = "";
    Object[] args = {};
    switch (lang)
    {
      case "english":
        // The caller passes the current frequency and the column is set to one more, e.g. 4 stores
        // 5; a null freq throws when unboxed. Rows are matched on the column literally named
        // theme_word.
        query = "UPDATE " + getEnglishTableName() + " SET " + getFreqColumnName()
                + "= " + (freq + 1) + " WHERE theme_word = ?";
        args = new Object[]{word};
        break;

      case "zawgyi":
        query = "UPDATE " + getZawgyiTableName() + " SET " + getFreqColumnName()
              + "= " + (freq + 1) + " WHERE theme_word = ?";
        args = new Object[]{word};
        break;
    }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.execSQL(query, args);
  }

  public Integer getWordFrequency(String word,String lang)
  {
    // Stays 0 when the word is absent, lang matches neither case, or the query throws.
    Integer freq=0;
    if (cursor != null) cursor.close();
    switch (lang)
    {
      case "english":
        try {
          cursor = db.rawQuery("SELECT " + getFreqColumnName() + " FROM " + getEnglishTableName()
                  + " WHERE " + getWordColumnName() + " = ?", new String[]{word});
          cursor.moveToFirst();
          // If several rows match, the loop leaves freq at the last row's value.
          if (!cursor.isAfterLast()) {
            do {
              freq = cursor.getInt(0);

            } while (cursor.moveToNext());
          }
        } catch (Exception ex) {
          ex.printStackTrace();
          Log.e("DB ERROR", ex.toString());
        }
        break;

      case "zawgyi":
        try {
          cursor = db.rawQuery("SELECT " + getFreqColumnName() + " FROM " + getZawgyiTableName()
                  + " WHERE " + getWordColumnName() + " = ?", new String[]{word});
          cursor.moveToFirst();
          if (!cursor.isAfterLast()) {
            do {
              freq = cursor.getInt(0);

            } while (cursor.moveToNext());
          }
        } catch (Exception ex) {
          ex.printStackTrace();
          Log.e("DB ERROR", ex.toString());
        }
        break;
    }

    return freq;
  }


  //Getters
  private String getDatabaseName() {
    return mContext.getResources().getString(R.string.database_name);
  }

  private String getEnglishTableName() {
    return mContext.getResources().getString(R.string.en_table_name);
  }

  private String getZawgyiTableName() {
    return mContext.getResources().getString(R.string.ur_table_name);
  }

  private String getFreqColumnName()
  {
    return mContext.getResources().getString(R.string.freq_column);
  }

  private String getWordColumnName()
  {
    return mContext.getResources().getString(R.string.word_column);
  }

  /**
   * Releases the shared cursor and the handle opened in the constructor.
   */
  public void close(){
    if (cursor != null) {
      cursor.close();
    }
    if (db != null) {
      db.close();
    }
  }
}
