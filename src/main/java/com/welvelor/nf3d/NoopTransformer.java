package com.welvelor.nf3d;

// a keyframe applier that changes nothing
class NoopTransformer extends KeyframeApplier {
}
