/*
 * Room data access for widget_data. It finds one row by element id, inserts rows that abort on an
 * existing id, and deletes every row.
 */
package app.attributes;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface WidgetDao {
    @Query("SELECT * FROM widget_data where clientElementId = :elementId LIMIT 1")
    WidgetData find(String elementId);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(WidgetData... widget_data);

    @Query("DELETE FROM widget_data")
    void clear();
}
