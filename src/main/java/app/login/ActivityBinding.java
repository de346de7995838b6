/*
 * Data binding for a layout with eleven views and no bound variables, so a rebind has nothing to
 * compute. The public constructor maps the views by index and passes them, cast to their types, to
 * BaseBinding. It then clears their tags, tags each root view with this binding, marks the binding
 * dirty and requests a rebind. invalidateAll, hasPendingBindings and executeBindings share
 * dirtyFlags under the instance lock: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it.
 */
package app.login;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public final class ActivityBinding extends BaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with all bits set, so hasPendingBindings reports pending work even before the
     * constructor sets the flag to 1.
     */
    private long dirtyFlags = -0x1L;

    public ActivityBinding(@Nullable BindingComponent bindingComponent, @NonNull View[] views) {
        // mapBindings fills 0xb (eleven) slots, matching indices 0 to 0xa read by the private
        // constructor.
        this(bindingComponent, views, mapBindings(bindingComponent, views, 0xb, sIncludes, sViewsWithIds));
    }

    private ActivityBinding(BindingComponent bindingComponent, View[] views, Object[] objects) {
        super(bindingComponent, views[0], (TextView) objects[0xa], (ItemView) objects[0],
                (ItemView) objects[0x2], (ItemView) objects[0x4], (ButtonView) objects[0x7],
                (Space) objects[0x6], (Space) objects[0x1], (Space) objects[0x3],
                (Space) objects[0x8], (Space) objects[0x9], (Guideline) objects[0x5]);

        // Once the views are held in typed fields, their tags are cleared.
        textView.setTag(null);
        firstItemView.setTag(null);
        secondItemView.setTag(null);
        thirdItemView.setTag(null);
        buttonView.setTag(null);
        firstSpace.setTag(null);
        secondSpace.setTag(null);
        thirdSpace.setTag(null);
        fourthSpace.setTag(null);
        fifthSpace.setTag(null);
        guideline.setTag(null);

        // Each root view carries this binding under the dataBinding id, so the binding can be
        // looked up from the view.
        for (View view : views) {
            view.setTag(com.android.databinding.library.R.id.dataBinding, this);
        }
        // Every read and write of dirtyFlags takes the same lock, so a rebind request and
        // executeBindings cannot interleave on the flag.
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending; it is false only after executeBindings has run.
            return (dirtyFlags != 0x0);
        }
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // With no variables there are no expressions to evaluate, so clearing the flag is the
            // whole binding step.
            dirtyFlags = 0x0L;
        }
    }

    static {
        // No included layouts and no extra id-mapped views are passed to mapBindings.
        sIncludes = null;
        sViewsWithIds = null;
    }
}
