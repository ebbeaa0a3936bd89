/*
 * Fills a new LDAP connection config map with default values as soon as it is built. The
 * constructor calls $init on a fresh strand, which runs the init routine. That routine checks for
 * cancellation and may restore locals from an LdapConnectionConfig__init_Frame. In state 0 it
 * stores six defaults into the map and then leaves the switch. Because the defaults are written
 * inside the constructor, any store made afterwards overwrites them.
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

public class LdapConnectionConfig extends MapValueImpl implements MapValue {
    public static void LdapConnectionConfig__init_(Strand strand, MapValue $_self) {
        strand.updateChannelDetails(new ChannelDetails[0]);
        // A cancelled strand fails here with a cancelled-future error, so no defaults are written.
        if (strand.cancel) {
            throw BallerinaErrors.createCancelledFutureError();
        }
        boolean flag0 = false;
        MapValue map0 = null;
        String key0 = null;
        boolean flag1 = false;
        MapValue map1 = null;
        String key1 = null;
        long number0 = 0L;
        MapValue map2 = null;
        String key2 = null;
        long number1 = 0L;
        MapValue map3 = null;
        String key3 = null;
        long number2 = 0L;
        MapValue map4 = null;
        String key4 = null;
        Object value0 = null;
        Object value1 = null;
        MapValue map5 = null;
        String key5 = null;
        Object value2 = null;
        // State 0 is the start; a resumed strand replaces it with the saved frame's state, which
        // picks the switch branch below.
        int state = 0;
        // Restore the saved locals when resuming a suspended strand
        if (strand.resumeIndex > 0) {
            // Frame fields _2 to _21 map one to one, in order, onto the locals declared above; the
            // frame's _1 is filled on save but not read back here.
            LdapConnectionConfig__init_Frame frame = (LdapConnectionConfig__init_Frame) strand.frames[--strand.resumeIndex];
            $_self = frame.$_self;
            flag0 = frame._2;
            map0 = frame._3;
            key0 = frame._4;
            flag1 = frame._5;
            map1 = frame._6;
            key1 = frame._7;
            number0 = frame._8;
            map2 = frame._9;
            key2 = frame._10;
            number1 = frame._11;
            map3 = frame._12;
            key3 = frame._13;
            number2 = frame._14;
            map4 = frame._15;
            key4 = frame._16;
            value0 = frame._17;
            value1 = frame._18;
            map5 = frame._19;
            key5 = frame._20;
            value2 = frame._21;
            state = frame.state;
        }
        Object returnValue = null;
        switch (state) {
            case 0:
                {
                    // For example, a fresh config ends up with userRolesCacheEnabled false,
                    // connectionPoolingEnabled true, ldapConnectionTimeout 5000,
                    // readTimeoutInMillis 60000 and retryAttempts 0.
                    MapUtils.handleMapStore($_self, "userRolesCacheEnabled", false);
                    MapUtils.handleMapStore($_self, "connectionPoolingEnabled", true);
                    // The numbers are stored as long values, which matches the long locals the
                    // routine keeps.
                    MapUtils.handleMapStore($_self, "ldapConnectionTimeout", 5000L);
                    MapUtils.handleMapStore($_self, "readTimeoutInMillis", 60000L);
                    MapUtils.handleMapStore($_self, "retryAttempts", 0L);
                    // secureClientSocket is stored as an explicit null entry, so the key is
                    // present in the map from the start.
                    MapUtils.handleMapStore($_self, "secureClientSocket", null);
                }
            // State 0 has no break, so after storing the defaults it falls through into case 1 and
            // leaves the switch; a resumed strand in state 1 skips the defaults.
            case 1:
                break;
            case 2:
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            // Reached only for a state outside 0 to 5; every local and the state are saved into a
            // new frame pushed at resumeIndex, and the routine returns without storing defaults.
            default:
                {
                    LdapConnectionConfig__init_Frame frame = new LdapConnectionConfig__init_Frame();
                    frame._1 = returnValue;
                    frame.$_self = $_self;
                    frame._2 = flag0;
                    frame._3 = map0;
                    frame._4 = key0;
                    frame._5 = flag1;
                    frame._6 = map1;
                    frame._7 = key1;
                    frame._8 = number0;
                    frame._9 = map2;
                    frame._10 = key2;
                    frame._11 = number1;
                    frame._12 = map3;
                    frame._13 = key3;
                    frame._14 = number2;
                    frame._15 = map4;
                    frame._16 = key4;
                    frame._17 = value0;
                    frame._18 = value1;
                    frame._19 = map5;
                    frame._20 = key5;
                    frame._21 = value2;
                    frame.state = state;
                    strand.frames[strand.resumeIndex++] = frame;
                    return;
                }
        }
    }

    public LdapConnectionConfig(BType type) {
        super(type);
        // super(type) must run before $init, because init writes into this map through
        // MapUtils.handleMapStore.
        $init(new Strand(new Scheduler(4, false)), this);
    }

    public static void $init(Strand strand, MapValue value) {
        LdapConnectionConfig__init_(strand, value);
    }
}
