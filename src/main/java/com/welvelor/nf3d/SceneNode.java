package com.welvelor.nf3d;

import javax.microedition.m3g.Node;

/**
 * Base of the scene graph nodes. kind identifies the node type to getKind() callers.
 */
public class SceneNode extends RefCountedObject {
  String name = null;
  SceneNode parent = null;

  public void setName(String name) { this.name = name; }

  public String getName() { return name; }

  public int getKind() { return kind; }

  public void setParent(SceneNode parent) { this.parent = parent; }

  /**
   * The M3G node a parent group adds as its child. The base node has none and returns null.
   */
  public Node getNode() { return null; }

  /**
   * Returns this when name equals this node's name, else null. A null name never matches.
   */
  public SceneNode findByName(String name) {
    if (this.name != null && this.name.equals(name)) return this;
    return null;
  }

  public void dispose() {
    name = null;
    parent = null;
  }
};
