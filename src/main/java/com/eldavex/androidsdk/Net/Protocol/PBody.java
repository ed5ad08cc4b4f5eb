/*
 * Base for packet bodies; Type, From and To are not part of the body bytes but are copied in from
 * the enclosing Packet header.
 */
package com.eldavex.androidsdk.Net.Protocol;

public abstract class PBody extends PObjBase implements IPacketObject {

    public PacketType Type = PacketType.forValue(0);

    public int From;
    public int To;

    @Override
    public abstract byte[] GetBytes();

    @Override
    public abstract void SetBytes(byte[] value);
}
