package cn.com.sellato;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Puts a config.properties in front of the main one on the test classpath (the tests run in
 * target/); the code reads it on its next call.
 */
public class TestSettings {
	private static final File FILE = new File("test-classes/config.properties");

	public static void set(String... lines) throws IOException {
		Files.write(FILE.toPath(), Arrays.asList(lines));
	}

	public static void reset() {
		FILE.delete();
	}
}
