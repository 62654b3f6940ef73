// Stand-in for the engagement SDK's Room database class, which the build can't fetch: only the
// DAO accessors the app's SDK code calls, over the tables that InsightsManager's migrations make.
package so.plotline.insights.Database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.attributes.Attribute;
import app.attributes.AttributeDao;
import app.attributes.AttributeVersion;
import app.attributes.AttributeVersionDao;
import app.attributes.EventStorage;
import app.attributes.StoredEvent;
import app.attributes.WidgetDao;
import app.attributes.WidgetData;

@Database(entities = {Attribute.class, WidgetData.class, AttributeVersion.class, StoredEvent.class}, version = 6, exportSchema = false)
public abstract class UserDatabase extends RoomDatabase {
    public abstract AttributeDao attributeDao();

    public abstract AttributeVersionDao attributeVersionDao();

    public abstract EventStorage eventStorage();

    public abstract WidgetDao widgetDao();
}
