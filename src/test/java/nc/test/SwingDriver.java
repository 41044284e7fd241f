package nc.test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import nc.bs.framework.common.NCLocator;
import nc.bs.pub.filesystem.IQueryFolderTreeNodeService;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.vo.pub.filesystem.NCFileNode;
import nc.vo.pub.filesystem.NCFileVO;

/**
 * Drives windows from a test thread the way a user does: clicks go onto the event thread without
 * waiting (a click may open a modal dialog), and dialogs are waited for by title.
 */
public final class SwingDriver {

	private SwingDriver() {
	}

	/** Clicks the button later on the event thread. */
	public static void click(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Runs the code later on the event thread. */
	public static void later(Runnable code) {
		SwingUtilities.invokeLater(code);
	}

	/** Runs the code on the event thread and waits for its result. */
	public static <T> T onEdt(Callable<T> code) {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(code.call());
				} catch (Exception e) {
					failure.set(e);
				}
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		if (failure.get() != null) {
			throw new IllegalStateException(failure.get());
		}
		return result.get();
	}

	/** Code run for its effect. */
	public interface Work {
		void run() throws Exception;
	}

	/** Runs the code on the event thread and waits for it. */
	public static void edt(Work code) {
		onEdt(() -> {
			code.run();
			return null;
		});
	}

	/** Waits up to ten seconds for a showing dialog whose title contains the text. */
	public static JDialog dialog(String title) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			JDialog found = onEdt(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && String.valueOf(((JDialog) w).getTitle()).contains(title)) {
						return (JDialog) w;
					}
				}
				return null;
			});
			if (found != null) {
				return found;
			}
			pause(50);
		}
		throw new AssertionError("no dialog titled " + title);
	}

	/** Waits until the window has closed. */
	public static void closed(Window window) {
		long end = System.currentTimeMillis() + 10000;
		while (onEdt(window::isShowing)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("still open: " + window);
			}
			pause(50);
		}
	}

	/** Every component of the type below the container that passes the test, in layout order. */
	public static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> test) {
		return onEdt(() -> {
			List<T> found = new ArrayList<T>();
			collect(root, type, test, found);
			return found;
		});
	}

	/** The first component of the type below the container that passes the test. */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		List<T> found = all(root, type, test);
		if (found.isEmpty()) {
			throw new AssertionError("no " + type.getSimpleName() + " found in " + root);
		}
		return found.get(0);
	}

	/** The first button whose text contains the given text. */
	public static AbstractButton button(Container root, String text) {
		return find(root, AbstractButton.class, b -> b.getText() != null && b.getText().contains(text));
	}

	/** Waits up to ten seconds for the condition. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			pause(50);
		}
	}

	/** Waits for the message box with the title, presses the button of the key and gives the message. */
	public static String answer(String title, String key) {
		JDialog box = dialog(title);
		JOptionPane pane = find(box, JOptionPane.class, p -> true);
		click(find(box, JButton.class, b -> UIManager.getString(key).equals(b.getText())));
		closed(box);
		return String.valueOf(pane.getMessage());
	}

	/** The names (column 1) the first table below the container lists, sorted. */
	public static List<String> rows(Container root) {
		JTable table = find(root, JTable.class, t -> true);
		return onEdt(() -> {
			List<String> names = new ArrayList<String>();
			for (int r = 0; r < table.getRowCount(); r++) {
				names.add(String.valueOf(table.getValueAt(r, 1)));
			}
			Collections.sort(names);
			return names;
		});
	}

	/** The files the store holds directly in the folder, by full path; the folders are made as needed. */
	public static Map<String, NCFileVO> files(String folder) throws Exception {
		NCFileNode node = NCLocator.getInstance().lookup(IQueryFolderTreeNodeService.class)
				.getNCFileNodeTreeAndCreateAsNeed(folder, WorkbenchEnvironment.getInstance().getLoginUser().getCuserid());
		while (!node.getFullPath().equals(folder)) {
			node = (NCFileNode) node.getChildAt(0);
		}
		return node.getFilemap();
	}

	/** Calls the target's public method of that name and argument count. */
	public static Object call(Object target, String name, Object... args) throws Exception {
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				return m.invoke(target, args);
			}
		}
		throw new AssertionError("no method " + name);
	}

	/** Disposes every window and waits until none shows. */
	public static void closeAll() {
		for (int i = 0; i < 20 && onEdt(() -> {
			boolean open = false;
			for (Window w : Window.getWindows()) {
				open |= w.isShowing();
				w.dispose();
			}
			return open;
		}); i++) {
			pause(50);
		}
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
		if (type.isInstance(c) && test.test(type.cast(c))) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, test, found);
			}
		}
	}

	public static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Those of the files that this process holds open (Linux: /proc/self/fd). */
	public static List<Path> openFiles(Path... files) throws IOException {
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.map(fd -> {
				try {
					return Files.readSymbolicLink(fd);
				} catch (IOException gone) {
					return fd;
				}
			}).filter(Arrays.asList(files)::contains).collect(Collectors.toList());
		}
	}
}
