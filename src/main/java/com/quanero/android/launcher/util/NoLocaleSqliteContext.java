/*
 * Context wrapper that adds the no-localized-collators flag whenever a database is opened through
 * this overload, leaving other behaviour to the wrapped base.
 */
package com.quanero.android.launcher.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

/**
 * Extension of {@link ContextWrapper} which forces {@link SQLiteDatabase} methods
 * to be executed with {@link SQLiteDatabase#NO_LOCALIZED_COLLATORS}.
 */
public class NoLocaleSqliteContext extends ContextWrapper {
    public NoLocaleSqliteContext(Context base) {
        super(base);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // The OR keeps the caller's mode bits and adds the flag, e.g. a private mode of 0 becomes
        // just the flag.
        return super.openOrCreateDatabase(name, mode | SQLiteDatabase.NO_LOCALIZED_COLLATORS, factory, errorHandler);
    }
}
