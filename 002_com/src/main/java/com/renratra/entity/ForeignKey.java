package com.renratra.entity;

import com.renratra.entity.evo.EvoDataObject;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Select2;

/**
 * Describes a join from a property of sourceObject to destinyObject. The join expression is built
 * on demand unless one is set explicitly.
 */
public class ForeignKey {
    private final Class<? extends Persistent<?>> sourceObject;
    private final String sourceProperty;
    private final Class<? extends Persistent<?>> destinyObject;
    private final String destinyProperty;

    public static enum JOIN {
	INNER (Select2.JOIN_INNER),
	OUTER (Select2.JOIN_LEFT_OUTER),
	CROSS (Select2.JOIN_CROSS);
	
	private final int type;
	
	private JOIN(int type) {
	    this.type = type;
	}
	
	public int getType() {
	    return type;
	}
    }
    /**
     * INNER unless setJoin is called.
     */
    private JOIN join = JOIN.INNER;
    private Expression joinExpression;
    
    /**
     * Construtor padro, que no passamos o "destinyProperty"
     * @param sourceObject -> Objeto de origem
     * @param sourceProperty -> Propriedade do objeto de origem
     * @param destinyObject -> Objeto de destino
     */
    public ForeignKey(Class<? extends Persistent<?>> sourceObject, String sourceProperty, Class<? extends Persistent<?>> destinyObject) {
	// With no destinyProperty, the join targets the destination table's primary key.
	this(sourceObject, sourceProperty, destinyObject, null);
    }
    /**
     * Construtor padro
     * setando todos os atributos da classe
     * @param sourceObject -> Objeto de origem
     * @param sourceProperty -> Propriedade do objeto de origem
     * @param destinyObject -> Objeto de destino
     * @param destinyProperty -> Propriedade do objeto de destino
     */
    public ForeignKey(Class<? extends Persistent<?>> sourceObject, String sourceProperty, Class<? extends Persistent<?>> destinyObject, String destinyProperty) {
	super();
	this.sourceObject = sourceObject;
	this.sourceProperty = sourceProperty;
	this.destinyObject = destinyObject;
	this.destinyProperty = destinyProperty;
    }

    public void setJoin(JOIN join) {
	this.join = join;
    }
    public JOIN getJoin() {
	return join;
    }
    /**
     * Cria a expressão de join padrão
     * @return Expression
     */
    private Expression createDefaultJoinExpression() {
	Expression result = null;
	
	try {
	    String fkProperty = getSourceProperty(),
	           destinyField = getDestinyProperty();
	    // The destination class is instantiated only to read its table and key names. It needs a
	    // no-arg constructor and must be an EvoDataObject. Otherwise the error is logged and null
	    // is returned.
	    EvoDataObject<?> destinyObject = (EvoDataObject<?>) getDestinyObject().newInstance();
	    String destinyTableName = destinyObject.getTableName();
	    
	    if (destinyField == null) {
		// For example, table "cliente" with key "id" gives "cliente.id".
		destinyField =  destinyTableName + "." + destinyObject.getPrimaryKeyName();
	    } 
	    
	    result = new Field(fkProperty).isEqual(new Field(destinyField));
	} catch (Exception e) {
	    ErrorLogger.logException(e);
	}
	
	return result;
    }
    /**
     * Seta o atributo da expresso
     * @param joinExpression O valor a ser inserido
     */
    public void setJoinExpression(Expression joinExpression) {
	this.joinExpression = joinExpression;
    }
    /**
     * Resgata a expresso de join
     * @return joinExpression Expressoo do join
     */
    public Expression getJoinExpression() {
	// The default expression is not cached. Each call builds a new instance and may return null if
	// that fails.
	return joinExpression == null ? createDefaultJoinExpression() : joinExpression;
    }
    
    public Class<? extends Persistent<?>> getSourceObject() {
        return sourceObject;
    }
    
    public String getSourceProperty() {
        return sourceProperty;
    }
    
    public Class<? extends Persistent<?>> getDestinyObject() {
        return destinyObject;
    }
    
    public String getDestinyProperty() {
        return destinyProperty;
    }
}
