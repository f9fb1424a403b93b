/*
 * Part of the app backend's stand-in (see AppBackend): a second user's voice message in a 1-on-1 chat. The server keeps
 * the recording (a WAV file it serves) and relays the message through the Tencent IM stand-in, shaped as the server's
 * answer rebuilds the sender's own copy (CustomerMessage.obtainWithExtra: empty content, msgInfo with messageType 6,
 * audioUri and audioLength in seconds): the audio's address, with ids and a timestamp, is no text of the message.
 */
package backend;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

final class VoiceMessages {
    /** the recording's format, as the app records it (VoiceRecorder): 8 kHz, mono, 16-bit PCM */
    static final int SAMPLE_RATE = 8000, BYTES_PER_SAMPLE = 2;

    private VoiceMessages() {
    }

    /** from sends `to` (logged in to IM in this process) a voice message of `seconds` seconds of silence */
    static void send(AppBackend backend, String from, String to, int seconds) {
        LoginRoutes.User sender = backend.accounts.user(from);
        if (sender == null || !to.equals(V2TIMManager.getInstance().getLoginUser())) {
            throw new IllegalStateException(to + " is not logged in to IM or " + from + " is unknown");
        }
        String audioUri = backend.putFile("/static/msg/" + from + "/" + System.nanoTime() + ".wav", "audio/wav", wav(seconds));
        Map<String, Object> msgInfo = new LinkedHashMap<>();
        msgInfo.put("uid", from);
        msgInfo.put("nickname", sender.nickname);
        msgInfo.put("headPic", sender.headPic);
        msgInfo.put("messageType", 6);
        msgInfo.put("content", "[语音]");
        msgInfo.put("audioUri", audioUri);
        msgInfo.put("audioLength", String.valueOf(seconds));
        msgInfo.put("vipLevel", sender.vipLevel);
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("msgInfo", msgInfo);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", from);
        user.put("name", sender.nickname);
        user.put("icon", sender.headPic);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("content", "");
        message.put("user", user);
        message.put("extra", extra);
        V2TIMMessage msg = V2TIMManager.getMessageManager().createCustomMessage(backend.gson.toJson(message).getBytes());
        V2TIMManager.getMessageManager().receiveMessage(msg, from, null);
    }

    private static byte[] wav(int seconds) {
        int dataSize = SAMPLE_RATE * BYTES_PER_SAMPLE * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes());
        writeInt(out, 36 + dataSize);
        out.writeBytes("WAVEfmt ".getBytes());
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, SAMPLE_RATE);
        writeInt(out, SAMPLE_RATE * BYTES_PER_SAMPLE);
        writeShort(out, BYTES_PER_SAMPLE);
        writeShort(out, 8 * BYTES_PER_SAMPLE);
        out.writeBytes("data".getBytes());
        writeInt(out, dataSize);
        out.writeBytes(new byte[dataSize]);
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        writeShort(out, value);
        writeShort(out, value >> 16);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
    }
}
