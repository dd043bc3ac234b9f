// Stand-in for nochump's EncryptZipEntry: one entry of an encrypted zip.
package nochump.util.zip;

public class EncryptZipEntry {
    private final String name;

    EncryptZipEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
