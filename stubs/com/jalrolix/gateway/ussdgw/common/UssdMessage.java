package com.jalrolix.gateway.ussdgw.common;

import java.io.Serializable;

/** Stand-in for the USSD gateway's message class: the fields that the connector reads and sets. */
public class UssdMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private String transId;
    private int type;
    private int connectorId;
    private String msisdn;
    private String ussdString;
    private long timeout;
    private String encryptedUssdString;

    public String getTransId() { return transId; }
    public int getType() { return type; }
    public int getConnectorId() { return connectorId; }
    public void setConnectorId(int connectorId) { this.connectorId = connectorId; }
    public String getMsisdn() { return msisdn; }
    public void setMsisdn(String msisdn) { this.msisdn = msisdn; }
    public String getUssdString() { return ussdString; }
    public void setUssdString(String ussdString) { this.ussdString = ussdString; }
    public long getTimeout() { return timeout; }
    public String getEncryptedUssdString() { return encryptedUssdString; }
    public void setEncryptedUssdString(String encryptedUssdString) { this.encryptedUssdString = encryptedUssdString; }
}
