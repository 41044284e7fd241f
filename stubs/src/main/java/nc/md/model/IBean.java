// Stands in for the host platform's IBean.
package nc.md.model;

public interface IBean {
}
