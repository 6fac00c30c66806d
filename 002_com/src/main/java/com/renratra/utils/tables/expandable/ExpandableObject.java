/*
 * Tree node for expandable table rows, with a level, an array of child nodes and an expanded flag.
 * getFullSubCount counts all descendants whatever their state. The visible count and the visible
 * list walk down only through expanded nodes, in depth-first pre-order, so the two always agree in
 * size.
 */
package com.renratra.utils.tables.expandable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExpandableObject implements Expandable {

	protected Expandable[] subObjects;
	protected int level;
	protected boolean expanded;
	protected boolean expandedByDefault;

	public ExpandableObject(int level, Expandable[] subs, boolean expanded) {
		// The array is kept as given, not copied.
		subObjects = subs;
		this.level = level;
		this.expandedByDefault = expanded;
		this.expanded = expandedByDefault;
	}

	public ExpandableObject(int level) {
		subObjects = new Expandable[] {};
		this.level = level;
		this.expandedByDefault = false;
		this.expanded = expandedByDefault;
	}

	public Object clone() {
		// The copy shares the same child array and carries over both the current and the default
		// expansion state.
		ExpandableObject other = new ExpandableObject(level, subObjects, expandedByDefault);
		other.expanded = expanded;
		return other;
	}

	public void setSubObjects(Expandable[] subs) {
		subObjects = subs;
	}

	public int getFullSubCount() {
		int total = 0;
		// Each child counts once plus all of its descendants; for example, two children where the
		// first has three children gives 2 + 3 = 5.
		for (int n = 0; n < subObjects.length; n++) {
			total++;
			total += subObjects[n].getFullSubCount();
		}
		return total;
	}

	public int getFullVisibleSubCount() {
		int total = 0;
		// A collapsed node reports 0 whatever it contains. In the earlier example, an expanded
		// root whose first child is collapsed gives 2.
		if (expanded)
			for (int n = 0; n < subObjects.length; n++) {
				total++;
				total += subObjects[n].getFullVisibleSubCount();
			}
		return total;
	}

	public Expandable[] getSubObjects() {
		return subObjects;
	}

	public Expandable[] getFullVisibleSubObjects() {
		if (!expanded)
			return new Expandable[] {};
		List<Expandable> full = new ArrayList<Expandable>();
		for (int n = 0; n < subObjects.length; n++) {
			full.add(subObjects[n]);
			full.addAll(Arrays.asList(subObjects[n].getFullVisibleSubObjects()));
		}
		return full.toArray(new Expandable[] {});
	}

	public void expand() {
		expanded = true;
	}

	public void compress() {
		expanded = false;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public int getLevel() {
		return level;
	}

	public boolean isExpandedByDefault() {
		return expandedByDefault;
	}

	public void setExpandedByDefault(boolean expanded) {
		// Changing the default also sets the current state.
		expandedByDefault = expanded;
		this.expanded = expanded;
	}
}
