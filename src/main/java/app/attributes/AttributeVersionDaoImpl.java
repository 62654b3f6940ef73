/*
 * Runs the storyview statements directly on the open helper's writable database. Both lookups go
 * through read, which maps each row to an AttributeVersion, and the writes bind their values as
 * arguments in placeholder order.
 */
package app.attributes;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * AttributeVersionDao over the storyview table (the last viewed slide of each story).
 */
public final class AttributeVersionDaoImpl implements AttributeVersionDao {
    private final RoomDatabase db;

    public AttributeVersionDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    /**
     * Fetched on every call rather than kept, so each statement asks the helper for its writable
     * database again.
     */
    private SupportSQLiteDatabase sql() {
        return db.getOpenHelper().getWritableDatabase();
    }

    private List<AttributeVersion> read(String where, Object[] args) {
        List<AttributeVersion> rows = new ArrayList<>();
        // Columns are read by position, so the SELECT list order must match the indexes below; SQL
        // NULLs become null fields instead of 0.
        try (Cursor c = sql().query("SELECT storyId, last_viewed_slide_index, lastUpdated FROM storyview WHERE " + where, args)) {
            while (c.moveToNext()) {
                AttributeVersion v = new AttributeVersion();
                v.name = c.getString(0);
                v.value = c.isNull(1) ? null : c.getInt(1);
                v.lastUpdated = c.isNull(2) ? null : c.getLong(2);
                rows.add(v);
            }
        }
        return rows;
    }

    @Override
    public AttributeVersion findByName(String name) {
        // LIMIT 1 rides in the where text, so at most one row comes back and null means no row.
        List<AttributeVersion> rows = read("storyId = ? LIMIT 1", new Object[]{name});
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public List<AttributeVersion> findByNames(List<String> names) {
        // An empty list returns at once, since IN () is not valid SQL; for three names the loop
        // builds "?, ?, ?".
        if (names.isEmpty()) return new ArrayList<>();
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < names.size(); i++) marks.append(i == 0 ? "?" : ", ?");
        return read("storyId IN (" + marks + ")", names.toArray());
    }

    @Override
    public void insert(AttributeVersion version) {
        sql().execSQL("INSERT INTO storyview (storyId, last_viewed_slide_index, lastUpdated) VALUES (?, ?, ?)",
                new Object[]{version.name, version.value, version.lastUpdated});
    }

    @Override
    public void updateValue(String name, Integer value, long lastUpdated) {
        sql().execSQL("UPDATE storyview SET last_viewed_slide_index = ?, lastUpdated = ? WHERE storyId = ?",
                new Object[]{value, lastUpdated, name});
    }
}
