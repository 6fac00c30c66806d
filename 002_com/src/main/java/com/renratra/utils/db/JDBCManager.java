package com.renratra.utils.db;

import com.renratra.utils.sql.SQLQuery;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens one connection per key on first use, runs the init queries on it and keeps it until
 * close(). At most maxConnections are open at once.
 */
public class JDBCManager implements DBManager {

	private final String url;
	private final String user;
	private final String password;
	private final int maxConnections;
	private final SQLQuery[] initQueries;
	private final AutoKeyRetriever keyRetriever;
	private final Map<Object, SQLExecuter> executers = new HashMap<Object, SQLExecuter>();

	/**
	 * minConnections: connections are opened on demand, so it has no effect here.
	 */
	public JDBCManager(String url, String user, String password, int maxConnections, int minConnections,
			SQLQuery[] initQueries) throws DBException {
		this.url = url;
		this.user = user;
		this.password = password;
		this.maxConnections = maxConnections;
		this.initQueries = initQueries;
		this.keyRetriever = DriverProvider.loadDriverForURL(url);
	}

	/**
	 * The third number (the 003 logger gives 1) has no effect here either.
	 */
	public JDBCManager(String url, String user, String password, int maxConnections, int minConnections,
			int unused, SQLQuery[] initQueries) throws DBException {
		this(url, user, password, maxConnections, minConnections, initQueries);
	}

	@Override
	public synchronized Executer getSharedExecuter(Object key) throws DBException {
		SQLExecuter executer = executers.get(key);
		if (executer == null) {
			if (executers.size() >= maxConnections)
				throw new DBException("Limite de " + maxConnections + " ligações à base de dados atingido");
			Connection connection = Connector.getConnection(url, user, password);
			executer = new SQLExecuter(connection, keyRetriever);
			executers.put(key, executer);
			if (initQueries != null)
				for (SQLQuery query : initQueries)
					executer.executeQuery(query);
		}
		return executer;
	}

	@Override
	public Executer getExclusiveExecuter(Object key) throws DBException {
		return getSharedExecuter(key);
	}

	@Override
	public synchronized void close() throws DBException {
		SQLException failure = null;
		for (SQLExecuter executer : new ArrayList<SQLExecuter>(executers.values()))
			try {
				executer.close();
			} catch (SQLException e) {
				failure = e;
			}
		executers.clear();
		if (failure != null)
			throw new DBException(failure);
	}
}
