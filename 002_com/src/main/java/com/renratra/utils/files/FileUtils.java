/*
 * Static helpers for reading and writing whole files, packing and unpacking zips relative to the
 * working directory, looking up extensions and MIME types, and picking a file in a Swing dialog.
 * The methods are independent except that the MIME lookups build on getExtension and the dialog on
 * addExtension. Errors from the platform type tables are logged through ErrorLogger and leave the
 * result null or fall back, while the read, write and zip methods let I/O errors reach the caller.
 */
package com.renratra.utils.files;

import com.renratra.swing.filechooser.EvoFileChooserFilter;
import com.renratra.utils.error.ErrorLogger;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import sun.net.www.MimeEntry;
import sun.net.www.MimeTable;

public class FileUtils {
    public static final String MIME_TYPE_PDF = "application/pdf";


    public static void writeBytesToFile(File file, byte[] data) throws Exception {
        // Creates any missing parent folders first; an existing file is then overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
        }
    }

    public static byte[] getBytesFromFile(File file) throws Exception {
        byte[] result = null;
        if (file != null) {
            long length = file.length();
            if (length > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("Ficheiro demasiado grande");
            }

            // Create the byte array to hold the data
            result = new byte[(int) length];

            // Read in the bytes
            int offset = 0;
            int numRead = 0;
            InputStream is = new FileInputStream(file);
            // A single read may return fewer bytes than asked, so reading repeats until the array
            // is full or the stream reports end with -1.
            while (offset < result.length
                    && (numRead = is.read(result, offset, result.length - offset)) >= 0) {
                offset += numRead;
            }
            is.close();

            // Ensure all the bytes have been read in
            if (offset < result.length) {
                throw new IOException("Erro ao ler o ficheiro " + file.getName());
            }
        }
        return result;
    }

    public static String getMimeType(File file) {
        String result = null;
        if (file != null) {
            try {
                FileNameMap fileNameMap = URLConnection.getFileNameMap();

                // The platform file name map decides by the name's extension, so the file is not
                // opened and an unknown extension gives null.
                result = fileNameMap.getContentTypeFor(file.getCanonicalPath());
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        return result;
    }

    /**
     * Creates a zip file which will contain all the files specified in {@code
     * addFiles}.
     *
     * @param addFiles The list of {@link File}s to store in the zip file.
     *
     * @param zipFilePath The path where the zip file should be stored.
     */
    public static File createZipFile(String zipFilePath, List<File> addFiles)
            throws IOException {
        // Content is copied in 1024-byte chunks until read returns no more bytes.
        byte[] buf = new byte[1024];
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
                zipFilePath));

        for (File file : addFiles) {
            FileInputStream in = new FileInputStream(file);
            // Each entry is named by the bare file name, so folder structure is dropped, and a
            // second file with the same name makes ZipOutputStream throw a ZipException.
            out.putNextEntry(new ZipEntry(file.getName()));
            int length;
            while ((length = in.read(buf)) > 0) {
                out.write(buf, 0, length);
            }
            out.closeEntry();
            in.close();
        }
        out.close();
        return new File(zipFilePath);

    }

    /**
     * Loads a zip file into the disk and returns its content.
     *
     * @param zipFilePath The path of the zip file.
     */
    public static List<File> loadZipFile(String zipFilePath) throws IOException {
        List<File> filesList = new Vector<File>();
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFilePath));
        // Entries are written relative to the working directory, and the trailing separator keeps
        // a sibling folder whose name merely starts with the same text from passing the check
        // below.
        String baseDir = new File("").getCanonicalPath() + File.separator;
        ZipEntry ze = null;
        while ((ze = zin.getNextEntry()) != null) {
            System.out.println("Unzipping " + ze.getName());
            File file = new File(ze.getName());
            // Refuse entries that would be written outside the working directory
            if (!file.getCanonicalPath().startsWith(baseDir)) {
                zin.close();
                throw new IOException("Invalid zip entry: " + ze.getName());
            }
            // A folder entry only makes its folder and is not listed; a file gets the folders it
            // sits in.
            if (ze.isDirectory()) {
                file.mkdirs();
                continue;
            }
            file.getAbsoluteFile().getParentFile().mkdirs();
            FileOutputStream fout = new FileOutputStream(file);
            // Copies one byte at a time until the current entry ends.
            for (int c = zin.read(); c != -1; c = zin.read()) {
                fout.write(c);
            }
            zin.closeEntry();
            fout.close();
            // The returned File keeps the entry's relative path, not an absolute one.
            filesList.add(file);
        }
        zin.close();

        return filesList;
    }

    /**
     * Returns a file Path containing the same file with an added extension.
     *
     * @param filePath The path of the file.
     */
    public static String addExtension(String filePath, String ext) {
        String fileWithExtension = filePath;

        if (fileWithExtension != null && ext != null) {
            // Example: "report" with "pdf" gives "report.pdf", and "report.pdf" with ".pdf" stays
            // unchanged. The comparison is case-sensitive, so "report.PDF" becomes
            // "report.PDF.pdf".
            String extension = (ext.startsWith(".") ? ext : "." + ext);
            if (!fileWithExtension.endsWith(extension)) {
                fileWithExtension += (extension);
            }
        }

        return fileWithExtension;
    }

    /**
     * Returns the extension of a file
     */
    public static String getExtension(String file) {
        String ext = null;

        if (file != null && file.lastIndexOf('.') != -1) {
            // Takes the text after the last dot: "a.tar.gz" gives "gz", "name." gives an empty
            // string, and a name with no dot gives null.
            ext = file.substring(file.lastIndexOf('.') + 1);
        }

        return ext;
    }
    /**
     * Keys are lower case and the lookup is case-sensitive, so "PNG" finds nothing and yields
     * null.
     */
    private static final Map<String, String> FILE_TYPES = new HashMap<String, String>();

    static {
        FILE_TYPES.put("png", "image/png");
        FILE_TYPES.put("jpg", "image/jpeg");
        FILE_TYPES.put("jpeg", "image/jpeg");
        FILE_TYPES.put("gif", "image/gif");
        FILE_TYPES.put("tif", "image/tiff");
        FILE_TYPES.put("tiff", "image/tiff");
        FILE_TYPES.put("pdf", MIME_TYPE_PDF);
        FILE_TYPES.put("xml", "text/plain");
    }

    /**
     * @return the mime type of a file name
     */
    public static String getMimeTypeByFilename(String fileName) {
        return getMimeTypeByExtension(getExtension(fileName));
    }

    /**
     * @return the mime type of a file using his extension
     */
    public static String getMimeTypeByExtension(String extension) {
        String mime = null;

        if (extension != null) {
            mime = FILE_TYPES.get(extension);
        }

        return mime;
    }

    public static String getExtensionByMimeType(String fileName, String mimeType) {

        String result = null;
        if (mimeType != null) {
            try {
                MimeTable table = MimeTable.getDefaultTable();

                Enumeration<?> e = table.elements();

                while (e.hasMoreElements()) {

                    MimeEntry entry = (MimeEntry) e.nextElement();

                    String contentType = entry.getType();

                    String[] extensionArray = entry.getExtensions();

                    if (extensionArray != null && extensionArray.length > 0) {

                        // When an entry lists several extensions, the last one is used, and the
                        // first entry whose type matches wins.
                        String extensionString = extensionArray[extensionArray.length - 1];

                        if (contentType.equals(mimeType)) {

                            result = extensionString;

                            break;
                        }

                    }
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        if (result == null && fileName != null) {
            // Fallback when the table has no match: the last dot-separated token of the name, so
            // "archive.tar.gz" gives "gz", and a name without a dot gives the whole name.
            String[] tokens = fileName.split("\\.");
            if (tokens != null && tokens.length > 0) {
                result = tokens[tokens.length - 1];
            }
        }

        if (result != null) {
            // Normalises to exactly one leading dot, so "pdf" and ".pdf" both become ".pdf".
            result = "." + result.replace(".", "");
        }

        return result;
    }

    public static File askForFile(Component parent, String fileExtension, String... fileFilters) {
        // This overload always opens a save dialog.
        return askForFile(parent, true, fileExtension, fileFilters);
    }

    /**
     * Shows a dialog for the user to choose a file
     */
    public static File askForFile(Component parent, boolean save, String fileExtension, String... fileFilters) {
        File result = null;
        JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
        chooser.setDialogTitle("Ficheiro de destino");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (fileFilters != null) {

            chooser.setFileFilter(new EvoFileChooserFilter(fileFilters));

        }

        // Only files matching the given filters are offered, because the accept-all choice is
        // removed.
        chooser.setAcceptAllFileFilterUsed(false);
        boolean keepAsking = true;
        // Shows the dialog again until the user cancels, picks a file that does not exist yet, or
        // confirms overwriting an existing one; in open mode any approved file ends the loop.
        while (keepAsking) {
            int opt = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);

            if (opt == JFileChooser.CANCEL_OPTION) {
                result = null;
                keepAsking = false;
            } else if (opt == JFileChooser.APPROVE_OPTION) {
                result = chooser.getSelectedFile();
                String filename = result.getAbsolutePath();
                if (save) {
                    // The extension is only appended when saving, so an opened file keeps its
                    // exact name.
                    filename = FileUtils.addExtension(filename, fileExtension);
                }
                result = new File(filename);
                if (save && result != null && result.exists()) {
                    int sure = JOptionPane.showConfirmDialog(parent, "O ficheiro seleccionado j\u00e1 existe ( " + result.getAbsolutePath() + " ).\nDeseja substituir o conte\u00fado do ficheiro seleccionado ?", "Aviso", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (sure == JOptionPane.YES_OPTION) {
                        keepAsking = false;
                    }
                } else {
                    keepAsking = false;
                }
            }
        }
        return result;
    }
}
