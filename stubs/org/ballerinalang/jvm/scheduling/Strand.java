/*
 * Stand-in for the runtime's strand, which is not in this repository. It runs every call to its
 * end on the caller's thread, so a strand never yields and no frame is ever resumed.
 */
package org.ballerinalang.jvm.scheduling;

import java.util.HashMap;
import java.util.Map;

import org.ballerinalang.jvm.values.ChannelDetails;

public class Strand {

    public boolean cancel;
    public int resumeIndex;
    public Object[] frames = new Object[100];
    public boolean blockedOnExtern;
    public Object returnValue;
    /**
     * What the functions on this strand leave for their host, such as the authenticated principal.
     */
    public final Map<String, Object> invocationContext = new HashMap<>();

    public Strand(Scheduler scheduler) {
    }

    public void updateChannelDetails(ChannelDetails[] channels) {
    }

    public boolean isYielded() {
        return false;
    }

    public boolean isBlockedOnExtern() {
        return blockedOnExtern;
    }
}
