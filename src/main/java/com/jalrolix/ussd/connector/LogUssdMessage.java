/*
 * Writes every field of a UssdMessage as debug lines framed by separators, including both the
 * plain and the encrypted USSD strings. Nothing is printed unless debug is enabled for the logger
 * named after the simple class name.
 */
package com.jalrolix.ussd.connector;

import com.jalrolix.gateway.ussdgw.common.UssdMessage;

import org.apache.log4j.Logger;

public class LogUssdMessage {
	private static Logger log=Logger.getLogger(LogUssdMessage.class.getSimpleName());
	public static void print(UssdMessage um){
		log.debug("=========USSD MESSAGE=========");
		log.debug("TRANS ID: "+um.getTransId());
		log.debug("TYPE: "+um.getType());
		log.debug("CONNECTOR ID: "+um.getConnectorId());
		log.debug("MSISDN: "+um.getMsisdn());
		log.debug("USSD STRING: "+um.getUssdString());
		log.debug("TIMEOUT: "+um.getTimeout());
		log.debug("ENCRYPTED USSD STRING: "+um.getEncryptedUssdString());
		log.debug("==============================");
	}
}
