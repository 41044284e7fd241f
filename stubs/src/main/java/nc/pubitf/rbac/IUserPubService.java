// Stands in for the host platform's IUserPubService.
package nc.pubitf.rbac;

public interface IUserPubService {
}
