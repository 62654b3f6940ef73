/*
 * Room declares the stored_events queue: save one event, read the oldest by eventId, delete a
 * batch by id.
 */
package app.attributes;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface EventStorage {
    @Insert
    void saveEvent(StoredEvent event);

    @Query("SELECT * FROM stored_events ORDER BY eventId LIMIT :limit")
    List<StoredEvent> loadEvents(int limit);

    @Query("DELETE FROM stored_events WHERE eventId IN (:ids)")
    void deleteEvents(List<Integer> ids);
}
