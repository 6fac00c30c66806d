/*
 * Plain mutable holder for the values of one file being added; every field starts null and changes
 * only through its setter, so readers must handle unset fields.
 */
package com.renratra.module.gestordocumental.simple.bean;

import com.renratra.utils.data.IDObject;

import java.io.File;

/**
 * What AddFilePanel gathers: the name to store, details, category and the file picked on disk.
 */
public class FileBean {
	/**
	 * No setter checks its input, so null or empty values pass through unchanged.
	 */
	private String filePath;
	private String fileDetails;
	private IDObject fileCategory;
	private File fileSelected;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileDetails() {
		return fileDetails;
	}

	public void setFileDetails(String fileDetails) {
		this.fileDetails = fileDetails;
	}

	public IDObject getFileCategory() {
		return fileCategory;
	}

	public void setFileCategory(IDObject fileCategory) {
		this.fileCategory = fileCategory;
	}

	public File getFileSelected() {
		return fileSelected;
	}

	public void setFileSelected(File fileSelected) {
		this.fileSelected = fileSelected;
	}
}
