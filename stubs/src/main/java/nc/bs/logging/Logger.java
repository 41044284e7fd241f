// Stands in for the host platform's logger: prints to standard error.
package nc.bs.logging;

public class Logger {

	public static void error(Object message) {
		System.err.println("[ERROR] " + message);
		if (message instanceof Throwable) {
			((Throwable) message).printStackTrace();
		}
	}

	public static void error(Object message, Throwable t) {
		System.err.println("[ERROR] " + message);
		t.printStackTrace();
	}
}
