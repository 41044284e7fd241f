// Stands in for the host platform's user store: the only user known is the login user of the settings.
package nc.pubitf.rbac;

import java.util.Arrays;

import nc.desktop.ui.WorkbenchEnvironment;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public class LoginUserPubService implements IUserPubService {

	public UserVO[] getUsersByPKs(String[] pks) throws BusinessException {
		UserVO user = WorkbenchEnvironment.getInstance().getLoginUser();
		return Arrays.asList(pks).contains(user.getCuserid()) ? new UserVO[] { user } : new UserVO[0];
	}
}
