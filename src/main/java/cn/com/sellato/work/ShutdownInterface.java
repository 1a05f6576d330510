package cn.com.sellato.work;

/**
 * Shuts down or suspends this computer.
 */
public interface ShutdownInterface {
	void shutdownOS();

	void suspendOS();
}
