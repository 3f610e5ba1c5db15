// Stands in for the device's MP4 reader behind MediaExtractor, whose Robolectric shadow serves only
// tracks a test has registered beforehand: the file given (a path, or a descriptor's range such as
// a raw resource's) is read as an MP4: each video or sound track of its 'moov' with its format
// (H.264, or AAC with its csd-0 from the 'esds' box; any other kind named after its sample entry)
// and length, and the selected tracks' samples in file order, with their times. Every sample is
// taken as a sync sample, as all that pass here are. movieLength gives the start's media player the
// length in a movie's header. Registered by the start and by tests (@Config shadows), never by the
// app.
package host.capture;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@Implements(MediaExtractor.class)
public class Extractor {

    private ByteBuffer mFile;
    private final List<MediaFormat> mFormats = new ArrayList<>();
    /** Each track's samples: offset in the file, size, time (us). */
    private final List<List<long[]>> mTracks = new ArrayList<>();
    private final List<long[]> mSelected = new ArrayList<>();
    private int mNext;

    @Implementation
    protected void setDataSource(String path) throws IOException {
        try (FileChannel file = FileChannel.open(Paths.get(path))) {
            read(file.map(FileChannel.MapMode.READ_ONLY, 0, file.size()));
        }
    }

    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        // The caller closes the descriptor; the mapping outlives it. A descriptor given whole
        // comes with the longest length.
        FileChannel file = new FileInputStream(fd).getChannel();
        read(file.map(FileChannel.MapMode.READ_ONLY, offset, Math.min(length, file.size() - offset)));
    }

    /**
     * The length (ms) that the movie header gives of the MP4 that starts at the offset of the file
     * (a raw resource's within its package): the boxes are read up to its 'moov' only.
     */
    public static long movieLength(FileChannel file, long offset) throws IOException {
        ByteBuffer at = file.map(FileChannel.MapMode.READ_ONLY, offset, file.size() - offset);
        while (!type(at, at.position() + 4).equals("moov")) {
            at.position(end(at, at.position()));
        }
        ByteBuffer mvhd = box(part(at, at.position(), end(at, at.position())), "moov", "mvhd");
        boolean wide = mvhd.get(0) == 1;
        return (wide ? mvhd.getLong(24) : mvhd.getInt(16) & 0xffffffffL) * 1000 / mvhd.getInt(wide ? 20 : 12);
    }

    @Implementation
    protected int getTrackCount() {
        return mFormats.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return mFormats.get(index);
    }

    @Implementation
    protected void selectTrack(int index) {
        mSelected.addAll(mTracks.get(index));
        mSelected.sort(Comparator.comparingLong(sample -> sample[0]));
        mNext = 0;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        if (mNext >= mSelected.size()) {
            return -1;
        }
        long[] sample = mSelected.get(mNext);
        ByteBuffer from = mFile.duplicate();
        from.position((int) sample[0]);
        from.limit((int) (sample[0] + sample[1]));
        buffer.clear();
        buffer.position(offset);
        buffer.put(from);
        buffer.flip();
        buffer.position(offset);
        return (int) sample[1];
    }

    @Implementation
    protected long getSampleTime() {
        return mNext < mSelected.size() ? mSelected.get(mNext)[2] : -1;
    }

    @Implementation
    protected int getSampleFlags() {
        return mNext < mSelected.size() ? MediaExtractor.SAMPLE_FLAG_SYNC : -1;
    }

    @Implementation
    protected boolean advance() {
        mNext++;
        return mNext < mSelected.size();
    }

    /** Goes to the last sample at or before the time, or the first. */
    @Implementation
    protected void seekTo(long timeUs, int mode) {
        mNext = 0;
        while (mNext + 1 < mSelected.size() && mSelected.get(mNext + 1)[2] <= timeUs) {
            mNext++;
        }
    }

    private void read(ByteBuffer file) {
        mFile = file;
        for (ByteBuffer trak : boxes(file, "moov", "trak")) {
            ByteBuffer mdia = box(trak, "mdia");
            String handler = type(box(mdia, "hdlr"), 8);
            if (!handler.equals("vide") && !handler.equals("soun")) {
                continue;
            }
            ByteBuffer mdhd = box(mdia, "mdhd");
            ByteBuffer stbl = box(mdia, "minf", "stbl");
            // The version 1 header has 64-bit times and length.
            boolean wide = mdhd.get(0) == 1;
            long scale = mdhd.getInt(wide ? 20 : 12);
            long length = wide ? mdhd.getLong(24) : mdhd.getInt(16) & 0xffffffffL;
            ByteBuffer stsd = box(stbl, "stsd");
            ByteBuffer entry = part(stsd, 16, 8 + stsd.getInt(8));
            String kind = type(stsd, 12);
            MediaFormat format;
            if (handler.equals("vide")) {
                format = MediaFormat.createVideoFormat(kind.equals("avc1") ? MediaFormat.MIMETYPE_VIDEO_AVC : "video/" + kind,
                        entry.getShort(24) & 0xffff, entry.getShort(26) & 0xffff);
            } else {
                format = MediaFormat.createAudioFormat(kind.equals("mp4a") ? MediaFormat.MIMETYPE_AUDIO_AAC : "audio/" + kind,
                        entry.getInt(24) >>> 16, entry.getShort(16));
                // QuickTime's sound entries of version 1 and 2 are longer.
                int version = entry.getShort(8);
                entry.position(28 + (version == 1 ? 16 : version == 2 ? 36 : 0));
                List<ByteBuffer> esds = boxes(entry, "esds");
                if (esds.isEmpty()) {
                    esds = boxes(entry, "wave", "esds");
                }
                if (!esds.isEmpty()) {
                    format.setByteBuffer("csd-0", decoderSetup(esds.get(0)));
                }
            }
            format.setLong(MediaFormat.KEY_DURATION, length * 1000000 / scale);
            mFormats.add(format);
            mTracks.add(samples(stbl, scale));
        }
    }

    /** The samples of a track's sample table: offset, size and time of each. */
    private static List<long[]> samples(ByteBuffer stbl, long scale) {
        ByteBuffer stsz = box(stbl, "stsz");
        ByteBuffer stts = box(stbl, "stts");
        ByteBuffer stsc = box(stbl, "stsc");
        List<ByteBuffer> stco = boxes(stbl, "stco");
        ByteBuffer chunks = stco.isEmpty() ? box(stbl, "co64") : stco.get(0);
        boolean wide = stco.isEmpty();
        int fixed = stsz.getInt(4);
        int count = stsz.getInt(8);
        List<long[]> samples = new ArrayList<>();
        int run = 0;
        int inRun = 0;
        long units = 0;
        int runs = stsc.getInt(4);
        for (int chunk = 1, entry = 0; samples.size() < count; chunk++) {
            // The entry of the sample-to-chunk table that this chunk falls under.
            while (entry + 1 < runs && stsc.getInt(8 + 12 * (entry + 1)) <= chunk) {
                entry++;
            }
            int at = 8 + (chunk - 1) * (wide ? 8 : 4);
            long offset = wide ? chunks.getLong(at) : chunks.getInt(at) & 0xffffffffL;
            for (int i = stsc.getInt(12 + 12 * entry); i > 0 && samples.size() < count; i--) {
                int size = fixed != 0 ? fixed : stsz.getInt(12 + 4 * samples.size());
                samples.add(new long[]{offset, size, units * 1000000 / scale});
                offset += size;
                units += stts.getInt(12 + 8 * run);
                if (++inRun == stts.getInt(8 + 8 * run)) {
                    run++;
                    inRun = 0;
                }
            }
        }
        return samples;
    }

    /** The AAC decoder setup (csd-0): the DecoderSpecificInfo inside the 'esds' box's ES descriptor. */
    private static ByteBuffer decoderSetup(ByteBuffer esds) {
        ByteBuffer at = esds.duplicate();
        at.position(4);
        while (at.hasRemaining()) {
            int tag = at.get();
            int length = 0;
            for (int b = 0x80; (b & 0x80) != 0; ) {
                b = at.get();
                length = length << 7 | b & 0x7f;
            }
            if (tag == 3) {
                // ES_ID, then flags for the fields that may follow: a stream it depends on, a
                // URL, an OCR stream.
                int flags = at.get(at.position() + 2);
                int skip = 3 + ((flags & 0x80) != 0 ? 2 : 0) + ((flags & 0x20) != 0 ? 2 : 0);
                at.position(at.position() + skip + ((flags & 0x40) != 0 ? 1 + (at.get(at.position() + skip) & 0xff) : 0));
            } else if (tag == 4) {
                at.position(at.position() + 13);
            } else if (tag == 5) {
                return part(at, at.position(), at.position() + length);
            } else {
                at.position(at.position() + length);
            }
        }
        return null;
    }

    /** The first box found along the path of box types. */
    private static ByteBuffer box(ByteBuffer in, String... path) {
        return boxes(in, path).get(0);
    }

    /** The contents of the boxes found along the path of box types, in file order. */
    private static List<ByteBuffer> boxes(ByteBuffer in, String... path) {
        List<ByteBuffer> found = new ArrayList<>();
        ByteBuffer at = in.duplicate();
        while (at.remaining() >= 8) {
            int start = at.position();
            if (type(at, start + 4).equals(path[0])) {
                // A 64-bit size follows the type.
                ByteBuffer content = part(at, start + (at.getInt(start) == 1 ? 16 : 8), end(at, start));
                if (path.length == 1) {
                    found.add(content);
                } else {
                    found.addAll(boxes(content, Arrays.copyOfRange(path, 1, path.length)));
                }
            }
            at.position(end(at, start));
        }
        return found;
    }

    /** Where the box that starts there ends: its size is 32-bit, 64-bit (1) or to the end (0). */
    private static int end(ByteBuffer in, int start) {
        long size = in.getInt(start) & 0xffffffffL;
        return (int) (size == 1 ? start + in.getLong(start + 8) : size == 0 ? in.limit() : start + size);
    }

    /** The bytes from start to end as a buffer of their own. */
    private static ByteBuffer part(ByteBuffer in, int start, int end) {
        ByteBuffer part = in.duplicate();
        part.limit(end);
        part.position(start);
        return part.slice();
    }

    /** The four letters at that place. */
    private static String type(ByteBuffer in, int at) {
        byte[] letters = new byte[4];
        for (int i = 0; i < 4; i++) {
            letters[i] = in.get(at + i);
        }
        return new String(letters);
    }
}
