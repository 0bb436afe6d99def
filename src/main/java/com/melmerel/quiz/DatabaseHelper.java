/*
 * Keeps the quiz's state in one SQLite database: questions answered wrong, a resume position, and
 * the selected subject. Wrong-answer and resume rows are matched on both SUBJECT and TITLE, and
 * question indexes are stored as TEXT. onCreate builds the three tables once and seeds the
 * selection. After that, every method opens the writable database itself, and each query returns
 * an open Cursor that the caller must close.
 */
package com.melmerel.quiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "quiz.db";

    // Wrong answers: column 0 the row id, column 2 the question's JSON index.
    public static final String WRONG_TABLE = "wrong_table";
    // Saved position: column 0 the JSON index of the question to resume at.
    public static final String LAST_TABLE = "subject_last_table";
    // Selected subject: column 1 the subject's name.
    public static final String SELECT_TABLE = "subject_select_table";

    public DatabaseHelper(Context context) {
        // Schema version 1 with the default cursor factory; onCreate runs only when quiz.db does
        // not exist yet.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + WRONG_TABLE
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, NUMBER TEXT, SUBJECT INTEGER)");
        // This table has no key, so insertSubjectLast adds a row on every call and
        // updateSubjectLastData rewrites every row with a matching subject and title.
        db.execSQL("CREATE TABLE " + LAST_TABLE + " (LAST TEXT, TITLE TEXT, SUBJECT INTEGER)");
        db.execSQL("CREATE TABLE " + SELECT_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT)");
        // MenuActivity reads the previous selection on every start, so the table is never empty.
        db.execSQL("INSERT INTO " + SELECT_TABLE + " (NAME) VALUES (?)", new Object[]{"NCLEX-RN"});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every call adds a row with a new AUTOINCREMENT ID, even for an index already stored, and IDs
     * are not reused after deletes.
     */
    public void insertData(String title, String number, int subject) {
        ContentValues values = new ContentValues();
        values.put("TITLE", title);
        values.put("NUMBER", number);
        values.put("SUBJECT", subject);
        getWritableDatabase().insert(WRONG_TABLE, null, values);
    }

    /**
     * Subject 1 is bound as the text "1", and the INTEGER affinity of SUBJECT turns it back into 1
     * for the comparison. Rows come in ID order, which is the order they were stored in.
     */
    public Cursor getAllData(int subject, String title) {
        return getWritableDatabase().rawQuery("SELECT * FROM " + WRONG_TABLE
                + " WHERE SUBJECT = ? AND TITLE = ? ORDER BY ID", new String[]{String.valueOf(subject), title});
    }

    /**
     * Matches on the row ID read from column 0, not on the question index, so at most one row is
     * removed.
     */
    public void deleteData(String id, int subject, String title) {
        getWritableDatabase().delete(WRONG_TABLE, "ID = ? AND SUBJECT = ? AND TITLE = ?",
                new String[]{id, String.valueOf(subject), title});
    }

    public void insertSubjectLast(String title, String last, int subject) {
        ContentValues values = new ContentValues();
        values.put("LAST", last);
        values.put("TITLE", title);
        values.put("SUBJECT", subject);
        getWritableDatabase().insert(LAST_TABLE, null, values);
    }

    public Cursor getSubjectLastData(int subject, String title) {
        return getWritableDatabase().rawQuery("SELECT * FROM " + LAST_TABLE
                + " WHERE SUBJECT = ? AND TITLE = ?", new String[]{String.valueOf(subject), title});
    }

    /**
     * Stores the index as text, so 19 becomes "19". With no matching row nothing is written, so
     * insertSubjectLast has to run first.
     */
    public void updateSubjectLastData(int last, int subject, String title) {
        ContentValues values = new ContentValues();
        values.put("LAST", String.valueOf(last));
        getWritableDatabase().update(LAST_TABLE, values, "SUBJECT = ? AND TITLE = ?",
                new String[]{String.valueOf(subject), title});
    }

    /**
     * Returns every row, unsorted. Calling deleteSelectSubjectData before insertSubjectSelect
     * keeps the table to one row.
     */
    public Cursor getSubjectSelectData() {
        return getWritableDatabase().rawQuery("SELECT * FROM " + SELECT_TABLE, null);
    }

    public void deleteSelectSubjectData() {
        getWritableDatabase().delete(SELECT_TABLE, null, null);
    }

    public void insertSubjectSelect(String name) {
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        getWritableDatabase().insert(SELECT_TABLE, null, values);
    }
}
