/*
 * Base for Gson response models that carry the JSON "errors" array.
 */
package app.channel.model

import com.brarilia.oauth2.model.ErrorModel
import com.google.gson.annotations.SerializedName

abstract class ApiResponse {

	@SerializedName("errors")
	var errors: ArrayList<ErrorModel>? = null

	companion object
}
