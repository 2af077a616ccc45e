/*
 * Stand-in for the Gensee streaming SDK, which no package registry serves: the chat resources
 * need no loading here. Not the vendor's code.
 */
package com.gensee.rtlib;

import android.content.Context;

public class ChatResource {

    public static void initChatResource(Context context) {
    }
}
