// Stands in for the host platform's decimal number type, over BigDecimal.
package nc.vo.pub.lang;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Holds an immutable BigDecimal; sub and div return new values, and div rounds to 16 significant
 * digits (DECIMAL64).
 */
public class UFDouble implements Comparable<UFDouble>, Serializable {

	private static final long serialVersionUID = 1L;

	public static final UFDouble ZERO_DBL = new UFDouble(0);

	private final BigDecimal value;

	public UFDouble(String value) {
		this(new BigDecimal(value.trim()));
	}

	public UFDouble(double value) {
		this(BigDecimal.valueOf(value));
	}

	private UFDouble(BigDecimal value) {
		this.value = value;
	}

	public UFDouble sub(UFDouble other) {
		return new UFDouble(value.subtract(other.value));
	}

	public UFDouble div(double divisor) {
		return new UFDouble(value.divide(BigDecimal.valueOf(divisor), MathContext.DECIMAL64));
	}

	public double doubleValue() {
		return value.doubleValue();
	}

	@Override
	public int compareTo(UFDouble other) {
		return value.compareTo(other.value);
	}

	@Override
	public String toString() {
		return value.toPlainString();
	}
}
