// Stands in for the host platform's MDBaseQueryFacade.
package nc.md;

public class MDBaseQueryFacade {
}
