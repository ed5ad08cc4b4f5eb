/*
 * Routes the lower-case IByteObj methods to the upper-case abstract GetBytes and SetBytes that
 * subclasses implement, and reports size -1 for variable length.
 */
package com.eldavex.androidsdk.Net.Protocol;

import SolbeMex.Model.IByteObj;

public abstract class PObjBase implements IByteObj ,IPacketObject{

    @Override
    public abstract byte[] GetBytes();

    @Override
    public abstract void SetBytes(byte[] value);

    @Override
    public byte[] getBytes()
    {
        return this.GetBytes();
    }

    @Override
    public int getSize() {
        return -1;
    }

    @Override
    public void setBytes(byte[] value) {
        this.SetBytes(value);
    }


}
