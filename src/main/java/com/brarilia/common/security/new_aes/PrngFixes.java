/*
 * Supplies seed material and a SecureRandom engine backed by /dev/urandom. A seed packs the
 * current wall-clock time, nanoTime, process id and user id ahead of a static fingerprint, which
 * is built once from Build.FINGERPRINT and the device serial. LinuxPRNGSecureRandom writes such a
 * seed into /dev/urandom before its first output and then serves every request by reading from the
 * device. Its input and output streams are static and opened lazily under a shared lock, so all
 * instances in the process share the same two file handles. LinuxPRNGSecureRandomProvider
 * registers that engine under the SHA1PRNG name.
 */
package com.brarilia.common.security.new_aes;

import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.Provider;
import java.security.SecureRandomSpi;

public final class PrngFixes {

    /**
     * Computed once at class load. buildSeed places it after 24 fixed bytes (8 for the time, 8 for
     * nanoTime, 4 for the pid and 4 for the uid).
     */
    public static final byte[] seed = buildFingerprintSeed();

    /**
     * Despite the same-named field, this returns a freshly built seed on each call, so two calls
     * differ at least in their time fields.
     */
    public static byte[] getSeed() {
        return buildSeed();
    }

    public static byte[] buildSeed() {
        try {
            ByteArrayOutputStream seedBuffer = new ByteArrayOutputStream();
            DataOutputStream seedBufferOut = new DataOutputStream(seedBuffer);
            seedBufferOut.writeLong(System.currentTimeMillis());
            seedBufferOut.writeLong(System.nanoTime());
            seedBufferOut.writeInt(android.os.Process.myPid());
            seedBufferOut.writeInt(android.os.Process.myUid());
            seedBufferOut.write(seed);
            seedBufferOut.close();
            return seedBuffer.toByteArray();
        } catch (IOException e) {
            // DataOutputStream's write methods declare IOException, so the failure is rethrown
            // unchecked as a SecurityException.
            throw new SecurityException("Failed to generate seed", e);
        }
    }

    /**
     * taking information from serial + build hardware info
     * @return fingerprint text blob to be used fro generation of seed
     */
    public static byte[] buildFingerprintSeed() {
        StringBuilder stringBuilder = new StringBuilder();

        // Fetching both the Build Fingerprint and SERIAL as a seed
        final String buildFingerprint = Build.FINGERPRINT;
        // Null parts are skipped, so the blob holds whichever of the two values is available.
        if (buildFingerprint != null)
            stringBuilder.append(buildFingerprint);

        final String serial = getDeviceSerial();
        if (serial != null)
            stringBuilder.append(serial);

        // Returning the Build Fingerprint and the SERIAL as a seed byte array
        try {
            return stringBuilder.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 encoding not supported");
        }
    }

    /**
     * Reads Build.SERIAL through reflection
     * @return the Build.SERIAL (String) or NULL if it cannot be read
     */
    public static String getDeviceSerial() {
        try {
            // Any failure, including a missing field or a non-String value, is swallowed and
            // reported as null.
            Field serialField = Build.class.getField("SERIAL");
            return (String) serialField.get(null);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Maps the SecureRandom SHA1PRNG algorithm to LinuxPRNGSecureRandom by class name. The second
     * entry records that algorithm's implementation attribute.
     */
    private static class LinuxPRNGSecureRandomProvider extends Provider {
        @SuppressWarnings("deprecation")
        public LinuxPRNGSecureRandomProvider() {
            super("LinuxPRNG",
                    1.0, "A Linux-specific random number provider that uses /dev/urandom");
            put("SecureRandom.SHA1PRNG",
                    LinuxPRNGSecureRandom.class.getName());
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }

    public static class LinuxPRNGSecureRandom extends SecureRandomSpi {
        public static final File URANDOM_FILE = new File("/dev/urandom");
        public static final Object sLock = new Object();
        public static DataInputStream sUrandomIn;
        public static OutputStream sUrandomOut;
        /**
         * Per instance, so every new engine mixes one seed into the device before its first output
         * even though the streams are shared.
         */
        public boolean mSeeded;

        /**
         * Seed bytes come from the same urandom stream as normal output. Asking for 0 bytes yields
         * an empty array.
         */
        @Override
        public byte[] engineGenerateSeed(int numBytes) {
            byte[] returnSeed = new byte[numBytes];
            engineNextBytes(returnSeed);
            return returnSeed;
        }

        @Override
        public void engineNextBytes(byte[] bytes) {
            // engineSetSeed sets mSeeded in its finally block, so a failed seed write still counts
            // as seeded and is never retried.
            if (!mSeeded) {
                engineSetSeed(getSeed());
            }
            try {
                DataInputStream input;
                // The lock only guards lazy creation. Reads are serialised on the stream itself,
                // so concurrent readFully calls cannot interleave bytes within one request.
                synchronized (sLock) {
                    input = getUrandomInputStream();
                }
                synchronized (input) {
                    // readFully blocks until the whole array is filled. An early end of stream
                    // surfaces as an IOException and becomes a SecurityException.
                    input.readFully(bytes);
                }
            } catch (IOException e) {
                throw new SecurityException("Failed to read from " + URANDOM_FILE, e);
            }
        }

        @Override
        public void engineSetSeed(byte[] newSeed) {
            try {
                OutputStream out;
                synchronized (sLock) {
                    out = getUrandomOutputStream();
                }
                // The write happens outside sLock. Writing to /dev/urandom mixes the bytes into
                // the kernel pool rather than replacing its state.
                out.write(newSeed);
                out.flush();
            } catch (IOException e) {
                // Write failures are only logged, so the engine goes on serving device output
                // without the extra mixing.
                Log.w(PrngFixes.class.getSimpleName(),
                        "Failed to mix seed into " + URANDOM_FILE);
            } finally {
                mSeeded = true;
            }
        }

        /**
         * A failure to open is thrown as an unchecked SecurityException, which escapes
         * engineNextBytes because only IOException is caught there.
         */
        private DataInputStream getUrandomInputStream() {
            synchronized (sLock) {
                if (sUrandomIn == null) {
                    // NOTE: Consider inserting a BufferedInputStream between
                    // DataInputStream and FileInputStream if you need higher
                    // PRNG output performance and can live with future PRNG
                    // output being pulled into this process prematurely.
                    try {
                        sUrandomIn = new DataInputStream(
                                new FileInputStream(URANDOM_FILE));
                    } catch (IOException e) {
                        throw new SecurityException("Failed to open "
                                + URANDOM_FILE + " for reading", e);
                    }
                }
                return sUrandomIn;
            }
        }

        /**
         * FileNotFoundException is an IOException, so an unopenable device ends up only logged by
         * engineSetSeed.
         */
        private OutputStream getUrandomOutputStream() throws FileNotFoundException {
            synchronized (sLock) {
                if (sUrandomOut == null) {
                    sUrandomOut = new FileOutputStream(URANDOM_FILE);
                }
                return sUrandomOut;
            }
        }
    }

}//END of PrngFixes
