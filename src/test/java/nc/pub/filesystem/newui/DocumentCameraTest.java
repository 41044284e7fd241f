package nc.pub.filesystem.newui;

import static nc.test.SwingDriver.all;
import static nc.test.SwingDriver.button;
import static nc.test.SwingDriver.click;
import static nc.test.SwingDriver.closed;
import static nc.test.SwingDriver.dialog;
import static nc.test.SwingDriver.find;
import static nc.test.SwingDriver.later;
import static nc.test.SwingDriver.onEdt;
import static nc.test.SwingDriver.pause;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import nc.bs.framework.common.NCLocator;
import nc.bs.pub.filesystem.IQueryFolderTreeNodeService;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.ui.pub.beans.ImageBrowser;
import nc.vo.pub.filesystem.NCFileNode;
import nc.vo.pub.filesystem.NCFileVO;

/**
 * The document camera of the content panel (*GaopaiyiAction), in the Th and the Test set: shots
 * are taken, one is picked and uploaded into the selected folder cam/shots of a fresh file store.
 */
@Timeout(60)
class DocumentCameraTest {

	@TempDir
	Path tmp;
	private JPanel panel;
	private Object camera;

	@BeforeEach
	void store() throws Exception {
		System.setProperty("host.filestore", tmp.resolve("store").toString());
		System.setProperty("host.codebase", tmp.resolve("codebase").toString());
		tree();
	}

	@AfterEach
	void closeAll() {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return null;
		});
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void captureUploadsThePickedShotIntoTheSelectedFolder(String set) throws Exception {
		JDialog browse = captureAndPick(set);
		click(button(browse, "UploadAction-0000"));
		waitFor(() -> rows().equals(List.of("1.jpg")));
		NCFileVO stored = files().get("cam/shots/1.jpg");
		assertEquals(new File(browse(camera).getFirstIamgeObject().getImageID()).length(), stored.getFileLen());
		assertTrue(onEdt(() -> ((JLabel) call(panel, "getLblstatubar")).getText()).startsWith("1FileContentPanel-0008"));
		click((AbstractButton) call(camera, "getbtnexit"));
		closed(SwingUtilities.getWindowAncestor((Component) camera));
		assertEquals(0, tmp.resolve("codebase/attach").toFile().list().length);
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void aSecondUploadOfTheSameShotIsRefused(String set) throws Exception {
		JDialog browse = captureAndPick(set);
		click(button(browse, "UploadAction-0000"));
		waitFor(() -> rows().size() == 1);
		onEdt(() -> {
			browse.dispatchEvent(new WindowEvent(browse, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		closed(browse);
		JDialog again = pick();
		click(button(again, "UploadAction-0000"));
		JDialog box = dialog("FileManageUI-000000");
		JOptionPane message = find(box, JOptionPane.class, p -> true);
		assertEquals("FileContentPanel-0015 1.jpg", onEdt(message::getMessage));
		onEdt(() -> {
			box.dispose();
			return null;
		});
		assertEquals(1, files().size());
		assertEquals(List.of("1.jpg"), rows());
	}

	/** Opens the set's panel on cam with cam/shots selected, its camera action, takes a shot and picks it. */
	private JDialog captureAndPick(String set) throws Exception {
		String pkg = getClass().getPackageName() + "." + set;
		panel = onEdt(() -> {
			JPanel p = (JPanel) Class.forName(pkg + "FileContentPanel").getConstructor(String.class).newInstance("cam");
			JFrame frame = new JFrame(set);
			frame.add(p);
			frame.setSize(900, 600);
			frame.setVisible(true);
			JTree tree = (JTree) call(p, "getPatchTree");
			NCFileNode root = (NCFileNode) tree.getModel().getRoot();
			tree.setSelectionPath(new TreePath(((NCFileNode) root.getChildAt(0)).getPath()));
			return p;
		});
		Action action = (Action) Class.forName(pkg + "GaopaiyiAction").getConstructor(panel.getClass()).newInstance(panel);
		later(() -> action.actionPerformed(null));
		waitFor(() -> !cameras(set).isEmpty());
		camera = cameras(set).get(0);
		click((AbstractButton) call(camera, "getBtntakepoto"));
		waitFor(() -> thumbs().size() == 1);
		return pick();
	}

	private List<Component> cameras(String set) {
		List<Component> found = new ArrayList<Component>();
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				found.addAll(all(w, Component.class, c -> c.getClass().getSimpleName().equals(set + "TakePotoPanel")));
			}
		}
		return found;
	}

	private JDialog pick() throws Exception {
		click(thumbs().get(0));
		return dialog("GaopaiyiAction-0000");
	}

	private List<JButton> thumbs() throws Exception {
		return all(browse(camera), JButton.class, b -> b.getIcon() != null);
	}

	private static ImageBrowser browse(Object camera) throws Exception {
		return (ImageBrowser) call(camera, "getImagebrower");
	}

	private List<String> rows() {
		return onEdt(() -> {
			JTable table = (JTable) call(panel, "getPatchInfoTable");
			List<String> names = new ArrayList<String>();
			for (int r = 0; r < table.getRowCount(); r++) {
				names.add(String.valueOf(table.getValueAt(r, 1)));
			}
			return names;
		});
	}

	/** The store's folder tree down to cam/shots, made as needed. */
	private static NCFileNode tree() throws Exception {
		return NCLocator.getInstance().lookup(IQueryFolderTreeNodeService.class).getNCFileNodeTreeAndCreateAsNeed("cam/shots",
				WorkbenchEnvironment.getInstance().getLoginUser().getCuserid());
	}

	/** The files stored in cam/shots, by full path. */
	private static Map<String, NCFileVO> files() throws Exception {
		NCFileNode node = tree();
		while (!node.getFullPath().equals("cam/shots")) {
			node = (NCFileNode) node.getChildAt(0);
		}
		return node.getFilemap();
	}

	private static Object call(Object target, String name) throws Exception {
		Method m = target.getClass().getMethod(name);
		return m.invoke(target);
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			pause(50);
		}
	}
}
