package com.renratra.svn.ui;

import com.renratra.svn.EvoSVNBean;
import com.renratra.svn.controller.EvoSVNController;

import java.awt.Container;
import java.io.File;

public interface EvoSVNInterface {

	public void setController(EvoSVNController controller);

	public Container asContainer();

	/**
	 * The working copy becomes this folder; shows what it was checked out from.
	 */
	public void refreshProjectDir(File projectDir);

	public void fill(EvoSVNBean bean);
}
