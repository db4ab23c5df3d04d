/*
 * Serializes outgoing messages into ProtoEnvelope protobuf messages and parses incoming bytes back
 * into the same fields. The numeric type is the shared key in both directions: toProto uses it to
 * choose which ProtoPayload field receives the payload, and the byte[] constructor uses it to
 * choose which body getter to read. Outbound packets come from the two field-based constructors,
 * with the optional withContent or setPayload calls before toProto. Inbound packets also keep the
 * parsed header and info for callers that read the server's result. A static initializer decodes
 * the log and toString text once, before any instance is used.
 */
package cn.jpush.im.android.protocol.message;

import cn.jpush.im.android.core.protocol.ExtensionProto;
import cn.jpush.im.android.core.protocol.chat.Command10Body;
import cn.jpush.im.android.core.protocol.chat.Command11Body;
import cn.jpush.im.android.core.protocol.chat.Command12Body;
import cn.jpush.im.android.core.protocol.chat.Command42Body;
import cn.jpush.im.android.core.protocol.chat.Command43Body;
import cn.jpush.im.android.core.protocol.chat.Command56Body;
import cn.jpush.im.android.core.protocol.chat.Command59Body;
import cn.jpush.im.android.core.protocol.chat.Command65Body;
import cn.jpush.im.android.core.protocol.chat.Command69Body;
import cn.jpush.im.android.core.protocol.chat.Command80Body;
import cn.jpush.im.android.core.protocol.chat.Command81Body;
import cn.jpush.im.android.core.protocol.chat.Command82Body;
import cn.jpush.im.android.core.protocol.chat.Command8Body;
import cn.jpush.im.android.core.protocol.chat.Command9Body;
import cn.jpush.im.android.core.protocol.contact.Command18Body;
import cn.jpush.im.android.core.protocol.contact.Command19Body;
import cn.jpush.im.android.core.protocol.contact.Command5Body;
import cn.jpush.im.android.core.protocol.contact.Command6Body;
import cn.jpush.im.android.core.protocol.contact.Command7Body;
import cn.jpush.im.android.core.protocol.event.Command63Body;
import cn.jpush.im.android.core.protocol.event.Command64Body;
import cn.jpush.im.android.core.protocol.event.Command67Body;
import cn.jpush.im.android.core.protocol.event.Command68Body;
import cn.jpush.im.android.core.protocol.group.Command13Body;
import cn.jpush.im.android.core.protocol.group.Command14Body;
import cn.jpush.im.android.core.protocol.group.Command15Body;
import cn.jpush.im.android.core.protocol.group.Command16Body;
import cn.jpush.im.android.core.protocol.group.Command31Body;
import cn.jpush.im.android.core.protocol.group.Command32Body;
import cn.jpush.im.android.core.protocol.group.Command33Body;
import cn.jpush.im.android.core.protocol.group.Command34Body;
import cn.jpush.im.android.core.protocol.group.Command35Body;
import cn.jpush.im.android.core.protocol.group.Command36Body;
import cn.jpush.im.android.core.protocol.group.Command37Body;
import cn.jpush.im.android.core.protocol.group.Command38Body;
import cn.jpush.im.android.core.protocol.group.Command3Body;
import cn.jpush.im.android.core.protocol.group.Command4Body;
import cn.jpush.im.android.core.protocol.group.Command55Body;
import cn.jpush.im.android.core.protocol.group.Command57Body;
import cn.jpush.im.android.core.protocol.group.Command58Body;
import cn.jpush.im.android.core.protocol.packet.ProtoEnvelope;
import cn.jpush.im.android.core.protocol.packet.ProtoHeader;
import cn.jpush.im.android.core.protocol.packet.ProtoInfo;
import cn.jpush.im.android.core.protocol.packet.ProtoPayload;
import cn.jpush.im.android.core.protocol.room.Command39Body;
import cn.jpush.im.android.core.protocol.room.Command40Body;
import cn.jpush.im.android.core.protocol.room.Command41Body;
import cn.jpush.im.android.core.protocol.room.Command66Body;
import cn.jpush.im.android.core.protocol.sync.Command61Body;
import cn.jpush.im.android.core.protocol.user.Command1Body;
import cn.jpush.im.android.core.protocol.user.Command23Body;
import cn.jpush.im.android.core.protocol.user.Command2Body;
import cn.jpush.im.android.message.Logger;

import com.google.protobuf.jpush.ByteString;
import com.google.protobuf.jpush.InvalidProtocolBufferException;

public final class ProtocolPacket {
    /**
     * Text table filled once by the static initializer. Index 0 is the tag for both warn calls,
     * indexes 1, 9 and 10 build the unknown-type warnings, and indexes 2 to 8 are the labels
     * toString puts between fields.
     */
    private static final String[] STRINGS;
    /**
     * A value of -1 marks the retry count as unset. toString adds the retry count and the tag only
     * when this is zero or more. The field is package-private, so code in the same package updates
     * it directly.
     */
    int retryCount = -1;
    /**
     * msgId, info, version and content are package-private, so classes in this package can read or
     * replace them without accessors. info is assigned here only by the byte[] constructor.
     */
    long msgId;
    ProtoInfo info;
    int version;
    String content;
    /**
     * Defaults to true. Only the raw-data constructor can set it to false, and nothing shown here
     * reads it except isNeedAck.
     */
    private boolean needAck = true;
    /**
     * The command number that selects the body field, for example 3 selects Command3Body. The
     * value 1000 means the payload is an unstructured ByteString.
     */
    private int type;

    /**
     * Set only when the packet is parsed from bytes. Packets built from fields keep it null,
     * because toProto builds a fresh header instead of reusing this one.
     */
    private ProtoHeader header;
    /**
     * Its runtime class must match type: type 3 needs a Command3Body, types 45 to 48 need
     * ExtensionProto messages and type 1000 needs a ByteString. A mismatch throws
     * ClassCastException inside toProto.
     */
    private Object payload;
    private String tag;

    // XOR-decodes the string table with a five-key cycle
    static {
        // Eleven slots, one for each STRINGS index. result aliases the same array so the final
        // step can publish it.
        String[] table = new String[11];
        String encoded = "";
        // step -1 sends the first decoded string through the default case into slot 0. Steps 0 to
        // 8 then fill slots 1 to 9 in order, and step 9 fills slot 10 and ends the loop.
        int step = -1;
        int slot = 0;
        String[] result = table;
        // Each pass of the labelled loop decodes the text for the current slot. Every case except
        // the last one jumps back here with the next step and slot.
        next: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position;
            int ready;
            // ready 0 means the next character still has to be XORed, and ready 1 means check
            // whether the whole buffer is done. The inner loop alternates between these two
            // states.
            if (length <= 1) {
                position = 0;
                ready = 0;
            } else {
                position = 0;
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    int cursor = position;
                    char[] buffer = chars;
                    while (true) {
                        char ch = chars[cursor];
                        int key;
                        // The key depends on the running position, not on the slot. For example,
                        // position 7 gives 7 % 5 = 2, so key 9 is used, and position 10 wraps back
                        // to key 13.
                        switch (position % 5) {
                            case 0:
                                key = 13;
                                break;
                            case 1:
                                key = 27;
                                break;
                            case 2:
                                key = 9;
                                break;
                            case 3:
                                key = 46;
                                break;
                            default:
                                key = 34;
                                break;
                        }
                        // XOR is its own inverse, so applying the same key cycle a second time
                        // would restore the stored text. Each character is transformed in place in
                        // the char array.
                        chars[cursor] = (char) (key ^ ch);
                        position++;
                        if (length != 0) {
                            break;
                        }
                        cursor = length;
                        chars = buffer;
                    }
                    chars = buffer;
                    ready = 1;
                    continue;
                }
                // When position reaches the buffer length, every character has been transformed.
                // The result is interned and stored, then the switch chooses the next slot.
                if (length <= position) {
                    String decoded = new String(chars).intern();
                    switch (step) {
                        case 0:
                            table[slot] = decoded;
                            encoded = "";
                            step = 1;
                            slot = 2;
                            table = result;
                            continue next;
                        case 1:
                            table[slot] = decoded;
                            encoded = "";
                            step = 2;
                            slot = 3;
                            table = result;
                            continue next;
                        case 2:
                            table[slot] = decoded;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            table = result;
                            continue next;
                        case 3:
                            table[slot] = decoded;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            table = result;
                            continue next;
                        case 4:
                            table[slot] = decoded;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            table = result;
                            continue next;
                        case 5:
                            table[slot] = decoded;
                            slot = 7;
                            encoded = "";
                            step = 6;
                            table = result;
                            continue next;
                        case 6:
                            table[slot] = decoded;
                            slot = 8;
                            encoded = "";
                            step = 7;
                            table = result;
                            continue next;
                        case 7:
                            table[slot] = decoded;
                            encoded = "";
                            step = 8;
                            slot = 9;
                            table = result;
                            continue next;
                        case 8:
                            table[slot] = decoded;
                            slot = 10;
                            encoded = "";
                            step = 9;
                            table = result;
                            continue next;
                        case 9:
                            table[slot] = decoded;
                            // This is the only assignment to STRINGS. It happens after all 11
                            // slots are filled, so later readers see a complete table.
                            STRINGS = result;
                            break next;
                        default:
                            table[slot] = decoded;
                            encoded = "";
                            step = 0;
                            slot = 1;
                            table = result;
                            continue next;
                    }
                }
                ready = 0;
            }
        }
    }

    /**
     * Rebuilds the whole wire message from the current fields each time it is called. It assembles
     * the header first, then a body holding info and the payload, and wraps both in a new
     * envelope, so later setPayload or withContent calls appear in the next call.
     */
    public final ProtoEnvelope toProto() {
        ProtoHeader.ProtoHeaderBuilder headerBuilder = ProtoHeader.newBuilder()
                                          .setType(this.type)
                                          .setVersion(this.version)
                                          .setFlag(1)
                                          .setMsgId(this.msgId);
        // The header gets no content when content is null, empty or only whitespace such as "  ".
        // Any other value is copied untrimmed, so " a " is sent as " a " encoded in UTF-8.
        if (!(this.content == null || "".equalsIgnoreCase(this.content.trim()))) {
            headerBuilder.setContent(ByteString.copyFromUtf8(this.content));
        }
        ProtoEnvelope.ProtoEnvelopeBuilder envelopeBuilder = ProtoEnvelope.newBuilder().setHeader(headerBuilder.build());
        // The fields are read once into locals, so the switch below works from one consistent type
        // and payload pair.
        int currentType = this.type;
        Object currentPayload = this.payload;
        ProtoInfo currentInfo = this.info;
        ProtoPayload.ProtoPayloadBuilder bodyBuilder = ProtoPayload.newBuilder();
        // info is attached only when present. Packets built by the field constructors have none
        // unless code in this package sets it first.
        if (currentInfo != null) {
            bodyBuilder.setInfo(currentInfo);
        }
        // With a null payload, the switch is skipped and the body carries only info, or nothing at
        // all.
        if (!(currentPayload == null)) {
            // Each case casts the payload to the class expected for that type and sets the
            // matching builder field. The cases follow the type numbers, and gaps such as 17 or 44
            // fall through to the default.
            switch (currentType) {
                case 1:
                    bodyBuilder.setCommand1Body((Command1Body) currentPayload);
                    break;
                case 2:
                    bodyBuilder.setCommand2Body((Command2Body) currentPayload);
                    break;
                case 3:
                    bodyBuilder.setCommand3Body((Command3Body) currentPayload);
                    break;
                case 4:
                    bodyBuilder.setCommand4Body((Command4Body) currentPayload);
                    break;
                case 5:
                    bodyBuilder.setCommand5Body((Command5Body) currentPayload);
                    break;
                case 6:
                    bodyBuilder.setCommand6Body((Command6Body) currentPayload);
                    break;
                case 7:
                    bodyBuilder.setCommand7Body((Command7Body) currentPayload);
                    break;
                case 8:
                    bodyBuilder.setCommand8Body((Command8Body) currentPayload);
                    break;
                case 9:
                    bodyBuilder.setCommand9Body((Command9Body) currentPayload);
                    break;
                case 10:
                    bodyBuilder.setCommand10Body((Command10Body) currentPayload);
                    break;
                case 11:
                    bodyBuilder.setCommand11Body((Command11Body) currentPayload);
                    break;
                case 12:
                    bodyBuilder.setCommand12Body((Command12Body) currentPayload);
                    break;
                case 13:
                    bodyBuilder.setCommand13Body((Command13Body) currentPayload);
                    break;
                case 14:
                    bodyBuilder.setCommand14Body((Command14Body) currentPayload);
                    break;
                case 15:
                    bodyBuilder.setCommand15Body((Command15Body) currentPayload);
                    break;
                case 16:
                    bodyBuilder.setCommand16Body((Command16Body) currentPayload);
                    break;
                case 18:
                    bodyBuilder.setCommand18Body((Command18Body) currentPayload);
                    break;
                case 19:
                    bodyBuilder.setCommand19Body((Command19Body) currentPayload);
                    break;
                case 23:
                    bodyBuilder.setCommand23Body((Command23Body) currentPayload);
                    break;
                case 31:
                    bodyBuilder.setCommand31Body((Command31Body) currentPayload);
                    break;
                case 32:
                    bodyBuilder.setCommand32Body((Command32Body) currentPayload);
                    break;
                case 33:
                    bodyBuilder.setCommand33Body((Command33Body) currentPayload);
                    break;
                case 34:
                    bodyBuilder.setCommand34Body((Command34Body) currentPayload);
                    break;
                case 35:
                    bodyBuilder.setCommand35Body((Command35Body) currentPayload);
                    break;
                case 36:
                    bodyBuilder.setCommand36Body((Command36Body) currentPayload);
                    break;
                case 37:
                    bodyBuilder.setCommand37Body((Command37Body) currentPayload);
                    break;
                case 38:
                    bodyBuilder.setCommand38Body((Command38Body) currentPayload);
                    break;
                case 39:
                    bodyBuilder.setCommand39Body((Command39Body) currentPayload);
                    break;
                case 40:
                    bodyBuilder.setCommand40Body((Command40Body) currentPayload);
                    break;
                case 41:
                    bodyBuilder.setCommand41Body((Command41Body) currentPayload);
                    break;
                case 42:
                    bodyBuilder.setCommand42Body((Command42Body) currentPayload);
                    break;
                case 43:
                    bodyBuilder.setCommand43Body((Command43Body) currentPayload);
                    break;
                case 45:
                    // Types 45 to 48 carry ExtensionProto messages instead of CommandNBody
                    // classes.
                    bodyBuilder.setExtensionProtoGroup((ExtensionProto.ExtensionProtoGroup) currentPayload);
                    break;
                case 46:
                    bodyBuilder.setExtensionProtoItem((ExtensionProto.ExtensionProtoItem) currentPayload);
                    break;
                case 47:
                    bodyBuilder.setExtensionProtoKind((ExtensionProto.ExtensionProtoKind) currentPayload);
                    break;
                case 48:
                    bodyBuilder.setMessageProto((ExtensionProto.MessageProto) currentPayload);
                    break;
                case 55:
                    bodyBuilder.setCommand55Body((Command55Body) currentPayload);
                    break;
                case 56:
                    bodyBuilder.setCommand56Body((Command56Body) currentPayload);
                    break;
                case 57:
                    bodyBuilder.setCommand57Body((Command57Body) currentPayload);
                    break;
                case 58:
                    bodyBuilder.setCommand58Body((Command58Body) currentPayload);
                    break;
                case 59:
                    bodyBuilder.setCommand59Body((Command59Body) currentPayload);
                    break;
                case 61:
                    bodyBuilder.setCommand61Body((Command61Body) currentPayload);
                    break;
                case 63:
                    bodyBuilder.setCommand63Body((Command63Body) currentPayload);
                    break;
                case 64:
                    bodyBuilder.setCommand64Body((Command64Body) currentPayload);
                    break;
                case 65:
                    bodyBuilder.setCommand65Body((Command65Body) currentPayload);
                    break;
                case 66:
                    bodyBuilder.setCommand66Body((Command66Body) currentPayload);
                    break;
                case 67:
                    bodyBuilder.setCommand67Body((Command67Body) currentPayload);
                    break;
                case 68:
                    bodyBuilder.setCommand68Body((Command68Body) currentPayload);
                    break;
                case 69:
                    bodyBuilder.setCommand69Body((Command69Body) currentPayload);
                    break;
                case 80:
                    bodyBuilder.setCommand80Body((Command80Body) currentPayload);
                    break;
                case 81:
                    bodyBuilder.setCommand81Body((Command81Body) currentPayload);
                    break;
                case 82:
                    bodyBuilder.setCommand82Body((Command82Body) currentPayload);
                    break;
                // Type 1000 sends the payload as opaque raw data, matching what the four-argument
                // constructor produces.
                case 1000:
                    bodyBuilder.setRawData((ByteString) currentPayload);
                    break;
                // An unhandled type, for example 17, only logs a warning. The envelope is still
                // built, with info but without the payload.
                default:
                    Logger.warn(STRINGS[0], STRINGS[9] + currentType + STRINGS[10]);
                    break;
            }
        }
        // The body is built last, so the header and body always come from the same call.
        return envelopeBuilder.setBody(bodyBuilder.build()).build();
    }

    /**
     * Replaces only the payload. type stays as it is, so the caller must keep the two consistent
     * or toProto will throw ClassCastException.
     */
    public final void setPayload(Object payload) {
        this.payload = payload;
    }

    public final int getType() {
        return this.type;
    }

    public final long getMsgId() {
        return this.msgId;
    }

    public final ProtoInfo getInfo() {
        return this.info;
    }

    public final Object getPayload() {
        return this.payload;
    }

    public final String getContent() {
        return this.content;
    }

    /**
     * Non-null only for packets created from bytes.
     */
    public final ProtoHeader getHeader() {
        return this.header;
    }

    public final boolean isNeedAck() {
        return this.needAck;
    }

    /**
     * Changes this instance and returns it, so the call can be chained before toProto. Content
     * that is blank is later left out of the header.
     */
    public final ProtocolPacket withContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * General outbound constructor. It sets no ack flag, so needAck stays true, retryCount stays
     * -1, and info and header stay null.
     */
    public ProtocolPacket(int type, int version, long msgId, String content, Object payload) {
        this.type = type;
        this.version = version;
        this.msgId = msgId;
        this.content = content;
        this.payload = payload;
    }

    /**
     * Raw-data constructor. It fixes type 1000 and version 1, so toProto writes the payload as
     * rawData and the payload must be a ByteString.
     */
    public ProtocolPacket(long msgId, String content, boolean needAck, Object payload) {
        this.type = 1000;
        this.version = 1;
        this.msgId = msgId;
        this.content = content;
        this.payload = payload;
        this.needAck = needAck;
    }

    /**
     * Parses a received envelope and copies the header fields into the same fields the outbound
     * path uses. Then it reads the body field chosen by the header's type.
     */
    public ProtocolPacket(byte[] data) throws InvalidProtocolBufferException {
        // Malformed bytes throw InvalidProtocolBufferException here, before any field is assigned.
        ProtoEnvelope envelope = ProtoEnvelope.parseFrom(data);
        this.header = envelope.getHeader();
        ProtoPayload body = envelope.getBody();
        this.type = this.header.getType();
        this.version = this.header.getVersion();
        this.msgId = this.header.getMsgId();
        // Header content is decoded from UTF-8 bytes into the content field.
        if (this.header.getContent() != null) {
            this.content = this.header.getContent().toStringUtf8();
        }
        // info is copied for every type, including unknown ones, because response handling reads
        // its result code.
        this.info = body.getInfo();
        // Each case reads the body getter that matches the type and returns at once. This mirrors
        // the toProto mapping, with case 60 also present here.
        switch (this.type) {
            case 1:
                this.payload = body.getCommand1Body();
                return;
            case 2:
                this.payload = body.getCommand2Body();
                return;
            case 3:
                this.payload = body.getCommand3Body();
                return;
            case 4:
                this.payload = body.getCommand4Body();
                return;
            case 5:
                this.payload = body.getCommand5Body();
                return;
            case 6:
                this.payload = body.getCommand6Body();
                return;
            case 7:
                this.payload = body.getCommand7Body();
                return;
            case 8:
                this.payload = body.getCommand8Body();
                return;
            case 9:
                this.payload = body.getCommand9Body();
                return;
            case 10:
                this.payload = body.getCommand10Body();
                return;
            case 11:
                this.payload = body.getCommand11Body();
                return;
            case 12:
                this.payload = body.getCommand12Body();
                return;
            case 13:
                this.payload = body.getCommand13Body();
                return;
            case 14:
                this.payload = body.getCommand14Body();
                return;
            case 15:
                this.payload = body.getCommand15Body();
                return;
            case 16:
                this.payload = body.getCommand16Body();
                return;
            case 18:
                this.payload = body.getCommand18Body();
                return;
            case 19:
                this.payload = body.getCommand19Body();
                return;
            case 23:
                this.payload = body.getCommand23Body();
                return;
            case 31:
                this.payload = body.getCommand31Body();
                return;
            case 32:
                this.payload = body.getCommand32Body();
                return;
            case 33:
                this.payload = body.getCommand33Body();
                return;
            case 34:
                this.payload = body.getCommand34Body();
                return;
            case 35:
                this.payload = body.getCommand35Body();
                return;
            case 36:
                this.payload = body.getCommand36Body();
                return;
            case 37:
                this.payload = body.getCommand37Body();
                return;
            case 38:
                this.payload = body.getCommand38Body();
                return;
            case 39:
                this.payload = body.getCommand39Body();
                return;
            case 40:
                this.payload = body.getCommand40Body();
                return;
            case 41:
                this.payload = body.getCommand41Body();
                return;
            case 42:
                this.payload = body.getCommand42Body();
                return;
            case 43:
                this.payload = body.getCommand43Body();
                return;
            case 45:
                this.payload = body.getExtensionProtoGroup();
                return;
            case 46:
                this.payload = body.getExtensionProtoItem();
                return;
            case 47:
                this.payload = body.getExtensionProtoKind();
                return;
            case 48:
                this.payload = body.getMessageProto();
                return;
            case 55:
                this.payload = body.getCommand55Body();
                return;
            case 56:
                this.payload = body.getCommand56Body();
                return;
            case 57:
                this.payload = body.getCommand57Body();
                return;
            case 58:
                this.payload = body.getCommand58Body();
                return;
            case 59:
                this.payload = body.getCommand59Body();
                return;
            case 60:
                this.payload = body.getCommand60Body();
                return;
            case 61:
                this.payload = body.getCommand61Body();
                return;
            case 63:
                this.payload = body.getCommand63Body();
                return;
            case 64:
                this.payload = body.getCommand64Body();
                return;
            case 65:
                this.payload = body.getCommand65Body();
                return;
            case 66:
                this.payload = body.getCommand66Body();
                return;
            case 67:
                this.payload = body.getCommand67Body();
                return;
            case 68:
                this.payload = body.getCommand68Body();
                return;
            case 69:
                this.payload = body.getCommand69Body();
                return;
            case 80:
                this.payload = body.getCommand80Body();
                return;
            case 81:
                this.payload = body.getCommand81Body();
                return;
            case 82:
                this.payload = body.getCommand82Body();
                return;
            case 1000:
                this.payload = body.getRawData();
                return;
            // For an unknown type, the constructor logs the type and leaves payload null. It does
            // not throw, so header, info and msgId are still usable.
            default:
                Logger.warn(STRINGS[0], STRINGS[1] + this.type);
                this.payload = null;
                return;
        }
    }

    @Override
    public final String toString() {
        // Joins the labels with type, version, msgId and content. The retry part appears only when
        // retryCount >= 0, the tag only when that holds and tag is non-null, and the payload text
        // only when payload is non-null; a fresh packet with retryCount -1 shows neither the retry
        // count nor the tag.
        return STRINGS[7] + this.type + STRINGS[8] + this.version + STRINGS[4] + this.msgId + STRINGS[5] + this.content + (this.retryCount >= 0 ? STRINGS[2] + this.retryCount : "") + ((this.retryCount < 0 || this.tag == null) ? "" : STRINGS[3] + this.tag) + (this.payload == null ? "" : STRINGS[6] + this.payload.toString());
    }
}
