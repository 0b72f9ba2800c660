/*
 * Callbacks fired when an AdSession starts, stops or resumes.
 */
package ui.browser;

public interface StateListener {
    void onStart(AdSession adSession);

    void onStop(AdSession adSession);

    void onResume(AdSession adSession);
}
