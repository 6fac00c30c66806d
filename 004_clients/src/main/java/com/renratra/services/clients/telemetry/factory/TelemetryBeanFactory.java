/*
 * Assembles telemetry beans from parts: a Telemetry holds an environment, a project and a measure.
 * The short overloads fill the gaps from project properties, system information and the current
 * time. buildTelemetryElement is the entry point the clients use, and it rebuilds the deploy and
 * environment on every call, so the application name, version and system details are read afresh
 * for each measure.
 */
package com.renratra.services.clients.telemetry.factory;

import com.renratra.project.ProjectTools;
import com.renratra.utils.system.SystemInfoUtils;
import com.renratra.utils.xml.XMLDateHelper;

import java.sql.Timestamp;

import javax.xml.datatype.DatatypeConfigurationException;

import xsd.services.evolute.pt.telemetry.Deploy;
import xsd.services.evolute.pt.telemetry.Environment;
import xsd.services.evolute.pt.telemetry.Measure;
import xsd.services.evolute.pt.telemetry.ObjectFactory;
import xsd.services.evolute.pt.telemetry.Project;
import xsd.services.evolute.pt.telemetry.Telemetry;

public class TelemetryBeanFactory{
	
	/**
	 * Shared generated ObjectFactory that wraps the optional version strings for deploy and
	 * project.
	 */
	private static final ObjectFactory telObjectFactory = new ObjectFactory();
	
	public static Deploy buildDeployElement(String aplication, String version){
		
		Deploy deploy = new Deploy();
		deploy.setName(aplication);
		deploy.setVersion(telObjectFactory.createDeployVersion(version));
		
		return deploy;			
	}
	
	public static Deploy buildDeployElement(String aplication){
		
		Deploy deploy = new Deploy();
		deploy.setName(aplication);
		
		return deploy;			
	}
	
	/**
	 * Reads the application name from the app.appName property and the version from ProjectTools,
	 * so it depends on that project configuration being available.
	 */
	public static Deploy buildDeployElement(){
		
		Deploy deploy = new Deploy();
		deploy.setName(ProjectTools.getInstance().getProperty("app.appName"));
		deploy.setVersion(telObjectFactory.createDeployVersion(ProjectTools.getInstance().getVersion().toString()));
		
		return deploy;			
	}

	public static Environment buildEnviromentElement(Deploy deploy,String computer, String operatingSystem, String java, String user){
		Environment env = new Environment();
		env.setDeploy(deploy);
		env.setComputer(computer);
		env.setOperatingSystem(operatingSystem);
		env.setJava(java);
		env.setUser(user);
		
		return env;
	}
	
	/**
	 * Queries SystemInfoUtils on every call rather than caching, so each telemetry element repeats
	 * these lookups.
	 */
	public static Environment buildEnviromentElement(Deploy deploy){
		return buildEnviromentElement(deploy, SystemInfoUtils.getComputerName(), SystemInfoUtils.getOsVersion() , SystemInfoUtils.getJavaVersion(), SystemInfoUtils.getAppUserName());
	}
	
	public static Environment buildEnviromentElement(){
		return buildEnviromentElement(buildDeployElement());
	}
	
	public static Measure buildMeasureElement(String variable, double value, Timestamp tsMeasure) throws DatatypeConfigurationException{
		Measure measure = new Measure();
		measure.setVariable(variable);
		measure.setValue(value);		
		// Date conversion may throw DatatypeConfigurationException, which the callers pass on as
		// Exception.
		measure.setTsMeasure(XMLDateHelper.convertDateToXMLGregorianCalendar(tsMeasure));
		
		return measure;
	}
	
	public static Measure buildMeasureElement(String variable, double value) throws DatatypeConfigurationException{
		// Without a timestamp the measure is stamped with the moment it is built, which is before
		// it is queued and sent.
		return buildMeasureElement(variable, value, new Timestamp(System.currentTimeMillis()));
	}	
	
	public static Project buildProject(String project){
		return buildProject(project, null);
	}
	
	public static Project buildProject(String project, String version){
		Project p = new Project();
		p.setName(project);		
		// A null version leaves the project version unset rather than wrapping null.
		if(version != null)
			p.setVersion(telObjectFactory.createProjectVersion(version));		
		return p;
	}
	
	public static Telemetry buildTelemetryElement(String project, String variable, double value) throws Exception{
		
		Telemetry tel = new Telemetry();
		tel.setEnvironment(buildEnviromentElement());
		tel.setProject(buildProject(project));
		tel.setMeasure(buildMeasureElement(variable, value));
		
		return tel;
	}
	
	public static Telemetry buildTelemetryElement(String project, String variable, double value, Timestamp timestamp) throws Exception{
		
		Telemetry tel = new Telemetry();
		tel.setEnvironment(buildEnviromentElement());
		tel.setProject(buildProject(project));
		tel.setMeasure(buildMeasureElement(variable, value, timestamp));
		
		return tel;
	}
}
