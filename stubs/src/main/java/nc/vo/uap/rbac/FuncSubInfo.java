// Stands in for the host platform's FuncSubInfo.
package nc.vo.uap.rbac;

public class FuncSubInfo {
}
