/*
 * Contract for controlling playback: lifecycle calls from start through release, plus adding and
 * removing a PlaybackListener.
 */
package app.login;

public interface PlaybackController {
    void play();
    void stop();
    void pause();
    void release();
    void reset();
    void start();
    void setListener(PlaybackListener listener);
    void removeListener(PlaybackListener listener);
}
