package com.soltanex.activity;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltanex.filipinobible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The README's start command (mvn -q test -Dtest=StartApp; not one of the tests): starts the app in
 * its host with the backend stand-in on this machine and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_url", server.baseUrl() + "/").commit();
        HomePageActivity home = AppHost.start();
        ViewGroup buttons = (ViewGroup) home.findViewById(R.id.home_read).getParent();
        System.out.println("HomePageActivity (backend " + server.baseUrl() + "):");
        for (int i = 0; i < buttons.getChildCount(); i++) {
            System.out.println("  [" + ((TextView) buttons.getChildAt(i)).getText() + "]");
        }
        server.stop();
    }
}
