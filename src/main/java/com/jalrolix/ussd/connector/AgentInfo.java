/*
 * Holds one connector's settings as plain fields with getters and setters and no checks, so zero,
 * null or out-of-range values pass through unchanged. As the tests exercise it with the sample
 * configuration, the connector's receiver listens on localPort and expects remoteUserName and
 * remotePassword. Its own logins to remoteIp:remotePort present localUserName and localPassword.
 */
package com.jalrolix.ussd.connector;

public class AgentInfo {
    private int id;
    private int localPort;
    private int idleTime;
    private String localUserName;
    private String localPassword;
    private String remoteIp;
    private int remotePort;
    private String remoteUserName;
    private String remotePassword;
    private String ussdGWRegisterId;
    private int allMsgEcrypted;
    private String keyFile;
    private int backupConId;

    /**
     * id and ussdGWRegisterId have setters but no getters, so outside this class they show only in
     * toString.
     */
    public void setId(int id) { this.id = id; }
    public int getLocalPort() { return localPort; }
    public void setLocalPort(int localPort) { this.localPort = localPort; }
    public int getIdleTime() { return idleTime; }
    public void setIdleTime(int idleTime) { this.idleTime = idleTime; }
    public String getLocalUserName() { return localUserName; }
    public void setLocalUserName(String localUserName) { this.localUserName = localUserName; }
    public String getLocalPassword() { return localPassword; }
    public void setLocalPassword(String localPassword) { this.localPassword = localPassword; }
    public String getRemoteIp() { return remoteIp; }
    public void setRemoteIp(String remoteIp) { this.remoteIp = remoteIp; }
    public int getRemotePort() { return remotePort; }
    public void setRemotePort(int remotePort) { this.remotePort = remotePort; }
    public String getRemoteUserName() { return remoteUserName; }
    public void setRemoteUserName(String remoteUserName) { this.remoteUserName = remoteUserName; }
    public String getRemotePassword() { return remotePassword; }
    public void setRemotePassword(String remotePassword) { this.remotePassword = remotePassword; }
    public void setUssdGWRegisterId(String ussdGWRegisterId) { this.ussdGWRegisterId = ussdGWRegisterId; }
    public int getAllMsgEcrypted() { return allMsgEcrypted; }
    public void setAllMsgEcrypted(int allMsgEcrypted) { this.allMsgEcrypted = allMsgEcrypted; }
    public String getKeyFile() { return keyFile; }
    public void setKeyFile(String keyFile) { this.keyFile = keyFile; }
    public int getBackupConId() { return backupConId; }
    public void setBackupConId(int backupConId) { this.backupConId = backupConId; }

    /**
     * Prints the address, user names, ports, idle time and register id, but neither password, nor
     * keyFile, allMsgEcrypted or backupConId. Unset strings show as "null".
     */
    public String toString() {
        return "Agent " + id + ": gateway " + remoteIp + ":" + remotePort + " as " + localUserName + ", local port "
                + localPort + " for " + remoteUserName + ", idle " + idleTime + ", register id " + ussdGWRegisterId;
    }
}
