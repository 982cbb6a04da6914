package cp.bd.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {
   private static final int RED = 0xFFFF0000;
   private static final int GREEN = 0xFF00FF00;
   private static final int BLUE = 0xFF0000FF;

   // frames.gif is 4x4 with three frames: all red, green on the left half only, all blue.
   private static byte[] framesGif() throws IOException {
      try (InputStream in = GifDecoderTest.class.getResourceAsStream("frames.gif")) {
         return in.readAllBytes();
      }
   }

   private static void assertColours(Bitmap frame, int left, int right) {
      assertEquals(4, frame.getWidth());
      assertEquals(4, frame.getHeight());
      assertEquals(Integer.toHexString(left), Integer.toHexString(frame.getPixel(0, 2)));
      assertEquals(Integer.toHexString(right), Integer.toHexString(frame.getPixel(3, 2)));
   }

   @Test
   public void decodesEachFrameDrawnOverTheOneBefore() throws IOException {
      GifDecoder decoder = new GifDecoder();

      assertEquals(0, decoder.read(new ByteArrayInputStream(framesGif())));
      assertEquals(3, decoder.getFrameCount());
      assertColours(decoder.getFrame(0), RED, RED);
      assertColours(decoder.getFrame(1), GREEN, RED);
      assertColours(decoder.getFrame(2), BLUE, BLUE);
      assertSame(decoder.getFrame(0), decoder.getFrame(3));
   }

   @Test
   public void reportsStreamsThatAreNotGifsOrMissing() throws IOException {
      byte[] text = "plain text, not an image".getBytes("US-ASCII");

      assertEquals(1, new GifDecoder().read(new ByteArrayInputStream(text)));
      assertEquals(2, new GifDecoder().read(null));
   }

   @Test
   public void throwsOnTruncatedOrMalformedData() throws IOException {
      byte[] gif = framesGif();
      // Cut inside the second frame's image data, then just before the trailer.
      byte[] insideFrame = Arrays.copyOf(gif, 90);
      byte[] noTrailer = Arrays.copyOf(gif, gif.length - 1);
      byte[] badLabel = gif.clone();
      // The block after the global colour table is an extension; 0x02 is no known label.
      badLabel[26] = 0x02;

      for (byte[] data : new byte[][] {insideFrame, noTrailer, badLabel}) {
         assertThrows(IOException.class, () -> new GifDecoder().read(new ByteArrayInputStream(data)));
      }
   }
}
