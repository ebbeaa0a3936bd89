/*
 * Record value with two optional fields, trustStore and trustedCertFile, each stored in a Java
 * field beside a presence flag that putValue sets. Every query method consults those flags first
 * and then appends whatever the inherited MapValueImpl holds, so an unset field is simply absent
 * rather than null-valued. SecureSocket__init_ follows the same resume-and-state protocol as the
 * other initializers but stores no defaults, so a new value starts with both flags false.
 */
package ballerina.ldap;

import java.util.AbstractMap;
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

public class $value$SecureSocket<K, V> extends MapValueImpl<K, V> implements MapValue<K, V> {
	MapValue trustStore;

	boolean trustStore$isPresent;

	String trustedCertFile;

	boolean trustedCertFile$isPresent;

	public static Object SecureSocket__init_(Strand $strand, MapValue $self) {
		if ($strand.cancel) {
			throw BallerinaErrors.createCancelledFutureError();
		}

		Object $result = null;
		int $state = 0;

		// Resume from the frame saved when the strand yielded.
		if ($strand.resumeIndex > 0) {
			SecureSocket__init_Frame $frame = (SecureSocket__init_Frame) $strand.frames[--$strand.resumeIndex];
			$result = $frame._1;
			$self = $frame.$_self;
			$state = $frame.state;
		}

		// Nothing is initialized here: state 0 falls through to case 1 and the method returns
		// null.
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
				SecureSocket__init_Frame $frame;
				$frame = new SecureSocket__init_Frame();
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
		switch ($fieldName) {
			case "trustStore":
				// A missing field reads as null, just like one stored as null; containsKey
				// separates the two cases.
				if(!trustStore$isPresent) {
					return null;
				}
				return trustStore;
			case "trustedCertFile":
				if(!trustedCertFile$isPresent) {
					return null;
				}
				return trustedCertFile;
		}

		return super.get($fieldName);
	}

	@Override
	protected Object putValue(Object $key, Object $value) {
		String $fieldName = (String) $key;
		switch ($fieldName) {
			case "trustStore": {
				MapValue old = trustStore;
				trustStore = (MapValue) $value;
				// The flag turns true on any store, null included, and cannot be cleared because
				// remove throws.
				trustStore$isPresent = true;
				return old;
			}
			case "trustedCertFile": {
				String old = trustedCertFile;
				trustedCertFile = (String) $value;
				trustedCertFile$isPresent = true;
				return old;
			}
		}

		return super.putValue($fieldName, $value);
	}

	@Override
	public Set entrySet() {
		Set set = new LinkedHashSet();
		// Present fields come first, trustStore before trustedCertFile, followed by the inherited
		// entries; values and getKeys use the same order.
		if(trustStore$isPresent) {
			set.add(new AbstractMap.SimpleEntry("trustStore", trustStore));
		}
		if(trustedCertFile$isPresent) {
			set.add(new AbstractMap.SimpleEntry("trustedCertFile", trustedCertFile));
		}
		set.addAll(super.entrySet());
		return set;
	}

	@Override
	public boolean containsKey(Object key) {
		switch ((String) key) {
			case "trustStore":
				return trustStore$isPresent;
			case "trustedCertFile":
				return trustedCertFile$isPresent;
		}

		return super.containsKey(key);
	}

	@Override
	public Collection values() {
		List values = new ArrayList();
		if(trustStore$isPresent) {
			values.add(trustStore);
		}
		if(trustedCertFile$isPresent) {
			values.add(trustedCertFile);
		}
		values.addAll(super.values());
		return values;
	}

	@Override
	public int size() {
		int count = super.size();
		// Example: with only trustedCertFile stored and nothing inherited, the count is 0 + 0 + 1
		// = 1.
		if(trustStore$isPresent) {
			count++;
		}
		if(trustedCertFile$isPresent) {
			count++;
		}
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
		if(trustStore$isPresent) {
			ks.add("trustStore");
		}
		if(trustedCertFile$isPresent) {
			ks.add("trustedCertFile");
		}
		ks.addAll(super.keySet());
		return ks.toArray(new String[ks.size()]);
	}

	public $value$SecureSocket(BType $type) {
		super($type);
	}

	public static void $init(Strand $strand, MapValue $self) {
		SecureSocket__init_($strand, $self);
	}
}
