// Stands in for the host platform's AbstractUIAppModel.
package nc.ui.uif2.model;

public class AbstractUIAppModel {
}
