/*
 * Media packet body made of a one-byte channel and a one-byte part marker, followed by payload,
 * written and read in little-endian order. When the part is Complete, the payload is a whole
 * MediaFrame's bytes. Otherwise it is a raw fragment held in PartData. GetBytes and SetBytes
 * mirror each other, and Packet builds this body from the bytes that follow its header.
 */
package com.eldavex.androidsdk.Net.Protocol;

import SolbeMex.Utility.LittleEndianDataInputStream;
import SolbeMex.Utility.LittleEndianDataOutputStream;
import SolbeMex.Utility.RuntimeExceptionEx;

import com.eldavex.androidsdk.Media.MediaFrame;
import com.eldavex.androidsdk.Module.CLLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;

public class PBMedia extends PBody {

    /**
     * Only written or filled when Part is not Complete; in that case Frame is neither written nor
     * set.
     */
    public byte[] PartData;//当存在分包时不能为Complete

    /**
     * Defaults to Complete, so the channel-and-frame constructor yields an unsplit packet.
     */
    public PBMediaPart Part = PBMediaPart.Complete;
    public PBMediaChannel Channel;

    public MediaFrame Frame;

    public PBMedia(byte[] bytes) {
        this.SetBytes(bytes);
    }

    public PBMedia(PBMediaChannel channel, MediaFrame frame) {
        Channel = channel;
        Frame = frame;
    }

    public PBMedia() {
    }

    @Override
    public byte[] GetBytes() {
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        DataOutput dataOut = new LittleEndianDataOutputStream(byteArray);
        try {
            dataOut.writeByte((byte) Channel.getValue());
            dataOut.writeByte((byte) Part.getValue());
            if (Part == PBMediaPart.Complete) {
                byte[] bytes = Frame.GetBytes();
                dataOut.write(bytes);
            } else {
                dataOut.write(PartData);
            }
        } catch (Exception ex) {
            CLLog.Error(ex);
            RuntimeExceptionEx.GetStackTraceString(ex);
            // Any write failure is logged, then rethrown as an unchecked exception.
            throw RuntimeExceptionEx.Create(ex);
        }
        return byteArray.toByteArray();
    }

    @Override
    public void SetBytes(byte[] value) {
        try {
            ByteArrayInputStream byteArray = new ByteArrayInputStream(value);
            LittleEndianDataInputStream dataIn = new LittleEndianDataInputStream(byteArray);
            // forValue gives null for a channel byte that matches no constant.
            Channel = PBMediaChannel.forValue(dataIn.readByte());
            Part = PBMediaPart.forValue(dataIn.readByte());
            // The payload is everything after the two marker bytes, so a 100-byte input gives 98
            // bytes of data.
            int dataLen = value.length - 2;
            byte[] data = new byte[dataLen];
            dataIn.read(data);
            if (Part == PBMediaPart.Complete) {
                Frame = new MediaFrame(data);
            } else {
                PartData = data;
            }
        } catch (Exception ex) {
            CLLog.Error(ex);
            RuntimeExceptionEx.GetStackTraceString(ex);
            throw RuntimeExceptionEx.Create(ex);
        }
    }
}
