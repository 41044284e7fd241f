// Stands in for the host platform's UserVO.
package nc.vo.sm;

public class UserVO {
}
