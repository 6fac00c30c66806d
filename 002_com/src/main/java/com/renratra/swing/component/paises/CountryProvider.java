/*
 * Holds one shared, lazily created provider of country and nationality id/name pairs, read from
 * the paises table through the "DEFAULT_DBMANAGER" singleton's shared executer. Each list is
 * fetched once, on first request, and the same Vector is handed out after that. getNationalityID
 * looks a name up in the cached nationality list once it is loaded, and queries the table directly
 * before that.
 */
package com.renratra.swing.component.paises;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.SQLExecuter;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Select;

import java.util.Vector;

public class CountryProvider
	{
		private static CountryProvider	instance;
		private Vector<IDObject>		countryList;
		private Vector<IDObject>		nationalityList;

		private CountryProvider()
			{}

		/**
		 * Synchronized, so concurrent first calls still create only one instance; the list getters
		 * are not synchronized.
		 */
		public static synchronized CountryProvider getInstance()
			{
				if (instance == null)
					{
						instance = new CountryProvider();
					}
				return instance;
			}

		protected Vector<IDObject> getCountryList()
			{
				if (countryList == null)
					{
						try
							{
								// The list is assigned before the query, so if loading throws, the
								// logged failure leaves an empty or partly filled list cached, and
								// it is never reloaded.
								countryList = new Vector<>();

								DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
								SQLExecuter executer = (SQLExecuter)dbm.getSharedExecuter(this);
								Select select = new Select("select id, descricao from paises order by descricao;");
								Virtual2DArray array = executer.executeQuery(select);

								for (int i = 0; i < array.rowCount(); i++)
									{
										// Column 0 is read as the Integer id and column 1 as the
										// String name; MappableObject pairs them as an IDObject.
										IDObject country = new MappableObject((Integer)array.get(i, 0), (String)array.get(i, 1));
										countryList.add(country);
									}
							}
						catch (Exception e)
							{
								ErrorLogger.logException(e);
							}
					}
				return countryList;
			}

		protected Vector<IDObject> getNationalityList()
			{
				if (nationalityList == null)
					{
						try
							{
								nationalityList = new Vector<>();

								DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
								SQLExecuter executer = (SQLExecuter)dbm.getSharedExecuter(this);
								// Rows with an empty nationality are left out, so this list can be
								// shorter than the country list.
								Select select = new Select("select id, nacionalidade from paises where nacionalidade != '' order by nacionalidade;");
								Virtual2DArray array = executer.executeQuery(select);

								for (int i = 0; i < array.rowCount(); i++)
									{
										IDObject nationality = new MappableObject((Integer)array.get(i, 0), (String)array.get(i, 1));
										nationalityList.add(nationality);
									}
							}
						catch (Exception e)
							{
								ErrorLogger.logException(e);
							}
					}
				return nationalityList;
			}
		
		public IDObject getNationalityID( String name )
			{
				IDObject nationality = null;
				// The database is queried only while the nationality list has not been loaded;
				// otherwise the name is looked up in the list.
				if (nationalityList == null)
					{
						try
							{
								DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
								SQLExecuter executer = (SQLExecuter)dbm.getSharedExecuter(this);
								// Single quotes are doubled so that a name such as one with an
								// apostrophe stays inside the SQL string literal.
								String escapedName = name == null ? null : name.replace("'", "''");
								Select select = new Select("select id, nacionalidade from paises where nacionalidade='"+escapedName+"'");
								Virtual2DArray array = executer.executeQuery(select);
								// Only the first row is used; when there is no match, reading row
								// 0 throws, the exception is logged and null is returned.
								nationality = new MappableObject( (Integer)array.get(0,0), (String)array.get(0,1));
							}
						catch (Exception e)
							{
								ErrorLogger.logException(e);
							}
					}
				else
					for (IDObject candidate : nationalityList)
						if (candidate.toString().equals(name))
							nationality = candidate;
				return nationality;
			}
	}
