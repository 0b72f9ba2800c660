package ui.browser;

/**
 * The browser session that a StateListener is told about.
 */
public class AdSession {
}
