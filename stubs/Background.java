/*
 * Part of the stand-ins in stubs/: runs a server loop on a daemon thread.
 */
package stubs;

import java.io.Closeable;
import java.io.IOException;

public class Background {
	public interface Loop {
		void run() throws IOException;
	}

	/**
	 * Runs the loop until its socket is closed. Closing what it returns closes the socket and waits
	 * for the loop to end, so that the port is free again.
	 */
	public static Closeable run(Closeable socket, Loop loop) {
		Thread thread = new Thread(() -> {
			try {
				loop.run();
			} catch (IOException closed) {
			}
		});
		thread.setDaemon(true);
		thread.start();
		return () -> {
			socket.close();
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		};
	}
}
