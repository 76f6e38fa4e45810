package com.welvelor.nf3d;

class KeyframeApplier {
	public void apply(SceneNode node, float[] key, int keyIndex) {
		// nothing by default
	}
}
