// Stands in for the host platform's VerticalFlowLayout.
package com.borland.jbcl.layout;

public class VerticalFlowLayout extends java.awt.FlowLayout {
}
