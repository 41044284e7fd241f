// Stands in for the host platform's IUAPQueryBS.
package nc.itf.uap;

public interface IUAPQueryBS {
}
