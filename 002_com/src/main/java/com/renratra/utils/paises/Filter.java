/*
 * Reads an HTML listing of countries grouped by continent from a classpath resource and builds a
 * map from each continent name to its country names. A line containing the headline marker opens a
 * new continent. A line starting with "<li>" while a continent is open adds one country, taken
 * from its last link text. Each continent's list is stored when the next heading appears, and the
 * last one is stored after the input ends.
 */
package com.renratra.utils.paises;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Filter {
	public static final String CONTINENTE_IDENTIFIER = "mw-headline";
	public static final String FILE = "com/renratra/utils/paises/Lista_de_paises_por_continente";


	public static void main(String[] args) throws Exception{

		new Filter().filter();
	}

	public HashMap<String, String[]> filter() throws Exception{
		// The resource is found through the class loader of PaisesLoader, so FILE is a classpath
		// path, not a file-system path.
		BufferedReader rd = new BufferedReader(new InputStreamReader(PaisesLoader.class.getClassLoader().getResourceAsStream(FILE)));

		HashMap<String, String[]> continentes = new HashMap<String, String[]>();
		List<String> paises = null;
		String continente = null;

		String line;
		while ((line = rd.readLine()) != null) {
			int ind = line.indexOf(CONTINENTE_IDENTIFIER);

			if (ind != -1){
				line = line.substring(ind, line.length());
				// Keeps the text between the first ">" after the marker and the next "<"; for
				// example, mw-headline" id="E">Europa</span> gives "Europa".
				line = line.substring(line.indexOf(">") + 1, line.indexOf("<"));

				System.out.println("Continente: " + line);

				// The first heading has no finished list before it, so nothing is stored yet.
				if (continente != null){
					continentes.put(continente, paises.toArray(new String[paises.size()]));
				}

				continente = line;
				paises = new Vector<String>();
			}else if ((continente != null) && (line.indexOf("<li>") == 0)){
				// Takes the text between the last "\">" and the last "</a>", so <li><a href="/x"
				// title="y">Peru</a></li> gives "Peru".
				line = line.substring(line.lastIndexOf("\">") + 2, line.lastIndexOf("</a>"));

				System.out.println("p: " + line);
				paises.add(line);
			}
		}
		continentes.put(continente, paises.toArray(new String[paises.size()]));
		return continentes;
	}
}
