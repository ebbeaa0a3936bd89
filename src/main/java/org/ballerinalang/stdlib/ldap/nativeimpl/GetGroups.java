/*
 * Answers the group lookup that authenticate makes after a successful bind. It reaches the
 * connection's LdapConnectionContext through the record's native data and may answer from that
 * context's per-username cache. Otherwise it finds the user's DN, searches every group base with
 * the connection user's context, collects the names and caches the array. An unknown user or any
 * NamingException comes back as an Error value instead of a throw.
 */
package org.ballerinalang.stdlib.ldap.nativeimpl;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

import org.ballerinalang.jvm.values.ArrayValue;
import org.ballerinalang.jvm.values.MapValue;

/**
 * Reads the names of the groups that hold a user as a member.
 */
public class GetGroups {

    /**
     * Searches each groupSearchBase for the groupNameListFilter entries whose membershipAttribute
     * holds the user's DN, and returns their groupNameAttribute values, or an Error.
     */
    public static Object getGroups(MapValue ldapConnection, String username) {
        LdapConnectionContext connection = LdapConnectionContext.of(ldapConnection);
        MapValue config = connection.config;
        // The cache lives in the LdapConnectionContext, so it lasts as long as the provider's
        // connection. A cached answer is the same ArrayValue returned earlier.
        boolean cacheEnabled = (Boolean) config.get("userRolesCacheEnabled");
        if (cacheEnabled && connection.groupsCache.containsKey(username)) {
            return connection.groupsCache.get(username);
        }
        try {
            String userDn = connection.findUserDn(username);
            if (userDn == null) {
                return LdapConnectionContext.createError("User " + username + " not found");
            }
            String groupNameAttribute = (String) config.get("groupNameAttribute");
            // With the example config this builds "(&(objectClass=groupOfNames)(member={0}))".
            // JNDI fills {0} from the argument array and escapes the DN as it does so.
            String filter = "(&" + config.get("groupNameListFilter") + "(" + config.get("membershipAttribute")
                    + "={0}))";
            List<String> groups = new ArrayList<>();
            // Bases are searched in their array order, so groups under the first base come first
            // in the result.
            for (String groupSearchBase : ((ArrayValue) config.get("groupSearchBase")).getStringArray()) {
                NamingEnumeration<SearchResult> results = connection.context.search(groupSearchBase, filter,
                        new Object[] {userDn}, LdapConnectionContext.subtreeSearch(new String[] {groupNameAttribute}));
                while (results.hasMore()) {
                    Attribute names = results.next().getAttributes().get(groupNameAttribute);
                    // names is null when an entry lacks the attribute, and that entry adds
                    // nothing. A multi-valued attribute adds each of its values.
                    for (int i = 0; names != null && i < names.size(); i++) {
                        groups.add((String) names.get(i));
                    }
                }
            }
            ArrayValue result = new ArrayValue(groups.toArray(new String[0]));
            // Only a complete list is cached. An error is not, so a failed lookup is tried again
            // on the next call.
            if (cacheEnabled) {
                connection.groupsCache.put(username, result);
            }
            return result;
        } catch (NamingException e) {
            return LdapConnectionContext.createError("Failed to get groups of user " + username + ": "
                    + e.getMessage());
        }
    }
}
