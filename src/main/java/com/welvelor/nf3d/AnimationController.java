/*
 * Plays keyframe animation by pairing each keyframe track with a target node in two parallel
 * lists, indexed by an array of key times and optional named ranges of keys (segments). The flow
 * is startSegment, then update: startSegment picks an inclusive key range and marks a start as
 * pending, and each update chooses a key index and passes it to setCurrentSegment.
 * setCurrentSegment applies that key of every track to its target. Tracks and segments are
 * retained when added or copied and released in dispose.
 */
package com.welvelor.nf3d;

public class AnimationController extends SceneNode {
  ObjectList tracks;
  ObjectList targets;

  boolean looping;
  int speed;
  int currentIndex;
  int currentSegment;
  /**
   * Inclusive range of key indices being played, not segment numbers; stop() sets both to -1.
   */
  int segmentStart, segmentEnd;

  /**
   * The search in update treats the key times within a range as ascending.
   */
  int[] keyTimes = null;
  int keyCount;
  Segment[] segments = null;
  int segmentCount;

  /**
   * Set by startSegment so that the next timed update records its time as startTime; elapsed time
   * is measured from that point.
   */
  boolean startPending;
  int startTime;

    /**
     * The copy shares the tracks, key times and segments with this controller. Each track and
     * segment is retained once more for the copy. Tracks and targets are the same objects in new
     * lists, so a track added to one controller is not added to the other.
     */
    public SceneNode copy(AnimationController node) {
        AnimationController result = new AnimationController();
        result.tracks = new ObjectList();
        
        for(int i = 0; i < tracks.size(); i++) {
           ((KeyframeSequence) tracks.get(i)).retain();
           result.tracks.add(tracks.get(i));
        }

        result.targets = new ObjectList();
        // Targets are read by index, so each track in the copy stays paired with the same target
        // as in this controller.
        for(int i = 0; i < getTrackCount(); i++){
            result.targets.add(getTarget(i));
        }

        result.setKeyTimesWithCount(getKeyTimes(), getKeyCount());
        result.setSegments(getSegments(), getSegmentCount());
        result.setLooping(isLooping());
        result.setSpeed(getSpeed());

        if (getName()!=null)
            result.setName(getName());

        return result;
    }

  public void dispose() {
    // Each track is released once; if any track reaches zero references, the whole list is
    // cleared.
    boolean removeTracks = false;    
    if (tracks != null) {
      for(int i = 0; i < tracks.size(); i++) {
        ((KeyframeSequence) tracks.get(i)).release();
        if (((KeyframeSequence) tracks.get(i)).getRefCount() <= 0) {
          tracks.set(i, null);
          removeTracks = true;
        }
      }
      if (removeTracks == true) {
        tracks.clear();
      }
    }
    if (targets != null) targets.clear();
    if (segments != null) {
      for(int i = 0; i < segmentCount; i++) {
        segments[i].release();
        // A slot is nulled only when its segment has no holders left; the array itself may be
        // shared with copies.
        if (segments[i].getRefCount() <= 0) segments[i] = null;
      }
    }
    tracks = null;
    targets = null;
    segments = null;
    super.dispose();
  }

  public void addTrack(KeyframeSequence track, SceneNode target) {

    // The lists are created before the null checks, so after any addTrack call the track count can
    // be read even if nothing was added.
    if (tracks == null) tracks = new ObjectList();
    if (targets == null) targets = new ObjectList();
    if (track == null) return ; 
    if (target == null) return ; 
    // This retain is balanced by the release in dispose.
    track.retain();
    tracks.add(track);
    targets.add(target);

  }

  public ObjectList getTracks()   { return tracks; }    
  /**
   * tracks starts null, so this needs an earlier addTrack or copy.
   */
  public int getTrackCount()      { return tracks.size(); }
  public int getCurrentIndex()    { return currentIndex; }
  public int getCurrentSegment()  { return currentSegment; }
  public boolean isLooping()      { return looping; }

  public void setKeyCount(int count) { keyCount = count; }
  public void setKeyTimes(int[] keysArr) { keyTimes = keysArr; }

  public int[] getKeyTimes() { return keyTimes; }
  public int getKeyCount() { return keyCount; }

  public void setSegmentCount(int count) { segmentCount = count; }
  public Segment[] getSegments()  { return segments; }
  public int getSegmentCount() { return segmentCount; }

  public void setLooping(boolean val)     { looping = val; }
  public int getSpeed()           { return speed; }
  public void setSpeed(int value) { speed = value; }
  public ObjectList getTargets()  { return targets; }
  public SceneNode getTarget(int nr)      { return (SceneNode) targets.get(nr); }

  public boolean isFinished() {
    // True only after stop(); a new controller starts at 0..0 and reports false.
    return (((segmentStart == segmentEnd) && (segmentStart == -1)) ? true : false); 
  }

  public void setCurrentSegment(int c) {
    // c is a key index, checked against keyCount; an out-of-range value changes nothing.
    if ((c < 0) || (c >= keyCount)) return ;
    currentSegment = c;

    // Targets of kind 8 are applied first, all others afterwards
    for(int i = 0; i < tracks.size(); i++) {
      if (((SceneNode) targets.get(i)).getKind() == 8) {
        ((KeyframeSequence) tracks.get(i)).applyKeyframe(c,(SceneNode) targets.get(i));        
      }
    }
    

    for(int i = 0; i < tracks.size(); i++) {
      if (((SceneNode) targets.get(i)).getKind() != 8) {
        ((KeyframeSequence) tracks.get(i)).applyKeyframe(c,(SceneNode) targets.get(i));
      }
    }
    

  }

  /**
   * Clears first, so a null array or a count of zero or less leaves the controller with no keys;
   * the array is kept by reference.
   */
  public void setKeyTimesWithCount(int[] keysArr, int count) {
    keyTimes = null;
    keyCount = 0;
    if (keysArr == null) return ;
    if (count <= 0) return ;
    keyTimes = keysArr;
    keyCount = count;
  }

  public void setSegments(Segment[] segs, int count) { 
    segments = null;
    segmentCount = 0;
    if (segs == null) return ;
    if (count <= 0) return;
    segments = segs;
    segmentCount = count;
    // Only the first count entries are retained.
    for(int i = 0; i < segmentCount; i++) {
      segments[i].retain();
    }
  }

  public void startSegment(int index) {
    if (keyTimes == null) return ;
    if (keyCount <= 0) return ;

    // A negative index plays every key from 0 to keyCount-1 and records currentIndex as -1.
    if (index < 0) {
      segmentStart = 0;
      segmentEnd = keyCount - 1;
      currentIndex = -1;
    } else {
      currentIndex = index;
      // index must be below segmentCount; with no segments the previous range is kept.
      if (segments != null) {
        segmentStart = segments[index].startFrame;
        segmentEnd = segments[index].endFrame;
      }
    }
    startPending = true;
    currentSegment = segmentStart;


  }

  public void stop() {
    segmentEnd = -1;
    segmentStart = -1;
    startPending = false;
  }

  public void update(int timeMsec) {
    int syncTime,nextframeTime;

    // Positive time drives timed playback, which runs only when the range spans more than one key.
    if (timeMsec > 0) {
      if (segmentStart < segmentEnd) {
        if (startPending) {
          startTime = timeMsec;
          startPending = false;
        }

        // Elapsed milliseconds since startTime, scaled by speed as a fixed-point factor.
        syncTime = FixedMath.fixedToInt(FixedMath.fixedMul(FixedMath.intToFixed(timeMsec - startTime),speed));
        nextframeTime = keyTimes[segmentStart] + syncTime;
        // Finds the last key not later than nextframeTime. With keys {0,100,250,400} over range
        // 0..3 and nextframeTime 180, index 2 is the first key past it, so the current key becomes
        // 1.
        for(int i = segmentStart; i <= segmentEnd; i++) {
          if (keyTimes[i] > nextframeTime) {
            currentSegment = i - 1;
            break;
          }
        }

        // Past the last key: looping restarts the clock at the range start, and otherwise playback
        // holds the end key and stops.
        if (keyTimes[segmentEnd] <= nextframeTime) {
          nextframeTime = keyTimes[segmentEnd];
          if (looping) {
            startTime = timeMsec;
            currentSegment = segmentStart;
          } else {
            currentSegment = segmentEnd;
          }
        }

        setCurrentSegment(currentSegment);
        if (currentSegment == segmentEnd) stop();
      }   
    } 
    else {
      // Zero or negative time steps one key per call. For a non-looping range 0..2, keys 0, 1 and
      // 2 are applied and then playback stops. With looping, the end index wraps to the start
      // before it is applied.
      if (segmentStart != -1) {
        if ((currentSegment == segmentEnd) && (looping)) currentSegment = segmentStart;
        setCurrentSegment(currentSegment);
        if (currentSegment == segmentEnd) stop();
        else currentSegment++;
      }
    }
  }
};
