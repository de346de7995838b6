/*
 * Avatar upload callback: on success it refreshes the gallery for the ContainerViews' avatarUrl,
 * and on failure it only logs an error under the MeFragment tag.
 */
package app.login;

final class ContainerViews$5 implements AvatarUploader.AvatarUploadCallback
{
    final ContainerViews containerViews;
    
    ContainerViews$5(final ContainerViews containerViews) {
        this.containerViews = containerViews;
    }
    
    @Override
    public final void onAvatarUploadFinished(final boolean b) {
        if (b) {
            GalleryRefresher.refresh(this.containerViews.avatarUrl);
            return;
        }
        Logger.getLogger("MeFragment").error("Error when uploading avatar photo");
    }
}
