/*
 * Base for updates with no fixed end version: start and end are both set to the start version, a
 * pairing that UpdaterLogic accepts only for UpdateModuleVersionChecker. After a run, the version
 * recorded is targetVersion, which the subclass sets. The shorter constructors use the APPLICATION
 * module.
 */
package com.renratra.module.updater;

/**
 * Doesn't check versions. Checking at Updatelogic is made by other means. 
 *
 */
public abstract class VariableAbstractUpdate extends AbstractUpdate implements UpdateModuleVersionChecker {

	/**
	 * If never set, a completed run records -1 as the module version.
	 */
	private double targetVersion = -1.0;
	
	public VariableAbstractUpdate(double startVersion) {
		this(UpdaterProvider.APPLICATION_MODULE_NAME, startVersion, new String[]{});
	}
	
	public VariableAbstractUpdate(double startVersion, String ... descriptions) {
		this(UpdaterProvider.APPLICATION_MODULE_NAME, startVersion, descriptions);
	}
	
	public VariableAbstractUpdate(String module, double startVersion, String ... descriptions) {
		super(module, startVersion, startVersion , descriptions);
	}
	
	public VariableAbstractUpdate(String module, String moduleDescription, double startVersion, String ... descriptions) {
		super(module, moduleDescription, startVersion, startVersion , descriptions);
	}
	
	@Override
	public double getTargetVersion() {		
		return targetVersion;
	}	
	
	public void setTargetVersion(double targetVersion) {
		this.targetVersion = targetVersion;
	}
}
