// Stands in for the host platform's language settings: the first language is current.
package nc.vo.ml;

public class MultiLangUtil {

	public static int getCurrentLangSeq() {
		return 1;
	}
}
