/*
 * Groups the request and data types exchanged with the media server: a login request, live publish
 * and play requests, codec parameters, call records and call modes. MSLoginR reuses the WSModel
 * login fields, and the publish request names its mode and source with the WSModel enums.
 * MSMediaCodecParams is filled from encoder configuration objects rather than field by field.
 */
package com.eldavex.androidsdk.Model;

import com.eldavex.androidsdk.Codec.Cfg.AudioEncodeCfg;
import com.eldavex.androidsdk.Codec.Cfg.VideoEncodeCfg;

import java.io.Serializable;
import java.util.HashMap;

public class MSModel
{
    // <editor-fold desc="Model">
    public static class MSLoginR extends WSModel.WSLoginInfo {
        public int Terminal;
        public Boolean Relogin;
    }

    public static class MSKeepALiveR {

    }

    public static class MSMediaCodecParams
    {
        public int VideoEncoder;
        public String VideoEncodeName;
        public int VideoWidth;
        public int VideoHeight;
        public int VideoFPS;

        public MSMediaCodecParams() {

        }

        /**
         * Both setters run in order, and a null videoCfg fails with NullPointerException as soon
         * as its fields are read.
         */
        public MSMediaCodecParams(VideoEncodeCfg videoCfg, AudioEncodeCfg audioCfg) {
            SetByVideoEncodeCfg(videoCfg);
            SetByAudioEncodeCfg(audioCfg);
        }

        /**
         * Overwrites only the five video fields, so a config with width 1280 and height 720 gives
         * VideoWidth 1280 and VideoHeight 720.
         */
        public void SetByVideoEncodeCfg(VideoEncodeCfg videoCfg) {
            VideoEncoder = videoCfg.encoder;
            VideoEncodeName = videoCfg.encodeName;
            VideoWidth = videoCfg.width;
            VideoHeight = videoCfg.height;
            VideoFPS = videoCfg.frameRate;
        }

        public void SetByAudioEncodeCfg(AudioEncodeCfg audioCfg) {

        }
    }

    public static class MSLivePublishR {
        public String ChannelNumber;
        public WSModel.LiveMode Mode;
        public WSModel.LiveSource Source;
        public Boolean RecordToHLW;
        public Boolean RecordToSLW;
    }

    public static class MSLivePlayR {
        public int UserID;
        public String Account;
        public String ChannelNumber;
    }


    public enum CallMode implements Serializable {
        PhoneToPhone(1);

        private int intValue;
        private static HashMap<Integer, CallMode> mappings;

        /**
         * Created on first use because each constant's constructor calls this before class static
         * initialization finishes.
         */
        private static synchronized HashMap<Integer, CallMode> getMappings() {
            if (mappings == null) {
                mappings = new HashMap();
            }
            return mappings;
        }

        private CallMode(int value) {
            intValue = value;
            CallMode.getMappings().put(value, this);
        }

        public int getValue() {
            return intValue;
        }

        /**
         * Returns null for any code but 1.
         */
        public static CallMode forValue(int value) {
            return getMappings().get(value);
        }
    }


    public static class MSCallRecord implements Serializable {
        public long SourceUserID;
        public long TargetUserID;
        public String CallKey;
        public String Status;
    }
    // </editor-fold>
}
