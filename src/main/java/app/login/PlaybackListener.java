package app.login;

/**
 * Listener that a PlaybackController is given.
 */
public interface PlaybackListener {
}
