package cn.com.sellato.configure;

import java.lang.reflect.Field;
import java.util.Properties;

public class PropertiesUtils {
	/**
	 * Sets each boolean field of the bean from the setting of the same name; fields without a
	 * setting keep their value.
	 */
	public static void wrapProperties(Object bean) {
		Properties props = Config.load();
		for (Field field : bean.getClass().getDeclaredFields()) {
			String value = props.getProperty(field.getName());
			if (value == null) {
				continue;
			}
			field.setAccessible(true);
			try {
				field.setBoolean(bean, Boolean.parseBoolean(value.trim()));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
