/*
 * Background task that records an integer attribute in the attribute version table. When no row
 * exists for the name, it inserts one stamped with the current time. Otherwise it may update the
 * stored row's value and timestamp.
 */
package app.attributes;

import android.os.AsyncTask;

import app.ads.InsightsManager;

public class AttributeSaveTask extends AsyncTask<Void, Void, Void> {
    public String name;
    public Integer value;

    public AttributeSaveTask(String name, Integer value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public Void doInBackground(Void... voids) {

        InsightsManager manager = InsightsManager.getInstance();
        // Does nothing without a database. Errors during the lookup or the write are logged and
        // swallowed.
        if (manager.getDatabase() == null) return null;

        try {
            AttributeVersionDao dao = manager.getDatabase().attributeVersionDao();
            AttributeVersion attr = dao.findByName(this.name);
            if (attr == null) {
                attr = new AttributeVersion();
                attr.name = name;
                attr.value = value;
                attr.lastUpdated = System.currentTimeMillis();
                dao.insert(attr);
            } else {
                // Only a higher value replaces the stored one
                if (value != null && attr.value != null && value > attr.value) {
                    // The timestamp changes only together with the value. A null new or stored
                    // value leaves the row untouched, so stored 5 and new 3 keeps 5.
                    dao.updateValue(this.name,
                            value,
                            System.currentTimeMillis());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
