/*
 * Class with no members; BleHelper only creates one instance of it.
 */
package com.bratevel.health.ble;

public final class ProtocolState
{
}
