package com.renratra.adt.IDTree;

/**
 * A record with its id and the id of its parent (null at the top).
 */
public class IDTreeNode {

	private final Integer id;
	private final Integer parentID;
	private final Object userObject;

	public IDTreeNode(Integer id, Integer parentID, Object userObject) {
		this.id = id;
		this.parentID = parentID;
		this.userObject = userObject;
	}

	public Integer getId() {
		return id;
	}

	public Integer getParentID() {
		return parentID;
	}

	public Object getUserObject() {
		return userObject;
	}
}
