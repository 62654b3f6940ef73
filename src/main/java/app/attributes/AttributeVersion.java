/*
 * A Room entity whose Java field names differ from its columns: name is stored as storyId, the
 * primary key, value as last_viewed_slide_index, and lastUpdated keeps its own name.
 */
package app.attributes;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The last viewed slide of a story (table storyview), stored under the story id.
 */
@Entity(tableName = "storyview")
public class AttributeVersion {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "storyId")
    public String name;

    @ColumnInfo(name = "last_viewed_slide_index")
    public Integer value;

    @ColumnInfo(name = "lastUpdated")
    public Long lastUpdated;
}
