/*
 * Hashes a string's UTF-8 bytes with a named MessageDigest algorithm and renders the digest as
 * lowercase hex, two characters per byte. sha1 therefore returns 40 characters.
 */
package oauth.client

import java.security.MessageDigest

object HashUtility {
    private const val TAG = "HashUtility"

    fun sha1(input: String): String {
        return hash("SHA-1", input)
    }

    fun hash(algorithm: String, input: String): String {
        val messageDigest = MessageDigest.getInstance(algorithm)
        val hashedInput = messageDigest.digest(input.toByteArray(Charsets.UTF_8))
        val hexString = StringBuilder(2 * hashedInput.size)
        for (byte in hashedInput) {
            // The masks undo sign extension. Byte -1 becomes int -1, shr 4 keeps it at -1, and and
            // 0xf gives 15, so the output is "ff".
            hexString.append("0123456789abcdef"[byte.toInt() shr 4 and 0xf]).append("0123456789abcdef"[byte.toInt() and 0xf])
        }
        return hexString.toString()
    }
}
