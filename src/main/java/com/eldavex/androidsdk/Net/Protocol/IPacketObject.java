/*
 * Contract for protocol objects that convert themselves to and from byte arrays.
 */
package com.eldavex.androidsdk.Net.Protocol;

import SolbeMex.Model.IByteObj;

/**
 * 抽象表示成BYTE数组
 */
public interface IPacketObject extends IByteObj {
    byte[] GetBytes();
    void SetBytes(byte[] value);
}
