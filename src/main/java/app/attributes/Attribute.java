/*
 * Room entity for the attributes table, with one row per attribute name holding that attribute's
 * value as a string.
 */
package app.attributes;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "attributes")
public class Attribute {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name="attributeName")
    public String name;

    @ColumnInfo(name="attribute_value")
    public String value;
}
