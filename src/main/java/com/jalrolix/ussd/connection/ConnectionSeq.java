/*
 * Hands out increasing int ids starting at zero from one shared instance; the lock gives each
 * concurrent nextId call a distinct value.
 */
package com.jalrolix.ussd.connection;

public class ConnectionSeq implements IdGenerator {
	private int id = 0;
    private Object lock = new Object();
	private static ConnectionSeq instance;
	
	public static ConnectionSeq getInstance(){
		if (instance == null)
			instance = new ConnectionSeq();
		return instance;
	}
	public int nextId() {
        synchronized (lock) {
            return id++;
        }
	}
	
}
