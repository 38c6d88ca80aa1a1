package com.jalbevio.roulette;

public final class Manifest {
    public static final class permission {
        /**
         * Fully qualified permission name under the com.jalbevio.roulette package prefix.
         */
        public static final String C2D_MESSAGE = "com.jalbevio.roulette.permission.C2D_MESSAGE";
    }
}
