// Stands in for the host platform's file server: an H2 database in the folder named by the setting host.filestore holds the folders, files, URL and reference entries and the stored documents' bytes.
package nc.bs.pub.filesystem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nc.vo.pub.BusinessException;
import nc.vo.pub.filesystem.FileTypeConst;
import nc.vo.pub.filesystem.NCFileNode;
import nc.vo.pub.filesystem.NCFileVO;

public class FileStoreService implements IFileSystemService, IQueryFolderTreeNodeService {

	private static final String COLUMNS = "pk, path, isfolder, creator, ctime, filelen, filetype, filedesc, modifier, modifytime, scantimes, isdoc, pk_doc";

	/** Held by each call for its duration. */
	private static final Object LOCK = new Object();
	private static Connection connection;
	private static String connectionUrl;

	/**
	 * The one connection of this process, opened again when the setting names another folder.
	 */
	private static Connection db() throws SQLException {
		File dir = new File(System.getProperty("host.filestore", "data/filestore"));
		String url = "jdbc:h2:file:" + new File(dir, "store").getAbsolutePath();
		if (connection == null || !url.equals(connectionUrl)) {
			if (connection != null) {
				connection.close();
			}
			connection = DriverManager.getConnection(url);
			connectionUrl = url;
			Statement st = connection.createStatement();
			try {
				st.execute("create table if not exists fs_entry (pk varchar(36) primary key, path varchar(2000) not null unique,"
						+ " isfolder boolean not null, creator varchar(100), ctime bigint, filelen bigint, filetype varchar(50),"
						+ " filedesc varchar(1000), modifier varchar(100), modifytime bigint, scantimes int, isdoc boolean, pk_doc varchar(2000))");
				st.execute("create table if not exists fs_doc (pk_doc varchar(36) primary key, content blob)");
			} finally {
				st.close();
			}
		}
		return connection;
	}

	public NCFileNode getNCFileNodeTreeAndCreateAsNeed(String path, String creator) throws BusinessException {
		String full = norm(path);
		if (full.isEmpty()) {
			throw new BusinessException("no folder path given");
		}
		synchronized (LOCK) {
			NCFileNode top = null;
			NCFileNode node = null;
			String prefix = "";
			for (String seg : full.split("/")) {
				prefix = prefix.isEmpty() ? seg : prefix + "/" + seg;
				NCFileVO vo = find(prefix);
				if (vo == null) {
					vo = newVO(prefix, creator);
					vo.setFolder(true);
					insert(vo);
				} else if (!vo.isFolder()) {
					throw new BusinessException(prefix + " is a file, not a folder");
				}
				NCFileNode child = new NCFileNode(vo);
				if (node == null) {
					top = child;
				} else {
					node.add(child);
				}
				node = child;
			}
			// Sorted by path, a folder comes before everything below it.
			Map<String, NCFileNode> folders = new HashMap<String, NCFileNode>();
			folders.put(full, node);
			for (NCFileVO vo : below(full)) {
				NCFileNode parent = folders.get(vo.getParentpath());
				if (vo.isFolder()) {
					NCFileNode child = new NCFileNode(vo);
					parent.add(child);
					folders.put(vo.getFullPath(), child);
				} else {
					parent.getFilemap().put(vo.getFullPath(), vo);
				}
			}
			return top;
		}
	}

	public NCFileNode createNewFileNode(String parentPath, String name, String creator) throws BusinessException {
		if (name == null || name.trim().isEmpty() || name.contains("/") || name.contains("\\")) {
			throw new BusinessException("not a folder name: " + name);
		}
		synchronized (LOCK) {
			String path = norm(parentPath + "/" + name);
			checkNew(path);
			NCFileVO vo = newVO(path, creator);
			vo.setFolder(true);
			insert(vo);
			return new NCFileNode(vo);
		}
	}

	public void deleteNCFileNodes(String[] paths) throws BusinessException {
		synchronized (LOCK) {
			for (String path : paths) {
				if (find(norm(path)) == null) {
					throw new BusinessException("nothing at " + path);
				}
			}
			for (String path : paths) {
				update("delete from fs_entry where path = ? or path like ? escape '\\'", norm(path), like(norm(path)));
			}
			update("delete from fs_doc where pk_doc not in (select pk_doc from fs_entry where isdoc and pk_doc is not null)");
		}
	}

	public boolean rename(String oldPath, String newPath) throws BusinessException {
		String from = norm(oldPath);
		String to = norm(newPath);
		synchronized (LOCK) {
			NCFileVO vo = find(from);
			if (vo == null) {
				throw new BusinessException("nothing at " + oldPath);
			}
			if (from.equals(to)) {
				return true;
			}
			checkNew(to);
			List<NCFileVO> moved = below(from);
			moved.add(vo);
			for (NCFileVO m : moved) {
				update("update fs_entry set path = ? where pk = ?", to + m.getFullPath().substring(from.length()), m.getPk());
			}
			return true;
		}
	}

	public NCFileNode createRefFileNode(String parentPath, String creator, String pk_doc) throws BusinessException {
		synchronized (LOCK) {
			NCFileVO doc = null;
			for (NCFileVO vo : select("select " + COLUMNS + " from fs_entry where isdoc and pk_doc = ? order by ctime", pk_doc)) {
				doc = vo;
				break;
			}
			if (doc == null) {
				throw new BusinessException("no stored document " + pk_doc);
			}
			String path = norm(parentPath + "/" + doc.getName());
			checkNew(path);
			NCFileVO vo = newVO(path, creator);
			vo.setIsdoc(true);
			vo.setPk_doc(pk_doc);
			vo.setFileLen(doc.getFileLen());
			vo.setFiletype(doc.getFiletype());
			insert(vo);
			return new NCFileNode(vo);
		}
	}

	public boolean insertURLFileVO(NCFileVO vo) throws BusinessException {
		synchronized (LOCK) {
			vo.setPath(norm(vo.getFullPath()));
			checkNew(vo.getFullPath());
			vo.setPk(UUID.randomUUID().toString());
			insert(vo);
			return true;
		}
	}

	public boolean updateFileAttribute(NCFileVO vo, String oldPath) throws BusinessException {
		String from = norm(oldPath);
		String to = norm(vo.getFullPath());
		synchronized (LOCK) {
			NCFileVO old = find(from);
			if (old == null) {
				throw new BusinessException("nothing at " + oldPath);
			}
			if (!to.equals(from)) {
				checkNew(to);
			}
			update("update fs_entry set path = ?, filedesc = ?, modifier = ?, modifytime = ? where pk = ?", to, vo.getFiledesc(),
					vo.getModifier(), vo.getModifytime(), old.getPk());
			return true;
		}
	}

	public void updateBrowseTimes(String path) throws BusinessException {
		synchronized (LOCK) {
			if (find(norm(path)) == null) {
				throw new BusinessException("nothing at " + path);
			}
			update("update fs_entry set scantimes = scantimes + 1 where path = ? and scantimes < ?", norm(path), Integer.MAX_VALUE);
		}
	}

	/**
	 * Stores the bytes as a new document and a file entry for it in the folder; the node has no
	 * parent, so its full path is the file name.
	 */
	public static NCFileNode upload(String parentPath, String fileName, InputStream in, String creator) throws BusinessException, IOException {
		if (fileName == null || fileName.trim().isEmpty() || fileName.contains("/") || fileName.contains("\\")) {
			throw new BusinessException("not a file name: " + fileName);
		}
		byte[] bytes = in.readAllBytes();
		synchronized (LOCK) {
			String path = norm(parentPath + "/" + fileName);
			checkNew(path);
			NCFileVO vo = newVO(path, creator);
			vo.setFileLen(bytes.length);
			vo.setIsdoc(true);
			vo.setPk_doc(UUID.randomUUID().toString());
			vo.setFiletype(FileTypeConst.getFileTypeByFileName(fileName));
			update("insert into fs_doc (pk_doc, content) values (?, ?)", vo.getPk_doc(), bytes);
			insert(vo);
			return new NCFileNode(vo);
		}
	}

	/**
	 * Writes the stored bytes of the file at the path.
	 */
	public static void download(String fullpath, OutputStream out) throws BusinessException, IOException {
		byte[] bytes;
		synchronized (LOCK) {
			NCFileVO vo = find(norm(fullpath));
			if (vo == null || !vo.isDoc()) {
				throw new BusinessException("no stored file at " + fullpath);
			}
			bytes = content("select content from fs_doc where pk_doc = ?", vo.getPk_doc());
		}
		if (bytes == null) {
			throw new BusinessException("no stored file at " + fullpath);
		}
		out.write(bytes);
	}

	/**
	 * The stored bytes of the entry with that pk, or null when it has none.
	 */
	public static byte[] contentByPk(String pk) throws BusinessException {
		synchronized (LOCK) {
			return content("select d.content from fs_entry e join fs_doc d on d.pk_doc = e.pk_doc where e.pk = ? and e.isdoc", pk);
		}
	}

	/**
	 * Every stored document's pk_doc with the name it was first stored under, oldest first.
	 */
	public static Map<String, String> documents() throws BusinessException {
		Map<String, String> docs = new LinkedHashMap<String, String>();
		synchronized (LOCK) {
			for (NCFileVO vo : select("select " + COLUMNS + " from fs_entry where isdoc order by ctime")) {
				docs.putIfAbsent(vo.getPk_doc(), vo.getName());
			}
		}
		return docs;
	}

	private static String norm(String path) {
		return new NCFileVO(path).getFullPath();
	}

	private static String like(String path) {
		return path.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "/%";
	}

	private static NCFileVO newVO(String path, String creator) {
		NCFileVO vo = new NCFileVO(path);
		vo.setPk(UUID.randomUUID().toString());
		vo.setCreator(creator);
		vo.setTime(System.currentTimeMillis());
		return vo;
	}

	/**
	 * A new entry needs its parent folder and a free path.
	 */
	private static void checkNew(String path) throws BusinessException {
		String parentPath = new NCFileVO(path).getParentpath();
		NCFileVO parent = find(parentPath);
		if (parent == null || !parent.isFolder()) {
			throw new BusinessException("no folder " + parentPath);
		}
		if (find(path) != null) {
			throw new BusinessException(path + " exists already");
		}
	}

	private static NCFileVO find(String path) throws BusinessException {
		List<NCFileVO> list = select("select " + COLUMNS + " from fs_entry where path = ?", path);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Everything below the folder, sorted by path.
	 */
	private static List<NCFileVO> below(String path) throws BusinessException {
		return select("select " + COLUMNS + " from fs_entry where path like ? escape '\\' order by path", like(path));
	}

	private static List<NCFileVO> select(String sql, Object... params) throws BusinessException {
		List<NCFileVO> list = new ArrayList<NCFileVO>();
		try {
			PreparedStatement ps = prepare(sql, params);
			try {
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					NCFileVO vo = new NCFileVO(rs.getString("path"));
					vo.setPk(rs.getString("pk"));
					vo.setFolder(rs.getBoolean("isfolder"));
					vo.setCreator(rs.getString("creator"));
					vo.setTime(rs.getLong("ctime"));
					vo.setFileLen(rs.getLong("filelen"));
					vo.setFiletype(rs.getString("filetype"));
					vo.setFiledesc(rs.getString("filedesc"));
					vo.setModifier(rs.getString("modifier"));
					vo.setModifytime(rs.getLong("modifytime"));
					vo.setScantimes(rs.getInt("scantimes"));
					vo.setIsdoc(rs.getBoolean("isdoc"));
					vo.setPk_doc(rs.getString("pk_doc"));
					list.add(vo);
				}
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new BusinessException(e.getMessage(), e);
		}
		return list;
	}

	private static byte[] content(String sql, String key) throws BusinessException {
		try {
			PreparedStatement ps = prepare(sql, key);
			try {
				ResultSet rs = ps.executeQuery();
				return rs.next() ? rs.getBytes(1) : null;
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}

	private static void insert(NCFileVO vo) throws BusinessException {
		update("insert into fs_entry (" + COLUMNS + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", vo.getPk(), vo.getFullPath(),
				vo.isFolder(), vo.getCreator(), vo.getTime(), vo.getFileLen(), vo.getFiletype(), vo.getFiledesc(), vo.getModifier(),
				vo.getModifytime(), vo.getScantimes(), vo.isDoc(), vo.getPk_doc());
	}

	private static void update(String sql, Object... params) throws BusinessException {
		try {
			PreparedStatement ps = prepare(sql, params);
			try {
				ps.executeUpdate();
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}

	private static PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement ps = db().prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}
}
