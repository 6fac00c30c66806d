package shst.medicina.fichasclinicas.beans.shst;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * What the web service sends for one row: id and nome, taken from the row's property map.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EstabelecimentosBeanData {

	private Integer id;
	private String nome;

	public EstabelecimentosBeanData() {
	}

	public void setMapData(Map<String, Object> data) {
		this.id = (Integer) data.get("id");
		this.nome = (String) data.get("nome");
	}

	public Integer getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}
}
