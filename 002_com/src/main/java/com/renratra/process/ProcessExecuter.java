package com.renratra.process;

import java.io.InputStream;

public class ProcessExecuter {

	public static String executeProcess(ProcessBuilder pb, String[] keywordsErros) throws Exception {

		System.out.println("Running external process: " + pb.command());

		String log = "";

		// Cria o processo
		Process proc = pb.start();

		InputStream in = proc.getInputStream();
		int character;
		// Output is read to its end before waitFor, and the exit status is never checked.
		while ((character = in.read()) != -1) {
			log += (char) character;
		}
		// Percorrer o array de erros para jogar excessao caso haja erro na execucao
		for (String keyword : keywordsErros) {
			// Any keyword found anywhere in the output aborts with the full log as the message.
			if (log.contains(keyword)) {
				throw new Exception(log);
			}
		}

		in.close();

		proc.waitFor();
		return log;
	}

}
