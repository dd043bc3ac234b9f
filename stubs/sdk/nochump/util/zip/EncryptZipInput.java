// Stand-in for nochump's EncryptZipInput: reads a password-protected zip entry by entry through zip4j.
package nochump.util.zip;

import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.LocalFileHeader;

import java.io.IOException;
import java.io.InputStream;

public class EncryptZipInput extends InputStream {
    private final ZipInputStream in;

    public EncryptZipInput(InputStream in, String password) {
        this.in = new ZipInputStream(in, password.toCharArray());
    }

    public EncryptZipEntry getNextEntry() throws IOException {
        LocalFileHeader header = in.getNextEntry();
        return header == null ? null : new EncryptZipEntry(header.getFileName());
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
