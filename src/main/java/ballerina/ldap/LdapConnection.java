/*
 * Gives the connection record type a constructor that runs its init routine straight away on a
 * fresh strand. The routine rejects a cancelled strand and reloads its locals from an
 * LdapConnection__init_Frame when resuming. It then writes no fields, so the map keeps only what
 * the parent constructor sets. Frames move through strand.frames as a stack, indexed by
 * resumeIndex.
 */
package ballerina.ldap;

import org.ballerinalang.jvm.BallerinaErrors;
import org.ballerinalang.jvm.scheduling.Scheduler;
import org.ballerinalang.jvm.scheduling.Strand;
import org.ballerinalang.jvm.types.BType;
import org.ballerinalang.jvm.values.ChannelDetails;
import org.ballerinalang.jvm.values.MapValue;
import org.ballerinalang.jvm.values.MapValueImpl;

public class LdapConnection extends MapValueImpl implements MapValue {
    public static void LdapConnection__init_(Strand strand, MapValue $_self) {
        strand.updateChannelDetails(new ChannelDetails[0]);
        // Throws a cancelled-future error before any work if the strand was cancelled.
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        Object result = null;
        int state = 0;
        // Restore the saved locals when resuming a suspended strand
        if (strand.resumeIndex > 0) {
            // Decrements resumeIndex first, so the frame read is the one most recently stored at
            // the old index minus one.
            LdapConnection__init_Frame frame = (LdapConnection__init_Frame) strand.frames[--strand.resumeIndex];
            $_self = frame.$_self;
            result = frame._2;
            state = frame.state;
        }
        Object returnValue = null;
        // Every listed state breaks out of the switch at once, so init changes nothing in the map.
        switch (state) {
            case 0:
            case 1:
                break;
            case 2:
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            // Only a state outside 0 to 5 lands here; the locals and state are copied into a new
            // frame at resumeIndex, and the index is then advanced.
            default:
                {
                    LdapConnection__init_Frame frame = new LdapConnection__init_Frame();
                    frame._1 = returnValue;
                    frame.$_self = $_self;
                    frame._2 = result;
                    frame.state = state;
                    strand.frames[strand.resumeIndex++] = frame;
                    return;
                }
        }
    }

    public LdapConnection(BType type) {
        super(type);
        // Each new connection value runs init on its own new strand and scheduler.
        $init(new Strand(new Scheduler(4, false)), this);
    }

    public static void $init(Strand strand, MapValue value) {
        LdapConnection__init_(strand, value);
    }
}
