/*
 * Shared constants for the push client: the local broadcast action and extra keys, connection
 * status codes, destination kinds, heartbeat and reconnect timing, message type codes, and the
 * byte offsets and lengths of fields in a packet. The offsets form a fixed layout in which most
 * fields start where the previous one ends, so changing one length shifts every later offset.
 */
package com.zennorix.push.netty.config;

public class PushConstant {

    public static final String KEY_RECEIVE_DATA_FROM_NETTY = "KEY_RECEIVE_DATA_FROM_NETTY";

    /**
     * PushService registers a local receiver for this action and reads the connection status from
     * the extra under KEY_PUSH_SERVER_CONNECT_STATUS.
     */
    public static final String ACTION_PUSH_SERVER = "ACTION_PUSH_SERVER";
    public static final String KEY_PUSH_SERVER_CONNECT_STATUS = "KEY_PUSH_SERVER_CONNECT_STATUS";

    /**
     * Of these status codes, PushService only acts on STATUS_PUSH_SERVER_CONNECT_FAIL, by
     * scheduling a reconnect.
     */
    public static final int STATUS_PUSH_SERVER_ACTIVE = 1;
    public static final int STATUS_PUSH_SERVER_REGESTED = 2;
    public static final int STATUS_PUSH_SERVER_CONNECT_FAIL = 3;
    public static final int STATUS_PUSH_SERVER_DISCONNECTION = 0;


    public static final int DESTINATION_PERSON_TO_PERSON = 1;
    public static final int DESTINATION_PERSON_TO_GROUP = 2;
    public static final int DESTINATION_SINGLE_PUSH = 3;
    public static final int DESTINATION_GROUP_PUSH = 4;

    public static final int IDLE_DETECT_INTERVAL = 30;
    public static final int HEARTBEAT_CLIENT_FAIL_COUNT = 3;
    public static final int HEARTBEAT_SERVER_FAIL_COUNT = 3;
    public static final long HEART_PACKET_WAIT_TIME = 120;
    /**
     * Milliseconds, since PushService passes it to Thread.sleep: 5 * 1000 = 5000 ms between a
     * failed connect and the next attempt.
     */
    public static final long RECONNECT_WAIT_TIME = 5 * 1000;

    /**
     * The destination byte sits at 4 and the type byte at 5, so the sender id begins right after
     * them at 6.
     */
    public static final int PACKAGE_TYPE_OFFSET = 5;
    public static final int PACKAGE_TYPE_LENGTH = 1;
    
    public static final int PACKAGE_DESTINATION_OFFSET = 4;
    public static final int PACKAGE_DESTINATION_LENGTH = 1;

    /**
     * Chained layout: 6 + 8 = 14 for the receiver id, 14 + 8 = 22 for the message id, 22 + 32 = 54
     * for the time, and 54 + 8 = 62 for the ack byte.
     */
    public static final int PACKAGE_SENDERID_OFFSET = 6;
    public static final int PACKAGE_SENDERID_LENGTH = 8;
    public static final int PACKAGE_RECEIVERID_OFFSET = 14;
    public static final int PACKAGE_RECEIVERID_LENGTH = 8;
    public static final int PACKAGE_MESSAGE_ID_OFFSET = 22;
    public static final int PACKAGE_MESSAGE_ID_LENGTH = 32;

    public static final int PACKAGE_TIME_OFFSET = 54;
    public static final int PACKAGE_TIME_LENGTH = 8;

    /**
     * Three one-byte flags follow in turn at 62, 63 and 64, ending just before the extend field.
     */
    public static final int PACKAGE_ACK_OFFSET = 62;
    public static final int PACKAGE_ACK_LENGTH = 1;
    public static final int PACKAGE_ENCRYPT_OFFSET = 63;
    public static final int PACKAGE_ENCRYPT_LENGTH = 1;
    public static final int PACKAGE_COMPRESS_OFFSET = 64;
    public static final int PACKAGE_COMPRESS_LENGTH = 1;

    /**
     * The extend field covers bytes 65 to 81, and 65 + 17 = 82 is where PACKAGE_BODY_OFFSET
     * starts.
     */
    public static final int PACKAGE_EXTEND_FIELD_OFFSET = 65;
    public static final int PACKAGE_EXTEND_FIELD_LENGTH = 17;


    /**
     * These subfields lie inside the extend field and are not in offset order: bus code 65–68,
     * overwrite 69, validate 70–73, operating system 74, temp conversation 76; bytes 75 and 77–81
     * carry no named field.
     */
    public static final int PACKAGE_BUS_CODE_OFFSET = 65;
    public static final int PACKAGE_BUS_CODE_LENGTH = 4;
    public static final int PACKAGE_OPERATING_SYSTEM_OFFSET = 74;
    public static final int PACKAGE_OPERATING_SYSTEM_LENGTH = 1;
    public static final int PACKAGE_TEMP_CONVERSATION_OFFSET = 76;
    public static final int PACKAGE_TEMP_CONVERSATION_LENGTH = 1;
    public static final int PACKAGE_VALIDATE_OFFSET = 70;
    public static final int PACKAGE_VALIDATE_LENGTH = 4;
    public static final int PACKAGE_OVERWRITE_OFFSET = 69;
    public static final int PACKAGE_OVERWRITE_LENGTH = 1;
    /**
     * The JSON length field starts at the body offset 82 and takes 4 bytes, so the JSON body
     * begins at 82 + 4 = 86.
     */
    public static final int PACKAGE_JSON_LENGTH_OFFSET = 82;
    public static final int PACKAGE_JSON_BODY_OFFSET = 86;
    public static final int PACKAGE_JSON_BODY_LENGTH = 4;

    public static final int PACKAGE_BODY_OFFSET = 82;



    /**
     * The register and business codes 5 and 6 share one numbering with the chat codes, which skip
     * 5, 6 and 7, so a new code must not reuse any value listed here.
     */
    public static final byte PUSH_TYPE_REGISTER = (byte) 5;
    public static final byte PUSH_TYPE_PUSH_BUSINESS = (byte) 6;

    public static final byte PUSH_TYPE_CHAT_TEXT = (byte) 1;
    public static final byte PUSH_TYPE_CHAT_VOICE = (byte) 2;
    public static final byte PUSH_TYPE_CHAT_IMAGE = (byte) 3;
    public static final byte PUSH_TYPE_CHAT_VEDIO = (byte) 4;
    public static final byte PUSH_TYPE_CHAT_GIF = (byte) 8;
    public static final byte PUSH_TYPE_CHAT_GIF_CUSTOM = (byte) 15;
    public static final byte PUSH_TYPE_CHAT_GMALL_PRODUCT = (byte) 9;
    public static final byte PUSH_TYPE_CHAT_VISITING_CARD = (byte) 10;
    public static final byte PUSH_TYPE_CHAT_ARTICLE = (byte) 11;
    public static final byte PUSH_TYPE_CHAT_MUSIC = (byte) 12;
    public static final byte PUSH_TYPE_CHAT_CONTENT = (byte) 13;
    public static final byte PUSH_TYPE_CHAT_SECRET = (byte) 14;



}
