// Stands in for the host platform's IBusinessEntity.
package nc.md.model;

public interface IBusinessEntity extends IBean {
}
