/*
 * Serializable item state: an id fixed at construction, display text, selection and visibility
 * flags, and a map of extra values. The no-arg constructor gives an empty id.
 */
package app.login;

import java.io.Serializable;
import java.util.HashMap;

public class ItemModel implements Serializable {
    public final String id;
    public final HashMap<String, Object> extras = new HashMap<>();
    public String tag;
    public boolean isSelected = false;
    public boolean isEnabled = false;
    public String title;
    public String subtitle;
    protected boolean isVisible = true;
    private boolean isClickable = true;

    public ItemModel() {
        id = "";
    }

    public ItemModel(String id, Source source) {
        this.id = id;
        // The tag comes from the source's name, so source must not be null.
        tag = source.name;
        isSelected = false;
    }
}
