package nc.vo.pub.filesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import nc.pub.filesystem.newui.FileManageStringFormat;

class FileValueRulesTest {

	@Test
	void pathsAreSplitTrimmedAndRejoined() {
		NCFileVO vo = new NCFileVO("/a// b /c/d.txt/");
		assertEquals("a/b/c/d.txt", vo.getFullPath());
		assertEquals("d.txt", vo.getName());
		assertEquals("a/b/c", vo.getParentpath());
		assertEquals("c", vo.getParentName());
		assertEquals("a/b", vo.getParentParentPath());
		assertNull(new NCFileVO("a/b").getParentParentPath());
		assertEquals("", new NCFileVO("a").getParentpath());
		assertNull(new NCFileVO(null).getName());
	}

	@Test
	void renameKeepsTheFolderAndRefusesSlashes() {
		NCFileVO vo = new NCFileVO("a/b/old.txt");
		vo.reName("new.txt");
		assertEquals("a/b/new.txt", vo.getFullPath());
		assertThrows(RuntimeException.class, () -> vo.reName("x/y"));
		assertThrows(RuntimeException.class, () -> vo.reName("x\\y"));
		assertEquals("a/b/new.txt", vo.getFullPath());
	}

	@Test
	void changeParentMovesTheTailAndCloneKeepsItsOwnPath() {
		NCFileVO vo = new NCFileVO("a/b/c/d");
		NCFileVO copy = vo.clone();
		vo.changeParent(new NCFileVO("a/b"), new NCFileVO("x"));
		assertEquals("x/c/d", vo.getFullPath());
		assertEquals("a/b/c/d", copy.getFullPath());
	}

	@Test
	void nodePathsFollowTheTreeAndRenames() {
		NCFileVO folder = new NCFileVO("dir1");
		folder.setFolder(true);
		NCFileNode top = new NCFileNode(folder);
		NCFileVO subfolder = new NCFileVO("dir1/dir2");
		subfolder.setFolder(true);
		NCFileNode child = new NCFileNode(subfolder);
		top.add(child);
		assertEquals("dir1/dir2", child.getFullPath());
		child.setUserObject("renamed");
		assertEquals("dir1/renamed", child.getFullPath());
		assertEquals("x.pdf", new NCFileNode(new NCFileVO("some/where/x.pdf")).getFullPath());
	}

	@Test
	void fileTypesComeFromTheExtension() {
		assertEquals(FileTypeConst.IMAGE, FileTypeConst.getFileTypeByFileName("scan.JPG"));
		assertEquals(FileTypeConst.IMAGE, FileTypeConst.getFileTypeByFileName("a.b.png"));
		assertEquals("docx", FileTypeConst.getFileTypeByFileName("plan.DOCX"));
		assertNotEquals(FileTypeConst.IMAGE, FileTypeConst.getFileTypeByFileName("jpg"));
	}

	@Test
	void sizesGoUpByUnitsOf1024() {
		assertEquals("512 B", FileManageStringFormat.formatFileSize(512));
		assertEquals("1.5 KB", FileManageStringFormat.formatFileSize(1536));
		assertEquals("10 MB", FileManageStringFormat.formatFileSize(10485760L));
	}
}
