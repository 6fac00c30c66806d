package com.renratra.module.updater;

import com.renratra.resources.EvoResourceLoader;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.Executer;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Update;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 
 * additional names could be used to separate updates of different modules, where
 * everyone shares the same version 'physical table'
 * 
 * BEWARE, the start/end versions are compared independently from the module name
 * so two updates on different modules CAN EXECUTE AT THE 'WRONG' ORDER
 * they will only execute in their order if they belong to the same module
 * 
 * if an update changes the database (tables, columns or constraints),
 * then it is incompatible with previous versions. Declare it accordingly (legacy)
 */
public abstract class AbstractUpdate implements Comparable<AbstractUpdate>
{
	private final String module,moduleDescription;
	private final double startVersion;
	private double endVersion;
	private final String[] changes;
	private boolean isLegacy=false;

	protected AbstractUpdate(double startVersion, double endVersion, String... updateDescription)
	{
		this("APPLICATION", startVersion, endVersion, updateDescription);
	}

	protected AbstractUpdate(String module, double startVersion, double endVersion, String... updateDescription)
	{
		this(module, null, startVersion, endVersion, updateDescription);
	}

	protected AbstractUpdate(String module, String moduleDescription, double startVersion, double endVersion, String... updateDescription)
	{
		this.module=module;
		this.moduleDescription=moduleDescription;
		this.startVersion=startVersion;
		this.endVersion=endVersion;
		this.changes=updateDescription;
	}
	
	protected Executer getExecuter() throws DBException
	{
		return UpdaterProvider.getInstance().getExecuter();
	}

	public String getModule()
	{
		return module;
	}
	
	public double getStartVersion()
	{
		return startVersion;
	}

	public double getEndVersion()
	{
		return endVersion;
	}
	public String[] listChanges()
	{
		return changes;
	}
	
	public String getDescription()
	{
		return getDescription("\n");
	}
	
	/**
	 * an update marked as legacy will ALWAYS HAVE THE HIGHER PRIORITY and will always 
	 * be executed by order
	 */
	public boolean isLegacy()
	{
		return isLegacy;
	}
	
	public void setLegacy(boolean isLegacy)
	{
		this.isLegacy=isLegacy;
	}
	
	public  String getDescription(String newLine)
	{
		String result="";
		if (changes!=null)
			for (String change:changes)
				result+=change+newLine;
		int i=result.lastIndexOf(newLine);
		if (i>-1)
			result=result.substring(0, result.lastIndexOf(newLine));
		return result;
	}

	protected final void runQueryFile(String filePath) throws Exception
	{	
		String file=EvoResourceLoader.loadResourceAsString(filePath);
		getExecuter().executeQuery(new Update (file));
	}
	
	protected final void runZippedQueries(String filePath) throws Exception
	{
		InputStream is=EvoResourceLoader.loadResource(filePath);
		ZipInputStream zin = new ZipInputStream(new BufferedInputStream(is));
		ZipEntry entry = zin.getNextEntry();
		while (entry != null) 
		{
			String query = EvoResourceLoader.loadStreamAsString(zin);
			executeQuery(new Update(query));			
			zin.closeEntry();
			entry = zin.getNextEntry();
		}
	}
	
	protected final Virtual2DArray executeQuery(SQLQuery query) throws DBException
	{
		return getExecuter().executeQuery(query);
	}
	
	public abstract void doUpdate() throws Exception;
	
	@Override
	public String toString()
	{
		return "Update ["+getModuleDescription()+"]: "+getStartVersion()+"->"+getEndVersion()+(isLegacy()?"(legacy)" : "");
	}

	public String getModuleDescription()
	{
		return moduleDescription==null ? getModule() : moduleDescription;
	}
	
	private int compareVersions(AbstractUpdate next)
	{
		int result=  isLegacy() ? 
				(
						(next.isLegacy())? 0 : -1	
				)
				: 
					next.isLegacy() ? 1 : 0;
		
		
		result= result==0 ? new Double(this.startVersion).compareTo(new Double(next.startVersion)) : result;
		result= result==0 ? new Double(this.endVersion).compareTo(new Double(next.endVersion)) : result;
		
		return result;
	}
	
	@Override
	public int compareTo(AbstractUpdate next)
	{
		int result= 0;
		
		boolean thisIsModule = !"APPLICATION".equals(getModule());
		boolean nextIsModule = !"APPLICATION".equals(next.module);
		
		if (this instanceof UpdaterInitial && next instanceof UpdaterInitial)
			result=compareVersions(next);
		else 
			if (this instanceof UpdaterInitial)
				result=-1;
			else 
				if (next instanceof UpdaterInitial)
					result= 1;
				else 
					if (isLegacy() && next.isLegacy())
						result= compareVersions(next);
					else
						if (isLegacy())
							result=-1;
						else
							if (next.isLegacy())
								result=1;
							else
								if (thisIsModule && nextIsModule)
									result = compareVersions(next);
								else
									if (thisIsModule)
										result=-1;
									else
										if (nextIsModule)
											result=1;
										else
											result=compareVersions(next);

		return result;
	}
	
	public void rollback()
	{
		//unimplemented
	}
	
	public void commit()
	{
		//unimplemented
	}
}
