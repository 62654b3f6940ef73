/*
 * Room entity for one queued event in stored_events; id stays 0 until the database assigns it on
 * insert, and timestamp may be null.
 */
package app.attributes;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "stored_events")
public class StoredEvent {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "eventId")
    public int id;

    @ColumnInfo(name = "eventName")
    public String name;

    @ColumnInfo(name = "eventProperties")
    public String properties;

    @ColumnInfo(name = "timestamp")
    public Long timestamp;
}
