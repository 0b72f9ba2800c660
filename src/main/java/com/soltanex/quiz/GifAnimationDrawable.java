package com.soltanex.quiz;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * An AnimationDrawable made from a GIF stream: GifDecoder decodes every image, and each becomes a
 * frame shown for the GIF's delay. The stream is closed when decoding ends. Made visible with a
 * restart, it plays from the first frame.
 */
public class GifAnimationDrawable extends AnimationDrawable {

    public GifAnimationDrawable(InputStream is) throws IOException {
        GifDecoder decoder = new GifDecoder();
        int status = decoder.read(is);
        decoder.close();
        if (status != 0 || decoder.getFrameCount() <= 0) {
            throw new IOException("Cannot decode GIF, status " + status);
        }
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            Bitmap frame = decoder.getFrame(i);
            addFrame(new BitmapDrawable(Resources.getSystem(), frame), decoder.getDelay(i));
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible && restart) {
            start();
        }
        return changed;
    }
}
