/*
 * Room data access for the attributes table. It looks rows up by a list of names or by one name,
 * overwrites a value by name, and inserts rows that abort when the name already exists.
 */
package app.attributes;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface AttributeDao {
    @Query("SELECT * FROM attributes where attributeName IN (:names)")
    List<Attribute> findByNames(List<String> names);

    @Query("SELECT * FROM attributes where attributeName = :name LIMIT 1")
    Attribute findByName(String name);

    @Query("UPDATE attributes SET attribute_value = :value WHERE attributeName = :key")
    void updateValue(String key, String value);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Attribute... attributes);
}
