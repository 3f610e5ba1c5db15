// Stands in for metadata-extractor's MovMetadataReader, which the served 2.11.0 lacks: hands on to
// the served QuickTimeMetadataReader.
package com.drew.metadata.mov;

import com.drew.imaging.ImageProcessingException;
import com.drew.imaging.quicktime.QuickTimeMetadataReader;
import com.drew.metadata.Metadata;

import java.io.File;
import java.io.IOException;

public class MovMetadataReader {

    public static Metadata readMovMetadata(File file) throws IOException {
        try {
            return QuickTimeMetadataReader.readMetadata(file);
        } catch (ImageProcessingException e) {
            throw new IOException(e);
        }
    }
}
