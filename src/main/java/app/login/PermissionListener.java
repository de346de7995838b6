package app.login;

/**
 * An activity or fragment told when a permission needs its rationale shown or was denied.
 */
public interface PermissionListener {
    void onRationaleRequired(int requestCode);

    void onPermissionDenied();
}
