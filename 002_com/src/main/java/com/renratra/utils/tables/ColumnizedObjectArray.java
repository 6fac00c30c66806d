/*
 * Presents an Object array as table columns, optionally holding an ID at index 0 that column
 * indices skip. One constructor flag sets both hasID and hideID, and IDcol is always 0. With the
 * flag on, column n reads element n+1 and getID casts element 0 to Integer. The array is held
 * without copying, so getValues and setObject share it with the caller.
 */
package com.renratra.utils.tables;

/**
 * Implementation of {@link ColumnizedIDObject} working with objects stored into
 * Object array.
 */
public class ColumnizedObjectArray implements ColumnizedIDObject {
	protected final boolean hasID;
	protected final boolean hideID;
	protected final int IDcol;
	protected final Object[] data;
	
	public ColumnizedObjectArray(Object[] array, boolean hide) {
		super();
		this.data = array;
		this.IDcol = 0;
		this.hasID = hide;
		this.hideID = hide;
	}

	public Object[] getValues() {
		return data;
	}

	public Object getValue(int col) {
		// With the ID on, getValue(0) returns data[1]; without it, data[0].
		if ((hasID)&&(col>=IDcol)) {
			col++;
		}
		return(data[col]);
	}
	
	public Integer getID() {
		if (hasID) {
			return((Integer)data[IDcol]);
		} else {
			return(null);
		}
	}
	
	public Object getIDObject() {
		if (hasID) {
			return(data[IDcol]);
		} else {
			return(null);
		}
	}

	/**
	 * Returns string representation of the columun object.
	 */
	public String toString() {
		Object firstValue;
		String value;
		
		value = "";
		if (data != null) {
			// take the first object
			firstValue = getValue(0);
			// This is the first visible column, so with the ID on it is data[1], not the ID.
			if (firstValue != null) {
				value = firstValue.toString();
			}
		}
		return(value);
	}

	public void setObject(int col, Object o) {
		// Uses the same shift as getValue, so reads and writes reach one element.
		if ((hasID)&&(col>=IDcol)) {
			col++;
		}
		data[col] = o;
	}

}
