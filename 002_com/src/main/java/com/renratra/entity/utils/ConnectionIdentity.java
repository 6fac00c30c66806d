/*
 * Holds a JDBC URL, username and password, and derives a username@url identity string from the
 * first two. Equality and hashing both go through that identity, so the password plays no part in
 * them. Both throw a RuntimeException while the URL or the username is null.
 */
package com.renratra.entity.utils;

public class ConnectionIdentity {
	
	private String jdbcUrl = null;
	private String username = null;
	private String password = null;
	
	public ConnectionIdentity() {
	}
	
	public ConnectionIdentity(String url) {
		jdbcUrl = url;
	}
	
	public ConnectionIdentity(String url, String user) {
		jdbcUrl = url;
		username = user;
	}
	
	public void setJDBCUrl(String url) {
		this.jdbcUrl = url;
	}
	
	public void setUsername(String user){
		this.username = user;
	}
	
	public void setPassword(String pass){
		this.password = pass;
	}
	
	public String getJDBCUrl() {
		return jdbcUrl;
	}
	
	public String getUsername() {
		return username;
	}
	
	public String getPassword() {
		return password;
	}
		
	/**
	 * Example: username "app" with URL "jdbc:db" gives "app@jdbc:db". The exception message joins
	 * the same two parts, with null shown as "null".
	 */
	public String getIdentity(){
		if (jdbcUrl != null && username != null)
			return username+"@"+jdbcUrl;
		else
			throw new RuntimeException("Required parameter is null: "+username+"@"+jdbcUrl);
	}
	
	public boolean equals(Object o){
		boolean eq = false;
		if(o instanceof ConnectionIdentity){
			eq = getIdentity().equals(((ConnectionIdentity)o).getIdentity());
		}
		return eq;
	}
	
	public int hashCode(){
		return getIdentity().hashCode();
	}

}
