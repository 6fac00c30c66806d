package com.renratra.sql.postgresql;

import com.renratra.db.DbConnectionBean;
import com.renratra.utils.error.ErrorLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;

public class ManagerLogic
{
	private static final int BUFFER_SIZE = 8192;
	private final DbConnectionBean dbConnection;
		
	public ManagerLogic(DbConnectionBean conn)
	{
		dbConnection = conn;
	}
	
	public void backup(JFrame owner)
	{
	}
	
	/**
	 * Restaura uma versão online de um ficheiro de backup.
	 * 
	 * @param url
	 * @throws IOException
	 */
	public void restore(URL url) throws IOException
	{
		byte[] buffer = new byte[BUFFER_SIZE];
		// The download is copied to a file first because ZipFile needs a file, not a stream. The
		// ".zip" suffix makes restore(File) always open it as a zip.
		InputStream is = url.openStream();
		//Criar ficheiro temporário
		File tmpFile = File.createTempFile("sql",".zip");
		// Covers the case where restore throws before the explicit delete below.
		tmpFile.deleteOnExit();
		
		FileOutputStream fos = new FileOutputStream(tmpFile);
		int bytesRead=is.read(buffer);
		
		while (bytesRead!=-1)
		{
			fos.write(buffer,0,bytesRead);
			bytesRead=is.read(buffer);
		}
		
		fos.close();
		System.out.println("Backup downloaded.");
		//Fazer restore a partir desse ficheiro.
		restore(tmpFile);
		tmpFile.delete();
	}
	
	/**
	 * Faz o restore de uma bd a partir de um ficheiro (.zip, .gz, .gzip ou .sql).
	 */
	public void restore(File backup) throws FileNotFoundException, IOException
	{
		String name = backup.getName();
		InputStream is = null;
		if (name.endsWith(".zip"))
		{
			ZipFile zip = new ZipFile(backup);
			// Only the first entry is restored. An empty zip throws NoSuchElementException.
			ZipEntry entry = zip.entries().nextElement();
			is = zip.getInputStream(entry);
		}
		else 
		if (name.endsWith(".gz") || name.endsWith(".gzip"))
		{
			is = new GZIPInputStream(new FileInputStream(backup));
		}
		else 
		if (name.endsWith(".sql") || name.indexOf(".") == -1) // Accept any file with no extension.
		{
			is = new FileInputStream(backup);
		}
		else
		{
			// An unknown extension is logged but still read as plain SQL.
			ErrorLogger.log("Unknown backup file extension: "+ name);
			is = new FileInputStream(backup);
		}
		
		System.out.println("Got stream.");
		restore(is);
		is.close();
	}
	
	public void restore(InputStream backupStream) throws IOException
	{
		String cmdPath = PostgreSQLUtils.getPsqlPath();
		// -n turns off readline and -w stops psql prompting for a password, so it cannot block
		// waiting for input. The database name goes last as the positional argument.
		String[] command = 
			{
			cmdPath,
			"-n",
			"-w",
			"-h",
			dbConnection.getServer(),
			"-U",
			dbConnection.getUsername(),
			"-p",
			dbConnection.getPort()+"",
			dbConnection.getDatabase()
			};
		
		System.out.println("Restoring: " + Arrays.asList(command));
			
		// Executa localmente o PSQL.EXE onde este está localmente instalado. Its output is discarded
		// and its errors go to ours, so no full pipe can block it.
		Process process = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		
		// Cria uma 'ponte' entre o ficheiro .SQL (InputStream) e o stdin do PSQL.EXE (OuputStream). 
		byte[] buffer = new byte[BUFFER_SIZE];
		// The SQL is fed to psql's stdin. Closing it sends end of input so psql can finish.
		BufferedOutputStream bos = new BufferedOutputStream(process.getOutputStream());
		int bytesRead = backupStream.read(buffer);
		
		while (bytesRead != -1)
		{
			bos.write(buffer,0,bytesRead);
			bytesRead = backupStream.read(buffer);
			bos.flush();
		}
		bos.close();
		
		System.out.println("Waiting for " + cmdPath);
		// Blocks until psql exits; a nonzero exit (it could not connect, for example) throws. An
		// interrupt is logged and the method returns without waiting further.
		try
		{
			int exit = process.waitFor();
			if (exit != 0)
			{
				throw new IOException(cmdPath + " terminou com o código " + exit);
			}
		}
		catch (InterruptedException ex)
		{
			ErrorLogger.logException(ex);
		}
		
		System.out.println(cmdPath + " done.");
	}
}
