/*
 * Network packet with a 10-byte little-endian header (version, type, sender, receiver) followed by
 * a Signal or Media body. GetBytes writes the header and then the body's own bytes. SetBytes reads
 * the header, picks PBSignal or PBMedia by type, and copies the header's type, sender and receiver
 * into the body.
 */
package com.eldavex.androidsdk.Net.Protocol;

import SolbeMex.Utility.LittleEndianDataInputStream;
import SolbeMex.Utility.LittleEndianDataOutputStream;
import SolbeMex.Utility.RuntimeExceptionEx;

import com.eldavex.androidsdk.Module.CLLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;

/**
 * 网络传输包
 */
public class Packet extends PObjBase implements IPacketObject {
    public byte Version;

    /**
     * PacketType.forValue(0) matches no constant, so Type starts as null until a constructor or
     * SetBytes sets it.
     */
    public PacketType Type = PacketType.forValue(0);
    public int From;
    public int To;

    public PBody Body;

    public Packet() {
    }

    public Packet(int from, int to, PBSignal pack) {
        this.Type = PacketType.Signal;
        this.From = from;
        this.To = to;
        this.Body = pack;
    }

    public Packet(int from, int to, PBMedia media) {
        this.Type = PacketType.Media;
        this.From = from;
        this.To = to;
        this.Body = media;
    }

    /**
     * The addresses come from the signal's own From and To fields.
     */
    public Packet(PBSignal pack) {
        this(pack.From
                , pack.To
                , pack);
    }

    public Packet(byte[] bytes) {
        this.SetBytes(bytes);
    }

    @Override
    public byte[] GetBytes() {
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        DataOutput dataOut = new LittleEndianDataOutputStream(byteArray);
        try {
            dataOut.writeByte(this.Version);
            // getValue returns an int, but writeByte keeps only its low eight bits, which is
            // enough for 0x01 and 0x02.
            dataOut.writeByte(this.Type.getValue());
            dataOut.writeInt(this.From);
            dataOut.writeInt(this.To);
            dataOut.write(this.Body.GetBytes());
        } catch (Exception ex) {
            CLLog.Error(ex);
            RuntimeExceptionEx.GetStackTraceString(ex);
            throw RuntimeExceptionEx.Create(ex);
        }
        return byteArray.toByteArray();
    }

    @Override
    public void SetBytes(byte[] value) {

        // The header is 1 version + 1 type + 4 from + 4 to = 10 bytes. An input shorter than that
        // gives a negative body length and throws before the try block.
        byte[] bufferHead = new byte[10];//包头长度
        byte[] bufferBody = new byte[value.length - bufferHead.length];
        System.arraycopy(value, 0, bufferHead, 0, bufferHead.length);
        System.arraycopy(value, bufferHead.length, bufferBody, 0, bufferBody.length);

        try {
            ByteArrayInputStream byteArray = new ByteArrayInputStream(value);
            LittleEndianDataInputStream dataIn = new LittleEndianDataInputStream(byteArray);
            this.Version = dataIn.readByte();
            this.Type = PacketType.forValue(dataIn.readByte());
            this.From = dataIn.readInt();
            this.To = dataIn.readInt();
            // Any type other than Signal or Media, including an unknown byte that forValue maps to
            // null, fails here and is rethrown wrapped.
            if (this.Type == PacketType.Signal) {
                this.Body = new PBSignal(bufferBody);
            } else if (this.Type == PacketType.Media) {
                this.Body = new PBMedia(bufferBody);
            } else {
                throw new RuntimeException();
            }
            // Bodies do not carry these fields in their bytes, so they are copied from the header.
            this.Body.Type = this.Type;
            this.Body.From = this.From;
            this.Body.To = this.To;

            dataIn.close();

        } catch (Exception ex) {
            CLLog.Error(ex);
            RuntimeExceptionEx.GetStackTraceString(ex);
            throw RuntimeExceptionEx.Create(ex);
        }
    }

    @Override
    public String toString() {
        if (this.Body != null && this.Body instanceof PBSignal) {
            return ((PBSignal) this.Body).toString();
        } else {
            return super.toString();
        }
    }
}
