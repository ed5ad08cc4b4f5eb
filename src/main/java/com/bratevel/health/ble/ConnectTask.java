/*
 * Runnable posted by BleClient.connect; on the handler thread it marks the client as connecting,
 * stores the address and opens the GATT link.
 */
package com.bratevel.health.ble;

final class ConnectTask implements Runnable
{
    final BleClient client;
    private final String address;

    ConnectTask(BleClient bleClient, String address)
    {
        client = bleClient;
        this.address = address;
    }

    public final void run()
    {
        // 标记为正在连接
        client.state = 1;
        client.address = address;
        // If initialize finds no manager or adapter, no connect is tried and state stays 1.
        boolean success = client.connection.initialize();

        if (success)
        {
            client.connection.connect(client.address, client.listener);
        }
    }
}
