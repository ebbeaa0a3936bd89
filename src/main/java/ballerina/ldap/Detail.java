/*
 * Gives the record type a constructor that runs its init routine right away on a fresh strand. The
 * routine checks for cancellation and restores saved locals if the strand is resuming. It then
 * stores no fields, so a new Detail holds only what the parent map constructor put there. Locals
 * pass between calls through Detail__init_Frame objects pushed onto and popped from strand.frames.
 */
package ballerina.ldap;

import org.ballerinalang.jvm.BallerinaErrors;
import org.ballerinalang.jvm.scheduling.Scheduler;
import org.ballerinalang.jvm.scheduling.Strand;
import org.ballerinalang.jvm.types.BType;
import org.ballerinalang.jvm.values.ChannelDetails;
import org.ballerinalang.jvm.values.MapValue;
import org.ballerinalang.jvm.values.MapValueImpl;

public class Detail extends MapValueImpl implements MapValue {
    public static void Detail__init_(Strand strand, MapValue $_self) {
        strand.updateChannelDetails(new ChannelDetails[0]);
        // A cancelled strand stops here with a cancelled-future error, before any local or frame
        // is touched.
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        Object result = null;
        int state = 0;
        // Restore the saved locals when resuming a suspended strand
        if (strand.resumeIndex > 0) {
            // Pops the top saved frame: resumeIndex is decremented before the read, which mirrors
            // the post-increment in the default branch.
            Detail__init_Frame frame = (Detail__init_Frame) strand.frames[--strand.resumeIndex];
            $_self = frame.$_self;
            result = frame._2;
            state = frame.state;
        }
        Object returnValue = null;
        // States 0 to 5 all just leave the switch, so a normal call returns without changing the
        // map.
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
            // Reached only when state lies outside 0 to 5; it saves the locals so a later call
            // with a positive resumeIndex restores them.
            default:
                {
                    Detail__init_Frame frame = new Detail__init_Frame();
                    frame._1 = returnValue;
                    frame.$_self = $_self;
                    frame._2 = result;
                    frame.state = state;
                    strand.frames[strand.resumeIndex++] = frame;
                    return;
                }
        }
    }

    public Detail(BType type) {
        super(type);
        // The init routine gets its own new strand and scheduler, so it does not share a strand
        // with the caller.
        $init(new Strand(new Scheduler(4, false)), this);
    }

    public static void $init(Strand strand, MapValue value) {
        Detail__init_(strand, value);
    }
}
