/*
 * Tracks network connectivity by registering itself for the CONNECTIVITY_CHANGE broadcast during
 * construction, storing the latest state and forwarding each change to an optional listener.
 */
package network.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ConnectivityReceiver extends BroadcastReceiver {
  private boolean connected;
  private ConnectivityListener listener;

  public ConnectivityReceiver(Context context,ConnectivityListener listener) {
    this.listener = listener;
    register(context);
  }

  public final void register(Context context) {
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    context.registerReceiver(this, filter);
  }

  /**
   * Reports false until the first broadcast arrives.
   */
  public boolean isConnected() {
    return this.connected;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // A broadcast without the noConnectivity extra reads as false, so it counts as connected.
    if(intent.getBooleanExtra("noConnectivity", false)) {
      this.connected = false;
      if(this.listener!=null) {
        this.listener.onDisconnected();
      }
    } else if(!intent.getBooleanExtra("noConnectivity", false)) {
      this.connected = true;
      if(this.listener!=null) {
        this.listener.onConnected();
      }
    }

  }

  interface ConnectivityListener
  {
    void onConnected();
    void onDisconnected();
  }

}
