/*
 * Stand-in for the game engine's native plug-in that receives AgoraEventHandler's messages: a
 * Robolectric shadow of the private native sendMessage that prints each message and keeps it.
 */
package io.agora.unity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(AgoraEventHandler.class)
public class ShadowAgoraEventHandler {
    public final List<String> messages = new ArrayList<>();

    @Implementation
    protected void sendMessage(String message) {
        System.out.println("native receiver: " + message.replace('\t', ' '));
        messages.add(message);
    }
}
