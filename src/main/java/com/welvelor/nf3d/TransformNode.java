/*
 * A group node whose transform is rebuilt from a translation and a quaternion. The constructor
 * sets a zero translation so transform is valid right away.
 */
package com.welvelor.nf3d;

public class TransformNode extends GroupNode {

	Matrix4 rotationMatrix = new Matrix4();
	
	public Matrix4 transform = new Matrix4();

	
	public void dispose() {
		rotationMatrix = null;
		transform = null;		
		super.dispose();
	}

	public TransformNode() {
		super();

		setTranslationRotation(new Vector3(0, 0, 0), new Quaternion(0, 0x10000, 0, 0));
	}

	/**
	 * Negates the translation and the fourth quaternion component, then preMultiplies the reused
	 * rotationMatrix onto the translation matrix.
	 */
	public void setTranslationRotation(Vector3 translation, Quaternion rotation) {
		rotationMatrix.setRotation(rotation.components[0], rotation.components[1],
		                                       rotation.components[2], -rotation.components[3]);

	    transform.setTranslation(-translation.components[0],
	                                        -translation.components[1],
	                                        -translation.components[2]);

	    transform.preMultiply(rotationMatrix);
	}
}
