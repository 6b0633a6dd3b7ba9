/*
 * Stores and reads long values keyed by a string in the Preference table. Writes use INSERT OR
 * REPLACE, so a row conflicting under the table's constraints is replaced rather than rejected.
 * Reads use a one-argument pooled query and always close the cursor and release the query in
 * finally.
 */
package app.work.dao;

import android.database.Cursor;

import app.db.InsertionAdapter;
import app.db.SqlDatabase;
import app.db.SqlQuery;
import app.db.sqlite.SqlStatement;
import app.db.util.DbUtils;

/**
 * Database backed implementation of {@link PreferenceDao}.
 */
public final class PreferenceDao_Impl implements PreferenceDao {
    public final SqlDatabase database;
    public final InsertionAdapter<Preference> preferenceInsertionAdapter;

    public PreferenceDao_Impl(SqlDatabase database) {
        this.database = database;
        preferenceInsertionAdapter = new InsertionAdapter(database) {
            @Override
            public void bind(SqlStatement statement, Object item) {
                Preference preference = (Preference) item;
                String key = preference.key;
                if (key == null) {
                    statement.program.bindNull(1);
                } else {
                    statement.program.bindString(1, key);
                }
                // A boxed Long lets a missing value bind as SQL NULL instead of 0.
                Long longValue = preference.longValue;
                if (longValue == null) {
                    statement.program.bindNull(2);
                } else {
                    statement.program.bindLong(2, longValue);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
            }
        };
    }

    /**
     * @param key The keyName
     * @return {@code null} if unset, the associated long value otherwise.
     */
    public Long getLongValue(String key) {
        SqlQuery query = SqlQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1);
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        database.assertNotMainThread();
        Long value = null;
        Cursor cursor = DbUtils.query(database, query, false, null);
        try {
            // A missing row and a NULL column both return null, which keeps an unset key distinct
            // from a stored 0.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                value = cursor.getLong(0);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return value;
    }

    /**
     * Inserts a {@link Preference} into the system.
     *
     * @param preference The {@link Preference}.
     */
    public void insert(Preference preference) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction ends the
        // transaction without committing the insert.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            preferenceInsertionAdapter.insert(preference);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
