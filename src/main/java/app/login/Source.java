package app.login;

/**
 * Where an item comes from; its name becomes the item's tag.
 */
public class Source {
    public final String name;

    public Source(String name) {
        this.name = name;
    }
}
