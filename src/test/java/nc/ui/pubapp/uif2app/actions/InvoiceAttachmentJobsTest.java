/*
 * Drives the invoice attachment dialogs end to end through Swing, as a user would. Each test seeds
 * folders and files through the locator's services, opens the node window once, and clicks an
 * action button to reach a dialog. It then works the dialog's tree, table, toolbar, popups and
 * file choosers. Results are checked both on the widgets and in the store, which stored() reads
 * back. Widget state is touched only through onEdt, edt or later, and anything the UI does
 * afterwards is awaited with waitFor.
 */
package nc.ui.pubapp.uif2app.actions;

import static java.nio.charset.StandardCharsets.UTF_8;
import static nc.test.SwingDriver.answer;
import static nc.test.SwingDriver.button;
import static nc.test.SwingDriver.call;
import static nc.test.SwingDriver.click;
import static nc.test.SwingDriver.closeAll;
import static nc.test.SwingDriver.closed;
import static nc.test.SwingDriver.dialog;
import static nc.test.SwingDriver.edt;
import static nc.test.SwingDriver.find;
import static nc.test.SwingDriver.later;
import static nc.test.SwingDriver.onEdt;
import static nc.test.SwingDriver.openFiles;
import static nc.test.SwingDriver.rows;
import static nc.test.SwingDriver.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import nc.bs.framework.common.NCLocator;
import nc.bs.pub.filesystem.IFileSystemService;
import nc.bs.pub.filesystem.IQueryFolderTreeNodeService;
import nc.pub.filesystem.newui.FileManageStringFormat;
import nc.ui.pub.filesystem.FileManageServletClient;
import nc.ui.pubapp.uif2app.ClientStart;
import nc.vo.pu.m25.entity.InvoiceVO;
import nc.vo.pub.filesystem.FileTypeConst;
import nc.vo.pub.filesystem.NCFileNode;
import nc.vo.pub.filesystem.NCFileVO;
import nc.vo.uap.rbac.FuncSubInfo;

/**
 * The dialog's jobs as a user does them in the node window that ClientStart builds: 添加发票 opens the
 * Th* dialog and 发票查看 the Test* dialog, so each parameterized job runs through both. Every test
 * has a fresh file store and code base; the invoice's folder is "inv" unless 添加发票 names it.
 */
class InvoiceAttachmentJobsTest {

	/**
	 * Folder that seed() writes into the invoice's vdef17; every key that stored() returns starts
	 * with it.
	 */
	private static final String ROOT = "inv";
	/** The target file of 传发票; on this system a file of that name in the working folder. */
	private static final String FIXED = "C:\\Users\\Administrator\\Desktop\\附件迁移rrr.txt";
	/**
	 * UIManager keys, not texts: they go to answer() as they are, and name() turns OK into the
	 * button text with UIManager.getString.
	 */
	private static final String OK = "OptionPane.okButtonText";
	private static final String CANCEL = "OptionPane.cancelButtonText";
	/**
	 * Tooltips of the toolbar buttons, which tool() matches; DELETE is also the text of a row
	 * button and of a popup item.
	 */
	private static final String NEW_FOLDER = "FileInputNameDialog-0000", RENAME = "FileContentPanel-0003", DELETE = "FileContentPanel-0002";

	/**
	 * JUnit gives each test its own folder; the store, the code base, local upload sources and
	 * download targets all live under it.
	 */
	@TempDir
	Path tmp;
	/**
	 * The same object goes to ClientStart.createFrame and is changed by seed(), so seed() must run
	 * before open() for the dialog to see ROOT; with no seed at all vdef17 stays unset.
	 */
	private final InvoiceVO invoice = new InvoiceVO();
	/**
	 * Built lazily by the first open() and reused by later calls in the same test.
	 */
	private JFrame frame;
	private JDialog dlg;
	private JTree tree;
	private JTable table;

	@BeforeEach
	void freshStore() {
		// close() clears these along with host.deny and fs.filelimit, so a setting made by one
		// test never reaches the next.
		System.setProperty("host.filestore", tmp.resolve("store").toString());
		System.setProperty("host.codebase", tmp.resolve("codebase").toString());
	}

	@AfterEach
	void close() {
		closeAll();
		for (String key : new String[] { "host.filestore", "host.codebase", "host.deny", "fs.filelimit" }) {
			System.clearProperty(key);
		}
		// 传发票 writes this file outside the temp folder, so it is removed here to keep the content
		// check of the next run honest.
		new File(FIXED).delete();
	}

	@Test
	void addInvoiceNamesTheFolderOnceAndViewOpensIt() {
		// Nothing is seeded, so 添加发票 must choose a folder name itself, store it in vdef17, show it
		// in the vdef17 field and use it as the tree root.
		open("添加发票");
		String dir = invoice.getParentVO().getVdef17();
		assertNotNull(dir);
		assertEquals(dir, find(frame, JTextField.class, f -> "vdef17".equals(f.getName())).getText());
		assertEquals(dir, onEdt(() -> tree.getModel().getRoot().toString()));
		// Reopening by either action must keep that name and must not pick a new one.
		for (String again : new String[] { "添加发票", "发票查看" }) {
			// The previous dialog goes away first, so open() waits for the one the next click
			// brings up.
			edt(() -> dlg.dispose());
			open(again);
			assertEquals(dir, invoice.getParentVO().getVdef17());
			assertEquals(dir, onEdt(() -> tree.getModel().getRoot().toString()));
		}
	}

	@ParameterizedTest
	@ValueSource(strings = { "添加发票", "发票查看" })
	void deniedButtonsSwitchTheirControlsOff(String action) throws Exception {
		// Four rights are denied; the new-folder button and tree editing are expected off as well.
		System.setProperty("host.deny", "fs_upload,fs_download,fs_delete,fs_rename");
		seed(ROOT, "a.txt", "aaaaa");
		seed(ROOT + "/f1", null, null);
		open(action);
		assertFalse(button(dlg, "UploadAction-0000").isEnabled());
		assertFalse(tool(NEW_FOLDER).isEnabled());
		assertFalse(tree.isEditable());
		assertFalse(rowButton("a.txt", 5, "FileContentPanel-0010").isEnabled());
		assertFalse(rowButton("a.txt", 5, DELETE).isEnabled());
		// With the root selected, delete and rename are off anyway, so a subfolder is selected to
		// show that they stay off because of the rights.
		select("f1");
		assertFalse(tool(DELETE).isEnabled() || tool(RENAME).isEnabled());
	}

	@ParameterizedTest
	@ValueSource(strings = { "添加发票", "发票查看" })
	void browseShowsFoldersFilesAndTotals(String action) throws Exception {
		seed(ROOT, "a.txt", "12345");
		seed(ROOT + "/f1", "b.txt", "123");
		seed(ROOT + "/f1/g", "c.txt", "1");
		seed(ROOT + "/f2", null, null);
		open(action);
		// Only folders directly below the root count, so g inside f1 is not listed.
		assertEquals(Arrays.asList("f1", "f2"), folderNames());
		// The root lists files from every level below it: 3 files of 5 + 3 + 1 = 9 bytes.
		assertEquals(Arrays.asList("a.txt", "b.txt", "c.txt"), rows(dlg));
		assertEquals(total(3, 9), status());
		select("f1");
		// A subfolder lists only its own files: c.txt in f1/g is missing, giving 1 file of 3
		// bytes.
		assertEquals(Arrays.asList("b.txt"), rows(dlg));
		assertEquals(total(1, 3), status());
		select("f2");
		assertEquals(Collections.emptyList(), rows(dlg));
		// An empty folder shows a text of its own, not total(0, 0).
		assertEquals("FileContentPanel-0009", status());
	}

	@ParameterizedTest
	@ValueSource(strings = { "添加发票", "发票查看" })
	void uploadPutsSeveralFilesIntoTheSelectedFolder(String action) throws Exception {
		seed(ROOT + "/f1", null, null);
		open(action);
		select("f1");
		File x = local("x.txt", "xx"), y = local("y.txt", "yyy");
		upload(x, y);
		waitFor(() -> rows(dlg).equals(Arrays.asList("x.txt", "y.txt")));
		// 2 + 3 bytes from "xx" and "yyy".
		assertEquals(total(2, 5), status());
		assertEquals(3, stored().get(ROOT + "/f1/y.txt").getFileLen());
		// An upload also writes a memo onto the invoice.
		assertEquals("OCR回写消息", invoice.getParentVO().getVmemo());
		// openFiles is expected to report neither local source once the upload is done.
		assertEquals(Collections.emptyList(), openFiles(x.toPath(), y.toPath()));
	}

	@ParameterizedTest
	@ValueSource(strings = { "添加发票", "发票查看" })
	void uploadRefusesATakenNameAndAnOversizeFileButGoesOn(String action) throws Exception {
		// big.bin is 1024 * 1024 + 1 = 1048577 bytes, one byte past 1 MiB; with the limit set to 1
		// it must be refused.
		System.setProperty("fs.filelimit", "1");
		seed(ROOT, "a.txt", "old");
		File big = new File(tmp.toFile(), "big.bin");
		try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
			f.setLength(1024 * 1024 + 1);
		}
		open(action);
		// The three files meet a taken name, an oversize file and a good one, and the two refusals
		// are answered in that order.
		upload(local("a.txt", "new!"), big, local("ok.txt", "ok"));
		assertEquals("FileContentPanel-0015 a.txt", answer("FileManageUI-000000", OK));
		assertEquals("UploadAction-0002 big.bin", answer("UploadAction-0001", OK));
		waitFor(() -> rows(dlg).equals(Arrays.asList("a.txt", "ok.txt")));
		Map<String, NCFileVO> stored = stored();
		// a.txt keeps the 3 bytes of "old"; the 4 bytes of "new!" were not written.
		assertEquals(3, stored.get(ROOT + "/a.txt").getFileLen());
		assertFalse(stored.containsKey(ROOT + "/big.bin"));
		assertTrue(stored.containsKey(ROOT + "/ok.txt"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "添加发票", "发票查看" })
	void foldersAreMadeRenamedAndDeleted(String action) throws Exception {
		seed(ROOT + "/f1", "b.txt", "123");
		open(action);
		// A folder is made once with the toolbar button and once from the popup opened below the
		// tree's rows.
		click(tool(NEW_FOLDER));
		name("n1");
		popup(null, false, "FileContentPanel-0001");
		name("n2");
		waitFor(() -> folderNames().equals(Arrays.asList("f1", "n1", "n2")));
		select("f1");
		// Renaming f1 to f9 carries b.txt along, as both the row list and the store keys show
		// below.
		rename("f9");
		waitFor(() -> folderNames().contains("f9"));
		select("f9");
		assertEquals(Arrays.asList("b.txt"), rows(dlg));
		click(rowButton("b.txt", 5, "FileContentPanel-0010"));
		// The name chosen is "b", but the file lands as b.txt: the stored file's extension is
		// added.
		choose("FileChooser.saveDialogTitleText", new File(tmp.toFile(), "b"));
		waitFor(() -> Files.exists(tmp.resolve("b.txt")) && Files.readString(tmp.resolve("b.txt")).equals("123"));
		select("n1");
		click(tool(DELETE));
		answer("FileManageUI-000007", OK);
		waitFor(() -> folderNames().equals(Arrays.asList("f9", "n2")));
		Map<String, NCFileVO> stored = stored();
		assertTrue(stored.containsKey(ROOT + "/f9/b.txt") && stored.containsKey(ROOT + "/n2/"));
		// Folder keys end with "/", so presence is checked with containsKey.
		assertFalse(stored.containsKey(ROOT + "/f1/") || stored.containsKey(ROOT + "/n1/"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "添加发票", "发票查看" })
	void folderRefusalsRootDuplicateAndSlash(String action) throws Exception {
		seed(ROOT + "/f1", null, null);
		open(action);
		// The root is the current folder on opening: its own buttons are off, and when Ctrl adds f1
		// the delete refuses the root.
		assertFalse(tool(DELETE).isEnabled() || tool(RENAME).isEnabled());
		popup("f1", true, DELETE);
		assertEquals("FileContentPanel-0016", answer("FilePatchAttrDialog-0012", OK));
		// The refusal is followed by the usual confirmation, which is cancelled so that nothing is
		// deleted.
		answer("FileManageUI-000007", CANCEL);
		click(tool(NEW_FOLDER));
		// F1 differs from f1 only in case and is still refused as a duplicate.
		name("F1");
		assertEquals("FileManageUI-000000 F1", answer("FileManageUI-000000", OK));
		select("f1");
		// A name containing a slash is refused; the edit then ends and f1 keeps its name.
		rename("a/b");
		assertEquals("FileManageUI-000001", answer("FileManageUI-000000", OK));
		waitFor(() -> !tree.isEditing());
		assertEquals(Arrays.asList("f1"), folderNames());
		// Only ROOT/ and ROOT/f1/ are in the store.
		assertEquals(2, stored().size());
	}

	@ParameterizedTest
	@ValueSource(strings = { "添加发票", "发票查看" })
	void rowButtonsDownloadSendEditAndDelete(String action) throws Exception {
		seed(ROOT, "a.txt", "hello");
		open(action);
		click(rowButton("a.txt", 5, "FileContentPanel-0010"));
		choose("FileChooser.saveDialogTitleText", new File(tmp.toFile(), "copy"));
		Path copy = tmp.resolve("copy.txt");
		waitFor(() -> Files.exists(copy) && Files.readString(copy).equals("hello"));
		// 传发票 copies the file's bytes to FIXED.
		click(rowButton("a.txt", 5, "传发票"));
		assertEquals("传发票系统成功!", answer("提示", OK));
		assertEquals("hello", Files.readString(new File(FIXED).toPath()));
		click(rowButton("a.txt", 5, "FilePatchAttrDialog-0010"));
		JDialog attributes = dialog("FilePatchAttrDialog-0010");
		// Renaming to "paid" keeps the extension, so the row becomes paid.txt.
		fill(attributes, "paid", "March");
		click(button(attributes, "UploadURLAction-0003"));
		closed(attributes);
		assertEquals(Arrays.asList("paid.txt"), rows(dlg));
		assertEquals("March", stored().get(ROOT + "/paid.txt").getFiledesc());
		click(rowButton("paid.txt", 5, DELETE));
		answer("FileContentPanel-0011", OK);
		waitFor(() -> rows(dlg).isEmpty());
		assertEquals("FileContentPanel-0009", status());
		// Once the file is gone, only the root folder's own entry is left.
		assertEquals(1, stored().size());
	}

	@ParameterizedTest
	@ValueSource(strings = { "添加发票", "发票查看" })
	void nameLinkOpensTheFileOrAddressAndCountsTheView(String action) throws Exception {
		seed(ROOT, "a.txt", "hello");
		// A URL entry whose pk_doc holds the address; it has no bytes, so its download button is
		// hidden.
		NCFileVO url = new NCFileVO(ROOT + "/site");
		url.setFiletype(FileTypeConst.URL);
		url.setPk_doc("http://127.0.0.1:9/invoice");
		NCLocator.getInstance().lookup(IFileSystemService.class).insertURLFileVO(url);
		open(action);
		assertFalse(rowButton("site", 5, "FileContentPanel-0010").isVisible());
		// Column 1 is the name link, and each click should raise that entry's scantimes by one.
		click(rowButton("a.txt", 1, null));
		waitFor(() -> stored().get(ROOT + "/a.txt").getScantimes() == 1);
		click(rowButton("site", 1, null));
		waitFor(() -> stored().get(ROOT + "/site").getScantimes() == 1);
	}

	@ParameterizedTest
	@ValueSource(strings = { "添加发票", "发票查看" })
	void attributeDialogRefusesBadNameAndDescription(String action) throws Exception {
		seed(ROOT, "a.txt", "hello");
		open(action);
		click(rowButton("a.txt", 5, "FilePatchAttrDialog-0010"));
		JDialog attributes = dialog("FilePatchAttrDialog-0010");
		// An empty name, a 31-character name and a 201-character description each give their own
		// message, and the dialog stays open after each.
		String[][] cases = { { "", "", "FilePatchAttrDialog-0013" }, { "n".repeat(31), "", "FilePatchAttrDialog-0014" },
				{ "b", "d".repeat(201), "FilePatchAttrDialog-0015" } };
		for (String[] c : cases) {
			fill(attributes, c[0], c[1]);
			click(button(attributes, "UploadURLAction-0003"));
			assertEquals(c[2], answer("FilePatchAttrDialog-0012", OK));
			assertTrue(attributes.isShowing());
		}
		// Cancelling closes the dialog without saving anything, so the description stays null.
		click(button(attributes, "UploadURLAction-0004"));
		closed(attributes);
		assertNull(stored().get(ROOT + "/a.txt").getFiledesc());
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void panelBuiltWithDeniedRightsKeepsUploadRenameAndDeleteOff(String set) throws Exception {
		seed(ROOT + "/f1", null, null);
		// Built directly, without the node window: the class is picked by prefix and given a
		// FuncSubInfo with these three codes and the root folder.
		FuncSubInfo rights = new FuncSubInfo("invoice", new HashSet<String>(Arrays.asList("fs_upload", "fs_delete", "fs_rename")));
		JPanel panel = onEdt(() -> (JPanel) Class.forName("nc.pub.filesystem.newui." + set + "FileContentPanel")
				.getConstructor(FuncSubInfo.class, String.class).newInstance(rights, ROOT));
		assertFalse(button(panel, "UploadAction-0000").isEnabled());
		// The tree and the delete action come from the panel's getters through reflection.
		assertFalse(onEdt(() -> ((JTree) call(panel, "getPatchTree")).isEditable()));
		assertFalse(onEdt(() -> ((Action) call(panel, "getDelfolderPopAction")).isEnabled()));
	}

	@Test
	void viewOnAnInvoiceWithoutFolderOpensAnEmptyDialog() {
		// Without seed(), vdef17 is unset and the dialog has no root at all.
		open("发票查看");
		assertNull(onEdt(() -> tree.getModel().getRoot()));
		assertEquals(Collections.emptyList(), rows(dlg));
	}

	@ParameterizedTest
	@ValueSource(strings = { "Th", "Test" })
	void deletedFolderTakesItsSubfoldersFilesOutOfTheRootList(String set) throws Exception {
		seed(ROOT, "a.txt", "12345");
		seed(ROOT + "/f1/g", "c.txt", "1");
		JFrame window = onEdt(() -> {
			Object panel = Class.forName("nc.pub.filesystem.newui." + set + "FileContentPanel").getConstructor(String.class).newInstance(ROOT);
			// Puts the left tree panel into the split pane, so the tree that find() looks for
			// below sits inside the window.
			call(call(panel, "getSplitpanel"), "setLeftComponent", call(panel, "getLefttreepanel"));
			JFrame f = new JFrame();
			f.add((JPanel) panel);
			f.setSize(800, 500);
			f.setVisible(true);
			return f;
		});
		// Sets the field, because select() and folderNames() read it.
		tree = find(window, JTree.class, t -> true);
		select("f1");
		click(find(window, JButton.class, b -> DELETE.equals(b.getToolTipText())));
		answer("FileManageUI-000007", OK);
		// Deleting f1 also removes g; selecting the root afterwards shows that c.txt has left the
		// list with them.
		waitFor(() -> folderNames().isEmpty());
		edt(() -> tree.setSelectionRow(0));
		assertEquals(Arrays.asList("a.txt"), rows(window));
	}

	/** Opens the node window for the invoice (once), clicks the action's button and waits for its dialog. */
	private void open(String action) {
		if (frame == null) {
			frame = onEdt(() -> {
				JFrame f = ClientStart.createFrame(invoice);
				f.setVisible(true);
				return f;
			});
		}
		click(button(frame, action));
		// 添加发票's dialog is found by a key title and 发票查看's by a literal one.
		dlg = dialog(action.equals("添加发票") ? "0pubapp-0129" : "传ORC发票");
		tree = find(dlg, JTree.class, t -> true);
		table = find(dlg, JTable.class, t -> true);
	}

	private static IQueryFolderTreeNodeService folders() {
		return NCLocator.getInstance().lookup(IQueryFolderTreeNodeService.class);
	}

	/** Stores the folder, and a file in it when a name is given; the invoice's folder is the root. */
	private void seed(String folder, String file, String text) throws Exception {
		folders().getNCFileNodeTreeAndCreateAsNeed(folder, "u");
		if (file != null) {
			// text.length() counts chars, which equals the byte count only because every seeded
			// text is ASCII.
			FileManageServletClient.uploadFile("ds", folder, file, new ByteArrayInputStream(text.getBytes(UTF_8)), "u", text.length());
		}
		// Every call sets the root, even when the folder seeded is a subfolder.
		invoice.getParentVO().setVdef17(ROOT);
	}

	/** What the store holds at and below the root: folders as "path/" (to null), files by path. */
	private static Map<String, NCFileVO> stored() throws Exception {
		Map<String, NCFileVO> found = new HashMap<String, NCFileVO>();
		// The call creates ROOT if it is missing, so the map always holds at least "inv/"; the
		// walk then visits every node below it.
		Enumeration<?> e = folders().getNCFileNodeTreeAndCreateAsNeed(ROOT, "u").breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			NCFileNode node = (NCFileNode) e.nextElement();
			// Folders map to null, so callers test them with containsKey and never with get.
			found.put(node.getFullPath() + "/", null);
			found.putAll(node.getFilemap());
		}
		return found;
	}

	private File local(String name, String text) throws Exception {
		// Sources sit in their own subfolder so their names cannot clash with download targets in
		// tmp.
		Path dir = Files.createDirectories(tmp.resolve("local"));
		return Files.writeString(dir.resolve(name), text).toFile();
	}

	private static String total(int count, long bytes) {
		// For example, total(3, 9) is "3", the key text, three spaces, then the formatted size of
		// 9 bytes.
		return count + "FileContentPanel-0008   " + FileManageStringFormat.formatFileSize(bytes);
	}

	private String status() {
		// Matches a panel of either prefix by its class name.
		JPanel panel = find(dlg, JPanel.class, p -> p.getClass().getSimpleName().endsWith("FileContentPanel"));
		return onEdt(() -> ((JLabel) call(panel, "getLblstatubar")).getText());
	}

	/** The names of the folders right below the root, in tree order. */
	private List<String> folderNames() {
		return onEdt(() -> {
			List<String> names = new ArrayList<String>();
			TreeNode root = (TreeNode) tree.getModel().getRoot();
			for (int i = 0; i < root.getChildCount(); i++) {
				names.add(root.getChildAt(i).toString());
			}
			return names;
		});
	}

	/** On the event thread: the path of the folder right below the root, or null. */
	private TreePath pathOf(String folder) {
		// Looks only at the root's direct children; a null result makes select() fail with the
		// folder's name.
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i).toString().equals(folder)) {
				return new TreePath(((DefaultTreeModel) tree.getModel()).getPathToRoot(root.getChildAt(i)));
			}
		}
		return null;
	}

	private void select(String folder) {
		assertTrue(onEdt(() -> {
			TreePath path = pathOf(folder);
			tree.setSelectionPath(path);
			return path != null;
		}), folder);
	}

	/** The live button of the file's row: column 1 the name link, column 5 the row button with the text. */
	private AbstractButton rowButton(String file, int column, String text) {
		Component editor = onEdt(() -> {
			for (int r = 0; r < table.getRowCount(); r++) {
				// A row is matched by its column 1 value; editCellAt makes the editor the live
				// component that can be clicked.
				if (file.equals(table.getValueAt(r, 1)) && table.editCellAt(r, column)) {
					return table.getEditorComponent();
				}
			}
			return null;
		});
		assertNotNull(editor, file);
		// In column 1 the editor is itself the link; in other columns the button is found inside
		// the editor by its text.
		return column == 1 ? (AbstractButton) editor : button((Container) editor, text);
	}

	private JButton tool(String tip) {
		return find(dlg, JButton.class, b -> tip.equals(b.getToolTipText()));
	}

	/** The popup trigger on the folder's row (below the rows for null), with Ctrl if asked; picks the item. */
	private void popup(String folder, boolean ctrl, String item) {
		click(onEdt(() -> {
			// For null, the point lies 5 px in and 10 px above the tree's bottom edge, below the
			// last row.
			Rectangle r = folder == null ? new Rectangle(5, tree.getHeight() - 10, 0, 0) : tree.getPathBounds(pathOf(folder));
			// A release flagged as popup trigger, with the Ctrl mask when asked, opens the folder
			// popup.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
					ctrl ? InputEvent.CTRL_DOWN_MASK : 0, (int) r.getCenterX(), (int) r.getCenterY(), 1, true));
			// The menu just shown heads the selected path; clearing the path closes it before the
			// item is returned for clicking.
			JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			MenuSelectionManager.defaultManager().clearSelectedPath();
			for (Component c : menu.getComponents()) {
				if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
					return (JMenuItem) c;
				}
			}
			return null;
		}));
	}

	/** Renames the selected folder in place: the toolbar button, the new name, Enter. */
	private void rename(String name) throws Exception {
		click(tool(RENAME));
		waitFor(tree::isEditing);
		JTextField field = find(tree, JTextField.class, f -> true);
		edt(() -> field.setText(name));
		// Posted with later rather than run through edt, because committing a refused name opens a
		// message box that the test answers afterwards.
		later(field::postActionEvent);
	}

	/** Answers the folder-name dialog. */
	private static void name(String name) {
		JDialog box = dialog(NEW_FOLDER);
		JTextField field = find(box, JTextField.class, f -> true);
		edt(() -> field.setText(name));
		click(button(box, UIManager.getString(OK)));
		closed(box);
	}

	private static void fill(JDialog attributes, String name, String desc) {
		// Only the name field is editable and enabled; any other fields in the dialog are not.
		JTextField field = find(attributes, JTextField.class, f -> f.isEditable() && f.isEnabled());
		JTextArea area = find(attributes, JTextArea.class, a -> true);
		edt(() -> {
			field.setText(name);
			area.setText(desc);
		});
	}

	private void upload(File... files) {
		click(button(dlg, "UploadAction-0000"));
		choose("FileChooser.openDialogTitleText", files);
	}

	/** Waits for the file chooser titled by the key, selects the files and approves. */
	private static void choose(String titleKey, File... files) {
		// The chooser's dialog is found by its localized title, then files are set and approved on
		// the event thread.
		JFileChooser chooser = find(dialog(UIManager.getString(titleKey)), JFileChooser.class, c -> true);
		edt(() -> {
			chooser.setSelectedFiles(files);
			chooser.approveSelection();
		});
	}

}
