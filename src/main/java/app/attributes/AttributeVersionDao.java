/*
 * Declares the storyview queries: find rows by storyId, add a row, and set a row's slide index and
 * update time; AttributeVersionDaoImpl runs the same SQL by hand.
 */
package app.attributes;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AttributeVersionDao {
    @Query("SELECT * FROM storyview WHERE storyId = :name LIMIT 1")
    AttributeVersion findByName(String name);

    @Query("SELECT * FROM storyview WHERE storyId IN (:names)")
    List<AttributeVersion> findByNames(List<String> names);

    @Insert
    void insert(AttributeVersion version);

    /**
     * Only an existing row changes; a storyId without a row needs insert first.
     */
    @Query("UPDATE storyview SET last_viewed_slide_index = :value, lastUpdated = :lastUpdated WHERE storyId = :name")
    void updateValue(String name, Integer value, long lastUpdated);
}
