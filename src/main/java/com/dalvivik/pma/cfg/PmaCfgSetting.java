/*
 * Parses one setting record from a character stream: a configuration digit, eight hex digits of
 * value, two hex digits of access flags, a name token, and a type token that setType maps to
 * MenuType.
 */
package com.dalvivik.pma.cfg;

import java.io.Reader;

public class PmaCfgSetting implements PmaCfgTokens {
	public byte CfgNumber;
	public int iValue; // ex: 0x12345678
	public short fAccess;
	public String pchName; // name string
	public byte MenuType; // type code taken from the type token
	public boolean fValid;
	private char[] vBuf = new char[8], fBuf = new char[2];
	public PmaCfgSetting() {
		this.reset();
	}

	public void reset() {
		CfgNumber = 0;
		fValid = true;
	}

	public boolean read(Reader r) {
		try {
			int iCfg;
			do {
				iCfg = r.read();
			} while (iCfg == 15 || iCfg == 32 || iCfg == 6);

			if (iCfg == -1 || iCfg == 29) {
				r.close();
				return fValid = false;
			}

			CfgNumber = (byte) (iCfg - '0');
			r.read(vBuf);
			// The value is parsed as a long and then narrowed, so "FFFFFFFF" becomes -1 instead of
			// failing.
			iValue = (int) Long.parseLong(String.valueOf(vBuf), 16);
			r.read(fBuf);
			fAccess = (short) Integer.parseInt(String.valueOf(fBuf), 16);
			pchName = PmaCfgDataModel.getToken(r, 16);
			setType(PmaCfgDataModel.getToken(r, 5));
		} catch (Exception x) {
			System.out.println("PmaCfgSetting exception " + x);
			// fValid is only cleared, here and in setType, and only reset sets it back to true.
			fValid = false;
		}
		return fValid;
	}
	private void setType(String Type) {
		if (Type.equals(".a"))
			MenuType = 1;
		else if (Type.equals(".e"))
			MenuType = 2;
		else if (Type.equals(".i"))
			MenuType = 3;
		else if (Type.equals(".sz"))
			MenuType = 5;
		else if (Type.equals(".iset"))
			MenuType = 6;
		else if (Type.equals(".ie"))
			MenuType = 8;
		else if (Type.equals(".ei"))
			MenuType = 9;
		else
			fValid = false;
	}
}
