/*
 * Checks, when built, whether PostgreSQL is present on this machine, and tries to install it if
 * not. It only acts when the local host name matches the configured server address. The check uses
 * a registry query on Windows or `whereis psql` on Linux. If nothing is found, the Windows path
 * downloads a zip for the machine's architecture into the user's home folder, unzips it there and
 * runs the INSTALL.bat inside. Failures are passed to ErrorLogger rather than thrown out of the
 * constructor.
 */
package com.renratra.module.updater;

import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.EvoZipUtils;
import com.renratra.utils.error.ErrorLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

public class PGInstall
{

	public PGInstall()
	{
		checkInstall();
	}
	
	/**
	 * Returns true when PostgreSQL was already found or installPG finished without an exception.
	 * It returns false when the host is not the server or any step failed. The host name
	 * comparison ignores case, and a missing property compares unequal, so nothing is checked.
	 */
	private boolean checkInstall()
	{
		boolean installed=false;
		
		String serverName=EvoDefaultPropertiesLoader.getInstance().findProperty("jnlp.resources.property.server.address");
		try
		{
			InetAddress localHost=InetAddress.getLocalHost();
			if (localHost.getHostName().equalsIgnoreCase(serverName))
			{
				if (!checkPGInstall())
				{
					try
					{
						installPG();	
						installed=true;
					}
					catch (Exception e)
					{
						ErrorLogger.logException(e);
					}
					
				}
				else
				{
					installed=true;
				}
			}
			
		}
		catch (UnknownHostException e)
		{
			ErrorLogger.logException(e);
		}
		return installed;
	}
	
	/**
	 * Picks the platform by substring of os.name, so every Windows version takes the Windows
	 * installer path.
	 */
	private void installPG() throws Exception
	{//to do : lineos e macos
		if (System.getProperty("os.name").contains("Windows"))
			installPGWindows();
		else
			if (System.getProperty("os.name").contains("Linux") || System.getProperty("os.name").contains("Mac"))
			{
				
			}
	}
	
	/**
	 * os.arch decides the archive: for example "amd64" contains "64" and selects pg_install_64,
	 * while "x86" selects pg_install_32. The base URL comes from the pginstall.downloads.url
	 * system property, with a built-in default.
	 */
	private void installPGWindows() throws Exception
	{
		ProcessBuilder pb=null;
		
		//descarrega o installer
		if (System.getProperty("os.arch").contains("64"))
		{
			EvoZipUtils.unzip(download(new URL(System.getProperty("pginstall.downloads.url", "http://downloads.example/") + "pg_install_64")), System.getProperty("user.home"));
			// The zip must unpack to a folder of that exact name under user.home, since the batch
			// path and CAMINHOPG are built from it with Windows separators.
			pb = new ProcessBuilder(System.getProperty("user.home")+"\\pg_install_64\\"+"INSTALL.bat");
			Map<String, String> env = pb.environment();
			env.put("CAMINHOPG", System.getProperty("user.home")+"\\pg_install_64");
		}
		else
		{
			EvoZipUtils.unzip(download(new URL(System.getProperty("pginstall.downloads.url", "http://downloads.example/") + "pg_install_32")), System.getProperty("user.home"));
			pb = new ProcessBuilder(System.getProperty("user.home")+"\\pg_install_32\\"+"INSTALL.bat");
			Map<String, String> env = pb.environment();
			env.put("CAMINHOPG", System.getProperty("user.home")+"\\pg_install_32");
		}
		
		// Merging stderr into stdout lets the single read loop below drain all output. Draining it
		// before waitFor keeps the child from stalling on a full pipe.
		pb.redirectErrorStream(true);
		Process pr=pb.start();
		InputStream in=pr.getInputStream();
		StringBuilder log=new StringBuilder();
        int temp;
        while((temp=in.read()) != -1)
        {
        	// Each character is both collected for the error log and echoed to the console as it
        	// arrives.
        	log.append((char)temp);
        	System.out.print((char)temp);
        }
        pr.waitFor();
        in.close();
		ErrorLogger.log(log.toString());

	}
	
	/**
	 * Copies the URL's content in 8 KiB chunks to pginstall.zip in the user's home folder,
	 * overwriting any earlier file, and returns its absolute path for unzipping.
	 */
	private String download(URL url) throws Exception
	{
		byte[] buffer = new byte[8192];
        InputStream is = url.openStream();
        // create the file
    	File batzip=new File (System.getProperty("user.home")+System.getProperty("file.separator")+"pginstall.zip");
        FileOutputStream fos=new FileOutputStream(batzip);
            int r = is.read(buffer);
            while(r != -1) 
            {
            	fos.write(buffer, 0, r);
            	r = is.read(buffer);
            }
        fos.close();
        return batzip.getAbsolutePath();
	}
	
	/**
	 * Any system whose os.name matches neither Windows nor Linux reports false.
	 */
	private boolean checkPGInstall()
	{
		boolean isInstalled=false;
		if (System.getProperty("os.name").contains("Windows"))
			isInstalled=checkPGInstallWindows();
		else
			if (System.getProperty("os.name").contains("Linux"))
				isInstalled=checkPGInstallLinux();
			else
				if (System.getProperty("os.name").contains("Mac"))
				{
				}
			
		return isInstalled;
	}
	
	private boolean checkPGInstallLinux()
	{
		boolean isInstalled=false;
		try
		{
			 
			Runtime rt = Runtime.getRuntime();
			Process pr = rt.exec("whereis psql");
			 
			BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream()));
			String line = input.readLine();
			
			// whereis prints just "psql:" (5 characters) when nothing is found. So a longer line
			// such as "psql: /usr/bin/psql" (19 characters) means a path was listed.
			if (line.length()>5)
			{	
				isInstalled=true;
			}
		}
		catch(Exception ex)
		{
		   ErrorLogger.logException(ex);
		}

		
		return isInstalled;
	}
	/**
	 * Asks the registry for the Location value under the PostgreSQL key. All output lines are
	 * joined without separators before testing.
	 */
	private boolean checkPGInstallWindows()
	{
		boolean isInstalled=false;
		try
		{
			 
			Runtime rt = Runtime.getRuntime();
			Process pr = rt.exec("cmd /c reg query \"hklm\\software\\postgresql global development group\\postgresql\" /v Location");
			pr.waitFor();
			 
			BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream()));
			String temp = input.readLine();
			String line="";
			while (temp!=null)
			{
				line+=temp;
				temp = input.readLine();
			}
			// Installed means some output arrived and it lacks the case-sensitive substring
			// "Erro", which also matches "Error".
			if (!line.contains("Erro") && line!=null && line.length()>0)
			{	
				isInstalled=true;
			}
		}
		catch(Exception ex)
		{
		   ErrorLogger.logException(ex);
		}

		
		return isInstalled;
	}
	
	/**
	 * Runs a fixed batch file with CAMINHOPG set, merging its stderr into stdout, and prints the
	 * whole output once the stream ends.
	 */
	public static void main(String[] args)
	{

		try
		{
			ProcessBuilder pb = new ProcessBuilder("c:\\teste.bat");
	
			Map<String, String> env = pb.environment();
			env.put("CAMINHOPG", "c:\\AppDir");
			 
			pb.redirectErrorStream(true);
	
			Process pr = pb.start();
			InputStream input = pr.getInputStream();
			 
	        String log="";
	        int temp;
	        while((temp=input.read()) != -1)
	        {
	        	log+=(char)temp;
	        }
	        System.out.println(log);
	
			input.close();
			pr.waitFor();
		}
		catch(Exception ex)
		{
		   ErrorLogger.logException(ex);
		}
	}
}
