/*
 * A serializable bundle of sync state flags and a name for one record. Every flag starts false and
 * the name starts null.
 */
package app.login;

import java.io.Serializable;

public final class SyncFlags implements Serializable {
    public boolean archived;
    public boolean deleted;
    public boolean dirty;
    public boolean hidden;
    public String name;
    public boolean notified = false;
    public boolean synced = false;

    public SyncFlags() {
        this.deleted = false;
        this.dirty = false;
        this.archived = false;
        this.hidden = false;
    }
}
