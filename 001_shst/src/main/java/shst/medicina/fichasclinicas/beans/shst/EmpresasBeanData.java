package shst.medicina.fichasclinicas.beans.shst;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * What the web service sends for one row: id and designacao_social, taken from the row's property map.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EmpresasBeanData {

	private Integer id;
	private String designacaoSocial;

	public EmpresasBeanData() {
	}

	public void setMapData(Map<String, Object> data) {
		this.id = (Integer) data.get("id");
		this.designacaoSocial = (String) data.get("designacao_social");
	}

	public Integer getId() {
		return id;
	}

	public String getDesignacaoSocial() {
		return designacaoSocial;
	}
}
