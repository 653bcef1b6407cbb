package com.jalrolix.gateway.ussdgw.ussdappinterface;

import utils.BlockQueue;

/** Stand-in for the USSD gateway's application connector interface. */
public interface Connector {
    int getId();

    void setQueue(BlockQueue queue);
}
