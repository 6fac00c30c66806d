/*
 * Checks FileUtils' lookups between file names, extensions and mime types, and round-trips files
 * through createZipFile and loadZipFile. loadZipFile extracts into the current working directory,
 * not beside the zip, and returns relative paths. The tests therefore delete what it wrote in
 * finally blocks.
 */
package com.renratra.utils.files;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** FileUtils gives mime types and extensions, and zips and unzips files. */
class FileUtilsTest {

	@Test
	void mimeTypesAndExtensions() {
		assertEquals("image/png", FileUtils.getMimeType(new File("scan.png")));
		assertEquals("image/jpeg", FileUtils.getMimeTypeByFilename("foto.jpg"));
		// The upper-case ".JPG" gives null, so the lookup goes by the exact case of the extension.
		assertNull(FileUtils.getMimeTypeByFilename("foto.JPG"));
		assertEquals(".pdf", FileUtils.getExtensionByMimeType("relatorio", FileUtils.MIME_TYPE_PDF));
		// An unknown mime type falls back to the extension already in the name.
		assertEquals(".txt", FileUtils.getExtensionByMimeType("notas.txt", "application/x-desconhecido"));
		assertEquals("a.pdf", FileUtils.addExtension("a", "pdf"));
		// The extension is matched with or without its dot and is not added twice.
		assertEquals("a.pdf", FileUtils.addExtension("a.pdf", ".pdf"));
		// Only the part after the last dot counts, so "a.tar.gz" gives "gz".
		assertEquals("gz", FileUtils.getExtension("a.tar.gz"));
	}

	@Test
	void zipsAndUnzipsIntoTheWorkingFolder(@TempDir Path dir) throws Exception {
		File a = dir.resolve("i14-zip-a.txt").toFile();
		FileUtils.writeBytesToFile(a, "primeiro".getBytes());
		File b = dir.resolve("i14-zip-b.bin").toFile();
		FileUtils.writeBytesToFile(b, new byte[]{0, 1, 2, (byte) 255});
		File zip = FileUtils.createZipFile(dir.resolve("ficheiros.zip").toString(), List.of(a, b));
		// The returned files are relative, bare names, so they sit in the working folder and the
		// finally block must remove them.
		List<File> out = FileUtils.loadZipFile(zip.getPath());
		try {
			assertEquals(List.of(new File("i14-zip-a.txt"), new File("i14-zip-b.bin")), out);
			assertArrayEquals("primeiro".getBytes(), FileUtils.getBytesFromFile(out.get(0)));
			assertArrayEquals(Files.readAllBytes(b.toPath()), FileUtils.getBytesFromFile(out.get(1)));
		} finally {
			out.forEach(File::delete);
		}
	}

	@Test
	void unzipsFoldersAndFilesInFolders(@TempDir Path dir) throws Exception {
		File zip = dir.resolve("pastas.zip").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The folder entry is added before the file inside it, and "sub" gets no entry of its
			// own.
			out.putNextEntry(new ZipEntry("i26-pasta/"));
			out.putNextEntry(new ZipEntry("i26-pasta/sub/c.txt"));
			out.write("dentro".getBytes());
		}
		try {
			// Only the file entry is returned; the folders are created on disk.
			assertEquals(List.of(new File("i26-pasta/sub/c.txt")), FileUtils.loadZipFile(zip.getPath()));
			assertTrue(new File("i26-pasta").isDirectory());
			assertEquals("dentro", Files.readString(Path.of("i26-pasta/sub/c.txt")));
		} finally {
			// Deleted innermost first, because a folder that still holds a file cannot be deleted.
			new File("i26-pasta/sub/c.txt").delete();
			new File("i26-pasta/sub").delete();
			new File("i26-pasta").delete();
		}
	}
}
