// Stands in for the host platform's ClientToolKit.
package nc.sfbase.client;

public class ClientToolKit {
}
