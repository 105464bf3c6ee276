/*
 * Sets up a 30-day demo whose expiry is kept in a signed key file in the user directory. Expiry
 * starts at five minutes from now. If the file exists and its DSA signature verifies against the
 * public key stored in it, the signed long is read. A long equal to the demo marker starts a fresh
 * evaluation period, and the file is rewritten with the new expiry under a newly generated key
 * pair. Any other long is used directly as the expiry in milliseconds.
 */
package com.dalvivik.pma.products;

import com.dalvivik.pma.util.ResourceHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;

class DEMO_GPIOManager extends ProductIdentify
{
    static ResourceHandler resources = new ResourceHandler('e', ProductBase.resourceBase + "GpioConfigManager");

    private static final long ONE_MINUTE = 60 * 1000; // millisecond * 60

    private static final long ONE_HOUR = 60 * ONE_MINUTE;

    private static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Worked out: 60,000 ms a minute, 3,600,000 an hour and 86,400,000 a day give 2,592,000,000 ms
     * for 30 days, which exceeds int range, so long arithmetic is needed.
     */
    private static long evaluationPeriod = 30 * ONE_DAY; // 30 days

    private static String keyFileName = GpioManager.userDir + GpioManager.separator + "gpiomgr.sig";

    public DEMO_GPIOManager()
    {
        super();

        productName = resources.getTitle("product");

        version = "Demo Version";
        releaseDate = "July 2003";
        partNumber = "xxxxxx";

        // This expiry applies whenever no valid key file is read.
        expireDate = System.currentTimeMillis() + (5 * ONE_MINUTE); // assume
        // not
        // demo
        // key

        try
        {
            File f = new File(keyFileName);

            if (f.exists()) // keyfile exists
            {
                DataInputStream dis = new DataInputStream(new FileInputStream(f));
                byte[] signature;
                byte[] data;
                byte[] encodedPubKey;

                // The file layout, read here and written below, is an int length followed by that
                // many bytes, for the signature, the signed data and the X.509-encoded public key,
                // in that order.
                signature = new byte[dis.readInt()];
                dis.read(signature);

                data = new byte[dis.readInt()];
                dis.read(data);

                encodedPubKey = new byte[dis.readInt()];
                dis.read(encodedPubKey);

                dis.close();

                // The public key is decoded from the same file it checks, using the SUN provider's
                // DSA key factory.
                X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(encodedPubKey);
                KeyFactory keyFactory = KeyFactory.getInstance("DSA", "SUN");
                PublicKey pubKey = keyFactory.generatePublic(pubKeySpec);

                Signature sig = Signature.getInstance("SHA1withDSA", "SUN");
                sig.initVerify(pubKey);

                sig.update(data);

                // A failed verification leaves the five-minute default in place and does not touch
                // the file.
                if (sig.verify(signature))
                {
                    dis = new DataInputStream(new ByteArrayInputStream(data));
                    // The signed data is one big-endian long, as written by
                    // DataOutputStream.writeLong.
                    long keyVal = dis.readLong();

                    // Only the marker value resets the clock. After the rewrite the file holds a
                    // real timestamp, so later runs take the else branch and reuse that expiry.
                    if (keyVal == 121959) // demo key value
                    {
                        // set new expire date
                        expireDate = System.currentTimeMillis() + evaluationPeriod;

                        // put into the key
                        KeyPairGenerator keyGen = KeyPairGenerator.getInstance("DSA", "SUN");
                        SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "SUN");
                        // Generates a 1024-bit DSA key pair from a SHA1PRNG source; this happens
                        // only on the run that finds the marker.
                        keyGen.initialize(1024, random);

                        KeyPair pair = keyGen.generateKeyPair();
                        PrivateKey priv = pair.getPrivate();
                        PublicKey pub = pair.getPublic();

                        sig = Signature.getInstance("SHA1withDSA", "SUN");
                        sig.initSign(priv);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DataOutputStream dos = new DataOutputStream(baos);

                        dos.writeLong(expireDate);
                        data = baos.toByteArray();
                        sig.update(data);

                        signature = sig.sign();
                        encodedPubKey = pub.getEncoded();

                        // Overwrites the same file in the layout read above.
                        dos = new DataOutputStream(new FileOutputStream(f));

                        dos.writeInt(signature.length);
                        dos.write(signature);
                        dos.writeInt(data.length);
                        dos.write(data);
                        dos.writeInt(encodedPubKey.length);
                        dos.write(encodedPubKey);

                        dos.close();
                    }
                    else
                        expireDate = keyVal;
                }
            }
        }
        catch(Exception e)
        {
            System.out.println("DEMO_GPIOManager.constructor() - "+e.getMessage());
            // Returning from the constructor still runs finally, so the splash fields are set, and
            // expireDate keeps its value from when the exception occurred.
            return;
        }
        finally
        {
            splashText[0] = productName;
            splashText[1] = version + " " + releaseDate + " , P/N " + partNumber;
            splashText[2] = "Time limited version, expire date ";
            // The expiry shown here may be the default, the new period end or the stored value.
            splashText[2] += (dateFormat.format(new Date(expireDate)) + ".");

            imageName = "/com/dalvivik/pma/images/gpiomgr_splash.jpg";

            iconName = "/com/dalvivik/pma/images/gpioicon.gif";
        }

    }// constructor
}
