/*
 * Runs the content panel of the Th and the Test set through its actions, dialogs and image views.
 * Each test loads the panel class by name, shows it in a frame and selects a tree folder. It then
 * acts from the test thread through SwingDriver and checks both the sorted table rows and the
 * store's file map. seed points the store and codebase at per-test directories and uploads the
 * images and x.txt before each test. The image tests set PAGE_STATE through view, take whatever
 * sits in the table panel and read its centre pixel to tell the images apart. open fills set and
 * panel, so it has to run before make, view, pick and the dialog helpers.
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
import static nc.test.SwingDriver.find;
import static nc.test.SwingDriver.later;
import static nc.test.SwingDriver.onEdt;
import static nc.test.SwingDriver.openFiles;
import static nc.test.SwingDriver.rows;
import static nc.test.SwingDriver.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;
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
import nc.pub.billcode.ui.ButtonPanel;
import nc.test.SwingDriver;
import nc.ui.pub.beans.ImageBrowser;
import nc.ui.pub.beans.ImagePreviewPanel;
import nc.ui.pub.beans.ScaleSlider;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.UITextField;
import nc.ui.pub.filesystem.FileManageServletClient;
import nc.vo.pub.filesystem.ItemObj;
import nc.vo.pub.filesystem.NCFileNode;
import nc.vo.pub.filesystem.NCFileVO;

/**
 * The content panel's public actions, screens and image views, each in the Th and the Test set: a
 * test builds the set's panel (by its public constructor) on root inv of a fresh store, where imgs
 * holds p1.png to p6.png, each one colour, and docs holds x.txt.
 */
@Timeout(120)
class AttachmentPanelActionsTest {

	/**
	 * A UIManager key; buttons are matched by the text the look and feel maps it to, not by the
	 * key itself.
	 */
	private static final String OK = "OptionPane.okButtonText";
	/**
	 * Every name seed uploads into inv/imgs; each image view is expected to show exactly these.
	 */
	private static final Set<String> IMAGES = Set.of("p1.png", "p2.png", "p3.png", "p4.png", "p5.png", "p6.png");

	/**
	 * A new directory per test, so every test starts from an empty store.
	 */
	@TempDir
	Path tmp;
	/**
	 * The prefix "Th" or "Test" of the running parameter; make and open join it to a class name.
	 */
	private String set;
	private JPanel panel;

	/**
	 * The properties are set before the first store call so that tree and upload write under tmp.
	 */
	@BeforeEach
	void seed() throws Exception {
		System.setProperty("host.filestore", tmp.resolve("store").toString());
		System.setProperty("host.codebase", tmp.resolve("codebase").toString());
		// Creates inv and inv/docs; inv/imgs comes from the tree call inside upload.
		tree("inv/docs");
		for (int i = 1; i <= 6; i++) {
			// Width 100 * i, so p1 is 100x80 and p6 is 600x80, each filled with colour(i) so its
			// centre pixel names it.
			BufferedImage image = new BufferedImage(100 * i, 80, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(colour(i));
			g.fillRect(0, 0, 100 * i, 80);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Encodes in memory; upload gets the bytes together with their length.
			ImageIO.write(image, "png", out);
			upload("inv/imgs", "p" + i + ".png", out.toByteArray());
		}
		upload("inv/docs", "x.txt", "text".getBytes());
	}

	@AfterEach
	void closeAll() {
		// Disposes every window, including modal dialogs a failed test left showing.
		SwingDriver.closeAll();
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void moveDialogMovesTheSelectedFile(String s) throws Exception {
		open(s, "inv/docs");
		UIDialog move = moveDialog("/imgs");
		closed(move);
		// After the move, docs shows no rows and the store lists x.txt under imgs only.
		assertEquals(List.of(), rows(panel));
		assertTrue(files("inv/imgs").containsKey("inv/imgs/x.txt"));
		assertEquals(Set.of(), files("inv/docs").keySet());
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void referenceActionAddsAnEntryForTheChosenDocument(String s) throws Exception {
		open(s, "inv/imgs");
		// The picker list offers pk_doc values, so the existing document is chosen by this key.
		String pkdoc = files("inv/docs").get("inv/docs/x.txt").getPk_doc();
		Action action = onEdt(() -> (Action) make("UploadRefAction"));
		// Run later, because the action opens a modal dialog that would block an edt() call until
		// it closed.
		later(() -> action.actionPerformed(null));
		JDialog picker = dialog("UploadRefAction-0001");
		JList<?> list = find(picker, JList.class, l -> true);
		edt(() -> list.setSelectedValue(pkdoc, true));
		click(button(picker, UIManager.getString(OK)));
		// The table reloads only after the picker closes, so this waits rather than reading at
		// once.
		waitFor(() -> rows(panel).contains("x.txt"));
		NCFileVO ref = files("inv/imgs").get("inv/imgs/x.txt");
		// The new entry points at the same document as x.txt in docs and is flagged as a document
		// reference.
		assertEquals(pkdoc, ref.getPk_doc());
		assertTrue(ref.isDoc());
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void urlActionAddsAnEntry(String s) throws Exception {
		open(s, "inv/docs");
		JDialog dlg = urlDialog();
		save(dlg, "site", "http://127.0.0.1/a");
		closed(dlg);
		// rows sorts, so "site" comes before "x.txt".
		assertEquals(List.of("site", "x.txt"), rows(panel));
		NCFileVO url = files("inv/docs").get("inv/docs/site");
		// A URL entry keeps its address in pk_doc and has filetype "URL".
		assertEquals("URL", url.getFiletype());
		assertEquals("http://127.0.0.1/a", url.getPk_doc());
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void moveDialogShowsTheStoresRefusalAndKeepsThePath(String s) throws Exception {
		// A file of the same name already in imgs makes the move collide.
		upload("inv/imgs", "x.txt", "other".getBytes());
		open(s, "inv/docs");
		UIDialog move = moveDialog("/imgs");
		// The message box shows the store's error text, and the move dialog keeps showing behind
		// it.
		assertEquals("inv/imgs/x.txt exists already", answer("UploadURLAction-0005", OK));
		assertTrue(onEdt(move::isShowing));
		// Row 0 of the table model still holds the docs path, so the refused move left the entry
		// where it was.
		assertEquals("inv/docs/x.txt", ((NCFileVO) call(call(panel, "getfiletablemodel"), "getVO", 0)).getFullPath());
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void attributeDialogKeepsANameWithoutExtensionAndAUrlNameWithDots(String s) throws Exception {
		// A name with no extension, checked next to a URL alias that holds dots.
		upload("inv/docs", "README", "r".getBytes());
		open(s, "inv/docs");
		JDialog url = urlDialog();
		save(url, "www.site.com", "http://127.0.0.1/a");
		closed(url);
		for (String name : List.of("README", "www.site.com")) {
			pick(name);
			JDialog attr = attrDialog();
			// The name field shows the whole name; nothing is cut at the dots or added.
			assertEquals(name, onEdt(() -> ((JTextField) call(attr, "getTxtfilename")).getText()));
			// The same button that save() presses, clicked without any edit.
			click(button(attr, "UploadURLAction-0003"));
			closed(attr);
		}
		// The store paths are unchanged, so saving kept both names exactly as they were.
		assertEquals(Set.of("inv/docs/README", "inv/docs/www.site.com", "inv/docs/x.txt"), files("inv/docs").keySet());
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void attributeAndUrlDialogsShowTheStoresRefusalAndStayOpen(String s) throws Exception {
		// With y.txt present, renaming x.txt to "y" collides: the expected message shows the .txt
		// extension is kept.
		upload("inv/docs", "y.txt", "y".getBytes());
		open(s, "inv/docs");
		pick("x.txt");
		JDialog attr = attrDialog();
		edt(() -> ((JTextField) call(attr, "getTxtfilename")).setText("y"));
		click(button(attr, "UploadURLAction-0003"));
		assertEquals("inv/docs/y.txt exists already", answer("PasteAttachAction-0001", OK));
		assertTrue(onEdt(attr::isShowing));
		// The other button of the dialog closes it without saving.
		click(button(attr, "UploadURLAction-0004"));
		closed(attr);
		JDialog url = urlDialog();
		// A URL alias of y.txt collides in the same way.
		save(url, "y.txt", "http://127.0.0.1/a");
		assertEquals("inv/docs/y.txt exists already", answer("UploadURLAction-0005", OK));
		assertTrue(onEdt(url::isShowing));
		// Neither refused attempt added or renamed anything in the store.
		assertEquals(Set.of("inv/docs/x.txt", "inv/docs/y.txt"), files("inv/docs").keySet());
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void pasteUploadsTheCopiedFilesAndSkipsFolders(String s) throws Exception {
		open(s, "inv/docs");
		File a = Files.writeString(tmp.resolve("a.txt"), "aa").toFile();
		File b = Files.writeString(tmp.resolve("b.csv"), "b").toFile();
		// The folder comes first in the list, so skipping it must not stop the files after it.
		List<File> copied = List.of(Files.createDirectory(tmp.resolve("folder")).toFile(), a, b);
		// Offers only the file-list flavour, as a file manager's copy would.
		clipboard(new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return copied;
			}
		});
		Action paste = onEdt(() -> (Action) make("PasteAttachAction"));
		// edt() is enough here, because no modal box is expected.
		edt(() -> paste.actionPerformed(null));
		// The folder produced no row; only the two files were added beside x.txt.
		assertEquals(List.of("a.txt", "b.csv", "x.txt"), rows(panel));
		assertEquals(Set.of("inv/docs/x.txt", "inv/docs/a.txt", "inv/docs/b.csv"), files("inv/docs").keySet());
		// No handle to the source files is left open after upload; the check reads /proc/self/fd,
		// so it relies on Linux.
		assertEquals(List.of(), openFiles(a.toPath(), b.toPath()));
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void pptViewShowsThumbnailsThePickedImageAndScales(String s) throws Exception {
		// No folder is selected here; view picks the root and then the folder.
		open(s, null);
		view(1, "inv/imgs");
		Component ppt = shown();
		ImageBrowser browser = (ImageBrowser) call(ppt, "getImagebrowser");
		ImagePreviewPanel preview = find((Container) ppt, ImagePreviewPanel.class, p -> true);
		Set<String> names = new HashSet<String>();
		for (int n = 1; n <= 6; n++) {
			// The first page holds five thumbnails, so the sixth image needs the downward arrow of
			// the browser.
			if (n == 6) {
				click(find(browser, BasicArrowButton.class, b -> b.isShowing() && b.getDirection() == SwingConstants.SOUTH));
			}
			// For n 1 to 5 the page holds 5 thumbnails, and for n = 6 the second page holds 1.
			int page = n < 6 ? 5 : 1;
			waitFor(() -> thumbs(browser).size() == page);
			// (n - 1) % 5 maps n = 6 to index 0 of the second page.
			click(thumbs(browser).get((n - 1) % 5));
			String label = n + "/6";
			waitFor(() -> onEdt(() -> ((JLabel) call(ppt, "getLblimageinfo")).getText()).equals(label));
			// The image pane's label ending in .png names the shown file, e.g. "p3.png".
			String name = all((Container) call(ppt, "getImagepane"), JLabel.class, l -> l.getText().endsWith(".png")).get(0).getText();
			names.add(name);
			// charAt(1) is the digit, so "p3.png" gives colour(3), whose RGB must equal the
			// preview's centre pixel.
			assertEquals(colour(name.charAt(1) - '0').getRGB(), middle(preview));
		}
		// Clicking all six positions showed each image once.
		assertEquals(IMAGES, names);
		assertScales(preview);
		// View state 1 must survive a folder with no images.
		noImagesClears(1);
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void singleViewStepsWithTheArrows(String s) throws Exception {
		open(s, null);
		view(2, "inv/imgs");
		Component single = shown();
		JButton left = (JButton) call(single, "getBtnleft");
		JButton right = (JButton) call(single, "getBtnright");
		ImagePreviewPanel preview = (ImagePreviewPanel) call(single, "getImagepane");
		// At the first image the left button is off and the right one is on.
		assertEquals("1/6 false true", state(single, left, right));
		Set<Integer> colours = new HashSet<Integer>(List.of(middle(preview)));
		for (int n = 2; n <= 6; n++) {
			click(right);
			// For n = 6 this is "6/6 true false": the right button turns off at the last image.
			String expected = n + "/6 true " + (n < 6);
			waitFor(() -> state(single, left, right).equals(expected));
			colours.add(middle(preview));
		}
		// Six distinct centre colours show that each step loaded a different image.
		assertEquals(6, colours.size());
		click(left);
		// One step back from the last image gives 5/6 with both buttons on.
		waitFor(() -> state(single, left, right).equals("5/6 true true"));
		assertScales(preview);
		noImagesClears(2);
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void smallImageGridShowsEveryImageAndTheScanActionReturnsToTheList(String s) throws Exception {
		open(s, null);
		view(3, "inv/imgs");
		Container grid = (Container) call(shown(), "getImagespane");
		// The grid fills asynchronously; six components are expected once it is done.
		waitFor(() -> onEdt(grid::getComponentCount) == 6);
		// Six labels carry a loaded icon wider than 0, one per image.
		assertEquals(6, all(grid, JLabel.class, l -> l.getIcon() != null && l.getIcon().getIconWidth() > 0).size());
		// The name labels are the ones without an icon.
		List<JLabel> names = all(grid, JLabel.class, l -> l.getIcon() == null);
		assertEquals(IMAGES, onEdt(() -> names.stream().map(JLabel::getText).collect(Collectors.toSet())));
		// The scan action leaves the image view for the table.
		edt(() -> ((Action) call(panel, "getScanattachaction")).actionPerformed(null));
		// PAGE_STATE 0 goes with the table panel being shown again.
		assertEquals(0, panel.getClass().getField("PAGE_STATE").getInt(panel));
		assertSame(call(panel, "getJstablepanel"), shown());
		assertEquals(IMAGES, new HashSet<String>(rows(panel)));
		// Back to state 3, so that noImagesClears checks that this state is kept.
		view(3, "inv/imgs");
		noImagesClears(3);
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void pptViewShowsThumbnailsThatCannotBeReadEmptyAndStillTheirImages(String s) throws Exception {
		for (NCFileVO vo : files("inv/imgs").values()) {
			// Each cached thumbnail file is overwritten with text before the panel opens, so none
			// can be decoded.
			Files.writeString(Path.of(FileBroseConst.getSmallImageCacheFileFullpath(vo.getPk())), "damaged");
		}
		open(s, null);
		view(1, "inv/imgs");
		Component ppt = shown();
		ImageBrowser browser = (ImageBrowser) call(ppt, "getImagebrowser");
		waitFor(() -> thumbs(browser).size() == 5);
		List<JButton> thumbs = thumbs(browser);
		// Every undecodable thumbnail reports an icon width of -1.
		assertEquals(List.of(-1, -1, -1, -1, -1), onEdt(() -> thumbs.stream().map(t -> t.getIcon().getIconWidth()).collect(Collectors.toList())));
		// The second thumbnail, whose label must then read "2/6".
		click(thumbs(browser).get(1));
		waitFor(() -> onEdt(() -> ((JLabel) call(ppt, "getLblimageinfo")).getText()).equals("2/6"));
		String name = all((Container) call(ppt, "getImagepane"), JLabel.class, l -> l.getText().endsWith(".png")).get(0).getText();
		// The full image is still fetched and painted despite the broken thumbnail.
		assertEquals(colour(name.charAt(1) - '0').getRGB(), middle(find((Container) ppt, ImagePreviewPanel.class, p -> true)));
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void singleViewDownloadsAnImageAgainAfterAFailedDownload(String s) throws Exception {
		open(s, null);
		view(2, "inv/imgs");
		Component single = shown();
		JButton left = (JButton) call(single, "getBtnleft");
		JButton right = (JButton) call(single, "getBtnright");
		System.setProperty("host.filestore", tmp.resolve("down").toString()); // the file server fails
		click(right);
		// The position still moves to 2/6 when the download fails.
		waitFor(() -> state(single, left, right).equals("2/6 true true"));
		// The store is restored, so the next downloads succeed.
		System.setProperty("host.filestore", tmp.resolve("store").toString());
		click(right);
		waitFor(() -> state(single, left, right).equals("3/6 true true"));
		// Back at 2/6, the image that failed before has to be fetched again.
		click(left);
		waitFor(() -> state(single, left, right).equals("2/6 true true"));
		Set<Integer> colours = new HashSet<Integer>();
		for (int i = 1; i <= 6; i++) {
			colours.add(colour(i).getRGB());
		}
		// The centre pixel being one of the six colours shows that the retried image was painted.
		assertTrue(colours.contains(middle((ImagePreviewPanel) call(single, "getImagepane"))));
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void smallImageGridWithoutARecordListIsEmpty(String s) throws Exception {
		open(s, null);
		// The grid panel is built directly with a null record list and the content panel.
		Container grid = onEdt(() -> {
			JPanel small = (JPanel) Class.forName(getClass().getPackageName() + "." + s + "SmallImageBrowsePanel")
					.getConstructor(ArrayList.class, panel.getClass()).newInstance(null, panel);
			JFrame frame = new JFrame(s);
			frame.add(small);
			frame.setSize(400, 300);
			frame.setVisible(true);
			return (Container) call(small, "getImagespane");
		});
		assertTrue(onEdt(grid::isShowing));
		// A null list leaves the grid with no components, and it still shows.
		assertEquals(0, onEdt(grid::getComponentCount));
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void billTypeComboReRootsTheTree(String s) throws Exception {
		// A second root folder named contract, holding c.pdf.
		upload("contract", "c.pdf", "pdf".getBytes());
		open(s, null);
		JComboBox<?> combo = (JComboBox<?>) call(panel, "getComboxbilltype");
		Map<String, String> types = new LinkedHashMap<String, String>();
		types.put("invoice", "inv");
		types.put("contract", "contract");
		// Labels map to root paths; the combo is filled from this map in insertion order.
		edt(() -> call(panel, "setBilltypeComBoxData", types));
		// Index 1 is "contract", so the tree is rerooted there and lists c.pdf.
		assertEquals(List.of("contract", "c.pdf"), choose(combo, 1));
		// Passing a single item keeps the combo visible; the test then expects it at index 2.
		edt(() -> call(panel, "showcombox", new ArrayList<ItemObj>(List.of(new ItemObj("other", "other")))));
		assertTrue(onEdt(combo::isVisible));
		// The root "other" has no files, so only its path is returned.
		assertEquals(List.of("other"), choose(combo, 2));
	}

	// Refusals

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void moveDialogRefusesTheFilesOwnFolder(String s) throws Exception {
		open(s, "inv/docs");
		// The target folder is the file's own folder.
		UIDialog move = moveDialog("/docs");
		assertEquals("FileMoveDialog-0002", answer("UploadURLAction-0005", OK));
		assertTrue(onEdt(move::isShowing));
		// Cancel closes the dialog after the refusal.
		click(find(move, ButtonPanel.class, b -> true).getBtnCancel());
		closed(move);
		// The store still holds x.txt in docs only.
		assertEquals(Set.of("inv/docs/x.txt"), files("inv/docs").keySet());
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void urlDialogRefusesAnEmptyAliasAndAnEmptyOrMalformedUrl(String s) throws Exception {
		open(s, "inv/docs");
		JDialog dlg = urlDialog();
		// A blank alias, a blank URL and a URL without a scheme each give their own message, all
		// in the same message box.
		save(dlg, " ", "http://127.0.0.1/a");
		assertEquals("UploadURLAction-0006", answer("UploadURLAction-0005", OK));
		save(dlg, "site", " ");
		assertEquals("UploadURLAction-0007", answer("UploadURLAction-0005", OK));
		save(dlg, "site", "example");
		assertEquals("UploadURLAction-0008", answer("UploadURLAction-0005", OK));
		// After three refusals the dialog is still open for another try.
		assertTrue(onEdt(dlg::isShowing));
		click(button(dlg, "UploadURLAction-0004"));
		closed(dlg);
		assertEquals(Set.of("inv/docs/x.txt"), files("inv/docs").keySet());
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void pasteWithoutAFileListGivesItsError(String s) throws Exception {
		open(s, "inv/docs");
		// Plain text carries no file-list flavour.
		clipboard(new StringSelection("just text"));
		Action paste = onEdt(() -> (Action) make("PasteAttachAction"));
		// Run later, because the error box is modal.
		later(() -> paste.actionPerformed(null));
		assertEquals("PasteAttachAction-0002", answer("PasteAttachAction-0001", OK));
		assertEquals(Set.of("inv/docs/x.txt"), files("inv/docs").keySet());
	}

	// Helpers

	/** Builds the set's content panel on root inv in a frame and selects the folder, if given. */
	private void open(String s, String folder) throws Exception {
		// Set first, because make reads it.
		set = s;
		// The String constructor takes the root folder path.
		panel = onEdt(() -> (JPanel) Class.forName(getClass().getPackageName() + "." + set + "FileContentPanel")
				.getConstructor(String.class).newInstance("inv"));
		edt(() -> {
			JFrame frame = new JFrame(set);
			frame.add(panel);
			frame.setSize(900, 600);
			frame.setVisible(true);
		});
		if (folder != null) {
			select(folder);
		}
	}

	/** A new instance of the set's class of that name, built with the panel. */
	private Object make(String name) throws Exception {
		// The constructor is looked up by the panel's runtime class, so it must declare exactly
		// that parameter type.
		return Class.forName(getClass().getPackageName() + "." + set + name).getConstructor(panel.getClass()).newInstance(panel);
	}

	/**
	 * Breadth-first over the whole tree; a path that matches no node leaves the selection as it
	 * was.
	 */
	private void select(String path) throws Exception {
		edt(() -> {
			JTree tree = (JTree) call(panel, "getPatchTree");
			for (Enumeration<?> e = ((NCFileNode) tree.getModel().getRoot()).breadthFirstEnumeration(); e.hasMoreElements();) {
				NCFileNode node = (NCFileNode) e.nextElement();
				if (node.getFullPath().equals(path)) {
					tree.setSelectionPath(new TreePath(node.getPath()));
				}
			}
		});
	}

	/** Sets PAGE_STATE and selects the folder (after the root, so that the selection changes). */
	private void view(int state, String folder) throws Exception {
		// PAGE_STATE is a public int field read by reflection; selecting a folder makes the panel
		// build that view.
		panel.getClass().getField("PAGE_STATE").setInt(panel, state);
		select("inv");
		select(folder);
	}

	/** What the table panel shows, or null. */
	private Component shown() throws Exception {
		// The view, if any, is the table panel's first child.
		Container table = (Container) call(panel, "getTablepanel");
		return onEdt(() -> table.getComponentCount() == 0 ? null : table.getComponent(0));
	}

	/**
	 * docs holds no images, so the table panel empties while PAGE_STATE keeps the chosen view.
	 */
	private void noImagesClears(int state) throws Exception {
		select("inv/docs");
		assertNull(shown());
		assertEquals(state, panel.getClass().getField("PAGE_STATE").getInt(panel));
	}

	/** The slider in the status bar scales the preview. */
	private void assertScales(ImagePreviewPanel preview) throws Exception {
		// Only the slider that is showing, since each view may add its own.
		ScaleSlider slider = find(panel, ScaleSlider.class, c -> c.isShowing());
		// A value of 40 must give a scale of 0.4.
		edt(() -> slider.setValue(40));
		assertEquals(0.4, onEdt(preview::getScale), 1e-9);
	}

	/**
	 * Reads e.g. "1/6 false true": the label, then whether left and right are enabled.
	 */
	private String state(Component single, JButton left, JButton right) throws Exception {
		return onEdt(() -> ((JLabel) call(single, "getLblinfo")).getText() + " " + left.isEnabled() + " " + right.isEnabled());
	}

	/** Chooses the item, then selects the tree's root: its path and the names the table lists. */
	private List<String> choose(JComboBox<?> combo, int index) throws Exception {
		edt(() -> combo.setSelectedIndex(index));
		// Read after the change, since the combo replaces the tree's root.
		String root = onEdt(() -> ((NCFileNode) ((JTree) call(panel, "getPatchTree")).getModel().getRoot()).getFullPath());
		select(root);
		List<String> seen = new ArrayList<String>(List.of(root));
		seen.addAll(rows(panel));
		return seen;
	}

	/** Opens the move dialog on the selected row, picks the folder ending so and presses OK. */
	private UIDialog moveDialog(String folder) throws Exception {
		// Built on the panel, so the dialog acts on the panel's current selection.
		UIDialog move = onEdt(() -> (UIDialog) make("FileMoveDialog"));
		// showModal blocks, so it runs later and the test thread waits for the title.
		later(move::showModal);
		dialog("FileMoveDialog-0000");
		JComboBox<?> combo = find(move, JComboBox.class, c -> true);
		edt(() -> {
			for (int i = 0; i < combo.getItemCount(); i++) {
				// Compares the text of each entry; if several end with the folder, the last one
				// stays selected.
				if (String.valueOf(combo.getItemAt(i)).endsWith(folder)) {
					combo.setSelectedIndex(i);
				}
			}
		});
		click(find(move, ButtonPanel.class, b -> true).getBtnOK());
		return move;
	}

	/** Selects the table row of the file of that name. */
	private void pick(String name) throws Exception {
		JTable table = find(panel, JTable.class, t -> true);
		edt(() -> {
			for (int r = 0; r < table.getRowCount(); r++) {
				// Column 1 holds the name, the same column rows reads.
				if (name.equals(String.valueOf(table.getValueAt(r, 1)))) {
					table.setRowSelectionInterval(r, r);
				}
			}
		});
	}

	/** Opens the attribute dialog on the selected row. */
	private JDialog attrDialog() throws Exception {
		// showModal blocks, so it runs later, as in moveDialog.
		UIDialog attr = onEdt(() -> (UIDialog) make("FilePatchAttrDialog"));
		later(attr::showModal);
		return dialog("FilePatchAttrDialog-0010");
	}

	private JDialog urlDialog() throws Exception {
		Action action = onEdt(() -> (Action) make("UploadURLAction"));
		// The action opens a modal dialog, so it runs later.
		later(() -> action.actionPerformed(null));
		return dialog("UploadURLAction-0001");
	}

	private static void save(JDialog dlg, String alias, String url) throws Exception {
		// The first text field is the alias and the second the URL, in layout order.
		List<UITextField> fields = all(dlg, UITextField.class, f -> true);
		edt(() -> {
			fields.get(0).setText(alias);
			fields.get(1).setText(url);
		});
		click(button(dlg, "UploadURLAction-0003"));
	}

	private static void clipboard(Transferable contents) throws Exception {
		// No owner is passed, so no lost-ownership callback is set.
		edt(() -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, null));
	}

	/** The thumbnails the browser shows, each at most 96 pixels wide. */
	private static List<JButton> thumbs(ImageBrowser browser) {
		// A height above 0 keeps only laid-out buttons; an icon width up to 96 admits thumbnails,
		// and -1 for unreadable ones.
		return all(browser, JButton.class, t -> t.getIcon() != null && t.getHeight() > 0 && t.getIcon().getIconWidth() <= 96);
	}

	private static Color colour(int image) {
		// image 1 gives (40, 215, 0) and image 6 gives (240, 15, 0): six distinct colours within 0
		// to 255.
		return new Color(40 * image, 255 - 40 * image, 0);
	}

	/** The colour painted at the middle of the component. */
	private static int middle(Component c) throws Exception {
		return onEdt(() -> {
			// Paints the component into an offscreen image, so it must already have a size above 0
			// in both directions.
			BufferedImage shot = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
			c.paint(shot.getGraphics());
			return shot.getRGB(c.getWidth() / 2, c.getHeight() / 2);
		});
	}

	private static String user() {
		return WorkbenchEnvironment.getInstance().getLoginUser().getCuserid();
	}

	private static NCFileNode tree(String path) throws Exception {
		return NCLocator.getInstance().lookup(IQueryFolderTreeNodeService.class).getNCFileNodeTreeAndCreateAsNeed(path, user());
	}

	private static void upload(String folder, String name, byte[] bytes) throws Exception {
		tree(folder);
		// tree(folder) runs first so that the folder exists before the upload.
		FileManageServletClient.uploadFile("default", folder, name, new ByteArrayInputStream(bytes), user(), bytes.length);
	}

}
