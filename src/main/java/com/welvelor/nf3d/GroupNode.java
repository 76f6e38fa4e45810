/*
 * Wraps an M3G Group and keeps a parallel list of the child scene nodes, plus an optional
 * animation controller. Name search visits the node, then its animation, then its children
 * depth-first. Disposing a group disposes its whole subtree.
 */
package com.welvelor.nf3d;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;

public class GroupNode extends SceneNode {
  public Group group = null;

  AnimationController animation = null;

  public int[] bounds = new int[4];
  public int height = 0;
  
  ObjectList children = null;

  public GroupNode() {
    group = new Group();
    kind = 2;
  }   

  public Node getNode() { return group; }

  public void dispose() {
    // The children are disposed, not only detached, before the animation and fields are dropped.
    removeAllChildren();
    if (animation != null) {
      animation.dispose();
      animation = null;
    }
    bounds = null;
    group = null;
    super.dispose();
  }

  public SceneNode findByName(String name) {
    SceneNode object = null;
    // The first match wins, and children are searched in insertion order.
    if (super.findByName(name) != null) return this;
    if (animation != null && animation.findByName(name) != null) return animation;
    for(int i = 0; i < getChildCount(); i++) {
      if ((object = getChild(i).findByName(name)) != null) {
        return object;
      }
    }
    return null;
  }

  public void addChild(SceneNode node) {
    if (children == null) children = new ObjectList();
    // The M3G child, the mirror list and the parent link are updated together so that they stay in
    // step.
    group.addChild(node.getNode());
    children.add(node);
    node.setParent(this);
  }

  public void removeAllChildren() {
    if (children != null) {
      for(int i = 0; i < children.size(); i++) {
        ((SceneNode) children.get(i)).dispose();
      }
      children.clear();
      children = null;
    }

  }
  public void setAnimation(AnimationController node) {
    animation = node;
  }

  public AnimationController getAnimation() { return animation; }

  /**
   * Returns zero when no child has been added or after removeAllChildren.
   */
  public int getChildCount() { if (children != null)return children.size(); else return 0; }

  public SceneNode getChild(int nr) { return (SceneNode) children.get(nr); }
  
    public void setTransform(Transform transform) {
        group.setTransform(transform);
    }

    public void setTranslation(float x, float y, float z) {       
        group.setTranslation(x, y, z);
    }
 
  
};
