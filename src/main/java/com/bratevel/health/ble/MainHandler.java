/*
 * Handler bound to the constructing thread's Looper, used only to post tasks.
 */
package com.bratevel.health.ble;

import android.os.Handler;

final class MainHandler extends Handler
{
    final BleClient client;

    MainHandler(BleClient bleClient)
    {
        super();
        client = bleClient;
    }
  
}
