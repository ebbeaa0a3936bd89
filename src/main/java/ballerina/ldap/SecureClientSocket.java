/*
 * Sets up a secure client socket record: the constructor runs an init routine on a fresh strand
 * that stores default trustStore and trustedCertFile entries. The routine first rejects a
 * cancelled strand. When resumeIndex is positive it pops a SecureClientSocket__init_Frame and
 * continues from that frame's state. Only state 0 writes fields, and any other state outside 0 to
 * 5 saves the locals back onto strand.frames.
 */
package ballerina.ldap;

import org.ballerinalang.jvm.BallerinaErrors;
import org.ballerinalang.jvm.MapUtils;
import org.ballerinalang.jvm.scheduling.Scheduler;
import org.ballerinalang.jvm.scheduling.Strand;
import org.ballerinalang.jvm.types.BType;
import org.ballerinalang.jvm.values.ChannelDetails;
import org.ballerinalang.jvm.values.MapValue;
import org.ballerinalang.jvm.values.MapValueImpl;

public class SecureClientSocket extends MapValueImpl implements MapValue {
    public static void SecureClientSocket__init_(Strand strand, MapValue $_self) {
        strand.updateChannelDetails(new ChannelDetails[0]);
        // Throws a cancelled-future error if the strand was cancelled, before anything is stored.
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        Object value0 = null;
        Object value1 = null;
        MapValue map0 = null;
        String key0 = null;
        String text = null;
        MapValue map1 = null;
        String key1 = null;
        Object value2 = null;
        int state = 0;
        // Restore the saved locals when resuming a suspended strand
        if (strand.resumeIndex > 0) {
            // Takes the most recent frame by decrementing resumeIndex; fields _2 to _9 refill the
            // eight locals in the order they are declared.
            SecureClientSocket__init_Frame frame = (SecureClientSocket__init_Frame) strand.frames[--strand.resumeIndex];
            $_self = frame.$_self;
            value0 = frame._2;
            value1 = frame._3;
            map0 = frame._4;
            key0 = frame._5;
            text = frame._6;
            map1 = frame._7;
            key1 = frame._8;
            value2 = frame._9;
            state = frame.state;
        }
        Object returnValue = null;
        switch (state) {
            // Only a fresh call or a frame saved with state 0 runs the default stores below.
            case 0:
                {
                    // trustStore is stored as an explicit null entry, so the key exists even
                    // before a caller sets it.
                    MapUtils.handleMapStore($_self, "trustStore", null);
                    // trustedCertFile gets an empty string, not null, so the entry always holds a
                    // String after init.
                    MapUtils.handleMapStore($_self, "trustedCertFile", "");
                }
            // Case 0 falls through to here and breaks, ending the routine after the two stores.
            case 1:
                break;
            case 2:
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            // Runs only when state is outside 0 to 5; locals and the state go into a new frame at
            // resumeIndex, which is then incremented.
            default:
                {
                    SecureClientSocket__init_Frame frame = new SecureClientSocket__init_Frame();
                    frame._1 = returnValue;
                    frame.$_self = $_self;
                    frame._2 = value0;
                    frame._3 = value1;
                    frame._4 = map0;
                    frame._5 = key0;
                    frame._6 = text;
                    frame._7 = map1;
                    frame._8 = key1;
                    frame._9 = value2;
                    frame.state = state;
                    strand.frames[strand.resumeIndex++] = frame;
                    return;
                }
        }
    }

    public SecureClientSocket(BType type) {
        super(type);
        // Init runs inside the constructor on its own new strand and scheduler, after super(type)
        // has created the map.
        $init(new Strand(new Scheduler(4, false)), this);
    }

    public static void $init(Strand strand, MapValue value) {
        SecureClientSocket__init_(strand, value);
    }
}
