/*
 * Plain holder whose four fields stay null until the loader sets them; nothing here clears or
 * checks them.
 */
package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * What an image load produced: a bitmap, a gif's bytes or file, or an error.
 */
public class ImageData {
    public Bitmap bitmap;
    public byte[] bytes;
    public File file;
    public VivoAdError error;
}
