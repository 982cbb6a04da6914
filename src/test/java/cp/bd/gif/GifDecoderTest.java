/*
 * Checks GifDecoder against the small frames.gif resource and against byte-level variants of it
 * spliced together with join. read returns 0 for a decoded GIF, 1 for bytes that are not a GIF and
 * 2 for a null stream. Cut-off or malformed data throws IOException instead. Frames are read back
 * as Bitmaps and judged by one pixel in the left column and one in the right.
 */
package cp.bd.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
      // The resource is looked up beside this class in the cp.bd.gif package. If it is missing, in
      // is null and readAllBytes throws.
      try (InputStream in = GifDecoderTest.class.getResourceAsStream("frames.gif")) {
         return in.readAllBytes();
      }
   }

   private static byte[] join(byte[]... parts) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for (byte[] part : parts) {
         out.writeBytes(part);
      }
      return out.toByteArray();
   }

   private static void assertColours(Bitmap frame, int left, int right) {
      assertEquals(4, frame.getWidth());
      assertEquals(4, frame.getHeight());
      // Pixels (0,2) and (3,2) sit in the left and right halves of the 4x4 frame. Comparing hex
      // strings makes a failure print readable ARGB values.
      assertEquals(Integer.toHexString(left), Integer.toHexString(frame.getPixel(0, 2)));
      assertEquals(Integer.toHexString(right), Integer.toHexString(frame.getPixel(3, 2)));
   }

   @Test
   public void decodesEachFrameDrawnOverTheOneBefore() throws IOException {
      GifDecoder decoder = new GifDecoder();

      assertEquals(0, decoder.read(new ByteArrayInputStream(framesGif())));
      assertEquals(3, decoder.getFrameCount());
      assertColours(decoder.getFrame(0), RED, RED);
      // The right side stays red, so frame 1 is drawn over frame 0 rather than on a blank canvas.
      assertColours(decoder.getFrame(1), GREEN, RED);
      assertColours(decoder.getFrame(2), BLUE, BLUE);
      // Index 3, one past the last frame, returns the very same Bitmap object as frame 0.
      assertSame(decoder.getFrame(0), decoder.getFrame(3));
   }

   @Test
   public void restoresTheFrameBeforeAfterRestoreToPreviousDisposal() throws IOException {
      byte[] gif = framesGif();
      // Red, then blue with disposal 3 (restore to previous), then green on the left half.
      byte[] restore = join(Arrays.copyOf(gif, 25), Arrays.copyOfRange(gif, 44, 75), Arrays.copyOfRange(gif, 101, 132), Arrays.copyOfRange(gif, 75, 101), new byte[] {59});
      // The slice offsets above and this patched index are tied to the exact bytes of frames.gif,
      // so any change to that file shifts them.
      restore[59] = 0x0C;
      GifDecoder decoder = new GifDecoder();

      assertEquals(0, decoder.read(new ByteArrayInputStream(restore)));
      assertColours(decoder.getFrame(1), BLUE, BLUE);
      // The right side is red, not blue: once the blue frame is disposed, the red frame under it
      // comes back and green is drawn over that.
      assertColours(decoder.getFrame(2), GREEN, RED);
   }

   @Test
   public void readsAgainAsANewDecoderWould() throws IOException {
      byte[] gif = framesGif();
      // Only the green left-half frame, without a control block.
      byte[] green = join(Arrays.copyOf(gif, 25), Arrays.copyOfRange(gif, 83, 101), new byte[] {59});
      // The last frame's control block names green as its transparent colour.
      gif[107] = 1;
      GifDecoder decoder = new GifDecoder();
      GifDecoder fresh = new GifDecoder();

      assertEquals(0, decoder.read(new ByteArrayInputStream(gif)));
      assertEquals(0, decoder.read(new ByteArrayInputStream(green)));
      assertEquals(0, fresh.read(new ByteArrayInputStream(green)));
      // A second read replaces the first read's frames rather than adding to them.
      assertEquals(1, decoder.getFrameCount());
      Bitmap expected = fresh.getFrame(0);
      assertEquals(expected.getWidth(), decoder.getFrame(0).getWidth());
      // Matching the fresh decoder's pixel shows that the transparent colour set by the earlier
      // stream does not carry over to the green-only one, which has no control block of its own.
      assertEquals(Integer.toHexString(expected.getPixel(0, 2)), Integer.toHexString(decoder.getFrame(0).getPixel(0, 2)));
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
