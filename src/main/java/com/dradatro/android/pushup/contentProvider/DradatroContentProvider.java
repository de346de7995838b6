/*
 * Exposes an SQLite database through content URIs. It serves a built-in voiceFeedback table
 * directly and hands other URIs to pluggable facade objects named in the application's manifest
 * meta-data. onCreate must run first: it builds the URIs, registers the matcher patterns, loads
 * the facades and opens the static DatabaseHelper that every other method checks for null. For a
 * facade URI, the first facade whose matchesUri returns a non-negative code builds a Delete,
 * Insert, Query or Update description, and this class runs it on the shared database. A
 * transaction URI lets clients begin, commit or roll back a transaction that spans later calls on
 * that same database.
 */
package com.dradatro.android.pushup.contentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.common.contentProvider.statements.Delete;
import com.dradatro.android.common.contentProvider.statements.Insert;
import com.dradatro.android.common.contentProvider.statements.Query;
import com.dradatro.android.common.contentProvider.statements.Update;

import java.util.LinkedList;
import java.util.List;

public class DradatroContentProvider extends ContentProvider {
    /**
     * Filled by openDatabase before the helper is built; the helper is given this provider, and
     * the lists are static, so they are shared by every instance in the process.
     */
    static List<String> createStatements = new LinkedList();
    static List<String> dropStatements = new LinkedList();
    /**
     * Seed rows for voiceFeedback: one built-in, available English voice and four unavailable
     * ones, all with gender 1.
     */
    static List<String> seedStatements = new LinkedList();
    public static Uri transactionUri;
    /**
     * Static and shared, so an open transaction and the open database outlive any single provider
     * call; null means every data method falls back to its "not open" result.
     */
    private static DatabaseHelper dbHelper = null;
    /**
     * -1 is the value match returns for an unregistered URI, which sends it to the default branch
     * and the facade lookup.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);
    private static final int TRANSACTION = 15;
    public static Uri voiceFeedbackUri;
    public static Uri CONTENT_URI_GEOTAGGED_PHOTO_TABLE;
    List<ContentProviderFacade> facades;

    /**
     * Only an upgrade step of 3 does anything: it adds the gender column with default 1. Any
     * failure is swallowed, and endTransaction without setTransactionSuccessful rolls the ALTER
     * back, so the table stays as it was. Every other version is a no-op.
     */
    static void upgradeDatabase(SQLiteDatabase database, int version) {
        switch (version) {
            case 3:
                database.beginTransaction();
                try {
                    database.execSQL("alter table voiceFeedback ADD COLUMN gender integer default 1;");
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    // errors while altering the table are ignored
                } finally {
                    database.endTransaction();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true at once if a helper already exists. Otherwise it fills the statement lists,
     * builds the helper and calls getWritableDatabase to force the file open, returning false if
     * that yields null or throws SQLiteException.
     */
    private boolean openDatabase() {
        boolean z = true;
        if (dbHelper == null) {
            // dbHelper is null here, so this call does nothing.
            closeDatabase();
            createStatements.add("create table if not exists voiceFeedback (_ID integer primary key autoincrement, language text, version integer, isAvailable integer, isBuiltIn integer, name text, systemLanguageName text, gender integer default 1);");
            String insertPrefix = "INSERT INTO voiceFeedback (name, isBuiltIn, isAvailable, version, language, systemLanguageName, gender) VALUES ";
            seedStatements.add(insertPrefix + "('Julia', 1, 1, '_v2', 'en', 'en1', 1);");
            seedStatements.add(insertPrefix + "('Vanessa', 0, 0, 0, 'de', 'de1', 1);");
            seedStatements.add(insertPrefix + "('Penelope', 0, 0, 0, 'es', 'es1', 1);");
            seedStatements.add(insertPrefix + "('Giulia', 0, 0, 0, 'it', 'it1', 1);");
            seedStatements.add(insertPrefix + "('Am\u00e9lie', 0, 0, 0, 'fr', 'fr1', 1);");
            // The statement lists are filled above, before the helper is constructed.
            dbHelper = new DatabaseHelper(this, getContext());
            try {
                if (dbHelper.getWritableDatabase() == null) {
                    z = false;
                }
            } catch (SQLiteException e) {
                z = false;
                Log.d("rtContentProvider", "openDatabaseFile - catch", e);
            }
        }
        return z;
    }

    /**
     * Closes the database and then the helper, and clears the field so that openDatabase builds a
     * new helper next time.
     */
    private static void closeDatabase() {
        if (dbHelper != null) {
            dbHelper.getWritableDatabase().close();
            dbHelper.close();
            dbHelper = null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Stays -1 if the helper is not open; in that case nothing is deleted and no change is
        // notified.
        int count = -1;
        if (dbHelper != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long start = System.currentTimeMillis();
            int matchedPattern;
            // Pattern 9 is the voiceFeedback table; anything else, including the transaction URI,
            // goes to the facades.
            switch (uriMatcher.match(uri)) {
                case 9:
                    matchedPattern = 9;
                    count = db.delete("voiceFeedback", selection, selectionArgs);
                    break;
                default:
                    matchedPattern = -1;
                    boolean facadeMatched = false;
                    // Facades are tried in manifest order, and the first one that claims the URI
                    // wins. If the list is empty, every non-voiceFeedback URI throws.
                    for (ContentProviderFacade facade : this.facades) {
                        matchedPattern = facade.matchesUri(uri);
                        if (matchedPattern >= 0) {
                            facadeMatched = true;
                            Delete delete = facade.delete(uri, selection, selectionArgs);
                            count = db.delete(delete.getTableName(), delete.getWhereClause(), delete.getWhereArgs());
                            break;
                        }
                    }
                    if (!facadeMatched) {
                        throw new IllegalArgumentException("uri does not match");
                    }
                    break;
            }
            long end = System.currentTimeMillis();
            // Logs the URI path, the matched code and the elapsed milliseconds.
            Log.d("rtContentProvider", "delete, uri: " + uri.getPath() + "/" + matchedPattern + ", time needed: " + (end - start));
            // Notifies observers of the exact URI passed in, after the delete has run.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String result = null;
        boolean facadeMatched = false;
        // The transaction URI has no case here, so it only resolves if some facade claims it.
        switch (uriMatcher.match(uri)) {
            case 9:
                return "voiceFeedback";
            default:
                for (ContentProviderFacade facade : this.facades) {
                    if (facade.matchesUri(uri) >= 0) {
                        facadeMatched = true;
                        result = facade.getType(uri);
                        break;
                    }
                }
                if (facadeMatched) {
                    return result;
                }
                throw new IllegalArgumentException("uri does not match");
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (dbHelper == null) {
            // Reports an unopened database as a parsed message string rather than by throwing, so
            // callers get a non-null Uri that is not a row id.
            return Uri.parse("Open database first!");
        }
        if (values == null) {
            return Uri.parse("no values to insert");
        }
        // db.insert returns -1 on failure, so a failed insert yields the Uri "-1" instead of an
        // exception.
        long id = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long start = System.currentTimeMillis();
        int matchedPattern = -1;
        switch (uriMatcher.match(uri)) {
            case 9:
                matchedPattern = 9;
                id = db.insert("voiceFeedback", null, values);
                break;
            default:
                boolean facadeMatched = false;
                for (ContentProviderFacade facade : this.facades) {
                    matchedPattern = facade.matchesUri(uri);
                    if (matchedPattern >= 0) {
                        facadeMatched = true;
                        Insert insert = facade.insert(uri, values);
                        id = db.insert(insert.getTableName(), insert.getNullColumnHack(), insert.getValues());
                        break;
                    }
                }
                if (!facadeMatched) {
                    throw new IllegalArgumentException("uri does not match");
                }
                break;
        }
        long end = System.currentTimeMillis();
        Log.d("rtContentProvider", "insert, uri: " + uri.getPath() + "/" + matchedPattern + ", time needed: " + (end - start));
        getContext().getContentResolver().notifyChange(uri, null);
        // The returned Uri holds only the new row id as text, for example "42", not a full content
        // URI.
        return Uri.parse(String.valueOf(id));
    }

    @Override
    public boolean onCreate() {
        String authority = getContext().getPackageName() + ".contentProvider.SQLite";
        voiceFeedbackUri = Uri.parse("content://" + authority + "/voiceFeedback");
        transactionUri = Uri.parse("content://" + authority + "/transaction");
        // The geotaggedPhoto URI is published but not registered with the matcher, so requests to
        // it go to the facades.
        CONTENT_URI_GEOTAGGED_PHOTO_TABLE = Uri.parse("content://" + authority + "/geotaggedPhoto");
        uriMatcher.addURI(authority, "voiceFeedback", 9);
        uriMatcher.addURI(authority, "transaction", TRANSACTION);
        // Closes any helper left over in the static field, so that openDatabase below always
        // builds a fresh one.
        closeDatabase();
        // Facades are loaded before the database opens, and openDatabase's result becomes the
        // onCreate result.
        this.facades = loadFacades();
        return openDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null cursor means the database was never opened.
        if (dbHelper == null) {
            return null;
        }
        Cursor outcursor = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long start = System.currentTimeMillis();
        int matchedPattern = -1;
        // a first selection argument of "rawQuery" runs the selection as raw SQL
        if (selectionArgs != null && selectionArgs.length > 0 && selectionArgs[0].equals("rawQuery")) {
            Log.d("rtContentProvider", "raw: " + selection);
            outcursor = db.rawQuery(selection, null);
        } else {
            switch (uriMatcher.match(uri)) {
                case 9:
                    outcursor = db.query("voiceFeedback", projection, selection, selectionArgs, null, null, sortOrder);
                    matchedPattern = 9;
                    break;
                // A transaction command returns no cursor. Its action is chosen by
                // selectionArgs[0], compared case-insensitively.
                case TRANSACTION /*15*/:
                    matchedPattern = TRANSACTION;
                    if ("beginTransaction".equalsIgnoreCase(selectionArgs[0])) {
                        // Because the database object is shared, later inserts, updates and
                        // deletes on any URI run inside this transaction until it is committed or
                        // rolled back.
                        db.beginTransaction();
                    } else if ("commit".equalsIgnoreCase(selectionArgs[0])) {
                        // Commit and rollback only act when a transaction is open, so an unmatched
                        // or repeated commit is a no-op.
                        if (db.inTransaction()) {
                            db.setTransactionSuccessful();
                            db.endTransaction();
                        }
                    } else if ("rollbackTransaction".equalsIgnoreCase(selectionArgs[0]) && db.inTransaction()) {
                        // Ending without setTransactionSuccessful discards the changes made since
                        // beginTransaction.
                        db.endTransaction();
                    }
                    break;
                default:
                    boolean facadeMatched = false;
                    for (ContentProviderFacade facade : this.facades) {
                        matchedPattern = facade.matchesUri(uri);
                        if (matchedPattern >= 0) {
                            facadeMatched = true;
                            Query query = facade.query(uri, projection, selection, selectionArgs, sortOrder);
                            // The facade's Query supplies every argument, including distinct,
                            // group by, having and limit, so it may rewrite the caller's
                            // projection, selection and sort order.
                            outcursor = db.query(query.isDistinct(), query.getTableName(), query.getColumns(), query.getSelection(), query.getSelectionArgs(), query.getGroupBy(), query.getHaving(), query.getOrderBy(), query.getLimit());
                            break;
                        }
                    }
                    if (!facadeMatched) {
                        throw new IllegalArgumentException("uri does not match");
                    }
                    break;
            }
        }
        long end = System.currentTimeMillis();
        Log.d("rtContentProvider", "qry, uri: " + uri.getPath() + "/" + matchedPattern + ", time needed: " + (end - start));
        return outcursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = -1;
        // A missing helper or null values is logged, and -1 is returned without notifying
        // observers.
        if (dbHelper == null || values == null) {
            Log.d("rtContentProvider", "update: dbHelper == null || values == null");
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long start = System.currentTimeMillis();
            int matchedPattern;
            switch (uriMatcher.match(uri)) {
                case 9:
                    matchedPattern = 9;
                    count = db.update("voiceFeedback", values, selection, selectionArgs);
                    break;
                default:
                    matchedPattern = -1;
                    boolean facadeMatched = false;
                    for (ContentProviderFacade facade : this.facades) {
                        matchedPattern = facade.matchesUri(uri);
                        if (matchedPattern >= 0) {
                            facadeMatched = true;
                            // The facade may replace the caller's selection and arguments with its
                            // own where clause.
                            Update update = facade.update(uri, values, selection, selectionArgs);
                            count = db.update(update.getTableName(), update.getValues(), update.getWhereClause(), update.getWhereArgs());
                            break;
                        }
                    }
                    if (!facadeMatched) {
                        throw new IllegalArgumentException("uri does not match");
                    }
                    break;
            }
            long end = System.currentTimeMillis();
            Log.d("rtContentProvider", "update, uri: " + uri.getPath() + "/" + matchedPattern + ", time needed: " + (end - start));
            // Notification fires even when zero rows were updated.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Reads the comma-separated class names in the CONTENT_PROVIDER_FACADES meta-data entry and
     * instantiates each one through a public constructor that takes a Context.
     */
    private List<ContentProviderFacade> loadFacades() {
        List<ContentProviderFacade> facades = new LinkedList();
        try {
            Context context = getContext();
            String packageName = context.getApplicationInfo().packageName;
            PackageManager packageManager = context.getPackageManager();
            Bundle metaData = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA).metaData;
            String dbAccessFacades = metaData.getString("CONTENT_PROVIDER_FACADES");
            // Names are used exactly as split, so "a.B, c.D" makes Class.forName look up " c.D"
            // with its leading space.
            for (String faced : dbAccessFacades.split(",")) {
                facades.add((ContentProviderFacade) Class.forName(faced).getConstructor(
                        Context.class).newInstance(context));
            }
        } catch (Exception e) {
            Log.e("rtContentProvider", "exception while creating the facades: " + e.getMessage(), e);
        }
        return facades;
    }
}
