/*
 * A thin wrapper over Vector that drops its backing vector when cleared or emptied and recreates
 * it on add. Size and search treat a missing vector as an empty list.
 */
package com.welvelor.nf3d;

import java.util.Vector;

public class ObjectList {
  private Vector elements = null;

  public ObjectList() {
    elements = new Vector(3, 3);
  }

  public void add(Object o) {
    if (elements == null) {
      elements = new Vector(3, 3);
    }
    elements.addElement(o);
  }

  public Object get(int nr) {
    return elements.elementAt(nr);
  }
  
  public void set(int nr, Object v) {
    elements.setElementAt(v,nr);
  }

  public void clear() {
    if (elements != null) {
      elements.removeAllElements();
      elements = null;
    }
  }

  public int size() {
    if (elements != null) return elements.size();
    else return 0;
  }

  public int indexOf(Object obj) {
    if (elements != null) {
      for(int i = 0; i < elements.size(); i++) {
	// Matches with equals on the stored element and returns the first equal index.
	if (elements.elementAt(i).equals(obj)) return i;
      }  
      return -1;
    } else return -1;
  }

  public void remove(Object obj) { removeAt(indexOf(obj)); }

  public void removeAt(int nr) {
    // An index that is out of range, including -1 from indexOf, is ignored.
    if ((nr < 0) || (nr >= elements.size())) return ;
    elements.removeElementAt(nr);
    // Emptying the list releases the vector, which add recreates.
    if (elements.size() <= 0) clear();
    }



}
