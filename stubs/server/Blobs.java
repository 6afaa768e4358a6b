/*
 * STAND-IN, NOT THE REAL SERVICE. Part of the local stand-in for the app's servers (see
 * StandInServer): the bytes it serves that are not JSON, all made in code. Placeholder images are
 * solid-colour PNGs; course videos are an MP4 ftyp box and filler, stored the way the app's player
 * expects them on disk (first and last 4 bytes swapped, see MyMediaPlayer.swapFileHeader); the
 * update APK is a line of text padded to its size, not a real package.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public final class Blobs {
    private Blobs() {}

    /** A 96x96 PNG in one colour chosen by the name, so different images look different. */
    static byte[] png(String name) {
        return png(name, 96, 96);
    }

    /** A w x h PNG in one colour chosen by the name; the tests make their pictures with it. */
    public static byte[] png(String name, int w, int h) {
        int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0); // filter: none
                for (int x = 0; x < w; x++) { raw.write(rgb >> 16); raw.write(rgb >> 8); raw.write(rgb); }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { raw.writeTo(d); }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w); ih.writeInt(h); ih.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length); d.write(t); d.write(data); d.writeInt((int) crc.getValue());
    }

    /** Width and height of an uploaded picture, or 0x0 when it is not one ImageIO reads. */
    static int[] imageSize(byte[] bytes) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            Iterator<ImageReader> it = in == null ? null : ImageIO.getImageReaders(in);
            if (it != null && it.hasNext()) {
                ImageReader r = it.next();
                try {
                    r.setInput(in);
                    return new int[]{r.getWidth(0), r.getHeight(0)};
                } finally {
                    r.dispose();
                }
            }
        } catch (Throwable ignored) {
            // not an image
        }
        return new int[]{0, 0};
    }

    static String typeOf(String ext) {
        switch (ext) {
            case ".png": return "image/png";
            case ".jpg": case ".jpeg": return "image/jpeg";
            case ".gif": return "image/gif";
            case ".mp3": return "audio/mpeg";
            case ".amr": return "audio/amr";
            case ".mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    /**
     * The video as stored for download: an ftyp box, then filler that differs along the file, up to
     * the seeded size, with byte i and byte n-1-i swapped for i = 0..3. The player swaps them back
     * before playing, which gives the plain file starting "....ftyp".
     */
    static byte[] video(Store.Video v) {
        if (v.data != null) return v.data;
        int n = Math.max(64, v.size);
        byte[] b = new byte[n];
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(ftyp, 0, b, 0, ftyp.length);
        byte[] fill = (v.id + ":" + v.title + "\n").getBytes(StandardCharsets.UTF_8);
        for (int i = ftyp.length; i < n; i++) b[i] = fill[(i - ftyp.length) % fill.length];
        swapHeadAndTail(b);
        return v.data = b;
    }

    /** The same exchange as MyMediaPlayer.swapFileHeader: byte i with byte n-1-i, for i = 0..3. */
    static void swapHeadAndTail(byte[] b) {
        for (int i = 0; i < 4; i++) {
            byte t = b[i];
            b[i] = b[b.length - 1 - i];
            b[b.length - 1 - i] = t;
        }
    }

    /** A line naming the release, padded with zeros to the seeded size; not a real APK. */
    static byte[] apk(Store.Version v) {
        if (v.data != null) return v.data;
        byte[] line = ("Stand-in update package " + v.version + ", not a real APK.\n").getBytes(StandardCharsets.UTF_8);
        return v.data = Arrays.copyOf(line, Math.max(line.length, v.size));
    }
}
