package com.renratra.module.gestortemplates;

import com.renratra.module.gestortemplates.beans.Template;

/**
 * A template with its XSL text given at construction.
 */
public class TemplateImpl extends Template {

    public TemplateImpl(Integer id, String descricao, String abreviatura, Boolean active, String dados) {
        super(id, descricao, abreviatura, active);
        setDados(dados);
    }
}
