/*
 * Describes one node, a file or a folder, in a logical file tree. The path is held as a list of
 * segments split on '/', and the name, parent, grandparent and full paths are all rebuilt from
 * that list. Renaming and moving a node edit the list in place. The other fields are plain
 * metadata: length, creator, timestamps, a database-document flag with its pk_doc, a description
 * and a scan count. clone copies every field and gives the copy its own segment list, so changing
 * the copy's path leaves the original untouched.
 */
package nc.vo.pub.filesystem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import nc.vo.ml.NCLangRes4VoTransl;
import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

public class NCFileVO extends ValueObject implements Serializable {

	private static final long serialVersionUID = -8538372121442731737L;
	private String pk = null;
    /**
     * StringTokenizer skips empty tokens, so leading, trailing and doubled slashes add no
     * segments; for example, "/a//b/" becomes [a, b]. Backslash is not a separator here.
     */
    private List<String> segsList = new ArrayList<String>(); //逻辑路径列表
    /**
     * Defaults to the construction time in milliseconds, whereas modifytime defaults to 0.
     */
    private long time = System.currentTimeMillis();	         //创建时间
    private long fileLen = 0;	                 //文件长度
    private String creator = null;	             //创建者NC用户帐号
    private boolean isFolder = false;	         //是否是一个目录
    private boolean isdoc = false;               //是否是存储在数据库中的文档
    private String pk_doc;                       //文件上传管理 pk_doc
    private String filedesc;                     // 文件描述
    private long modifytime;
    private String filetype;
    
    private int scantimes;//扫描次数
    private String modifier;
    public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public long getModifytime() {
		return modifytime;
	}

	public void setModifytime(long modifytime) {
		this.modifytime = modifytime;
	}

	public int getScantimes() {
		return scantimes;
	}

	public void setScantimes(int scantimes) {
		this.scantimes = scantimes;
	}

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public String getPk_doc() {
		return pk_doc;
	}

	public void setPk_doc(String pk_doc) {
		this.pk_doc = pk_doc;
	}

	
	public boolean isDoc() {
		return isdoc;
	}

	public void setIsdoc(boolean isdoc) {
		this.isdoc = isdoc;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getFileLen() {
		return fileLen;
	}

	public void setFileLen(long fileLen) {
		this.fileLen = fileLen;
	}

	
	/**
	 * 获取文件名，即最末级的路径分项名称
	 * 
	 * @return 文件名
	 */
	public String getName(){
		// Returns null when no path has been set, for example after a null path.
		if (segsList.size() > 0){
			return segsList.get(segsList.size() - 1);
		}
			
		return null;
	}

	/**
	 * 把文件重命名
	 * 
	 * @param newName 新的文件名
	 */
	public void reName(String newName){
		// Backslashes are turned into slashes before the check, so both "a/b" and "a\\b" are
		// rejected.
		if (newName.replace('\\', '/').indexOf('/') != -1){
			throw new RuntimeException(NCLangRes4VoTransl.getNCLangRes().getStrByID("sfbase","NCFileVO-000000"));/*文件名中不允许含有'/'字符。*/
		}
		// With an empty path the rename does nothing and throws nothing.
		if (segsList.size() > 0){
			segsList.set(segsList.size() - 1, newName);
		}
	}
	
	/**
	 * 设置VO的逻辑路径
	 * 
	 * @param path 文件逻辑路径
	 */
	public void setPath(String path){
		refreshSegsList(path);
	}
	
	/**
	 * 根据文件路径，设置VO的文件名称分解项
	 * 
	 * @param path
	 */
    private void refreshSegsList(String path) {
    	// Cleared first, so a null path leaves the VO with no segments.
    	segsList.clear();
    	if (path != null) {
    		StringTokenizer st = new StringTokenizer(path, "/");    		
    		while (st.hasMoreTokens()) {
    			// Each segment is trimmed; for example, " a / b " gives [a, b].
    			String str = st.nextToken().trim();
    			segsList.add(str);
    		}
    	}
    }

    /**
     * 获取VO的唯一英文标识PK
     * 
     * @return VO的唯一英文标识
     */
	public String getPk() {
		return pk;
	}

	/**
	 * 设置VO的唯一英文标识
	 * 
	 * @param pk VO的唯一英文标识
	 */
	public void setPk(String pk) {
		this.pk = pk;
	}


	/**
	 * 默认的VO构造方法
	 */
	public NCFileVO(){		
	}

	/**
	 * 根据指定的逻辑路径创建VO实例
	 * 
	 * @param path 文件的逻辑路径
	 */
	public NCFileVO(String path){
		setPath(path);
	}
	
	/**
	 * 获取指定VO的父路径
	 * 
	 * @return 父路径
	 */
	public String getParentpath(){
		// Joins every segment except the last; [a, b, c] gives "a/b". With one segment or none it
		// returns an empty string rather than null.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < segsList.size() - 1; i++){
			if (sb.length() > 0){
				sb.append("/");
			}
			sb.append(segsList.get(i));
		}
		return sb.toString();
	}
	
	/**
	 * 获取指定VO的逻辑路径（含文件名称分项）
	 * 
	 * @return 指定VO的逻辑路径（含文件名称分项）
	 */
	public String getFullPath(){
		// A leading slash in the original path is not kept; "/a/b" comes back as "a/b".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < segsList.size(); i++){
			if (sb.length() > 0){
				sb.append("/");
			}
			sb.append(segsList.get(i));
		}
		return sb.toString();
	}

	/**
	 * 获取指定VO的父VO名称
	 * 
	 * @return 指定VO的父VO名称
	 */
	public String getParentName(){
		// Needs at least two segments; [a, b, c] gives "b", and a shorter path gives null.
		String pName = null;
		int size = segsList.size();
		if (size >= 2){			
			pName = segsList.get(size - 2);
		}
		return pName;
	}
	
	/**
	 * 获取指定VO的上上级父路径
	 * 
	 * @return 上上级父路径
	 */
	public String getParentParentPath(){
		String ppPath = null;
		// Needs more than two segments; [a, b, c] gives "a". With exactly two segments it returns
		// null, not the empty string that getParentpath returns in that case.
		if (segsList.size() > 2){
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < segsList.size() - 2; i++) {
				if (sb.length() > 0){
					sb.append("/");
				}
				sb.append(segsList.get(i));
			}
		    ppPath = sb.toString();	
			return ppPath;
		}		
		return ppPath;
	}

	/**
	 * 判断指定VO是否是一个目录
	 * 
	 * @return 指定VO是否是一个目录
	 */
	public boolean isFolder() {
		return isFolder;
	}

	/**
	 * 设置ＶＯ是否是一个目录
	 * 
	 * @param isFolder ＶＯ是否是一个目录
	 */
	public void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}	
	
	/**
	 * @return the filedesc
	 */
	public String getFiledesc() {
		return filedesc;
	}

	/**  
	 * a validate method.
	 */
	public void validate() throws ValidationException {
	}

	/**
	 * 获取实体类名称
	 */
	public String getEntityName() {
		return null;
	}

	/**
	 * VO的拷贝方法
	 */
    @Override
	public NCFileVO clone() {
		NCFileVO theVO = new NCFileVO();
		theVO.creator = creator;
		theVO.isFolder = isFolder;
		theVO.pk = pk;
		theVO.time = time;
		theVO.fileLen = fileLen;
		// A new list is created so that path edits on either VO do not affect the other.
		theVO.segsList = new ArrayList<String>();
		theVO.segsList.addAll(segsList);
		
		theVO.isdoc = isdoc;
		theVO.pk_doc = pk_doc;
		
		theVO.modifier = modifier;
		theVO.filedesc = filedesc;
		theVO.modifytime = modifytime;
		theVO.scantimes = scantimes;
		theVO.filetype = filetype;
		return theVO;
	}

	/**
	 * 移动指定的节点到目的节点下
	 * 
	 * @param parentFile 当前节点的父节点路径
	 * @param newParentFile 移动到的目的节点路径
	 */
	public void changeParent(NCFileVO parentFile, NCFileVO newParentFile) {
		// Only the segment count of parentFile is used, and its values are not compared with this
		// path. For example, with this = [a, b, c, d], parentFile = [a, b] and newParentFile =
		// [x], the first two segments are dropped and the result is [x, c, d].
		List<String> newList = new ArrayList<String>();
		newList.addAll(newParentFile.segsList);//目的结点的逻辑路径
		for (int i = parentFile.segsList.size(); i < segsList.size(); i++) {
			newList.add(segsList.get(i));//当前节点的全路径，添加在后面
		}
		segsList.clear();
		segsList = newList;		
	}
	
	/**
	 * 设置文件描述
	 * 
	 * @param filedesc
	 */
	public void setFiledesc(String filedesc) {
		this.filedesc = filedesc;
	}
}
