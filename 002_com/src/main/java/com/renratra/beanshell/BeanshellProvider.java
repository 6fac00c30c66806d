/*
 * Gives script records by id through a single instance created on the first getInstance call and
 * reused after that. Loading goes to the shared object provider, which is found in the Singleton
 * registry under "DEFAULT_OBJECT_PROVIDER".
 */
package com.renratra.beanshell;

import com.renratra.beanshell.data.ScriptsData;
import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.utils.Singleton;

public class BeanshellProvider {
	
	private static BeanshellProvider instance = null;
	
	/**
	 * Looked up once, when the single instance is built, so the registry entry must be set before
	 * first use.
	 */
	protected ProviderInterface<EvoDataObject<?>, EvoDataException> ENTITY_PROVIDER = (ProviderInterface<EvoDataObject<?>, EvoDataException>)Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");

	private BeanshellProvider() throws Exception {
	}
	
	public static BeanshellProvider getInstance() throws Exception{
		if (instance==null){
			instance = new BeanshellProvider();
		}
		return instance;
	}
	
	public ScriptsData loadScriptByID(int id) throws EvoDataException, InstantiationException, IllegalAccessException{
		return ENTITY_PROVIDER.load(ScriptsData.class, id);
	}
}
