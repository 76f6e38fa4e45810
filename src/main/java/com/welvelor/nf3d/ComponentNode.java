/*
 * A group node of kind 5 that also holds one TransformNode, set through setComponent.
 */
package com.welvelor.nf3d;

//Component node
public class ComponentNode extends GroupNode {
	TransformNode component = null;
	
	public ComponentNode() {
		kind = 5;
	}
	
	public void setComponent(TransformNode newComponent) {
		component = newComponent;
	}
}
