/*
 * Caches windows by name and creates each one on first request from the WindowCreator registered
 * under that name. openWindow, refreshWindow and closeWindow all go through getWindow, so each of
 * them creates the window if it is not cached yet. setCreators replaces the registry and empties
 * the cache, and quit asks every cached window to close.
 */
package com.renratra.utils.tracker;

import java.util.Hashtable;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public class WindowTracker{
  private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("");
  private final Map<String, TrackableWindow> windows;
  /**
   * Must be set through setCreators before getWindow is asked for a name that is not cached yet.
   */
  private Map<String, WindowCreator> windowCreators;

  public WindowTracker(){
    super();
    windows = new Hashtable<String, TrackableWindow>();
  }

  protected void setRoot(DefaultMutableTreeNode root){
    this.rootNode = root;
  }

  protected void setCreators(Map<String, WindowCreator> creators){
    windowCreators = creators;
    clearWindows();
  }

  protected void clearWindows(){
    windows.clear();
  }

  public DefaultMutableTreeNode getRoot(){
    return rootNode;
  }

  public boolean quit(){
    for(TrackableWindow tw: windows.values()){
      // Stops at the first window that refuses; windows already closed stay closed and the cache
      // is left as it is.
      if(!tw.closeIfPossible()){
        return false;
      }
    }
    return true;
  }

  public void openWindow(String name) throws Exception{
    TrackableWindow tw = getWindow(name);

    if(tw != null)
      tw.open();
  }

  public void refreshWindow(String name) throws Exception{
    TrackableWindow tw = getWindow(name);

    if(tw != null)
      tw.refresh();
  }

  public TrackableWindow getWindow(String name) throws Exception{
    TrackableWindow tw = windows.get(name);

    if(tw == null){
      tw = createWindow(name);
      // Hashtable rejects null values, so a name with no creator is returned as null and not
      // cached.
      if(tw != null)
        windows.put(name, tw);
    }

    return tw;
  }

  private TrackableWindow createWindow(String name) throws Exception{
    WindowCreator wc = windowCreators.get(name);
    if(wc != null)
      return wc.create();
    return null;
  }

  public void closeWindow(String name) throws Exception{
    // A name never opened is still created here before it is closed.
    TrackableWindow tw = getWindow(name);

    if(tw != null)
      tw.closeIfPossible();
  }

}
