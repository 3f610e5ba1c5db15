// Stands in for metadata-extractor's MovMetadataReader, which the served 2.11.0 lacks: reads the
// camera's EXIF block (with its makernote) that a movie keeps in its moov/udta/QVMI atom through the
// served ExifReader, as the scan reads a photo's; the callers read nothing else of a movie.
package com.drew.metadata.mov;

import com.drew.lang.ByteArrayReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifReader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MovMetadataReader {

    public static Metadata readMovMetadata(File file) throws IOException {
        Metadata metadata = new Metadata();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long[] atom = {0, in.length()};
            for (String type : new String[]{"moov", "udta", "QVMI"}) {
                if ((atom = find(in, atom[0], atom[1], type)) == null) {
                    return metadata;
                }
            }
            byte[] exif = new byte[(int) (atom[1] - atom[0])];
            in.seek(atom[0]);
            in.readFully(exif);
            new ExifReader().extract(new ByteArrayReader(exif), metadata);
        }
        return metadata;
    }

    /** The content (start, end) of the first atom of the type between start and end, or null. */
    private static long[] find(RandomAccessFile in, long start, long end, String type) throws IOException {
        byte[] name = new byte[4];
        while (start + 8 <= end) {
            in.seek(start);
            long size = in.readInt() & 0xFFFFFFFFL;
            in.readFully(name);
            int header = size == 1 ? 16 : 8;
            size = size == 1 ? in.readLong() : size == 0 ? end - start : size;
            if (size < header) {
                return null;
            }
            if (type.equals(new String(name, "ISO-8859-1"))) {
                return new long[]{start + header, Math.min(start + size, end)};
            }
            start += size;
        }
        return null;
    }
}
