/*
 * Stand-in for the runtime's worker channel details, which are not in this repository. This
 * module's functions register none.
 */
package org.ballerinalang.jvm.values;

public class ChannelDetails {
}
