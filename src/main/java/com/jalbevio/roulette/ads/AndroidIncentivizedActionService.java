/*
 * Sends completed incentivized actions to the Tapjoy SDK; networks without a case in the switch
 * are ignored.
 */
package com.jalbevio.roulette.ads;

import com.tapjoy.Tapjoy;

public class AndroidIncentivizedActionService implements IncentivizedActionService {


    @Override
    public void completeAction(IncentivizedNetwork network, String actionID) {
        switch (network) {
            case Tapjoy:
                Tapjoy.actionComplete(actionID);
                break;
        }
    }
}
