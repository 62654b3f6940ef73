/*
 * Implements AttributeDao on a RoomDatabase using explicitly bound SQLite statements. insert and
 * updateValue each run inside a transaction that commits only if the statement finishes without
 * throwing. The lookups build a RoomSQLiteQuery, run it through DBUtil and map each cursor row to
 * a new Attribute. The constructor builds the insertion adapter and the update statement, and
 * every later call reuses them.
 */
package app.attributes;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttributeDaoImpl implements AttributeDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Attribute> __insertionAdapterOfAttribute;

  public final SharedSQLiteStatement __preparedStmtOfUpdateValue;

  public AttributeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // bind fills the two placeholders in column order, name first and then value, and binds a null
    // field as SQL NULL.
    this.__insertionAdapterOfAttribute = new EntityInsertionAdapter<Attribute>(__db) {
      @Override
      public String createQuery() {
        // Because of OR ABORT, a row whose attributeName already exists makes the insert call
        // throw. insert then skips setTransactionSuccessful, so the whole call is rolled back.
        return "INSERT OR ABORT INTO `attributes`(`attributeName`,`attribute_value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attribute value) {
        if (value.name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.name);
        }
        if (value.value == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.value);
        }
      }
    };
    // Shared statement reused across calls. Each acquire must be paired with a release, which
    // updateValue does in its finally block.
    this.__preparedStmtOfUpdateValue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE attributes SET attribute_value = ? WHERE attributeName = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Attribute... attributes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttribute.insert(attributes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateValue(String key, String value) {
    __db.assertNotSuspendingTransaction();
    // Placeholder 1 is the new value and placeholder 2 is the key, matching the UPDATE text. This
    // is the reverse of the method's parameter order.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateValue.acquire();
    if (value == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, value);
    }
    if (key == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, key);
    }
    __db.beginTransaction();
    try {
      // When no row has the key, zero rows change and nothing is inserted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateValue.release(_stmt);
    }
  }

  @Override
  public List<Attribute> findByNames(List<String> names) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM attributes where attributeName IN (");
    final int _inputSize = names.size();
    // Adds one ? per name, so three names give IN (?,?,?), bound at indexes 1 to 3 in list order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : names) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are resolved once, before the row loop, and a missing column throws.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeName");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "attribute_value");
      // The list is sized to the row count, so no matching rows gives an empty list rather than
      // null.
      final List<Attribute> _result = new ArrayList<Attribute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Attribute _item_1;
        _item_1 = new Attribute();
        _item_1.name = _cursor.getString(_cursorIndexOfName);
        _item_1.value = _cursor.getString(_cursorIndexOfValue);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether or not mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Attribute findByName(String name) {
    final String _sql = "SELECT * FROM attributes where attributeName = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeName");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "attribute_value");
      final Attribute _result;
      // LIMIT 1 means at most one row is read. When no row has that name, the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new Attribute();
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.value = _cursor.getString(_cursorIndexOfValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
