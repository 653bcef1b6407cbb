/*
 * Pairs an outbound Sender and an inbound Receiver for one agent, both aimed at the agent's remote
 * IP, and exposes them as a Connector with an id. The constructor stamps the id onto the AgentInfo
 * and builds both halves. It wires in AES ciphers when a key file is configured. start then starts
 * only the receiver, while send hands each message to the sender. The configured backup id is
 * exposed through getBkConnectorId and haveBkConnector.
 */
package com.jalrolix.ussd.connector;

import com.jalrolix.gateway.ussdgw.common.UssdMessage;
import com.jalrolix.gateway.ussdgw.ussdappinterface.Connector;
import com.jalrolix.ussd.interfaces.IMessage;

import java.security.Key;

import javax.crypto.Cipher;

import org.apache.log4j.Logger;

import utils.BlockQueue;
import utils.UtilsFunctions;

public class TCPConnector implements Connector {
    private int id;
    private String name;
    private Logger logger;
    private Sender sender;
    private Receiver receiver;
    private IMessage msg;
  //0-connect,1-disconnect
    public static final int CONNECTED=0;
    public static final int DISCONNECT=1;
    /**
     * Starts at CONNECTED (0) because an int field defaults to zero, and changes only through
     * setStatus.
     */
    private int status;
    
    private int bkId;

    public int getStatus() {
                return status;
        }
        public void setStatus(int status) {
                this.status = status;
        }
        
    public TCPConnector(int id, String name,AgentInfo info, IMessage msg) throws Exception {
        logger = Logger.getLogger(name);
        
        // Writes the assigned connector id back into the caller's AgentInfo object.
        info.setId(id);
        this.id=id;
        this.name = name;
        this.msg = msg;
        this.bkId = info.getBackupConId();
        init(info);
    }

    private void init(AgentInfo info) throws Exception {
        boolean isEncrypt;
        if (info.getAllMsgEcrypted() == 1) {
            isEncrypt = true;
        } else {
            isEncrypt = false;
        }
        logger.info("make sender");
        // The credentials are crossed: the sender gets the remote port with the local user and
        // password, while the receiver gets the local port with the remote user and password.
        sender = new Sender(Logger.getLogger(name + "-Sender"), info.getRemoteIp(), info.getRemotePort(),
                info.getLocalUserName(), info.getLocalPassword());
        logger.info("make receiver");
        receiver = new Receiver(Logger.getLogger(name + "-Receiver"),id, info.getRemoteIp(), info.getLocalPort(),
                info.getRemoteUserName(), info.getRemotePassword(), info.getIdleTime(), isEncrypt, msg);
        logger.info("load secret key if any");
        String keyFile = info.getKeyFile();
        // A null key file is accepted only when encryption is off, and then no ciphers are set on
        // either side.
        if(keyFile == null){
            logger.warn("keyfile not set");
            if(info.getAllMsgEcrypted() == 1){
                logger.error("All Message encrypted mode but not keyfile not found!");
                throw new Exception("Keyfile must set when allMsgEncrypted turn on ");
            }
        } else{
            logger.info("encryption mode");
            // Any non-null key file installs ciphers, even when the flag is 0, although
            // Configuration sets a key file only when the flag is 1.
            Key secKey = (Key) UtilsFunctions.loadKeyFromJofFile(keyFile);
            // Plain "AES" leaves mode and padding to the provider default. Two Cipher instances
            // are needed because each is initialised for a single direction.
            Cipher encoder = Cipher.getInstance("AES");
            Cipher decoder = Cipher.getInstance("AES");
            encoder.init(Cipher.ENCRYPT_MODE, secKey);
            decoder.init(Cipher.DECRYPT_MODE, secKey);
            sender.setEncoder(encoder);
            receiver.setDecoder(decoder);
        }
    }

    public void start() {
        try {
            // Only the receiver is started here; any failure becomes an unchecked RuntimeException
            // that carries the connector id.
            receiver.start();
        } catch (Exception ex){
            throw new RuntimeException("Start connector "+id+" fail!",ex);
        }
    }

    public void stop() {
        sender.stop();
        receiver.stop();		
    }

    public void send(UssdMessage msg) throws Exception {
        sender.send(msg);
    }

    public String toString(){
        StringBuilder buf = new StringBuilder();
        buf.append("TCP two way Connector: ");
        buf.append(name);
        buf.append(" (id = ");
        buf.append(id);
        buf.append("):\r\n");
        buf.append(sender.toString());
        buf.append("\r\n");
        buf.append(receiver.toString());
        buf.append("\r\n");

        return buf.toString();
    }

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setQueue(BlockQueue queue) {
		
	}
	
	public int getBkConnectorId(){
		return bkId;
	}
	
	public boolean haveBkConnector(){
		// An id of 0 means no backup, and since Configuration clamps negatives to 0, only positive
		// ids count.
		if(bkId > 0){
			return true;
		} else
			return false;
	}
}
