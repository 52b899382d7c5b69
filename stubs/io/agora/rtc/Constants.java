/*
 * A small stand-in for the Agora RTC SDK 3.x (io.agora.rtc), written from this project's
 * callers; only what they use. It joins no real channel: it takes the calls, keeps the state they
 * ask for and answers through the event handler the code registered.
 */
package io.agora.rtc;

/** The SDK's constants used by the code. */
public class Constants {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_STATE_RECONNECTING = 4;
    public static final int CONNECTION_STATE_FAILED = 5;

    public static final int CONNECTION_CHANGED_CONNECTING = 0;
    public static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    public static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;

    public static final int USER_OFFLINE_DROPPED = 1;

    public static final int QUALITY_UNKNOWN = 0;
    public static final int QUALITY_EXCELLENT = 1;
    public static final int QUALITY_GOOD = 2;
    public static final int QUALITY_POOR = 3;
    public static final int QUALITY_BAD = 4;
    public static final int QUALITY_VBAD = 5;
    public static final int QUALITY_DOWN = 6;
}
