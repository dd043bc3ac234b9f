/*
 * Derives a chat session key from a peer or group id and the current user, upper-cased so letter
 * case does not split one session into two.
 */
package com.zallevan.virsical.activity.message.utils;

import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.StringUtil;

import java.util.Arrays;

public class MessageSessionUtil {

    // Builds an upper-cased session key of the form domain#type#first#second
    public static String buildSession(String jid, boolean isMuc) {
        // A blank id yields null instead of a key.
        if (StringUtil.isBlank(jid)) {
            return null;
        }
        String currjid = PrefName.getCurrUserId();
        String one;
        String another;
        int face;
        if (isMuc) {
            another = "";
            one = jid;
            // The middle field is 61 when isMuc and 10 otherwise; with isMuc the last field stays
            // empty.
            face = 61;
        } else {
            // Sorting makes the key the same from either side: users bob and alice on domain d
            // both give D#10#ALICE#BOB.
            String[] users = new String[] { currjid, jid };
            Arrays.sort(users);
            one = users[0];
            another = users[1];
            face = 10;
        }
        return new StringBuffer().append(PrefName.getLastDomain()).append("#")
                .append(face).append("#").append(one).append("#").append(another).toString()
                .toUpperCase();
    }

}
