/*
 * Reads and writes Dependency rows, each linking a work spec id to a prerequisite id. The
 * constructor builds an insertion adapter whose statement skips rows that break a table constraint
 * instead of failing. Each query method acquires a SqlQuery with one argument, binds it, checks it
 * is off the main thread, and reads a cursor. It then closes the cursor and releases the query in
 * finally, so both happen even when reading throws.
 */
package app.work.dao;

import android.database.Cursor;

import app.db.InsertionAdapter;
import app.db.SqlDatabase;
import app.db.SqlQuery;
import app.db.sqlite.SqlStatement;
import app.db.util.DbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Database backed implementation of {@link DependencyDao}.
 */
public final class DependencyDao_Impl implements DependencyDao {
    public final SqlDatabase database;
    public final InsertionAdapter<Dependency> dependencyInsertionAdapter;

    public DependencyDao_Impl(SqlDatabase database) {
        this.database = database;
        // Bind positions 1 and 2 follow the column order in createQuery; a null field is bound as
        // SQL NULL rather than as a string.
        dependencyInsertionAdapter = new InsertionAdapter(database) {
            @Override
            public void bind(SqlStatement statement, Object item) {
                Dependency dependency = (Dependency) item;
                String workSpecId = dependency.workSpecId;
                if (workSpecId == null) {
                    statement.program.bindNull(1);
                } else {
                    statement.program.bindString(1, workSpecId);
                }
                String prerequisiteId = dependency.prerequisiteId;
                if (prerequisiteId == null) {
                    statement.program.bindNull(2);
                } else {
                    statement.program.bindString(2, prerequisiteId);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)";
            }
        };
    }

    /**
     * @param prerequisiteId The prerequisite id.
     * @return The list of work spec ids that depend on the given prerequisite.
     */
    public List<String> getDependentWorkSpecIds(String prerequisiteId) {
        SqlQuery query = SqlQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1);
        // A null id binds NULL, and prerequisite_id=NULL matches no row in SQL, so the result is
        // then an empty list.
        if (prerequisiteId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, prerequisiteId);
        }
        database.assertNotMainThread();
        Cursor cursor = DbUtils.query(database, query, false, null);
        List<String> workSpecIds;
        try {
            // Sized from the row count; with no matching rows the method returns an empty list,
            // not null.
            workSpecIds = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                workSpecIds.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return workSpecIds;
    }

    /**
     * @return {@code true} if all the prerequisites of the WorkSpec have succeeded, otherwise
     * {@code false}.
     */
    public boolean hasNoUnfinishedPrerequisites(String workSpecId) {
        // Example: with two rows for the id, one prerequisite in workspec at state 2 and one at
        // state 0, COUNT(*) is 1, so the expression gives 0 and the method returns false.
        // Prerequisite ids absent from workspec are not counted.
        SqlQuery query = SqlQuery.acquire("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)",
                1);
        if (workSpecId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, workSpecId);
        }
        database.assertNotMainThread();
        // Stays false only if the cursor has no row; a COUNT query yields one row.
        boolean result = false;
        Cursor cursor = DbUtils.query(database, query, false, null);
        try {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0) != 0;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }
}
