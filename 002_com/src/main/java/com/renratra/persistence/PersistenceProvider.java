/*
 * Declares one generic operation that returns a list of persistent objects for a given class.
 */
package com.renratra.persistence;

import com.renratra.utils.dataedition.persistence.Persistent;

import java.util.List;

public interface PersistenceProvider
{
    
    public abstract <T extends Persistent<?>> List<T> loadAll(Class<T> clazz);


    
}
