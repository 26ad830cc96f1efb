/*
 * Registers a ConnectivityChangeReceiver wrapping the given listener for connectivity-change
 * broadcasts on the context and returns it, so the caller can keep the instance and later
 * unregister it with the same context.
 */
package com.jalvalio.sandbox.helpers;

import android.content.Context;
import android.content.IntentFilter;

import com.jalvalio.sandbox.broadcastReceivers.ConnectivityChangeReceiver;
import com.jalvalio.sandbox.interfaces.ConnectivityReceiverListener;

public class BroadcastServiceRegister {
    public static ConnectivityChangeReceiver registerOnConnectivityChange(Context context, ConnectivityReceiverListener receiverListener){
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        ConnectivityChangeReceiver connectivityChangeReceiver = new ConnectivityChangeReceiver(receiverListener);
        context.registerReceiver(connectivityChangeReceiver, intentFilter);
        return connectivityChangeReceiver;
    }
}
