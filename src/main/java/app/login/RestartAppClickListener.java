/*
 * Click handler that relaunches the app at StartActivity, using the owning ContainerViews' context
 * to build and start the intent.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dradatro.android.appstart.StartActivity;

final class RestartAppClickListener implements View.OnClickListener
{
    private final ContainerViews fragment;
    
    RestartAppClickListener(final ContainerViews fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(final View view) {
        final Context context = this.fragment.getContext();
        final Intent intent = new Intent(context, StartActivity.class);
        // The flags are set as one combined integer, which replaces any flags the intent already
        // had.
        intent.setFlags(604012544);
        context.startActivity(intent);
    }
}
