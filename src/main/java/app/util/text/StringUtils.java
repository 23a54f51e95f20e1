/*
 * Reports whether a string is null or, once characters up to ' ' are trimmed from both ends,
 * nothing is left.
 */
package app.util.text;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.Nullable;

public final class StringUtils {
   @JvmStatic
   public static final boolean isBlank(@Nullable String receiver) {
      boolean blank;
      if(receiver == null) {
         blank = true;
      } else {
         CharSequence text = receiver;
         // Trims characters up to and including ' ' from both ends, then checks what is left
         int start = 0;
         int end = text.length() - 1;
         boolean startFound = false;

         boolean isSpace;
         // start moves forward over leading space-like characters until one is kept, then end
         // moves back; for " ab " start stops at 1 and end at 2.
         while(start <= end) {
            int index;
            if(startFound == false) {
               index = start;
            } else {
               index = end;
            }

            isSpace = text.charAt(index) <= ' ';
            if(startFound == false) {
               if(isSpace == false) {
                  startFound = true;
               } else {
                  ++start;
               }
            } else {
               if(isSpace == false) {
                  break;
               }

               --end;
            }
         }

         // For " ab " the remainder has length 2, so false; for "   " start passes end, leaving an
         // empty range; an empty string skips the loop and gives true.
         blank = text.subSequence(start, end + 1).toString().length() == 0;
      }

      return blank;
   }
}
