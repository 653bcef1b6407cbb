/*
 * Builds and keeps one TCPConnector per agent described in a configuration file, each keyed by an
 * id taken from the shared ConnectionSeq counter. The constructor loads the Configuration, logs
 * the pool settings, then creates and starts every connector before returning, so a constructed
 * pool is already running. Callers look connectors up by id through getConnection and stop them
 * all with shutdown. Both methods lock the same mutex.
 */
package com.jalrolix.ussd.connection;

import com.jalrolix.ussd.connector.AgentInfo;
import com.jalrolix.ussd.connector.Configuration;
import com.jalrolix.ussd.connector.TCPConnector;
import com.jalrolix.ussd.interfaces.IMessage;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class TcpConnectionPool {
    private HashMap<Integer, TCPConnector> lstConnector;
    private Object mutex;
    private Logger log = Logger.getLogger(TcpConnectionPool.class);
    private String configurationFile;
    private int max;
    private long timeout;
    private int increment;
    private Configuration configuration;
    private IMessage imsg;
    private static TcpConnectionPool instance;
    
   
    /**
     * Only the first call builds the pool; later calls return that instance and ignore their
     * arguments.
     */
    public static TcpConnectionPool getInstance(String configurationFile,IMessage ims) throws Exception{
        if (instance == null)
            instance = new TcpConnectionPool(configurationFile, ims);
        return instance;
    }
    
    public TcpConnectionPool(String configurationFile, IMessage ims) throws Exception {
        this.configurationFile = configurationFile;
        configuration = new Configuration();
        if (!configuration.loadConfig(this.configurationFile)) {
            throw new Exception("Can't read configuration ");
        }
        // max is the number of configured agents and, like increment, is only used in the log
        // output of printInfo.
        max = configuration.getArrAgentInfo().size();
        timeout = configuration.getTimeout();
        increment = 1;
        imsg = ims;
        mutex = new Object();
        lstConnector = new HashMap<Integer, TCPConnector>();
        printInfo();
        if (!initPool())
            throw new Exception("Can't start pool");
    }

    private void printInfo() {
        log.info("Init Pool connection to USSD GW");
        log.info(" ---------------- - Pool Infomation --------------------------------");
        log.info("PoolName : USSD POOL");
        log.info("Max connection :"+max);
        log.info("Timeout connection :"+timeout);
        log.info("Increatement wacher :"+increment);
        log.info(" -------------------------------------------------------------------");
    }

    private boolean initPool() throws Exception {
    	for (Map.Entry<String, AgentInfo> in: configuration.getArrAgentInfo().entrySet()){
    		AgentInfo inf=in.getValue();
    		// Ids come from the process-wide counter, so with a single pool they run 0, 1, 2 and
    		// so on. HashMap iteration order decides which agent receives which id, not the group
    		// number.
    		int id=ConnectionSeq.getInstance().nextId();
    		TCPConnector connect= new TCPConnector(id,"USSD CONNECTOR "+id,inf,imsg);
    		// start turns a receiver failure into a RuntimeException, which escapes the
    		// constructor; initPool itself always returns true.
    		connect.start();
    		lstConnector.put(id, connect);
    	}
        return true;
    }

    public TCPConnector getConnection(int id) {
        synchronized (mutex) {
        	// -1 selects the connector with id 0; an unknown id yields null from the map.
        	if (id==-1){
        		return lstConnector.get(0);
        	}
            return lstConnector.get(id);
        }
    }

    public void shutdown() {
        synchronized (mutex) {
            // Walks ids 0 to size-1, which are the keys initPool assigns when the shared counter
            // started at zero.
            for (int i = 0; i < lstConnector.size(); i++) {
                lstConnector.get(i).stop();
            }
        }
    }

}
