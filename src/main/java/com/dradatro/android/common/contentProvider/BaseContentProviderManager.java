package com.dradatro.android.common.contentProvider;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Reads and writes a content provider's tables through operations that run on the caller's thread.
 */
public abstract class BaseContentProviderManager {

	public final ContentResolver contentResolver;

	protected BaseContentProviderManager(Context context) {
		contentResolver = context.getContentResolver();
	}

	public void execute(ContentProviderManagerOperation operation) {
		operation.execute();
	}

	/**
	 * One piece of work on the provider; its result is kept until it is asked for.
	 */
	public abstract static class ContentProviderManagerOperation {

		protected final BaseContentProviderManager manager;
		protected Object result;

		protected ContentProviderManagerOperation(BaseContentProviderManager manager) {
			this.manager = manager;
		}

		public abstract void execute();

		public Object getResult() {
			return result;
		}
	}
}
