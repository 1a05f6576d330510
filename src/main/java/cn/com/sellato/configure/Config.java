package cn.com.sellato.configure;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings in config.properties on the classpath, read anew on each call so that a change
 * takes effect without a restart.
 */
public class Config {
	static Properties load() {
		Properties props = new Properties();
		try (InputStream in = Config.class.getResourceAsStream("/config.properties")) {
			if (in != null) {
				props.load(in);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return props;
	}

	public static boolean getBoolean(String key) {
		return Boolean.parseBoolean(load().getProperty(key, "false").trim());
	}
}
