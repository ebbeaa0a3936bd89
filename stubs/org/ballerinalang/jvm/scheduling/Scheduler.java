/*
 * Stand-in for the runtime's scheduler, which is not in this repository: the stand-in Strand
 * runs every call to its end on the caller's thread, so there is nothing to schedule.
 */
package org.ballerinalang.jvm.scheduling;

public class Scheduler {

    /**
     * Both arguments are ignored here, while the runtime's scheduler uses the count to size its
     * worker pool.
     */
    public Scheduler(int poolSize, boolean immortal) {
    }
}
