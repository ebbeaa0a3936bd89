/*
 * Defines a map value type whose init routine can pause and resume on a strand through saved
 * frames. Detail__init_ first checks for cancellation, then restores self, a temporary and the
 * state from the strand when resuming. States 0 to 5 return at once, and any other state saves a
 * new frame before returning. Every path returns null, and $init only calls it.
 */
package ballerina.ldap;

import org.ballerinalang.jvm.BallerinaErrors;
import org.ballerinalang.jvm.scheduling.Strand;
import org.ballerinalang.jvm.types.BType;
import org.ballerinalang.jvm.values.ChannelDetails;
import org.ballerinalang.jvm.values.MapValue;
import org.ballerinalang.jvm.values.MapValueImpl;

/**
 * LDAP detail type.
 */
public class $value$Detail extends MapValueImpl implements MapValue {

    public static Object Detail__init_(Strand strand, MapValue $_self) {
        // Gives the strand an empty array of channel details before the cancellation check.
        strand.updateChannelDetails(new ChannelDetails[0]);
        // A cancelled strand stops here with an error, before any frame is read or pushed.
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }

        Object tempValue = null;
        int state = 0;

        Detail__init_Frame $frame;

        // Resume from the frame saved on the strand, if any
        if (strand.resumeIndex > 0) {
            // Pre-decrement moves resumeIndex onto the topmost saved frame; the cast throws
            // ClassCastException if that frame is another type.
            $frame = (Detail__init_Frame) strand.frames[--strand.resumeIndex];
            $_self = $frame.$_self;
            tempValue = $frame._2;
            state = $frame.state;
        }

        Object returnValue = null;
        // A fresh call has state 0, so it falls through and returns null without touching the
        // frame stack.
        switch (state) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                break;
            default:
                // Any other state pushes the frame back onto the strand
                $frame = new Detail__init_Frame();
                // returnValue is still null at this point, so the saved _1 is null.
                $frame._1 = returnValue;
                $frame.$_self = $_self;
                $frame._2 = tempValue;
                $frame.state = state;
                // Post-increment stores at the current index, then advances it, matching the
                // pre-decrement used on resume.
                strand.frames[strand.resumeIndex++] = $frame;
                return returnValue;
        }
        return returnValue;
    }

    /**
     * Hands the map type to the base map class; no entries are added here.
     */
    public $value$Detail(BType type) {
        super(type);
    }

    /**
     * Runs the init routine and drops its result.
     */
    public static void $init(Strand strand, MapValue $_self) {

        Detail__init_(strand, $_self);
    }
}
