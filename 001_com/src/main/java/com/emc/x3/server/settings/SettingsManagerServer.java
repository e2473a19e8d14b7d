package com.emc.x3.server.settings;

import com.emc.x3.shared.utils.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server side settings, read once from the file {@link #SETTINGS_FILE} shipped with the web application.
 */
public final class SettingsManagerServer {

    private static final Logger LOG = LoggerFactory.getLogger(SettingsManagerServer.class);

    public static final String SETTINGS_FILE = "settings.properties";

    private static SettingsManagerServer s_instance;

    private final Properties m_settings = new Properties();

    private SettingsManagerServer() {
        InputStream in = SettingsManagerServer.class.getClassLoader().getResourceAsStream(SETTINGS_FILE);
        if (in == null) {
            LOG.warn("No {} found on the classpath", SETTINGS_FILE);
            return;
        }
        try {
            m_settings.load(in);
        } catch (IOException e) {
            LOG.error("Cannot read " + SETTINGS_FILE, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static synchronized SettingsManagerServer getInstance() {
        if (s_instance == null) {
            s_instance = new SettingsManagerServer();
        }
        return s_instance;
    }

    /**
     * @return the value of the setting (a system property of that name overrides the file's, as in
     *         applicationContext.xml), or null if it is not set.
     */
    public String getSetting(String key) {
        return System.getProperty(key, m_settings.getProperty(key));
    }

    public String getSetting(Settings setting) {
        return getSetting(setting.toString());
    }
}
