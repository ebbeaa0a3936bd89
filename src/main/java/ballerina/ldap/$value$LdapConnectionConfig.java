/*
 * Record value for LDAP connection settings that keeps twenty fixed fields in Java fields rather
 * than in the inherited map, plus an optional secureSocket tracked by a presence flag. get,
 * putValue, containsKey, entrySet, values, size and getKeys each handle the fixed names first and
 * pass any other key to MapValueImpl. Because putValue intercepts every fixed name, those keys
 * never land in the inherited storage, which keeps size and the listings free of duplicates.
 * LdapConnectionConfig__init_ writes defaults for the boolean and timing fields; until it runs,
 * strings read null, longs 0 and booleans false. clear and remove are refused, so a present key
 * stays present.
 */
package ballerina.ldap;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.ballerinalang.jvm.BallerinaErrors;
import org.ballerinalang.jvm.MapUtils;
import org.ballerinalang.jvm.TypeChecker;
import org.ballerinalang.jvm.scheduling.Strand;
import org.ballerinalang.jvm.types.BType;
import org.ballerinalang.jvm.values.ArrayValue;
import org.ballerinalang.jvm.values.MapValue;
import org.ballerinalang.jvm.values.MapValueImpl;

public class $value$LdapConnectionConfig<K, V> extends MapValueImpl<K, V> implements MapValue<K, V> {
	String domainName;

	String connectionURL;

	String connectionName;

	String connectionPassword;

	String userSearchBase;

	String userEntryObjectClass;

	String userNameAttribute;

	String userNameSearchFilter;

	String userNameListFilter;

	ArrayValue groupSearchBase;

	String groupEntryObjectClass;

	String groupNameAttribute;

	String groupNameSearchFilter;

	String groupNameListFilter;

	String membershipAttribute;

	/**
	 * The boolean and long fields below are primitives. Before LdapConnectionConfig__init_ runs
	 * they read as false and 0, and get, values and entrySet hand them out boxed.
	 */
	boolean userRolesCacheEnabled;

	boolean connectionPoolingEnabled;

	long connectionTimeoutInMillis;

	long readTimeoutInMillis;

	long retryAttempts;

	/**
	 * secureSocket is the only optional field. Its flag, not a null check, decides whether the key
	 * exists, because putValue sets the flag even when the stored value is null.
	 */
	MapValue secureSocket;
	boolean secureSocket$isPresent;

	public static Object LdapConnectionConfig__init_(Strand $strand, MapValue $self) {
		if ($strand.cancel) {
			throw BallerinaErrors.createCancelledFutureError();
		}

		// The code shown never changes these locals. They exist only to be carried through the
		// frame on a yield and restored on resume.
		boolean cacheEnabledValue = false;
		String cacheEnabledKey = null;
		boolean poolingEnabledValue = false;
		String poolingEnabledKey = null;
		long connectionTimeoutValue = 0L;
		String connectionTimeoutKey = null;
		long readTimeoutValue = 0L;
		String readTimeoutKey = null;
		long retryAttemptsValue = 0L;
		String retryAttemptsKey = null;
		Object $result = null;
		int $state = 0;

		// Resume from the frame saved when the strand yielded.
		if ($strand.resumeIndex > 0) {
			// Pops the newest saved frame and restores every local, so that frame must have been
			// pushed by this method's default branch.
			LdapConnectionConfig__init_Frame $frame = (LdapConnectionConfig__init_Frame) $strand.frames[--$strand.resumeIndex];
			$result = $frame._1;
			$self = $frame.$_self;
			cacheEnabledValue = $frame._2;
			cacheEnabledKey = $frame._4;
			poolingEnabledValue = $frame._5;
			poolingEnabledKey = $frame._7;
			connectionTimeoutValue = $frame._8;
			connectionTimeoutKey = $frame._10;
			readTimeoutValue = $frame._11;
			readTimeoutKey = $frame._13;
			retryAttemptsValue = $frame._14;
			retryAttemptsKey = $frame._16;
			$state = $frame.state;
		}

		switch ($state) {
			// A fresh call starts at state 0, so the defaults are written before falling through
			// to case 1, which ends the method with a null result.
			case 0:
				$state = 0;
				// Default field values.
				MapUtils.handleMapStore($self, "userRolesCacheEnabled", false);
				// The five stores set the cache flag to false, pooling to true, the connection
				// timeout to 5000, the read timeout to 60000 and retries to 0. Each key string
				// matches a case in putValue.
				MapUtils.handleMapStore($self, "connectionPoolingEnabled", true);
				MapUtils.handleMapStore($self, "connectionTimeoutInMillis", 5000L);
				MapUtils.handleMapStore($self, "readTimeoutInMillis", 60000L);
				MapUtils.handleMapStore($self, "retryAttempts", 0L);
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
				LdapConnectionConfig__init_Frame $frame;
				// Saves state together with every restorable local, so the resume block above can
				// rebuild the same context on the next call.
				$frame = new LdapConnectionConfig__init_Frame();
				$frame._1 = $result;
				$frame.$_self = $self;
				$frame._2 = cacheEnabledValue;
				$frame._4 = cacheEnabledKey;
				$frame._5 = poolingEnabledValue;
				$frame._7 = poolingEnabledKey;
				$frame._8 = connectionTimeoutValue;
				$frame._10 = connectionTimeoutKey;
				$frame._11 = readTimeoutValue;
				$frame._13 = readTimeoutKey;
				$frame._14 = retryAttemptsValue;
				$frame._16 = retryAttemptsKey;
				$frame.state = $state;
				$strand.frames[$strand.resumeIndex++] = $frame;
				return $result;
		}

		return $result;
	}

	@Override
	public Object get(Object $key) {
		String $fieldName = (String) $key;
		// Each fixed field name returns its Java field, with primitives boxed; any other key goes
		// to the inherited map. A null key throws NullPointerException from the string switch.
		switch ($fieldName) {
			case "groupNameAttribute":
				return groupNameAttribute;
			case "membershipAttribute":
				return membershipAttribute;
			case "groupNameSearchFilter":
				return groupNameSearchFilter;
			case "domainName":
				return domainName;
			case "retryAttempts":
				return retryAttempts;
			case "userNameSearchFilter":
				return userNameSearchFilter;
			case "userNameListFilter":
				return userNameListFilter;
			case "readTimeoutInMillis":
				return readTimeoutInMillis;
			case "connectionURL":
				return connectionURL;
			case "userSearchBase":
				return userSearchBase;
			case "userNameAttribute":
				return userNameAttribute;
			case "groupSearchBase":
				return groupSearchBase;
			case "secureSocket":
				// An unset secureSocket reads as null, exactly like one set to null; only
				// containsKey tells the two apart.
				if(!secureSocket$isPresent) {
					return null;
				}
				return secureSocket;
			case "connectionPoolingEnabled":
				return connectionPoolingEnabled;
			case "groupEntryObjectClass":
				return groupEntryObjectClass;
			case "connectionName":
				return connectionName;
			case "connectionTimeoutInMillis":
				return connectionTimeoutInMillis;
			case "groupNameListFilter":
				return groupNameListFilter;
			case "connectionPassword":
				return connectionPassword;
			case "userEntryObjectClass":
				return userEntryObjectClass;
			case "userRolesCacheEnabled":
				return userRolesCacheEnabled;
		}

		return super.get($fieldName);
	}

	@Override
	protected Object putValue(Object $key, Object $value) {
		String $fieldName = (String) $key;
		// Each fixed name swaps in the new value and returns the old one. A value of the wrong
		// type throws ClassCastException from the cast.
		switch ($fieldName) {
			case "groupNameAttribute": {
				String old = groupNameAttribute;
				groupNameAttribute = (String) $value;
				return old;
			}
			case "membershipAttribute": {
				String old = membershipAttribute;
				membershipAttribute = (String) $value;
				return old;
			}
			case "groupNameSearchFilter": {
				String old = groupNameSearchFilter;
				groupNameSearchFilter = (String) $value;
				return old;
			}
			case "domainName": {
				String old = domainName;
				domainName = (String) $value;
				return old;
			}
			case "retryAttempts": {
				Long old = retryAttempts;
				// Integer fields are converted with TypeChecker.anyToInt instead of a cast, and
				// the old primitive is boxed for the return. Example: on a fresh value, storing 3
				// returns 0 and leaves retryAttempts at 3.
				retryAttempts = TypeChecker.anyToInt($value);
				return old;
			}
			case "userNameSearchFilter": {
				String old = userNameSearchFilter;
				userNameSearchFilter = (String) $value;
				return old;
			}
			case "userNameListFilter": {
				String old = userNameListFilter;
				userNameListFilter = (String) $value;
				return old;
			}
			case "readTimeoutInMillis": {
				Long old = readTimeoutInMillis;
				readTimeoutInMillis = TypeChecker.anyToInt($value);
				return old;
			}
			case "connectionURL": {
				String old = connectionURL;
				connectionURL = (String) $value;
				return old;
			}
			case "userSearchBase": {
				String old = userSearchBase;
				userSearchBase = (String) $value;
				return old;
			}
			case "userNameAttribute": {
				String old = userNameAttribute;
				userNameAttribute = (String) $value;
				return old;
			}
			case "groupSearchBase": {
				ArrayValue old = groupSearchBase;
				groupSearchBase = (ArrayValue) $value;
				return old;
			}
			case "secureSocket": {
				MapValue old = secureSocket;
				secureSocket = (MapValue) $value;
				// Marks the key present even for a null value, and since remove is refused it can
				// never become absent again. The returned old value is null on the first store.
				secureSocket$isPresent = true;
				return old;
			}
			case "connectionPoolingEnabled": {
				Boolean old = connectionPoolingEnabled;
				// Unboxing the cast Boolean throws NullPointerException when $value is null.
				connectionPoolingEnabled = (Boolean) $value;
				return old;
			}
			case "groupEntryObjectClass": {
				String old = groupEntryObjectClass;
				groupEntryObjectClass = (String) $value;
				return old;
			}
			case "connectionName": {
				String old = connectionName;
				connectionName = (String) $value;
				return old;
			}
			case "connectionTimeoutInMillis": {
				Long old = connectionTimeoutInMillis;
				connectionTimeoutInMillis = TypeChecker.anyToInt($value);
				return old;
			}
			case "groupNameListFilter": {
				String old = groupNameListFilter;
				groupNameListFilter = (String) $value;
				return old;
			}
			case "connectionPassword": {
				String old = connectionPassword;
				connectionPassword = (String) $value;
				return old;
			}
			case "userEntryObjectClass": {
				String old = userEntryObjectClass;
				userEntryObjectClass = (String) $value;
				return old;
			}
			case "userRolesCacheEnabled": {
				Boolean old = userRolesCacheEnabled;
				userRolesCacheEnabled = (Boolean) $value;
				return old;
			}
		}

		return super.putValue($fieldName, $value);
	}

	@Override
	public Set entrySet() {
		// Builds a new ordered set: the twenty fixed entries in declaration order, then
		// secureSocket if present, then the inherited entries. Each SimpleEntry holds its own copy
		// of the field value, so setValue on these entries does not write back into the record.
		Set set = new LinkedHashSet();
		set.add(new AbstractMap.SimpleEntry("domainName", domainName));
		set.add(new AbstractMap.SimpleEntry("connectionURL", connectionURL));
		set.add(new AbstractMap.SimpleEntry("connectionName", connectionName));
		set.add(new AbstractMap.SimpleEntry("connectionPassword", connectionPassword));
		set.add(new AbstractMap.SimpleEntry("userSearchBase", userSearchBase));
		set.add(new AbstractMap.SimpleEntry("userEntryObjectClass", userEntryObjectClass));
		set.add(new AbstractMap.SimpleEntry("userNameAttribute", userNameAttribute));
		set.add(new AbstractMap.SimpleEntry("userNameSearchFilter", userNameSearchFilter));
		set.add(new AbstractMap.SimpleEntry("userNameListFilter", userNameListFilter));
		set.add(new AbstractMap.SimpleEntry("groupSearchBase", groupSearchBase));
		set.add(new AbstractMap.SimpleEntry("groupEntryObjectClass", groupEntryObjectClass));
		set.add(new AbstractMap.SimpleEntry("groupNameAttribute", groupNameAttribute));
		set.add(new AbstractMap.SimpleEntry("groupNameSearchFilter", groupNameSearchFilter));
		set.add(new AbstractMap.SimpleEntry("groupNameListFilter", groupNameListFilter));
		set.add(new AbstractMap.SimpleEntry("membershipAttribute", membershipAttribute));
		set.add(new AbstractMap.SimpleEntry("userRolesCacheEnabled", userRolesCacheEnabled));
		set.add(new AbstractMap.SimpleEntry("connectionPoolingEnabled", connectionPoolingEnabled));
		set.add(new AbstractMap.SimpleEntry("connectionTimeoutInMillis", connectionTimeoutInMillis));
		set.add(new AbstractMap.SimpleEntry("readTimeoutInMillis", readTimeoutInMillis));
		set.add(new AbstractMap.SimpleEntry("retryAttempts", retryAttempts));
		if(secureSocket$isPresent) {
			set.add(new AbstractMap.SimpleEntry("secureSocket", secureSocket));
		}
		set.addAll(super.entrySet());
		return set;
	}

	@Override
	public boolean containsKey(Object key) {
		// All twenty fixed names report true even before any value is stored; only secureSocket
		// depends on its flag.
		switch ((String) key) {
			case "groupNameAttribute":
				return true;
			case "membershipAttribute":
				return true;
			case "groupNameSearchFilter":
				return true;
			case "domainName":
				return true;
			case "retryAttempts":
				return true;
			case "userNameSearchFilter":
				return true;
			case "userNameListFilter":
				return true;
			case "readTimeoutInMillis":
				return true;
			case "connectionURL":
				return true;
			case "userSearchBase":
				return true;
			case "userNameAttribute":
				return true;
			case "groupSearchBase":
				return true;
			case "secureSocket":
				return secureSocket$isPresent;
			case "connectionPoolingEnabled":
				return true;
			case "groupEntryObjectClass":
				return true;
			case "connectionName":
				return true;
			case "connectionTimeoutInMillis":
				return true;
			case "groupNameListFilter":
				return true;
			case "connectionPassword":
				return true;
			case "userEntryObjectClass":
				return true;
			case "userRolesCacheEnabled":
				return true;
		}

		return super.containsKey(key);
	}

	@Override
	public Collection values() {
		// Uses the same order as entrySet and getKeys, so position n in each refers to the same
		// field. Null string fields are still listed.
		List values = new ArrayList();
		values.add(domainName);
		values.add(connectionURL);
		values.add(connectionName);
		values.add(connectionPassword);
		values.add(userSearchBase);
		values.add(userEntryObjectClass);
		values.add(userNameAttribute);
		values.add(userNameSearchFilter);
		values.add(userNameListFilter);
		values.add(groupSearchBase);
		values.add(groupEntryObjectClass);
		values.add(groupNameAttribute);
		values.add(groupNameSearchFilter);
		values.add(groupNameListFilter);
		values.add(membershipAttribute);
		values.add(userRolesCacheEnabled);
		values.add(connectionPoolingEnabled);
		values.add(connectionTimeoutInMillis);
		values.add(readTimeoutInMillis);
		values.add(retryAttempts);
		if(secureSocket$isPresent) {
			values.add(secureSocket);
		}
		values.addAll(super.values());
		return values;
	}

	@Override
	public int size() {
		int count = super.size();
		if(secureSocket$isPresent) {
			count++;
		}
		// The twenty fixed fields always count. Example: with nothing in the inherited map and
		// secureSocket set, size is 0 + 1 + 20 = 21.
		count += 20;
		return count;
	}

	@Override
	public void clear() {
		// Both clear and remove throw, so every key present here stays present for the life of the
		// value.
		throw new UnsupportedOperationException();
	}

	@Override
	public Object remove(Object key) {
		throw new UnsupportedOperationException();
	}

	public Object[] getKeys() {
		// LinkedHashSet keeps insertion order and would drop a duplicate name coming from the
		// inherited map. The result is a String array snapshot.
		Set ks = new LinkedHashSet();
		ks.add("domainName");
		ks.add("connectionURL");
		ks.add("connectionName");
		ks.add("connectionPassword");
		ks.add("userSearchBase");
		ks.add("userEntryObjectClass");
		ks.add("userNameAttribute");
		ks.add("userNameSearchFilter");
		ks.add("userNameListFilter");
		ks.add("groupSearchBase");
		ks.add("groupEntryObjectClass");
		ks.add("groupNameAttribute");
		ks.add("groupNameSearchFilter");
		ks.add("groupNameListFilter");
		ks.add("membershipAttribute");
		ks.add("userRolesCacheEnabled");
		ks.add("connectionPoolingEnabled");
		ks.add("connectionTimeoutInMillis");
		ks.add("readTimeoutInMillis");
		ks.add("retryAttempts");
		if(secureSocket$isPresent) {
			ks.add("secureSocket");
		}
		ks.addAll(super.keySet());
		return ks.toArray(new String[ks.size()]);
	}

	public $value$LdapConnectionConfig(BType $type) {
		super($type);
	}

	public static void $init(Strand $strand, MapValue $self) {
		LdapConnectionConfig__init_($strand, $self);
	}
}
