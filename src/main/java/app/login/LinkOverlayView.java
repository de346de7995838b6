/*
 * Shows a text label over a translucent black rectangle. When the label is tapped, it posts an
 * OpenUrlEvent and tries to open the stored URL through a handler from UrlRouter. The constructor
 * builds the label and the paint, onDraw fills the whole view, and bindEvents attaches the click
 * listener using the given EventSink.
 */
package app.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

public final class LinkOverlayView extends AdBaseLayout {

    private final TextView label;
    private final Paint overlayPaint;
    private final RectF bounds;
    private final Context context;
    private final String packageName;
    private final String url;

    public LinkOverlayView(Context context, String url, String packageName, String labelText) {
        super(context);
        this.context = context;
        this.url = url;
        this.packageName = packageName;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.label = new TextView(this.getContext());
        this.label.setTextColor(Color.LTGRAY);
        this.label.setTextSize(16.0F);
        // Padding is 6 dp to the sides and 4 dp above and below, scaled by density and truncated;
        // at density 1.5 that gives 9 px and 6 px.
        this.label.setPadding((int) (metrics.density * 6.0F), (int) (metrics.density * 4.0F), (int) (metrics.density
                * 6.0F), (int) (metrics.density * 4.0F));
        this.overlayPaint = new Paint();
        this.overlayPaint.setStyle(Paint.Style.FILL);
        this.overlayPaint.setColor(Color.BLACK);
        // 178 out of 255 leaves the black about 70 percent opaque.
        this.overlayPaint.setAlpha(178);
        this.bounds = new RectF();
        // A fully transparent background, so the only visible fill comes from overlayPaint in
        // onDraw.
        this.setBackgroundColor(0);
        this.label.setText(labelText);
        this.addView(this.label, new RelativeLayout.LayoutParams(-2, -2));
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        this.bounds.set(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
        // Zero corner radii make this a plain rectangle over the full view bounds.
        canvas.drawRoundRect(this.bounds, 0.0F, 0.0F, this.overlayPaint);
        super.onDraw(canvas);
    }

    @Override
    protected final void bindEvents(final EventSink context) {
        this.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final Uri uri = Uri.parse(url);
                context.events.post(new OpenUrlEvent(uri));
                // The event is posted before the URL is resolved, so it goes out even when no
                // handler is found and nothing opens.
                UrlHandler handler = UrlRouter.resolve(getContext(), packageName, uri, new HashMap<>());
                if (handler != null) {
                    handler.open();
                }
            }
        });
    }

}
