package com.renratra.module.gestortemplates.logic;

import com.renratra.fo.openoffice.xsl.XSLTemplateCreator;
import com.renratra.module.gestortemplates.TemplateImpl;
import com.renratra.module.gestortemplates.beans.Template;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Update;

import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Verifier;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;

/**
 * Templates kept in the table "templates" (sql/templates.sql) of the DEFAULT_DBMANAGER database,
 * and the fields a template's XSL reads.
 */
public class TemplateLogic {

    private static final String TABLE = "templates";

    private static final String[] FIELDS = { "id", "descricao", "abreviatura", "active", "dados" };

    private static final Object LOCK = new Object();

    private static TemplateLogic logic = null;

    private TemplateLogic() {
    }

    public static TemplateLogic getLogic() {
        synchronized (LOCK) {
            if (logic == null)
                logic = new TemplateLogic();
        }
        return logic;
    }

    /**
     * Puts in the map every field the template reads with xsl:value-of (a plain element name),
     * valued "[field]" unless the map already has it.
     */
    public void parseCartaVars(Map<String, String> vars, Template template) throws JDOMException, IOException {
        Document doc = new SAXBuilder().build(new StringReader(template.getDados()));
        Iterator<?> it = doc.getDescendants(new ElementFilter("value-of", XSLTemplateCreator.XSL));
        while (it.hasNext()) {
            String field = ((Element) it.next()).getAttributeValue("select");
            if (field != null && Verifier.checkElementName(field) == null && !vars.containsKey(field))
                vars.put(field, "[" + field + "]");
        }
    }

    /**
     * A template without an id, or with a negative one, is inserted and gets the new id; any other
     * is updated.
     */
    public void saveTemplate(Template template) throws DBException {
        Assignment[] values = { new Assignment("descricao", template.getDescricao()),
                new Assignment("abreviatura", template.getAbreviatura()), new Assignment("active", template.getActive()),
                new Assignment("dados", template.getDados()) };
        if (template.getId() == null || template.getId().intValue() < 0) {
            Virtual2DArray keys = getExecuter().executeQuery(new Insert(TABLE, values));
            template.setId((Integer) keys.get(0, 0));
        } else
            getExecuter().executeQuery(new Update(TABLE, values, new Field("id").isEqual(template.getId())));
    }

    /**
     * @return null when there is no template with that id.
     */
    public Template getTemplate(Integer id) throws DBException {
        Virtual2DArray rows = getExecuter().executeQuery(new Select(new String[] { TABLE }, FIELDS, new Field("id").isEqual(id)));
        if (rows.rowCount() == 0)
            return null;
        return new TemplateImpl((Integer) rows.get(0, 0), (String) rows.get(0, 1), (String) rows.get(0, 2), (Boolean) rows.get(0, 3),
                (String) rows.get(0, 4));
    }

    private Executer getExecuter() throws DBException {
        return ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).getSharedExecuter(this);
    }
}
