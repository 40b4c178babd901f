/*
 * Stand-in for the imaging library, which can't be had here (see README): the page count of a
 * TIFF file, read with javax.imageio's TIFF reader.
 */
package com.newgen.niplj.fileformat;

import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class Tif6 {

    public static int getPageCount(String path) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
            if (in == null) {
                throw new IOException("Cannot read " + path);
            }
            reader.setInput(in);
            return reader.getNumImages(true);
        } finally {
            reader.dispose();
        }
    }
}
