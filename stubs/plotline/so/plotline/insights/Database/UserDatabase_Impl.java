// Stand-in for the Room implementation of the engagement SDK's database (generated in the SDK's
// own build, which the build can't fetch). It makes the schema of version 6, the one
// InsightsManager's migrations lead to, and hands out the DAO implementations.
package so.plotline.insights.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.attributes.AttributeDao;
import app.attributes.AttributeDaoImpl;
import app.attributes.AttributeVersionDao;
import app.attributes.AttributeVersionDaoImpl;
import app.attributes.EventStorage;
import app.attributes.EventStorageImpl;
import app.attributes.WidgetDao;
import app.attributes.WidgetDaoImpl;

public final class UserDatabase_Impl extends UserDatabase {
    private static final String[] TABLES = {"attributes", "events", "widget_data", "init_data", "storyview", "stored_events"};
    private static final String[] CREATE = {
            "CREATE TABLE IF NOT EXISTS `attributes` (`attributeName` TEXT NOT NULL, `attribute_value` TEXT, PRIMARY KEY(`attributeName`))",
            "CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventName` TEXT, `timestamps` TEXT, `properties` TEXT)",
            "CREATE TABLE IF NOT EXISTS `widget_data` (`clientElementId` TEXT NOT NULL, `widgetData` TEXT, `lastUpdated` INTEGER, PRIMARY KEY(`clientElementId`))",
            "CREATE TABLE IF NOT EXISTS `init_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `initData` TEXT, `ttl` INTEGER, `lastInitTime` INTEGER)",
            "CREATE TABLE IF NOT EXISTS `storyview` (`storyId` TEXT NOT NULL PRIMARY KEY, `last_viewed_slide_index` INTEGER, `lastUpdated` INTEGER)",
            "CREATE TABLE IF NOT EXISTS `stored_events` (`eventId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventName` TEXT, `eventProperties` TEXT, `timestamp` INTEGER)"};
    private static final String HASH = "insights-user-database-6";

    private volatile AttributeDao attributeDao;
    private volatile AttributeVersionDao attributeVersionDao;
    private volatile EventStorage eventStorage;
    private volatile WidgetDao widgetDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                for (String sql : CREATE) db.execSQL(sql);
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
            }

            // Empty, so Callback.onCreate hooks added on Room's builder never run; Room's
            // generated code calls them here.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            // Registered Callback.onOpen hooks are not called here, unlike in Room's generated
            // code.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Always valid; Room's generated code checks each table with TableInfo and fails
                // the open on a mismatch.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, HASH, HASH);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // No transaction or main-thread check, both of which Room's generated clearAllTables has.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        for (String table : TABLES) db.execSQL("DELETE FROM `" + table + "`");
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return new HashMap<>();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList<>();
    }

    @Override
    public AttributeDao attributeDao() {
        if (attributeDao == null) attributeDao = new AttributeDaoImpl(this);
        return attributeDao;
    }

    @Override
    public AttributeVersionDao attributeVersionDao() {
        if (attributeVersionDao == null) attributeVersionDao = new AttributeVersionDaoImpl(this);
        return attributeVersionDao;
    }

    @Override
    public EventStorage eventStorage() {
        if (eventStorage == null) eventStorage = new EventStorageImpl(this);
        return eventStorage;
    }

    @Override
    public WidgetDao widgetDao() {
        if (widgetDao == null) widgetDao = new WidgetDaoImpl(this);
        return widgetDao;
    }
}
