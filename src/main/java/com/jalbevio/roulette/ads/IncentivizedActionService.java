/*
 * The contract for reporting a finished incentivized action, by its ID, to a network.
 */
package com.jalbevio.roulette.ads;

public interface IncentivizedActionService {

    enum IncentivizedNetwork {
        Tapjoy,
    }

    void completeAction(IncentivizedNetwork network, String actionID);



}
