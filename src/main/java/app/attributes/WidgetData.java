/*
 * Room entity for widget_data, holding serialized widget configs keyed by client element id with
 * the time they were saved.
 */
package app.attributes;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "widget_data")
public class WidgetData {
    @PrimaryKey
    @NonNull
    public String clientElementId;

    @ColumnInfo
    public String widgetData;

    @ColumnInfo
    public Long lastUpdated;
}
