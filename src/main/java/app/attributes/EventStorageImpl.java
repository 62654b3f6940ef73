/*
 * Implements the event queue with direct SQL on the writable database. Events go in through
 * saveEvent and come back oldest first through loadEvents; the ids of a loaded batch can be passed
 * to deleteEvents to remove exactly those rows.
 */
package app.attributes;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * EventStorage over the stored_events table.
 */
public final class EventStorageImpl implements EventStorage {
    private final RoomDatabase db;

    public EventStorageImpl(RoomDatabase db) {
        this.db = db;
    }

    private SupportSQLiteDatabase sql() {
        return db.getOpenHelper().getWritableDatabase();
    }

    @Override
    public void saveEvent(StoredEvent event) {
        // eventId is left out so the database assigns it; the passed event's id is neither read
        // nor updated.
        sql().execSQL("INSERT INTO stored_events (eventName, eventProperties, timestamp) VALUES (?, ?, ?)",
                new Object[]{event.name, event.properties, event.timestamp});
    }

    @Override
    public List<StoredEvent> loadEvents(int limit) {
        List<StoredEvent> events = new ArrayList<>();
        try (Cursor c = sql().query("SELECT eventId, eventName, eventProperties, timestamp FROM stored_events ORDER BY eventId LIMIT ?", new Object[]{limit})) {
            while (c.moveToNext()) {
                StoredEvent e = new StoredEvent();
                e.id = c.getInt(0);
                e.name = c.getString(1);
                e.properties = c.getString(2);
                // A missing timestamp stays null rather than turning into 0.
                e.timestamp = c.isNull(3) ? null : c.getLong(3);
                events.add(e);
            }
        }
        return events;
    }

    @Override
    public void deleteEvents(List<Integer> ids) {
        // Nothing to delete returns before building an empty IN (), which is not valid SQL.
        if (ids.isEmpty()) return;
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) marks.append(i == 0 ? "?" : ", ?");
        sql().execSQL("DELETE FROM stored_events WHERE eventId IN (" + marks + ")", ids.toArray());
    }
}
