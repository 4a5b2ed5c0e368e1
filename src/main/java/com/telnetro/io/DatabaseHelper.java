package com.telnetro.io;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Example usage:
 *
 * Make sure you have the database in assets map: my.sqlite
 *
 * DatabaseHelper db = new DatabaseHelper(this, "my.sqlite", 1);
 * db.openDataBase();
 * db.getResults("SELECT * from table");
 * db.close();
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Assigned only after construction, so it cannot affect the logging inside _create.
     */
    public boolean debugModus = false;
    private Context _context;
    private String _path;
    private String _name;
    private SQLiteDatabase _db;

    public DatabaseHelper(Context context) {
        super(context, "db.sqlite", null, 1);

        _create(context, "db.sqlite", false);

    }

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, 1);

        _create(context, name,  false);
    }

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);

        _create(context, name, false);
    }

    public DatabaseHelper(Context context, String name, int version, boolean overwrite) {
        super(context, name, null, version);

        _create(context, name, overwrite);
    }

    /**
     * The "databaseSetup" preference is one key shared by every database name. Only the first
     * helper ever constructed in the app is forced to overwrite.
     */
    private void _create(Context context, String name, boolean overwrite) {

        if (debugModus) {
            Log.i(Cache.TAG, "Database: <init>");
        }

        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("databaseSetup", false)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("databaseSetup", true).commit();
            overwrite = true;
        }

        _name = name;

        // The path is looked up without opening the database, which would create an empty file
        // and keep createDataBase from copying the asset.
        _path = context.getDatabasePath(name).getPath();
        _context = context;

        if (overwrite) {
            removeDatabase();
        }

       try {

            createDataBase();

        } catch (IOException e) {

            // Wrapped in Error so the constructors need not declare IOException.
            throw new Error("Create error: " + e.toString());
        }
    }

    /**
     * Copies the asset only when no file exists at _path. Existing contents are never checked or
     * merged.
     */
    public void createDataBase() throws IOException{

        if (debugModus) {
            Log.i(Cache.TAG, "Database: createDataBase()");
        }

        _db = null;
        boolean dbExist = _checkDataBase();

        if (!dbExist) {
            //By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with your database.
            _db = this.getReadableDatabase();
            _db.close();

            try {
                // Copy the database from assets
                _copyDataBase();

            } catch (IOException e) {
                throw new Error("createDataBase(): " + e.toString());
            }
        }
    }

    //Check that the database exists here: /data/data/your package/databases/Da Name
    private boolean _checkDataBase(){

        if (debugModus) {
            Log.i(Cache.TAG, "Database: _checkDataBase() at path: " + _path);
        }

        File dbFile = new File(_path);
        return dbFile.exists();
    }

    // Copy the database from assets
    private void _copyDataBase() throws IOException{

        if (debugModus) {
            Log.i(Cache.TAG, "Database: _copyDataBase()");
        }

        // The asset must carry the same name as the database.
        InputStream mInput = _context.getAssets().open(_name);
        OutputStream mOutput = new FileOutputStream(_path, false);
        byte[] buffer=new byte[1024];
        int length;
        while ((length = mInput.read(buffer)) > 0){
            mOutput.write(buffer, 0, length);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
    * Remove a database file
    */
    public void removeDatabase() {

        if (_checkDataBase()) {

            if (debugModus) {
                Log.i(Cache.TAG, "Database: removeDatabase()");
            }

            _context.deleteDatabase(_name);
        }
    }

    //Open the database, so we can query them
    public void openDataBase() throws SQLException {

        if (debugModus) {
            Log.i(Cache.TAG, "Database: openDataBase()");
        }

        // Opens a read-write handle separate from the helper's own connection. query, getResults
        // and getResultCount need this handle.
        _db = SQLiteDatabase.openDatabase(_path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    public boolean isOpen() throws SQLException {

        return _db != null ? _db.isOpen() : false;
    }

    /**
     * Closes the handle from openDataBase, then the helper's connection.
     */
    @Override
    public synchronized void close() {

        if (debugModus) {
            Log.i(Cache.TAG, "Database: close()");
        }

        if (_db != null) {
            _db.close();
        }

        super.close();
    }

    /**
     * The schema comes from the asset file, so a higher version number runs no migration.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Query the database without response
     *
     * @param sql
     * @throws Exception
     */
    public void query(String sql) throws Exception {

        if (_db == null) {

            throw new Error("Database not opened, use openDataBase() first then query.");
        }

        try {

            _db.execSQL(sql);

        } catch (SQLException e) {
            throw new Error("query Error: " + e.toString());
        }
    }

    /**
     * insert a row into the database
     *
     * @param table
     * @param vals
     */
    public long insert(String table, ContentValues vals) {

        return _db.insert(table, null, vals);
    }

    /**
     * No whereArgs are passed, so where must be complete SQL. A null where updates every row.
     */
    public void update(String table, ContentValues vals, String where) {
        _db.update(table, vals, where, null);
    }

    /**
     * Get the row count of a query
     *
     * @param sql
     * @return int
     * @throws Exception
     */
    public int getResultCount(String sql) throws Exception {

        if (_db == null) {

            throw new Error("Database not opened, use openDataBase() first then query.");
        }

        Cursor result = null;
        try {

            // Runs the whole query only to count its rows.
            result = _db.rawQuery(sql, null);
            int count = result.getCount();

            result.close();

            return count;

        } catch (SQLException e) {

            if (result != null) {
                result.close();
            }

            throw new Error("getResults error: " + e.toString());
        }
    }

    /**
     * Get results of a query.
     * Do not forget to close the cursor using Cursor.close();
     *
     * @param sql
     */
    public Cursor getResults(String sql) throws Exception {

        if (_db == null) {

            throw new Error("Database not opened, use openDataBase() first then query.");
        }

        Cursor result = null;
        try {

            result = _db.rawQuery(sql, null);
            // Positioned on the first row. An empty result leaves the cursor after the last row,
            // and the caller must close it.
            result.moveToFirst();

            return result;

        } catch (SQLException e) {

            if (result != null) {
                result.close();
            }

            throw new Error("getResults error: " + e.toString());
        }
    }

    public boolean hasColumn(String table, String name) throws Exception {
        return hasColumn(table, name, null);
    }

    /**
     * Check if column exist on this table
     *
     * @param table
     * @param name
     * @param type
     * @return
     */
    public boolean hasColumn(String table, String name, String type) throws Exception {

        try {

            boolean ret = false;

            Cursor cursor = getResults("PRAGMA table_info(" + table + ")");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                String columnName = cursor.getString(cursor.getColumnIndex("name"));
                String columnType = cursor.getString(cursor.getColumnIndex("type"));

                // type is compared exactly against the declared type, so "integer" does not match
                // a column declared "INTEGER".
                if (columnName.equals(name) && (type == null || type.equals(columnType))) {
                    ret = true;
                    break;
                }
                cursor.moveToNext();
            }

            cursor.close();
            return ret;

        } catch (Exception e) {

            throw e;
        }
    }
}
