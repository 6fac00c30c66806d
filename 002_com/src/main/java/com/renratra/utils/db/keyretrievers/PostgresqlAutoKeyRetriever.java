/*
 * Reads back the values PostgreSQL assigned to serial primary-key columns after an INSERT.
 * getAutoKeys takes the table name from the query text and asks getSequencesForTable for that
 * table's sequences. It then reads currval of each sequence through a plain Statement and returns
 * the values as a single row. Sequence names come from JDBC metadata and pg_get_serial_sequence.
 * They are looked up on the first request for a table name and then kept in a static map shared by
 * every caller.
 */
package com.renratra.utils.db.keyretrievers;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.AutoKeyRetriever;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostgresqlAutoKeyRetriever implements AutoKeyRetriever {
    
    public static final PostgresqlAutoKeyRetriever RETRIEVER = new PostgresqlAutoKeyRetriever();
    
    /**
     * Maps a bare table name to its serial key sequences, in primary-key metadata order. Entries
     * are only ever added, so a table keeps its first result even if its keys change later.
     */
    private static final Map<String, String[]> TABLE_SEQUENCE_CACHE = new HashMap<String, String[]>();
    
    protected PostgresqlAutoKeyRetriever() {
    }
    
    @Override
    public boolean flushStatementBeforeCall() {
        return true;
    }

    @Override
    public Virtual2DArray getAutoKeys(Statement stm, String query) throws SQLException {
        
        // A prepared statement is closed and replaced by a plain Statement on the same connection,
        // because currval runs as an ad hoc query. Whichever statement is in use is closed at the
        // end.
        if (stm instanceof PreparedStatement) {
            Statement preparedStm = stm;
            stm = preparedStm.getConnection().createStatement();
            preparedStm.close();
        }
        
        // The table is the third space-separated word, cut at any '(': "INSERT INTO clientes(nome)
        // VALUES (?)" gives "clientes". A schema-qualified name would be passed on whole.
        String table = query.split(" ")[2].split("\\(")[0];
        String[] sequences = getSequencesForTable(table, stm);
        
        Object[][] serials = new Object[1][sequences.length];
        
        for (int i = 0; i < sequences.length; i++) {
            // currval gives the value last produced for the sequence in this session, so it has to
            // run on the same connection as the INSERT, and after it.
            ResultSet rs = stm.executeQuery("SELECT currval( '" + sequences[i] + "' )");
            rs.next();
            serials[0][i] = rs.getInt(1);
        }
        
        stm.close();
        
        return new Object2DArray(serials);
        
    }
    
    private String[] getSequencesForTable(String table, Statement stm) throws SQLException {
        
        boolean closeOnExit = false;
        if (stm instanceof PreparedStatement) {
            stm = stm.getConnection().createStatement();
            closeOnExit = true;
        }
        
        String [] seqs = TABLE_SEQUENCE_CACHE.get(table);
        
        if (seqs == null) {

            DatabaseMetaData dbMeta = stm.getConnection().getMetaData();

            List<String> keyNames = new ArrayList<String>();

            ResultSet keys = dbMeta.getPrimaryKeys(null, "public", table);
            while (keys.next()) {
                keyNames.add(keys.getString(4));
            }
            keys.close();

            List<String> serialKeys = new ArrayList<String>();
            List<String> columnDefaults = new ArrayList<String>();

            for (int i = 0; i < keyNames.size(); i++) {
                System.out.println("KEYS: " + keyNames.get(i));
                ResultSet cols = dbMeta.getColumns(null, "public", table, keyNames.get(i));
                cols.next();
                String typeName = cols.getString(6);
                if ("serial".equals(typeName)) {
                    serialKeys.add(keyNames.get(i));
                    columnDefaults.add(cols.getString(13));
                    System.out.println("SERIAL: "+keyNames.get(i));
                }            
                cols.close();
            }


            List<String> sequenceNames = new ArrayList<String>();
            for (int i = 0; i < serialKeys.size(); i++) {
                ResultSet cols = stm.executeQuery("SELECT pg_get_serial_sequence( '" + table + "','" + serialKeys.get(i) + "' )");
                cols.next();
                String seq = cols.getString(1);
                if(seq == null) {
                    // fall back to the sequence named in the column default, e.g. nextval('name'::regclass)
                    seq = columnDefaults.get(i).split("'")[1];
                }                
                sequenceNames.add(seq);
                cols.close();
            }

            seqs = sequenceNames.toArray(new String[sequenceNames.size()]);
            
            TABLE_SEQUENCE_CACHE.put(table, seqs);
            
        }
        
        if (closeOnExit) {
            stm.close();
        }
        
        return seqs;

        
    }
    
}
