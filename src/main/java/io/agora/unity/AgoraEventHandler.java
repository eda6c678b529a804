/*
 * Receives voice and video engine callbacks from the Agora RTC SDK and forwards each one, as a
 * single string, through the native sendMessage method. Every forwarding callback builds its
 * string the same way: a fixed tag, then each argument in a fixed order, all separated by tab
 * characters. Numbers are written in decimal and booleans as 1 or 0. The handler keeps no
 * per-event state, so each message stands alone, and onStreamMessage is overridden to forward
 * nothing.
 */
package io.agora.unity;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Callbacks not overridden here keep the base class behaviour and produce no message.
 */
public class AgoraEventHandler extends IRtcEngineEventHandler {
    private int networkQuality = 0;
    public static final String TAG = "AgoraEventHandler";

    /**
     * Implemented in native code and bound through JNI; every message this class produces leaves
     * through this one call.
     */
    private native void sendMessage(String message);

    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // A null channel is written as the text "null", and a channel name containing a tab yields
        // an extra field. For example, channel "room1", uid 42, elapsed 350 gives
        // "onJoinChannelSuccess\troom1\t42\t350".
        String buff = new String();
        buff += "onJoinChannelSuccess";
        buff += "\t";
        buff += channel;
        buff += "\t";
        buff += uid;
        buff += "\t";
        buff += elapsed;
        sendMessage(buff);
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        String buff = new String();
        // The tag sent is not always the callback name: here it is "onRejoinedChannel". The string
        // in the message, not the method name, is what the message carries, so editing a tag
        // changes the message and renaming a method does not.
        buff += "onRejoinedChannel";
        buff += "\t";
        buff += channel;
        buff += "\t";
        buff += uid;
        buff += "\t";
        buff += elapsed;
        sendMessage(buff);
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        String buff = new String();
        buff += "onClientRoleChanged";
        buff += "\t";
        buff += oldRole;
        buff += "\t";
        buff += newRole;
        sendMessage(buff);
    }

    @Override
    public void onWarning(int warn) {
        String buff = new String();
        buff += "onWarning";
        buff += "\t";
        buff += warn;
        sendMessage(buff);
    }

    @Override
    public void onError(int err) {
        String buff = new String();
        buff += "onError";
        buff += "\t";
        buff += err;
        sendMessage(buff);
    }

    @Override
    public void onApiCallExecuted(String api, int error) {
        String buff = new String();
        // The tag here is "onApiExecuted"; the api name is inserted as is, so a null api is
        // written as "null".
        buff += "onApiExecuted";
        buff += "\t";
        buff += api;
        buff += "\t";
        buff += error;
        sendMessage(buff);
    }

    @Override
    public void onCameraReady() {
        String buff = new String();
        buff += "onCameraReady";
        sendMessage(buff);
    }

    @Override
    public void onVideoStopped() {
        String buff = new String();
        buff += "onVideoStopped";
        sendMessage(buff);
    }


    @Override
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
        String buff = new String();
        // delay and lost are shorts and are written in decimal, as the ints are; the tag is
        // "onAudioQualityOfPeer".
        buff += "onAudioQualityOfPeer";
        buff += "\t";
        buff += uid;
        buff += "\t";
        buff += quality;
        buff += "\t";
        buff += delay;
        buff += "\t";
        buff += lost;
        sendMessage(buff);
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        // Sends the same eight RtcStats fields, in the same order, as onRtcStats, and only the tag
        // differs; a field added to one message should be added to the other to keep the two
        // layouts matching.
        String buff = new String();
        buff += "onLeftChannel";
        buff += "\t";
        buff += stats.totalDuration;
        buff += "\t";
        buff += stats.txBytes;
        buff += "\t";
        buff += stats.rxBytes;
        buff += "\t";
        buff += stats.txAudioKBitRate;
        buff += "\t";
        buff += stats.rxAudioKBitRate;
        buff += "\t";
        buff += stats.txVideoKBitRate;
        buff += "\t";
        buff += stats.rxVideoKBitRate;
        buff += "\t";
        buff += stats.users;
        sendMessage(buff);
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        // Tagged "onReportRtcStats". The order is totalDuration, txBytes, rxBytes, the four audio
        // and video bitrates, then users.
        String buff = new String();
        buff += "onReportRtcStats";
        buff += "\t";
        buff += stats.totalDuration;
        buff += "\t";
        buff += stats.txBytes;
        buff += "\t";
        buff += stats.rxBytes;
        buff += "\t";
        buff += stats.txAudioKBitRate;
        buff += "\t";
        buff += stats.rxAudioKBitRate;
        buff += "\t";
        buff += stats.txVideoKBitRate;
        buff += "\t";
        buff += stats.rxVideoKBitRate;
        buff += "\t";
        buff += stats.users;
        sendMessage(buff);
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // The speaker count comes first so that the variable-length list can be split. Two
        // speakers (uid 7, volume 100; uid 9, volume 30) with total 120 give
        // "onReportAudioVolumeIndications\t2\t7\t100\t9\t30\t120"; an empty array gives
        // "…\t0\t120". A null array fails at speakers.length.
        String buff = new String();
        final int count = speakers.length;
        buff += "onReportAudioVolumeIndications";
        buff += "\t";
        buff += count;
        for (int i = 0;i < count;i ++) {
            AudioVolumeInfo info = speakers[i];
            buff += "\t";
            buff += info.uid;
            buff += "\t";
            buff += info.volume;
        }
        buff += "\t";
        buff += totalVolume;
        sendMessage(buff);
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        String buff = new String();
        buff += "onNetworkQualityOfPeer";
        buff += "\t";
        buff += uid;
        buff += "\t";
        buff += txQuality;
        buff += "\t";
        buff += rxQuality;
        sendMessage(buff);
    }

    @Override
    public void onLastmileQuality(int quality) {
        String buff = new String();
        buff += "onLastMileQuality";
        buff += "\t";
        buff += quality;
        sendMessage(buff);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        String buff = new String();
        buff += "onUserJoined";
        buff += "\t";
        buff += uid;
        buff += "\t";
        buff += elapsed;
        sendMessage(buff);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        String buff = new String();
        buff += "onUserOffline";
        buff += "\t";
        buff += uid;
        buff += "\t";
        buff += reason;
        sendMessage(buff);
    }


    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        String buff = new String();
        buff += "onAudioMutedByPeer";
        buff += "\t";
        buff += uid;
        buff += "\t";
        // The boolean is sent as 1 or 0 rather than as "true" or "false"; the mute and
        // enable-video handlers below follow the same rule.
        buff += muted ? 1 : 0;
        sendMessage(buff);
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        String buff = new String();
        buff += "onVideoMutedByPeer";
        buff += "\t";
        buff += uid;
        buff += "\t";
        buff += muted ? 1 : 0;
        sendMessage(buff);
    }

    @Override
    public void onUserEnableVideo(int uid, boolean enabled) {
        String buff = new String();
        buff += "onVideoEnabledByPeer";
        buff += "\t";
        buff += uid;
        buff += "\t";
        buff += enabled ? 1 : 0;
        sendMessage(buff);
    }
    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        // Seven fields follow the tag: uid, delay, width, height, receivedBitrate,
        // receivedFrameRate and rxStreamType.
        String buff = new String();
        buff += "onRemoteVideoStats";
        buff += "\t";
        buff += stats.uid;
        buff += "\t";
        buff += stats.delay;
        buff += "\t";
        buff += stats.width;
        buff += "\t";
        buff += stats.height;
        buff += "\t";
        buff += stats.receivedBitrate;
        buff += "\t";
        buff += stats.receivedFrameRate;
        buff += "\t";
        buff += stats.rxStreamType;
        sendMessage(buff);
    }
    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        String buff = new String();
        buff += "onLocalVideoStats";
        buff += "\t";
        buff += stats.sentBitrate;
        buff += "\t";
        buff += stats.sentFrameRate;
        sendMessage(buff);
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        String buff = new String();
        // The tag adds "Rendered" to the callback name, which keeps it distinct from
        // "onFirstRemoteVideoFrameDecoded" sent by onFirstRemoteVideoDecoded with the same four
        // fields.
        buff += "onFirstRemoteVideoFrameRendered";
        buff += "\t";
        buff += uid;
        buff += "\t";
        buff += width;
        buff += "\t";
        buff += height;
        buff += "\t";
        buff += elapsed;
        sendMessage(buff);
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        String buff = new String();
        buff += "onFirstLocalVideoFrame";
        buff += "\t";
        buff += width;
        buff += "\t";
        buff += height;
        buff += "\t";
        buff += elapsed;
        sendMessage(buff);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        String buff = new String();
        buff += "onFirstRemoteVideoFrameDecoded";
        buff += "\t";
        buff += uid;
        buff += "\t";
        buff += width;
        buff += "\t";
        buff += height;
        buff += "\t";
        buff += elapsed;
        sendMessage(buff);
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
        String buff = new String();
        buff += "onVideoSizeChanged";
        buff += "\t";
        buff += uid;
        buff += "\t";
        buff += width;
        buff += "\t";
        buff += height;
        buff += "\t";
        buff += rotation;
        sendMessage(buff);
    }

    @Override
    public void onConnectionLost() {
        String buff = new String();
        buff += "onConnectionLost";
        sendMessage(buff);
    }

    @Override
    public void onConnectionInterrupted() {
        String buff = new String();
        buff += "onConnectionInterrupted";
        sendMessage(buff);
    }

    @Override
    public void onRefreshRecordingServiceStatus(int status) {
        String buff = new String();
        buff += "onRefreshRecordingServiceStatus";
        buff += "\t";
        buff += status;
        sendMessage(buff);
    }

    @Override
    public void onStreamMessageError(int uid, int streamId, int code, int missed, int cached) {
        String buff = new String();
        buff += "onStreamMessageError";
        buff += "\t";
        buff += uid;
        buff += "\t";
        buff += streamId;
        buff += "\t";
        buff += code;
        buff += "\t";
        buff += missed;
        buff += "\t";
        buff += cached;
        sendMessage(buff);
    }

    @Override
    public void onMediaEngineLoadSuccess() {
        String buff = new String();
        buff += "onMediaEngineLoaded";
        sendMessage(buff);
    }

    @Override
    public void onMediaEngineStartCallSuccess() {
        String buff = new String();
        buff += "onMediaEngineStartCallSuccess";
        sendMessage(buff);
    }

    @Override
    public void onAudioMixingFinished() {
        String buff = new String();
        // The tag "onMediaEngineMixedAudio" is what reports that audio mixing has finished.
        buff += "onMediaEngineMixedAudio";
        sendMessage(buff);
    }

    @Override
    public void onRequestChannelKey() {
        String buff = new String();
        buff += "onRequestChannelKey";
        sendMessage(buff);
    }

    @Override
    public void onAudioRouteChanged(int route) {
        String buff = new String();
        buff += "onAudioRouteChanged";
        buff += "\t";
        buff += route;
        sendMessage(buff);
    }

    /**
     * Reverses the scale for inputs 1 to 6, returning 6 minus the input as text, so 1 gives "5", 2
     * gives "4" and 6 gives "0". Any other value, including 0 or a negative, falls through to
     * "unknown".
     */
    static String getQualityDesc(int quality) {
        switch (quality) {
            case 1:
                return "5";
            case 2:
                return "4";
            case 3:
                return "3";
            case 4:
                return "2";
            case 5:
                return "1";
            case 6:
                return "0";
            default:
                break;
        }
        return "unknown";
    }
}
