/*
 * Reads a properties file into a timeout, encryption settings and one AgentInfo per connection
 * group. loadConfig must succeed before the getters hold real values. It returns false on a
 * missing file or on a malformed general setting. It also requires a fixed secondary file, whose
 * path it hands to PassTranformer before any credentials are read. Agent keys are built from
 * GROUP_ALIAS plus a group number, and each AgentInfo is stored in arrAgentInfo under that
 * alias-plus-number.
 */
package com.jalrolix.ussd.connector;

import com.jalrolix.security.PassTranformer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import org.apache.log4j.Logger;

public class Configuration {
    /**
     * A relative path, so it resolves against the process working directory rather than the
     * location of the main config file.
     */
    public static final String PATH_CONFIG_EN = "../etc/viettelsecurity.properties";
    private long timeout;
    private int allMsgEcrypted;
    private String keyFile;
    /**
     * Keyed by GROUP_ALIAS followed by the group number; with alias GW and two groups the keys are
     * GW1 and GW2.
     */
    private HashMap<String, AgentInfo> arrAgentInfo;
    
    private Logger log = Logger.getLogger(Configuration.class);

    public Configuration() {
        arrAgentInfo = new HashMap<String, AgentInfo>();
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public int getAllMsgEcrypted() {
        return allMsgEcrypted;
    }

    public void setAllMsgEcrypted(int allMsgEcrypted) {
        this.allMsgEcrypted = allMsgEcrypted;
    }

    public String getKeyFile() {
        return keyFile;
    }

    public void setKeyFile(String keyFile) {
        this.keyFile = keyFile;
    }

    /**
     * Returns the live map, so a caller that modifies it changes this configuration and the pool
     * built from it.
     */
    public HashMap<String, AgentInfo> getArrAgentInfo() {
        return arrAgentInfo;
    }

    public void setArrAgentInfo(HashMap<String, AgentInfo> arrAgentInfo) {
        this.arrAgentInfo = arrAgentInfo;
    }

   
    public boolean loadConfig(String config) {
        if (config == null) {
            return false;
        }
        String temp;

        File fileConfig = new File(config);
        FileInputStream fileReader = null;
        // A missing main file returns false before anything is read, leaving every field at its
        // default.
        if (!fileConfig.exists()) {
            System.err.println("File config not found");
            return false;
        }
        Properties prop = new Properties();
        try {
            fileReader = new FileInputStream(fileConfig);
            prop.load(fileReader);
        } catch (FileNotFoundException e) {
            System.err.println("File config " + fileConfig + " not found");
            return false;
        } catch (IOException e) {
            System.err.println("Read file config " + fileConfig + " failed");
            return false;
        } finally {
            // Runs on both the success and the failure returns, so the stream is always released;
            // a failing close is ignored because the properties are already loaded or the method
            // is already returning false.
            try {
                if (fileReader != null)
                    fileReader.close();
            } catch (IOException e) {
            }
        }

        if (!FileUtils.FileExists(PATH_CONFIG_EN)) {
            System.err.println("File config " + PATH_CONFIG_EN + " not exists");
            return false;
        }
        // Must happen before the agent loop, because every user name and password there passes
        // through PassTranformer.decrypt.
        PassTranformer.setKeyPath(PATH_CONFIG_EN);

        // read general configuration
        log.debug("read number connection timeout");
        temp = prop.getProperty("TIME_OUT");
        if (temp == null) {
            log.warn("Can't configuration  null for TIME_OUT" + " ==> defaulf 30000");
            // The default applies only when the key is absent; a present but non-numeric value
            // fails the whole load instead.
            temp = "30000";
        }
        try {
            // Parsed as an int although stored as a long, so a value outside the int range fails
            // the load.
            this.setTimeout(Integer.parseInt(temp));
            log.info("TIME_OUT :" + this.getTimeout());
        } catch (Exception e) {
            log.warn("Configuration not corect  for TIME_OUT");
            return false;
        }

        // read encryption configuration
        log.debug("configuration is ecrypted data when send ");
        temp = prop.getProperty("allMsgEcrypted");
        if (temp == null) {
            log.warn("Can't configuration  null for allMsgEcrypted" + " ==> defaulf none");
            temp = "0";
        }
        try {
            this.setAllMsgEcrypted(Integer.parseInt(temp));
            log.info("allMsgEcrypted :" + this.getAllMsgEcrypted());
        } catch (Exception e) {
            log.warn("Configuration not corect  for allMsgEcrypted");
            return false;
        }
        // Only the value 1 turns encryption on and makes KEY_FILE mandatory; any other number
        // leaves keyFile null.
        if (allMsgEcrypted == 1) {
            temp = prop.getProperty("KEY_FILE");
            if (temp == null) {
                log.warn("Can't configuration  null for KEY_FILE" + " ==> defaulf none");
                return false;
            }
            try {
                this.setKeyFile(temp);
                log.info("KEY_FILE :" + this.getKeyFile());
            } catch (Exception e) {
                log.warn("Configuration not corect  for KEY_FILE");
                return false;
            }
        }

        int numGroup = 1;
        temp = prop.getProperty("NUM_GROUP");
        if (temp == null) {
            log.warn("Can't configuration  null for NUM_GROUP" + " ==> defaulf 1");
            temp = "1";
        }
        try {
            numGroup = Integer.parseInt(temp);
            // Zero or negative counts are raised to 1, so the loop below reads at least one group.
            if (numGroup <= 0)
                numGroup = 1;
            log.info("NUM_GROUP :" + numGroup);
        } catch (Exception e) {
            log.warn("Configuration not corect  for NUM_GROUP");
            return false;
        }

        String groupAlias = null;
        temp = prop.getProperty("GROUP_ALIAS");
        if (temp == null) {
            log.warn("Can't configuration  null for GROUP_ALIAS");
            return false;
        }
        groupAlias = temp;
        log.info("GROUP_ALIAS:" + groupAlias);

        // read agent configuration
        log.info("---------------------------------- Begin read agent   -------------------------------- ");
        // With GROUP_ALIAS=GW and NUM_GROUP=2 this reads GW1.LOCAL_PORT, GW1.REMOTE_IP and the
        // rest, then the GW2 keys. A missing or non-numeric numeric key here makes
        // Integer.parseInt throw NumberFormatException out of loadConfig instead of returning
        // false.
        for (int i = 1; i <= numGroup; i++) {
            String name = groupAlias + i + ".";
            AgentInfo agent = new AgentInfo();
            agent.setLocalPort(Integer.parseInt(prop.getProperty(name + "LOCAL_PORT")));
            agent.setIdleTime(Integer.parseInt(prop.getProperty(name + "idleTime")));
            agent.setLocalPassword(PassTranformer.decrypt(prop.getProperty(name + "LOCAL_PASS")));
            agent.setLocalUserName(PassTranformer.decrypt(prop.getProperty(name + "LOCAL_USER")));
            agent.setRemoteIp(prop.getProperty(name + "REMOTE_IP"));
            agent.setRemotePort(Integer.parseInt(prop.getProperty(name + "REMOTE_PORT")));
            agent.setRemoteUserName(PassTranformer.decrypt(prop.getProperty(name + "REMOTE_USER")));
            agent.setRemotePassword(PassTranformer.decrypt(prop.getProperty(name + "REMOTE_PASS")));
            agent.setUssdGWRegisterId(prop.getProperty(name + "USSD_GW_REGISTER_ID"));
            // Every agent copies the global flag and key file, so all groups share one encryption
            // setting.
            agent.setAllMsgEcrypted(getAllMsgEcrypted());
            agent.setKeyFile(getKeyFile());
            
            int bakConid = Integer.parseInt(prop.getProperty(name + "BACKUP_CON_ID"));
            // Negative ids are clamped to 0, and 0 means no backup connector; TCPConnector counts
            // only values above 0 as a backup.
            if (bakConid < 0) {
                    log.warn("bkConId is invalid (require >= 0):" + bakConid);
                    bakConid = 0;
            }
            log.info("backup connector id: " + bakConid);
            if(bakConid == 0){
                    log.warn("None backup connector ");
            }
            agent.setBackupConId(bakConid);
            
            log.info(agent.toString());
            this.arrAgentInfo.put(groupAlias + i, agent);
        }
        log.info("----------------------------------------------------------------------------------------");
        return true;
    }
}
