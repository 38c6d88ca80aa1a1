/*
 * An implementation with no ad SDK that only prints the action ID and network to standard output.
 */
package com.jalbevio.roulette.ads;

public class HeadlessIncentivizedActionService implements IncentivizedActionService {


    @Override
    public void completeAction(IncentivizedNetwork network, String actionID) {
        System.out.println("Completed action "+actionID+" for "+network);
    }
}
