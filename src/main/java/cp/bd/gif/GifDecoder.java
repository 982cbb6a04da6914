/*
 * Decodes an animated GIF into a list of bitmaps by cutting the bytes into their blocks and
 * decoding each frame separately with BitmapFactory. read pulls the whole stream into memory and
 * walks it block by block with the shared offset cursor. For each image it builds a tiny one-frame
 * GIF from the screen descriptor, the latest graphic control block and that image; decodeFrame
 * decodes this and draws it over previousFrame. Disposal and delay from a control block apply to
 * the next image and are then reset, but the control block itself stays set until another one
 * replaces it. Call read before getFrame or getFrameCount; each read resets the decoded state.
 */
package cp.bd.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GifDecoder {
   private static final String TAG = GifDecoder.class.getSimpleName();
   protected int status;
   protected int width;
   protected int height;
   /**
    * Number of images parsed so far; getFrame also uses it as the modulus.
    */
   protected int frameCount;
   protected ArrayList<GifDecoder.Frame> frames;
   protected Bitmap frame;
   /**
    * Disposal method of the pending control block, with 0 raised to 1; previousDisposal holds the
    * value that applied to the last decoded frame.
    */
   protected int disposal = 0;
   protected int previousDisposal = 0;
   /**
    * Bitmap the next frame is drawn over; when null, the next frame is returned as decoded.
    */
   protected Bitmap previousFrame;
   /**
    * Delay in milliseconds for the next frame.
    */
   protected int delay = 0;
   /**
    * Read position in the byte array that read is parsing.
    */
   private int offset = 0;
   private LogicalScreenDescriptor logicalScreen;
   private ImageDescriptor imageDescriptor;
   private GraphicControlBlock graphicControl;

   // Rebuilds a single-frame GIF from the current blocks and draws it over the previous frame.
   private Bitmap decodeFrame() {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

      try {
         byteArrayOutputStream.write(this.logicalScreen.data);
         if (this.graphicControl != null) {
            // Image width and height are little-endian at bytes 5 to 8 of the image descriptor.
            // The packed byte is rewritten with bit 0 set only when the frame size differs from
            // the screen size and the transparency flag in bit 0 is clear.
            if (this.width != (this.imageDescriptor.data[5] & 255) + ((this.imageDescriptor.data[6] & 255) << 8) || this.height != (this.imageDescriptor.data[7] & 255) + ((this.imageDescriptor.data[8] & 255) << 8)) {
               if ((this.graphicControl.data[3] & 1) == 0) {
                  int val = this.graphicControl.getDisposalMethod() | (this.graphicControl.data[3] & 2) >> 1 | (this.graphicControl.data[3] & 224) >> 5 | 1;
                  // toHexByte keeps the last two hex digits, so this round trip keeps only the low
                  // eight bits of val.
                  String hex = toHexByte(val);
                  this.graphicControl.data[3] = (byte)Integer.parseInt(hex, 16);
               }
            }

            byteArrayOutputStream.write(this.graphicControl.data);
         }

         byteArrayOutputStream.write(this.imageDescriptor.data);
         // GIF trailer
         byteArrayOutputStream.write(59);
         byteArrayOutputStream.flush();
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inMutable = true;
         options.inPreferredConfig = Bitmap.Config.RGB_565;
         Bitmap bmp = BitmapFactory.decodeStream(new BufferedInputStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray())), null, options);
         if (bmp != null) {
            if (this.previousFrame == null) {
               return bmp;
            }

            // A screen-sized RGB_565 canvas gets the previous frame first and the new image on
            // top.
            Bitmap b = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(b);
            c.drawBitmap(this.previousFrame, 0.0F, 0.0F, null);
            c.drawBitmap(bmp, 0.0F, 0.0F, null);
            return b;
         }

         // If decoding fails, the previous frame is repeated, or null is returned when there is
         // none.
         if (this.previousFrame == null) {
            return null;
         }

         return this.previousFrame;
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         try {
            byteArrayOutputStream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }

      }

      return null;
   }

   /**
    * Copies the stream in 1024-byte chunks until end of stream and then closes it, so read closes
    * the caller's stream.
    */
   private static byte[] readStream(InputStream is) throws IOException {
      byte[] buffer = new byte[1024];
      ByteArrayOutputStream os = new ByteArrayOutputStream();

      while(true) {
         int count;
         if ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
            continue;
         }

         try {
            is.close();
         } catch (IOException e) {
            e.printStackTrace();
         }

         return os.toByteArray();
      }
   }

   /**
    * Formats val as exactly two uppercase hex digits: 10 gives "0A" and 0x1FF gives "FF".
    */
   private static String toHexByte(int val) {
      String s = Integer.toHexString(val).toUpperCase();
      if (s.length() < 2) {
         while(s.length() < 2) {
            s = "0".concat(s);
         }
      } else if (s.length() > 2) {
         s = s.substring(s.length() - 2);
      }

      return s;
   }

   /**
    * Returns 0 on reaching the trailer byte, 1 when the first three bytes are not "GIF", and 2 for
    * a null stream. A cursor outside the data, an unknown block or a read past the end throws
    * IOException.
    */
   public final int read(InputStream is) throws IOException {
      this.status = 0;
      this.frameCount = 0;
      this.frames = new ArrayList<>();
      this.offset = 0;
      this.previousFrame = null;
      this.graphicControl = null;
      if (is != null) {
         byte[] data = readStream(is);
         try {
            this.logicalScreen = new LogicalScreenDescriptor(data, this.offset);
            this.offset += this.logicalScreen.size;
            // Screen width and height are little-endian at bytes 6 to 9, just after the six-byte
            // header.
            this.width = (this.logicalScreen.data[6] & 255) + ((this.logicalScreen.data[7] & 255) << 8);
            this.height = (this.logicalScreen.data[8] & 255) + ((this.logicalScreen.data[9] & 255) << 8);
            String signature = new String(this.logicalScreen.data, 0, 3);
            if (!signature.equals("GIF")) {
               return 1;
            }

            while(true) {
               if (this.offset < 0 || this.offset >= data.length) {
                  throw new IOException();
               }

               // 59 is the trailer byte 0x3B that ends the loop; 44 (0x2C) starts an image and 33
               // (0x21) an extension.
               if (data[this.offset] == 59) {
                  break;
               }

               if (data[this.offset] == 44) {
                  this.imageDescriptor = new ImageDescriptor(data, this.offset);
                  this.offset += this.imageDescriptor.size;
                  ++this.frameCount;
                  if (this.previousDisposal > 0) {
                     // frameCount already counts this image. For the third image, restoreIndex is
                     // 1 and frame 0 becomes the base; for the second image, the base is cleared
                     // and the image is decoded alone. Other disposal values keep drawing over the
                     // last decoded frame.
                     if (this.previousDisposal == 3) {
                        // Restore to the frame before the previous one
                        int restoreIndex = this.frameCount - 2;
                        this.previousFrame = null;
                        if (restoreIndex > 0) {
                           this.previousFrame = this.getFrame(restoreIndex - 1);
                        }
                     }
                  }

                  this.frame = this.decodeFrame();
                  this.frames.add(new GifDecoder.Frame(this.frame, this.delay));
                  // This image uses up the control block's disposal and delay, but the block stays
                  // in graphicControl for later images that have none.
                  this.previousDisposal = this.disposal;
                  this.previousFrame = this.frame;
                  this.disposal = 0;
                  this.delay = 0;
               } else {
                  if (data[this.offset] != 33 || this.offset + 1 >= data.length) {
                     throw new IOException();
                  }

                  // -7, -1 and -2 are the signed bytes 0xF9, 0xFF and 0xFE: graphic control,
                  // application and comment extensions; 1 marks plain text.
                  if (data[this.offset + 1] == -7) {
                     this.graphicControl = new GraphicControlBlock(data, this.offset);
                     this.offset += this.graphicControl.size;
                     this.disposal = this.graphicControl.getDisposalMethod();
                     // A zero disposal is stored as 1, so previousDisposal is nonzero after any
                     // control block.
                     if (this.disposal == 0) {
                        this.disposal = 1;
                     }

                     // The delay is in hundredths of a second, little-endian at bytes 4 and 5, so
                     // a stored 5 becomes 50 ms.
                     this.delay = ((this.graphicControl.data[4] & 255) + ((this.graphicControl.data[5] & 255) << 8)) * 10;
                  } else if (data[this.offset + 1] == -1) {
                     AppExtensionBlock appExtension = new AppExtensionBlock(data, this.offset);
                     this.offset += appExtension.size;
                  } else if (data[this.offset + 1] == -2) {
                     CommentBlock comment = new CommentBlock(data, this.offset);
                     this.offset += comment.size;
                  } else {
                     if (data[this.offset + 1] != 1) {
                        throw new IOException();
                     }

                     PlainTextBlock plainText = new PlainTextBlock(data, this.offset);
                     this.offset += plainText.size;
                  }
               }
            }
         } catch (IndexOutOfBoundsException e) {
            throw new IOException(e);
         }
      } else {
         this.status = 2;
      }

      return this.status;
   }

   public final int getFrameCount() {
      return this.frameCount;
   }

   /**
    * Wraps the index by frameCount, so with 4 frames getFrame(5) returns frame 1; returns null
    * before any frame is read.
    */
   public final Bitmap getFrame(int frameNumber) {
      if (this.frameCount <= 0) {
         return null;
      } else {
         return this.frames.get(frameNumber % this.frameCount).bitmap;
      }
   }

   static final class Frame {
      public Bitmap bitmap;
      public int delay;

      public Frame(Bitmap bitmap, int delay) {
         this.bitmap = bitmap;
         this.delay = delay;
      }
   }

   /**
    * Copies the 13 bytes of header and screen descriptor plus any global color table. Bit 7 of
    * byte 10 flags the table, and its low 3 bits n give 2^(n+1) RGB entries, so n = 7 adds 768
    * bytes for a size of 781.
    */
   final class LogicalScreenDescriptor {
      public int size;
      public byte[] data;

      public LogicalScreenDescriptor(byte[] data, int offset) {
         boolean hasGlobalColorTable = (data[offset + 10] & 128) != 0;
         int globalColorTableValue = data[offset + 10] & 7;
         this.size = 13;
         if (hasGlobalColorTable) {
            int numColors = (int)Math.pow(2.0, globalColorTableValue + 1);
            this.size += numColors * 3;
         }

         this.data = new byte[this.size];
         System.arraycopy(data, offset, this.data, 0, this.data.length);
      }
   }

   /**
    * Covers the 10-byte descriptor, an optional local color table sized like the global one, the
    * LZW code size byte, and the data sub-blocks through the zero terminator.
    */
   final class ImageDescriptor {
      public int size;
      public byte[] data;

      public ImageDescriptor(byte[] data, int offset) {
         boolean hasLocalColorTable = (data[offset + 9] & 128) != 0;
         int localColorTableValue = data[offset + 9] & 7;
         this.size = 10;
         if (hasLocalColorTable) {
            int numColors = (int)Math.pow(2.0, localColorTableValue + 1);
            this.size += numColors * 3;
         }

         // Skip the LZW code size byte, then the data sub-blocks up to the zero-length terminator
         int index = ++this.size;
         int blockSize;
         // With no local table and one 20-byte sub-block, index goes from 11 to 32, finds the
         // terminator there, and size becomes 33.
         while ((blockSize = data[offset + index] & 255) != 0) {
            index += blockSize + 1;
         }

         this.size = index + 1;
         this.data = new byte[this.size];
         System.arraycopy(data, offset, this.data, 0, this.data.length);
      }
   }

   final class CommentBlock {
      public int size;
      public byte[] data;

      /**
       * Sub-blocks start right after the two introducer bytes; size includes the closing zero
       * byte.
       */
      public CommentBlock(byte[] data, int offset) {
         int index = 2;
         int blockSize;
         while ((blockSize = data[offset + index] & 255) != 0) {
            index += blockSize + 1;
         }

         this.size = index + 1;
         this.data = new byte[this.size];
         System.arraycopy(data, offset, this.data, 0, this.data.length);
      }
   }

   final class PlainTextBlock {
      public int size;
      public byte[] data;

      public PlainTextBlock(byte[] data, int offset) {
         // Index 15 skips the two introducer bytes, the block-size byte and the 12 fixed bytes of
         // the plain text header.
         int index = 15;
         int blockSize;
         while ((blockSize = data[offset + index] & 255) != 0) {
            index += blockSize + 1;
         }

         this.size = index + 1;
         this.data = new byte[this.size];
         System.arraycopy(data, offset, this.data, 0, this.data.length);
      }
   }

   /**
    * Fixed 8-byte graphic control extension: introducer, label, size, packed byte, two delay
    * bytes, transparent index and terminator.
    */
   final class GraphicControlBlock {
      public int size;
      public byte[] data;

      public GraphicControlBlock(byte[] data, int offset) {
         this.size = 8;
         this.data = new byte[this.size];
         System.arraycopy(data, offset, this.data, 0, this.data.length);
      }

      /**
       * The disposal method is bits 2 to 4 of the packed byte, giving a value from 0 to 7.
       */
      public final int getDisposalMethod() {
         return (this.data[3] & 28) >> 2;
      }
   }

   final class AppExtensionBlock {
      public int size;
      public byte[] data;

      public AppExtensionBlock(byte[] data, int offset) {
         // Index 14 skips the two introducer bytes, the block-size byte and the 11-byte
         // application identifier.
         int index = 14;
         int blockSize;
         while ((blockSize = data[offset + index] & 255) != 0) {
            index += blockSize + 1;
         }

         this.size = index + 1;
         this.data = new byte[this.size];
         System.arraycopy(data, offset, this.data, 0, this.data.length);
      }
   }
}
