/*
 * Callback contract that hands an activity result's request code and data Intent to a listener.
 */
package ui.browser;

import android.content.Intent;

public interface ActivityResultListener {
	void onActivityResult(int requestCode, Intent data);
}
