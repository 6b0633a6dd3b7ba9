/*
 * Stores WorkTag rows that pair a tag with a work spec id, and lists the tags of one work spec.
 * Inserts use INSERT OR IGNORE, so a row that breaks a table constraint is skipped silently. The
 * lookup binds its id, checks it is off the main thread, and closes the cursor and releases the
 * query in finally.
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
 * Database backed implementation of {@link WorkTagDao}.
 */
public final class WorkTagDao_Impl implements WorkTagDao {
    public final SqlDatabase database;
    public final InsertionAdapter<WorkTag> workTagInsertionAdapter;

    public WorkTagDao_Impl(SqlDatabase database) {
        this.database = database;
        // Tag binds at position 1 and work spec id at position 2, matching createQuery; null
        // fields become SQL NULL.
        workTagInsertionAdapter = new InsertionAdapter(database) {
            @Override
            public void bind(SqlStatement statement, Object item) {
                WorkTag workTag = (WorkTag) item;
                String tag = workTag.tag;
                if (tag == null) {
                    statement.program.bindNull(1);
                } else {
                    statement.program.bindString(1, tag);
                }
                String workSpecId = workTag.workSpecId;
                if (workSpecId == null) {
                    statement.program.bindNull(2);
                } else {
                    statement.program.bindString(2, workSpecId);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
            }
        };
    }

    /**
     * @param workSpecId The work spec id
     * @return The list of tags associated with this work spec id.
     */
    public List<String> getTagsForWorkSpec(String workSpecId) {
        // DISTINCT collapses repeated rows for the same tag, so each tag appears once; a null id
        // matches nothing.
        SqlQuery query = SqlQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        if (workSpecId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, workSpecId);
        }
        database.assertNotMainThread();
        Cursor cursor = DbUtils.query(database, query, false, null);
        List<String> tags;
        try {
            // Sized from the row count; an id with no tags yields an empty list, not null.
            tags = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                tags.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return tags;
    }
}
