package com.renratra.services.clients.utils;

import com.renratra.module.updater.UpdaterLogic;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.Retriever;

public class GetDatabaseVersion1 implements Retriever, Runnable{

	private Exception innerEx = null;
	private Double version;
	@Override
	public void setResults(Virtual2DArray results) {
		// Only the first cell is read; an empty result leaves the previous version, which is null
		// on first use.
		if (results.columnLength()>0) {
			Number n = (Number)results.get(0, 0);
			version = n==null?null:Double.valueOf(n.doubleValue());
		}
	}

	@Override
	public void setException(Exception ex) {
		this.innerEx = ex;
	}

	@Override
	public void run() {
		try {
			UpdaterLogic.getInstance().getVersion(this);
		}catch (Exception e) {
			innerEx = e;
		}
	}
	/**
	 * Method for getting the Database version
	 * @return {Double} : the database version, or null if not yet known
	 * @throws Exception
	 */
	public Double getVersion() throws Exception {
		// Each call starts a new thread and returns whatever is known after one second; a slower
		// retrieval yields the earlier value or null. The error of an earlier call is forgotten.
		innerEx = null;
		Thread t = new Thread(this);
		t.start();
		// gives the retrieval one second to finish
		Thread.sleep(1000L);
		if (innerEx!=null) {
			throw innerEx;
		}
		return version;
	}
	
}
