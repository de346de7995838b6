package com.dradatro.android.common.contentProvider;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.statements.Delete;
import com.dradatro.android.common.contentProvider.statements.Insert;
import com.dradatro.android.common.contentProvider.statements.Query;
import com.dradatro.android.common.contentProvider.statements.Update;

import java.util.List;

/**
 * A part of the content provider that owns some tables: it matches their uris and turns each call
 * into the statement the provider runs on its database.
 */
public abstract class ContentProviderFacade {

	protected final Context context;
	private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	public ContentProviderFacade(Context context) {
		this.context = context;
	}

	public abstract String getAuthority(Context context);

	public abstract String getType(Uri uri);

	/**
	 * The table behind a matched uri code.
	 */
	public abstract String getTable(int code);

	/**
	 * The name under which the provider keeps this facade's version.
	 */
	public abstract String getName();

	public abstract int getCurrentVersion();

	public abstract List<String> getCreateTableStatements();

	public abstract List<String> getCreateIndexStatements();

	public abstract List<String> getCreateInitialDataStatements();

	/**
	 * The statements that bring this facade's tables from oldVersion to newVersion.
	 */
	public abstract List<String> onUpgrade(int oldVersion, int newVersion);

	protected final void addUri(String path, int code) {
		uriMatcher.addURI(getAuthority(context), path, code);
	}

	/**
	 * The code of the matched uri, or -1 when the uri is not this facade's.
	 */
	public int matchesUri(Uri uri) {
		return uriMatcher.match(uri);
	}

	public Insert insert(Uri uri, ContentValues values) {
		return new Insert(getTable(matchesUri(uri)), null, values);
	}

	public Query query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return new Query(false, getTable(matchesUri(uri)), projection, selection, selectionArgs, null, null, sortOrder, null);
	}

	public Update update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return new Update(getTable(matchesUri(uri)), values, selection, selectionArgs);
	}

	public Delete delete(Uri uri, String selection, String[] selectionArgs) {
		return new Delete(getTable(matchesUri(uri)), selection, selectionArgs);
	}
}
