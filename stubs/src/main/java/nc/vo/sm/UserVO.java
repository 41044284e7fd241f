// Stands in for the host platform's user: id, code and name; the stand-in has one language, so the other names are null.
package nc.vo.sm;

public class UserVO {

	private String cuserid;
	private String user_code;
	private String user_name;

	public String getCuserid() {
		return cuserid;
	}

	public void setCuserid(String cuserid) {
		this.cuserid = cuserid;
	}

	public String getUser_code() {
		return user_code;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_name2() {
		return null;
	}

	public String getUser_name3() {
		return null;
	}

	public String getUser_name4() {
		return null;
	}

	public String getUser_name5() {
		return null;
	}

	public String getUser_name6() {
		return null;
	}
}
