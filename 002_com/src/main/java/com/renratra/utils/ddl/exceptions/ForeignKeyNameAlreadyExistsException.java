/*
 * Checked exception for creating a foreign key whose name another constraint already uses; the
 * message gives both columns and the clashing name.
 */
package com.renratra.utils.ddl.exceptions;

public class ForeignKeyNameAlreadyExistsException extends Exception {

    private static final long serialVersionUID = 1L;

    public ForeignKeyNameAlreadyExistsException(String fromTable, String fromField, String toTable, String toField, String name)
    {
        super("Tried to create FK from " + fromTable + "." + fromField + " to " + toTable + "." + toField + " with name " + name + ". Other constraints exists with same name.");
    }


}
