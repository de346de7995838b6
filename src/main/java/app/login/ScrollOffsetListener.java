/*
 * Keeps the header aligned to the body while scrolling; for example, body Y 200 with offset 50
 * puts the header at 150.
 */
package app.login;

final class ScrollOffsetListener implements ScrollHelper.OffsetListener {
    private final FormLayout owner;

    @Override
    public final void onOffsetChanged(final int offset) {
        owner.views.header.setY(owner.views.body.getY() - offset);
    }

    ScrollOffsetListener(final FormLayout formLayout) {
        owner = formLayout;
    }

}
