// Stands in for the device's MP4 writer behind MediaMuxer, whose Robolectric shadow writes the
// samples' bytes one after another: the tracks added and the samples written are kept, and stop
// writes them to the path as an MP4 that Extractor, or a device, reads back: the samples in one
// 'mdat', then a 'moov' with each track's sample entry (H.264 'avc1', or AAC 'mp4a' with the
// format's csd-0), times, sizes and offsets. Every sample is taken as a sync sample, as all that
// pass here are. Registered by the start and by tests (@Config shadows), never by the app.
package host.capture;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@Implements(MediaMuxer.class)
public class Muxer {

    private static class Track {
        final MediaFormat format;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        final List<long[]> samples = new ArrayList<>();
        long durationMs;

        Track(MediaFormat format) {
            this.format = format;
        }
    }

    private String mPath;
    private final List<Track> mTracks = new ArrayList<>();

    @Implementation
    protected void __constructor__(String path, int format) {
        mPath = path;
    }

    @Implementation
    protected int addTrack(MediaFormat format) {
        mTracks.add(new Track(format));
        return mTracks.size() - 1;
    }

    @Implementation
    protected void start() {
    }

    @Implementation
    protected void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        byte[] sample = new byte[info.size];
        ByteBuffer from = buffer.duplicate();
        from.position(info.offset);
        from.get(sample);
        mTracks.get(track).data.write(sample, 0, sample.length);
        mTracks.get(track).samples.add(new long[]{info.presentationTimeUs, info.size});
    }

    @Implementation
    protected void stop() {
        byte[] ftyp = box("ftyp", "isom".getBytes(), ints(0x200), "isomiso2avc1mp41".getBytes());
        int offset = ftyp.length + 8;
        long movieMs = 0;
        List<byte[]> moov = new ArrayList<>();
        for (Track track : mTracks) {
            moov.add(trak(track, moov.size() + 1, offset));
            offset += track.data.size();
            movieMs = Math.max(movieMs, track.durationMs);
        }
        // Seconds since 1904, as MP4 counts them.
        int now = (int) (System.currentTimeMillis() / 1000 + 2082844800L);
        moov.add(0, box("mvhd", matrix(ByteBuffer.allocate(100), 36).putInt(4, now).putInt(8, now).putInt(12, 1000)
                .putInt(16, (int) movieMs).putInt(20, 0x10000).putShort(24, (short) 0x100).putInt(96, moov.size() + 1).array()));
        try (FileOutputStream out = new FileOutputStream(mPath)) {
            out.write(ftyp);
            out.write(ints(offset - ftyp.length));
            out.write("mdat".getBytes());
            for (Track track : mTracks) {
                track.data.writeTo(out);
            }
            out.write(box("moov", moov.toArray(new byte[0][])));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void release() {
    }

    /** The track's box, its samples at offset in the file; its length is kept in durationMs. */
    private static byte[] trak(Track track, int id, int offset) {
        MediaFormat format = track.format;
        boolean video = format.getString(MediaFormat.KEY_MIME).startsWith("video/");
        int scale = video ? 90000 : format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int count = track.samples.size();
        // Each sample lasts until the next; the last as long as the one before it.
        List<Integer> runs = new ArrayList<>();
        int[] sizes = new int[count];
        long units = 0;
        for (int i = 0; i < count; i++) {
            sizes[i] = (int) track.samples.get(i)[1];
            int delta = i + 1 < count ? (int) (time(track, i + 1, scale) - time(track, i, scale))
                    : runs.isEmpty() ? 0 : runs.get(runs.size() - 1);
            units += delta;
            if (!runs.isEmpty() && runs.get(runs.size() - 1) == delta) {
                runs.set(runs.size() - 2, runs.get(runs.size() - 2) + 1);
            } else {
                runs.add(1);
                runs.add(delta);
            }
        }
        track.durationMs = units * 1000 / scale;
        int width = video ? format.getInteger(MediaFormat.KEY_WIDTH) : 0;
        int height = video ? format.getInteger(MediaFormat.KEY_HEIGHT) : 0;
        return box("trak",
                box("tkhd", matrix(ByteBuffer.allocate(84), 40).putInt(0, 3).putInt(12, id).putInt(20, (int) track.durationMs)
                        .putShort(36, (short) (video ? 0 : 0x100)).putInt(76, width << 16).putInt(80, height << 16).array()),
                box("mdia",
                        box("mdhd", ByteBuffer.allocate(24).putInt(12, scale).putInt(16, (int) units).putShort(20, (short) 0x55c4).array()),
                        box("hdlr", ints(0, 0), (video ? "vide" : "soun").getBytes(), new byte[13]),
                        box("minf",
                                video ? box("vmhd", ints(1, 0, 0)) : box("smhd", ints(0, 0)),
                                box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))),
                                box("stbl",
                                        box("stsd", ints(0, 1), video ? avc1(width, height) : mp4a(format)),
                                        box("stts", ints(0, runs.size() / 2), ints(runs.stream().mapToInt(Integer::intValue).toArray())),
                                        box("stsz", ints(0, 0, count), ints(sizes)),
                                        box("stsc", ints(0, 1, 1, count, 1)),
                                        box("stco", ints(0, 1, offset))))));
    }

    /** The sample's time in the track's units. */
    private static long time(Track track, int sample, int scale) {
        return Math.round(track.samples.get(sample)[0] * (double) scale / 1000000);
    }

    /** An H.264 sample entry of that size, its decoder setup holding no parameter sets. */
    private static byte[] avc1(int width, int height) {
        return box("avc1", ByteBuffer.allocate(78).putShort(6, (short) 1).putShort(24, (short) width)
                        .putShort(26, (short) height).putInt(28, 0x480000).putInt(32, 0x480000).putShort(40, (short) 1)
                        .putShort(74, (short) 0x18).putShort(76, (short) -1).array(),
                box("avcC", new byte[]{1, 66, 0, 31, (byte) 0xff, (byte) 0xe0, 0}));
    }

    /** An AAC sample entry: an ES descriptor whose decoder setup is the format's csd-0. */
    private static byte[] mp4a(MediaFormat format) {
        ByteBuffer csd0 = format.getByteBuffer("csd-0");
        byte[] csd = new byte[csd0 == null ? 0 : csd0.remaining()];
        if (csd0 != null) {
            csd0.duplicate().get(csd);
        }
        byte[] esds = ByteBuffer.allocate(29 + csd.length).putInt(0)
                .put((byte) 3).put((byte) (23 + csd.length)).putShort((short) 0).put((byte) 0)
                .put((byte) 4).put((byte) (15 + csd.length)).put((byte) 0x40).put((byte) 0x15).put(new byte[11])
                .put((byte) 5).put((byte) csd.length).put(csd)
                .put((byte) 6).put((byte) 1).put((byte) 2).array();
        return box("mp4a", ByteBuffer.allocate(28).putShort(6, (short) 1)
                        .putShort(16, (short) format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)).putShort(18, (short) 16)
                        .putInt(24, format.getInteger(MediaFormat.KEY_SAMPLE_RATE) << 16).array(),
                box("esds", esds));
    }

    /** The unit matrix, put at that place of the box. */
    private static ByteBuffer matrix(ByteBuffer box, int at) {
        return box.putInt(at, 0x10000).putInt(at + 16, 0x10000).putInt(at + 32, 0x40000000);
    }

    private static byte[] ints(int... values) {
        ByteBuffer bytes = ByteBuffer.allocate(4 * values.length);
        for (int value : values) {
            bytes.putInt(value);
        }
        return bytes.array();
    }

    private static byte[] box(String type, byte[]... contents) {
        ByteArrayOutputStream box = new ByteArrayOutputStream();
        int size = 8;
        for (byte[] content : contents) {
            size += content.length;
        }
        box.write(ints(size), 0, 4);
        box.write(type.getBytes(), 0, 4);
        for (byte[] content : contents) {
            box.write(content, 0, content.length);
        }
        return box.toByteArray();
    }
}
