/*
 * Stand-in for microlog4android's PropertyConfigurator (com.google.code.microlog4android:microlog4android,
 * not served). Only the members the video SDK calls (App.Init): getConfigurator(Context).configure().
 * It reads the logging properties file "microlog.properties" from the app's assets when present.
 */
package com.google.code.microlog4android.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class PropertyConfigurator {
    public static final String DEFAULT_PROPERTIES_FILENAME = "microlog.properties";

    private final Context context;
    private final Properties properties = new Properties();

    private PropertyConfigurator(Context context) {
        this.context = context;
    }

    public static PropertyConfigurator getConfigurator(Context context) {
        return new PropertyConfigurator(context);
    }

    /** Loads microlog.properties from the assets if the app has one; no file means defaults. */
    public void configure() {
        try {
            InputStream in = context.getAssets().open(DEFAULT_PROPERTIES_FILENAME);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // no configuration file: default logging
        }
    }

    public Properties getProperties() {
        return properties;
    }
}
