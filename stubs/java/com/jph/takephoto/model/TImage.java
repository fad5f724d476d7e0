// Stand-in for the TakePhoto library (not served): a taken image (path of the compressed file, or of
// the file itself when no compression is set).
package com.jph.takephoto.model;

public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
