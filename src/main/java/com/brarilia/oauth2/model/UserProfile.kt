/*
 * Holds a user's id, names, email and consent fields parsed from JSON, and renders a square PNG
 * avatar showing initials. The constructor resets the fields and calls parseJson, so a malformed
 * document fails construction with JSONException, while an empty string leaves every field empty.
 * picture draws a fresh bitmap from the current names through generatePictureText and keeps the
 * bytes in userPicture.
 */
package com.brarilia.oauth2.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextUtils

import androidx.core.content.res.ResourcesCompat

import app.R

import com.brarilia.common.GSONModel

import org.json.JSONException
import org.json.JSONObject

import java.io.ByteArrayOutputStream

internal class UserProfile(json: String) : GSONModel {

    var id: String = ""
    var firstName: String = ""
    var lastName: String = ""
    var email: String = ""

    var gdprConsentDate: String
    var gdprConfirmDate: String
    var optin: String
    private lateinit var userPicture: ByteArray

    init {
        this.id = ""
        this.gdprConsentDate = ""
        this.gdprConfirmDate = ""
        this.optin = ""
        this.parseJson(json)
    }

    /**
     * Text is centred by subtracting the text bounds' centre from the canvas centre. Bounds are
     * measured from the baseline, so bounds (0,-70,120,0) put the text at x=38 with baseline
     * y=133.
     */
    private fun generateGenericPicture(context: Context, textTypeface: Int? = null): ByteArray {

        val pictureText = generatePictureText(firstName, lastName, email)

        val dimensions = 196
        val center = dimensions.toFloat() / 2.0f
        val pictureSurface = Bitmap.createBitmap(dimensions, dimensions, Bitmap.Config.RGB_565)
        val pictureCanvas = Canvas(pictureSurface)
        pictureCanvas.drawColor(context.resources.getColor(R.color.profile_pic_color))
        val pictureFont = Paint()
        pictureFont.isAntiAlias = true
        pictureFont.color = Color.WHITE
        pictureFont.textSize = 96f
        // A null typeface keeps Paint's default font; otherwise the font resource is loaded and
        // made bold.
        if (textTypeface != null)
            pictureFont.typeface = Typeface.create(ResourcesCompat.getFont(context, textTypeface), Typeface.BOLD)

        val textBounds = Rect()
        pictureFont.getTextBounds(pictureText, 0, pictureText.length, textBounds)
        val pictureLeft = center - textBounds.exactCenterX()
        val pictureTop = center - textBounds.exactCenterY()
        pictureCanvas.drawText(pictureText, pictureLeft, pictureTop, pictureFont)

        //get bytes from  bitmap
        val bos = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument 100 does not change the output.
        pictureSurface.compress(Bitmap.CompressFormat.PNG, 100, bos)
        val bytes = bos.toByteArray()
        bos.close()

        return bytes
    }

    @Throws(JSONException::class)
    private fun parseJson(json: String) {
        // data, its attributes and id, plus first_name, last_name and email, are required, and a
        // missing one throws JSONException. gdpr_consent, gdpr_confirm and optin are optional.
        if (json.isNotEmpty()) {
            val userObject = JSONObject(json)
            val dataObject = userObject.getJSONObject("data")
            val attrJSONObject = dataObject.getJSONObject("attributes")
            this.id = dataObject.getString("id")

            var value: String
            if (attrJSONObject.has("gdpr_consent")) {
                value = attrJSONObject.getString("gdpr_consent")
                // org.json returns the text "null" for a JSON null, so that text is stored as an
                // empty string.
                this.gdprConsentDate = if (value == null || "null" == value) "" else value
            }
            if (attrJSONObject.has("gdpr_confirm")) {
                value = attrJSONObject.getString("gdpr_confirm")
                this.gdprConfirmDate = if (value == null || "null" == value) "" else value
            }
            if (attrJSONObject.has("optin")) {
                value = attrJSONObject.getString("optin")
                this.optin = if (value == null || "null" == value) "" else value
            }
            var firstName = attrJSONObject.getString("first_name")
            var newLastName = attrJSONObject.getString("last_name")

            if ("null" == firstName)
                firstName = ""

            if ("null" == newLastName)
                newLastName = ""

            this.firstName = firstName
            this.lastName = newLastName
            this.email = attrJSONObject.getString("email")
        }
    }

    @JvmOverloads
    fun picture(context: Context, textTypeface: Int? = null): ByteArray {
        // Regenerated on every call, so name changes made since the last call show up; userPicture
        // is assigned only here.
        this.userPicture = generateGenericPicture(context, textTypeface)
        return userPicture
    }

    internal fun generatePictureText(firstName: String, lastName: String, email: String): String {
        var textToPrint = ""

        if (!TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
            textToPrint = firstName.substring(0, Math.min(2, firstName.length))
        } else if (TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
            textToPrint = lastName.substring(0, Math.min(2, lastName.length))
        } else if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
            textToPrint = firstName.substring(0, 1) + lastName.substring(0, 1)
        } else if (!TextUtils.isEmpty(email)) {
            if (email.contains("@")) {
                // An email starting with '@' gives empty text here, since indexOf returns 0.
                textToPrint = email.substring(0, Math.min(2, email.indexOf('@')))
            } else {
                textToPrint = email.substring(0, Math.min(2, email.length))
            }
        }
        // toUpperCase uses the default locale.
        textToPrint = textToPrint.toUpperCase()
        return textToPrint
    }
}
