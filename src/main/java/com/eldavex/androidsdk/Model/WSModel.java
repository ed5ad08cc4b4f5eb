/*
 * Defines serializable user and live-stream records plus the live mode and source codes they use.
 * LiveMode and LiveSource each keep an integer code and a static map from code to constant, filled
 * by their constructors. This lets forValue turn a stored or received code back into a constant.
 */
package com.eldavex.androidsdk.Model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class WSModel
{
    public static class WSLoginInfo implements Serializable {

        public int UserID;
        public String Account;
        public String Name;
        public String Password;

        /**
         * Server address and port are both kept as strings.
         */
        public String MediaServerIP;
        public String MediaServerPort;
    }

    public static class WSLiveInfo implements Serializable {

        public int UserID;
        public String UserName;

        public String ChannelNumber;
        public String Account;

        public String Title;
        public String Thumbnail;
        public String TimeSpan;
        public Date StartTime;
        public LiveMode Mode;
        public LiveSource LiveSource;


        public WSLiveInfo() {

        }
    }

    public enum LiveMode implements Serializable {
        Camera(1),
        Screen(2),
        Record(3);

        private int intValue;
        private static HashMap<Integer, LiveMode> mappings;

        /**
         * Built lazily because constants run their constructors before any static field
         * initializer would, and the field has no initializer that could reset it.
         */
        private static synchronized HashMap<Integer, LiveMode> getMappings() {
            if (mappings == null) {
                mappings = new HashMap();
            }
            return mappings;
        }

        private LiveMode(int value) {
            intValue = value;
            LiveMode.getMappings().put(value, this);
        }

        public int getValue() {
            return intValue;
        }

        /**
         * Codes outside 1 to 3 give null.
         */
        public static LiveMode forValue(int value) {
            return getMappings().get(value);
        }
    }

    public enum LiveSource implements Serializable {
        Phone(1),
        SLWDevice(2),
        ;

        private int intValue;
        private static HashMap<Integer, LiveSource> mappings;

        private static synchronized HashMap<Integer, LiveSource> getMappings() {
            if (mappings == null) {
                mappings = new HashMap();
            }
            return mappings;
        }

        private LiveSource(int value) {
            intValue = value;
            LiveSource.getMappings().put(value, this);
        }

        public int getValue() {
            return intValue;
        }

        /**
         * Only 1 and 2 are mapped, so 0 gives null.
         */
        public static LiveSource forValue(int value) {
            return getMappings().get(value);
        }
    }
}
