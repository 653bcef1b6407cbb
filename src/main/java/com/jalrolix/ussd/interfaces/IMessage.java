/*
 * Callback contract whose implementers handle each UssdMessage passed to onReceiver.
 */
package com.jalrolix.ussd.interfaces;

import com.jalrolix.gateway.ussdgw.common.UssdMessage;

public interface IMessage {
    void onReceiver(UssdMessage message);
}
