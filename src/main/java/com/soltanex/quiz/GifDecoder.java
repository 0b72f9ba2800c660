/*
 * Decodes a GIF byte stream into a list of full-canvas Android bitmaps, each with a per-frame
 * delay. On a decoder's first read(), state is reset, then the header, logical screen and global
 * color table are parsed, and the block walk returns right after the first image. close() resumes
 * that walk through the remaining frames up to the trailer and then closes the stream, so close
 * must follow read to get every frame. Each frame is LZW-decoded into pixels, composited over
 * earlier frames according to the previous frame's disposal method, and stored. Stream and format
 * errors set status rather than being thrown.
 */
package com.soltanex.quiz;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

public class GifDecoder {
	protected InputStream input;
	/**
	 * 0 means no error, 1 a format or read error, 2 a null stream; any nonzero value stops parsing
	 * through hasError.
	 */
	protected int status;
	protected int width;
	protected int height;
    protected boolean hasGlobalColorTable;
    protected int globalColorTableSize;
    protected int[] globalColorTable;
    protected int[] localColorTable;
    protected int[] activeColorTable;
    protected int backgroundIndex;
    protected int backgroundColor;
    protected int lastBackgroundColor;
    protected boolean hasTransparency;
    protected boolean hasLocalColorTable;
    protected int transparentIndex;
    protected boolean interlace;
    protected int localColorTableSize;
	protected int frameX;
	protected int frameY;
	protected int frameWidth;
	protected int frameHeight;
	protected int lastFrameX;
	protected int lastFrameY;
	protected int lastFrameWidth;
	protected int lastFrameHeight;
	protected Bitmap image;
	protected Bitmap lastImage;
	protected int loopCount = 1;
	protected int frameCount;
	/**
	 * Holds one data sub-block; a sub-block's size byte is at most 255, so 256 bytes are enough.
	 */
	protected byte[] block = new byte[256];
    protected int blockSize = 0;
	protected int disposalMethod = 0;
    protected int lastDisposalMethod = 0;
    protected byte[] pixels;
	protected int delay = 0;
	protected Vector<GifFrame> frames;
	/**
	 * Stays false until the first read finishes, which makes readContents stop after the first
	 * frame; resetState does not clear it.
	 */
	private boolean headerParsed = false;
	/**
	 * Returns -1 for an index outside 0..frameCount-1. Stored delays under 20 ms are raised to 100
	 * ms, so a 0 or 10 ms frame plays for 100 ms. The result is written into the same delay field
	 * that readGraphicControl fills during parsing.
	 */
	public int getDelay(int frame) {
		delay = -1;
		if ((frame >= 0) && (frame < frameCount)) {
			delay = ((GifFrame) frames.elementAt(frame)).delay;
			if (delay < 20) {
				delay = 100;
			}
		}
		return delay;
	}
	
	/**
	 * Returns the status: 0 on success, 1 for a bad signature or malformed data, 2 for a null
	 * stream. headerParsed is set afterwards, so a later readContents call from close continues to
	 * the end.
	 */
	public int read(InputStream is) {
		resetState();
		if (is != null) {
			input = is;
			readHeader();
			if (!hasError()) {
				readContents();
				if (frameCount < 0) {   
					status = 1;
				}
			}
		} else {
			status = 2;
		}
        headerParsed = true;
		return status;
	}
	/**
	 * Resumes block parsing where read stopped, decoding frames until the trailer or an error,
	 * then closes the stream; close failures are ignored.
	 */
	public void close() {
		readContents();
    	try {
			this.input.close();
		} catch (Exception e) {
		}
	}
	/**
	 * Wraps the index modulo frameCount, so with 3 frames index 7 returns frame 1; null when no
	 * frame has been decoded.
	 */
	public Bitmap getFrame(int n) {
		if (frameCount <= 0) {
			return null;
		}
        n = n % frameCount;
        return frames.elementAt(n).bitmap;
    }

    /**
     * LZW string table shared by all frames: entry c is the string of entry prefix[c] followed by
     * byte suffix[c], and pixelStack holds one decoded string in reverse. They are allocated once
     * at 4096 entries, the 12-bit code limit, and then reused.
     */
    protected short[] prefix;
    protected byte[] suffix;
    protected byte[] pixelStack;
    
    /**
     * Reads the LZW minimum code size, then pulls variable-width codes from the data sub-blocks,
     * least significant bit first, and expands each code into color indices, emitting one pixel
     * per outer iteration.
     */
    protected void decodeBitmapData() {
        int nullCode = -1;
        int npix = frameWidth * frameHeight;
        int available, clear, code_mask, code_size, end_of_information, in_code, old_code, bits, code, count, i, datum, data_size, first, top, bi, pi;

        if ((pixels == null) || (pixels.length < npix)) {
        	pixels = new byte[npix]; // allocate new pixel array
        }
        if (prefix == null) {
        	prefix = new short[4096];
        }
        if (suffix == null) {
        	suffix = new byte[4096];
        }
        if (pixelStack == null) {
        	pixelStack = new byte[4097];
        }

        data_size = readByte();
        // With a minimum code size of 8, clear is 256, end-of-information is 257, the first free
        // slot is 258, and codes start 9 bits wide with mask 511.
        clear = 1 << data_size;
        end_of_information = clear + 1;
        available = clear + 2;
        old_code = nullCode;
        code_size = data_size + 1;
        code_mask = (1 << code_size) - 1;
        // Root codes below clear stand for the single byte equal to the code.
        for (code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }
        datum = bits = count = first = top = pi = bi = 0;
        for (i = 0; i < npix;) {
            if (top == 0) {
                // Refills datum one byte at a time until a whole code is buffered; an empty or
                // missing sub-block ends decoding.
                if (bits < code_size) {
                    if (count == 0) {
                        count = readBlock();
                        if (count <= 0) {
                            break;
                        }
                        bi = 0;
                    }
                    datum += (((int) block[bi]) & 0xff) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }
                code = datum & code_mask;
                datum >>= code_size;
                bits -= code_size;
                // A code beyond the next free slot cannot be valid, so decoding stops, as it does
                // at end-of-information.
                if ((code > available) || (code == end_of_information)) {
                    break;
                }
                if (code == clear) {
                    code_size = data_size + 1;
                    code_mask = (1 << code_size) - 1;
                    available = clear + 2;
                    old_code = nullCode;
                    continue;
                }
                // The first code after a clear has no predecessor, so it is output directly and
                // becomes the previous code.
                if (old_code == nullCode) {
                    pixelStack[top++] = suffix[code];
                    old_code = code;
                    first = code;
                    continue;
                }
                in_code = code;
                // The code is not yet in the table: its string is the previous string plus that
                // string's first byte, so first is pushed and old_code is expanded.
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = old_code;
                }
                // Walks the prefix chain, pushing suffixes so that they pop out in forward order.
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = ((int) suffix[code]) & 0xff;
                // The table is full at 4096 entries, so decoding stops rather than writing past
                // the arrays.
                if (available >= 4096) {
                    break;
                }
                pixelStack[top++] = (byte) first;
                prefix[available] = (short) old_code;
                suffix[available] = (byte) first;
                available++;
                // Widens codes when the next slot needs another bit: at available 512 with mask
                // 511, code_size goes from 9 to 10 and the mask becomes 1023.
                if (((available & code_mask) == 0) && (available < 4096)) {
                    code_size++;
                    code_mask += available;
                }
                old_code = in_code;
            }
            // Pops one pixel per iteration; once the stack is empty, the next iteration reads a
            // new code.
            top--;
            pixels[pi++] = pixelStack[top];
            i++;
        }
        for (i = pi; i < npix; i++) {
        	pixels[i] = 0; // clear missing pixels
        }
    }
    protected boolean hasError() {
        return (status != 0);
    }
    /**
     * Reads ncolors RGB triples in a single read call; if fewer than 3 * ncolors bytes arrive it
     * sets status 1 and returns null. Each entry becomes opaque ARGB, so bytes FF 00 80 give
     * 0xFFFF0080.
     */
    protected int[] readColorTable(int ncolors) {
        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];
        int n = 0;
		try {
			n = this.input.read(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (n < nbytes) {
            status = 1;
        } else {
            tab = new int[256]; // max size to avoid bounds checks
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = ((int) c[j++]) & 0xff;
                int g = ((int) c[j++]) & 0xff;
                int b = ((int) c[j++]) & 0xff;
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return tab;
    }
    public int getFrameCount() {
        return frameCount;
    }
    public int getLoopCount() {
    	return loopCount;
    }
    /**
     * Clears per-stream results before a new read. Width, height, headerParsed and the LZW tables
     * are left as they are.
     */
    protected void resetState() {
        status = 0;
        frameCount = 0;
        frames = new Vector<GifFrame>();
        globalColorTable = null;
        localColorTable = null;
        lastImage = null;
        loopCount = 1;
        disposalMethod = 0;
        lastDisposalMethod = 0;
    }
    /**
     * Returns the next byte 0..255, or -1 at end of stream as InputStream.read does; an exception
     * sets status 1 and yields 0.
     */
    protected int readByte() {
    	try {
    		return this.input.read();
    	} catch (Exception e) { }
        status = 1;
        return 0;
    }
    /**
     * Parses an image descriptor: position and size as little-endian shorts, then a packed byte
     * with bit 7 for a local table, bit 6 for interlace and bits 0-2 for a table of 2^(n+1)
     * entries, so 7 gives 256.
     */
    protected void readFrame() {
        frameX = readShort();
        frameY = readShort();
        frameWidth = readShort();
        frameHeight = readShort();
        int packed = readByte();
        hasLocalColorTable = (packed & 128) != 0; // local color table flag
        localColorTableSize = (int) Math.pow(2, (packed & 0x7) + 1);
        interlace = (packed & 64) != 0;
        if (hasLocalColorTable) {
            localColorTable = readColorTable(localColorTableSize);
            activeColorTable = localColorTable;
        } else {
            activeColorTable = globalColorTable;
            // Without a local table, a background index equal to the transparent index makes the
            // background transparent (0).
            if (backgroundIndex == transparentIndex) {
            	backgroundColor = 0;
            }
        }
        int save = 0;
        // Zeroing the transparent entry lets buildFrameBitmap skip those pixels, because every
        // real entry has alpha FF and is therefore nonzero; the entry is restored once the bitmap
        // is built.
        if (hasTransparency && activeColorTable != null) {
            save = activeColorTable[transparentIndex];
            activeColorTable[transparentIndex] = 0;
        }
        if (activeColorTable == null) {
         	status = 1;
        }
        if (hasError()) {
            return;
        }
        decodeBitmapData();
        skip();
        if (hasError()) {
            return;
        }
        // The frame must be counted before compositing, because buildFrameBitmap's
        // restore-to-previous lookup indexes frames with frameCount - 3.
        frameCount++;
        image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        // buildFrameBitmap replaces image with the composited canvas, and that bitmap is the one
        // stored.
        buildFrameBitmap();
        frames.addElement(new GifFrame(image, delay));
        if (hasTransparency) {
            activeColorTable[transparentIndex] = save;
        }
        // Runs after the frame is stored so the next frame composites over this one and starts
        // with default control settings.
        saveFrameState();
    }

	/**
	 * Reads a size byte, then exactly that many bytes into block, looping over partial reads; a
	 * short read sets status 1. Returns the number of bytes read, which is 0 for the terminator
	 * sub-block.
	 */
	protected int readBlock() {
		blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
			try {
				int count = 0;
				while (n < blockSize) {
					count = this.input.read(block, n, blockSize - n);
					if (count == -1) {
						break;
					}
					n += count;
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			if (n < blockSize) {
				status = 1;
	        }
        }
        return n;
    }
    /**
     * Dispatches on each top-level introducer until the 0x3B trailer or an error; any other byte,
     * including -1 at end of stream, sets status 1.
     */
    protected void readContents() {
        boolean done = false;
        while (!(done || hasError())) {
            int code = readByte();
            switch (code) {
                case 0x2C: // image separator
                    readFrame();
                    // the first pass only decodes the first frame
                    if (!headerParsed) return;
                    break;
                case 0x21: // extension				
					code = readByte();
					switch (code) {
					    case 0xf9: // graphics control extension
					        readGraphicControl();
					        break;
					    case 0xff: // application extension
					        readBlock();
					        // The application identifier is the first 11 bytes of the first
					        // sub-block; only the NETSCAPE2.0 block, which carries the loop count,
					        // is parsed further.
					        String app = "";
					        for (int i = 0; i < 11; i++) {
					            app += (char) block[i];
					        }
					        if (app.equals("NETSCAPE2.0")) {
					            readNetscapeExtension();
					        } else {
					        	skip(); // don't care
					        }
					        break;
					    case 0xfe:// comment extension
					        skip();
					        break;
					    case 0x01:// plain text extension
					        skip();
					        break;
					    default: // uninteresting extension
					        skip();
					}
					break;
                case 0x3b: // terminator
                    done = true;
                    break;
                default:
                    status = 1;
            }
        }
    }

	/**
	 * Bits 2-4 of the packed byte hold the disposal method, and 0 is stored as 1 so
	 * buildFrameBitmap treats it like keep-in-place. Bit 0 flags transparency. The delay is given
	 * in hundredths of a second, so 5 becomes 50 ms.
	 */
	protected void readGraphicControl() {
		int packed;
		readByte(); // block size
		packed = readByte(); // packed fields
		disposalMethod = (packed & 28) >> 2;
		if (disposalMethod == 0) {
			disposalMethod = 1;
		}
		hasTransparency = (packed & 1) != 0;
		delay = readShort() * 10; // delay in milliseconds
		transparentIndex = readByte(); // transparent color index
		readByte(); // block terminator
	}
    /**
     * Only the GIF prefix of the six-byte signature is checked, so the version suffix is ignored.
     * The background color is looked up in the global table.
     */
    protected void readHeader() {
        String id = "";
        for (int i = 0; i < 6; i++) {
            id += (char) readByte();
        }
        if (!id.startsWith("GIF")) {
            status = 1;
            return;
        }
        readLogicalScreen();
        if (hasGlobalColorTable && !hasError()) {
            globalColorTable = readColorTable(globalColorTableSize);
            if (globalColorTable != null) {
                backgroundColor = globalColorTable[backgroundIndex];
            }
        }
    }
    /**
     * Reads the logical screen descriptor: canvas size as little-endian shorts, then a packed byte
     * whose low three bits n give a global table of 2 << n entries (0 gives 2, 7 gives 256).
     */
    protected void readLogicalScreen() {
        width = readShort();  // logical screen size
        height = readShort();
        int packed = readByte();
        hasGlobalColorTable = (packed & 0x80) != 0; //1   : global color table flag
        // 2-4 : color resolution
        // 5   : gct sort flag
        globalColorTableSize = 2 << (packed & 7); //7   : gct size
        backgroundIndex = readByte(); // background color index
        readByte(); // pixel aspect ratio
    }
    /**
     * Reads sub-blocks until the terminator; one with id 1 holds the loop count as a little-endian
     * short, so bytes 10 00 give 16.
     */
    protected void readNetscapeExtension() {
        do {
            readBlock();
            if (block[0] == 1) {
                // loop count sub-block
                int b1 = ((int) block[1]) & 0xff;
                int b2 = ((int) block[2]) & 0xff;
                loopCount = (b2 << 8) | b1;
            }
        } while ((blockSize > 0) && !hasError());
    }
	/**
	 * Little-endian: Java evaluates the left operand first, so the first byte read is the low one;
	 * bytes 40 01 give 320.
	 */
	protected int readShort() {
	  return readByte() | (readByte() << 8);
	}
	/**
	 * Consumes data sub-blocks up to the zero-length terminator, stopping early on an error or end
	 * of stream.
	 */
	protected void skip() {
		do {
	        readBlock();
	    } while ((blockSize > 0) && !hasError());
	}
    /**
     * Copies this frame's geometry, disposal, bitmap and background into the last* fields used by
     * the next composite. It then resets the control-extension fields, so a frame without an
     * extension gets no transparency, a 0 delay and disposal 0, which makes the following frame
     * start from a transparent canvas.
     */
    protected void saveFrameState() {
        lastDisposalMethod = disposalMethod;
        lastFrameX = frameX;
        lastFrameY = frameY;
        lastFrameWidth = frameWidth;
        lastFrameHeight = frameHeight;
        lastImage = image;
        lastBackgroundColor = backgroundColor;
        disposalMethod = 0;
        hasTransparency = false;
        delay = 0;
        localColorTable = null;
    }
    /**
     * Builds a full-canvas ARGB array. It starts from the previous frame for disposal 1 or 2, or
     * from the frame before that for 3, and clears the previous rectangle for 2. It then writes
     * this frame's non-transparent pixels at the frame's offset.
     */
    protected void buildFrameBitmap() {
        int width = this.width;
        int height = this.height;
        int[] dest = new int[width * height];
        int lix = lastFrameX;
        int liy = lastFrameY;
        int liw = lastFrameWidth;
        int lih = lastFrameHeight;
        if (lastDisposalMethod > 0) {
            if (lastDisposalMethod == 3) {
                // restore to previous: start from the frame before the last one
                lastImage = null;
                // frameCount already counts this frame, so frames[frameCount - 3] is the frame
                // before the previous one; building frame 4 reads index 1. With fewer than three
                // frames, nothing is restored and the canvas stays transparent.
                if ((frameCount-2) > 0){
                    lastImage = getFrame(frameCount-2-1);
                }
            }
            if (lastImage != null) {
                lastImage.getPixels(dest, 0, width, 0, 0, width, height);
                if (lastDisposalMethod == 2) {
                    int lastc = 0;
                    // The cleared area is transparent when this frame uses transparency, and
                    // otherwise takes the previous background color.
                    if (!hasTransparency) {
                    	lastc = lastBackgroundColor;
                    }
                    // The previous frame's rectangle is clipped to the canvas here.
                    for (int i = 0; i < lih && (liy + i) < height; i++) {
                        int n2 = (liy + i) * width + lix;
                        int n3 = Math.min(n2 + liw, (liy + i + 1) * width);
                        for (int k = n2; k < n3; k++) {
                        	dest[k] = lastc;
                        }
                    }
                }
            }
        }
        int pass = 1;
        int inc = 8;
        int iline = 0;
        // Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4, every 4th
        // from 2, then every 2nd from 1. For a 10-row frame the order is 0, 8, 4, 2, 6, 1, 3, 5,
        // 7, 9.
        for (int i = 0; i < frameHeight; i++) {
            int line = i;
            if (interlace) {
                if (iline >= frameHeight) {
                    pass++;
                    switch (pass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        case 4:
                            iline = 1;
                            inc = 2;
                            break;
                        default:// this shouldn't happen
                            break;
                    }
                }
                line = iline;
                iline += inc;
            }
            line += frameY;
            if (line < height) {
                int k = line * width;
                int dx = k + frameX;
                int dlim = dx + frameWidth;
                // Source row i still starts at i * frameWidth even when the destination row is cut
                // short.
                if ((k + width) < dlim) {
                    dlim = k + width; // past dest edge
                }
                int sx = i * frameWidth;
                while (dx < dlim) {
                    int index = ((int) pixels[sx++]) & 0xff;
                    int c = activeColorTable[index];
                    // A 0 entry is the zeroed transparent color, so the pixel underneath is kept.
                    if (c != 0) {
                         dest[dx] = c;
                    }
                    dx++;
                }
            }
        }
        image = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_4444);
    }
    /**
     * Pairs a composited bitmap with its delay in milliseconds.
     */
    private static class GifFrame {
        public GifFrame(Bitmap im, int del) {
            bitmap = im;
            delay = del;
        }
        public Bitmap bitmap;
        public int delay;
    }

}
