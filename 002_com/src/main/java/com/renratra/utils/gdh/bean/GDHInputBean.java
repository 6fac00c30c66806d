/*
 * Holds one record of identifiers, names, dates, sex, code lists and destinoAposAlta, and writes
 * it out as one fixed-width text line. toString gives a short label with yyyy-MM-dd dates.
 * toExportFormat builds the record with dd/MM/yyyy dates and calls limparCodigo to strip dots from
 * each code before it goes into its slot.
 */
package com.renratra.utils.gdh.bean;

import com.renratra.utils.AgeCalculator;
import com.renratra.utils.strings.NumberString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GDHInputBean {
	
	protected static final DateFormat PRINT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	protected static final DateFormat EXPORT_DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");
	
	protected String episodio;
	protected String numeroUtente;
	protected String numeroInterno;
	protected String primeiroNome;
	protected String ultimoNome;
	protected Date dataNascimento;
	protected Date dataEntrada;
	protected Date dataAlta;
	protected String sexo;
	protected String diagnosticoPrincipal;
	protected String diagnosticoPrincipalPNA;
	/**
	 * toExportFormat reads this list's size, so it must be non-null at export time; only the first
	 * 14 entries are written.
	 */
	protected List<String> diagnosticosSecundarios;
	protected List<String> diagnosticosSecundariosPNA;
	/**
	 * Must be non-null at export time; only the first 15 entries are written, each cut to 4
	 * characters.
	 */
	protected List<String> procedimentos;
	protected String destinoAposAlta;
	
	/**
	 * Stores every argument as given; the lists are kept by reference, so later changes to them
	 * show up in the export.
	 */
	public GDHInputBean(String episodio, String numeroUtente,
			String numeroInterno, String primeiroNome, String ultimoNome,
			Date dataNascimento, Date dataEntrada, Date dataAlta, String sexo,
			String diagnosticoPrincipal, String diagnosticoPrincipalPNA,
			List<String> diagnosticosSecundarios,
			List<String> diagnosticosSecundariosPNA,
			List<String> procedimentos, String destinoAposAlta) {
		super();
		this.episodio = episodio;
		this.numeroUtente = numeroUtente;
		this.numeroInterno = numeroInterno;
		this.primeiroNome = primeiroNome;
		this.ultimoNome = ultimoNome;
		this.dataNascimento = dataNascimento;
		this.dataEntrada = dataEntrada;
		this.dataAlta = dataAlta;
		this.sexo = sexo;
		this.diagnosticoPrincipal = diagnosticoPrincipal;
		this.diagnosticoPrincipalPNA = diagnosticoPrincipalPNA;
		this.diagnosticosSecundarios = diagnosticosSecundarios;
		this.diagnosticosSecundariosPNA = diagnosticosSecundariosPNA;
		this.procedimentos = procedimentos;
		this.destinoAposAlta = destinoAposAlta;
	}

	public String getEpisodio() {
		return episodio;
	}

	public void setEpisodio(String episodio) {
		this.episodio = episodio;
	}

	public String getNumeroUtente() {
		return numeroUtente;
	}

	public void setNumeroUtente(String numeroUtente) {
		this.numeroUtente = numeroUtente;
	}

	public String getPrimeiroNome() {
		return primeiroNome;
	}

	public void setPrimeiroNome(String primeiroNome) {
		this.primeiroNome = primeiroNome;
	}

	public String getUltimoNome() {
		return ultimoNome;
	}

	public void setUltimoNome(String ultimoNome) {
		this.ultimoNome = ultimoNome;
	}

	public Date getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public Date getDataAlta() {
		return dataAlta;
	}

	public void setDataAlta(Date dataAlta) {
		this.dataAlta = dataAlta;
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public String getDiagnosticoPrincipal() {
		return diagnosticoPrincipal;
	}

	public void setDiagnosticoPrincipal(String diagnosticoPrincipal) {
		this.diagnosticoPrincipal = diagnosticoPrincipal;
	}

	public List<String> getDiagnosticosSecundarios() {
		return diagnosticosSecundarios;
	}

	public void setDiagnosticosSecundarios(List<String> diagnosticosSecundarios) {
		this.diagnosticosSecundarios = diagnosticosSecundarios;
	}

	public List<String> getProcedimentos() {
		return procedimentos;
	}

	public void setProcedimentos(List<String> procedimentos) {
		this.procedimentos = procedimentos;
	}

	public String getDestinoAposAlta() {
		return destinoAposAlta;
	}

	public void setDestinoAposAlta(String destinoAposAlta) {
		this.destinoAposAlta = destinoAposAlta;
	}

	public String getDiagnosticoPrincipalPNA() {
		return diagnosticoPrincipalPNA;
	}

	public void setDiagnosticoPrincipalPNA(String diagnosticoPrincipalPNA) {
		this.diagnosticoPrincipalPNA = diagnosticoPrincipalPNA;
	}

	public List<String> getDiagnosticosSecundariosPNA() {
		return diagnosticosSecundariosPNA;
	}

	public void setDiagnosticosSecundariosPNA(
			List<String> diagnosticosSecundariosPNA) {
		this.diagnosticosSecundariosPNA = diagnosticosSecundariosPNA;
	}

	@Override
	public String toString() {
		// A null date shows as "n.d." here instead of causing an error.
		return episodio
				+ " - " + numeroUtente
				+ " - " + (dataNascimento != null ? PRINT_DATE_FORMAT.format(dataNascimento) : "n.d.")
				+ " - " + (dataEntrada != null ? PRINT_DATE_FORMAT.format(dataEntrada) : "n.d.");
	}
	
	/**
	 * Appends fields in a fixed order, padding most text fields with spaces and cutting them to
	 * width. dataEntrada, dataNascimento, sexo and all four code fields are used without null
	 * checks and must be set. destinoAposAlta and diagnosticoPrincipalPNA are appended raw.
	 */
	public String toExportFormat() {
		String line = "";
		if (episodio != null) {
			// Left-pads with zeros and keeps the last 13 characters: "123" becomes
			// "0000000000123", and a longer episodio keeps only its last 13 characters.
			String paddedEpisodio = "0000000000000" + episodio;
			paddedEpisodio = paddedEpisodio.substring(paddedEpisodio.length() - 13);
			line += paddedEpisodio;
		} else {
			line += "0000000000000";
		}
		// Pads with 17 spaces and cuts to 17, so a null becomes 17 spaces and a longer value is
		// truncated.
		line += ((numeroUtente != null ? numeroUtente : "") + "                 ").substring(0, 17); // 17 posicoes
		// A null name part is joined as the text "null"; the "last, first" string is padded and
		// then cut to exactly 31 characters.
		String puNome = ultimoNome + ", " + primeiroNome;
		while (puNome.length() < 31) puNome = puNome + " "; // 31 posicoes
		puNome = puNome.substring(0, 31);
		line += puNome;
		line += ((numeroInterno != null ? numeroInterno : "") + "               ").substring(0, 15); // 15 posicoes
		// A null dataAlta falls back to dataEntrada, so the record always carries two dates.
		line += EXPORT_DATE_FORMAT.format(dataEntrada);
		line += EXPORT_DATE_FORMAT.format(dataAlta != null ? dataAlta : dataEntrada);
		line += "    "; // Data da autorizacao
		line += EXPORT_DATE_FORMAT.format(dataNascimento);
		// The age comes from dataNascimento through AgeCalculator and is padded to 3 positions by
		// NumberString.padZeros.
		line += NumberString.padZeros(AgeCalculator.computeAge(dataNascimento), 3);
		line += "000"; // espaco reservado
		// sexo and destinoAposAlta are appended without padding, so their lengths shift the
		// positions of every later field.
		line += sexo.toUpperCase();
		line += destinoAposAlta;
		line += " "; // tipo de autorizacao
		line += "0000"; // codigo da autorizacao
		line += "000"; // Inicio da autorizacao
		line += "  "; // espaco reservado
		// The code is stripped of dots, padded and cut to 5 characters; for example "12.3" becomes
		// "123" followed by two spaces.
		line += (limparCodigo(diagnosticoPrincipal) + "     ").substring(0, 5);
		line += (limparCodigo(diagnosticoPrincipal) + "     ").substring(0, 5);
		{
			String diagnosticosStr = "";
			// Always writes 14 five-character slots, 70 characters in all; unused slots are blank
			// and entries past the 14th are ignored.
			for (int d = 0; d < 14; d++) {
				if (d < diagnosticosSecundarios.size()) {
					diagnosticosStr += (limparCodigo(diagnosticosSecundarios.get(d)) + "     ").substring(0, 5);
				} else {
					diagnosticosStr += "     ";
				}
			}
			line += diagnosticosStr;
		}
		{
			String procedimentoStr = "";
			// Always writes 15 four-character slots, 60 characters in all, with blanks for unused
			// slots.
			for (int d = 0; d < 15; d++) {
				if (d < procedimentos.size()) {
					procedimentoStr += (limparCodigo(procedimentos.get(d)) + "    ").substring(0, 4);
				} else {
					procedimentoStr += "    ";
				}
			}
			line += procedimentoStr;
		}
		// The PNA values are appended raw: the principal one first, then 14 slots that each take a
		// list entry as-is or a single space.
		line += diagnosticoPrincipalPNA;
		for (int d = 0; d < 14; d++) {
			if (d < diagnosticosSecundariosPNA.size()) {
				line += diagnosticosSecundariosPNA.get(d);
			} else {
				line += " ";
			}
		}
		// CRLF ends each record, so records can be joined directly into one file.
		line += "\r\n";
		return line;
	}

	/**
	 * Trims the code, splits it on a literal dot and joins the parts, which removes every dot: "
	 * 250.00 " becomes "25000". Null or blank input gives "".
	 */
	protected String limparCodigo(String codigo) {
		String parsed = "";
		if (codigo != null && codigo.trim().length() > 0) {
			String[] split = codigo.trim().split("\\.");
			for (int n = 0; n < split.length; n++) {
				parsed += split[n];
			}
		}
		return parsed;
	}
	
}
