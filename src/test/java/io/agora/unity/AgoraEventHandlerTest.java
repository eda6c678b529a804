/*
 * Checks that AgoraEventHandler turns engine callbacks into tab-separated messages for the native
 * receiver, which the shadow records in place of the native sendMessage. Only three of the four
 * callbacks produce a message: onStreamMessage sends none, onUserMuteAudio is sent as
 * onAudioMutedByPeer with true written as 1, and the volume report lists the speaker count, each
 * uid and volume, then the total.
 */
package io.agora.unity;

import static org.junit.Assert.assertEquals;

import io.agora.rtc.IRtcEngineEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAgoraEventHandler.class)
public class AgoraEventHandlerTest {

    @Test
    public void callbacksReachTheNativeReceiverAsTabSeparatedMessages() {
        AgoraEventHandler handler = new AgoraEventHandler();
        handler.onJoinChannelSuccess("room-1", 7, 120);
        handler.onUserMuteAudio(9, true);
        IRtcEngineEventHandler.AudioVolumeInfo speaker = new IRtcEngineEventHandler.AudioVolumeInfo();
        speaker.uid = 9;
        speaker.volume = 80;
        handler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[] {speaker}, 95);
        handler.onStreamMessage(9, 1, new byte[] {1});

        ShadowAgoraEventHandler receiver = Shadow.extract(handler);
        assertEquals(List.of(
                "onJoinChannelSuccess\troom-1\t7\t120",
                "onAudioMutedByPeer\t9\t1",
                "onReportAudioVolumeIndications\t1\t9\t80\t95"), receiver.messages);
    }
}
