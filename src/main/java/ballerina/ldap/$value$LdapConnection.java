/*
 * Record value with no declared fields of its own: every map operation goes straight to
 * MapValueImpl, while clear and remove are refused so no entry can be dropped.
 * LdapConnection__init_ is the strand-aware initializer, and $init calls it and discards its
 * result. entrySet, values and getKeys return copies, not live views.
 */
package ballerina.ldap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.ballerinalang.jvm.BallerinaErrors;
import org.ballerinalang.jvm.scheduling.Strand;
import org.ballerinalang.jvm.types.BType;
import org.ballerinalang.jvm.values.MapValue;
import org.ballerinalang.jvm.values.MapValueImpl;

public class $value$LdapConnection<K, V> extends MapValueImpl<K, V> implements MapValue<K, V> {

	public static Object LdapConnection__init_(Strand $strand, MapValue $self) {
		// A strand already flagged as cancelled stops initialization here with an error, before
		// any step runs.
		if ($strand.cancel) {
			throw BallerinaErrors.createCancelledFutureError();
		}

		Object $result = null;
		int $state = 0;

		// Resume from the frame saved when the strand yielded.
		if ($strand.resumeIndex > 0) {
			// Pops the newest saved frame. The cast assumes this method pushed it, and
			// decrementing resumeIndex first lines up with the post-increment used when the frame
			// was saved.
			LdapConnection__init_Frame $frame = (LdapConnection__init_Frame) $strand.frames[--$strand.resumeIndex];
			$result = $frame._1;
			$self = $frame.$_self;
			$state = $frame.state;
		}

		// A fresh call has state 0, so it falls through into case 1, breaks and returns null. The
		// default branch is reached only when a restored frame carries a state other than 0 to 3.
		switch ($state) {
			case 0:
				$state = 0;
				$result = null;
			case 1:
				$state = 1;
				break;
			case 2:
				$state = 2;
				break;
			case 3:
				break;
			default:
				// Unknown state: save the frame and yield.
				LdapConnection__init_Frame $frame;
				$frame = new LdapConnection__init_Frame();
				$frame._1 = $result;
				$frame.$_self = $self;
				$frame.state = $state;
				$strand.frames[$strand.resumeIndex++] = $frame;
				return $result;
		}

		return $result;
	}

	@Override
	public Object get(Object $key) {
		String $fieldName = (String) $key;
		// The switch has only a default branch, so every key goes to the inherited map. The String
		// cast throws ClassCastException for a non-string key, and hashCode throws
		// NullPointerException for a null one.
		switch ($fieldName.hashCode()) {
			default:
				return super.get($fieldName);
		}
	}

	@Override
	protected Object putValue(Object $key, Object $value) {
		String $fieldName = (String) $key;
		switch ($fieldName.hashCode()) {
			default:
				return super.putValue($fieldName, $value);
		}
	}

	@Override
	public Set entrySet() {
		// The result is a fresh LinkedHashSet, so adding to or removing from it leaves this map
		// unchanged.
		Set set = new LinkedHashSet();
		set.addAll(super.entrySet());
		return set;
	}

	@Override
	public boolean containsKey(Object key) {
		switch (((String) key).hashCode()) {
			default:
				return super.containsKey(key);
		}
	}

	@Override
	public Collection values() {
		List values = new ArrayList();
		values.addAll(super.values());
		return values;
	}

	@Override
	public int size() {
		int count = super.size();
		return count;
	}

	@Override
	public void clear() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object remove(Object key) {
		throw new UnsupportedOperationException();
	}

	public Object[] getKeys() {
		Set ks = new LinkedHashSet();
		ks.addAll(super.keySet());
		return ks.toArray(new String[ks.size()]);
	}

	public $value$LdapConnection(BType $type) {
		super($type);
	}

	public static void $init(Strand $strand, MapValue $self) {
		LdapConnection__init_($strand, $self);
	}
}
