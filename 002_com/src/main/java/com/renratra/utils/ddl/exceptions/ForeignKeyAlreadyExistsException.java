/*
 * Checked exception for creating a foreign key between two columns that are already linked under
 * another name; its message gives both columns, the requested name and the existing one.
 */
package com.renratra.utils.ddl.exceptions;

public class ForeignKeyAlreadyExistsException extends Exception {

    private static final long serialVersionUID = 1L;

    public ForeignKeyAlreadyExistsException(String fromTable, String fromField, String toTable, String toField, String newName, String oldName)
    {
        super("Tried to create FK from " + fromTable + "." + fromField + " to " + toTable + "." + toField + " with name " + newName + ". Exists with name " + oldName);
    }


}
