// Stands in for the host platform's metadata bean.
package nc.md.model;

public interface IBean {
}
