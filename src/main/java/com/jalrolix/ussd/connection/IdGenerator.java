/*
 * Contract for anything that supplies the next integer identifier on each call.
 */
package com.jalrolix.ussd.connection;

public interface IdGenerator {
    public int nextId();
}
