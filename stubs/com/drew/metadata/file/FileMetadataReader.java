// Stands in for metadata-extractor's FileMetadataReader, named FileSystemMetadataReader in the
// served 2.11.0, which does the work.
package com.drew.metadata.file;

public class FileMetadataReader extends FileSystemMetadataReader {
}
