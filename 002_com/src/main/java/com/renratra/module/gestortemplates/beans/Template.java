package com.renratra.module.gestortemplates.beans;

/**
 * A document template: its description, abbreviation, whether it is in use, and its XSL text
 * (the "dados"), which turns the template's field XML into XSL-FO.
 */
public class Template {

    private Integer id;

    private String descricao;

    private String abreviatura;

    private Boolean active;

    private String dados;

    public Template(Integer id, String descricao, String abreviatura, Boolean active) {
        this.id = id;
        this.descricao = descricao;
        this.abreviatura = abreviatura;
        this.active = active;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getAbreviatura() {
        return abreviatura;
    }

    public void setAbreviatura(String abreviatura) {
        this.abreviatura = abreviatura;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getDados() {
        return dados;
    }

    public void setDados(String dados) {
        this.dados = dados;
    }
}
