/*
 * The caller sets the stream URL, calls refreshMeta to fetch the headers and one metadata block
 * into channelTitle and metadataText, then calls parseMetadata to split that text into pairs. Each
 * refresh opens a new connection, reads only up to the end of the first block and then
 * disconnects. It does blocking network I/O, which Android does not allow on the main thread.
 */
package app.radio.metadata;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the ICY (SHOUTcast) metadata of a radio stream: the channel title from the icy-name header
 * and the first metadata block, which the server sends after every icy-metaint bytes of audio once
 * asked with "Icy-MetaData: 1". A block is one length byte (times 16) and text such as
 * StreamTitle='Artist - Song';StreamUrl='';
 */
public class StreamMetadataReader {

    public URL streamUrl;
    public String channelTitle = "";
    /** The text of the last metadata block read, empty for a stream without metadata. */
    public String metadataText = "";
    public Map<String, String> metadata = new HashMap<>();

    public void setStreamUrl(URL streamUrl) {
        this.streamUrl = streamUrl;
    }

    /** Connects to the stream and reads its headers and its first metadata block. */
    public void refreshMeta() throws IOException {
        URLConnection connection = streamUrl.openConnection();
        connection.setRequestProperty("Icy-MetaData", "1");
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        try (InputStream input = connection.getInputStream()) {
            String name = connection.getHeaderField("icy-name");
            channelTitle = name == null ? "" : name;
            // The text is reset before the header check, so a stream without icy-metaint leaves it
            // empty and parseMetadata returns an empty map.
            metadataText = "";
            String metaint = connection.getHeaderField("icy-metaint");
            if (metaint == null) {
                return;
            }
            // The audio bytes before the block are read and thrown away; a header that is not a
            // number throws NumberFormatException.
            readFully(input, Integer.parseInt(metaint.trim()));
            int length = input.read();
            if (length < 0) {
                throw new IOException("Stream ended before its metadata: " + streamUrl);
            }
            // Example: a length byte of 2 reads 32 bytes; a length byte of 0 reads none and leaves
            // the text empty.
            byte[] block = readFully(input, length * 16);
            // The block is padded with zero bytes up to the next multiple of 16, and this removes
            // them.
            metadataText = new String(block, StandardCharsets.UTF_8).replace("\0", "");
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    /** The key='value'; pairs of the last metadata block. */
    public Map<String, String> parseMetadata() {
        Map<String, String> fields = new HashMap<>();
        Matcher matcher = Pattern.compile("(\\w+)='(.*?)';").matcher(metadataText);
        // The lazy group stops at the first quote followed by a semicolon, so StreamTitle='A -
        // B';StreamUrl=''; gives StreamTitle "A - B" and an empty StreamUrl. A repeated key keeps
        // its last value.
        while (matcher.find()) {
            fields.put(matcher.group(1), matcher.group(2));
        }
        return fields;
    }

    private static byte[] readFully(InputStream input, int count) throws IOException {
        byte[] bytes = new byte[count];
        int read = 0;
        // The loop is needed because read may return fewer bytes than asked; a count of 0 returns
        // an empty array at once.
        while (read < count) {
            int n = input.read(bytes, read, count - read);
            if (n < 0) {
                throw new IOException("Stream ended after " + read + " of " + count + " bytes");
            }
            read += n;
        }
        return bytes;
    }
}
