// Stands in for the host platform's FunctionPermProfileManager.
package nc.vo.uap.rbac.profile;

public class FunctionPermProfileManager {
}
