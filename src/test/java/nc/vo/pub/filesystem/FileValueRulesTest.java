/*
 * Checks how NCFileVO handles paths: splitting and trimming segments, deriving the name and parent
 * parts, renaming, moving under a new parent, and cloning.
 */
package nc.vo.pub.filesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class FileValueRulesTest {

	@Test
	void pathsAreSplitTrimmedAndRejoined() {
		// The empty segments, the spaces around " b " and the trailing slash all disappear.
		NCFileVO vo = new NCFileVO("/a// b /c/d.txt/");
		assertEquals("a/b/c/d.txt", vo.getFullPath());
		assertEquals("d.txt", vo.getName());
		assertEquals("a/b/c", vo.getParentpath());
		assertEquals("c", vo.getParentName());
		assertEquals("a/b", vo.getParentParentPath());
		assertNull(new NCFileVO("a/b").getParentParentPath());
		// A path with one segment has the empty string as its parent, while a path with two
		// segments has a null grandparent.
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
		// Only the prefix a/b is swapped for x; the clone made beforehand keeps its own path.
		vo.changeParent(new NCFileVO("a/b"), new NCFileVO("x"));
		assertEquals("x/c/d", vo.getFullPath());
		assertEquals("a/b/c/d", copy.getFullPath());
	}
}
