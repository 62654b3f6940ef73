/*
 * Reads a story's id, name, title and image URL, then one Slide per entry of slides, in order;
 * with no slides array the list stays empty.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A story of a stories widget: its thumbnail, title and slides.
 */
public class Story {
    public String id, name, title, imageUrl;
    public List<Slide> slides = new ArrayList<>();

    public Story(JSONObject json) {
        id = JsonFields.str(json, "id");
        name = JsonFields.str(json, "name");
        title = JsonFields.str(json, "title");
        imageUrl = JsonFields.str(json, "imageUrl");
        JSONArray arr = json.optJSONArray("slides");
        for (int i = 0; arr != null && i < arr.length(); i++) slides.add(new Slide(arr.optJSONObject(i)));
    }
}
