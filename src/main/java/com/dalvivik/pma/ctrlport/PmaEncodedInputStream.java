/*
 * Decodes framed input in which each character carries its low six bits. A frame starts at an '@'.
 * The next four characters and the top two bits of a fifth give a 26-bit byte count, and the
 * remaining bits are regrouped so that every four characters yield three output bytes. After the
 * counted bytes, read returns -1 until reset is called.
 */
package com.dalvivik.pma.ctrlport;

import java.io.IOException;
import java.io.InputStream;

public class PmaEncodedInputStream extends InputStream {
   
   private InputStream in;
   private int iBytesToRead;
   private int iBytesRead;
   private int uchData;
   private int iByte;
   
   public PmaEncodedInputStream(InputStream stream) {
      in = stream;
      reset();
   }
   
   public void reset() {
      iBytesToRead = 0;
      iBytesRead = 0;
   }
   
   private int GetData() throws IOException {
      return in.read() & 0x3f;
   }
   
   public int read() throws IOException {
      int uchDataOut = -1;
      if (iBytesToRead == 0) {
         do {
            iBytesToRead = in.read();
         } while (iBytesToRead != '@' && iBytesToRead != -1);
         if (iBytesToRead == -1) {
            iBytesToRead = 0;
            return -1;
         }
         // The '@' value 64 is shifted 26 places in all, to bit 32, so it falls out of the int and
         // leaves only the 26 count bits.
         iBytesToRead = (iBytesToRead << 6) + GetData();
         iBytesToRead = (iBytesToRead << 6) + GetData();
         iBytesToRead = (iBytesToRead << 6) + GetData();
         iBytesToRead = (iBytesToRead << 6) + GetData();
         uchData = GetData();
         iBytesToRead = (iBytesToRead << 2) + ((uchData >> 4) & 0x003);
         iByte = 2;
      } else if (iBytesRead == iBytesToRead) {
         return -1;
      }
      
      // iByte tracks the leftover bits in uchData: 4 after the header or case 1, 2 after case 2,
      // and none after case 3.
      switch(iByte) {
         case 1:
             uchDataOut = GetData();
             uchDataOut <<= 2;
             uchData= GetData();
             uchDataOut += uchData >> 4;
             iByte = 2;
             break;
            
         case 2:
            uchDataOut = uchData;
            uchDataOut <<= 4;
            uchData = GetData();
            uchDataOut += uchData >> 2;
            iByte = 3;
            break;
            
         case 3:
            uchDataOut = uchData;
            uchDataOut <<= 6;
            uchDataOut += GetData();
            iByte = 1;
            break;            
      }
      iBytesRead++;
      uchDataOut &= 0x0ff;
      return uchDataOut;
   }
}
