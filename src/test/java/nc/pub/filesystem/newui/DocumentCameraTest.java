/*
 * Tests the camera action of the Th and the Test content panel: shots are taken, one is picked and
 * uploaded into cam/shots of a new store. openCamera builds the panel on root cam, selects the
 * root's first child, fires the set's GaopaiyiAction and finds the set's TakePotoPanel among the
 * showing windows. Each shot lands under codebase/attach and shows as a thumbnail; clicking one
 * opens a dialog whose button uploads it. openCamera fills panel and camera for the helpers, so it
 * must run first.
 */
package nc.pub.filesystem.newui;

import static nc.test.SwingDriver.all;
import static nc.test.SwingDriver.answer;
import static nc.test.SwingDriver.button;
import static nc.test.SwingDriver.call;
import static nc.test.SwingDriver.click;
import static nc.test.SwingDriver.closed;
import static nc.test.SwingDriver.dialog;
import static nc.test.SwingDriver.edt;
import static nc.test.SwingDriver.files;
import static nc.test.SwingDriver.later;
import static nc.test.SwingDriver.onEdt;
import static nc.test.SwingDriver.rows;
import static nc.test.SwingDriver.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import nc.test.SwingDriver;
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
	/**
	 * The camera panel found in a showing window; typed Object because its class is loaded by the
	 * set's name.
	 */
	private Object camera;

	@BeforeEach
	void store() throws Exception {
		System.setProperty("host.filestore", tmp.resolve("store").toString());
		System.setProperty("host.codebase", tmp.resolve("codebase").toString());
		// Creates cam/shots before the panel reads its tree.
		files("cam/shots");
	}

	@AfterEach
	void closeAll() {
		SwingDriver.closeAll();
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void captureUploadsThePickedShotIntoTheSelectedFolder(String set) throws Exception {
		JDialog browse = captureAndPick(set);
		click(button(browse, "UploadAction-0000"));
		// The first shot is stored as 1.jpg.
		waitFor(() -> rows(panel).equals(List.of("1.jpg")));
		NCFileVO stored = files("cam/shots").get("cam/shots/1.jpg");
		// The stored length equals the length of the local shot file the browser holds.
		assertEquals(new File(browse(camera).getFirstIamgeObject().getImageID()).length(), stored.getFileLen());
		assertTrue(onEdt(() -> ((JLabel) call(panel, "getLblstatubar")).getText()).startsWith("1FileContentPanel-0008"));
		// Exiting the camera closes its window and empties codebase/attach.
		click((AbstractButton) call(camera, "getbtnexit"));
		closed(SwingUtilities.getWindowAncestor((Component) camera));
		assertEquals(0, tmp.resolve("codebase/attach").toFile().list().length);
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void aSecondUploadOfTheSameShotIsRefused(String set) throws Exception {
		JDialog browse = captureAndPick(set);
		click(button(browse, "UploadAction-0000"));
		waitFor(() -> rows(panel).size() == 1);
		// Closes the pick dialog the way the window's close box does.
		edt(() -> browse.dispatchEvent(new WindowEvent(browse, WindowEvent.WINDOW_CLOSING)));
		closed(browse);
		// Picks the same thumbnail again, so the same 1.jpg is offered a second time.
		JDialog again = pick();
		click(button(again, "UploadAction-0000"));
		// The refusal names the file, and the store and table still hold a single entry.
		assertEquals("FileContentPanel-0015 1.jpg", answer("FileManageUI-000000", "OptionPane.okButtonText"));
		assertEquals(1, files("cam/shots").size());
		assertEquals(List.of("1.jpg"), rows(panel));
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void aShotThatCannotBeReadGetsAnEmptyThumbnail(String set) throws Exception {
		openCamera(set);
		click((AbstractButton) call(camera, "getBtntakepoto"));
		// The device reports the shot taken, but what it leaves at the shot's path is no image.
		File shot = new File(tmp.resolve("codebase/attach").toFile().listFiles()[0], "1.jpg");
		// No timeout of its own; only the class's @Timeout ends this loop.
		while (!shot.exists()) {
			SwingDriver.pause(1);
		}
		// The atomic move swaps the file in one step, so the panel never reads a half-written
		// file.
		Files.move(Files.writeString(tmp.resolve("damaged"), "no image"), shot.toPath(), StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.ATOMIC_MOVE);
		// An unreadable shot still gets a thumbnail button.
		waitFor(() -> thumbs().size() == 1);
		click((AbstractButton) call(camera, "getBtntakepoto"));
		waitFor(() -> thumbs().size() == 2);
		List<JButton> shots = thumbs();
		// [96, -1]: the readable later shot is first, and the damaged one reports width -1.
		assertEquals(List.of(96, -1), onEdt(() -> shots.stream().map(t -> t.getIcon().getIconWidth()).collect(Collectors.toList())));
	}

	/** Opens the set's panel on cam with cam/shots selected, its camera action, takes a shot and picks it. */
	private JDialog captureAndPick(String set) throws Exception {
		openCamera(set);
		click((AbstractButton) call(camera, "getBtntakepoto"));
		waitFor(() -> thumbs().size() == 1);
		return pick();
	}

	/** Opens the set's panel on cam with cam/shots selected and its camera action. */
	private void openCamera(String set) throws Exception {
		String pkg = getClass().getPackageName() + "." + set;
		panel = onEdt(() -> {
			JPanel p = (JPanel) Class.forName(pkg + "FileContentPanel").getConstructor(String.class).newInstance("cam");
			JFrame frame = new JFrame(set);
			frame.add(p);
			frame.setSize(900, 600);
			frame.setVisible(true);
			JTree tree = (JTree) call(p, "getPatchTree");
			NCFileNode root = (NCFileNode) tree.getModel().getRoot();
			// Child 0 of root cam is shots, the upload target.
			tree.setSelectionPath(new TreePath(((NCFileNode) root.getChildAt(0)).getPath()));
			return p;
		});
		Action action = (Action) Class.forName(pkg + "GaopaiyiAction").getConstructor(panel.getClass()).newInstance(panel);
		// The action opens the camera window, which may block, so it runs later.
		later(() -> action.actionPerformed(null));
		waitFor(() -> !cameras(set).isEmpty());
		camera = cameras(set).get(0);
	}

	private List<Component> cameras(String set) {
		List<Component> found = new ArrayList<Component>();
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				// Matched by simple class name, since the class is chosen by the set's prefix.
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
		// Any button with an icon, including ones of width -1.
		return all(browse(camera), JButton.class, b -> b.getIcon() != null);
	}

	private static ImageBrowser browse(Object camera) throws Exception {
		return (ImageBrowser) call(camera, "getImagebrower");
	}
}
