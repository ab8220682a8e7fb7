/*
 * Stand-in for the Sunmi scan SDK's ImageScanner (com.sunmi.scan, a vendor jar and native library
 * no registry serves): decodes the codes in an Image's crop with zxing core.
 */
package com.sunmi.scan;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageScanner {
    private final Set<BarcodeFormat> formats = EnumSet.allOf(BarcodeFormat.class);
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final List<Symbol> results = new ArrayList<>();

    public ImageScanner() {
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    }

    /**
     * Setting 0 of symbology 57 (PDF417) turns it on (value 1) or off (value 0). The other
     * settings the caller makes (scan densities) tune a scanner zxing does not have.
     */
    public void setConfig(int symbology, int setting, int value) {
        if (symbology == 57 && setting == 0) {
            if (value == 0) {
                formats.remove(BarcodeFormat.PDF_417);
            } else {
                formats.add(BarcodeFormat.PDF_417);
            }
        }
    }

    /** Returns how many codes were found; getResults() then lists them. */
    public int scanImage(Image image) {
        results.clear();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width,
                image.height, image.cropX, image.cropY, image.cropWidth, image.cropHeight, false);
        try {
            for (Result r : new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints)) {
                results.add(new Symbol(r.getText()));
            }
        } catch (NotFoundException e) {
            // no code in this frame: no results
        }
        return results.size();
    }

    public List<Symbol> getResults() {
        return results;
    }

    public void destroy() {
        results.clear();
    }
}
